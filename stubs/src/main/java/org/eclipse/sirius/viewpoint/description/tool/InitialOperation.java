// Stand-in for the Sirius tool model's InitialOperation (no registry serves Sirius): the entry
// point of a tool, which holds the first model operation to run.
package org.eclipse.sirius.viewpoint.description.tool;

import org.eclipse.emf.ecore.EObject;

public interface InitialOperation extends EObject {

	ModelOperation getFirstModelOperations();

	void setFirstModelOperations(ModelOperation value);
}
