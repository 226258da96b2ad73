package com.ralvelor.s32ds.cle.runtime.migration.provider.core;

import com.ralvelor.s32ds.cle.runtime.migration.internal.provider.core.MigrationProviderActivator;
import com.ralvelor.s32ds.cle.runtime.migration.provider.MigrationProviderDescriptor;
import com.ralvelor.s32ds.cle.runtime.migration.provider.MigrationProviderRegistry;

import java.util.Collection;

/**
 * Helper class to operate with MigrationProviderDescriptors
 */
public class MigrationProviderDescriptors {

	/**
	 * @return The service implementation of {@link MigrationProviderRegistry}.
	 */
	private static MigrationProviderRegistry getMigrationRegistry() {
		// This is null before the activator starts, when no registry service was found, or after
		// stop.
		return MigrationProviderActivator.getMigrationProviderRegistry();
	}

	/**
	 * Get collection of providers that are achived form the Extension Point
	 * @return collection of descriptors
	 */
	public static Collection<MigrationProviderDescriptor> getMigrationProviders() {
		// Every helper here requires a non-null registry and does no null check.
		return getMigrationRegistry().getMigrationProviderDescriptors();
	}

	/**
	 * Adds the migration provider descriptor.
	 * @param descriptor the descriptor
	 */
	public static void addMigrationProviderDescriptor(MigrationProviderDescriptor descriptor) {
		// Descriptors added here after start are not contributed automatically. Their
		// getMigrationProvider stays null until contributeProvider is called.
		getMigrationRegistry().addMigrationProviderDescriptor(descriptor);
	}

	/**
	 * Removes the migration provider descriptor.
	 * @param descriptor the descriptor
	 */
	public static void removeMigrationProviderDescriptor(MigrationProviderDescriptor descriptor) {
		getMigrationRegistry().removeMigrationProviderDescriptor(descriptor);
	}

	/**
	 * @param id the id of the migration provider to get
	 * @return Gets the migration descriptor by id.
	 */
	public static MigrationProviderDescriptor getMigrationPrividerDescriptor(String id) {
		return getMigrationRegistry().getMigrationDesriptorById(id);
	}

}
