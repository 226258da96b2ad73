/*
 * Binds the generic extension loader to "action" elements of the migration extension point. Each
 * element becomes a MigrationActionDescriptorElement, and each valid one has its descriptor added
 * to the MigrationActionDescriptorRegistry service.
 */
package com.ralvelor.s32ds.cle.runtime.migration.internal.core.extension;

import com.ralvelor.s32ds.cle.runtime.migration.action.MigrationActionDescriptor;
import com.ralvelor.s32ds.cle.runtime.migration.action.MigrationActionDescriptorRegistry;
import com.ralvelor.s32ds.cle.runtime.migration.internal.core.action.MigrationActionDescriptorElement;

public class MigrationActionExtension
        extends
            MigrationExtension<MigrationActionDescriptor, MigrationActionDescriptorRegistry, MigrationActionDescriptorElement> {

    public MigrationActionExtension() {
        super(MigrationActionDescriptorRegistry.class, "action", MigrationActionDescriptorElement::new);
    }

}
