package com.ralvelor.s32ds.cle.runtime.migration.condition;

import com.ralvelor.s32ds.cle.runtime.migration.MigrationRegistryBase;

/**
 * A registry of {@link MigrationConditionDescriptor}.
 */
public interface MigrationConditionDescriptorRegistry extends MigrationRegistryBase<MigrationConditionDescriptor>
{
}
