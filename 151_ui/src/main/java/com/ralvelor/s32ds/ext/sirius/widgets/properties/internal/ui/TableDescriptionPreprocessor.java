/*
 * Registers property-view preprocessing for TableDescription elements by passing the base
 * preprocessor the Java type and its metamodel class. It accepts only TableDescription instances.
 */
package com.ralvelor.s32ds.ext.sirius.widgets.properties.internal.ui;

import com.ralvelor.s32ds.ext.sirius.widgets.properties.api.TableDescription;
import com.ralvelor.s32ds.ext.sirius.widgets.properties.meta.PropertiesPackage;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.sirius.properties.core.api.PreconfiguredPreprocessor;

public class TableDescriptionPreprocessor extends PreconfiguredPreprocessor<TableDescription> {

    public TableDescriptionPreprocessor() {
        super(TableDescription.class, PropertiesPackage.Literals.TABLE_DESCRIPTION);
    }

    @Override
    public boolean canHandle(EObject description) {
        // Null and every other description type yield false, because instanceof is false for them.
        return description instanceof TableDescription;
    }
}
