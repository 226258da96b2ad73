/*
 * Describes an enum-like setting whose items come from an expression instead of a fixed list, and
 * maps it to the dynamic_enum XML element through Simple XML annotations. Each expression
 * attribute is kept as a parsed Expression. Setters parse incoming text, and getters format it
 * back with FormatOptions.DEFAULT, so reading and writing both go through the parser. The nested
 * CustomValueSupport optionally describes a value outside the items, with a default, a validation
 * expression and an availability condition evaluated against an IContext. fromReference builds a
 * new instance that combines a ReferenceSetting's id, names, conditions, options, validations and
 * assigns with this one's, then verifies it.
 */
package com.ralvelor.swtools.resourcetables.model.data.setting;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.expression.Expression;
import com.ralvelor.swtools.common.utils.expression.FormatOptions;
import com.ralvelor.swtools.common.utils.expression.IContext;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.resourcetables.model.data.Description;
import com.ralvelor.swtools.resourcetables.model.data.OptionsExpr;

import java.util.Collection;
import java.util.Objects;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Order;
import org.simpleframework.xml.Root;

/**
 * Order fixes the attribute order on write, and strict = false lets reading skip XML content that
 * is not mapped here.
 */
@SuppressWarnings("javadoc")
@Root(name = "dynamic_enum", strict = false)
@Order(attributes = { "id", "label", "label_expr", "available", "enable", "options", "public", "items" })
public class DynamicEnumSetting extends ASetting {

    // Optional child element; on read, validation_expr and default are required, while
    // default_expr and available are optional.
    @Root(name = "custom_value_support", strict = false)
    @Order(attributes = { "default", "default_expr", "validation_expr", "available" })
    public static class CustomValueSupport {

        // A parse failure is rethrown as IllegalArgumentException carrying only the message text,
        // so the original exception is not attached as a cause.
        @Attribute(name = "validation_expr", required = true)
        public void setValidationExprString(final String pValidationExprString) {
            try {
                validationExpr = Expression.create(pValidationExprString);
            } catch (Exception e) {
                throw new IllegalArgumentException(
                        "Validation condition of custom value support caused exception: " + e.getLocalizedMessage());
            }
        }

        // Wraps failures the same way; once set, default_expr takes precedence over the literal
        // default in getDefaultValue.
        @Attribute(name = "default_expr", required = false)
        public void setDefaultValueExprString(final String pExprString) {
            try {
                defaultValueExpression = Expression.create(pExprString);
            } catch (Exception e) {
                throw new IllegalArgumentException(
                        "Default value expression of custom value support caused exception: " + e.getLocalizedMessage());
            }
        }

        // If this is never set, isAvailable treats the custom value as available.
        @Attribute(name = "available", required = false)
        public void setAvailableExprString(final String pExprString) {
            try {
                availableExpr = Expression.create(pExprString);
            } catch (Exception e) {
                throw new IllegalArgumentException(
                        "Available condition of custom value support caused exception: " + e.getLocalizedMessage());
            }
        }

        @Attribute(name = "default", required = true)
        public void setDefaultValueString(final String pDefaultValue) {
            defaultValue = pDefaultValue;
        }

        // The literal default starts empty and is replaced by the required default attribute or by
        // the two-argument constructor.
        private String defaultValue = "";
        // The three expressions stay null until their attribute is read; validation can also be
        // set by the constructor.
        private @Nullable Expression defaultValueExpression;
        private @Nullable Expression validationExpr;
        private @Nullable Expression availableExpr;

        /**
         * @return the condition
         */
        public @Nullable Expression getValidationExpression() {
            return validationExpr;
        }

        /**
         * @return the validationExprString
         */
        @Attribute(name = "validation_expr")
        public String getValidationExprString() {
            // An unset expression is written as the empty string, not null.
            if (validationExpr != null) {
                return validationExpr.formatOutput(FormatOptions.DEFAULT);
            }
            return "";
        }

        /**
         * @return the availableExpr
         */
        @Attribute(name = "available", required = false)
        public String getAvailableExprString() {
            // Copying the field to a local lets the null check and the call use the same
            // reference.
            Expression availableExprLoc = availableExpr;

            if (availableExprLoc != null) {
                return availableExprLoc.formatOutput(FormatOptions.DEFAULT);
            }
            return "";
        }

        /**
         * @return the default value expression
         */
        @Attribute(name = "default_expr", required = false)
        public String getDefaultValueExprString() {
            Expression defaultValueExpressionLoc = defaultValueExpression;

            if (defaultValueExpressionLoc != null) {
                return defaultValueExpressionLoc.formatOutput(FormatOptions.DEFAULT);
            }
            return "";
        }

