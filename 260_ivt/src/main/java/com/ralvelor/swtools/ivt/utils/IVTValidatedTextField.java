/*
 * A JavaFX text field that checks its own text and reports failures to the problems manager
 * reached through the IVTController singleton. isValid runs the inherited validators and keeps the
 * first non-OK status. setError then gives the field the error style and a tooltip, and adds a
 * problem built by createTextInputProblem. setWarning and setEndAddressError follow the same
 * pattern with their own problem builders. Error problems are built with a leading 2 and warnings
 * with a leading 1, and each one gets a fresh random UUID.
 */
package com.ralvelor.swtools.ivt.utils;

import com.ralvelor.swtools.common.ui.utils.ITextFieldValidator;
import com.ralvelor.swtools.common.ui.utils.ValidatedTextField;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.ivt.Messages;
import com.ralvelor.swtools.ivt.controller.IVTController;
import com.ralvelor.swtools.ivt.perspective.IVTProblem;
import com.ralvelor.swtools.ivt.perspective.IVTProblem.Type;
import com.ralvelor.swtools.ivt.views.IVTPointerNode;
import com.ralvelor.swtools.ivt.views.PointerImageNode;

import java.util.UUID;

import javafx.scene.control.Tooltip;

import org.eclipse.core.runtime.Status;

/**
 * Custom TextField to be used in IVT Files
 * 
 *
 */
public class IVTValidatedTextField extends ValidatedTextField {

    /**
     * Constructor
     */
    public IVTValidatedTextField() {
        // Starting with an OK status means the INVALID_VALUE branches always have a status to read
        // before any check has failed. Only a failing isValid call replaces it.
        this.validationStatus = new Status(Status.OK, "com.ralvelor.swtools.ivt", ""); //$NON-NLS-1$ //$NON-NLS-2$
    }

    /**
     * Hands the updater to the base field, then sets the same OK starting status as the
     * no-argument constructor.
     */
    public IVTValidatedTextField(@NonNull Runnable modelUpdater) {
        super(modelUpdater);
        this.validationStatus = new Status(Status.OK, "com.ralvelor.swtools.ivt", ""); //$NON-NLS-1$ //$NON-NLS-2$
    }

    /**
     * For INVALID_VALUE, both steps ignore errorMsg and read validationStatus instead. A failing
     * isValid call should therefore come first, so that the tooltip and the problem carry the real
     * message.
     */
    public void setError(@NonNull Type type, @NonNull String title, @NonNull String errorMsg, @NonNull Object memSegSource) {
        setTextFieldErrorStyle(type, errorMsg);
        updateProblems(type, title, errorMsg, memSegSource);
    }

    /**
     * Report a warning for this text field in the problems manager.
     */
    public void setWarning(@NonNull Type type, @NonNull String title, @NonNull String warningMsg, @NonNull Object memSegSource) {
        // Unlike setError, this leaves the field's style and tooltip untouched and only adds the
        // problem.
        IVTProblem warningProblem = createTextInputWarning(type, title, warningMsg, memSegSource);
        IVTController.getInstance().getProblemsManager().addProblem(warningProblem);
    }

    public void setEndAddressError(@NonNull Type type, @NonNull String title, @NonNull String errorMsg, @NonNull Object memSegSource,
            @NonNull String addressValue) {
        final Tooltip t = new Tooltip(errorMsg);
        // For a pointer node, the error style goes on the node's size and start-address fields
        // instead of this field. The tooltip is still attached to this field.
        if (memSegSource instanceof IVTPointerNode) {
            final IVTPointerNode pointerSource = (IVTPointerNode) memSegSource;
            pointerSource.getSizeTextField().getStyleClass().add("errorTextField"); //$NON-NLS-1$
            pointerSource.getStartAddressTextField().getStyleClass().add("errorTextField"); //$NON-NLS-1$
        } else {
            super.getStyleClass().add("errorTextField"); //$NON-NLS-1$
        }
        t.getStyleClass().add("tooltip"); //$NON-NLS-1$
        super.setTooltip(t);
        // The problem shows the given addressValue, not this field's own text.
        final IVTProblem problem = createTextInputEndAddrProblem(type, title, errorMsg, memSegSource, addressValue);
        IVTController.getInstance().getProblemsManager().addProblem(problem);
    }

