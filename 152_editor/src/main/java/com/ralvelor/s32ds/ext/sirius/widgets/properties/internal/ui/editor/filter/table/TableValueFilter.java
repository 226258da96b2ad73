/*
 * Ties a Sirius viewpoint property filter to the value expression feature of TableDescription, so
 * that matching only applies to table descriptions.
 */
package com.ralvelor.s32ds.ext.sirius.widgets.properties.internal.ui.editor.filter.table;

import com.ralvelor.s32ds.ext.sirius.widgets.properties.api.TableDescription;
import com.ralvelor.s32ds.ext.sirius.widgets.properties.meta.PropertiesPackage;

import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.sirius.editor.properties.filters.common.ViewpointPropertyFilter;

/**
 * Filter class for a Table property related to its value.
 */
public class TableValueFilter extends ViewpointPropertyFilter {
	@Override
	protected EStructuralFeature getFeature() {
		// Looks up the feature through the generated package singleton.
		return PropertiesPackage.eINSTANCE.getTableDescription_ValueExpression();
	}

	@Override
	protected boolean isRightInputType(final Object object) {
		// Accepts only TableDescription instances, and null yields false.
		return object instanceof TableDescription;
	}
}
