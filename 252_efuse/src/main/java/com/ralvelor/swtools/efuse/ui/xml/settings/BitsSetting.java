/*
 * Describes a bits component whose required count attribute is parsed to an int on each call; its
 * value to write is always -1.
 */
package com.ralvelor.swtools.efuse.ui.xml.settings;

import com.ralvelor.swtools.common.utils.number.NumberFormatValidator;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

@Root(name = "bits", strict = false)
public class BitsSetting extends ABaseUIComponentSetting {

	@Attribute(name = "count", required = true)
	private String count;

	public BitsSetting() {
		this.count = "";
	}

	public int getCount() {
		return NumberFormatValidator.getIntValueFromString(count);
	}

	@Override
	public long getValueToWrite() {
		return -1;
	}

}
