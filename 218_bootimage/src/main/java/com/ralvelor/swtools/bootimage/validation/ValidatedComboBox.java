package com.ralvelor.swtools.bootimage.validation;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;

import javafx.collections.ObservableList;
import javafx.scene.control.ComboBox;

/**
 * Subclass wrapper for a combo box in the dialogs
 *
 */
public class ValidatedComboBox<T> extends ComboBox<T> implements IProblemUIContainer, IProblemSource {

    public ValidatedComboBox() {

    }

    /**
     * Constructor with initializer
     * 
     * @see ComboBox#ComboBox(ObservableList)
     * @param valuesList
     *            the elements to wrap in the combo box
     */
    public ValidatedComboBox(ObservableList<@NonNull T> valuesList) {
        super(valuesList);
    }

    @Override
    public @Nullable String getInvalidFieldValue() {
        // Only String items can be reported; another item type, or no selection, gives null.
        T selectedItem = this.getSelectionModel().getSelectedItem();
        if (selectedItem instanceof String) {
            return (String) this.getSelectionModel().getSelectedItem();
        }

        return null;

    }

}