    /**
     * Set text field style based on problem type
     * 
     * @param type
     *            the problem type
     */
    public void setTextFieldErrorStyle(@NonNull Type type, @NonNull String errorMsg) {
        // Stays empty if the type is not handled below, so the field still gets the error style,
        // just with a blank tooltip.
        String tooltipText = ""; //$NON-NLS-1$

        // INVALID_VALUE shows the last failed validation message and EMPTY_VALUE shows a fixed
        // message. The remaining listed types show the errorMsg passed in.
        switch (type) {
        case INVALID_VALUE:
            tooltipText = validationStatus.getMessage();
            break;

        case EMPTY_VALUE:
            tooltipText = Messages.EmptyTextfield;
            break;

        case ADDRESS_MEMORY_OVERLAPPING:
        case INVALID_IVT_POINTER_PATH:
        case WRONG_VALUE_IVT_POINTER_SIZE:
        case RESERVED_ADDRESS_VALUE:
        case EMPTY_IVT_POINTER:
        case UNALIGNED_VALUE:
        case OUT_OF_RANGE_VALUE:
        case INVALID_HEADER_VALUE:
            tooltipText = errorMsg;
            break;

        default:
            // Logged but not thrown, so the style and tooltip below are still applied.
            LOGGER.severe(Messages.WrongProblemTypeProvided);
        }
        final Tooltip t = new Tooltip(tooltipText);
        super.getStyleClass().add("errorTextField"); //$NON-NLS-1$
        t.getStyleClass().add("tooltip"); //$NON-NLS-1$
        super.setTooltip(t);
    }

    /**
     * Update problems overview table
     * 
     * @param type
     *            the problem type
     */
    public void updateProblems(@NonNull Type type, @NonNull String title, @NonNull String errorMsg, @NonNull Object memSegSource) {
        // The created problem is added straight away, so each call adds a new entry.
        final IVTProblem problem = createTextInputProblem(type, title, errorMsg, memSegSource);
        IVTController.getInstance().getProblemsManager().addProblem(problem);
    }

    /**
     * Create a problem to be reported in problems manager
     * 
     * 
     * @param type
     *            the type of problem
     * @param title
     *            the title of problem source
     * @return the new problem created
     */
    public @NonNull IVTProblem createTextInputProblem(@NonNull Type type, @NonNull String title, @NonNull String errorMsg, @NonNull Object memSegSource) {
        final StringBuilder fieldValue = new StringBuilder();
        StringBuilder errorMessage = new StringBuilder();
        final StringBuilder source = new StringBuilder();

        // Prefixes the title with a label for the node kind. For example, the title "Size" on an
        // IVTPointerNode becomes the pointer-node label, a space, then "Size". Any other source
        // uses the title alone.
        if (memSegSource instanceof PointerImageNode) {
            source.append(Messages.PointerImageLbl).append(" ").append(title); //$NON-NLS-1$
        } else if (memSegSource instanceof IVTPointerNode) {
            source.append(Messages.Lbl_IVTPointerNode).append(" ").append(title); //$NON-NLS-1$
        } else {
            source.append(title);
        }

        // Builds the field-value text as "IVT: " followed by a label and, in most cases, the
        // current text. With text "0x100", INVALID_VALUE gives "IVT: " plus the FieldValue label,
        // a space and "0x100". EMPTY_VALUE leaves out the text, and RESERVED_ADDRESS_VALUE uses
        // the reserved-value label instead.
        switch (type) {
        case INVALID_VALUE:
            // Reads the status stored by the last failing isValid call, not errorMsg.
            errorMessage.append(validationStatus.getMessage());
            fieldValue.append("IVT").append(": ").append(Messages.FieldValue).append(" ").append(textProperty().get()); //$NON-NLS-1$ //$NON-NLS-2$
            break;

        case EMPTY_VALUE:
            errorMessage.append(Messages.EmptyTextfield);
            fieldValue.append("IVT").append(": ").append(Messages.EmptyFieldValue); //$NON-NLS-1$ //$NON-NLS-2$
            break;

        case ADDRESS_MEMORY_OVERLAPPING:
            errorMessage.append(errorMsg);
            fieldValue.append("IVT").append(": ").append(Messages.FieldValue).append(" ").append(textProperty().get()); //$NON-NLS-1$ //$NON-NLS-2$
            break;

        case INVALID_IVT_POINTER_PATH:
            errorMessage.append(errorMsg);
            fieldValue.append("IVT").append(": ").append(Messages.FieldValue).append(" ").append(textProperty().get()); //$NON-NLS-1$ //$NON-NLS-2$
            break;

        case WRONG_VALUE_IVT_POINTER_SIZE:
            errorMessage.append(errorMsg);
            fieldValue.append("IVT").append(": ").append(Messages.FieldValue).append(" ").append(textProperty().get()); //$NON-NLS-1$ //$NON-NLS-2$
            break;

        case RESERVED_ADDRESS_VALUE:
            errorMessage.append(errorMsg);
            fieldValue.append("IVT").append(": ").append(Messages.ReservedValErrLbl).append(" ").append(textProperty().get()); //$NON-NLS-1$ //$NON-NLS-2$
            break;

        case EMPTY_IVT_POINTER:
            errorMessage.append(errorMsg);
            fieldValue.append("IVT").append(": ").append(Messages.FieldValue).append(" ").append(textProperty().get()); //$NON-NLS-1$ //$NON-NLS-2$
            break;

        case UNALIGNED_VALUE:
            errorMessage.append(errorMsg);
            fieldValue.append("IVT").append(": ").append(Messages.FieldValue).append(" ").append(textProperty().get()); //$NON-NLS-1$ //$NON-NLS-2$
            break;

        case OUT_OF_RANGE_VALUE:
            errorMessage.append(errorMsg);
            fieldValue.append("IVT").append(": ").append(Messages.FieldValue).append(" ").append(textProperty().get()); //$NON-NLS-1$ //$NON-NLS-2$
            break;

        case INVALID_HEADER_VALUE:
            errorMessage.append(errorMsg);
            fieldValue.append("IVT").append(": ").append(Messages.FieldValue).append(" ").append(textProperty().get()); //$NON-NLS-1$ //$NON-NLS-2$
            break;

        // An unhandled type leaves the message and field-value builders empty, but the problem is
        // still created.
        default:
            LOGGER.severe(Messages.WrongProblemTypeProvided);
        }

        // Each call gets its own random id, so reporting the same fault twice yields two problems
        // with different ids.
        final UUID id = UUID.randomUUID();
        assert id != null;
        // The error message fills both message positions of the problem.
        return new IVTProblem(2, this, UtilsText.safeString(errorMessage.toString()),
                UtilsText.safeString(fieldValue.toString()), UtilsText.safeString(source.toString()), UtilsText.safeString(errorMessage.toString()), type, id,
                memSegSource);
    }

