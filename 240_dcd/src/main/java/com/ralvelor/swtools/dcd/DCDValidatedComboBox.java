/*
 * Combo box of strings that reports its own validation errors to the problems manager held by the
 * DCDController singleton, using itself as the problem source. setError replaces any earlier
 * problem of this box with one for the given type and marks the editor with an error style and a
 * tooltip. resetField removes the box's problems and restores the editor's default styling. The
 * owning ExpandableCommandView is kept only to be returned by getViewContainer.
 */
package com.ralvelor.swtools.dcd;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.dcd.controller.DCDController;
import com.ralvelor.swtools.dcd.fx.configurator.ExpandableCommandView;
import com.ralvelor.swtools.dcd.perspective.DCDProblem;

import java.util.UUID;
import java.util.logging.Logger;

import org.eclipse.core.resources.IMarker;

import javafx.scene.control.ComboBox;
import javafx.scene.control.TextField;
import javafx.scene.control.Tooltip;

public class DCDValidatedComboBox extends ComboBox<@NonNull String> {

    @NonNull
    private ExpandableCommandView viewContainer;

    @NonNull
    protected final static Logger LOGGER = LogManager.getLogger(DCDValidatedComboBox.class);

    /** String identifier used for registration of field */
    @NonNull
    private String fieldName;

    public DCDValidatedComboBox(final @NonNull ExpandableCommandView viewContainer,
            final @NonNull String fieldName) {
        super();
        this.viewContainer = viewContainer;
        this.fieldName = fieldName;
    }

    /**
     * Error handling
     * 
     * @param problemType field problem type
     */
    public void setError(final DCDProblem.@NonNull Type problemType) {

        // Clearing by source first means repeated calls replace the box's problem instead of
        // adding another one.
        DCDController.getInstance().getProblemsManager().clearProblemsForObject(this);

        String errorMessage = "";

        // Only two types get a message. Any other type is logged and the method returns after the
        // clear above, leaving the editor style and tooltip as they were.
        switch (problemType) {
            case INVALID_ALIGNMENT:
                errorMessage = Messages.DcdAlignmentProblem;
                break;
            case VALUE_NOT_FOUND:
                errorMessage = Messages.DcdValueNotFoundProblem;
            break;
            default:
                LOGGER.severe(Messages.WrongProblemTypeProvided);
                return;
        }

        TextField childEditor = getEditor();
        childEditor.getStyleClass().add(DCDConstants.TEXT_FIELD_ERROR_STYLE_CLASS);
        setTooltip(new Tooltip(errorMessage));

        StringBuilder originMessage = new StringBuilder();
        // The origin text reads as the FieldValue message, a space, then the editor's current
        // text.
        originMessage.append(Messages.FieldValue).append(" ").append(childEditor.getText());

        // The box itself is the problem source, so clearProblemsForObject(this) finds the problem
        // later; fieldName identifies the field, and a fresh random UUID is attached.
        DCDProblem newProblem = new DCDProblem(IMarker.SEVERITY_ERROR,
                UtilsText.safeString(errorMessage),
                originMessage.toString(),
                fieldName,
                UtilsText.safeString(errorMessage),
                problemType,
                UUID.randomUUID(),
                this);
        DCDController.getInstance().getProblemsManager().addProblem(newProblem);

    }

    /**
     * Method to remove error from combo box
     */
    public void resetField() {

        DCDController.getInstance().getProblemsManager().clearProblemsForObject(this);

        TextField childEditor = getEditor();

        // remove and set classes
        childEditor.getStyleClass().clear();
        // The clear above removes every class, the error class included, so the two JavaFX default
        // classes for a text field are added back.
        childEditor.getStyleClass().add(DCDConstants.TEXT_INPUT_DEFAULT_STYLE_CLASS);
        childEditor.getStyleClass().add(DCDConstants.TEXT_FIELD_DEFAULT_STYLE_CLASS);

        // remove tooltips
        setTooltip(null);

    }

    public @NonNull ExpandableCommandView getViewContainer() {
        return viewContainer;
    }

}
