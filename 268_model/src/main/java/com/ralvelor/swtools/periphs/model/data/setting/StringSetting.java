/*
 * Describes a string-valued setting that may carry a validation expression kept as a parsed
 * Expression. The expression is read from and written back to the XML attribute validation_expr
 * through a matching setter and getter pair. fromReference combines a reference with this setting
 * to build a new one.
 */
package com.ralvelor.swtools.periphs.model.data.setting;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.expression.Expression;
import com.ralvelor.swtools.common.utils.expression.FormatOptions;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.periphs.model.data.OptionsExpr;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

/**
 * {@link ASetting} string implementation.
 *
 */
@Root(name = "string", strict = false)
public class StringSetting extends ASetting {
    @Nullable
    private Expression validationExpr;
    
    /**
     * The validation string goes through UtilsText.safeString before reaching the setter, which is
     * declared non-null, while the constructor accepts null.
     */
    public StringSetting( @NonNull String id,
    			   @Nullable String uiName,
    			   @Nullable String description,
                   @Nullable String availableCond,
                   @Nullable String enableCond,
                   @Nullable String publicCond,
                   @Nullable String options,
                   @Nullable OptionsExpr optionsExpression,
                   @Nullable String validationExpressionString )
    {
        super(id, uiName, description, availableCond, enableCond, publicCond, options, optionsExpression);
        setValidationExprString(UtilsText.safeString(validationExpressionString));
    }
    
    /**
     * No-argument form for reflective creation during XML reading; validationExpr stays null until
     * the attribute setter runs.
     */
    @SuppressWarnings("unused")
    @Deprecated
    protected StringSetting() {}
    
    /**
     * Shares its attribute name with getValidationExprString, so the two act as one serialized
     * property.
     */
    @Attribute(name = "validation_expr", required = false)
    public void setValidationExprString(@NonNull String validationExprString) {
        validationExpr = Expression.tryCreate(validationExprString);
    }
    
    @Nullable
    public Expression getValidationExpression() {
        return validationExpr;
    }

    @Attribute(name = "validation_expr", required = false)
    @NonNull
    public String getValidationExprString() {
        if (validationExpr != null) {
            // Formats the parsed expression back to text, so reading and then writing keeps the
            // attribute.
            return validationExpr.formatOutput(FormatOptions.DEFAULT);
        }
        // Written as an empty string when no expression is held.
        return "";
    }
    
    @Override
    public String toString() {
        return getClass().getSimpleName() + " [" + super.toString() + "]";
    }

    @Override
    public StringSetting fromReference(@NonNull ReferenceSetting ref) {
        // The copy starts with this setting's validation expression. The merged validation is
        // carried over as well.
        StringSetting stringSetting = new StringSetting(
                ref.getId(), ref.getUIName(), getDescription(ref.getDescription()),
                andConditions(ref.getConditionString(), getConditionString()),
                andConditions(ref.getEnableCondition(), getEnableCondition()),
                andConditions(ref.getPublicCondition(), getPublicCondition()),
                mergeOptions(ref.getOptions(), getOptions()),
                mergeOptionExpr(ref.getOptionsExpression(), getOptionsExpression()),
                getValidationExprString());
        // Validation is set after construction because the constructor takes no validation
        // argument.
        stringSetting.setValidation(mergeValidations(ref.getValidation(), getValidation()));
        return stringSetting;
    }
}
