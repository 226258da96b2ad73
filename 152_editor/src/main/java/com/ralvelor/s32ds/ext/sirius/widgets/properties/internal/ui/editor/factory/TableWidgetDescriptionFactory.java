/*
 * Supplies a default table widget description for reference features of a domain class. canCreate
 * accepts only EReference features. create then fills a new TableDescription with AQL expressions
 * built from the feature's name and wraps it in a DefaultWidgetDescription under a fixed label.
 */
package com.ralvelor.s32ds.ext.sirius.widgets.properties.internal.ui.editor.factory;

import com.ralvelor.s32ds.ext.sirius.widgets.properties.api.TableDescription;
import com.ralvelor.s32ds.ext.sirius.widgets.properties.meta.PropertiesFactory;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.sirius.editor.properties.api.DefaultWidgetDescription;
import org.eclipse.sirius.editor.properties.api.IDefaultWidgetDescriptionFactory;

/**
 * This class implements a factory of default table widget description for the
 * properties view.
 */
public class TableWidgetDescriptionFactory implements IDefaultWidgetDescriptionFactory {

	@Override
	public boolean canCreate(final EClass domainClass, final EStructuralFeature eStructuralFeature) {
		// Returns false for attributes and for any other feature that is not an EReference.
		return eStructuralFeature instanceof EReference;
	}

	@Override
	public DefaultWidgetDescription create(final EClass domainClass, final EStructuralFeature eStructuralFeature) {
		// Repeats the canCreate test, so for any other feature create returns null instead of a
		// description.
		if (eStructuralFeature instanceof EReference) {

			final TableDescription desc = PropertiesFactory.eINSTANCE.createTableDescription();
			desc.setName("Table");
			// For a feature named items, the label becomes
			// aql:input.emfEditServices(self).getText(self.eClass().getEStructuralFeature('items'))
			// + ':' and the value expression becomes aql:self.items.
			desc.setLabelExpression("aql:input.emfEditServices(self).getText(self.eClass().getEStructuralFeature('"
					+ eStructuralFeature.getName() + "')) + ':'");
			desc.setValueExpression("aql:self." + eStructuralFeature.getName());
			// The table starts with a column count of zero, and its on-add and show-delete
			// expressions are fixed to true.
			desc.setColumnsNumber("aql:0");
			desc.setOnAddButtonExpression("aql:true");
			desc.setShowDeleteButtonExpression("aql:true");
			return new DefaultWidgetDescription("S32DS Ext Table Widget", desc);
		}
		return null;
	}

}
