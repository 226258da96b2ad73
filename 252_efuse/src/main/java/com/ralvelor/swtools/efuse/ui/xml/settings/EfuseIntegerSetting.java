package com.ralvelor.swtools.efuse.ui.xml.settings;

import com.ralvelor.swtools.common.uct.ui.xml.settings.IntegerSetting;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

/**
 * Wrapper for {@link IntegerSetting}, which contains information about the
 * fuse word and fuse field IDs corresponding to an {@link IntegerSetting}.
 */
@Root(name = "integer", strict = false)
public class EfuseIntegerSetting extends IntegerSetting {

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
	public EfuseIntegerSetting() {
		super();
		// An empty fuse field ID marks a whole-word component for
		// EfuseUtils.getComponentSettingByFuseWord.
		this.parentFuseWordId = "";
		this.fuseFieldId = "";
		this.eccField = false;
	}

	/**
	 * Copy constructor
	 * @param copy the {@link EfuseIntegerSetting} object to be copied
	 */
	public EfuseIntegerSetting(final EfuseIntegerSetting copy) {
		super(copy);

		// The eFuse attributes are copied field by field. Because strings are immutable, the
		// copy's IDs stay independent of the original.
		this.parentFuseWordId = copy.parentFuseWordId;
		this.fuseFieldId = copy.fuseFieldId;
		this.eccField = copy.eccField;
	}

	/**
	 * Returns the related fuse word ID of this component
	 * @return {@link IntegerSetting}'s parent's ID (if any)
	 */
	public String getParentFuseWordID() {
		return this.parentFuseWordId;
	}

	/**
	 * Returns the related fuse field ID of this component
	 * @return {@link IntegerSetting}'s parent's fuse field ID (if any)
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
