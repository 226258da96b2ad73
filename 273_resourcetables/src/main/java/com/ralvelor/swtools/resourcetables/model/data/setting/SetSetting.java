/*
 * Models a "set" setting, a list of selectable items, that the Simple XML framework reads from and
 * writes to XML. Each Item may carry a value that falls back to its id when absent. CustomItem
 * holds a user-entered value plus a default to reset to, a flag for whether the custom entry is in
 * use, and a "custom:" storage format. The item list is filled through addItem or by
 * deserialization, and is exposed read-only. fromReference combines a reference setting with this
 * one into a new SetSetting and verifies it only after every part is set.
 */
package com.ralvelor.swtools.resourcetables.model.data.setting;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.expression.IContext;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.resourcetables.model.data.Description;
import com.ralvelor.swtools.resourcetables.model.data.OptionsExpr;
import com.ralvelor.swtools.resourcetables.model.data.SortTarget;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Order;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.core.Commit;

/**
 * With strict set to false, XML elements and attributes that this class does not map are ignored
 * instead of failing deserialization.
 */
@Root(name = "set", strict = false)
public class SetSetting extends ASetting {

    @Root(name = "item", strict = false)
    @Order(attributes = { "id", "value", "label", "label_expr", "available", "enable" })
    public static class Item extends ABaseModel {
        // Optional attribute that stays null when the XML omits it.
        @Attribute(name = "value", required = false)
        protected @Nullable String value;

        public Item(String id, @Nullable String uiName, @Nullable String uiNameExpr, @Nullable String value,
                @Nullable Description description, @Nullable String availableCond, @Nullable String enableCond) {
            super(id, uiName, uiNameExpr, description, availableCond, enableCond, null, null);
            // An empty value is normalized to null so getValue falls back to the id; for example,
            // id "low" with value "" gives getValue() == "low".
            this.value = UtilsText.isEmpty(value) ? null : value;
        }

        // For serialization only
        @Deprecated
        protected Item() {
            // Used only by the XML framework, which then sets the fields from the element's
            // attributes.
            this("", null, null, null, null, null, null); //$NON-NLS-1$
        }

        public String getValue() {
            return value != null ? value : getId();
        }

        // Returns the string that sorting compares: the label evaluated against the context, or
        // the value. Any other target yields "", so such items compare equal.
        public String getTargetValue(SortTarget target, IContext context) {
            switch (target) {
            case LABEL:
                return getUIName(context);
            case VALUE:
                return getValue().toString();
            default:
                return ""; //$NON-NLS-1$
            }
        }

        @Override
        public String toString() {
            // A null value prints as an empty string rather than "null".
            return new StringBuilder(getClass().getSimpleName()).append(" [") //$NON-NLS-1$
                    .append(super.toString()).append(", ") //$NON-NLS-1$
                    .append("value").append("=").append(this.value == null ? "" : this.value) //$NON-NLS-1$ //$NON-NLS-2$
                    .append("]") //$NON-NLS-1$
                    .toString();
        }

        @Override
        public int hashCode() {
            final int prime = 31;
            int result = super.hashCode();
            // The value is folded into the hash so that items equal under equals, which also
            // compares value, hash alike.
            result = prime * result + Objects.hashCode(value);
            return result;
        }

        @SuppressWarnings("null")
        @Override
        public boolean equals(@Nullable Object obj) {
            if (!super.equals(obj)) {
                return false;
            }
            // obj is not null as per super.equals()
            assert obj != null;
            Item other = (Item) obj;
            if (!Objects.equals(this.value, other.value)) {
                return false;
            }
            return true;
        }
    }

    /**
     * Item whose value is typed in by the user rather than fixed in the XML, with a default it can
     * be reset to.
     */
    public static class CustomItem extends Item {

        public static class CustomItemValidationException extends RuntimeException {

            /** Serialization ID */
            private static final long serialVersionUID = 1L;

            /**
             * Create a new {@link CustomItemValidationException}.
             *
             * @param description description of the exception
             */
            public CustomItemValidationException(String description) {
                super(description);
            }

        }

