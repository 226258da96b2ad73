package com.ralvelor.swtools.periphs.model.data.setting;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.periphs.model.data.OptionsExpr;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

@Root(name = "fixme", strict = false)
public class FixmeSetting extends ASetting {

    /**
     * Simple XML treats an attribute as required by default, so an element without type fails to
     * bind.
     */
    @Attribute(name = "type")
    @NonNull
    private String type;

    public FixmeSetting(@NonNull String id, @Nullable String uiName, @Nullable String description, @NonNull String type,
            @Nullable String availableCond, @Nullable String enableCond, @Nullable String publicCond,
            @Nullable String options, @Nullable OptionsExpr optionsExpr) {
        super(id, uiName, description, availableCond, enableCond, publicCond, options, optionsExpr);
        this.type = type;
    }

    /**
     * Used when Simple XML creates the object before it sets the fields; the empty strings keep
     * the non-null fields non-null until then.
     */
    @Deprecated
    protected FixmeSetting() {
        this("", null, null, "", null, null, null, null, null);
    }

    @NonNull
    public String getType() {
        return type;
    }

    @Override
    public String toString() {
        return new StringBuilder(getClass().getSimpleName()) //
                .append(" [") //
                .append(super.toString()) //
                .append(", ") //
                .append("type") //
                .append("=") //
                .append(type) //
                .append("]") //
                .toString(); //
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        // The parent's hash is folded in first, so two settings with equal parent fields but
        // different types usually hash apart.
        int result = super.hashCode();
        result = prime * result + type.hashCode();
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!super.equals(obj)) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        FixmeSetting other = (FixmeSetting) obj;
        if (!type.equals(other.type)) {
            return false;
        }
        return true;
    }

    @Override
    public FixmeSetting fromReference(@NonNull ReferenceSetting ref) {
        // In each merge the reference's value is passed first and this setting's value second.
        FixmeSetting fixmeSetting = new FixmeSetting(ref.getId(), ref.getUIName(),
                getDescription(ref.getDescription()), getType(),
                andConditions(ref.getConditionString(), getConditionString()),
                andConditions(ref.getEnableCondition(), getEnableCondition()),
                andConditions(ref.getPublicCondition(), getPublicCondition()),
                mergeOptions(ref.getOptions(), getOptions()),
                mergeOptionExpr(ref.getOptionsExpression(), getOptionsExpression()));
        // Validation is set after the constructor because the constructor has no parameter for it.
        fixmeSetting.setValidation(mergeValidations(ref.getValidation(), getValidation()));
        return fixmeSetting;
    }

}
