package com.ralvelor.swtools.validation.engine;

/**
* Defines a tool configuration to be added to the validation engine when running.
 */

public interface IValidationConfiguration {

	/***
	 * Returns the severity threshold where the error messages are reported.
	 */
	public int getSeverityTreshold();
}
