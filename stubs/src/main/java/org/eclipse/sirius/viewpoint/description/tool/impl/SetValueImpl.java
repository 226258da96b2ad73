// Stand-in for the Sirius tool model's SetValue implementation (no registry serves Sirius): the
// values are held by EMF's reflective storage.
package org.eclipse.sirius.viewpoint.description.tool.impl;

import org.eclipse.emf.ecore.impl.DynamicEObjectImpl;
import org.eclipse.sirius.viewpoint.description.tool.SetValue;
import org.eclipse.sirius.viewpoint.description.tool.ToolPackage;

public class SetValueImpl extends DynamicEObjectImpl implements SetValue {

	protected SetValueImpl() {
		super(ToolPackage.eINSTANCE.getSetValue());
	}

	@Override
	public String getFeatureName() {
		return (String) eGet(ToolPackage.eINSTANCE.getSetValue_FeatureName());
	}

	@Override
	public void setFeatureName(String value) {
		eSet(ToolPackage.eINSTANCE.getSetValue_FeatureName(), value);
	}

	@Override
	public String getValueExpression() {
		return (String) eGet(ToolPackage.eINSTANCE.getSetValue_ValueExpression());
	}

	@Override
	public void setValueExpression(String value) {
		eSet(ToolPackage.eINSTANCE.getSetValue_ValueExpression(), value);
	}
}
