/*
 * Integer component with an optional size attribute, which is parsed to a bit width on request.
 * The default comes from parsing the initial value, while the value to write comes from parsing
 * the current value. The written value therefore reflects what was last set rather than the XML
 * default.
 */
package com.ralvelor.swtools.efuse.ui.xml.settings;

import com.ralvelor.swtools.bootimage.validation.IProblemSource;
import com.ralvelor.swtools.common.uct.utils.UctUtils;
import com.ralvelor.swtools.common.utils.number.NumberFormatValidator;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

@Root(name = "integer", strict = false)
public class IntegerSetting extends ABaseUIComponentSetting implements IProblemSource {

	@Attribute(name = "size", required = false)
	private String size;

	public IntegerSetting() {
		this.size = "";
	}

	public IntegerSetting(IntegerSetting settings) {
		super(settings.getId(), settings);
		this.size = settings.size;
	}

	public int getDefaultValue() {
		return NumberFormatValidator.getIntValueFromString(getInitValue());
	}

	public String getSize() {
		return size;
	}

	public int getSizeInBits() {
		return NumberFormatValidator.getSizeInBitsFromString(size);
	}

	@Override
	public long getValueToWrite() {
		return UctUtils.getLongValueFromString(getCurrentValue());
	}
}
