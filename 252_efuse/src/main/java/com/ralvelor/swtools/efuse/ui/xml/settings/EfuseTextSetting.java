/*
 * Maps a `<text>` element onto a text setting. It adds the fuse word, fuse field and ECC flag
 * attributes, which keep empty or false defaults when absent.
 */
package com.ralvelor.swtools.efuse.ui.xml.settings;

import com.ralvelor.swtools.common.uct.ui.xml.settings.TextSetting;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

@Root(name = "text", strict = false)
public class EfuseTextSetting extends TextSetting {
	@Attribute(name = "fuse_word", required = false)
	private String parentFuseWordId = ""; //$NON-NLS-1$

	@Attribute(name = "fuse_field", required = false)
	private String fuseFieldId = ""; //$NON-NLS-1$

	/**
	 * Is read through isEccField and can be changed later through setEccField.
	 */
	@Attribute(name = "ecc_field", required = false)
	private boolean eccField = false;

	public EfuseTextSetting() {
		super();
	}

	public String getParentFuseWordID() {
		return this.parentFuseWordId;
	}

	public String getFuseFieldID() {
		return this.fuseFieldId;
	}

	public boolean isEccField() {
		return this.eccField;
	}

	public void setEccField(boolean eccField) {
		this.eccField = eccField;
	}
}
