package com.ralvelor.swtools.gtm.controller.validation;

import com.ralvelor.swtools.common.uct.validation.AValidatedTextField;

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
}
