package com.ralvelor.swtools.efuse.ui.xml.settings;

import com.ralvelor.swtools.common.uct.ui.xml.settings.BoolSetting;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

/**
 * Wrapper for {@link BoolSetting} class. Adds the Fuse Word ID and the Fuse
 * Field ID for a {@link BoolSetting}.
 */
@Root(name = "bool", strict = false)
public class EfuseBoolSetting extends BoolSetting {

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
	 * Default constructor
	 */
	public EfuseBoolSetting() {
		// An empty fuse field ID marks a whole-word component for
		// EfuseUtils.getComponentSettingByFuseWord.
		this.parentFuseWordId = "";
		this.fuseFieldId = "";
		this.eccField = false;
	}

	/**
	 * Returns the related fuse word ID of this component
	 * @return {@link BoolSetting}'s parent's ID (if any)
	 */
	public String getParentFuseWordID() {
		return this.parentFuseWordId;
	}

	/**
	 * Method used to get the related fuse field of the current
	 * <code>BoolSetting</code>
	 * @return {@link String} representing related fuse field's ID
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
	 * Lets code override the ecc_field value read from XML.
	 */
	public void setEccField(final boolean eccField) {
		this.eccField = eccField;
	}
}
