/*
 * A JavaFX text field for one register field of a command checks its text against a list of
 * validators and reports failures to a controller's problems manager. When the field gains focus,
 * the owning expandable command view is focused; when it loses focus, any open context menu is
 * hidden. isValid or isValueValid stores the first failing status in validationStatus. setError
 * then calls updateProblems, which replaces this field's problems with one DCDProblem built by
 * createTextInputProblem. For types with no fixed message, that problem takes its text from the
 * stored status.
 */
package com.ralvelor.swtools.dcd.fx.utils;

import com.ralvelor.swtools.common.uct.utils.UctUtils;
import com.ralvelor.swtools.common.uct.validation.AUctProblem;
import com.ralvelor.swtools.common.uct.validation.AValidatedTextField;
import com.ralvelor.swtools.common.uct.validation.ITextFieldValidator;
import com.ralvelor.swtools.common.uct.validation.MultipleBaseAddressValidator;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.number.NumberFormatter;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.dcd.Messages;
import com.ralvelor.swtools.dcd.dcf.common.AExpandableCommandView;
import com.ralvelor.swtools.dcd.dcf.common.DCDCommonController;
import com.ralvelor.swtools.dcd.model.Command;
import com.ralvelor.swtools.dcd.model.CommandArgument;
import com.ralvelor.swtools.dcd.model.CommandType;
import com.ralvelor.swtools.dcd.perspective.DCDProblem;

import java.util.ArrayList;
import java.util.UUID;

import javafx.scene.control.ContextMenu;

import org.eclipse.core.runtime.Status;

public class DCDValidatedTextField extends AValidatedTextField {

	/**
	 * Set to null by dispose; after that, isValueValid returns false for any enabled field.
	 */
	@Nullable
	private Command command;
	/**
	 * Taken from the command's type at construction and written into the source text of each
	 * problem.
	 */
	@NonNull
	private CommandType cmdType;

	@NonNull
	private AExpandableCommandView expandableView;

	/**
	 * Shown in problem source text without its last character.
	 */
	@NonNull
	private String fieldName;

	/**
	 * @param registerName   {@link #fieldName}
	 */
	public DCDValidatedTextField(@NonNull Command it, @NonNull AExpandableCommandView expandableView,
			@NonNull String registerName, @NonNull Runnable setDirty) {
		super(setDirty, "com.ralvelor.swtools.dcd"); //$NON-NLS-1$
		this.expandableView = expandableView;
		this.command = it;
		this.validators = new ArrayList<>();
		CommandType commandType = it.getType();
		assert commandType != null;
		this.cmdType = commandType;
		this.fieldName = registerName;
		this.focusedProperty().addListener((observable, oldValue, newValue) -> {
			if (newValue) {
				expandableView.focusItem();
			} else {
				ContextMenu contextMenu = this.getContextMenu();
				if (contextMenu != null) {
					contextMenu.hide();
				}
			}
		});
	}

	/**
	 * A disabled field is always valid. Validators run in list order and the first non-OK status
	 * ends the loop. If the text is null, every validator is skipped and the result is true.
	 */
	public boolean isValid(final int pWidth) {
		if (isDisabled()) {
			return true;
		}
		for (ITextFieldValidator val : this.validators) {
			// The caller's width is applied to every address validator before validating: one built
			// for another width is replaced by a validator of the caller's width.
			if (val instanceof MultipleBaseAddressValidator && ((MultipleBaseAddressValidator) val).getWidth() != pWidth) {
				val = new MultipleBaseAddressValidator(pWidth);
			}
			String value = this.textProperty().getValue();
			if (value != null) {
				// A bare "0x" is left alone because of the length check; if trimming a longer hex
				// value leaves only "0x", a "0" is appended so validators see "0x0".
				if ((value.startsWith("0x")) && (value.length() > "0x".length())) { //$NON-NLS-1$ //$NON-NLS-2$
					value = NumberFormatter.trimHexZeros(value);
					if (value.equals("0x")) { //$NON-NLS-1$
						value += "0"; //$NON-NLS-1$
					}
				}
				Status status = val.validate("com.ralvelor.swtools.dcd", value); //$NON-NLS-1$
				if (status.getSeverity() != Status.OK) {
					// updateProblems reads this status when a problem type has no fixed message.
					this.validationStatus = status;
					return false;
				}
			}
		}
		return true;
	}

