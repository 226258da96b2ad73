/*
 * Gives property-view preprocessing a handler for TextButtonDescription elements, configured with
 * the Java type and its metamodel class. It accepts only instances of that type.
 */
package com.ralvelor.s32ds.ext.sirius.widgets.properties.internal.ui;

import com.ralvelor.s32ds.ext.sirius.widgets.properties.api.TextButtonDescription;
import com.ralvelor.s32ds.ext.sirius.widgets.properties.meta.PropertiesPackage;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.sirius.properties.core.api.PreconfiguredPreprocessor;

public class TextButtonDescriptionPreprocessor extends PreconfiguredPreprocessor<TextButtonDescription> {

    public TextButtonDescriptionPreprocessor() {
        super(TextButtonDescription.class, PropertiesPackage.Literals.TEXT_BUTTON_DESCRIPTION);
    }

    @Override
    public boolean canHandle(EObject description) {
        // Null and any other type yield false.
        return description instanceof TextButtonDescription;
    }
}
