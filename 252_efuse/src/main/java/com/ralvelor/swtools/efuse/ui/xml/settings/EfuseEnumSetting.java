package com.ralvelor.swtools.efuse.ui.xml.settings;

import com.ralvelor.swtools.common.uct.ui.xml.settings.ABaseUIComponentSetting;
import com.ralvelor.swtools.common.uct.ui.xml.settings.EnumSetting;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

/**
 * Wrapper for {@link EnumSetting} class, which contains information about the
 * parent fuse ID and parent fuse field ID for a {@link EnumSetting}.
 */
@Root(name = "enum", strict = false)
public class EfuseEnumSetting extends EnumSetting {

	/**
	 * These attributes are optional. When one is absent the constructor defaults stay: the IDs are
	 * empty, never null, and ECC is false.
	 */
	@Attribute(name = "fuse_word", required = false)
	private String parentFuseWordId;

	@Attribute(name = "fuse_field", required = false)
	private String fuseFieldId;

	@Attribute(name = "ecc_field", required = false)
	private boolean eccField;

	/**
	 * Constructor
	 */
	public EfuseEnumSetting() {
		super();
		// An empty fuse field ID marks a whole-word component for
		// EfuseUtils.getComponentSettingByFuseWord.
		this.parentFuseWordId = "";
		this.fuseFieldId = "";
		this.eccField = false;
	}

	/**
	 * Copy constructor
	 * @param toBeCopied {@link EfuseEnumSetting} instance to be copied
	 * @param parent {@link ABaseUIComponentSetting} parent of the copy
	 */
	public EfuseEnumSetting(final EfuseEnumSetting toBeCopied, final ABaseUIComponentSetting parent) {
		super(toBeCopied, parent);
		// The eFuse attributes are copied field by field. Because strings are immutable, later
		// changes to either object's IDs cannot reach the other.
		this.parentFuseWordId = toBeCopied.parentFuseWordId;
		this.fuseFieldId = toBeCopied.fuseFieldId;
		this.eccField = toBeCopied.eccField;
	}

	/**
	 * Returns the related fuse word ID of this component
	 * @return {@link EnumSetting}'s parent's ID (if any)
	 */
	public String getParentFuseWordID() {
		return this.parentFuseWordId;
	}

	/**
	 * Returns the related fuse field ID of this component
	 * @return {@link EnumSetting}'s related fuse field ID (if any)
	 */
	public String getFuseFieldID() {
		return this.fuseFieldId;
	}

	/**
	 * Checks whether this is a fuse entry containing an ECC value.
	 * @return - <code>true</code> if this fuse is an ECC fuse entry,
	 * <code>false</code> otherwise
	 */
	public boolean isEccField() {
		return this.eccField;
	}

	/**
	 * Lets code override the ecc_field value read from XML, including on a copy.
	 */
	public void setEccField(final boolean eccField) {
		this.eccField = eccField;
	}
}