	/**
	 * Same loop as isValid, but the address width is fixed at 32 and the given value is checked
	 * instead of the field text. Both a command and its argument must be present, or the result is
	 * false.
	 */
	public boolean isValueValid(@NonNull String value) {
		if (isDisabled()) {
			return true;
		}
		if (this.command == null) {
			return false;
		}
		CommandArgument commandArgument = this.command.getArgument();
		if (commandArgument == null) {
			return false;
		}
		for (ITextFieldValidator val : this.validators) {
			if (val instanceof MultipleBaseAddressValidator && ((MultipleBaseAddressValidator) val).getWidth() != 32) {
				val = new MultipleBaseAddressValidator(32);
			}
			if ((value.startsWith("0x")) && (value.length() > "0x".length())) { //$NON-NLS-1$ //$NON-NLS-2$
				value = UtilsText.safeString(NumberFormatter.trimHexZeros(value));
				if (value.equals("0x")) { //$NON-NLS-1$
					value += "0"; //$NON-NLS-1$
				}
			}
			Status status = val.validate("com.ralvelor.swtools.dcd", value); //$NON-NLS-1$
			if (status.getSeverity() != Status.OK) {
				this.validationStatus = status;
				return false;
			}
		}
		return true;
	}
	/**
	 * INVALID_VALUE reaches the default branch of updateProblems, so it reports the message of the
	 * last failed validation. IMAGE_SIZE only adds the error style; an unlisted type is logged and
	 * gets neither a problem nor the style.
	 */
	public void setError(AUctProblem.@NonNull Type problemType, DCDCommonController dcdController) {
		switch (problemType) {
		case INVALID_VALUE:
			updateProblems(AUctProblem.Type.INVALID_VALUE, dcdController);
			break;
		case INCOMPATIBLE_VALUE:
			updateProblems(AUctProblem.Type.INCOMPATIBLE_VALUE, dcdController);
			break;
		case NOT_FOUND_VALUE:
			updateProblems(AUctProblem.Type.NOT_FOUND_VALUE, dcdController);
			break;
		case IMAGE_SIZE:
			// only styled as error, no problem is reported
			break;
		case INVALID_ALIGNMENT:
			updateProblems(AUctProblem.Type.INVALID_ALIGNMENT, dcdController);
			break;
		case MULTIPLE_CHIPS_SELECTED:
			updateProblems(AUctProblem.Type.MULTIPLE_CHIPS_SELECTED, dcdController);
			break;
		case INVALID_STOP_BIT:
			updateProblems(AUctProblem.Type.INVALID_STOP_BIT, dcdController);
			break;
		default:
			LOGGER.severe(Messages.WrongProblemTypeProvided);
			return;
		}
		super.getStyleClass().add("errorTextField"); //$NON-NLS-1$
	}

	/**
	 * Builds the source text as command type label, type, ".", register label, then the field name
	 * minus its last character; for example, a name of "ADDR:" becomes "ADDR".
	 */
	public @NonNull DCDProblem createTextInputProblem(@NonNull String errorMessage, AUctProblem.@NonNull Type problemType) {
		StringBuilder fieldValue = new StringBuilder();
		fieldValue.append(Messages.FieldValue)
				.append(" ") //$NON-NLS-1$
				.append(this.textProperty().get());
		StringBuilder source = new StringBuilder();
		source.append(Messages.Label_CommandType).append(" ").append(cmdType).append(".").append(" ") //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				.append(Messages.RegisterTextField)
				.append(" ") //$NON-NLS-1$
				.append(fieldName.substring(0, fieldName.length() - 1));
		@NonNull
		String fieldValueString = new StringBuilder("DCD: ") //$NON-NLS-1$
				.append(fieldValue.toString())
				.toString();
		@NonNull
		String sourceString = source.toString();
		@NonNull
		UUID id = UUID.randomUUID();
		assert fieldValueString != null;
		assert sourceString != null;
		assert id != null;

		// This field is passed as the problem's owner and source container, the same object that
		// resetField and dispose hand to clearProblems.
		DCDProblem problem = new DCDProblem(2, errorMessage, fieldValueString, sourceString, errorMessage, problemType,
				id, this);
		problem.setSourceContainer(this);
		return problem;
	}

	public void updateProblems(AUctProblem.@NonNull Type problemType, DCDCommonController dcdController) {
		// Clearing before adding leaves at most one problem from this call for the field.
		dcdController.getProblemsManager().clearProblems(this);

		String errorMessage = null;
		switch (problemType) {
		case INCOMPATIBLE_VALUE:
			errorMessage = Messages.DcdIncompatibleProblem;
			break;
		case NOT_FOUND_VALUE:
			errorMessage = Messages.DcdValueNotFoundProblem;
			break;
		case INVALID_ALIGNMENT:
			errorMessage = Messages.DcdAlignmentProblem;
			break;
		case MULTIPLE_CHIPS_SELECTED:
			errorMessage = Messages.DcfMultipleSelectedChipsProblem;
			break;
		case INVALID_STOP_BIT:
			errorMessage = Messages.DcfInvalidStopBit;
			break;
		default:
			// Depends on an earlier failed isValid or isValueValid call having set
			// validationStatus.
			errorMessage = this.validationStatus.getMessage();
			break;
		}
		DCDProblem problem = createTextInputProblem(UtilsText.safeString(errorMessage), problemType);
		dcdController.getProblemsManager().addProblem(problem);
	}

	/**
	 * Gives the field the error style only; no problem is reported.
	 */
	public void setTextFieldErrorStyle() {
		super.getStyleClass().add("errorTextField"); //$NON-NLS-1$
	}

	/**
	 * Removes the error style and every problem registered for this field.
	 */
	public void resetField(DCDCommonController controller) {
		this.resetStyle();
		controller.getProblemsManager().clearProblems(this);
	}

	/**
	 * Clears this field's problems and drops the command, so later isValueValid calls on an
	 * enabled field fail.
	 */
	public void dispose(DCDCommonController controller) {
		controller.getProblemsManager().clearProblems(this);
		this.command = null;
	}

	public @NonNull AExpandableCommandView getExpandableView() {
		return expandableView;
	}

	/**
	 * Shows the problem by focusing the owning command item and then this field (on the JavaFX
	 * thread).
	 */
	@Override
	public void handleShowProblem(AUctProblem problem) {
		UctUtils.runNowOrRunLater(() -> {
			expandableView.focusItem();
			requestFocus();
		});
	}

}
