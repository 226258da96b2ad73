/*
 * Marks a QuadSPI text field as faulty and records the fault with the problems manager of the
 * QuadSPIController singleton. setError adds the "errorField" style class, builds a problem from
 * the field's current text and the error type, sets the same message as the tooltip, and registers
 * the problem. isNewValueValid and isNewArrayItemValueValid first clear the earlier style,
 * problems and tooltip. They then report at most one error per call: empty text first, otherwise
 * the inherited isValid check. Each problem stores this field as its source container, so
 * resetStyleAndClearProblems can remove it even when the problem source is an array item.
 */
package com.ralvelor.swtools.quadspi.utils;

import com.ralvelor.swtools.bootimage.binders.ArrayDataBinder;
import com.ralvelor.swtools.common.uct.validation.AUctProblem.Type;
import com.ralvelor.swtools.common.uct.validation.AValidatedTextField;
import com.ralvelor.swtools.common.uct.validation.IProblemSource;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.quadspi.Messages;
import com.ralvelor.swtools.quadspi.controller.QuadSPIController;

import java.util.UUID;

import javafx.scene.control.Tooltip;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

public class QuadSPIValidatedTextField extends AValidatedTextField
{

    public QuadSPIValidatedTextField() {
        super("com.ralvelor.swtools.quadspi"); //$NON-NLS-1$

        // Starts as an OK status with an empty message; the INVALID_VALUE branch of
        // createTextInputProblem reads its message instead of the errorMsg argument.
        validationStatus = new Status(IStatus.OK, "com.ralvelor.swtools.quadspi", "");  //$NON-NLS-1$ //$NON-NLS-2$
    }

    /**
     * The error style is applied before the problem is built and registered. For INVALID_VALUE and
     * RESERVED_ADDRESS_VALUE the errorMsg argument is ignored, so callers pass an empty string.
     */
    public void setError(Type type, String title, String errorMsg, IProblemSource problemSource) {
        setTextFieldErrorStyle(type, errorMsg);
        updateProblems(type, title, errorMsg, problemSource);
    }

    private void updateProblems(Type type, String title, String errorMsg, IProblemSource problemSource) {
        QuadSPIProblem problem = createTextInputProblem(type, title, errorMsg, problemSource);
        QuadSPIController.getInstance().getProblemsManager().addProblem(problem);
    }

    /**
     * Builds three texts: the message, a field description prefixed with "QuadSPI: ", and the
     * source, which is always the title. For example, INVALID_VALUE on text "0x1G" gives the
     * description "QuadSPI: " plus Messages.FieldValue, a space and "0x1G". Building the problem
     * also replaces the field's tooltip as a side effect.
     */
    private QuadSPIProblem createTextInputProblem(Type type, String title, String errorMsg, IProblemSource problemSource) {
        StringBuilder fieldValue = new StringBuilder();
        StringBuilder errorMessage = new StringBuilder();
        StringBuilder source = new StringBuilder();
            
        source.append(title); 

        switch (type) {
        case INVALID_VALUE:
            // The message comes from the inherited validationStatus, so it is only as current as
            // the last update to that status.
            errorMessage.append(validationStatus.getMessage());
            fieldValue.append("QuadSPI") //$NON-NLS-1$
                    .append(": ")
                    .append(Messages.FieldValue)
                    .append(" ")
                    .append(textProperty().get());
            break;
        case EMPTY_VALUE:
            // The description omits the field text here because that text is empty by definition.
            errorMessage.append(errorMsg);
            fieldValue.append("QuadSPI") //$NON-NLS-1$
                    .append(": ")
                    .append(Messages.EmptyFieldValue);
            break;
        case UNALIGNED_VALUE:
            errorMessage.append(errorMsg);
            fieldValue.append("QuadSPI") //$NON-NLS-1$
                    .append(": ")
                    .append(Messages.FieldValue)
                    .append(" ")
                    .append(textProperty().get());
            break;
        case OUT_OF_RANGE_VALUE:
            errorMessage.append(errorMsg);
            fieldValue.append("QuadSPI") //$NON-NLS-1$
                    .append(": ")
                    .append(Messages.FieldValue)
                    .append(" ")
                    .append(textProperty().get());
            break;
        case RESERVED_ADDRESS_VALUE:
            // A fixed message is used, and the description shows the raw text without the
            // FieldValue label.
            errorMessage.append(Messages.ReservedFieldValue);
            fieldValue.append("QuadSPI") //$NON-NLS-1$
                    .append(": ")
                    .append(textProperty().get());
            break;
        case FILE_DOES_NOT_EXIST:
            errorMessage.append(errorMsg);
            fieldValue.append("QuadSPI") //$NON-NLS-1$
                    .append(": ")
                    .append(Messages.FieldValue)
                    .append(" ")
                    .append(textProperty().get());
            break;
        case INVALID_CONFIGURATION:
            errorMessage.append(errorMsg);
            fieldValue.append("QuadSPI") //$NON-NLS-1$
                    .append(": ")
                    .append(Messages.FieldValue)
                    .append(" ")
                    .append(textProperty().get());
            break;
        // An unknown type only logs. The message and description stay empty, but a problem is
        // still created and registered.
        default:
            LOGGER.severe(Messages.WrongProblem);   
            break;
        }

        UUID id = UUID.randomUUID();
        assert(id != null);
        
        // The error message is passed in both the second and fifth positions. Each id is a fresh
        // random UUID, so repeated errors on one field are separate problems.
        QuadSPIProblem problem = new QuadSPIProblem(2,
                UtilsText.safeString(errorMessage.toString()), 
                UtilsText.safeString(fieldValue.toString()),
                UtilsText.safeString(source.toString()), 
                UtilsText.safeString(errorMessage.toString()), 
                id, problemSource, type);
       
        // This link lets clearProblemsForContainer(this) remove the problem even when its problem
        // source is an ArrayDataBinder.
        problem.setSourceContainer(this);
        
        setTooltip(new Tooltip(errorMessage.toString()));
        
        return problem;
    }

