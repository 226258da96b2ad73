/*
 * Specializes the generic extension loader for "condition" elements. Each one read from the
 * migration extension point becomes a MigrationConditionDescriptorElement and is validated, and
 * each valid one has its descriptor added to the MigrationConditionDescriptorRegistry service.
 */
package com.ralvelor.s32ds.cle.runtime.migration.internal.core.extension;

import com.ralvelor.s32ds.cle.runtime.migration.condition.MigrationConditionDescriptor;
import com.ralvelor.s32ds.cle.runtime.migration.condition.MigrationConditionDescriptorRegistry;
import com.ralvelor.s32ds.cle.runtime.migration.internal.core.condition.MigrationConditionDescriptorElement;

public class MigrationConditionExtension
        extends
            MigrationExtension<MigrationConditionDescriptor, MigrationConditionDescriptorRegistry, MigrationConditionDescriptorElement> {

    public MigrationConditionExtension() {
        super(MigrationConditionDescriptorRegistry.class, "condition", MigrationConditionDescriptorElement::new);
    }
}
