package com.ralvelor.swtools.validation.engine;

/**
 * Defines a listener of the validation service.
 */

public interface IValidationServiceListener {

	/**
	* Called when the validation service has to clear old problems list,
	* if any available.
	*/
	public void clear();
}