    public @NonNull IVTProblem createTextInputWarning(@NonNull Type type, @NonNull String title, @NonNull String warningMsg, @NonNull Object memSegSource) {
        final StringBuilder source = new StringBuilder();
        // The source is always labelled as a pointer node, whatever memSegSource is, and the field
        // value is left empty.
        source.append(Messages.Lbl_IVTPointerNode).append(" ").append(title); //$NON-NLS-1$

        final UUID id = UUID.randomUUID();
        assert id != null;
        return new IVTProblem(1, this, UtilsText.safeString(warningMsg), UtilsText.safeString(""), //$NON-NLS-1$
                UtilsText.safeString(source.toString()), UtilsText.safeString(warningMsg), type, id, memSegSource);
    }

    public @NonNull IVTProblem createTextInputEndAddrProblem(@NonNull Type type, @NonNull String title, @NonNull String errorMsg,
            @NonNull Object memSegSource, @NonNull String endAddrValue) {
        final StringBuilder fieldValue = new StringBuilder();
        StringBuilder errorMessage = new StringBuilder();
        final StringBuilder source = new StringBuilder();
        // As with warnings, the source always carries the pointer-node label.
        source.append(Messages.Lbl_IVTPointerNode).append(" ").append(title); //$NON-NLS-1$

        // Only INVALID_END_ADDRESS and RESERVED_ADDRESS_VALUE are handled here. Both show the
        // supplied end address rather than this field's text.
        switch (type) {
        case INVALID_END_ADDRESS:
            errorMessage.append(errorMsg);
            fieldValue.append("IVT").append(": ").append(Messages.EndAddrMsgLabel).append(" ").append(endAddrValue); //$NON-NLS-1$ //$NON-NLS-2$
            break;

        case RESERVED_ADDRESS_VALUE:
            errorMessage.append(errorMsg);
            fieldValue.append("IVT").append(": ").append(Messages.ReservedValErrLbl).append(" ").append(endAddrValue); //$NON-NLS-1$ //$NON-NLS-2$
            break;

        // Any other type is logged, and the problem is returned with an empty message and field
        // value.
        default:
            LOGGER.severe(Messages.WrongProblemTypeProvided);
        }

        final UUID id = UUID.randomUUID();
        assert id != null;
        return new IVTProblem(2, this, UtilsText.safeString(errorMessage.toString()),
                UtilsText.safeString(fieldValue.toString()), UtilsText.safeString(source.toString()), UtilsText.safeString(errorMessage.toString()), type, id,
                memSegSource);
    }

    /**
     * Check if this text field is valid
     * 
     * @return true if valid and false if not
     */
    public boolean isValid() {
        // Validators run in list order and the first non-OK status ends the loop, so later
        // validators are skipped. An empty list returns true.
        for (ITextFieldValidator val : validators) {
            // The text is read fresh for each validator, so every validator sees the current
            // value.
            String value = textProperty().getValue();
            assert value != null;
            final Status status = val.validate(value);
            // Any severity other than OK counts as invalid, including a warning status.
            if (status.getSeverity() != Status.OK) {
                // The failing status is stored for the INVALID_VALUE tooltip and problem message.
                // A passing run does not reset it.
                validationStatus = status;
                return false;
            }
        }
        return true;
    }

}
