package com.ralvelor.swtools.tee.model.tooltip;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.utils.tooltip.ToolTipableImplementation;

/**
 * Tooltip data for TEE items: the access template id, four read/write/execute strings, a format
 * description and an optional address range shown in the UI name.
 */
public class TeeToolTipableImpl extends ToolTipableImplementation implements ITeeToolTipable {
	@Nullable String startAddrHex = null;
	@Nullable String endAddrHex = null;
	@Nullable String accessTemplateId = null;
	@Nullable String accessRwxNsPriv = null;
	@Nullable String accessRwxNsUser = null;
	@Nullable String accessRwxSpriv = null;
	@Nullable String accessRwxSuser = null;
	@Nullable String formatDescription = null;

	public TeeToolTipableImpl() {
	}

	/**
	 * Copies the base tooltip state through super, then the access template, the four access
	 * strings and the format description from original.
	 */
	public TeeToolTipableImpl(final ITeeToolTipable original) {
		super(original);
		this.accessTemplateId = original.getAccessTemplateId();
		this.accessRwxNsPriv = original.getAccessRwxNsPriv();
		this.accessRwxNsUser = original.getAccessRwxNsUser();
		this.accessRwxSpriv = original.getAccessRwxSpriv();
		this.accessRwxSuser = original.getAccessRwxSuser();
		this.formatDescription = original.getFormatDescription();
	}

	@Override
	@Nullable
	public String getAccessTemplateId() {
		return this.accessTemplateId;
	}

	@Override
	@Nullable
	public String getAccessRwxNsPriv() {
		return this.accessRwxNsPriv;
	}

	@Override
	@Nullable
	public String getAccessRwxNsUser() {
		return this.accessRwxNsUser;
	}

	@Override
	@Nullable
	public String getAccessRwxSpriv() {
		return this.accessRwxSpriv;
	}

	@Override
	@Nullable
	public String getAccessRwxSuser() {
		return this.accessRwxSuser;
	}

	@Override
	@Nullable
	public String getFormatDescription() {
		return this.formatDescription;
	}

	/**
	 * You should call this method to update internal state of this tool-tippable.
	 */
	public void setAccessTemplateId(final @Nullable String templateId) {
		accessTemplateId = templateId;
	}

	/**
	 * You should call this method to update internal state of this tool-tippable. Give a non-empty read/write/execute flags including '-' [e.g. RW-]
	 */
	public void setAccessRwxNsPriv(final @Nullable String rwx) {
		this.accessRwxNsPriv = rwx;
	}

	/**
	 * You should call this method to update internal state of this tool-tippable. Give a non-empty read/write/execute flags including '-' [e.g. RW-]
	 */
	public void setAccessRwxNsUser(final @Nullable String rwx) {
		this.accessRwxNsUser = rwx;
	}

	/**
	 * You should call this method to update internal state of this tool-tippable. Give a non-empty read/write/execute flags including '-' [e.g. RW-]
	 */
	public void setAccessRwxSpriv(final @Nullable String rwx) {
		this.accessRwxSpriv = rwx;
	}

	/**
	 * You should call this method to update internal state of this tool-tippable. Give a non-empty read/write/execute flags including '-' [e.g. RW-]
	 */
	public void setAccessRwxSuser(final @Nullable String rwx) {
		this.accessRwxSuser = rwx;
	}

	/**
	 * You should call this method to update internal state of this tool-tippable. Give a non-empty hexadecimal string. You can give null for input to disable the address range
	 */
	public void setStartAddrHex(final @Nullable String startAddrHex) {
		this.startAddrHex = startAddrHex;
	}

	/**
	 * You should call this method to update internal state of this tool-tippable. Give a non-empty hexadecimal string
	 */
	public void setEndAddrHex(final String endAddrHex) {
		this.endAddrHex = endAddrHex;
	}

	/**
	 * You should call this method to update internal state of this tool-tippable. Give a non-empty description
	 */
	public void setFormatDescription(final String formatDescription) {
		this.formatDescription = formatDescription;
	}

	@Override
	@Nullable
	public String getUiName() {
		final String addrRange = createAddrRange();
		// A complete range is appended after one space, e.g. name "SRAM" with start "0x1000" and
		// end "0x1FFF" gives "SRAM [0x1000 - 0x1FFF]". Without a range the base name is returned
		// unchanged.
		return addrRange == null ? super.getUiName() : super.getUiName() + " " + addrRange;
	}

	@Nullable
	private final String createAddrRange() {
		// Both ends must be non-empty. A null or empty start or end drops the whole range, which
		// is how a null start disables it.
		if (!(UtilsText.isEmpty(startAddrHex) || UtilsText.isEmpty(endAddrHex))) {
			return "[" + startAddrHex + " - " + endAddrHex + "]";
		} else {
			return null;
		}
	}
}
