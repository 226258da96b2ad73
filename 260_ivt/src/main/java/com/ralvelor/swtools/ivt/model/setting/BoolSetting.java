package com.ralvelor.swtools.ivt.model.setting;

import com.ralvelor.swtools.common.utils.NonNull;

import org.simpleframework.xml.Root;

/**
 * The Class BoolSetting.
 */
@Root(name = "bool", strict = false)
public class BoolSetting
    extends ABaseCustomComponentSetting {

    /**
     * Kept apart from valueToWrite. A change reaches the written value only through
     * updateValueToWrite.
     */
    private boolean currentSelection;

    /**
     * Instantiates a new bool setting.
     *
     * @param id the id
     * @param label the label
     * @param description the description
     * @param offset the offset
     * @param size the size
     * @param initValue the init value
     * @param valueToWrite the value to write
     */
    public BoolSetting(@NonNull String id, @NonNull String label, @NonNull IVTDescription description, @NonNull String offset, @NonNull String size,
        @NonNull String initValue, long valueToWrite) {
        super(id, label, description, offset, size, initValue, valueToWrite);

        // Only "true", in any case, starts selected. Every other value, "1" included, starts
        // unselected.
        this.currentSelection = initValue.equalsIgnoreCase("true");
    }

    /**
     * Instantiates a new bool setting.
     */
    public BoolSetting() {
        // When the XML reader builds the object, the value attribute reaches initValue after this
        // runs and is not copied into currentSelection.
        super();
        this.currentSelection = false;
    }

    /**
     * Gets the current selection.
     *
     * @return the current selection
     */
    public boolean getCurrentSelection() {
        return this.currentSelection;
    }

    /**
     * Sets the current selection.
     *
     * @param currentSelection the new current selection
     */
    public void setCurrentSelection(boolean currentSelection) {
        this.currentSelection = currentSelection;
    }

    /**
     * Update value to write: 1 when selected, 0 otherwise.
     *
     * @param selection the selection
     */
    public void updateValueToWrite(boolean selection) {
        // Reset before the check, so the result is exactly 1 or 0 whatever was stored before.
        this.setValueToWrite(0);
        if (selection) {
            this.setValueToWrite(1);
        }
    }

}
