package com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel;

/**
 * Checked exception raised when a CPU model (peripherals, pins, properties) is found inconsistent
 * or cannot answer a query. Model specific exceptions (such as the pins model's) extend it.
 */
public class ModelException extends Exception
{
	private static final long serialVersionUID = 1L;

	public ModelException(String message, Throwable cause)
	{
		super(message, cause);
	}

	public ModelException(String message)
	{
		super(message);
	}

	public ModelException(Throwable cause)
	{
		super(cause);
	}
}
