package com.ralvelor.s32ds.cle.runtime.migration.compatibility;

import com.ralvelor.s32ds.cle.runtime.migration.internal.compatibility.MigrationCompatibilitySequenceDescriptor;
import com.ralvelor.s32ds.cle.runtime.migration.provider.core.MigrationProviderDescriptors;
import com.ralvelor.s32ds.cle.runtime.migration.sequence.MigrationSequenceDescriptor;

import java.util.List;
import java.util.stream.Collectors;

/**
 * Expose methods to get compatibility migration for the current
 * installation.
 */

public class MigrationCompatibilities {
	private MigrationCompatibilities() {}
	
	/**
	 * Returns the compatibility migration sequences, one for each registered
	 * migration provider.
	 * @return the compatibility migration sequence descriptors
	 */
	public static List<MigrationSequenceDescriptor> getCompatibleMigration() {
		// Every call builds new descriptors, each with its own sequence and action list. The
		// result follows the provider order and is empty when no providers are registered.
		return MigrationProviderDescriptors.getMigrationProviders().stream().map(p ->
			new MigrationCompatibilitySequenceDescriptor(p)).collect(Collectors.toList());
	}
}
