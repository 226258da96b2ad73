package com.ralvelor.swtools.resourcetables.model.data;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.expression.Expression;
import com.ralvelor.swtools.common.utils.expression.FormatOptions;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

import java.util.Locale;

/**
 * Setting root
 */
@Root(name = "setting", strict = false)
public class Setting {
    /**
     * Holds name of the setting
     */
    @Attribute( name = "name", required = true)
    private String name;
    /**
     * Holds value of the setting
     */
    private String  value;

    private @Nullable Expression valueExpr;

    /**
     * The value attribute is read here. The raw text is kept in value and also parsed into
     * valueExpr.
     */
    @Attribute(name = "value", required = true)
    public void setValueExprString(String stringExpression) {
    	value = stringExpression;
    	valueExpr = Expression.create(stringExpression);
    }

    @Attribute(name = "value", required = true)
    public String getValueExprString() {
    	// Writes the formatted parsed expression, so the output text can differ from what was
    	// read. Writes the raw value when no expression is held.
    	return (valueExpr != null)
    			? valueExpr.formatOutput(FormatOptions.DEFAULT)
    			: value;
    }

	/**
	 * Constructor
	 * @param name Setting name
	 * @param value Setting value
	 */
	public Setting(String name, String value) {
		// Sets value only and leaves valueExpr null, so getValueExprString returns value and
		// getValueExpr parses value on demand.
		super();
		this.name  = name;
		this.value = value;
	}

	/**
	 * @return the name
	 */
	public String getName() {
		return name;
	}

	/**
	 * @return the value
	 */
	public String getValue() {
		return value;
	}

	@Override
	public int hashCode() {
		return name.toLowerCase(Locale.ROOT).hashCode() + value.toLowerCase(Locale.ROOT).hashCode();
	}

	/**
	 * Constructor
	 */
	public Setting() {
		this("", "");
	}

	@Override
	public boolean equals(@Nullable Object obj) {
		if (obj == null) {
			return false;
		}
		if (getClass() != obj.getClass()) {
			return false;
		}
		Setting setting = (Setting) obj;
		// Name and value are compared ignoring case.
		if (
			name.equalsIgnoreCase(setting.getName()) &&
			value.equalsIgnoreCase(setting.getValue())
		) {
			return true;
		} else {
			return false;
		}
	}

	public @Nullable Expression getValueExpr() {
		// Without a stored expression, value is parsed again on every call and the result is not
		// kept.
		return (valueExpr != null)
				? valueExpr
				: Expression.tryCreate(value);
	}

	@Override
	public String toString() {
		return new StringBuilder()
				.append(getClass().getSimpleName())
				.append("[")
				.append(name).append("=").append(value)
				.append("]")
				.toString();
	}

}
