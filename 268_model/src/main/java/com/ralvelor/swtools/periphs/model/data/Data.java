package com.ralvelor.swtools.periphs.model.data;

import com.ralvelor.swtools.common.utils.NonNull;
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
 * Representing a &lt;data&gt; element.
 * <p>Within a {@link Feature} container there can be 0 or more &lt;data&gt; elements.
 * <p>The value of a {@link Data} is either the text of the element or the result of resolving its 'expr'
 * attribute against an expression context. If the resolved value is a collection, each member of it is handled
 * as a separate value.
 * The type attribute is the type of the {@link Data} value, e.g. Integer, String, etc.
 * <pre>
 * {@code
 *      <dependency ...>
 *          <feature ...>
 *              <data type="Integer" unit="dB" min_value="10" max_value="1000000">1234</data>
 *              <data expr="..."/>
 *}
 * </pre>
 *
 */
@Root(name = "data", strict = false)
public class Data implements IFeatureData {

    /**
     * An optional data type.
     * <p> Resolved attribute value: the type of the evaluated value of this {@link Data}.
     */
    @Attribute(name = "type", required = false)
    private @Nullable String type;

    /**
     * An optional unit.
     * <p> Resolved attribute value: the unit of the evaluated value of this {@link Data}.
     */
    @Attribute(name = "unit", required = false)
    private @Nullable String unit;

    /**
     * An optional minimum value attribute.
     * <p> Resolved attribute value: the minimum of the evaluated value of this {@link Data}.
     */
    @Attribute(name = "min_value", required = false)
    private @Nullable String minValue;

    /**
     * An optional maximum value attribute.
     * <p> Resolved attribute value: the maximum of the evaluated value of this {@link Data}.
     */
    @Attribute(name = "max_value", required = false)
    private @Nullable String maxValue;

    /** the value of this data (not to be resolved with an expression context)*/
    @Text(required = false)
    private @Nullable String value;

    /** The expression to be resolved to get the value in case the attribute 'expr' exists */
    private @Nullable Expression valueExpr;

    /**
     * Simple maps the expr attribute through this getter and setter pair, and valueExpr keeps the
     * parsed form.
     */
    @Attribute(name = "expr", required = false)
    private @Nullable String getValueString() {
        return (valueExpr!=null) ? valueExpr.formatOutput(FormatOptions.DEFAULT): null;
    }

    @Attribute(name = "expr", required = false)
    private void setValueString(final @Nullable String newExpr) {
        // A null or empty expr leaves no expression, so resolveValue falls back to the element
        // text.
        valueExpr = (newExpr!=null && !newExpr.isEmpty()) ? Expression.tryCreate(newExpr): null;
    }

    public Data(final @Nullable String valueExpr,
            final @Nullable String value) {
        // At least one of text or expression is expected. This is checked only when assertions are
        // enabled.
        assert (value!=null)||(valueExpr!=null);
        setValueString(valueExpr);
        this.value = value;
    }

    /** Use only for unit tests or Simple framework */
    @SuppressWarnings("null")
    @Deprecated
    protected Data() {
        // This starts with empty text and no expression, so getValue returns "" until a value is
        // set.
        this(null, "");
    }

    /* ========================================================================================================= */
    /**
     * get the value of this data element, or an empty string if there is none.
     */
    @Override
    public @NonNull String getValue() {
        return UtilsText.safeString(value);
    }

    /**
     * get the value expression of this data element.<br>
     * It is a string representation of the expression as it was set. This string can be put in XML.
     */
    public @NonNull String getValueExpr() {
        // This returns an empty string rather than null when there is no expression, matching
        // getValue.
        return (valueExpr!=null) ? valueExpr.formatOutput(FormatOptions.DEFAULT) : "";
    }


    @Override
    public @Nullable String getType() {
        return type;
    }

    @Override
    public @Nullable String getUnit() {
        return unit;
    }

    @Override
    public @Nullable String getMinValue() {
        return minValue;
    }

    @Override
    public @Nullable String getMaxValue() {
        return maxValue;
    }


    /**
     * Resolve the value of this data. If an expression was given, it is resolved against the given context,
     * otherwise the plain value is returned.
     * @param expressionContext the expression context
     * @return the evaluated value
     */
    public @NonNull IValue resolveValue(final @NonNull IContext expressionContext) {
        // An expression takes precedence over the text. Missing text resolves as an empty string
        // value.
        return (valueExpr!=null) ? valueExpr.resolve(expressionContext) : Value.valueOf(getValue());
    }

    @Override
    public String toString() {
        return new StringBuilder()
                .append(getClass().getSimpleName()).append(" [")
                .append("value").append("=").append(value).append(", ")
                .append("expr").append("=").append(valueExpr).append("]").toString();
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // Only value and expression take part in the hash and in equals. Two Data objects that
        // differ only in type, unit, min or max are equal.
        result = prime * result + (Objects.hashCode(value));
        result = prime * result + (Objects.hashCode(valueExpr));
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        final Data other = (Data) obj;
        if (value != null) {
            if (!value.equals(other.value))
                return false;
        } else if (other.value != null)
            return false;

        if (valueExpr != null) {
            if (!valueExpr.equals(other.valueExpr))
                return false;
        } else if (other.valueExpr != null)
            return false;

        return true;
    }

}