        public static final String CUSTOM_ID = "custom"; //$NON-NLS-1$
        public static final String CUSTOM_LABEL = "Custom..."; //$NON-NLS-1$
        public static final String CUSTOM_DESCRIPTION = "Custom value"; //$NON-NLS-1$

        public CustomItem(String id, @Nullable String uiName, @Nullable String uiNameExpr,
                @Nullable String value, @Nullable Description description, @Nullable String availableCond,
                @Nullable String enableCond) {
            super(id, uiName, uiNameExpr, value, description, availableCond, enableCond);
            // The super constructor turned "" into null; reassigning keeps the raw argument, so a
            // CustomItem built with "" reports getValue() == "" rather than its id.
            this.value = value;
            // Kept separately from value so reset can restore it after setValue has changed the
            // current value.
            this.defaultValue = UtilsText.safeString(value);
        }

        /**
         * Restores the constructor value, puts the label back to CUSTOM_LABEL and marks the item
         * unused again, undoing setValue and setAsUsed.
         */
        public void reset() {
            this.value = this.defaultValue;
            this.setUINameString(CUSTOM_LABEL);
            this.inDefaultState = true;
        }

        /**
         * setValue does not touch this flag, so callers mark the item used themselves after
         * entering a value.
         */
        public void setAsUsed() {
            this.inDefaultState = false;
        }

        public void setAsNotUsed() {
            this.inDefaultState = true;
        }

        public boolean isInDefaultState() {
            return inDefaultState;
        }

        /**
         * Set the value for the custom setting.
         *
         * @param value the value of the custom "set" item.
         */
        public void setValue(String value) {
            // The label is set to the entered text so the selection displays what the user typed.
            super.value = value;
            this.setUINameString(value);
        }

        @SuppressWarnings("null")
        @Override
        public @Nullable String getUINameString() {
            // Wraps the base label with UtilsText.safeString.
            return UtilsText.safeString(super.getUINameString());
        }

        public static final String PREFIX = "custom:"; //$NON-NLS-1$

        /**
         * @return formatted string which represents the selection of custom option for storage.
         */
        public String getStorableFormat() {
            // Prefixes the current value, so value "42" is stored as "custom:42".
            return getStorableFormat(getValue());
        }

        /**
         * @return formatted string which represents the selection of custom option for storage.
         */
        public static String getStorableFormat(String value) {
            return PREFIX + value;
        }

        /**
         * Parse the given storage string and return the custom value. If the given string does not
         * contain a custom entry an empty string is returned.
         *
         * @param storableString the string representing a {@link CustomItem} in the storage.
         * @return the value of the {@link CustomItem}
         */
        public static String parseValueFromStorableString(String storableString) {
            // Inverse of getStorableFormat: "custom:42" gives "42", while "other" gives "". A
            // stored "custom:" also gives "", which cannot be told apart from a non-custom string.
            if (storableString.startsWith(PREFIX)) {
                return UtilsText.safeString(storableString.substring(PREFIX.length()));
            }
            return ""; //$NON-NLS-1$
        }

        @SuppressWarnings("null")
        @Override
        public boolean equals(@Nullable Object obj) {
            // Besides the Item fields, two custom items must share their default value and in-use
            // state; the same current value in a different state is not equal.
            if (!super.equals(obj)) {
                return false;
            }
            if (obj == null) {
                return false;
            }
            CustomItem other = (CustomItem) obj;
            if (!Objects.equals(this.defaultValue, other.defaultValue)) {
                return false;
            }
            if (this.inDefaultState != other.inDefaultState) {
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            final int prime = 31;
            int result = super.hashCode();
            result = prime * result + Objects.hashCode(this.defaultValue);
            // The hash adds the same two fields as equals, keeping the two methods consistent.
            result = prime * result + Boolean.hashCode(this.inDefaultState);
            return result;
        }

        /**
         * Whether the custom item is in its default state.
         */
        private boolean inDefaultState = true; // "custom" is selected by default

        /**
         * The default value of the give custom setting.
         */
        private String defaultValue = ""; //$NON-NLS-1$
    }

