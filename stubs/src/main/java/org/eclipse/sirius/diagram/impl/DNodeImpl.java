// Stand-in for the Sirius diagram model's DNode implementation (no registry serves Sirius): the
// values are held by EMF's reflective storage.
package org.eclipse.sirius.diagram.impl;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.impl.DynamicEObjectImpl;
import org.eclipse.sirius.diagram.DNode;
import org.eclipse.sirius.diagram.DiagramPackage;

public class DNodeImpl extends DynamicEObjectImpl implements DNode {

	protected DNodeImpl() {
		super(DiagramPackage.eINSTANCE.getDNode());
	}

	@Override
	public EObject getTarget() {
		return (EObject) eGet(DiagramPackage.eINSTANCE.getDSemanticDecorator_Target());
	}

	@Override
	public Integer getWidth() {
		return (Integer) eGet(DiagramPackage.eINSTANCE.getDNode_Width());
	}

	@Override
	public void setWidth(Integer value) {
		eSet(DiagramPackage.eINSTANCE.getDNode_Width(), value);
	}

	@Override
	public Integer getHeight() {
		return (Integer) eGet(DiagramPackage.eINSTANCE.getDNode_Height());
	}

	@Override
	public void setHeight(Integer value) {
		eSet(DiagramPackage.eINSTANCE.getDNode_Height(), value);
	}
}
