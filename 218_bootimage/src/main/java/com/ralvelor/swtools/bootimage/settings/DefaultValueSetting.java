/*
 * Represents one default_value constraint whose init value is read back as a number.
 */
package com.ralvelor.swtools.bootimage.settings;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.number.NumberFormatValidator;

import org.simpleframework.xml.Root;

@Root(name = "default_value", strict = false)
public class DefaultValueSetting extends ABaseComponentSetting {

	public DefaultValueSetting(String id, String label, @Nullable Description description, String value,
			String options, @Nullable MessagesSetting messages) {
		super(id, label, description, value, options, messages, -1, "");
	}
	
	public DefaultValueSetting() {
		super();
	}

	/**
	 * Tries the XML hex format first, then plain decimal; a value in neither format gives 0.
	 * Unlike ItemSetting.getItemValue, it does not accept the binary format.
	 */
	public long getValue() {
		long longValue = 0;
		if(NumberFormatValidator.isValidXmlHexFormat(getInitValue())) {
			longValue = NumberFormatValidator.getDecimalLongFromXmlHex(getInitValue());
		} else if(NumberFormatValidator.isValidDecimal(getInitValue())) {
			longValue = NumberFormatValidator.getLongFromStringDecimal(getInitValue());
		}
		return longValue;
	}
	
}
