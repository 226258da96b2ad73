package com.ralvelor.swtools.gtm.controller.validation;

import com.ralvelor.swtools.common.uct.utils.UctUtils;
import com.ralvelor.swtools.common.uct.validation.AUctProblem;
import com.ralvelor.swtools.common.uct.validation.AValidatedTextField;
import com.ralvelor.swtools.gtm.controller.GtmController;
import com.ralvelor.swtools.utils.events.ToolEvent;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

/**
 * {@link AValidatedTextField} specialization for GTM
 *
 */
public class GtmValidatedTextfield extends AValidatedTextField {
	/**
	 * Constructor
	 */
	public GtmValidatedTextfield() {
		super("com.ralvelor.swtools.gtm");
		// The field starts in a valid state with an empty message until validation runs.
		validationStatus = new Status(IStatus.OK, "com.ralvelor.swtools.gtm", "");
	}

	/**
	 * Reset the style of this GtmValidatedTextfield to erroneous.
	 * Note that this function does not change {@link #validationStatus}
	 */
	public void setTextFieldErrorStyle() {
		super.getStyleClass().add("errorField");
	}

	/**
	 * Passes the problem to the GTM listeners with this field as object, then focuses the field.
	 */
	@Override
	public void handleShowProblem(AUctProblem problem) {
		GtmController.getInstance().handleEvent(new ToolEvent.Builder(1024).setOriginator(problem).setObject(this).build());
		UctUtils.runNowOrRunLater(() -> {
			this.requestFocus();
		});
	}
}
