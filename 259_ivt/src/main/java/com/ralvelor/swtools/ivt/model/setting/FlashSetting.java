package com.ralvelor.swtools.ivt.model.setting;

import com.ralvelor.swtools.bootimage.settings.ABaseComponentSetting;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

@Root(name="flash", strict=false)
public class FlashSetting extends ABaseComponentSetting{
	
	@Attribute(name = "file", required = true)
	private String binaryFile;
	
	/**
	 * Optional and kept as raw text. Nothing here parses it, and objects built in code start with
	 * an empty string.
	 */
	@Attribute(name = "offset", required = false)
	private String offset;

	/**
	 * Constructor with the value from the XML file of the flash binary file
	 * @param binaryFileSetting binary file from settings
	 */
	public FlashSetting(String binaryFileSetting) {
		this.binaryFile = binaryFileSetting;
		this.offset = "";
	}

    /**
     * Constructor
     */
    public FlashSetting() {
        // Delegates with an empty file path.
        this("");
    }
	/**
	 * Get the binary file
	 * @return getBinaryFile returns the flash binary file path.         
	 */
	public String getBinaryFile() {
		return binaryFile;
	}
        
    public String getOffsetInStringFormat() {
        return offset;
    }    
    
}
