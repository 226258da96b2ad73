package com.ralvelor.s32ds.ext.rcp.databinding.validation;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.databinding.validation.IValidator;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

/**
 * Runs its validators in order and returns the first status that is not OK.
 */
public class CompositeValidator implements IValidator<String> {

	private final List<IValidator<String>> validators;

	public CompositeValidator(List<IValidator<String>> validators) {
		this.validators = new ArrayList<>(validators);
	}

	/**
	 * @return the first failing status, or {@link Status#OK_STATUS} when every validator accepts
	 *         the value (or there is none)
	 */
	@Override
	public IStatus validate(String value) {
		for (IValidator<String> validator : validators) {
			IStatus status = validator.validate(value);
			if (!status.isOK()) {
				return status;
			}
		}
		return Status.OK_STATUS;
	}
}
