package com.ralvelor.swtools.efuse.model;

import com.ralvelor.swtools.efuse.xml.settings.FuseSetting;

import java.util.ArrayList;
import java.util.List;

/**
 * Fuse words are read and written in native word-length(32-bit) portions by the CPU.<br>
 * It is used by the OTPProgramming logic
 */
public class FuseWord {
	// -----------------------------------
	// STATIC SETTINGS
	// -----------------------------------
	/** The xml definition of the fuse word. */
	private FuseSetting xmlSetting;
	/** The value to write. The value is obtained from the arithmetic operations defined on fuse field data. */
	private long valueToWrite;
	/** The fuse fields where this object is the parent. */
	List<FuseField> fields = new ArrayList<FuseField>();

	/**
	 * Instantiates a new fuse word.
	 *
	 * @param xmlSetting
	 *            the xml data
	 */
	public FuseWord(FuseSetting xmlSetting) {
		this.xmlSetting = xmlSetting;
		// The word value is not derived from its fields here. It stays 0 until setValueToWrite is
		// called.
		valueToWrite = 0;
	}

	/**
	 * Gets the xml data.
	 *
	 * @return the xml data
	 */
	public FuseSetting getXmlSetting() {
		return xmlSetting;
	}

	/**
	 * Gets the value to write.
	 *
	 * @return the value to write
	 */
	public long getValueToWrite() {
		return valueToWrite;
	}

	/**
	 * Sets the value to write.
	 *
	 * @param valueToWrite
	 *            the new value to write
	 */
	public void setValueToWrite(long valueToWrite) {
		// A long holds the value, so a 32-bit word up to 0xFFFFFFFF fits without turning negative.
		this.valueToWrite = valueToWrite;
	}

	/**
	 * Gets the fuse fields.
	 *
	 * @return the fuse fields
	 */
	public List<FuseField> getFuseFields() {
		// This returns the live list, not a copy. Fields added through it belong to this word.
		return fields;
	}
}
