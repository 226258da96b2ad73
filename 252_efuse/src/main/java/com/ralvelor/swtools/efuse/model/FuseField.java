package com.ralvelor.swtools.efuse.model;

import com.ralvelor.swtools.efuse.xml.settings.FieldSetting;

/**
 * Fields are used to represent bits in a {@link FuseWord} object.<br>
 * It is used by the OTPProgramming logic
 * The fuse word represents a native word.<br>
 * Each field within a word corresponds to one or more bits within that word.
 */
public class FuseField {
	/** The xml definition of the {@link FuseField}. */
	private FieldSetting xmlSetting;
	/** The parent {@link FuseWord}. */
	private FuseWord parent;
	// -----------------------------------
	// DYNAMIC SETTINGS
	// -----------------------------------
	/** The value to write. */
	private long valueToWrite;

	/**
	 * Instantiates a new fuse field.
	 *
	 * @param xmlSetting
	 *            the xml data
	 * @param parent
	 *            the parent
	 */
	public FuseField(FieldSetting xmlSetting, FuseWord parent) {
		// The constructor only stores the back reference. It does not add this field to the
		// parent's getFuseFields() list, so the caller must do both to keep the two sides in step.
		this.xmlSetting = xmlSetting;
		this.parent = parent;
		// The value is 0 until setValueToWrite is called.
		valueToWrite = 0;
	}

	/**
	 * Gets the xml data.
	 *
	 * @return the xml data
	 */
	public FieldSetting getXmlSetting() {
		return xmlSetting;
	}

	/**
	 * Gets the name of the {@link FuseField}.
	 * 
	 * @return the name
	 */
	public String getName() {
		return xmlSetting.getLabel();
	}

	/**
	 * Gets the parent {@link FuseWord} where this field is defined.
	 *
	 * @return the parent
	 */
	public FuseWord getParent() {
		return parent;
	}

	/**
	 * Sets the parent {@link FuseWord} where this field is defined.
	 *
	 * @param parent
	 *            the new parent
	 */
	public void setParent(FuseWord parent) {
		// This only changes the back reference. The field stays in whatever list it was in.
		this.parent = parent;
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
		// The value is stored as given, with no masking to the field's bits here.
		this.valueToWrite = valueToWrite;
	}
}
