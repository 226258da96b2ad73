package com.ralvelor.swtools.resourcetables.model.data.setting;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.expression.Expression;
import com.ralvelor.swtools.common.utils.expression.FormatOptions;
import com.ralvelor.swtools.common.utils.expression.IContext;
import com.ralvelor.swtools.common.utils.rational.BigRational;
import com.ralvelor.swtools.resourcetables.model.data.Description;
import com.ralvelor.swtools.resourcetables.model.data.OptionsExpr;

import java.util.Objects;

import org.simpleframework.xml.Attribute;

/**
 * Settings that have minimum and maximum values.
 */
public abstract class AMinMaxSetting extends ASetting {

    /**
     * Null means no bound. A bound is kept parsed and evaluated on demand because it may depend on
     * other settings.
     */
    @Nullable
    private Expression minValue;
    @Nullable
    private Expression maxValue;

    /**
     * Creates a new instance.
     * 
     * @param id
     *            non-<code>null</code> id of this model
     * @param uiName
     *            nullable UI name
     * @param uiNameExpr
     *            nullable UI name expression
     * @param description
     *            nullable textual description of this model
     * @param availCond
     *            nullable availability condition
     * @param enableCond
     *            nullable enabled condition
     * @param publicCond
     *            nullable public condition
     * @param options
     *            nullable options string
     * @param optionsExpr
     *            nullable options expression
     * @param minValue
     *            nullable minimum value. May depend on other settings in the context.
     * @param maxValue
     *            nullable maximum value. May depend on other settings in the context.
     */
    public AMinMaxSetting(String id, @Nullable String uiName, @Nullable String uiNameExpr,
        @Nullable Description description, @Nullable String availCond, @Nullable String enableCond,
        @Nullable String publicCond, @Nullable String options, @Nullable OptionsExpr optionsExpr,
        @Nullable String minValue, @Nullable String maxValue) {
        super(id, uiName, uiNameExpr, description, availCond, enableCond, publicCond, options, optionsExpr);
        // Both setters parse their string, so an invalid min or max expression makes the
        // constructor throw IllegalArgumentException.
        setMinValueString(minValue);
        setMaxValueString(maxValue);
    }

    @Attribute(name = "min_expr", required = false)
    public @Nullable String getMinValueString() {
        // Saving writes the re-formatted parsed expression, not the exact string that was loaded.
        return minValue != null ? minValue.formatOutput(FormatOptions.DEFAULT) : null;
    }

    @Attribute(name = "min_expr", required = false)
    public void setMinValueString(@Nullable String minValue) {
        try {
            // Null clears the bound. Any parse failure is rethrown as IllegalArgumentException
            // naming the setting ID; only the cause's message is kept, not the cause itself.
            this.minValue = minValue == null ? null : Expression.create(minValue);
        } catch (Exception e) {
            throw new IllegalArgumentException(
                "Min expression of setting \"" + getId() + "\" caused exception: " + e.getLocalizedMessage()); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        }
    }

    @Attribute(name = "max_expr", required = false)
    public @Nullable String getMaxValueString() {
        return maxValue != null ? maxValue.formatOutput(FormatOptions.DEFAULT) : null;
    }

    @Attribute(name = "max_expr", required = false)
    public void setMaxValueString(@Nullable String maxValue) {
        try {
            this.maxValue = maxValue == null ? null : Expression.create(maxValue);
        } catch (Exception e) {
            throw new IllegalArgumentException(
                "Max expression of setting \"" + getId() + "\" caused exception: " + e.getLocalizedMessage()); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        }
    }

    public @Nullable BigRational getMinValue(IContext expressionContext) {
        // The bound is evaluated against the given context on every call, so the result can change
        // as the settings it refers to change. Returns null when there is no bound.
        return minValue != null ? minValue.resolve(expressionContext).getRational() : null;
    }

    public @Nullable BigRational getMaxValue(IContext expressionContext) {
        return maxValue != null ? maxValue.resolve(expressionContext).getRational() : null;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = super.hashCode();
        result = prime * result + Objects.hashCode(maxValue);
        result = prime * result + Objects.hashCode(minValue);
        return result;
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        if (!super.equals(obj)) {
            return false;
        }
        assert obj != null;
        // This cast relies on super.equals returning true only for an object of a compatible type.
        AMinMaxSetting other = (AMinMaxSetting) obj;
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
        return super.toString() + ", " + "min_expr" + "=" + getMinValueString() + ", " + "max_expr" //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
            + "=" + getMaxValueString(); //$NON-NLS-1$
    }
}
