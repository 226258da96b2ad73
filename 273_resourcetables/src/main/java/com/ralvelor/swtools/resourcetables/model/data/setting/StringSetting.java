/*
 * Models a free-text setting with an optional validation expression read from the XML attribute
 * validation_expr. setValidationExprString keeps the string form and the parsed Expression in
 * step; both the constructor and the XML reader go through it. fromReference builds a copy merged
 * with a ReferenceSetting and keeps this setting's validation expression.
 */
package com.ralvelor.swtools.resourcetables.model.data.setting;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.expression.Expression;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.resourcetables.model.data.Description;
import com.ralvelor.swtools.resourcetables.model.data.OptionsExpr;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

@Root(name = "string", strict = false)
public class StringSetting extends ASetting {

    public StringSetting(String id, @Nullable String uiName, @Nullable String uiNameExpr,
            @Nullable Description description, @Nullable String availableCond, @Nullable String enableCond,
            @Nullable String publicCond, @Nullable String options, @Nullable OptionsExpr optionsExpression,
            @Nullable String validationExpressionString) {
        super(id, uiName, uiNameExpr, description, availableCond, enableCond, publicCond, options, optionsExpression);

        // null becomes "", so no expression is parsed and getValidationExpression returns null.
        setValidationExprString(UtilsText.safeString(validationExpressionString));
    }

    // For serialization only
    @Deprecated
    protected StringSetting() {

    }

    /**
     * Simple XML uses this setter and the matching getter for the attribute. The string is stored
     * before parsing, so it stays set even if parsing fails. An empty string clears the parsed
     * expression. Any parse error is rethrown as IllegalArgumentException with the setting id and
     * the error's message.
     */
    @Attribute(name = "validation_expr", required = false)
    public void setValidationExprString(String validationExprString) {
        this.validationExprString = validationExprString;
        try {
            this.validationExpr = UtilsText.isEmpty(validationExprString) ? null : Expression.create(validationExprString);
        } catch (Exception e) {
            throw new IllegalArgumentException("Validation condition of string setting \"" //$NON-NLS-1$
                    + getId() + "\" caused exception: " + e.getLocalizedMessage()); //$NON-NLS-1$
        }
    }

    public @Nullable Expression getValidationExpression() {
        // null when no validation text is set.
        return this.validationExpr;
    }

    @Attribute(name = "validation_expr", required = false)
    public String getValidationExprString() {
        // The serialization constructor never calls the setter, so the field can be null until the
        // XML sets it; "" is returned in that case.
        if (this.validationExprString != null) {
            return this.validationExprString;
        }
        return ""; //$NON-NLS-1$
    }

    @Override
    public String toString() {
        return new StringBuilder(getClass().getSimpleName()).append(" [") //$NON-NLS-1$
                .append(super.toString()).append("]") //$NON-NLS-1$
                .toString();
    }

    @Override
    public StringSetting fromReference(ReferenceSetting ref) {
        final CollectionsUtils.Pair<@Nullable String, @Nullable String> uiNames = IUIName.getUiNames(ref, this);

        // Labels, description and conditions combine the reference with this setting; the
        // validation text always comes from this setting.
        StringSetting stringSetting = new StringSetting(ref.getId(),
                uiNames.getFirst(), uiNames.getSecond(),
                this.getDescription(ref.getDescription()),
                andConditions(ref.getAvailableExprString(), getAvailableExprString()),
                andConditions(ref.getEnableExprString(), getEnableExprString()),
                andConditions(ref.getPublicCondition(), getPublicCondition()),
                null,
                null,
                getValidationExprString());

        // Copy options
        stringSetting.setOptionsMap(createOptionsMap(this.getOptionsMap(), ref.getOptionsMap()));
        // Copy validation cases
        stringSetting.setValidation(mergeValidations(ref.getValidation(), getValidation()));
        stringSetting.setMigrations(ref.getMigrations());
        // The copy gets the assigns of both the reference and this setting, merged into one list.
        stringSetting.setAssigns(CollectionsUtils.mergeToList(ref.getAssigns(), this.getAssigns()));
        // Checks the copy only after every part has been set.
        stringSetting.verify();
        return stringSetting;
    }

    @Override
    public @NonNull String getTypeName() {
        // Matches the @Root element name "string".
        return "string"; //$NON-NLS-1$
    }

    @Nullable
    private Expression validationExpr;

    @Nullable
    private String validationExprString = null;

}
