package com.ralvelor.swtools.resourcetables.model.data.setting;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.expression.Expression;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.resourcetables.model.data.Description;
import com.ralvelor.swtools.resourcetables.model.data.OptionsExpr;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Order;
import org.simpleframework.xml.Root;

/**
 * A button setting. An on-click expression can be attached.
 */
@ Root(name = "button", strict = false)
@ Order(elements = "description", attributes = {
        "id",
        "label",
        "value",
        "on_click",
        "label_expr",
        "available",
        "public",
        "enable",
        "options"
        })
public class ButtonSetting extends AValueSetting
{

    @ Attribute(name = "on_click")
    private String onClickValue;

    /**
     * Required by framework. No need to call directly.
     */
    @ Deprecated
    public ButtonSetting()
    {
        // The framework fills id, value and on_click from XML afterwards. on_click is a required
        // attribute, so every button read from XML carries one.
        this("", null, null, null, "", "", null,  null, null, null, null);
    }

    /**
     * Creates a new instance of a ButtonSetting.
     * 
     * @param id the setting id
     * @param uiName the UI name
     * @param uiNameExpr the expression remapper's expression from the UI name to be stored.
     * @param description the Description memento
     * @param value the value
     * @param onClickValue the on-click expression string
     * @param availableCond the condition for being available
     * @param enableCond the condition for being enabled
     * @param publicCond the condition for being a public setting
     * @param options that options list of this setting
     * @param optionsExpr the expression remapper's expression from the option to be stored
     */
    public ButtonSetting(final String id, final @Nullable String uiName, final @Nullable String uiNameExpr, //
            final @Nullable Description description, final String value, final String onClickValue, //
            final @Nullable String availableCond, final @Nullable String enableCond, //
            final @Nullable String publicCond, final @Nullable String options, //
            final @Nullable OptionsExpr optionsExpr)
    {
        super(id, uiName, uiNameExpr, description, value, null, availableCond, enableCond, publicCond, options, optionsExpr);

        this.onClickValue = onClickValue;
    }

    /**
     * @return the onClickValue
     */
    public String getOnClickValue()
    {
        return this.onClickValue;
    }

    // The on-click string is not included in this text.
    @ Override
    public String toString()
    {
        // @formatter:off
        return getClass().getSimpleName() + " [" + super.toString()
                + "]";
        // @formatter:on
    }

    @ Override
    public @NonNull ISetting fromReference(final @NonNull ReferenceSetting ref)
    {
        // The copy keeps the prototype's value expression and on-click string. Labels,
        // description, conditions, options, validation, migrations and assigns are the parts that
        // come from the reference.
        final ButtonSetting buttonSetting = new ButtonSetting(ref.getId(), //
                IUIName.getUiNames(ref, this).getFirst(), //
                IUIName.getUiNames(ref, this).getSecond(), //
                this.getDescription(ref.getDescription()), //
                this.getValueExpression(), this.onClickValue, //
                andConditions(ref.getAvailableExprString(), this.getAvailableExprString()), //
                andConditions(ref.getEnableExprString(), this.getEnableExprString()), //
                andConditions(ref.getPublicCondition(), this.getPublicCondition()), //
                null, null);
        // Options go to the constructor as null and are set here from the merge of the prototype's
        // and the reference's maps.
        buttonSetting.setOptionsMap(createOptionsMap(this.getOptionsMap(), ref.getOptionsMap()));
        buttonSetting.setValidation(mergeValidations(ref.getValidation(), this.getValidation()));
        buttonSetting.setMigrations(ref.getMigrations());
        // verify() runs before the merged assigns are set, and the reference's assigns come first
        // in that list.
        buttonSetting.verify();
        buttonSetting.setAssigns(CollectionsUtils.mergeToList(ref.getAssigns(), this.getAssigns()));
        return buttonSetting;
    }

    /**
     * Creates the on-click expression without throwing on invalid input.
     * 
     * @return a new expression set in the (nullable) attribute {@link #onClickValue} or {@code null}
     */
    public @Nullable Expression createOnClickExpression()
    {
        // A new expression is parsed on every call. Invalid text yields null instead of an
        // exception.
        return Expression.tryCreate(this.onClickValue);
    }

    @ Override
    public @NonNull String getTypeName()
    {
        return "button";
    }
}
