package com.ralvelor.swtools.validation.engine;

import java.util.Collection;

/***
 * Provides the open handlers for problems.
 */
@FunctionalInterface
public interface IProblemOpenProvider {
	/***
	 * Returns the open handlers for the problem.
	 */
	public Collection<IProblemOpenHandler> getOpenHandlers(IBaseProblem problem);
}
