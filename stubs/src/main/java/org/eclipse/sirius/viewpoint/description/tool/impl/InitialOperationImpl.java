// Stand-in for the Sirius tool model's InitialOperation implementation (no registry serves
// Sirius): the value is held by EMF's reflective storage.
package org.eclipse.sirius.viewpoint.description.tool.impl;

import org.eclipse.emf.ecore.impl.DynamicEObjectImpl;
import org.eclipse.sirius.viewpoint.description.tool.InitialOperation;
import org.eclipse.sirius.viewpoint.description.tool.ModelOperation;
import org.eclipse.sirius.viewpoint.description.tool.ToolPackage;

public class InitialOperationImpl extends DynamicEObjectImpl implements InitialOperation {

	protected InitialOperationImpl() {
		super(ToolPackage.eINSTANCE.getInitialOperation());
	}

	@Override
	public ModelOperation getFirstModelOperations() {
		return (ModelOperation) eGet(ToolPackage.eINSTANCE.getInitialOperation_FirstModelOperations());
	}

	@Override
	public void setFirstModelOperations(ModelOperation value) {
		eSet(ToolPackage.eINSTANCE.getInitialOperation_FirstModelOperations(), value);
	}
}
