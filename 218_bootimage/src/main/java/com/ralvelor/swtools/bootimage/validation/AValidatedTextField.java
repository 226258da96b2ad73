package com.ralvelor.swtools.bootimage.validation;

import com.ralvelor.swtools.bootimage.utils.CustomContextMenu;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.logging.LogManager;

import java.util.ArrayList;
import java.util.logging.Logger;

import javafx.scene.control.TextField;
import javafx.scene.input.MouseButton;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

/**
 * Base class for validated text fields used in the dialogs. Holds the validators and the validation {@link Status},
 * and displays/hides a context menu. Subclasses have to implement their proper validators.
 *
 */
public abstract class AValidatedTextField extends TextField implements IProblemUIContainer, IProblemSource {

    protected static final Logger LOGGER = LogManager.getLogger(AValidatedTextField.class);

    /** List with validators. */
    protected ArrayList<ITextFieldValidator> validators = new ArrayList<>();

    /** Feedback. */
    protected Status validationStatus;

    /** Menu to show on right-click. */
    protected CustomContextMenu menu;

    /**
     * 
     * Constructor with a model updater: prevention of ctrl-key press for the controls.
     * 
     * @see #AValidatedTextField(String)
     */
    public AValidatedTextField(Runnable modelUpdater, String pluginID) {
        // Delegates first so that menu exists before its paste item is rebound below.
        this(pluginID);

        // Plain keys and Ctrl+X / Ctrl+V, which change the text, run the model updater. Any other
        // Ctrl combination, including releasing Ctrl alone, is consumed without updating the
        // model. Key names are compared case-insensitively.
        this.setOnKeyReleased(e -> {
            if (e.isControlDown() || e.getCode().getName().equalsIgnoreCase("ctrl")) {
                if (e.getCode().getName().equalsIgnoreCase("x") || e.getCode().getName().equalsIgnoreCase("v")) {
                    // if it's CTRL+x or CTRL+v, proceed with the rest of handlers.
                    modelUpdater.run();
                } else {
                    // if it's CTRL+ (not x or v), consume event and DON'T proceed with other handlers.
                    e.consume();
                }
            } else {
                // if it's not CTRL, simply proceed with the rest of handlers.
                modelUpdater.run();
            }
        });

        /**
         * We bind the paste action performed from the context menu item to call the handler method as well.
         */
        menu.getPasteItem().setOnAction(e -> {
            // Replaces the paste handler set in CustomContextMenu, so a menu paste also updates
            // the model; paste runs first so the updater sees the new text.
            paste();
            modelUpdater.run();
        });
        // Cut and Delete from the menu change the text as well.
        menu.getCutItem().setOnAction(e -> {
            cut();
            modelUpdater.run();
        });
        menu.getDeleteItem().setOnAction(e -> {
            deleteText(getSelection());
            modelUpdater.run();
        });
    }

    /**
     * Constructor with plugin ID for the validator status.
     * 
     * @param pluginID
     *            The plugin ID.
     */
    public AValidatedTextField(String pluginID) {
        // Starts OK with an empty message.
        validationStatus = new Status(IStatus.OK, pluginID, "");

        // The menu holds this field, so its enable/disable rules follow this field's text and
        // selection.
        menu = new CustomContextMenu(this);
        setContextMenu(menu);
        menu.setAutoHide(true);

        /**
         * On any click on the text field: if the field is not editable, hide the menu; otherwise show the menu on a
         * secondary button click if it is not already showing.
         */
        setOnMouseClicked(e -> {
            // Read-only fields never keep a menu open, whichever button was clicked.
            if (!isEditable()) {
                menu.hide();
            } else if (!menu.isShowing() && e.getButton().equals(MouseButton.SECONDARY)) {
                // Shown against the scene's window, so the field must be in a scene when clicked.
                menu.show(getScene().getWindow());
            }
        });

        /**
         * If a context menu is requested on a non-editable field, hide the menu.
         */
        setOnContextMenuRequested(e -> {
            if (!isEditable()) {
                menu.hide();
            }
        });
    }

    /**
     * Adds a new validator to the list.
     * 
     * @param validator
     */
    public void addValidator(ITextFieldValidator validator) {
        validators.add(validator);
    }

    protected ArrayList<ITextFieldValidator> getValidators() {
        return validators;
    }

    protected void setValidators(ArrayList<ITextFieldValidator> validators) {
        this.validators = validators;
    }

    /**
     * Removes every style class, including the default/changed markers, and restores the two base
     * TextField classes.
     */
    public void resetStyle()
    {
        super.getStyleClass().clear();
        super.getStyleClass().add("text-input");
        super.getStyleClass().add("text-field");
    }

    /**
     * Adds to the current classes; call resetStyle first when switching between default and
     * changed.
     */
    public void setDefaultStyle()
    {
        super.getStyleClass().add("defaultRegisterField");
    }

    public void setResetStyle()
    {
        super.getStyleClass().add("changedRegisterField");
    }

    /**
     * On a read-only field Select All does nothing, from the menu or any other caller.
     */
    @Override
    public void selectAll() {
        if (isEditable()) {
            super.selectAll();
        }
    }

    @Override
    public @Nullable String getInvalidFieldValue() {
        return textProperty().get();
    }

}