    /**
     * The switch only logs an unknown type. Every type, known or not, reaches the style class
     * addition below.
     */
    private void setTextFieldErrorStyle(Type type, String errorMsg) {
        switch (type) {
        case INVALID_VALUE:
        case EMPTY_VALUE:
        case UNALIGNED_VALUE:
        case OUT_OF_RANGE_VALUE:
        case RESERVED_ADDRESS_VALUE:
        case FILE_DOES_NOT_EXIST:
        case INVALID_CONFIGURATION:
            break;
        default:
            LOGGER.severe(Messages.WrongProblem);   
        }
        
        super.getStyleClass().add("errorField"); //$NON-NLS-1$
    }
    
    
    /**
     * Clears both problems whose source is this field and problems whose container is this field,
     * so array-item problems raised through this field go too.
     */
    public void resetStyleAndClearProblems() {
        resetStyle();
        QuadSPIController.getInstance().getProblemsManager().clearProblems(this);
        QuadSPIController.getInstance().getProblemsManager().clearProblemsForContainer(this);
        setTooltip(null);
    }

    /**
     * Narrower than the no-argument form: it removes only problems for this array item on this
     * field and leaves other container-linked problems.
     */
    public void resetStyleAndClearProblems(ArrayDataBinder arrayItem) {
        resetStyle();
        QuadSPIController.getInstance().getProblemsManager().clearProblems(arrayItem, this);       
        setTooltip(null);
    }

    /**
     * Returns true only when newValue is non-empty and the inherited isValid check passes. With a
     * null arrayItem, the field itself becomes the problem source. The reset at the start is
     * always container-wide, even when an arrayItem is given.
     */
    public boolean isNewValueValid(String newValue, String paneName, String textFieldName, @Nullable ArrayDataBinder arrayItem) {
        boolean isValid = true;

        resetStyleAndClearProblems();

        IProblemSource problemSource = (arrayItem == null) ? this : arrayItem;

        // newValue must not be null, because equals is called on it. Emptiness is checked first,
        // so empty text never reaches isValid.
        if (newValue.equals("")) { //$NON-NLS-1$
            setError(Type.EMPTY_VALUE, paneName + ": " + textFieldName, //$NON-NLS-1$
                    UtilsText.safeString(Messages.EmptyTextfield), problemSource);
            isValid = false;
        } else {
            // Passes an empty errorMsg because the INVALID_VALUE problem takes its text from
            // validationStatus.
            if (!isValid()) {
                setError(Type.INVALID_VALUE, paneName + ": " + textFieldName, "", problemSource); //$NON-NLS-1$ //$NON-NLS-2$
                isValid = false;
            }
        }
        return isValid;
    }
    
    /**
     * Behaves like isNewValueValid with a non-null arrayItem; the given binder is always the
     * problem source.
     */
    public boolean isNewArrayItemValueValid(String newValue, String paneName, String textFieldName, ArrayDataBinder problemSource) {
        boolean isValid = true;

        resetStyleAndClearProblems();

        if (newValue.equals("")) { //$NON-NLS-1$
            setError(Type.EMPTY_VALUE, paneName + ": " + textFieldName, //$NON-NLS-1$
                    UtilsText.safeString(Messages.EmptyTextfield), problemSource);
            isValid = false;
        } else {
            if (!isValid()) {
                setError(Type.INVALID_VALUE, paneName + ": " + textFieldName, "", problemSource); //$NON-NLS-1$ //$NON-NLS-2$
                isValid = false;
            }
        }
        return isValid;
    }
    
}
