/*
 * Holds one XML data element: optional type, unit, min and max attribute strings, a text value and
 * an optional expression read from the expr attribute. The XML framework reads and writes expr
 * through the private getter and setter pair, which convert between text and an Expression.
 * resolveValue evaluates the expression against a context the caller supplies, and otherwise wraps
 * the static text. Equality and hashing look only at the value and the expression.
 */
package com.ralvelor.swtools.resourcetables.model.data;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.expression.Expression;
import com.ralvelor.swtools.common.utils.expression.FormatOptions;
import com.ralvelor.swtools.common.utils.expression.IContext;
import com.ralvelor.swtools.common.utils.expression.IValue;
import com.ralvelor.swtools.common.utils.expression.Value;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.provider.configuration.dependencies.IFeatureData;

import java.util.Objects;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.Text;

/**
 * The Data class represents a value, either static or given by an expression.
 * Data is persisted in `<data expr="" >value</data>`. XML tag.
 */
@Root(name = "data", strict = false)
public class Data implements IFeatureData {
	/** The type {@link String}. */
	@Attribute(name = "type", required = false)
	private @Nullable String type;
	
	/**
	 * The unit {@link String}.
	 */
	@Attribute(name = "unit", required = false)
	private @Nullable String unit;
	
	/**
	 * The min_value {@link String}.
	 */
	@Attribute(name = "min_value", required = false)
	private @Nullable String minValue;
	
	/**
	 * The max_value {@link String}.
	 */
	@Attribute(name = "max_value", required = false)
	private @Nullable String maxValue;

	/** 
	 * The value of data. 
	 * If expression is null it serves as variable static/user selected value.
	 */
	@Text(required = false)
	private @Nullable String value;

	/**
	 * Expression used for value evaluation. When expression is null, static data value is returned.
	 */
	private @Nullable Expression valueExpr;

	/**
	 * The serializer reads and writes the expr attribute through this getter and setter pair, so
	 * the field can hold a parsed Expression while the XML holds its formatted text.
	 */
	@Attribute(name = "expr", required = false)
	@Nullable
	private String getValueExprString() {
		return Expression.formatOutput(valueExpr, FormatOptions.DEFAULT);
	}

	@Attribute(name = "expr", required = false)
	private void setValueExprString(final @Nullable String newExpr) {
		// Null or empty text clears the expression, so resolveValue falls back to the static value
		// instead of trying to parse an empty string.
		if ((newExpr == null) || (newExpr.isEmpty())) {
			valueExpr = null;
		} else {
			valueExpr = Expression.tryCreate(newExpr);
		}
	}

	public Data(final @Nullable String valueExpr, final @Nullable String value) {
		// Checked only when assertions are enabled; at least one of the expression or the value
		// must be given.
		assert (value != null) || (valueExpr != null);

		// Goes through the setter so an empty expression string is treated the same as none.
		this.setValueExprString(valueExpr);
		this.value = value;
	}

	@Deprecated
	protected Data() {
		// Default for the serializer: no expression and an empty value, which the reader then
		// fills in.
		this(null, "");
	}

	@Override
	public String getValue() {
		return UtilsText.safeString(value);
	}

	@Override
	@Nullable
	public String getType() {
		return type;
	}

	@Override
	@Nullable
	public String getUnit() {
		return unit;
	}

	@Override
	@Nullable
	public String getMinValue() {
		return minValue;
	}
	
	@Override
	@Nullable
	public String getMaxValue() {
		return maxValue;
	}

	public IValue resolveValue(final IContext expressionContext) {
		// An expression wins over the text; for example, with no expr and text "5" this returns
		// Value.of("5") whatever the context holds.
		return (valueExpr != null) ? valueExpr.resolve(expressionContext) : Value.of(getValue());
	}

	@Override
	public String toString() {
		return new StringBuilder()
			.append(this.getClass().getSimpleName())
			.append(" [")
			.append("value").append("=").append(this.getValue()).append(", ")
			.append("expr").append("=").append(this.getValueExprString())
			.append("]")
			.toString();
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// type, unit, min and max are left out here and in equals, so two Data that differ only in
		// unit are equal and hash alike.
		result = prime * result + Objects.hashCode(value);
		result = prime * result + Objects.hashCode(valueExpr);
		return result;
	}

	@Override
	public boolean equals(final @Nullable Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		if (this.getClass() != obj.getClass()) {
			return false;
		}
		final Data other = (Data) obj;
		if (this.value != null) {
			if (!this.value.equals(other.value)) {
				return false;
			}
		} else if (other.value != null) {
			return false;
		}
		if (this.valueExpr != null) {
			if (!this.valueExpr.equals(other.valueExpr)) {
				return false;
			}
		} else if (other.valueExpr != null) {
			return false;
		}
		return true;
	}
}
