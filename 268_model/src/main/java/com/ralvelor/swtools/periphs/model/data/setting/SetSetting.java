/*
 * Defines a setting whose value is chosen from a list of items, plus the item types it holds. Each
 * Item gets its value from the XML "value" attribute and falls back to its id. A CustomItem
 * carries a value the user enters and can write it out or read it back with a "custom:" prefix.
 * The Simple XML framework fills the inline item list and then calls commit, which runs verify.
 * fromReference builds a copy that shares this set's item list.
 */
package com.ralvelor.swtools.periphs.model.data.setting;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.periphs.model.data.OptionsExpr;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.core.Commit;

/**
 * {@link ASetting} set implementation.
 *
 */
@Root(name = "set", strict = false)
public class SetSetting extends ASetting
{
    /* Classes */
    /**
     * {@link ABaseModel} concrete item implementation. Represents a set's value.
     *
     */
    @Root(name = "item", strict = false)
    public static class Item extends ABaseModel
    {
        /**
         * Held as null when empty, so getValue can fall back to the id.
         */
        @Attribute(name = "value", required = false)
        @Nullable
        protected String value;
        
        public Item( @NonNull String id,
                	 @Nullable String uiName,
                     @Nullable String value,
                     @Nullable String description,
                     @Nullable String availableCond,
                     @Nullable String enableCond )
        {
            super(id, uiName, description, availableCond, enableCond, null, null);
            
            // An empty or null value is turned into null; for example, Item("fast", …, "", …) ends
            // with value null, and getValue returns "fast".
            this.value = UtilsText.isEmpty(value) ? null : value;
        }
        
        @SuppressWarnings("unused")
        @Deprecated
        protected Item() {
            // No-arg form used by the XML deserializer before it injects the annotated fields.
            this("", "", null, null, null, null);
        }
        
        /**
         * Returns the value for this element.
         *
         *         <p>
         *         <ul>
         *         <li><code>value</code> if specified in .xml</li>
         *         <li>{@link ABaseModel#id} if <code>value</code> value
         *         is <code>null</code></li>
         *         </ul>
         * @return a non-null-String value
         */
        @NonNull
        public String getValue() {
            // An item with id "x" and value "1" returns "1"; with no value it returns "x".
            return (value != null ? value : id);
        }
        
        @Override
        public String toString() {
            return getClass().getSimpleName() + super.toString() + ", " + "value" + "=" + (value == null ? "" : value);
        }
        
        @Override
        public int hashCode() {
            final int prime = 31;
            // Hashes the same value field that equals compares, on top of the parent's hash.
            int result = super.hashCode();
            result = prime * result + Objects.hashCode(value);
            return result;
        }
        
        @Override
        public boolean equals(Object obj) {
            if (this == obj)
                return true;
            if (obj == null)
                return false;
            if (!super.equals(obj))
                return false;
            if (getClass() != obj.getClass())
                return false;
            Item other = (Item) obj;
            if (!Objects.equals(value, other.value))
                return false;
            return true;
        }
    }
    
    public static class CustomItem extends Item {
        @NonNull
        public static final String CUSTOM_ID = "custom";
        @NonNull
        public static final String CUSTOM_LABEL = "Custom...";
        @NonNull
        public static final String CUSTOM_DESCRIPTION = "Custom value";
        @NonNull
        public static final String PREFIX = CUSTOM_ID + ":";
        
        public CustomItem(@NonNull String id, @Nullable String uiName, @Nullable String value, @Nullable String description, @Nullable String availableCond,
                @Nullable String enableCond) {
            // After super turns an empty value into null, the raw argument is put back, so an
            // empty custom value stays "" and getValue then returns "" instead of the id.
            super(id, uiName, value, description, availableCond, enableCond);
            this.value = value;
        }
        
        public void setValue(@NonNull String value) {
            // The label is kept equal to the value, so the UI shows what the user typed.
            this.value = value;
            this.uiName = value;
        }
        
        @Override
        public String getUIName() {
            return UtilsText.safeString(uiName);
        }
        
        @NonNull
        public String getStorableFormat() {
            // Value "42" gives "custom:42", which parseValueFromStorableString turns back into
            // "42".
            return PREFIX + getValue();
        }
        
