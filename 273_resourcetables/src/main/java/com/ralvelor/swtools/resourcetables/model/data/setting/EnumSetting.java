/*
 * Maps the enum XML element to a SetSetting that also records a from structure name and an
 * optional from_source. The constructor turns a null or empty source into null. fromReference
 * copies this setting's structure, source and items into a new setting under the reference's id.
 * It combines names, conditions, options, validations and assigns with the reference, takes the
 * reference's migrations, and then verifies the result.
 */
package com.ralvelor.swtools.resourcetables.model.data.setting;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.resourcetables.model.data.Description;
import com.ralvelor.swtools.resourcetables.model.data.OptionsExpr;

import java.util.Collection;
import java.util.Objects;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

@Root(name = "enum", strict = false)
public class EnumSetting extends SetSetting {

    // TODO what if source is redefined

    @Attribute(name = "from", required = false)
    private String cStructure = "";

    /**
     * Because the constructor stores null for null or empty text, an instance built through it
     * holds either null or a non-empty source.
     */
    @Attribute(name = "from_source", required = false)
    private @Nullable String source = "";

    public EnumSetting(final String pId, final @Nullable String pName, final @Nullable String pNameExpr,
            final @Nullable Description pDescription, final String pStructure, final @Nullable String pSource,
            final @Nullable String pAvailableCond, final @Nullable String pEnableCond,
            final @Nullable String pPublicCond, final @Nullable String pOptions, final @Nullable OptionsExpr pOptionsExpr) {
        super(pId, pName, pNameExpr, pDescription, pAvailableCond, pEnableCond, pPublicCond, pOptions, pOptionsExpr);
        // Normalising empty to null means a setting built with "" and one built with null compare
        // equal.
        source = UtilsText.isEmpty(pSource) ? null : pSource;
        cStructure = pStructure;
    }

    @Deprecated
    protected EnumSetting() {
        this("", null, null, null, "", null, null, null, null, null, null);
    }

    public String getCStructure() {
        return cStructure;
    }

    public @Nullable String getSource() {
        return source;
    }

    @Override
    public String toString() {
        // from_source goes through UtilsText.safeString because source may be null.
        return getClass().getSimpleName() + " [" + super.toString() + "," + " " + "from" + "=" + getCStructure() + "," + " "
                + "from_source" + "=" + UtilsText.safeString(getSource()) + "]";
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = super.hashCode();
        // cStructure is hashed without a null guard, so it must be set; source uses
        // Objects.hashCode because it may be null.
        result = prime * result + cStructure.hashCode();
        result = prime * result + Objects.hashCode(source);
        return result;
    }

    @Override
    public boolean equals(final @Nullable Object obj) {

        // Null is rejected before super.equals; the cast below relies on super.equals having
        // refused objects of other classes.
        if (obj == null) {
            return false;
        }

        if (!super.equals(obj)) {
            return false;
        }
        EnumSetting other = (EnumSetting) obj;

        if (!cStructure.equals(other.cStructure)) {
            return false;
        }
        return Objects.equals(source, other.source);
    }

    @Override
    public EnumSetting fromReference(final ReferenceSetting pRef) {
        // TODO why is source taken from setting?
        EnumSetting result = new EnumSetting(pRef.getId(), IUIName.getUiNames(pRef, this).getFirst(),
                IUIName.getUiNames(pRef, this).getSecond(), getDescription(pRef.getDescription()), cStructure, source,
                andConditions(pRef.getAvailableExprString(), getAvailableExprString()),
                andConditions(pRef.getEnableExprString(), getEnableExprString()),
                andConditions(pRef.getPublicCondition(), getPublicCondition()), null, null);
        result.setOptionsMap(createOptionsMap(getOptionsMap(), pRef.getOptionsMap()));
        // items is assigned by reference, so the new setting shares this setting's items object.
        result.items = items;
        result.setValidation(mergeValidations(pRef.getValidation(), getValidation()));
        // Migrations come from the reference alone.
        result.setMigrations(pRef.getMigrations());
        result.setAssigns(CollectionsUtils.mergeToList(new Collection[] { pRef.getAssigns(), getAssigns() }));
        result.verify();
        return result;
    }

    @Override
    public @NonNull String getTypeName() {
        return "enum";
    }
}
