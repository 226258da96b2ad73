// Stand-in for the Sirius description model's Viewpoint implementation (no registry serves
// Sirius): the values are held by EMF's reflective storage.
package org.eclipse.sirius.viewpoint.description.impl;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.DynamicEObjectImpl;
import org.eclipse.sirius.viewpoint.description.DescriptionPackage;
import org.eclipse.sirius.viewpoint.description.Viewpoint;

/**
 * Unlike Sirius's generated class, holds name and label dynamically, looking each feature up by
 * name on every call.
 */
public class ViewpointImpl extends DynamicEObjectImpl implements Viewpoint {

	protected ViewpointImpl(EClass eClass) {
		super(eClass);
	}

	@Override
	public String getName() {
		return (String) eGet(DescriptionPackage.eINSTANCE.getIdentifiedElement().getEStructuralFeature("name"));
	}

	@Override
	public void setName(String value) {
		eSet(DescriptionPackage.eINSTANCE.getIdentifiedElement().getEStructuralFeature("name"), value);
	}

	@Override
	public String getLabel() {
		return (String) eGet(DescriptionPackage.eINSTANCE.getIdentifiedElement().getEStructuralFeature("label"));
	}

	@Override
	public void setLabel(String value) {
		eSet(DescriptionPackage.eINSTANCE.getIdentifiedElement().getEStructuralFeature("label"), value);
	}
}
