package com.ralvelor.swtools.resourcetables.model.data.setting;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.resourcetables.model.data.Description;
import com.ralvelor.swtools.resourcetables.model.data.OptionsExpr;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Order;
import org.simpleframework.xml.Root;

@Root(name = "fixme", strict = false)
@Order(attributes = { "id", "label", "label_expr", "available", "enable", "public", "type" })
public class FixmeSetting extends ASetting {

    // Kept as a raw string with no set of allowed values. It must not be null, because hashCode
    // and equals call methods on it.
    @Attribute(name = "type")
    private String type;

    public FixmeSetting(final String pId, final @Nullable String pName, final @Nullable String pNameExpr,
            final @Nullable Description pDescription, final String pType, final @Nullable String pAvailableCond,
            final @Nullable String pEnableCond, final @Nullable String pPublicCond, final @Nullable String pOptions,
            final @Nullable OptionsExpr pOptionsExpr) {
        super(pId, pName, pNameExpr, pDescription, pAvailableCond, pEnableCond, pPublicCond, pOptions, pOptionsExpr);
        type = pType;
    }

    @Deprecated
    protected FixmeSetting() {
        // Passes an empty id and type and null for everything else. It is protected and deprecated
        // so that only reflective construction uses it.
        this("", null, null, null, "", null, null, null, null, null);
    }

    public String getType() {
        return type;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + " [" + super.toString() + ", " + "type" + "=" + getType() + "]";
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = super.hashCode();
        result = prime * result + type.hashCode();
        return result;
    }

    @Override
    public boolean equals(final @Nullable Object obj) {
        if (!super.equals(obj)) {
            return false;
        }
        assert obj != null;
        // The cast is reached only after super.equals has returned true for obj.
        FixmeSetting other = (FixmeSetting) obj;

        if (!type.equals(other.type)) {
            return false;
        }
        return true;
    }

    @Override
    public FixmeSetting fromReference(final ReferenceSetting pRef) {

        // The id comes from the reference and the type from this setting. The names come from
        // IUIName.getUiNames, and each condition pair is passed to andConditions with the
        // reference value first. Options and options expression start as null and are filled by
        // the next line.
        FixmeSetting fixmeSetting = new FixmeSetting(pRef.getId(), IUIName.getUiNames(pRef, this).getFirst(),
                IUIName.getUiNames(pRef, this).getSecond(), getDescription(pRef.getDescription()), getType(),
                andConditions(pRef.getAvailableExprString(), getAvailableExprString()),
                andConditions(pRef.getEnableExprString(), getEnableExprString()),
                andConditions(pRef.getPublicCondition(), getPublicCondition()), null, null);

        fixmeSetting.setOptionsMap(createOptionsMap(getOptionsMap(), pRef.getOptionsMap()));
        fixmeSetting.setValidation(mergeValidations(pRef.getValidation(), getValidation()));
        // verify runs only after the options map and validation are set, so it checks the merged
        // result.
        fixmeSetting.verify();
        return fixmeSetting;
    }

    @Override
    public @NonNull String getTypeName() {
        return "fixme";
    }
}
