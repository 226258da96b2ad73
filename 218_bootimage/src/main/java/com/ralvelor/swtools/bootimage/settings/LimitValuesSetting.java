/*
 * Holds a "limit_values" element: required minimum and maximum attributes as text, plus optional
 * expression forms of each. Callers get either the raw text or a long parsed from it. The
 * expression strings are returned unevaluated, to be resolved elsewhere.
 */
package com.ralvelor.swtools.bootimage.settings;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.number.NumberFormatValidator;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

@Root(name = LimitValuesSetting.LABEL, strict = false)
public class LimitValuesSetting extends ABaseComponentSetting {

	public static final String LABEL = "limit_values";
	private static final String MIN_VALUE_LABEL = "min_value";
	private static final String MAX_VALUE_LABEL = "max_value";
	private static final String MIN_VALUE_EXPR_LABEL = "min_value_expr";
	private static final String MAX_VALUE_EXPR_LABEL = "max_value_expr";

	/**
	 * These two attributes are required by the XML binding, unlike the two expression attributes.
	 * The no-argument constructor fills all four with empty text.
	 */
	@Attribute(name = MIN_VALUE_LABEL)
	private String minValue;

	@Attribute(name = MAX_VALUE_LABEL)
	private String maxValue;

	@Attribute(name = MIN_VALUE_EXPR_LABEL, required = false)
	private String minValueExpr;

	@Attribute(name = MAX_VALUE_EXPR_LABEL, required = false)
	private String maxValueExpr;

	public LimitValuesSetting(String id, String label, @Nullable Description description, String minValue, String maxValue,
			String minValueExpr, String maxValueExpr, String options, @Nullable MessagesSetting associatedMessages) {
		super(id, label, description, "", options, associatedMessages, -1, "");
		this.minValue = minValue;
		this.maxValue = maxValue;
		this.minValueExpr = minValueExpr;
		this.maxValueExpr = maxValueExpr;
	}

	public LimitValuesSetting() {
		this.minValue = "";
		this.maxValue = "";
		this.minValueExpr = "";
		this.maxValueExpr = "";
	}

	public String getMinValue() {
		return minValue;
	}

	public String getMaxValue() {
		return maxValue;
	}

	/**
	 * The hex form is tried before decimal, so text accepted by both validators is read as hex.
	 * Text accepted by neither yields 0, so an unreadable limit looks the same as a real limit of
	 * zero.
	 */
	public long getMinLimitValue() {
		long value = 0;
		if (NumberFormatValidator.isValidXmlHexFormat(minValue)) {
			value = NumberFormatValidator.getDecimalLongFromXmlHex(minValue);
		} else if (NumberFormatValidator.isValidDecimal(minValue)) {
			value = NumberFormatValidator.getLongFromStringDecimal(minValue);
		}
		return value;
	}

	/**
	 * Uses the same parsing order and the same 0 fallback as getMinLimitValue, applied to the
	 * maximum text.
	 */
	public long getMaxLimitValue() {
		long value = 0;
		if (NumberFormatValidator.isValidXmlHexFormat(maxValue)) {
			value = NumberFormatValidator.getDecimalLongFromXmlHex(maxValue);
		} else if (NumberFormatValidator.isValidDecimal(maxValue)) {
			value = NumberFormatValidator.getLongFromStringDecimal(maxValue);
		}
		return value;
	}

	public String getMinValueExpression() {
		return minValueExpr;
	}

	public String getMaxValueExpression() {
		return maxValueExpr;
	}
}
