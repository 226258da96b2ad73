/*
 * Models a reserved numeric range read from XML attributes through Simple XML, with the start and
 * end kept as raw strings beside optional expression strings and a show-segment flag. The start
 * and end strings are parsed again on each call, as hex first and then as decimal, falling back to
 * 0. Ordering, equality and hashing all rely only on the parsed start value, so the end value and
 * the expressions play no part in them.
 */
package com.ralvelor.swtools.bootimage.settings;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.number.NumberFormatValidator;

import java.util.Objects;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

@Root(name = ReservedValuesSetting.LABEL, strict = false)
public class ReservedValuesSetting extends ABaseComponentSetting implements Comparable<ReservedValuesSetting> {

	public static final String LABEL = "reserved_values";
	private static final String START_VAL_LABEL = "start_value";
	private static final String END_VAL_LABEL = "end_value";
	private static final String START_VAL_EXPR_LABEL = "start_value_expr";
	private static final String END_VAL_EXPR_LABEL = "end_value_expr";
	private static final String SHOW_SEGMENT_LABEL = "show_segment";

	@Attribute(name = START_VAL_LABEL, required = false)
	private String startValue;

	@Attribute(name = END_VAL_LABEL, required = false)
	private String endValue;

	@Attribute(name = START_VAL_EXPR_LABEL, required = false)
	private String startValueExpr;

	@Attribute(name = END_VAL_EXPR_LABEL, required = false)
	private String endValueExpr;

	@Attribute(name = SHOW_SEGMENT_LABEL, required = false)
	private String showSegment;

	public ReservedValuesSetting(String id, String label, @Nullable Description description, String startValue,
			String endValue, String options, @Nullable MessagesSetting associatedMessages,
			String showSegment, String startValueExpr, String endValueExpr) {
		super(id, label, description, "", options, associatedMessages, -1, "");
		this.startValue = startValue;
		this.endValue = endValue;
		this.startValueExpr = startValueExpr;
		this.endValueExpr = endValueExpr;
		this.showSegment = showSegment;
	}

	/**
	 * All attributes are optional, so these defaults remain when they are missing; showSegment
	 * starts as "false", which makes shouldShowSegment return false.
	 */
	public ReservedValuesSetting() {
		this.startValue = "";
		this.endValue = "";
		this.startValueExpr = "";
		this.endValueExpr = "";
		this.showSegment = "false";
	}

	public String getReservedValue() {
		return getInitValue();
	}

	public long getStartReservedValue() {
		long value = 0;
		// The hex check runs first, so a string that passes both checks is read as hex; a string
		// that passes neither gives 0.
		if (NumberFormatValidator.isValidXmlHexFormat(startValue)) {
			value = NumberFormatValidator.getDecimalLongFromXmlHex(startValue);
		} else if (NumberFormatValidator.isValidDecimal(startValue)) {
			value = NumberFormatValidator.getLongFromStringDecimal(startValue);
		}
		return value;
	}

	/**
	 * Parses the same way as getStartReservedValue, but from endValue; nothing here requires end
	 * to be at least start.
	 */
	public long getEndReservedValue() {
		long value = 0;
		if (NumberFormatValidator.isValidXmlHexFormat(endValue)) {
			value = NumberFormatValidator.getDecimalLongFromXmlHex(endValue);
		} else if (NumberFormatValidator.isValidDecimal(endValue)) {
			value = NumberFormatValidator.getLongFromStringDecimal(endValue);
		}
		return value;
	}

	public String getStartReservedValueExpression() {
		return startValueExpr;
	}

	public String getEndReservedValueExpression() {
		return endValueExpr;
	}

	public boolean shouldShowSegment() {
		// A case-sensitive match on the literal, so "True" gives false; showSegment must not be
		// null, or this call throws.
		return showSegment.equals("true");
	}

	/**
	 * The comparison is based on the startReservedValue of the resSet object
	 */
	public int compareTo(ReservedValuesSetting resSet) {
		// Long.compare avoids the overflow a subtraction could cause; for example, starts "16" and
		// "32" give -1.
		return Long.compare(this.getStartReservedValue(), resSet.getStartReservedValue());
	}

	@Override
	public int hashCode() {
		// Hashes only the parsed start value, matching equals, so settings whose start values
		// parse to the same number share a hash.
		return Objects.hash(Long.toString(this.getStartReservedValue()));
	}

	@Override
	public boolean equals(@Nullable Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		ReservedValuesSetting other = (ReservedValuesSetting) obj;

		// Two settings with the same parsed start are equal even when their ends differ, which
		// keeps equals consistent with compareTo.
		return Objects.equals(Long.toString(this.getStartReservedValue()), Long.toString(other.getStartReservedValue()));
	}
}
