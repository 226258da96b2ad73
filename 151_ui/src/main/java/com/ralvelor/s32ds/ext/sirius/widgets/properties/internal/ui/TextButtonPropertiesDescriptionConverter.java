/*
 * Converts a Sirius TextButtonDescription into an EEF text-and-button widget description.
 * Expressions are copied field by field, the initial operation is turned into an edit expression
 * by the inherited helper, and the result is cached against its source. As in the table converter,
 * convert casts unconditionally, so callers must check canHandle first.
 */
package com.ralvelor.s32ds.ext.sirius.widgets.properties.internal.ui;

import com.ralvelor.s32ds.ext.eef.widgets.EEFTextButtonDescription;
import com.ralvelor.s32ds.ext.eef.widgets.WidgetsFactory;
import com.ralvelor.s32ds.ext.sirius.widgets.properties.api.TextButtonDescription;

import java.util.Map;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.sirius.properties.core.api.AbstractDescriptionConverter;
import org.eclipse.sirius.properties.core.api.TransformationCache;
import org.eclipse.sirius.viewpoint.description.tool.InitialOperation;

public class TextButtonPropertiesDescriptionConverter extends AbstractDescriptionConverter {

    @Override
    public boolean canHandle(EObject description) {
        return description instanceof TextButtonDescription;
    }

    @Override
    public EObject convert(EObject description, Map<String, Object> parameters, TransformationCache cache) {
        TextButtonDescription textButtonDescription = (TextButtonDescription) description;

        EEFTextButtonDescription eefTextButtonDescription = WidgetsFactory.eINSTANCE.createEEFTextButtonDescription();
        // The Sirius name is stored as the EEF identifier, and the remaining expressions carry
        // over under the same names.
        eefTextButtonDescription.setIdentifier(textButtonDescription.getName());
        eefTextButtonDescription.setLabelExpression(textButtonDescription.getLabelExpression());
        eefTextButtonDescription.setHelpExpression(textButtonDescription.getHelpExpression());
        eefTextButtonDescription.setIsEnabledExpression(textButtonDescription.getIsEnabledExpression());
        eefTextButtonDescription.setValueExpression(textButtonDescription.getValueExpression());
        eefTextButtonDescription.setOnClickExpression(textButtonDescription.getOnClickExpression());
        eefTextButtonDescription.setTextEditableExpression(textButtonDescription.getTextEditableExpression());
        eefTextButtonDescription.setButtonTextExpression(textButtonDescription.getButtonTextExpression());

        // The edit behaviour is an operation model rather than a plain expression, so it goes
        // through getExpressionForOperation from AbstractDescriptionConverter to produce the
        // expression the EEF description stores.
        final InitialOperation initialOperation = textButtonDescription.getInitialOperation();
        eefTextButtonDescription.setEditExpression(getExpressionForOperation(initialOperation));

        // The result is cached under its source description, just as the table converter does.
        cache.put(textButtonDescription, eefTextButtonDescription);
        return eefTextButtonDescription;
    }
}
