/*
 * Keeps one shared Apex2KernelModelValidator reachable through the static INSTANCE, and it must be
 * set once before any get call.
 */
package com.ralvelor.s32ds.gte.apukernel.validation;

public class Apex2KernelModelValidatorProvider {

	

	public static final Apex2KernelModelValidatorProvider INSTANCE = new Apex2KernelModelValidatorProvider();
	
	
	private Apex2KernelModelValidator validator;
	
	

	public Apex2KernelModelValidator getValidator() {
		if (validator == null) {
			throw new IllegalStateException("Validator is null");
		}
		return validator;
	}

	public void setValidator(Apex2KernelModelValidator validator) {
		// Rejects any second set, while a null argument leaves it unset, so get still throws.
		if (this.validator != null) {
			throw new IllegalStateException("Validator alredy set");
		}
		this.validator = validator;
	}

}
