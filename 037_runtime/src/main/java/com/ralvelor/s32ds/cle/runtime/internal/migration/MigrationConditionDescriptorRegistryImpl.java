package com.ralvelor.s32ds.cle.runtime.internal.migration;

import com.ralvelor.s32ds.cle.runtime.migration.condition.MigrationConditionDescriptor;
import com.ralvelor.s32ds.cle.runtime.migration.condition.MigrationConditionDescriptorRegistry;

/**
 * Service providing the {@link MigrationConditionDescriptor} registration.
 */
public class MigrationConditionDescriptorRegistryImpl extends MigrationRegistryBaseImpl<MigrationConditionDescriptor> implements MigrationConditionDescriptorRegistry
{
}
