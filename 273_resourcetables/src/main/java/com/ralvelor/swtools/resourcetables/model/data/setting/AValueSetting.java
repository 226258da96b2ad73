package com.ralvelor.swtools.resourcetables.model.data.setting;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.resourcetables.model.data.Description;
import com.ralvelor.swtools.resourcetables.model.data.OptionsExpr;

import java.util.Objects;

import org.simpleframework.xml.Attribute;

/**
 * Settings with a value expression.
 */
public abstract class AValueSetting extends ASetting {

    /**
     * Mandatory value
     */
    @Attribute(name = "value")
    private String valueExpression;

    /**
     * Optional value, if it is not available.
     */
    @Attribute(name = "unavailable_value", required = false)
    @Nullable
    private String unavailableValueExpression;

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
     * @param value
     *            initial value of this setting
     * @param unavailableValue
     *            nullable value to be set, when the setting becomes unavailable
     * @param avaCondition
     *            nullable availability condition
     * @param enableCondition
     *            nullable enabled condition
     * @param publicCondition
     *            nullable public condition
     * @param options
     *            nullable options string
     * @param optionsExpression
     *            nullable options expression
     */
    public AValueSetting(String id, @Nullable String uiName, @Nullable String uiNameExpr,
        @Nullable Description description, String value, @Nullable String unavailableValue, @Nullable String avaCondition,
        @Nullable String enableCondition, @Nullable String publicCondition, @Nullable String options,
        @Nullable OptionsExpr optionsExpression) {
        // value is a required attribute, so loading fails when it is absent. unavailable_value may
        // be missing and then stays null.
        super(id, uiName, uiNameExpr, description, avaCondition, enableCondition, publicCondition, options,
            optionsExpression);
        // Both expressions are stored as raw strings, unlike min and max, which are parsed. This
        // means no syntax check happens here.
        valueExpression = value;
        unavailableValueExpression = unavailableValue;
    }

    public String getValueExpression() {
        return valueExpression;
    }

    public @Nullable String getUnavailableValueExpression() {
        return unavailableValueExpression;
    }

    /**
     * Only the unavailable value has a setter; the value expression is fixed after construction or
     * loading.
     */
    public void setUnavailableValue(@Nullable String unavailableValue) {
        unavailableValueExpression = unavailableValue;
    }
    
    @Override
    public String toString() {
        // The unavailable value is left out of the text even though equality compares it.
        return super.toString() + ", " + "value" + "=" + getValueExpression(); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = super.hashCode();
        // Objects.hash handles a null unavailable value.
        result = prime * result + Objects.hash(valueExpression, unavailableValueExpression);
        return result;
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        if (!super.equals(obj)) {
            return false;
        }
        assert obj != null;
        AValueSetting other = (AValueSetting) obj;
        if (!Objects.equals(valueExpression, other.valueExpression)) {
            return false;
        }
        if (!Objects.equals(unavailableValueExpression, other.unavailableValueExpression)) {
            return false;
        }
        return true;
    }
}
