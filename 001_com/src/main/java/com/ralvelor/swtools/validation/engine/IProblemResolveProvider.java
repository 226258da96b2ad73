package com.ralvelor.swtools.validation.engine;

import java.util.Collection;

/***
 * Provides the resolve handlers for problems.
 */
@FunctionalInterface
public interface IProblemResolveProvider {

	/***
	 * Returns the problem resolvers for the problem.
	 */
	public Collection<IProblemResolveHandler> getResolveHandlers(IBaseProblem problem);
}
