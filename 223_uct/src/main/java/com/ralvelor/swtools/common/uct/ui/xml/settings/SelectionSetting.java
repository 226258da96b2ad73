/*
 * Maps a selection element onto a UI component setting. Its optional value_to_write attribute is
 * kept as text and parsed into a number each time it is read.
 */
package com.ralvelor.swtools.common.uct.ui.xml.settings;

import com.ralvelor.swtools.common.utils.number.NumberFormatValidator;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

@Root(name = "selection", strict = false)
public class SelectionSetting extends ABaseUIComponentSetting {

	//------------------------------
	// FIELDS
	//------------------------------

	@Attribute(name = "value_to_write", required = false)
	private String valueToWrite;

	//------------------------------
	// CONSTRUCTORS
	//------------------------------

	public SelectionSetting() {
		// Default constructor
		super();
		valueToWrite = "";
	}

	//------------------------------
	// PUBLIC FUNCTIONS
	//------------------------------

	@Override
	public long getValueToWrite() {
		// Parsed through NumberFormatValidator on every call. With no attribute in the XML, the
		// constructor's empty string is the input.
		return NumberFormatValidator.getIntValueFromString(valueToWrite);
	}
}
