// Stand-in for Sirius's IInterpreter (no registry serves Sirius): evaluates the expressions of a
// description. The host supplies the implementation for its expression languages.
package org.eclipse.sirius.common.interpreter.api;

import java.util.Map;

public interface IInterpreter {

	/**
	 * Evaluates the expression with the given variables in scope and returns its value, or null
	 * when it has none.
	 */
	Object evaluateExpression(Map<String, Object> variables, String expression);
}
