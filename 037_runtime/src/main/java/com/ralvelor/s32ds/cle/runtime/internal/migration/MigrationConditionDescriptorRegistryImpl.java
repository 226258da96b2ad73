package com.ralvelor.s32ds.cle.runtime.internal.migration;

import com.ralvelor.s32ds.cle.runtime.migration.condition.MigrationConditionDescriptor;
import com.ralvelor.s32ds.cle.runtime.migration.condition.MigrationConditionDescriptorRegistry;

import org.osgi.service.component.annotations.Component;

/**
 * Service providing the {@link MigrationConditionDescriptor} registration.
 */
@Component
public class MigrationConditionDescriptorRegistryImpl extends MigrationRegistryBaseImpl<MigrationConditionDescriptor> implements MigrationConditionDescriptorRegistry
{
}
