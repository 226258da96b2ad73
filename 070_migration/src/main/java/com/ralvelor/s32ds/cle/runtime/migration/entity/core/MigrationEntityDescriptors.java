package com.ralvelor.s32ds.cle.runtime.migration.entity.core;

import com.ralvelor.s32ds.cle.runtime.migration.entity.MigrationEntity;
import com.ralvelor.s32ds.cle.runtime.migration.entity.MigrationEntityDescriptor;
import com.ralvelor.s32ds.cle.runtime.migration.entity.MigrationEntityRegistry;
import com.ralvelor.s32ds.cle.runtime.migration.internal.entity.core.MigrationEntityCoreActivator;

import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

/**
 * Migration entities utility class.
 * 
 */
public class MigrationEntityDescriptors {

	/**
	 * Get entity registry
	 * 
	 * @return migration entity registry {@link MigrationEntityRegistry}
	 */
	public static MigrationEntityRegistry getMigrationEntitesRegistry() {
		// Returns the registry service the core bundle found, or null if none is registered yet.
		return MigrationEntityCoreActivator.getInstance().getMigrationEntitesRegistry();
	}

	/**
	 * Get all entities
	 * 
	 * @return migration entity descriptors
	 */
	public static List<MigrationEntityDescriptor> getMigrationEntityDescriptors() {
		return getMigrationEntitesRegistry().getMigrationEntityDescriptors();
	}

	/**
	 * Get Entities by provider plugin id
	 * 
	 * @param providerId provider id
	 * @return migration entity descriptors provided by plugin
	 */
	public static List<MigrationEntityDescriptor> getMigrationEntityDescriptorsByPorvider(String providerId) {
		// Keeps only descriptors whose provider id equals providerId and orders them by rank,
		// highest first. For example, ranks 0, 5 and 2 come out as 5, 2, 0.
		return getMigrationEntitesRegistry().getMigrationEntityDescriptors().stream()
				.filter(p -> p.getProviderId().equals(providerId))
				.sorted(new Comparator<MigrationEntityDescriptor>() {
					
					@Override
					public int compare(MigrationEntityDescriptor o1, MigrationEntityDescriptor o2) {
						// Comparing o2 with o1 puts the higher rank earlier in the list.
						return Integer.compare(o2.getRank(), o1.getRank());
					}
					
				})
				.collect(Collectors.toList());
	}

	/**
	 * Get entity descriptor by migration entity id
	 * 
	 * @param entityId id of migration entity
	 * @return migration entity descriptor
	 */
	public static MigrationEntityDescriptor getMigrationEntityDescriptor(String entityId) {
		return getMigrationEntitesRegistry().getMigrationEntityDescriptorById(entityId);
	}

	/**
	 * Register new migration entity
	 * 
	 * @param descriptor entity description
	 */
	public static void addMigrationEntityDescriptor(MigrationEntityDescriptor descriptor) {
		getMigrationEntitesRegistry().addMigrationEntityDescriptor(descriptor);
	}

	/**
	 * Unregister migration entity descriptor
	 * 
	 * @param descriptor entity description
	 */
	public static void removeMigrationEntityDescriptor(MigrationEntityDescriptor descriptor) {
		getMigrationEntitesRegistry().removeMigrationEntityDescriptor(descriptor);
	}

	/**
	 * Unregister entiy by its id
	 * 
	 * @param entityId id of entity
	 */
	public static void removeMigrationEntityDescriptor(String entityId) {
		getMigrationEntitesRegistry().removeMigrationEntityDescriptorById(entityId);
	}

	/**
	 * Execute the migration by entity's migration function
	 * 
	 * @param descriptor  migration entity descriptor
	 * @param attributes  dynamic context attributes(in migration wizard).
	 * @param monitor     progress monitor
	 * @return execution status
	 */
	public static IStatus executeMigration(MigrationEntityDescriptor descriptor, Map<String, Object> attributes, IProgressMonitor monitor) {
		MigrationEntity migrationEntity = descriptor.getMigrationEntity();
		// A descriptor whose class failed to load, or whose class is not a MigrationEntity, holds
		// no instance. That case is reported as a cancel status rather than an error.
		if (migrationEntity == null)
			return Status.CANCEL_STATUS;
		// Source and target ids come from the descriptor. The attributes map and monitor are
		// handed to the entity as given.
		return migrationEntity.migrate(descriptor.getSourceId(), descriptor.getTargetId(), attributes, monitor);
	}
}