        /**
         * Parses custom value from its string (potentially) containing {@value CustomItem#PREFIX}
         * @param  storableString item string which could be prefixed
         * @return                prefixed item string, stripped of prefix
         */
        @NonNull
        public static String parseValueFromStorableString(@NonNull String storableString) {
            // Without the prefix the result is "", not the input; "42" gives "" while "custom:"
            // gives "".
            if(storableString.startsWith(CustomItem.PREFIX)) {
                return UtilsText.safeString(storableString.substring(CustomItem.PREFIX.length()));
            } else {
                return "";
            }
        }
    }
    
    /* Fields */
    @ElementList(inline = true)
    @NonNull
    protected List<@NonNull Item> items;
    
    /* Methods */
    public SetSetting( @NonNull String id,
                       @Nullable String uiName,
                   	   @Nullable String description,
    				   @Nullable String availableCond,
    				   @Nullable String enableCond,
    				   @Nullable String publicCond,
    				   @Nullable String options,
    				   @Nullable OptionsExpr optionsExpression )
    {
        super(id, uiName, description, availableCond, enableCond, publicCond, options, optionsExpression);
        // Starts empty; items are added through addItem or injected by the XML framework as inline
        // child elements.
        items = new ArrayList<>();
    }
    
    @SuppressWarnings("unused")
    @Deprecated
    protected SetSetting() {
        this("", null, null, null, null, null, null, null);
    }
    
    /**
     * Adds an {@link Item} to the {@link SetSetting}'s items list
     * @param  item the {@link Item} to be added to this {@link SetSetting}
     * @return      <code>true</code> if the {@link Item} was added to this {@link SetSetting}, <code>false</code> otherwise
     */
    public boolean addItem(@NonNull final Item item) {
        // Items are appended in order with no check on id, so duplicate ids can exist.
        return items.add(item);
    }
    
    /**
     * Returns a read-only view of this {@link SetSetting}'s items
     * @return the unmodifyable {@link #items} {@link List} of {@link Item}s
     */
    @NonNull
    public List<@NonNull Item> getItems() {
        // Callers get a read-only view, so all changes go through addItem.
        return CollectionsUtils.unmodifiableList(items);
    }
    
    @Nullable
    public Item getItem(@NonNull String itemId) {
        
        // A linear scan that returns the first item whose id matches, so with duplicate ids the
        // later items are never found; returns null when none match.
        for(Item item : items) {
            if(itemId.equals(item.getId())) {
                return item;
            }
        }
        return null;
    }
    
    @Override
    public String toString() {
    	// Only the first three items are printed, which keeps the output short for large sets.
    	final int nrItems = 3;
        return getClass().getSimpleName() + " [" + super.toString() + ", " +
               "items(fst " + nrItems + ")" + "=" + CollectionsUtils.firstN(items, nrItems) + "]";
    }
    
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = super.hashCode();
        // Item order counts, since list equality and hashing both follow it.
        result = prime * result + items.hashCode();
        return result;
    }
    
    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (!super.equals(obj))
            return false;
        if (getClass() != obj.getClass())
            return false;
        SetSetting other = (SetSetting) obj;
        if (!items.equals(other.items))
            return false;
        return true;
    }
    
    @Override
    public SetSetting fromReference(@NonNull ReferenceSetting ref) {
    	// Takes ref's id and UI name, and joins conditions, options and option expressions with
    	// those of ref, whose values are passed first.
    	final SetSetting s =
                new SetSetting(
                        ref.getId(), ref.getUIName(), getDescription(ref.getDescription()),
                        andConditions(ref.getConditionString(), getConditionString()),
                        andConditions(ref.getEnableCondition(), getEnableCondition()),
                        andConditions(ref.getPublicCondition(), getPublicCondition()),
	                    mergeOptions(ref.getOptions(), getOptions()),
	                    mergeOptionExpr(ref.getOptionsExpression(), getOptionsExpression()));
        // The list object is shared, not copied, so addItem on either setting changes both.
        s.items = items;
    	s.setValidation(mergeValidations(ref.getValidation(), getValidation()));
        // verify runs only after the items and the merged validation are in place.
        s.verify();
    	return s;
    }
    
    @Override
    @Commit
    public void commit() {
        // Called by Simple XML once deserialization ends, so the parent finishes its own setup
        // before verify checks the result.
        super.commit();
        verify();
    }
    
}
