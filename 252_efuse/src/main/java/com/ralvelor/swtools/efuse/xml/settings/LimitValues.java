/*
 * Holds an id, a condition, and minimum and maximum bounds kept as strings from XML attributes,
 * converting each bound to a long only when asked.
 */
package com.ralvelor.swtools.efuse.xml.settings;

import com.ralvelor.swtools.common.utils.number.NumberFormatValidator;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

@Root(name = "limit_values", strict = false)
public class LimitValues {
	@Attribute(name = "id", required = true)
	private String id = "";
	@Attribute(name = "min_value", required = true)
	private String minValue = "";
	@Attribute(name = "max_value", required = true)
	private String maxValue = "";
	@Attribute(name = "condition", required = true)
	private String condition = "";

	public LimitValues(String id, String minValue, String maxValue, String condition) {
		this.id = id;
		this.minValue = minValue;
		this.maxValue = maxValue;
		this.condition = condition;
	}
	
	/**
	 * Simple XML needs this no-arg constructor to build the object before setting the required
	 * attributes.
	 */
	public LimitValues() {
		this.id = "";
		this.minValue = "";
		this.maxValue = "";
		this.condition = "";
	}

	public String getId() {
		return id;
	}
	
	public String getMinValue() {
		return minValue;
	}
	
	public String getMaxValue() {
		return maxValue;
	}
	
	public String getCondition() {
		return condition;
	}
	
	public long getMinLimitValue() {
		long value = 0;
		
		// Hex format is tried before decimal, so a string valid as both is read as hex; a string
		// that passes neither check yields 0.
		if (NumberFormatValidator.isValidXmlHexFormat(minValue)) {
			value = NumberFormatValidator.getDecimalLongFromXmlHex(minValue);
		} else if (NumberFormatValidator.isValidDecimal(minValue)) {
			value = NumberFormatValidator.getLongFromStringDecimal(minValue);
		}
		
		return value;
	}

	public long getMaxLimitValue() {
		long value = 0;
		
		// This uses the same hex-first order and 0 fallback as getMinLimitValue, applied to
		// maxValue.
		if (NumberFormatValidator.isValidXmlHexFormat(maxValue)) {
			value = NumberFormatValidator.getDecimalLongFromXmlHex(maxValue);
		} else if (NumberFormatValidator.isValidDecimal(maxValue)) {
			value = NumberFormatValidator.getLongFromStringDecimal(maxValue);
		}
		
		return value;
	}
}
