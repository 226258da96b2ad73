/*
 * Models a floating-point setting: a precision type plus optional minimum and maximum bounds
 * stored as parsed Expression objects. The bounds are read from and written to XML as text through
 * the min_expr and max_expr accessor pairs. They are evaluated to BigRational only when
 * getMinValue or getMaxValue is called with an expression context. fromReference builds a derived
 * setting from a reference, merging conditions, options and validation while carrying over this
 * setting's type and bounds.
 */
package com.ralvelor.swtools.periphs.model.data.setting;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.expression.Expression;
import com.ralvelor.swtools.common.utils.expression.FormatOptions;
import com.ralvelor.swtools.common.utils.expression.IContext;
import com.ralvelor.swtools.common.utils.rational.BigRational;
import com.ralvelor.swtools.periphs.model.data.OptionsExpr;

import java.util.Objects;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

/** Setting item of type "float". */
@Root(name = "float", strict = false)
public class FloatSetting extends ASetting {

    /**
     * These are the values of the required type attribute. The no-argument constructor falls back
     * to single_precision.
     */
    public enum Type {
        single_precision, double_precision, quadruple_precision;
    }

    @Attribute(name = "type")
    @NonNull
    private Type type;

    //
    // min_expr
    //
    @Nullable
    private Expression minValue;

    /**
     * Writes the stored expression back out through formatOutput rather than keeping the input
     * string. A missing bound yields null for the optional attribute.
     */
    @Attribute(name = "min_expr", required = false)
    @Nullable
    public String getMinValueString() {
        return minValue != null ? minValue.formatOutput(FormatOptions.DEFAULT) : null;
    }

    @Attribute(name = "min_expr", required = false)
    public void setMinValueString(@Nullable String minValue) {
        // A null input clears the bound. Otherwise the text is parsed once here, and the resulting
        // Expression is what getMinValue evaluates later.
        this.minValue = minValue == null ? null : Expression.tryCreate(minValue);
    }

    //
    // max_expr
    //
    @Nullable
    private Expression maxValue;

    @Attribute(name = "max_expr", required = false)
    @Nullable
    public String getMaxValueString() {
        return maxValue != null ? maxValue.formatOutput(FormatOptions.DEFAULT) : null;
    }

    @Attribute(name = "max_expr", required = false)
    public void setMaxValueString(@Nullable String maxValue) {
        this.maxValue = maxValue == null ? null : Expression.tryCreate(maxValue);
    }

    /** @return minimum value of the settings.
     * @param expressionContext context to resolve the expression. It is never set to {@code null} by the caller. */
    @Nullable
    public BigRational getMinValue(@NonNull IContext expressionContext) {
        // The bound is evaluated on every call, so the result follows the current values in the
        // given context. It is null when no min_expr was set.
        return minValue != null ? minValue.resolve(expressionContext).getRational() : null;
    }

    /** @return maximum value of the settings.
     * @param expressionContext context to resolve the expression. It is never set to {@code null} by the caller. */
    @Nullable
    public BigRational getMaxValue(@NonNull IContext expressionContext) {
        return maxValue != null ? maxValue.resolve(expressionContext).getRational() : null;
    }

    public FloatSetting(@NonNull String id, @Nullable String uiName, @Nullable String description, @NonNull Type type,
            @Nullable String availableCond, @Nullable String enableCond, @Nullable String publicCond,
            @Nullable String options, @Nullable OptionsExpr optionsExpr) {
        super(id, uiName, description, availableCond, enableCond, publicCond, options, optionsExpr);
        this.type = type;
    }

    @Deprecated
    protected FloatSetting() {
        // Fills the required fields with an empty id and single_precision so that type is never
        // null.
        this("", null, null, Type.single_precision, null, null, null, null, null);
    }

    public Type getType() {
        return type;
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + type.hashCode();
        // The bounds are nullable, so Objects.hashCode is used; it gives 0 for null. This matches
        // the null-tolerant Objects.equals checks in equals.
        result = 31 * result + Objects.hashCode(maxValue);
        result = 31 * result + Objects.hashCode(minValue);
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!super.equals(obj)) {
            return false;
        }
        // This runs after super.equals has already seen obj. The cast below depends on this exact
        // class check.
        if (getClass() != obj.getClass()) {
            return false;
        }
        FloatSetting other = (FloatSetting) obj;
        if (type != other.type) {
            return false;
        }
        if (!Objects.equals(maxValue, other.maxValue)) {
            return false;
        }
        if (!Objects.equals(minValue, other.minValue)) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return new StringBuilder(getClass().getSimpleName()) //
                .append(" [") //
                .append(super.toString()) //
                .append(", ") //
                .append("type") //
                .append("=") //
                .append(type) //
                .append(", ") //
                .append("min_expr") //
                .append("=") //
                .append(getMinValueString()) //
                .append(", ") //
                .append("max_expr") //
                .append("=") //
                .append(getMaxValueString()) //
                .append("]") //
                .toString(); //
    }

    @Override
    public FloatSetting fromReference(@NonNull ReferenceSetting ref) {
        FloatSetting floatSetting = new FloatSetting(ref.getId(), ref.getUIName(),
                getDescription(ref.getDescription()), type, andConditions(ref.getConditionString(), getConditionString()),
                andConditions(ref.getEnableCondition(), getEnableCondition()),
                andConditions(ref.getPublicCondition(), getPublicCondition()), mergeOptions(ref.getOptions(), getOptions()),
                mergeOptionExpr(ref.getOptionsExpression(), getOptionsExpression()));
        // The constructor takes no bounds, so they are assigned afterwards. The new setting shares
        // the same Expression instances as this one.
        floatSetting.maxValue = maxValue;
        floatSetting.minValue = minValue;
        floatSetting.setValidation(mergeValidations(ref.getValidation(), getValidation()));
        return floatSetting;
    }

}
