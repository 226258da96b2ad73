/*
 * Adds optional lower and upper bound expressions to a setting. Bounds arrive as text through the
 * constructor or the XML attributes min_expr and max_expr, are parsed into Expression objects, and
 * are written back out as formatted text. They are evaluated to BigRational values only when a
 * caller passes an expression context. Equality and hashing extend the base setting's with both
 * bounds.
 */
package com.ralvelor.swtools.periphs.model.data.setting;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.expression.Expression;
import com.ralvelor.swtools.common.utils.expression.FormatOptions;
import com.ralvelor.swtools.common.utils.expression.IContext;
import com.ralvelor.swtools.common.utils.rational.BigRational;
import com.ralvelor.swtools.resourcetables.model.data.Description;
import com.ralvelor.swtools.periphs.model.data.OptionsExpr;

import java.util.Objects;

import org.simpleframework.xml.Attribute;

public abstract class AMinMaxSetting extends ASetting {

	/**
	 * Null means the setting has no lower bound; maxValue follows the same rule.
	 */
	@Nullable private Expression minValue;
	@Nullable private Expression maxValue;

	public AMinMaxSetting(String id, @Nullable String uiName, @Nullable String uiNameExpr, @Nullable Description description,
	                      @Nullable String availableCond, @Nullable String enableCond, @Nullable String publicCond, @Nullable String options, @Nullable OptionsExpr optionsExpr, @Nullable String minValue, @Nullable String maxValue) {
		super(id, uiName, uiNameExpr, description, availableCond, enableCond, publicCond, options, optionsExpr);
		// Both setters map a null string to an absent bound instead of parsing it.
		setMinValueString(minValue);
		setMaxValueString(maxValue);
	}

	@Attribute(name = "min_expr", required = false)
	public @Nullable String getMinValueString() {
		// Serializes the parsed expression with default format options rather than returning a
		// stored original string.
		return minValue != null ? minValue.formatOutput(FormatOptions.DEFAULT) : null;
	}

	@Attribute(name = "min_expr", required = false)
	public void setMinValueString(@Nullable String minValue) {
		this.minValue = (minValue == null) ? null : Expression.tryCreate(minValue);
	}

	@Attribute(name = "max_expr", required = false)
	public @Nullable String getMaxValueString() {
		return maxValue != null ? maxValue.formatOutput(FormatOptions.DEFAULT) : null;
	}

	@Attribute(name = "max_expr", required = false)
	public void setMaxValueString(@Nullable String maxValue) {
		this.maxValue = (maxValue == null) ? null : Expression.tryCreate(maxValue);
	}

	public @Nullable BigRational getMinValue(IContext expressionContext) {
		// The bound is resolved on every call against the given context, and an absent bound
		// yields null, not a default value.
		return minValue != null ? minValue.resolve(expressionContext).getRational() : null;
	}

	public @Nullable BigRational getMaxValue(IContext expressionContext) {
		return maxValue != null ? maxValue.resolve(expressionContext).getRational() : null;
	}

	@Override
	public int hashCode() {
		int result = super.hashCode();
		// Folds both bounds into the base hash with the usual 31 multiplier, matching the fields
		// compared in equals.
		result = 31 * result + Objects.hashCode(maxValue);
		result = 31 * result + Objects.hashCode(minValue);
		return result;
	}

	@Override
	public boolean equals(@Nullable Object obj) {
		if (!super.equals(obj))
			return false;
		assert obj != null;
		// The cast relies on super.equals having returned true for obj.
		AMinMaxSetting other = (AMinMaxSetting) obj;
		if (!Objects.equals(maxValue, other.maxValue))
			return false;
		if (!Objects.equals(minValue, other.minValue))
			return false;
		return true;
	}

	@Override
	public String toString() {

		// Absent bounds print as "null".
		return super.toString() + ", " + "min_expr" + "=" + getMinValueString() + ", " + "max_expr" + "=" + getMaxValueString();
	}
}
