// Stand-in for the Sirius diagram model's factory implementation (no registry serves Sirius).
package org.eclipse.sirius.diagram.impl;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.impl.EFactoryImpl;
import org.eclipse.sirius.diagram.DDiagram;
import org.eclipse.sirius.diagram.DEdge;
import org.eclipse.sirius.diagram.DNode;
import org.eclipse.sirius.diagram.DiagramFactory;
import org.eclipse.sirius.diagram.DiagramPackage;

public class DiagramFactoryImpl extends EFactoryImpl implements DiagramFactory {

	/**
	 * Returns the factory of the registered diagram package, building the package first if needed.
	 */
	public static DiagramFactory init() {
		return (DiagramFactory) DiagramPackage.eINSTANCE.getEFactoryInstance();
	}

	@Override
	public EObject create(EClass eClass) {
		switch (eClass.getClassifierID()) {
			case DiagramPackage.DDIAGRAM:
				return createDDiagram();
			case DiagramPackage.DNODE:
				return createDNode();
			case DiagramPackage.DEDGE:
				return createDEdge();
			default:
				throw new IllegalArgumentException("The class '" + eClass.getName() + "' is not a valid classifier");
		}
	}

	@Override
	public DDiagram createDDiagram() {
		return new DDiagramImpl();
	}

	@Override
	public DNode createDNode() {
		return new DNodeImpl();
	}

	@Override
	public DEdge createDEdge() {
		return new DEdgeImpl();
	}
}
