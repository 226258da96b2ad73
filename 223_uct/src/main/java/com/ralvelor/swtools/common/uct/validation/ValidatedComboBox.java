package com.ralvelor.swtools.common.uct.validation;

import com.ralvelor.swtools.common.uct.utils.UctUtils;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;

import javafx.collections.ObservableList;
import javafx.scene.control.ComboBox;

/**
 * A JavaFX combo box with validation capabilities.
 */
public class ValidatedComboBox<T> extends ComboBox<T> implements IProblemUIContainer, IProblemSource {
    public ValidatedComboBox() {
        super();
    }

    public ValidatedComboBox(ObservableList<@NonNull T> valuesList) {
        super(valuesList);
    }

    @SuppressWarnings({ "unchecked" })
    @Override
    public @Nullable String getInvalidFieldValue() {
        T selectedItem = getSelectionModel().getSelectedItem();

        // Only a String selection is reported as the invalid value; no selection or a non-String
        // item gives null.
        if (selectedItem instanceof String) {
            return (String)getSelectionModel().getSelectedItem();
        }

        return null;
    }

    /**
     * Shows the problem by moving the focus to this combo box (on the JavaFX thread).
     */
    @Override
    public void handleShowProblem(AUctProblem problem) {
        UctUtils.runNowOrRunLater(this::requestFocus);
    }
}
