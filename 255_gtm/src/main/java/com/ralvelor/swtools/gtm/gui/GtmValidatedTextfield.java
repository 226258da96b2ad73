package com.ralvelor.swtools.gtm.gui;

import com.ralvelor.swtools.common.uct.utils.UctUtils;
import com.ralvelor.swtools.common.uct.validation.AUctProblem;
import com.ralvelor.swtools.common.uct.validation.AValidatedTextField;
import com.ralvelor.swtools.gtm.controller.GtmController;
import com.ralvelor.swtools.utils.events.ToolEvent;

import org.eclipse.core.runtime.Status;

/**
 * Text field class used in the GTM tool for parameters and channel flags.
 *
 */
public class GtmValidatedTextfield extends AValidatedTextField {

	/**
	 * Default constructor for a tool validated text field.
	 */
	public GtmValidatedTextfield() {
		super("com.ralvelor.swtools.gtm");
		// Starts with OK status and an empty message, so a new field is not shown as an error.
		validationStatus = new Status(Status.OK, "com.ralvelor.swtools.gtm", "");
	}

	/**
	 * The error style for the GTM text field.
	 */
	public void setTextFieldErrorStyle() {
		// Style-class lists allow duplicates, so the check keeps the class from being added twice.
		if (!super.getStyleClass().contains("errorField")) {
			super.getStyleClass().add("errorField");
		}
	}

	/**
	 * Checks text field value validity. Returns false if it is empty or invalid.
	 * 
	 * @param textField A {@link AValidatedTextField} to check its validity.
	 * @return True if text field value is valid. False if text field value is
	 *         invalid.
	 */
	public static boolean isTextFieldValueValid(final AValidatedTextField textField) {
		// Empty text counts as invalid even when the validator accepts it.
		if (!textField.getText().isEmpty() && textField.isValid()) {
			return true;
		} else {
			return false;
		}
	}

	@Override
	public void handleShowProblem(AUctProblem problem) {
		// Unlike the combo box, the field is not re-enabled before focus is requested.
		GtmController.getInstance().handleEvent(new ToolEvent.Builder(1024).setOriginator(problem).setObject(this).build());
		UctUtils.runNowOrRunLater(() -> {
			this.requestFocus();
		});
	}
	
	
	
}
