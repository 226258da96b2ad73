/*
 * Converts a Sirius properties table description into a new EEF table description by copying its
 * name and each expression and column setting field by field. canHandle selects the descriptions
 * this converter accepts, and convert assumes that check has passed. The result is registered in
 * the transformation cache before it is returned.
 */
package com.ralvelor.s32ds.ext.sirius.widgets.properties.internal.ui;

import com.ralvelor.s32ds.ext.eef.widgets.EEFTableDescription;
import com.ralvelor.s32ds.ext.eef.widgets.WidgetsFactory;
import com.ralvelor.s32ds.ext.sirius.widgets.properties.api.TableDescription;

import java.util.Map;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.sirius.properties.core.api.IDescriptionConverter;
import org.eclipse.sirius.properties.core.api.TransformationCache;

public class TablePropertiesDescriptionConverter implements IDescriptionConverter {

    @Override
    public boolean canHandle(EObject description) {
        // A null description fails instanceof, so it is rejected here.
        return description instanceof TableDescription;
    }

    @Override
    public EObject convert(EObject description, Map<String, Object> parameters, TransformationCache cache) {
        // The cast throws ClassCastException for any description that canHandle would reject, so
        // callers must check canHandle first.
        TableDescription tableDescription = (TableDescription) description;

        // Each call builds a fresh EEF object; the parameters map is not consulted.
        EEFTableDescription eefTableDescription = WidgetsFactory.eINSTANCE.createEEFTableDescription();
        // The description's name becomes the EEF identifier.
        eefTableDescription.setIdentifier(tableDescription.getName());
        eefTableDescription.setLabelExpression(tableDescription.getLabelExpression());
        eefTableDescription.setHelpExpression(tableDescription.getHelpExpression());
        eefTableDescription.setIsEnabledExpression(tableDescription.getIsEnabledExpression());
        eefTableDescription.setValueExpression(tableDescription.getValueExpression());
        eefTableDescription.setColumnsNumber(tableDescription.getColumnsNumber());
        eefTableDescription.setColumnsLabels(tableDescription.getColumnsLabels());
        eefTableDescription.setOnAddButtonExpression(tableDescription.getOnAddButtonExpression());
        eefTableDescription.setOnDoubleClickExpression(tableDescription.getOnDoubleClickExpression());
        eefTableDescription.setShowAddButtonExpression(tableDescription.getShowAddButtonExpression());
        eefTableDescription.setShowDeleteButtonExpression(tableDescription.getShowDeleteButtonExpression());
        eefTableDescription.setUpdateExpression(tableDescription.getUpdateExpression());

        // Maps the source description to its converted counterpart so the pair can be looked up
        // through the cache.
        cache.put(tableDescription, eefTableDescription);
        return eefTableDescription;
    }
}
