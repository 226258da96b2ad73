package com.ralvelor.s32ds.debug.ide.validation;

import com.ralvelor.s32ds.debug.ide.core.DebuggerUtils;
import com.ralvelor.s32ds.debug.ide.internal.validation.DebuggerValidationConstants;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

/**
 * Validation for IP address or host name field.
 *
 */
public class HostnameIPFieldValidator extends CommonFieldValidator
{
	/**
	 * Creates a new instance of this field validator with the given parameter name.
	 *
	 * @param parameterName Name of the parameter presented to the user in the error message.
	 */
	public HostnameIPFieldValidator(String parameterName)
	{
		// The base no-arg constructor leaves isFile false. validate is overridden anyway, so the
		// file checks never run.
		this.parameterName = parameterName;
	}

	@Override
	public IStatus validate(String addressStr)
	{
		IStatus status = checkEmptiness(addressStr);
		// The host lookup runs only for a non-empty value. An empty value returns the emptiness
		// error instead.
		if (status.isOK() && !DebuggerUtils.validateIpOrHost(addressStr))
		{
			return new Status(IStatus.ERROR, DebuggerValidationConstants.BUNDLE_ID,
				ErrorMessages.IPValidator_value_invalid);
		}

		return status;
	}
}
