/*
 * A JavaFX text field that checks its input and reports failures as problems to the problems
 * manager held by the QuadSPI controller singleton. The validation methods first clear the field's
 * style, tooltip and earlier problems, then record an empty-value problem or, when the inherited
 * isValid check fails, an invalid-value problem. Reporting adds the "errorField" style class,
 * builds a problem with a random id whose texts depend on the problem type, and shows the message
 * as a tooltip. A problem's source is either this field or a given array item.
 */
package com.ralvelor.swtools.quadspi.utils;

import com.ralvelor.swtools.bootimage.binders.ArrayDataBinder;
import com.ralvelor.swtools.common.uct.validation.AUctProblem;
import com.ralvelor.swtools.common.uct.validation.AUctProblem.Type;
import com.ralvelor.swtools.common.uct.validation.AValidatedTextField;
import com.ralvelor.swtools.common.uct.validation.IProblemSource;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.quadspi.Messages;
import com.ralvelor.swtools.quadspi.controller.QuadSPIController;
import com.ralvelor.swtools.quadspi.views.QuadSPISceneCreator;

import java.util.UUID;

import javafx.scene.control.Tooltip;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

public class QuadSPIValidatedTextField extends AValidatedTextField {

	/** Constructor. */
	public QuadSPIValidatedTextField() {
		super("com.ralvelor.swtools.quadspi");
		// INVALID_VALUE problems take their message from validationStatus instead of errorMsg, so
		// this starting status yields an empty message unless the status is replaced.
		validationStatus = new Status(IStatus.OK, "com.ralvelor.swtools.quadspi", "");
	}

	/**
	 * The style is applied before the problem is built and added, and the problem is added without
	 * clearing earlier ones, so callers reset first, as the validators do.
	 */
	public void setError(Type type, String title, String errorMsg, IProblemSource problemSource) {
		setTextFieldErrorStyle(type, errorMsg);
		updateProblems(type, title, errorMsg, problemSource);
	}

	/**
	 * Add problem to problem manager.
	 *
	 * @param type Type of problem
	 * @param title Value of field title
	 * @param errorMsg Error message description
	 * @param problemSource Source of problem
	 */
	private void updateProblems(Type type, String title, String errorMsg, IProblemSource problemSource) {
		QuadSPIProblem problem = createTextInputProblem(type, title, errorMsg, problemSource);
		// Problems accumulate in the shared manager until resetStyleAndClearProblems removes them.
		QuadSPIController.getInstance().getProblemsManager().addProblem(problem);
	}

	/**
	 * Create problem for new input value.
	 *
	 * @param type Type of problem
	 * @param title Value of field title
	 * @param errorMsg Error message description
	 * @param problemSource Source of problem
	 * @return The new problem.
	 */
	private QuadSPIProblem createTextInputProblem(Type type, String title, String errorMsg,
			IProblemSource problemSource) {

		StringBuilder fieldValue = new StringBuilder();
		StringBuilder errorMessage = new StringBuilder();
		StringBuilder source = new StringBuilder();

		// The validators pass a title such as "General: Size", which becomes the problem's source
		// text.
		source.append(title);

		// For example, UNALIGNED_VALUE with text "0x1001" gives a field value of "QuadSPI: " plus
		// Messages.FieldValue, a space and "0x1001". RESERVED_ADDRESS_VALUE leaves out that label
		// and uses a fixed message. An unlisted type is logged and leaves both builders empty, but
		// a problem is still created.
		switch (type) {
		case INVALID_VALUE: {
			errorMessage.append(validationStatus.getMessage());
			fieldValue.append("QuadSPI").append(": ").append(Messages.FieldValue).append(" ").append(textProperty().get());
			break;
		}
		case EMPTY_VALUE: {
			errorMessage.append(errorMsg);
			fieldValue.append("QuadSPI").append(": ").append(Messages.EmptyFieldValue);
			break;
		}
		case UNALIGNED_VALUE: {
			errorMessage.append(errorMsg);
			fieldValue.append("QuadSPI").append(": ").append(Messages.FieldValue).append(" ").append(textProperty().get());
			break;
		}
		case OUT_OF_RANGE_VALUE: {
			errorMessage.append(errorMsg);
			fieldValue.append("QuadSPI").append(": ").append(Messages.FieldValue).append(" ").append(textProperty().get());
			break;
		}
		case RESERVED_ADDRESS_VALUE: {
			errorMessage.append(Messages.ReservedFieldValue);
			fieldValue.append("QuadSPI").append(": ").append(textProperty().get());
			break;
		}
		case FILE_DOES_NOT_EXIST: {
			errorMessage.append(errorMsg);
			fieldValue.append("QuadSPI").append(": ").append(Messages.FieldValue).append(" ").append(textProperty().get());
			break;
		}
		case INVALID_CONFIGURATION: {
			errorMessage.append(errorMsg);
			fieldValue.append("QuadSPI").append(": ").append(Messages.FieldValue).append(" ").append(textProperty().get());
			break;
		}
		default:
			LOGGER.severe(Messages.WrongProblem);
			break;
		}

		// Create QSPI Problem with error severity
		UUID id = UUID.randomUUID();
		assert (id != null);
		// Severity 2 marks an error, and the same message text is passed both as the description
		// and as the last text argument.
		QuadSPIProblem problem = new QuadSPIProblem(2, UtilsText.safeString(errorMessage.toString()),
				UtilsText.safeString(fieldValue.toString()), UtilsText.safeString(source.toString()),
				UtilsText.safeString(errorMessage.toString()), id, problemSource, type);
		// Linking the problem to this field as its container is what lets
		// clearProblemsForContainer(this) remove it later, even when its source is an array item.
		problem.setSourceContainer(this);

		// The tooltip is set even when the message is empty.
		setTooltip(new Tooltip(errorMessage.toString()));

		return problem;
	}

