package com.ralvelor.swtools.dcd;

import com.ralvelor.swtools.common.ui.utils.ITextFieldValidator;
import com.ralvelor.swtools.common.ui.utils.ValidatedTextField;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.dcd.controller.DCDController;
import com.ralvelor.swtools.dcd.controller.binders.Binder;
import com.ralvelor.swtools.dcd.fx.configurator.ExpandableCommandView;
import com.ralvelor.swtools.dcd.model.Command;
import com.ralvelor.swtools.dcd.model.CommandType;
import com.ralvelor.swtools.dcd.model.data.settings.HeaderParameters;
import com.ralvelor.swtools.dcd.perspective.DCDProblem;

import java.util.ArrayList;
import java.util.UUID;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.scene.control.Tooltip;

import org.eclipse.core.runtime.Status;

/**
 * Text field for one value of a DCD command. It reports its validation failures to the
 * controller's problems manager, which tracks them by this field object.
 */
public class DCDValidatedTextField extends ValidatedTextField {

	@NonNull
    protected ExpandableCommandView viewContainer;

	@NonNull
	CommandType cmdType;
	/**
	 * The master container from where problems should be added, validated or
	 * corrected.
	 */
	@Nullable
	private Binder<?, ?> container;

	protected int fieldViewRow;

	/**
	 * Command row index. First command has row 0, second command row 1, etc.
	 */
	protected int rowIndex;

	/**
	 * Information regarding the type of field (register or value checking)
	 */
	@NonNull
	private String fieldName;
	
	@Nullable
	Command command;

	/**
	 * Constructor
	 * @param command the command related to this field
	 * @param fieldRow the row where this field is placed
	 * @param container the master container from where problems should be added, validated or
	 * corrected  
	 * @param parent the parent view container
	 * @param label information regarding the type of the field
	 * @param modelUpdater updates the model from the field's content
	 */
	public DCDValidatedTextField(@NonNull final Command command, int fieldRow, @NonNull final Binder<?, ?> container, @NonNull final ExpandableCommandView parent, @NonNull String label, @NonNull Runnable modelUpdater) {
		
		super(modelUpdater);
		this.viewContainer = parent;
		// The command row index is read once here and is not refreshed later.
		this.rowIndex = parent.getRowIndex();
		this.command = command;
		this.fieldViewRow = fieldRow;
		this.container = container;
		// This replaces any validator list set by the superclass, so validators must be added
		// after construction.
		this.validators = new ArrayList<ITextFieldValidator>();
		CommandType type = command.getType();
		// This is checked only when assertions are enabled.
		assert(type != null);
		this.cmdType = type;
		this.fieldName = label;
		
		// Focus entering the field focuses its command view; focus leaving hides the context menu.
		this.focusedProperty().addListener(new ChangeListener<@NonNull Boolean>() {

            @Override
            public void changed(ObservableValue<? extends @NonNull  Boolean> observable, @NonNull Boolean oldValue, @NonNull Boolean newValue) {
                if (newValue) {
                    parent.focusItem();
                } else {
                    getContextMenu().hide();
                }
            }
        });
	}
	
	/**
	 * 
	 * @param width the width of the value/register
	 * @return true if this field has a valid content
	 */
	public boolean isValid(HeaderParameters.@NonNull ItemSetting width) {
		// A disabled field never fails validation, whatever its text.
		if (isDisabled()) {
			return true;
		}
		// Validators run in list order, and the first non-OK status is kept in validationStatus.
		// setError(INVALID_VALUE) and updateProblems read that message, so isValid must have
		// failed before they are called for an invalid value.
		for (ITextFieldValidator val : validators) {
			// The current width is pushed into each RegisterValidator on every check, so a changed
			// width takes effect without rebuilding the validators.
			if (val instanceof RegisterValidator) {
				((RegisterValidator) val).setWidth(width);
			}
			String value = this.textProperty().getValue();
			// Null text skips the validator, so the field counts as valid.
			if(value != null){
		        // A bare "0x" is validated as typed. Otherwise the text goes through trimHexZeros
		        // first so padding zeros do not push it past the width's hex length. A result of
		        // just "0x" becomes "0x0".
		        if(value.startsWith("0x") && ( value.length() > "0x".length())) {
		            value = DCDUtils.trimHexZeros(value);
		            if (value.equals("0x")) {
		                value += '0';
		            }
		        }
				Status status = val.validate(value);
				if (status.getSeverity() != Status.OK) {
					validationStatus = status;
					return false;
				}
			}
		}
		return true;
	}
	

