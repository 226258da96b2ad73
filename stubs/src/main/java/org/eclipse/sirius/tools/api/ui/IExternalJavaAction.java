// Stand-in for Sirius's IExternalJavaAction (no registry serves Sirius): an action written in
// Java that a diagram tool runs on the selected elements.
package org.eclipse.sirius.tools.api.ui;

import java.util.Collection;
import java.util.Map;

import org.eclipse.emf.ecore.EObject;

public interface IExternalJavaAction {

	/**
	 * Runs the action on the selected elements, with the parameters the tool gives it.
	 */
	void execute(Collection<? extends EObject> selections, Map<String, Object> parameters);

	/**
	 * Tells whether the action can run on the selected elements.
	 */
	boolean canExecute(Collection<? extends EObject> selections);
}
