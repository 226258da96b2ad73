package com.ralvelor.swtools.ivt.model.setting;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.ivt.utils.NumberFormatValidator;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * A choice among item elements. The chosen item's numeric value becomes valueToWrite.
 */
@Root(name = "enum", strict = false)
public class EnumSetting
    extends ABaseCustomComponentSetting {

    /**
     * Required by default, so reading fails for an enum with no item. Items appear directly under
     * the enum with no wrapper.
     */
    @ElementList(inline = true)
    @NonNull
    private List<@NonNull ItemSetting> items = new ArrayList<>();
    /**
     * Not read from XML. Holds the selection as text.
     */
    @NonNull
    private String            currentSelection;

    /**
     * Instantiates a new enum setting.
     *
     * @param id the id
     * @param label the label
     * @param description the description
     * @param offset the offset
     * @param size the size
     * @param initValue the init value
     * @param valueToWrite the value to write
     */
    public EnumSetting(@NonNull String id, @NonNull String label, @NonNull IVTDescription description, @NonNull String offset, @NonNull String size,
        @NonNull String initValue, long valueToWrite) {
        super(id, label, description, offset, size, initValue, valueToWrite);

        // Starts from the raw value attribute, not from an item lookup.
        this.currentSelection = initValue;
    }

    /**
     * Instantiates a new enum setting.
     */
    public EnumSetting() {
        // When the XML reader builds the object this stays empty. The value attribute later set
        // into initValue is not copied here.
        super();
        this.currentSelection = "";
    }

    /**
     * Gets the items.
     *
     * @return the items
     */
    @NonNull
    public List<@NonNull ItemSetting> getItems() {
        return this.items;
    }

    /**
     * Gets the item by id.
     *
     * @param id the id
     * @return the item by id
     */
    @Nullable
    public ItemSetting getItemById(String id) {
        // Exact, case-sensitive id match, and the first match wins. A null id matches nothing.
        for (ItemSetting item : this.items) {
            if (item.getId().equals(id)) {
                return item;
            }
        }
        return null;
    }

    /**
     * Gets the item by label.
     *
     * @param label the label
     * @return the item by label
     */
    @Nullable
    public ItemSetting getItemByLabel(String label) {
        // Labels compare exactly. An item without a label matches the empty string.
        for (ItemSetting item : this.items) {
            if (item.getCustomComponentLabel().equals(label)) {
                return item;
            }
        }
        return null;
    }

    /**
     * Gets the current selection.
     *
     * @return the current selection
     */
    @NonNull
    public String getCurrentSelection() {
        return this.currentSelection;
    }

    /**
     * Sets the current selection.
     *
     * @param currentSelection the new current selection
     */
    public void setCurrentSelection(@NonNull String currentSelection) {
        this.currentSelection = currentSelection;
    }

    /**
     * Update value to write.
     *
     * @param selectedItem the selected item
     */
    public void updateValueToWrite(@NonNull String selectedItem) {
        // There is no break, so if several items share the label, the last one wins. With no
        // match, valueToWrite keeps its previous value.
        for (ItemSetting item : getItems()) {
            if (item.getCustomComponentLabel().equals(selectedItem)) {
                this.valueToWrite = item.getItemValue();
            }
        }
    }

    /**
     * Items reuse the custom setting base, so an item's value attribute is the number it stands
     * for.
     */
    @Root(name = "item", strict = false)
    public static class ItemSetting
        extends ABaseCustomComponentSetting {

        /**
         * Optional. When the attribute is absent it stays an empty string.
         */
        @Attribute(name = "default_memory_value", required = false)
        @NonNull
        private String defaultMemValue;

        /**
         * Instantiates a new item setting.
         *
         * @param id the id
         * @param label the label
         * @param description the description
         * @param offset the offset
         * @param size the size
         * @param initValue the init value
         * @param defaultMemValue the default mem value
         * @param valueToWrite the value to write
         */
        public ItemSetting(@NonNull String id, @NonNull String label, @NonNull IVTDescription description, @NonNull String offset, @NonNull String size,
            @NonNull String initValue, @NonNull String defaultMemValue, long valueToWrite) {
            super(id, label, description, offset, size, initValue, valueToWrite);

            this.defaultMemValue = defaultMemValue;
        }

        /**
         * Instantiates a new item setting.
         */
        public ItemSetting() {
            super();
            this.defaultMemValue = "";
        }

        /**
         * Gets the item value.
         *
         * @return the item value
         */
        public long getItemValue() {
            long itemValue = 0;
            // Formats are tried in the order hex, decimal, binary. Text accepted by an earlier
            // check is never read by a later one. Text fitting none gives 0, the same as a value
            // of 0.
            if (NumberFormatValidator.isValidXmlHexFormat(getInitValue())) {
                itemValue = NumberFormatValidator.getXmlHexToDecLongValue(getInitValue());
            } else if (NumberFormatValidator.isValidDecimal(getInitValue())) {
                itemValue = NumberFormatValidator.getLongFromDecimal(getInitValue());
            } else if (NumberFormatValidator.isValidBinaryFormat(getInitValue())) {
                itemValue = NumberFormatValidator.getXmlBinaryToDecIntValue(getInitValue());
            }
            return itemValue;
        }

        /**
         * Gets the default mem value.
         *
         * @return the default mem value
         */
        @NonNull
        public String getDefaultMemValue() {
            return this.defaultMemValue;
        }

        /**
         * Gets the default memory value.
         *
         * @return the default memory value
         */
        public long getDefaultMemoryValue() {
            long value = 0;
            // Same order and fallback as getItemValue, applied to default_memory_value.
            if (NumberFormatValidator.isValidXmlHexFormat(getDefaultMemValue())) {
                value = NumberFormatValidator.getXmlHexToDecLongValue(getDefaultMemValue());
            } else if (NumberFormatValidator.isValidDecimal(getDefaultMemValue())) {
                value = NumberFormatValidator.getLongFromDecimal(getDefaultMemValue());
            } else if (NumberFormatValidator.isValidBinaryFormat(getDefaultMemValue())) {
                value = NumberFormatValidator.getXmlBinaryToDecIntValue(getDefaultMemValue());
            }
            return value;
        }

    }

}
