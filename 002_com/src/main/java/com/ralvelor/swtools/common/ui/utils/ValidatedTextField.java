/*
 * A base TextField that holds a list of validators and a current validation status, and installs a
 * CustomContextMenu on itself. Mouse and context-menu handlers keep that menu hidden while the
 * field is not editable. The Runnable constructor also runs the given updater when Enter is typed
 * or when focus leaves the field.
 */
package com.ralvelor.swtools.common.ui.utils;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.logging.LogManager;

import java.util.ArrayList;
import java.util.logging.Logger;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.scene.control.TextField;
import javafx.scene.input.ContextMenuEvent;
import javafx.scene.input.KeyEvent;
import javafx.scene.input.MouseButton;
import javafx.scene.input.MouseEvent;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

public abstract class ValidatedTextField extends TextField {
    protected final static @NonNull Logger LOGGER = LogManager.getLogger(ValidatedTextField.class);

    protected @NonNull ArrayList<ITextFieldValidator> validators;
    protected @NonNull Status validationStatus;

    private final static @NonNull String EMPTY_STRING = "";

    public ValidatedTextField() {
        this.validators = new ArrayList<ITextFieldValidator>();
        // A new field starts with an OK status and an empty message, so it reads as valid.
        this.validationStatus = new Status(IStatus.OK, "com.ralvelor.swtools.derivative", EMPTY_STRING);
        CustomContextMenu menu = new CustomContextMenu(this);
        this.setContextMenu(menu);
        // Auto-hide closes the menu when the user clicks outside it.
        this.getContextMenu().setAutoHide(true);

        // On an editable field, a secondary click opens the menu if it is not already showing; on
        // a read-only field, any click hides it.
        this.setOnMouseClicked((MouseEvent e) -> {
            if (!this.isEditable()) {
                menu.hide();
            }
            else if (!menu.isShowing() && e.getButton().equals(MouseButton.SECONDARY))
                menu.show(this.getScene().getWindow());
        });
        // For a read-only field, a menu request is answered by hiding the menu, so cut and paste
        // cannot be reached.
        this.setOnContextMenuRequested((ContextMenuEvent e) -> {
            if (!this.isEditable()) {
                menu.hide();
            }
        });
    }

    public ValidatedTextField(final @NonNull Runnable modelUpdater) {
        this();
        // Key-typed events report Enter as the carriage-return character.
        this.setOnKeyTyped((KeyEvent e) -> {
            // Enter updates the model
            if ("\r".equals(e.getCharacter())) {
                modelUpdater.run();
            }
        });
        this.focusedProperty().addListener(new ChangeListener<@NonNull Boolean>() {

            @Override
            public void changed(final ObservableValue<? extends @NonNull Boolean> observable, final @NonNull Boolean oldValue, final @NonNull Boolean newValue) {
                // A false value means focus was lost; gaining focus does nothing.
                if (!newValue) {
                    modelUpdater.run();
                }
            }
        });
    }

    public void addValidator(final @NonNull ITextFieldValidator validator) {
        this.validators.add(validator);
    }

    protected @NonNull ArrayList<ITextFieldValidator> getValidators() {
        return this.validators;
    }

    /**
     * This replaces the list reference, so later addValidator calls add to the list passed in.
     */
    protected void setValidators(final @NonNull ArrayList<ITextFieldValidator> validators) {
        this.validators = validators;
    }

    /**
     * Puts back the default TextField style classes and drops any tooltip, discarding classes
     * added by other code.
     */
    public void resetStyle() {
        super.getStyleClass().clear();
        super.getStyleClass().add("text-input");
        super.getStyleClass().add("text-field");
        super.setTooltip(null);
    }

    /**
     * On a read-only field the request is ignored; the context menu's select-all item comes
     * through this override too.
     */
    @Override
    public void selectAll() {
        if (this.isEditable()) {
            super.selectAll();
        }
    }

}
