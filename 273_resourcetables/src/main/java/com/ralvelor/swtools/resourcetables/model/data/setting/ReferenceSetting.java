package com.ralvelor.swtools.resourcetables.model.data.setting;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.resourcetables.model.data.Description;
import com.ralvelor.swtools.resourcetables.model.data.OptionsExpr;

import java.util.Objects;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Order;
import org.simpleframework.xml.Root;

/**
 * The {@linkplain ReferenceSetting} is a reference to an existing other Setting that is
 * then parsed to a specific setting element.
 */
@Root(name = "reference", strict=false)
@Order(attributes = {"id", "label", "label_expr","available", "public", "enable", "options", "config_set_id", "component_id"})
public final class ReferenceSetting extends ASetting
{
    /** The referenced configuration set id. **/
    @Attribute(name = "config_set_id", required=false)
    @Nullable
    private String configSetRefID;

    /** The referenced component id. **/
    @Attribute(name = "component_id", required=false)
    @Nullable
    private String componentRefID;

    /**
     * The id of the referenced setting / a setting that is being referenced
     */
    @Attribute(name = "type")
    private String referenceTypeID;

    /**
     * Creates a new {@link ReferenceSetting} or derived instance of it.
     *
     * @param id             Of the setting.
     * @param uiName             Literal UI name.
     * @param uiNameExpr         Expression to calculate a UI name (alternative to the literal UI name).
     * @param description    A short description to depict the setting's intentions and hints to possible values.
     * @param refTypeID      The id of the referenced setting / setting that is being referenced.
     * @param confSetID      The id of the referenced configuration set.
     * @param compID         The id of the referenced component.
     * @param availableCond  Boolean expression that determines the "Available" state for the related {@code ASetting}.
     *                       Use {@code null} if the setting is always available.
     * @param enableCond     Boolean expression that determines the "Enabled" state for the related {@code ASetting}.
     *                       Use {@code null} if the setting is always enabled.
     * @param publicCond     Boolean expression that determines the "Public" state for the related {@code ASetting}.
     *                       Use {@code null} if the setting is always public.
     * @param options        CSV list of options which are attached to the {@code ValueSetting}.
     * @param optionsExpr    The options values that are associated to the Options. Can also be an expression evaluating
     *                       to {@code options}.
     */
    public ReferenceSetting(String id, @Nullable String uiName, @Nullable String uiNameExpr,
                            @Nullable Description description, String refTypeID,
                            @Nullable String confSetID, @Nullable String compID,
                            @Nullable String availableCond, @Nullable String enableCond, @Nullable String publicCond, @Nullable String options,
                            @Nullable OptionsExpr optionsExpr)
    {
        // Stores the target ids as given. Leaving both config set and component empty makes this a
        // relative reference, see isRelative.
        super(id, uiName, uiNameExpr, description, availableCond, enableCond, publicCond, options, optionsExpr);
        referenceTypeID = refTypeID;
        configSetRefID = confSetID;
        componentRefID = compID;
    }

    // Serializer-only constructor: empty id and type id, no config set or component.
    @Deprecated
    protected ReferenceSetting()
    {
        this("", null, null,
                null, "", null, null,
                null, null, null,
                null, null);
    }

    /**
     * Getter for the id of the {@code configSetRefID} of this {@link ReferenceSetting}.
     *
     * @return The id of the referenced configuration set.
     */
    @Nullable
    public String getConfigSetRefID()
    {
        return configSetRefID;
    }

    /**
     * Getter for the id of the {@code componentRefID} of this {@link ReferenceSetting}.
     *
     * @return The id of the referenced component.
     */
    @Nullable
    public String getComponentRefID()
    {
        return componentRefID;
    }

    /**
     * Getter for the id of the {@code referenceTypeID} of this {@link ReferenceSetting}.
     *
     * @return The id of the {@code referenceTypeID}.
     */
    public String getReferenceID()
    {
        return referenceTypeID;
    }
    /**
     * Returns whether the reference is local or not
     * @return {@code true} if both the configuration set and the component reference are omitted
     */
    public boolean isRelative()
    {
        // Relative only when both ids are empty. A reference carrying just one of them, for
        // example only component_id, is not relative.
        if(UtilsText.isEmpty(componentRefID) && UtilsText.isEmpty(configSetRefID))
        {
            return true;
        }
        return false;
    }

    @Override
    public String toString()
    {
        return getClass().getSimpleName() + " " + "[" + super.toString() + ", " + "type" + "=" + getReferenceID()+ ", "+  "component_id" + "=" + UtilsText.safeString(getComponentRefID())  + ", "  + "config_set_id" + "=" +  UtilsText.safeString(getConfigSetRefID()) + "]";
    }

    // Adds both target ids and the type id to the parent hash; these are the same fields that
    // equals compares. The nullable ids go through Objects.hashCode.
    @Override
    public int hashCode()
    {
        int result = super.hashCode();
        result = 31 * result + Objects.hashCode(componentRefID);
        result = 31 * result + Objects.hashCode(configSetRefID);
        result = 31 * result + referenceTypeID.hashCode();
        return result;
    }
    @Override
    public boolean equals(@Nullable Object obj)
    {
        if (!super.equals(obj))
        {
            return false;
        }
        // Records that obj is non-null once super.equals has accepted it; the assert is checked
        // only when assertions are enabled.
        assert obj != null;
        ReferenceSetting other = (ReferenceSetting) obj;
        if (!Objects.equals(componentRefID, other.componentRefID))
        {
            return false;
        }
        if (!Objects.equals(configSetRefID, other.configSetRefID))
        {
            return false;
        }
        if (!referenceTypeID.equals(other.referenceTypeID))
        {
            return false;
        }

        return true;
    }


    // Copy under the reference's id that keeps this setting's target: type, config set and
    // component. UI names come from the reference if it sets either one. Conditions of both are
    // joined with andConditions. Migrations come only from the reference.
    @Override
    public ReferenceSetting fromReference(ReferenceSetting referenceSetting)
    {
        ReferenceSetting newReferenceSetting = new ReferenceSetting(referenceSetting.getId(),
                IUIName.getUiNames(referenceSetting,this).getFirst(),
                IUIName.getUiNames(referenceSetting,this).getSecond(),
                getDescription(referenceSetting.getDescription()),
                referenceTypeID,
                configSetRefID, componentRefID,
                andConditions(referenceSetting.getAvailableExprString(), getAvailableExprString()),
                andConditions(referenceSetting.getEnableExprString(),getEnableExprString()),
                andConditions(referenceSetting.getPublicCondition(), getPublicCondition()),
                null,
                null
        );

        newReferenceSetting.setOptionsMap(createOptionsMap(this.getOptionsMap(), referenceSetting.getOptionsMap()));
        newReferenceSetting.setValidation(mergeValidations(referenceSetting.getValidation(), getValidation()));
        newReferenceSetting.setMigrations(referenceSetting.getMigrations());
        newReferenceSetting.setAssigns(CollectionsUtils.mergeToList(referenceSetting.getAssigns(), getAssigns()));
        // verify runs on the complete copy, after assigns are merged.
        newReferenceSetting.verify();

        return newReferenceSetting;
    }

  @Override
  public @NonNull String getTypeName()
  {
    return "reference";
  }
}
