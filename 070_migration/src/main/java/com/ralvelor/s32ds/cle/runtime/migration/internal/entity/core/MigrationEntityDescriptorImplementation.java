/*
 * Wraps one entity element of the entities extension point as a migration entity descriptor. Plain
 * names such as "id" and "class" are mapped onto the registry's attribute constants. The entity
 * class is instantiated once, in the constructor, and the rank is read from its string attribute
 * on each call.
 */
package com.ralvelor.s32ds.cle.runtime.migration.internal.entity.core;

import com.ralvelor.s32ds.cle.runtime.migration.entity.MigrationEntity;
import com.ralvelor.s32ds.cle.runtime.migration.entity.MigrationEntityDescriptor;
import com.ralvelor.s32ds.cle.runtime.migration.entity.core.MigrationEntityRegistryCore;
import com.ralvelor.s32ds.ext.rcp.registry.ConfigurationElementDescriptor;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;

public class MigrationEntityDescriptorImplementation extends ConfigurationElementDescriptor implements MigrationEntityDescriptor {

	private MigrationEntity entityInstance = null;

	public MigrationEntityDescriptorImplementation(IConfigurationElement element) {
		super(element);
		
		// All substitutions are added before the entity instance is created below.
		addSubstitution(MigrationEntityRegistryCore.ENTITY_ID_ATTRIBUTE, "id");
		addSubstitution(MigrationEntityRegistryCore.ENTITY_NAME_ATTRIBUTE, "name");
		addSubstitution(MigrationEntityRegistryCore.ENTITY_DESCRIPTION_ATTRIBUTE, "description");
		addSubstitution(MigrationEntityRegistryCore.ENTITY_SOURCE_ID_ATTRIBUTE, "sourceId");
		addSubstitution(MigrationEntityRegistryCore.ENTITY_TARGET_ID_ATTRIBUTE, "targetId");
		addSubstitution(MigrationEntityRegistryCore.ENTITY_CLASS_ATTRIBUTE, "class");
		
		// getMigrationEntity returns this object, or null, for the descriptor's whole life; with
		// null, executeMigration returns the cancel status.
		entityInstance = registerEntityInstance();
	}

	@Override
	public String getProviderId() {
		return getAttribute(MigrationEntityRegistryCore.ENTITY_PROVIDER_ID_ATTRIBUTE);
	}

	public String getManifest() {
		return getAttribute(MigrationEntityRegistryCore.ENTITY_MANIFEST_ATTRIBUTE);
	}

	@Override
	public MigrationEntity getMigrationEntity() {
		return entityInstance;
	}
	
	/**
	 * A created object that does not implement MigrationEntity logs only the "unknown" warning. A
	 * CoreException logs the load failure and then the "unknown" warning as well. Both cases
	 * return null.
	 */
	private MigrationEntity registerEntityInstance() {
		try {
			Object instance = createExecutableExtension();
			if (instance instanceof MigrationEntity) {
				return (MigrationEntity) instance;
			}
		} catch (CoreException ex) {
			MigrationEntityCoreActivator.getInstance().logWarning(
					Messages.MigrationEntityDescriptorImplementation_failed_to_load_migration_entity_instance, ex);
		}
		MigrationEntityCoreActivator.getInstance().logWarning(
				Messages.MigrationEntityDescriptorImplementation_migration_entity_instance_is_unknown);
		return null;
	}

	@Override
	public int getRank() {
		// A missing or empty attribute gives 0, and so does one that will not parse: "5" gives 5,
		// "-3" gives -3, "abc" gives 0. getMigrationEntityDescriptorsByPorvider lists higher ranks
		// first.
		String rank = getAttribute(MigrationEntityRegistryCore.ENTITY_RANK_ATTRIBUTE);
		if (rank != null && !rank.isEmpty()) {
			try {
				return Integer.valueOf(rank);
			} catch (NumberFormatException e) {
				// invalid rank falls back to the default rank
			}
		}
		return 0;
	}

}
