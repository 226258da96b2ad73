package com.ralvelor.swtools.common.uct.ui.xml.settings;

import com.ralvelor.swtools.common.utils.Nullable;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * The class {@link BoolSetting} contains data about a <b>bool</b> setting type.
 */
@Root(name = "bool", strict = false)
public class BoolSetting extends ABaseUIComponentSetting {
    /**
     * Flag for the current selection status: selected or not.
     */
    private boolean currentSelection;

    /**
     * Reference to the parent setting.
     */
    private @Nullable ABaseUIComponentSetting parent;

    /**
     * The contained selection settings.
     */
    @ElementList(inline = true, required = false)
    private List<SelectionSetting> possibleSelections = new ArrayList<>();

    /**
     * Constructor.
     */
    public BoolSetting() {
        super();
        parent = null;
        currentSelection = false;
    }

    /**
     * Constructor.
     *
     * @param copiedBoolSetting
     */
    @SuppressWarnings("null")
    public BoolSetting(BoolSetting copiedBoolSetting, ABaseUIComponentSetting parent) {
        super(copiedBoolSetting.getId(), copiedBoolSetting);
        // This reads the copied setting's selection flag, because BoolSetting.getCurrentValue
        // returns only "true" or "false".
        currentSelection = copiedBoolSetting.getCurrentValue().equalsIgnoreCase("true");
        this.parent = parent;
        // The list is new, but it holds the same SelectionSetting objects as the copied setting.
        possibleSelections = new ArrayList<>(copiedBoolSetting.getPossibleSelections());
    }

    /**
     * Return the default value.
     *
     * @return the default value
     */
    public boolean getDefaultValue() {
        return getInitValue().equalsIgnoreCase("true");
    }

    /**
     * Set the current selection.
     *
     * @param currentSelection the selection status
     */
    public void setCurrentSelection(boolean currentSelection) {
        this.currentSelection = currentSelection;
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
     * Check if the bool is selected, meaning that the value is true.
     *
     * @return the selected state
     */
    public boolean isSelected() {
        return currentSelection;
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
    @SuppressWarnings("null")
    @Override
    public long getValueToWrite() {
        // With no selections, the flag writes 1 or 0. Otherwise the write value is that of the
        // current selection setting, and 0 if there is none.
        if (possibleSelections.isEmpty()) {
            return currentSelection ? 1L : 0L;
        }
        SelectionSetting item = getCurrentSelectionSetting();
        return item != null ? item.getValueToWrite() : 0L;
    }

    /** {@inheritDoc} */
    @Override
    public void setCurrentValue(String value) {
        super.setCurrentValue(value);
        // This keeps the flag in step with the property. Example: "TRUE" selects it, and any other
        // text clears it. The value must not be null.
        setCurrentSelection(value.equalsIgnoreCase("true"));
    }

    /** {@inheritDoc} */
    @Override
    public String getCurrentValue() {
        // Derived from the flag, not the stored property, so only "true" or "false" is ever
        // returned.
        return currentSelection ? "true" : "false";
    }

    /**
     * Returns the possible selections attached to this setting.
     *
     * @return possible selections
     */
    public List<SelectionSetting> getPossibleSelections() {
        return possibleSelections;
    }

    /**
     * Returns the currently selected SelectionSetting if any is present.
     *
     * @return the currently selected SelectionSettings
     */
    public @Nullable SelectionSetting getCurrentSelectionSetting() {
        // Returns null when no selection has a matching init value.
        return getSelectionSettingBasedOnValue(Boolean.parseBoolean(getCurrentValue()));
    }

    /**
     * Return the selection setting based on the value.
     *
     * @param value
     * @return the selection setting
     */
    public @Nullable SelectionSetting getSelectionSettingBasedOnValue(boolean value) {
        for (SelectionSetting selection : possibleSelections) {
            if (Boolean.parseBoolean(selection.getInitValue()) == value) {
                return selection;
            }
        }
        return null;
    }
}