        /**
         * @return the default value
         */
        @Attribute(name = "default")
        public String getDefaultValueString() {
            return defaultValue;
        }

        /**
         * @param pContext evaluation context
         * @return the default value
         */
        public String getDefaultValue(final IContext pContext) {

            // With default_expr set, the result is that expression resolved in pContext and read
            // as a string; the literal default is returned only when there is no expression.
            if (defaultValueExpression != null) {
                return defaultValueExpression.resolve(pContext).getString();
            }
            return defaultValue;
        }

        // Resolves the available condition as a boolean in pContext; with no condition the answer
        // is true.
        public boolean isAvailable(final IContext pContext) {

            Expression availableExprLoc = availableExpr;

            if (availableExprLoc != null) {
                return availableExprLoc.resolve(pContext).getBoolean();
            }
            return true;
        }

        // Leaves every field at its initial value: an empty default and no expressions.
        @Deprecated
        public CustomValueSupport() {
        }

        // Routing the validation text through its setter makes a parse error surface as the same
        // IllegalArgumentException it would raise during reading.
        public CustomValueSupport(final String pDefaultValue, final String pValidationExpr) {
            defaultValue = pDefaultValue;
            setValidationExprString(pValidationExpr);
        }

        // Hash and equality use the same four fields, the literal default plus the three
        // expressions, so equal instances hash alike.
        @Override
        public int hashCode() {
            return Objects.hash(defaultValue, defaultValueExpression, validationExpr, availableExpr);
        }

        @Override
        public boolean equals(final @Nullable Object obj) {
            if (this == obj)
                return true;
            if (obj == null)
                return false;
            if (getClass() != obj.getClass())
                return false;
            CustomValueSupport other = (CustomValueSupport) obj;
            if (!Objects.equals(defaultValue, other.defaultValue))
                return false;
            if (!Objects.equals(defaultValueExpression, other.defaultValueExpression))
                return false;
            if (!Objects.equals(validationExpr, other.validationExpr))
                return false;
            if (!Objects.equals(availableExpr, other.availableExpr))
                return false;
            return true;
        }
    }

    // Expression that yields the enum items; it stays null until non-empty items text is given.
    private @Nullable Expression itemsExpr;

    // Optional expression for unavailable items; null when absent.
    private @Nullable Expression unavailableItemsExpr;

    /**
     * @return the item expression
     */
    public @Nullable Expression getItemsExpr() {
        return itemsExpr;
    }

    // Returns null, not the empty string, when no items expression exists, unlike the getters of
    // the nested class.
    @Attribute(required = true, name = "items")
    public @Nullable String getItemsExprString() {
        return itemsExpr != null ? itemsExpr.formatOutput(FormatOptions.DEFAULT) : null;
    }

    @Attribute(required = true, name = "items")
    public void setItemsExprString(final String pExpr) {
        // Empty text is skipped and leaves any earlier expression in place rather than clearing
        // it. A parse failure puts the setting id in the message; for id colour it reads Items
        // expression of enum "colour" caused exception: followed by the cause's message.
        if (!pExpr.isEmpty()) {
            try {
                itemsExpr = Expression.create(pExpr);
            } catch (Exception e) {
                throw new IllegalArgumentException(
                        "Items expression of enum \"" + getId() + "\" caused exception: " + e.getLocalizedMessage());
            }
        }
    }

    /**
     * @return the unavailable item expression
     */
    public @Nullable Expression getUnavailableItemsExpr() {
        return unavailableItemsExpr;
    }

    @Attribute(required = false, name = "unavailable_items")
    public @Nullable String getUnavailableItemsExprString() {
        return unavailableItemsExpr != null ? unavailableItemsExpr.formatOutput(FormatOptions.DEFAULT) : null;
    }

    @Attribute(required = false, name = "unavailable_items")
    public void setUnavailableItemsExprString(final String pExpr) {
        // Same rules as the items setter: empty text is ignored, and a failure reports the id.
        if (!pExpr.isEmpty()) {
            try {
                unavailableItemsExpr = Expression.create(pExpr);
            } catch (Exception e) {
                throw new IllegalArgumentException("Unavailable items expression of enum \"" + getId()
                        + "\" caused exception: " + e.getLocalizedMessage());
            }
        }
    }

