/*
 * Exception type for the pins model; its three constructors pass a message, a cause, or both to
 * ModelException.
 */
package com.ralvelor.swtools.core.service.cpumodel.pinsmodel;

import com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel.ModelException;

public class PinsModelException extends ModelException
{
	private static final long serialVersionUID = -7447771277387989911L;

	public PinsModelException(String message, Throwable cause)
	{
		super(message, cause);
	}

	public PinsModelException(String message)
	{
		super(message);
	}

	public PinsModelException(Throwable cause)
	{
		super(cause);
	}
	
	
}
