// Stand-in for the Sirius tool model's factory implementation (no registry serves Sirius).
package org.eclipse.sirius.viewpoint.description.tool.impl;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.impl.EFactoryImpl;
import org.eclipse.sirius.viewpoint.description.tool.InitialOperation;
import org.eclipse.sirius.viewpoint.description.tool.SetValue;
import org.eclipse.sirius.viewpoint.description.tool.ToolFactory;
import org.eclipse.sirius.viewpoint.description.tool.ToolPackage;

public class ToolFactoryImpl extends EFactoryImpl implements ToolFactory {

	/**
	 * Returns the factory of the registered tool package, building the package first if needed.
	 */
	public static ToolFactory init() {
		return (ToolFactory) ToolPackage.eINSTANCE.getEFactoryInstance();
	}

	@Override
	public EObject create(EClass eClass) {
		switch (eClass.getClassifierID()) {
			case ToolPackage.INITIAL_OPERATION:
				return createInitialOperation();
			case ToolPackage.SET_VALUE:
				return createSetValue();
			default:
				throw new IllegalArgumentException("The class '" + eClass.getName() + "' is not a valid classifier");
		}
	}

	@Override
	public InitialOperation createInitialOperation() {
		return new InitialOperationImpl();
	}

	@Override
	public SetValue createSetValue() {
		return new SetValueImpl();
	}
}