    // Null when the XML has no custom_value_support child.
    @Element(name = "custom_value_support", required = false)
    private @Nullable CustomValueSupport customValueSupport;

    /**
     * @return the customValueSupport
     */
    public @Nullable CustomValueSupport getCustomValueSupport() {
        return customValueSupport;
    }

    @Deprecated
    protected DynamicEnumSetting() {
        // Empty id and empty items text, so itemsExpr stays null and every optional part is unset.
        this("", null, null, null, "", null, null, null, null, null, null);
    }

    public DynamicEnumSetting(final String pId, final @Nullable String pName, final @Nullable String pNameExpr,
            final @Nullable Description pDescription, final String pItemsExpr,
            final @Nullable CustomValueSupport pCustomValueSupport, final @Nullable String pAvailableCond,
            final @Nullable String pEnableCond, final @Nullable String pPublicCond, final @Nullable String pOptions,
            final @Nullable OptionsExpr pOptionsExpr) {
        super(pId, pName, pNameExpr, pDescription, pAvailableCond, pEnableCond, pPublicCond, pOptions, pOptionsExpr);
        // Empty items text leaves itemsExpr null. Unlike setItemsExprString, this goes through
        // Expression.tryCreate and wraps nothing in IllegalArgumentException.
        if (!pItemsExpr.isEmpty()) {
            itemsExpr = Expression.tryCreate(pItemsExpr);
        }
        customValueSupport = pCustomValueSupport;
    }

    @Override
    public DynamicEnumSetting fromReference(final ReferenceSetting pRef) {
        // The items expression is handed on as formatted text and parsed again by the constructor;
        // with no expression, the empty string keeps the new itemsExpr null.
        String items = itemsExpr != null ? itemsExpr.formatOutput(FormatOptions.DEFAULT) : "";

        // The id comes from the reference, and the names come from IUIName.getUiNames. Each
        // condition is the reference's condition joined with this one's by andConditions. The same
        // customValueSupport object is passed in, so both settings share it. Options are passed as
        // null here and set below.
        DynamicEnumSetting dynamicEnumSetting = new DynamicEnumSetting(pRef.getId(),
                IUIName.getUiNames(pRef, this).getFirst(), IUIName.getUiNames(pRef, this).getSecond(),
                getDescription(pRef.getDescription()), items, customValueSupport,
                andConditions(pRef.getAvailableExprString(), getAvailableExprString()),
                andConditions(pRef.getEnableExprString(), getEnableExprString()),
                andConditions(pRef.getPublicCondition(), getPublicCondition()), null, null);

        // Unavailable items are set through the setter afterwards because the constructor has no
        // parameter for them.
        final String unavailableItems = getUnavailableItemsExprString();
        if (unavailableItems != null) {
            dynamicEnumSetting.setUnavailableItemsExprString(unavailableItems);
        }
        // Options and validations are merged from both sides, and migrations come from the
        // reference only. Assigns from both sides are merged into one list, with the reference's
        // collection passed first.
        dynamicEnumSetting.setOptionsMap(createOptionsMap(getOptionsMap(), pRef.getOptionsMap()));
        dynamicEnumSetting.setValidation(mergeValidations(pRef.getValidation(), getValidation()));
        dynamicEnumSetting.setMigrations(pRef.getMigrations());
        dynamicEnumSetting.setAssigns(CollectionsUtils.mergeToList(new Collection[] { pRef.getAssigns(), getAssigns() }));
        // verify runs only after every field has been set, so it checks the merged state.
        dynamicEnumSetting.verify();
        return dynamicEnumSetting;
    }

    @Override
    public boolean equals(final @Nullable Object obj) {
        // The cast below relies on ASetting.equals having already rejected null and unlike
        // objects; the assert only states the non-null part.
        if (!super.equals(obj)) {
            return false;
        }
        assert obj != null;
        DynamicEnumSetting other = (DynamicEnumSetting) obj;

        if (!Objects.equals(itemsExpr, other.itemsExpr)) {
            return false;
        }
        if (!Objects.equals(unavailableItemsExpr, other.unavailableItemsExpr)) {
            return false;
        }
        if (!Objects.equals(customValueSupport, other.customValueSupport)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = super.hashCode();
        // Example: with a super hash of 7 and Objects.hash giving 100, the result is 31*7 + 100 =
        // 317.
        result = prime * result + Objects.hash(itemsExpr, unavailableItemsExpr, customValueSupport);
        return result;
    }

    @Override
    public @NonNull String getTypeName() {
        return "dynamic_enum";
    }
}
