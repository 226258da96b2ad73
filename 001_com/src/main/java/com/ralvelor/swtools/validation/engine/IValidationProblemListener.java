package com.ralvelor.swtools.validation.engine;

import java.util.Collection;

/**
* Defines an interface for the listeners of the validation problems, which are to
* be achieved via the engine interface.
 */

public interface IValidationProblemListener {

	/***
	 * Called when the validation problems of the tools (owned by tool configuration) is changed
	 *
	 * @param toolProblems The tool problems
	 */
	public void toolProblemsChanged(Collection<IBaseProblem> toolProblems);

	/***
	 * Called when the validation problems collection has been changed
	 *
	 * @param problems The validation problems
	 */
	public void validationProblemsChanged(Collection<IValidationProblem> problems);
}
