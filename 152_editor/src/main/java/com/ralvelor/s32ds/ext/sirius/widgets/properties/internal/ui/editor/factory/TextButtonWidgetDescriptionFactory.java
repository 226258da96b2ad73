/*
 * Builds a default properties-view widget for reference features: canCreate accepts only
 * EReference features, and create turns such a feature into a text-button description whose label,
 * value and edit step all name that feature. For any other feature, create returns null.
 */
package com.ralvelor.s32ds.ext.sirius.widgets.properties.internal.ui.editor.factory;

import com.ralvelor.s32ds.ext.sirius.widgets.properties.api.TextButtonDescription;
import com.ralvelor.s32ds.ext.sirius.widgets.properties.meta.PropertiesFactory;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.sirius.editor.properties.api.DefaultWidgetDescription;
import org.eclipse.sirius.editor.properties.api.IDefaultWidgetDescriptionFactory;
import org.eclipse.sirius.viewpoint.description.tool.InitialOperation;
import org.eclipse.sirius.viewpoint.description.tool.SetValue;
import org.eclipse.sirius.viewpoint.description.tool.ToolFactory;

/**
 * This class implements a factory of default text button widget description
 * for the properties view.
 */
public class TextButtonWidgetDescriptionFactory implements IDefaultWidgetDescriptionFactory {

	@Override
	public boolean canCreate(final EClass domainClass, final EStructuralFeature eStructuralFeature) {
		// A null feature or an attribute gives false, since instanceof fails for both.
		return eStructuralFeature instanceof EReference;
	}

	@Override
	public DefaultWidgetDescription create(final EClass domainClass, final EStructuralFeature eStructuralFeature) {
		if (eStructuralFeature instanceof EReference) {
			final TextButtonDescription desc = PropertiesFactory.eINSTANCE.createTextButtonDescription();
			desc.setName("TextButton");
			// The feature name is quoted into AQL, so for a feature named owner the label ends
			// with getEStructuralFeature('owner')) + ':'.
			desc.setLabelExpression("aql:input.emfEditServices(self).getText(self.eClass().getEStructuralFeature('"
					+ eStructuralFeature.getName() + "')) + ':'");
			desc.setValueExpression("aql:self." + eStructuralFeature.getName());

			// The widget's initial operation has one SetValue, which writes the variable newValue
			// into the same feature.
			final InitialOperation initialOperation = ToolFactory.eINSTANCE.createInitialOperation();
			final SetValue setValue = ToolFactory.eINSTANCE.createSetValue();
			setValue.setFeatureName(eStructuralFeature.getName());
			setValue.setValueExpression("var:newValue");
			initialOperation.setFirstModelOperations(setValue);
			desc.setInitialOperation(initialOperation);
			return new DefaultWidgetDescription("S32DS Ext TextButton Widget", desc);
		}
		// This is reached for features that canCreate would have rejected.
		return null;
	}

}
