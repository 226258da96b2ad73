package com.ralvelor.swtools.periphs.model.data.setting;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.expression.Expression;
import com.ralvelor.swtools.common.utils.expression.FormatOptions;
import com.ralvelor.swtools.common.utils.expression.IContext;
import com.ralvelor.swtools.periphs.model.data.OptionsExpr;

import java.math.BigInteger;
import java.util.Objects;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

/** Integer setting. */
@Root(name = "integer", strict = false)
public class IntegerSetting extends ASetting {

    public enum IntegerType {
        uint8_t, int8_t, uint16_t, int16_t, uint32_t, int32_t, int64_t;
    }

    @Attribute(name = "type")
    @NonNull
    private IntegerType integerType;

    //
    // min_expr
    //
    @Nullable
    private Expression minValue;

    @Attribute(name = "min_expr", required = false)
    @Nullable
    public String getMinValueString() {
        return minValue != null ? minValue.formatOutput(FormatOptions.DEFAULT) : null;
    }

    @Attribute(name = "min_expr", required = false)
    public void setMinValueString(@Nullable String minValue) {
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
    public BigInteger getMinValue(@NonNull IContext expressionContext) {
        return minValue != null ? BigInteger.valueOf(minValue.resolve(expressionContext).getLong()) : null;
    }

    /** @return maximum value of the settings.
     * @param expressionContext context to resolve the expression. It is never set to {@code null} by the caller. */
    @Nullable
    public BigInteger getMaxValue(@NonNull IContext expressionContext) {
        return maxValue != null ? BigInteger.valueOf(maxValue.resolve(expressionContext).getLong()) : null;
    }

    /** Creates an initialized integer setting.
     *
     * @param id id of the setting
     * @param uiName text string to be displayed for the setting. May be {@code null} (even during parsing).
     * @param description user readable text describing the setting. May be {@code null} (even during parsing).
     * @param integerType type specifier of the integer setting. Must not be {@code null}.
     * @param availableCond condition to make the setting available.
     * @param enableCond condition to make the setting editable.
     * @param visibleCond condition to make the setting public.
     * @param optionsList optional list of initial options (key=value) separated by commas
     * @param optionsValueExprs optional options values */
    public IntegerSetting(@NonNull String id, @Nullable String uiName, @Nullable String description,
            @NonNull IntegerType integerType, @Nullable String availableCond, @Nullable String enableCond,
            @Nullable String visibleCond, @Nullable String optionsList, @Nullable OptionsExpr optionsValueExprs) {
        super(id, uiName, description, availableCond, enableCond, visibleCond, optionsList, optionsValueExprs);
        this.integerType = integerType;
    }

    @Deprecated
    protected IntegerSetting() {
        this("", null, null, IntegerType.int16_t, null, null, null, null, null);
    }

    @NonNull
    public IntegerType getType() {
        return integerType;
    }

    @Override
    public String toString() {
        return new StringBuilder(getClass().getSimpleName()) //
                .append(" [") //
                .append(super.toString()) //
                .append(", ") //
                .append("type") //
                .append("=") //
                .append(integerType) //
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
    public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + integerType.hashCode();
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
        if (getClass() != obj.getClass()) {
            return false;
        }
        IntegerSetting other = (IntegerSetting) obj;
        if (integerType != other.integerType) {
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
    public IntegerSetting fromReference(@NonNull ReferenceSetting ref) {
        IntegerSetting integerSetting = new IntegerSetting(ref.getId(), ref.getUIName(),
                getDescription(ref.getDescription()), integerType, //
                andConditions(ref.getConditionString(), getConditionString()), //
                andConditions(ref.getEnableCondition(), getEnableCondition()), //
                andConditions(ref.getPublicCondition(), getPublicCondition()), //
                mergeOptions(ref.getOptions(), getOptions()), //
                mergeOptionExpr(ref.getOptionsExpression(), getOptionsExpression()));
        integerSetting.maxValue = maxValue;
        integerSetting.minValue = minValue;
        integerSetting.setValidation(mergeValidations(ref.getValidation(), getValidation()));
        return integerSetting;
    }

}
