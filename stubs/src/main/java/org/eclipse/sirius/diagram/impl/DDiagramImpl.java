// Stand-in for the Sirius diagram model's DDiagram implementation (no registry serves Sirius):
// the values are held by EMF's reflective storage.
package org.eclipse.sirius.diagram.impl;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.impl.DynamicEObjectImpl;
import org.eclipse.sirius.diagram.DDiagram;
import org.eclipse.sirius.diagram.DiagramPackage;

public class DDiagramImpl extends DynamicEObjectImpl implements DDiagram {

	protected DDiagramImpl() {
		super(DiagramPackage.eINSTANCE.getDDiagram());
	}

	@Override
	public EObject getTarget() {
		return (EObject) eGet(DiagramPackage.eINSTANCE.getDSemanticDecorator_Target());
	}
}
