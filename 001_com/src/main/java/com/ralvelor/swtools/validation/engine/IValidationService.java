package com.ralvelor.swtools.validation.engine;

/**
* Validation service
 */

public interface IValidationService {

	/**
	 * Returns the parameters of the validation service.
	 */
	public IValidationConfiguration getValidationConfiguration();

	/**
	 * Provides the possibility to optimize the process of collecting validation problems by allowing the
	 * validation service to use the collector directly.
	 */
	public IValidationResultsCollector getResultsCollector();

	/***
	 * Adds validation listener to be notified, when the validation problems changes, etc.
	 *
	 * @param listener The listener
	 */
	@SuppressWarnings("javadoc")
	public void addListener(IValidationServiceListener listener);

	/***
	 * Removes the listener from the validation service
	 *
	 * @param listener The listener
	 */
	@SuppressWarnings("javadoc")
	public void removeListener(IValidationServiceListener listener);

	/**
	 * Starts the recheck all problems request. Keeps the information
	 * about the available problems, but request from all clients a full
	 * recheck.
	 * */
	public void recheck();

	/**
	 * Running the validation service, calculating all validation problems
	 * */
	public void executeValidation();

	/**
	 * Possibility to cancel validation.
	 * */
	public void cancelValidation();

	/**
	 * Waits for the validation job to finish.
	 *
	 * @param block The blocking flag
	 * */
	public void waitJobFinished(boolean block);
}
