/*
 * Keeps one validator slot, shared through INSTANCE, that setValidator must fill before
 * getValidator is read; an early read or a second set throws IllegalStateException.
 */
package com.ralvelor.s32ds.gte.isp.validation;

public class IspModelValidatorProvider
{
	public static final IspModelValidatorProvider INSTANCE = new IspModelValidatorProvider();

	private IspModelValidator validator;

	public IspModelValidatorProvider()
	{
	}

	public IspModelValidator getValidator()
	{
		if (validator == null)
		{
			throw new IllegalStateException("Validator is null");
		}
		return validator;
	}

	public void setValidator(IspModelValidator validator)
	{
		// Setting null leaves the slot empty, so a later set still succeeds.
		if (this.validator != null)
		{
			throw new IllegalStateException("Validator alredy set");
		}
		this.validator = validator;
	}
}
