/*
 * One choice within an enum component. Its value_to_write attribute is parsed to an int on each
 * call and returned widened to long.
 */
package com.ralvelor.swtools.efuse.ui.xml.settings;

import com.ralvelor.swtools.common.utils.number.NumberFormatValidator;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

@Root(name = "item", strict = false)
public class ItemSetting extends ABaseUIComponentSetting {

	@Attribute(name = "value_to_write", required = false)
	private String valueToWrite;

	public ItemSetting() {
		this.valueToWrite = "";
	}

	@Override
	public long getValueToWrite() {
		return NumberFormatValidator.getIntValueFromString(valueToWrite);
	}

}
