package com.ralvelor.s32ds.cle.runtime.migration.action;

import com.ralvelor.s32ds.cle.runtime.migration.MigrationRegistryBase;

/**
 * A registry of {@link MigrationActionDescriptor}.
 */
public interface MigrationActionDescriptorRegistry extends MigrationRegistryBase<MigrationActionDescriptor>
{
}
