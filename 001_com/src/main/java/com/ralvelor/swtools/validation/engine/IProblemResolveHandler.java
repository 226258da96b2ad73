package com.ralvelor.swtools.validation.engine;

/***
 * Defines an interface, that is exposed by problem resolve handlers
 */
public interface IProblemResolveHandler {

	/***
	 * Gives a notification from the problems tree in the problems view.
	 *
	 * @param problem The problem to resolve
	 */
	public boolean resolveProblem(IBaseProblem problem);

	/***
	 * Returns label of the resolve handler.
	 */
	public String getResolveProblemLabel(IBaseProblem problem);

	/***
	 * Defines whether or not the resolution of the problem can be performed without any user interaction.
	 * <p>
	 * Default implementation returns <code>true</code> state.
	 */
	default boolean isResolutionUnattended() {
		// Handlers that need user input must override this to return false, because the default
		// treats every resolution as unattended.
		return true;
	}
}
