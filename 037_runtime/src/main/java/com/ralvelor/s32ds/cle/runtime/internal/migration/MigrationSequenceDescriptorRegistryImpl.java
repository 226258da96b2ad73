package com.ralvelor.s32ds.cle.runtime.internal.migration;

import com.ralvelor.s32ds.cle.runtime.migration.sequence.MigrationSequenceDescriptor;
import com.ralvelor.s32ds.cle.runtime.migration.sequence.MigrationSequenceDescriptorRegistry;

/**
 * Service providing the {@link MigrationSequenceDescriptor} registration.
 */
public class MigrationSequenceDescriptorRegistryImpl extends MigrationRegistryBaseImpl<MigrationSequenceDescriptor> implements MigrationSequenceDescriptorRegistry
{
}
