package com.ralvelor.swtools.common.uct.ui.xml.settings;

import com.ralvelor.swtools.common.utils.Nullable;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * The class {@link EnumSetting} contains a list of settings that represent possible selections for the enum setting.
 * This setting allows selecting a single value from the set of predefined items.
 */
@Root(name = "enum", strict = false)
public class EnumSetting extends ABaseUIComponentSetting {
    /**
     * The contained item settings.
     */
    @ElementList(inline = true, required = false)
    private List<ItemSetting> items;

    /**
     * Currently selected enum element.
     */
    private ItemSetting currentSelection;

    /**
     * Reference to the parent setting.
     */
    private @Nullable ABaseUIComponentSetting parent;

    /**
     * Constructor.
     */
    public EnumSetting() {
        super();
        items = new ArrayList<>();
        // The initial selection is a blank ItemSetting that is not one of the items, so it writes
        // whatever a default ItemSetting writes.
        currentSelection = new ItemSetting();
    }

    /**
     * Constructor.
     *
     * @param copiedEnumSetting
     */
    @SuppressWarnings("null")
    public EnumSetting(EnumSetting copiedEnumSetting, ABaseUIComponentSetting parent) {
        super(copiedEnumSetting.getId(), copiedEnumSetting);
        // The list is new, but the ItemSetting objects are shared with the copied setting. The
        // selection is reset to a blank item.
        items = new ArrayList<>(copiedEnumSetting.getItems());
        currentSelection = new ItemSetting();
        this.parent = parent;
    }

    /**
     * Return the items.
     *
     * @return the items
     */
    public List<ItemSetting> getItems() {
        return items;
    }

    /**
     * Return the visible items referred by current enum setting.
     *
     *
     * @return the visible items referred by current enum setting
     */
    public List<ItemSetting> getVisibleItems() {
        List<ItemSetting> visibleItems = new ArrayList<>();
        for (ItemSetting item : items) {
            if (item.isVisible()) {
                visibleItems.add(item);
            }
        }
        return visibleItems;
    }

    /**
     * Return the item selection by the given id.
     *
     * @param id the id of the item
     * @return the item bearing the id or null if not found
     */
    public @Nullable ItemSetting getItemById(String id) {
        for (ItemSetting item : items) {
            // Id matching ignores case, and the first matching item wins.
            if (id.equalsIgnoreCase(item.getId())) {
                return item;
            }
        }
        return null;
    }

    /**
     * Return the item selection by the item's name.
     *
     * @param name the name of the item
     * @return the item bearing the name or null if there is not item assigned to the name
     */
    public @Nullable ItemSetting getItemByName(String name) {
        for (ItemSetting item : items) {
            // Name matching is against the label, ignores case, and the first match wins.
            if (name.equalsIgnoreCase(item.getLabel())) {
                return item;
            }
        }
        return null;
    }

    /**
     * Return the current selection.
     *
     * @return the current selection
     */
    public ItemSetting getCurrentSelection() {
        return currentSelection;
    }

    /**
     * Set the current selection.
     *
     * @param selection the current selection is set by item label
     */
    public void setCurrentSelection(String selection) {
        // Unlike getItemByName, this match is case-sensitive. If no label matches, the current
        // selection stays unchanged.
        for (ItemSetting item : items)
            if (selection.equals(item.getLabel())) {
                currentSelection = item;
                break;
            }
    }

    /**
     * Set the current selection
     *
     * @param selection the current selection is directly the item
     */
    public void setCurrentSelection(ItemSetting selection) {
        currentSelection = selection;
    }

    /**
     * Set the parent.
     *
     * @param parent the parent
     */
    public void setParent(@Nullable ABaseUIComponentSetting parent) {
        this.parent = parent;
    }

    /**
     * Return the parent.
     *
     * @return the parent
     */
    public @Nullable ABaseUIComponentSetting getParent() {
        return parent;
    }

    /** {@inheritDoc} */
    @Override
    public long getValueToWrite() {
        // Delegates to the selected item, which may be the blank initial one.
        return currentSelection.getValueToWrite();
    }
}