	/**
	 * Set text-field error style.
	 *
	 * @param type Type of problem
	 * @param errorMsg Error message description
	 */
	private void setTextFieldErrorStyle(Type type, String errorMsg) {
		// No case does anything type-specific, so every type gets the same "errorField" class
		// after the switch.
		switch (type) {
		case INVALID_VALUE:
			break;
		case EMPTY_VALUE:
			break;
		case UNALIGNED_VALUE:
			break;
		case OUT_OF_RANGE_VALUE:
			break;
		case RESERVED_ADDRESS_VALUE:
			break;
		case FILE_DOES_NOT_EXIST:
			break;
		case INVALID_CONFIGURATION:
			break;
		default:
			LOGGER.severe(Messages.WrongProblem);
			break;
		}
		super.getStyleClass().add("errorField");
	}

	/** Reset style of validated text-field and clear problems. */
	public void resetStyleAndClearProblems() {
		resetStyle();
		// Problems are cleared twice: once by this field as source and once by this field as
		// container, which also covers problems raised for array items shown in this field.
		QuadSPIController.getInstance().getProblemsManager().clearProblems(this);
		QuadSPIController.getInstance().getProblemsManager().clearProblemsForContainer(this);
		setTooltip(null);
	}

	/**
	 * Reset style of validated text-field and clear problems for a specific array item.
	 *
	 * @param arrayItem Array element, where problems must be removed
	 */
	public void resetStyleAndClearProblems(ArrayDataBinder arrayItem) {
		resetStyle();
		// Only problems for this array item in this field are removed, and problems for other
		// items stay.
		QuadSPIController.getInstance().getProblemsManager().clearProblems(arrayItem, this);
		setTooltip(null);
	}

	/**
	 * newValue is only tested for emptiness; a null value throws on equals. The other check is the
	 * inherited no-argument isValid. The full reset runs first, so problems for every array item
	 * in this field are dropped before the new check.
	 */
	public boolean isNewValueValid(String newValue, String paneName, String textFieldName,
			@Nullable ArrayDataBinder arrayItem) {
		resetStyleAndClearProblems();
		// Without an array item, the field itself is the problem source.
		IProblemSource problemSource = (arrayItem != null) ? arrayItem : this;

		if (newValue.equals("")) { //$NON-NLS-1$
			setError(com.ralvelor.swtools.common.uct.validation.AUctProblem.Type.EMPTY_VALUE,
					new StringBuilder().append(paneName).append(": ").append(textFieldName).toString(),
					UtilsText.safeString(Messages.EmptyTextfield), problemSource);
			return false;
		}
		if (isValid()) {
			return true;
		} else {
			setError(com.ralvelor.swtools.common.uct.validation.AUctProblem.Type.INVALID_VALUE,
					new StringBuilder().append(paneName).append(": ").append(textFieldName).toString(), "", problemSource);
			return false;
		}
	}

	/**
	 * Works like isNewValueValid, but the array item must be given and is always used as the
	 * problem source.
	 */
	public boolean isNewArrayItemValueValid(String newValue, String paneName, String textFieldName,
			ArrayDataBinder problemSource) {
		resetStyleAndClearProblems();
		if (newValue.equals("")) { //$NON-NLS-1$
			setError(com.ralvelor.swtools.common.uct.validation.AUctProblem.Type.EMPTY_VALUE,
					new StringBuilder().append(paneName).append(": ").append(textFieldName).toString(),
					UtilsText.safeString(Messages.EmptyTextfield), problemSource);
			return false;
		}
		if (isValid()) {
			return true;
		} else {
			setError(com.ralvelor.swtools.common.uct.validation.AUctProblem.Type.INVALID_VALUE,
					new StringBuilder().append(paneName).append(": ").append(textFieldName).toString(), "", problemSource);
			return false;
		}
	}

	/**
	 * With no scene yet, nothing is checked; otherwise the method returns at the first view
	 * (register view, sequences node or general parameters node) that claims this field.
	 */
	@Override
	public void handleShowProblem(AUctProblem problem) {
		QuadSPISceneCreator quadSPIScene = QuadSPIController.getInstance().getQuadSPIScene();
		if (quadSPIScene != null) {
			if (quadSPIScene.isProblemFromRegisterView(this)) {
				return;
			}
			if (quadSPIScene.isProblemFromSequencesNode(this)) {
				return;
			}
			if (quadSPIScene.isProblemFromGeneralParamsNode(this)) {
				return;
			}
		}
	}

}
