package com.ralvelor.swtools.validation.engine;

import java.util.Collection;

/**
* Defines the public API for the collector.
 */

public interface IValidationResultsCollector {
	/**
	 * Must be called when the collection of the validation problems starts.
	 */
	public void collectingValidationProblemsStarted();

	/**
	 * Must be called when the collection of the validation problems stops.
	 */
	public void collectingValidationProblemsStopped();

	/**
	 * Adds several validation problems to the collection. Should be called only, when the collection of the
	 * validation problems has been started.
	 *
	 * @param problems The validation problems to add
	 */
	public void addValidationProblems(Collection<IValidationProblem> problems);
}
