/*
 * Defines a setting that points to another setting by a type ID, optionally qualified by a
 * component ID and a configuration set ID. The Simple XML framework fills it from a reference
 * element. When both qualifying IDs are empty the reference counts as relative. Its own
 * fromReference builds a new reference that keeps this object's target IDs and merges ref's
 * conditions, options and validation into it.
 */
package com.ralvelor.swtools.periphs.model.data.setting;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.periphs.model.data.OptionsExpr;

import java.util.Objects;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

/**
 * {@link ASetting} reference implementation.
 *
 */
@Root(name = "reference", strict = false)
public final class ReferenceSetting extends ASetting
{
    @Attribute(name = "type")
    @NonNull
    private String referenceTypeID;
    
    /**
     * Optional qualifier, together with componentRefID; when both are empty the reference is
     * relative.
     */
    @Attribute(name = "config_set_id", required = false)
    @Nullable
    private String configSetRefID;
    
    @Attribute(name = "component_id", required = false)
    @Nullable
    private String componentRefID;
    
    public ReferenceSetting( @NonNull String id,
    				  @Nullable String uiName,
    				  @Nullable String description,
                      @NonNull String refTypeID,
                      @Nullable String confSetID,
                      @Nullable String compID,
                      @Nullable String availableCond,
                      @Nullable String enableCond,
                      @Nullable String publicCond,
                      @Nullable String options,
                      @Nullable OptionsExpr optionsExpr)
    {
        super(id, uiName, description, availableCond, enableCond, publicCond, options, optionsExpr);
        
        // The IDs are stored as given, so an empty string and null stay distinct in equals and
        // hashCode even though isRelative and toString treat them alike.
        referenceTypeID = refTypeID;
        configSetRefID = confSetID;
        componentRefID = compID;
    }
    
    /**
     * Gives the XML deserializer an instance whose annotated fields it then fills; the "" type ID
     * keeps referenceTypeID non-null until then.
     */
    @SuppressWarnings("unused")
    @Deprecated
    protected ReferenceSetting() {
        this("", null, null, "", null, null, null, null, null, null, null);
    }
    
    @Nullable
    public String getConfigSetRefID() {
        return configSetRefID;
    }
    
    @Nullable
    public String getComponentRefID() {
        return componentRefID;
    }
    
    @NonNull
    public String getReferenceID() {
        return referenceTypeID;
    }
    
    public boolean isRelative() {
        // Both qualifiers must be empty; for example, componentRefID "c1" with configSetRefID null
        // gives false, and null with "" gives true.
        return UtilsText.isEmpty(componentRefID) && UtilsText.isEmpty(configSetRefID);
    }
    
    @Override
    public String toString() {
        return getClass().getSimpleName() + " [" + super.toString() + ", " +
               "type" + "=" + referenceTypeID + ", " +
               "component_id" + "=" + (UtilsText.isEmpty(componentRefID) ? "" : componentRefID) + ", " +
               "config_set_id" + "=" + (UtilsText.isEmpty(configSetRefID) ? "" : configSetRefID) +
               "]";
    }
    
    @Override
    public int hashCode() {
        final int prime = 31;
        // Uses the same three fields that equals compares, so equal objects hash alike.
        int result = super.hashCode();
        result = prime * result + Objects.hashCode(componentRefID);
        result = prime * result + Objects.hashCode(configSetRefID);
        result = prime * result + referenceTypeID.hashCode();
        return result;
    }
    
    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        // super.equals runs before the class check, so the cast below relies on the parent
        // rejecting objects that are not settings.
        if (!super.equals(obj))
            return false;
        if (getClass() != obj.getClass())
            return false;
        ReferenceSetting other = (ReferenceSetting) obj;
        if (!Objects.equals(componentRefID, other.componentRefID))
            return false;
        if (!Objects.equals(configSetRefID, other.configSetRefID))
            return false;
        if (!referenceTypeID.equals(other.referenceTypeID))
            return false;
        return true;
    }
    
    /**
     * Creates a new {@link ReferenceSetting}
     * @param  ref referenced
     * @return     a new {@link ReferenceSetting}
     */
    @Override
    public ReferenceSetting fromReference(@NonNull ReferenceSetting ref) {
        // The new setting takes ref's id and UI name, keeps this object's type and qualifier IDs,
        // and joins each condition pair with andConditions, with ref's value as the first
        // argument.
        final ReferenceSetting referenceSetting =
                new ReferenceSetting(
                        ref.getId(), ref.getUIName(), getDescription(ref.getDescription()), referenceTypeID, configSetRefID, componentRefID,
                        andConditions(ref.getConditionString(), getConditionString()),
                        andConditions(ref.getEnableCondition(), getEnableCondition()),
                        andConditions(ref.getPublicCondition(), getPublicCondition()),
                        mergeOptions(ref.getOptions(), getOptions()),
                        mergeOptionExpr(ref.getOptionsExpression(), getOptionsExpression()));
        // Validation has no constructor parameter, so it is merged and set after construction.
        referenceSetting.setValidation( mergeValidations(ref.getValidation(), getValidation()));
    	return referenceSetting;
    }
}