	/**
	 * Sets this field's error messages and visual appearance
	 * @param type the problem/error type
	 */
	public void setError(DCDProblem.@NonNull Type type) {
		String tooltipText = "";
		switch (type) {
		case INVALID_VALUE:
			tooltipText = validationStatus.getMessage();
			updateProblems(DCDProblem.Type.INVALID_VALUE);
			break;
		// An image-size error only changes the tooltip and style; no problem is added to the
		// Problems view.
		case IMAGE_SIZE:
			tooltipText = Messages.DcdImageSizeProblem;
			break;
		case INVALID_ALIGNMENT:
			tooltipText = Messages.DcdAlignmentProblem;
			updateProblems(DCDProblem.Type.INVALID_ALIGNMENT);
			break;
		case INCOMPATIBLE_VALUE:
			tooltipText = Messages.DcdIncompatibleProblem;
			updateProblems(DCDProblem.Type.INCOMPATIBLE_VALUE);
			break;
		case VALUE_NOT_FOUND:
			tooltipText = Messages.DcdValueNotFoundProblem;
			updateProblems(DCDProblem.Type.VALUE_NOT_FOUND);
			break;
		// Unhandled types are logged and leave the field's look and problems unchanged.
		default:
			LOGGER.severe(Messages.WrongProblemTypeProvided);
			return;
		}
		//setting error appearance	
		Tooltip t = new Tooltip(tooltipText);
		super.getStyleClass().add("errorTextField");
		t.getStyleClass().add("tooltip");
		super.setTooltip(t);
	}

	/**
	 * @param errorMessage the message of the problem
	 * @param problemType the problem type
	 * @return a TextInput problem with the provided errorMessage
	 */
	public @NonNull DCDProblem createTextInputProblem(@NonNull String errorMessage, DCDProblem.@NonNull Type problemType) {
		StringBuilder fieldValue = new StringBuilder();
		fieldValue.append(Messages.FieldValue).append(" ").append(textProperty().get());

		StringBuilder source = new StringBuilder();
		// The label's last character is dropped, so the label must be at least one character long.
		// For example, a label "Value:" becomes "Value".
		source.append(Messages.Label_CommandType).append(" ").append(cmdType).append(".").append(" ").append(Messages.RegisterTextField).append(" ").append(fieldName.substring(0, fieldName.length() - 1));


		String fieldValueString = fieldValue.toString();
		String sourceString = source.toString();
		// A fresh random id makes each created problem distinct, even for the same field and
		// message.
		UUID id = UUID.randomUUID();
		assert(fieldValueString != null);
		assert(sourceString != null);
		assert(id != null);
		return new DCDProblem(2, this, container, errorMessage, fieldValueString, sourceString, errorMessage, problemType, id, this);
	}
	
	/**
	 * Clears/Updates Problem information associated with this command in the Problems view
	 * @param problemType 
	 */
	public void updateProblems(DCDProblem.@NonNull Type problemType) {
	    // This field's earlier problems are cleared first, so repeated calls replace its problem
	    // rather than add more.
	    DCDController.getInstance().getProblemsManager().clearProblemsForObject(this);
		String errorMessage = null;

		switch(problemType) {
		case INVALID_ALIGNMENT:
			errorMessage = Messages.DcdAlignmentProblem;
			break;
		case INCOMPATIBLE_VALUE:
			errorMessage = Messages.DcdIncompatibleProblem;
			break;
		case VALUE_NOT_FOUND:
			errorMessage = Messages.DcdValueNotFoundProblem;
			break;
		default:
			errorMessage = validationStatus.getMessage();
			break;
		}
		
		DCDProblem problem = createTextInputProblem(UtilsText.safeString(errorMessage), problemType);
		DCDController.getInstance().getProblemsManager().addProblem(problem);
	}

	/**
	 * resets the field to its default/normal look and problems auto-corrects
	 */
	public void resetField() {
		resetStyle();
		DCDController.getInstance().getProblemsManager().clearProblemsForObject(this);
	}
	
	public @Nullable Binder<?, ?> getContainer() {
		return container;
	}
	
	public int getFieldViewRow() {
		return this.fieldViewRow;
	}

	public int getIndexRow() {
		return this.rowIndex;
	}
	
	public void dispose() {
	    DCDController.getInstance().getProblemsManager().clearProblemsForObject(this);
	    // After dispose, getContainer returns null.
	    command = null;
	    container = null;
	}

	/**
	 * @return the viewContainer
	 */
	public @NonNull ExpandableCommandView getViewContainer() {
		return viewContainer;
	}
}
