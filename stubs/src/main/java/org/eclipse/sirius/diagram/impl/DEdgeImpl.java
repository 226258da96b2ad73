// Stand-in for the Sirius diagram model's DEdge implementation (no registry serves Sirius): the
// values are held by EMF's reflective storage.
package org.eclipse.sirius.diagram.impl;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.impl.DynamicEObjectImpl;
import org.eclipse.sirius.diagram.DEdge;
import org.eclipse.sirius.diagram.DiagramPackage;
import org.eclipse.sirius.diagram.EdgeTarget;

public class DEdgeImpl extends DynamicEObjectImpl implements DEdge {

	protected DEdgeImpl() {
		super(DiagramPackage.eINSTANCE.getDEdge());
	}

	@Override
	public EObject getTarget() {
		return (EObject) eGet(DiagramPackage.eINSTANCE.getDSemanticDecorator_Target());
	}

	@Override
	public EdgeTarget getSourceNode() {
		return (EdgeTarget) eGet(DiagramPackage.eINSTANCE.getDEdge_SourceNode());
	}

	@Override
	public EdgeTarget getTargetNode() {
		return (EdgeTarget) eGet(DiagramPackage.eINSTANCE.getDEdge_TargetNode());
	}
}
