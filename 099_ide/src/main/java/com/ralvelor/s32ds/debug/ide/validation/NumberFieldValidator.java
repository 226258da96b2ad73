package com.ralvelor.s32ds.debug.ide.validation;

import com.ralvelor.s32ds.debug.ide.internal.validation.DebuggerValidationConstants;

import org.eclipse.core.databinding.validation.IValidator;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.osgi.util.NLS;

/**
 * Number field validator, which enables checking provided number value between Lower and Upper bounds.
 *
 */
public class NumberFieldValidator implements IValidator<Object>
{
	/** Name of the field presented to the user in the error messages. */
	private String parameterName;

	/** Minimum number value. The number can be lower, but it ends with warning status. */
	private int minimumValue;

	/** Maximum number value. The number can not be greater. The validation fails in such case. */
	private int maximumValue;

	/** Zero value to check for. */
	private static final int ZERO_VALUE = 0;

	/** Leading zero to check for. */
	private static final String LEADING_ZERO = "0"; //$NON-NLS-1$

	/**
	 * Creates a new instance of {@link NumberFieldValidator}
	 *
	 * @param parameterName Name of the parameter presented to the user in the error message.
	 * @param minimumValue Minimum number value.
	 * 		The number can be lower, but it ends with warning status.
	 * @param maximumValue Maximum value of the number to accept.
	 */
	public NumberFieldValidator(String parameterName, int minimumValue, int maximumValue)
	{
		this.parameterName = parameterName;

		this.minimumValue = minimumValue;
		this.maximumValue = maximumValue;
	}

	@Override
	public
	IStatus validate(Object value)
	{
		try
		{
			// A null value becomes "null", which fails parseLong and gets the invalid-number
			// message.
			String valueStr = String.valueOf(value);

			// Check emptiness
			if (valueStr.isEmpty())
			{
				return new Status(IStatus.ERROR, DebuggerValidationConstants.BUNDLE_ID,
					NLS.bind(ErrorMessages.FieldValidator_empty_field, parameterName));
			}
			// Reject values with leading zeroes
			else if (valueStr.startsWith(LEADING_ZERO) && (valueStr.length() > 1))
			{
				return new Status(IStatus.ERROR, DebuggerValidationConstants.BUNDLE_ID,
					NLS.bind(ErrorMessages.NumberValidator_value_has_leading_zeroes, parameterName));
			}

			// Do validation of the number
			long inputValue = Long.parseLong(valueStr);
			// Negative input is always an error, whatever minimumValue is.
			if (inputValue < ZERO_VALUE)
			{
				return new Status(IStatus.ERROR, DebuggerValidationConstants.BUNDLE_ID,
					NLS.bind(ErrorMessages.NumberValidator_value_less_than_zero, parameterName));
			}
			else if (inputValue < minimumValue)
			{
				// Below the minimum is only a warning. With a minimum of 100, an input of 50 gives
				// WARNING, not ERROR.
				return new Status(IStatus.WARNING, DebuggerValidationConstants.BUNDLE_ID,
					NLS.bind(ErrorMessages.NumberValidator_value_less_than_recommended, parameterName,
						Integer.valueOf(minimumValue)));
			}
			else if (inputValue > maximumValue)
			{
				// With a maximum of 65535, an input of 70000 gives ERROR.
				return new Status(IStatus.ERROR, DebuggerValidationConstants.BUNDLE_ID,
					NLS.bind(ErrorMessages.NumberValidator_value_more_than_required, parameterName,
						Integer.valueOf(maximumValue)));
			}
		}
		catch (NumberFormatException e)
		{
			return new Status(IStatus.ERROR, DebuggerValidationConstants.BUNDLE_ID,
				NLS.bind(ErrorMessages.NumberValidator_value_invalid, parameterName));
		}
		return new Status(IStatus.OK, DebuggerValidationConstants.BUNDLE_ID, null);
	}
}
