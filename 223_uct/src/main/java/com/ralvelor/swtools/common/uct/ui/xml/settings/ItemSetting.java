/*
 * Maps an XML item element onto a UI component setting. Simple XML ignores unknown content. The
 * optional value_to_write attribute is stored as text and only turned into a number when read.
 */
package com.ralvelor.swtools.common.uct.ui.xml.settings;

import com.ralvelor.swtools.common.utils.number.NumberFormatValidator;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

@Root(name = "item", strict = false)
public class ItemSetting extends ABaseUIComponentSetting {

	//------------------------------
	// FIELDS
	//------------------------------

	@Attribute(name = "value_to_write", required = false)
	private String valueToWrite;

	//------------------------------
	// CONSTRUCTORS
	//------------------------------

	public ItemSetting() {
		// Default constructor
		super();
		valueToWrite = "";
	}

	//------------------------------
	// PUBLIC FUNCTIONS
	//------------------------------

	@Override
	public long getValueToWrite() {
		// The text is parsed anew on each call through NumberFormatValidator. When the attribute
		// was absent, the empty string set in the constructor is what gets parsed.
		return NumberFormatValidator.getIntValueFromString(valueToWrite);
	}
}
