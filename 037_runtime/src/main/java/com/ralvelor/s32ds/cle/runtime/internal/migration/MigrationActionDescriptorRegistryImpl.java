package com.ralvelor.s32ds.cle.runtime.internal.migration;

import com.ralvelor.s32ds.cle.runtime.migration.action.MigrationActionDescriptor;
import com.ralvelor.s32ds.cle.runtime.migration.action.MigrationActionDescriptorRegistry;

import org.osgi.service.component.annotations.Component;

/**
 * Service providing the {@link MigrationActionDescriptor} registration.
 */
@Component
public class MigrationActionDescriptorRegistryImpl extends MigrationRegistryBaseImpl<MigrationActionDescriptor> implements MigrationActionDescriptorRegistry
{
}
