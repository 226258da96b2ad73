// Stand-in for Sirius's IVariableManager (no registry serves Sirius): the variables in scope for
// the expressions of a widget.
package org.eclipse.sirius.common.interpreter.api;

import java.util.Map;

public interface IVariableManager {

	/**
	 * Returns the variables by name.
	 */
	Map<String, Object> getVariables();
}