    /**
     * Inline means each "item" element sits directly under the "set" element, with no wrapping
     * list element.
     */
    @ElementList(inline = true)
    protected List<Item> items = new ArrayList<>();

    public SetSetting(String id, @Nullable String uiName, @Nullable String uiNameExpr, @Nullable Description description,
            @Nullable String availableCond, @Nullable String enableCond, @Nullable String publicCond,
            @Nullable String options, @Nullable OptionsExpr optionsExpression) {
        super(id, uiName, uiNameExpr, description, availableCond, enableCond, publicCond, options, optionsExpression);
    }

    // For serialization only
    @Deprecated
    protected SetSetting() {
        this("", null, null, null, null, null, null, null, null); //$NON-NLS-1$
    }

    /**
     * Duplicate ids are accepted; getItem then finds only the first of them.
     */
    public boolean addItem(Item item) {
        return this.items.add(item);
    }

    public List<Item> getItems() {
        // Callers get a read-only view; changes go through addItem.
        return CollectionsUtils.unmodifiableList(this.items);
    }

    /**
     * Linear scan in list order that returns the first item whose id matches, or null when none
     * does.
     */
    public @Nullable Item getItem(String itemId) {
        for (Item item : items) {
            if (itemId.equals(item.getId())) {
                return item;
            }
        }
        return null;
    }

    @Override
    public String toString() {
        // Only the first three items are printed, which keeps the output short for large sets.
        return new StringBuilder(getClass().getSimpleName()).append(" [") //$NON-NLS-1$
                .append(super.toString()).append(", ") //$NON-NLS-1$
                .append("items").append("(fst ").append(3).append(")")
                .append("=").append(CollectionsUtils.firstN(this.items, 3)) //$NON-NLS-1$
                .append("]") //$NON-NLS-1$
                .toString();
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = super.hashCode();
        // The list hash depends on item order, matching equals, which compares the lists element
        // by element in order.
        result = prime * result + items.hashCode();
        return result;
    }

    @SuppressWarnings("null")
    @Override
    public boolean equals(@Nullable Object obj) {
        if (!super.equals(obj)) {
            return false;
        }

        // obj is not null as per super.equals()
        assert obj != null;
        SetSetting other = (SetSetting) obj;
        if (!items.equals(other.items)) {
            return false;
        }
        return true;
    }

    /**
     * The result takes the reference's id, the UI names picked by IUIName.getUiNames, and the AND
     * of each condition pair. Description, options map and validations are merged from both, while
     * the options string and expression are left null.
     */
    @Override
    public SetSetting fromReference(ReferenceSetting ref) {
        // Create the object
        SetSetting s = new SetSetting(ref.getId(),
                IUIName.getUiNames(ref, this).getFirst(), IUIName.getUiNames(ref, this).getSecond(),
                this.getDescription(ref.getDescription()),
                andConditions(ref.getAvailableExprString(), getAvailableExprString()),
                andConditions(ref.getEnableExprString(), getEnableExprString()),
                andConditions(ref.getPublicCondition(), getPublicCondition()),
                null, null);
        // Copy options
        s.setOptionsMap(createOptionsMap(this.getOptionsMap(), ref.getOptionsMap()));
        // Copy items
        s.items = new ArrayList<>(this.items);
        // Copy validation cases
        s.setValidation(mergeValidations(ref.getValidation(), getValidation()));
        // Migrations come from the reference alone; this setting's own migrations are not carried
        // over.
        s.setMigrations(ref.getMigrations());
        // Assigns come from both, with the reference's listed first.
        s.setAssigns(CollectionsUtils.mergeToList(ref.getAssigns(), this.getAssigns()));
        // verify runs only after options, items, validations and assigns are all set.
        s.verify();
        return s;
    }

    @Override
    @Commit
    public void commit() {
        // The XML framework calls this method after it has filled the fields; it delegates to the
        // base class.
        super.commit();
    }

    @Override
    public @NonNull String getTypeName() {
        // Matches the "set" root element name used for XML serialization.
        return "set"; //$NON-NLS-1$
    }
}
