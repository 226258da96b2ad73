package com.ralvelor.swtools.ivt.model.setting;

import com.ralvelor.swtools.bootimage.settings.ABaseComponentSetting;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

/**
 * A flash element that names a binary file through its required file attribute.
 */
@Root(name = "flash", strict = false)
public class FlashSetting extends ABaseComponentSetting {

	@Attribute(name = "file", required = true)
	private String binaryFile;

	/**
	 * Constructor for the flash setting.
	 */
	public FlashSetting() {

		// Empty file name until the XML reader sets the attribute.
		this("");
	}

	/**
	 * Constructor for the flash setting.
	 * @param binaryFileSetting The binary file.
	 */
	public FlashSetting(String binaryFileSetting) {

		this.binaryFile = binaryFileSetting;
	}

	/**
	 * Method that gets the binary file.
	 * @return The binary file.
	 */
	public String getBinaryFile() {

		return this.binaryFile;
	}
}
