// Stand-in for the Sirius properties model's WidgetDescription implementation (no registry
// serves Sirius): a control that keeps only the name, label and documentation (IDs 0 to 2).
package org.eclipse.sirius.properties.impl;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.sirius.properties.PropertiesPackage;
import org.eclipse.sirius.properties.WidgetDescription;

public abstract class WidgetDescriptionImpl extends AbstractControlDescriptionImpl implements WidgetDescription {

	protected WidgetDescriptionImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return PropertiesPackage.eINSTANCE.getWidgetDescription();
	}
}
