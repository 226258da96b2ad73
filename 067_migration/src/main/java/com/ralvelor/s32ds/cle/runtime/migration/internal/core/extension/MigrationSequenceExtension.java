/*
 * Specializes the generic extension loader for "sequence" elements: each element becomes a
 * MigrationSequenceDescriptorElement, and those that validate are added to the
 * MigrationSequenceDescriptorRegistry service.
 */
package com.ralvelor.s32ds.cle.runtime.migration.internal.core.extension;

import com.ralvelor.s32ds.cle.runtime.migration.internal.core.sequence.MigrationSequenceDescriptorElement;
import com.ralvelor.s32ds.cle.runtime.migration.sequence.MigrationSequenceDescriptor;
import com.ralvelor.s32ds.cle.runtime.migration.sequence.MigrationSequenceDescriptorRegistry;

public class MigrationSequenceExtension
        extends
            MigrationExtension<MigrationSequenceDescriptor, MigrationSequenceDescriptorRegistry, MigrationSequenceDescriptorElement> {

    public MigrationSequenceExtension() {
        super(MigrationSequenceDescriptorRegistry.class, "sequence", MigrationSequenceDescriptorElement::new);
    }
}
