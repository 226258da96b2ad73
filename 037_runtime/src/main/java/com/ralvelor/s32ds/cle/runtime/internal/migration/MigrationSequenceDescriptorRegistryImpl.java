package com.ralvelor.s32ds.cle.runtime.internal.migration;

import com.ralvelor.s32ds.cle.runtime.migration.sequence.MigrationSequenceDescriptor;
import com.ralvelor.s32ds.cle.runtime.migration.sequence.MigrationSequenceDescriptorRegistry;

import org.osgi.service.component.annotations.Component;

/**
 * Service providing the {@link MigrationSequenceDescriptor} registration.
 */
@Component
public class MigrationSequenceDescriptorRegistryImpl extends MigrationRegistryBaseImpl<MigrationSequenceDescriptor> implements MigrationSequenceDescriptorRegistry
{
}
