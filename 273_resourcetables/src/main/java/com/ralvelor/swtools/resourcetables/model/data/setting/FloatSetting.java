/*
 * Models an XML "float" setting with min and max expressions from AMinMaxSetting and a precision
 * type. The Simple XML annotations map it to and from the element, and the precision is written as
 * the "type" attribute. fromReference merges a ReferenceSetting with this setting into a new
 * FloatSetting. The reference supplies the id and the migrations, this setting supplies the
 * precision and the bounds, and conditions, options, assigns and validation are combined from both
 * before verify runs.
 */
package com.ralvelor.swtools.resourcetables.model.data.setting;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.resourcetables.model.data.Description;
import com.ralvelor.swtools.resourcetables.model.data.OptionsExpr;

import java.util.Collection;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Order;
import org.simpleframework.xml.Root;

@SuppressWarnings("javadoc")
@Root(name = "float", strict = false)
@Order(attributes = { "id", "label", "label_expr", "available", "public", "enable", "options", "min_expr", "max_expr" })
public class FloatSetting extends AMinMaxSetting {

    // Each precision carries a count of significant decimal digits. The values 6, 15 and 33 match
    // the decimal digits reliably held by IEEE 754 binary32, binary64 and binary128.
    public enum Type {

        single_precision(6), double_precision(15), quadruple_precision(33),;

        private int significantDigits;

        Type(final int pSignificantDigits) {
            significantDigits = pSignificantDigits;
        }

        public int getSignificantDigits() {
            return significantDigits;
        }

    }

    // Simple XML writes the enum constant's name, for example type="double_precision". It must not
    // be null, because hashCode calls type.hashCode().
    @Attribute(name = "type")
    private Type type;

    public FloatSetting(final String pId, final @Nullable String pName, final @Nullable String pNameExpr,
            final @Nullable Description pDescription, final Type pType, final @Nullable String pAvailableCond,
            final @Nullable String pEnableCond, final @Nullable String pPublicCond, final @Nullable String pOptions,
            final @Nullable OptionsExpr pOptionsExpr, final @Nullable String pMin, final @Nullable String pMax) {
        super(pId, pName, pNameExpr, pDescription, pAvailableCond, pEnableCond, pPublicCond, pOptions, pOptionsExpr, pMin,
                pMax);
        type = pType;
    }

    @Deprecated
    protected FloatSetting() {
        // Falls back to single_precision so that the type field is never null before
        // deserialization fills it.
        this("", null, null, null, Type.single_precision, null, null, null, null, null, null, null);
    }

    public Type getType() {
        return type;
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
        FloatSetting other = (FloatSetting) obj;

        // The enum constants are singletons, so identity comparison is enough.
        if (type != other.type) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + " [" + super.toString() + ", " + "type" + "=" + getType() + "]";
    }

    @Override
    public FloatSetting fromReference(final ReferenceSetting pRef) {
        FloatSetting floatSetting = new FloatSetting(pRef.getId(), IUIName.getUiNames(pRef, this).getFirst(),
                IUIName.getUiNames(pRef, this).getSecond(), getDescription(pRef.getDescription()), type,
                andConditions(pRef.getAvailableExprString(), getAvailableExprString()),
                andConditions(pRef.getEnableExprString(), getEnableExprString()),
                andConditions(pRef.getPublicCondition(), getPublicCondition()), null, null, getMinValueString(),
                getMaxValueString());
        floatSetting.setOptionsMap(createOptionsMap(getOptionsMap(), pRef.getOptionsMap()));
        // The reference's assigns are passed first and this setting's second, so mergeToList
        // receives them in that order.
        floatSetting.setAssigns(CollectionsUtils.mergeToList(new Collection[] { pRef.getAssigns(), getAssigns() }));
        floatSetting.setValidation(mergeValidations(pRef.getValidation(), getValidation()));
        // Migrations come only from the reference, and this setting's own migrations are not
        // carried over.
        floatSetting.setMigrations(pRef.getMigrations());
        // verify runs after every setter so that it sees the fully merged setting.
        floatSetting.verify();
        return floatSetting;
    }

    @Override
    public @NonNull String getTypeName() {
        return "float";
    }
}
