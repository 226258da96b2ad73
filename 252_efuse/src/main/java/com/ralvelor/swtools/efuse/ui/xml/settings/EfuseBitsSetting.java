package com.ralvelor.swtools.efuse.ui.xml.settings;

import com.ralvelor.swtools.common.uct.ui.xml.settings.BitsSetting;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

/**
 * Class used to represent a wrapper for {@link BitsSetting} for efuse project.
 */
@Root(name = "bits", strict = false)
public class EfuseBitsSetting extends BitsSetting {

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
	public EfuseBitsSetting() {
		// An empty fuse field ID marks a whole-word component for
		// EfuseUtils.getComponentSettingByFuseWord.
		this.parentFuseWordId = "";
		this.fuseFieldId = "";
		this.eccField = false;
	}

	/**
	 * Method used to get the related fuse word of the current
	 * <code>BitSetting</code>
	 * @return {@link String} representing related fuse word's ID
	 */
	public String getParentFuseWordID() {
		return this.parentFuseWordId;
	}

	/**
	 * Method used to get the related fuse field of the current
	 * <code>BitSetting</code>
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
