/*
 * Models a "bool" setting that adds no fields of its own to ASetting and only supplies its type
 * name and its derivation from a reference. fromReference() starts a new BoolSetting from the
 * reference's ID, labels and description and ANDs the conditions of both sides. It then merges
 * options and validations, takes migrations from the reference, verifies the result and appends
 * assigns.
 */
package com.ralvelor.swtools.resourcetables.model.data.setting;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.resourcetables.model.data.Description;
import com.ralvelor.swtools.resourcetables.model.data.OptionsExpr;

import org.simpleframework.xml.Root;

/**
 * A setting of the type "bool".
 */
@ Root(name = "bool", strict = false)
public class BoolSetting extends ASetting
{

    /**
     * creates a new instance of a BoolSetting
     */
    public BoolSetting(final String id, final @Nullable String uiName, final @Nullable String uiNameExpr, //
            final @Nullable Description description, final @Nullable String available, //
            final @Nullable String enable, final @Nullable String publicCondition, //
            final @Nullable String options, final @Nullable OptionsExpr optionsExpr)
    {
        super(id, uiName, uiNameExpr, description, available, enable, publicCondition, options, optionsExpr);
    }

    /**
     * creates a new instance of a BoolSetting, required by framework
     */
    @ SuppressWarnings("unused")
    @ Deprecated
    protected BoolSetting()
    {}

    @ Override
    public String toString()
    {
        // @formatter:off
        return getClass().getSimpleName() + " [" + super.toString()
                + "]";
        // @formatter:on
    }

    @ Override
    public BoolSetting fromReference(final ReferenceSetting ref)
    {
        // Options are passed as null here and replaced below by a map merged from both sides.
        final BoolSetting boolSetting = new BoolSetting(ref.getId(), //
                IUIName.getUiNames(ref, this).getFirst(), //
                IUIName.getUiNames(ref, this).getSecond(), //
                this.getDescription(ref.getDescription()), //
                andConditions(ref.getAvailableExprString(), this.getAvailableExprString()), //
                andConditions(ref.getEnableExprString(), this.getEnableExprString()), //
                andConditions(ref.getPublicCondition(), this.getPublicCondition()), //
                null, null);
        boolSetting.setOptionsMap(createOptionsMap(this.getOptionsMap(), ref.getOptionsMap()));
        boolSetting.setValidation(mergeValidations(ref.getValidation(), this.getValidation()));
        // Only the reference's migrations are carried over; the prototype's migrations are
        // dropped.
        boolSetting.setMigrations(ref.getMigrations());
        // verify() runs before the assigns are set, so it checks the copy while its assigns are
        // still unmerged.
        boolSetting.verify();
        // The reference's assigns are passed first and the prototype's second into one merged
        // list.
        boolSetting.setAssigns(CollectionsUtils.mergeToList(ref.getAssigns(), this.getAssigns()));
        return boolSetting;
    }

    @ Override
    public @NonNull String getTypeName()
    {
        return "bool";
    }
}
