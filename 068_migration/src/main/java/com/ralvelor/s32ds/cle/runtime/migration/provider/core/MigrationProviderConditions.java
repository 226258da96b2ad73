/*
 * Decides whether a registered migration provider descriptor can serve a migration, logging
 * through the activator. A descriptor passes only if at least one migration entity exists for its
 * id and its provider object resolved; otherwise an error is logged and false returned.
 */
package com.ralvelor.s32ds.cle.runtime.migration.provider.core;

import com.ralvelor.s32ds.cle.runtime.migration.entity.MigrationEntityDescriptor;
import com.ralvelor.s32ds.cle.runtime.migration.entity.core.MigrationEntityDescriptors;
import com.ralvelor.s32ds.cle.runtime.migration.internal.provider.core.MigrationProviderActivator;
import com.ralvelor.s32ds.cle.runtime.migration.provider.MigrationProviderDescriptor;

import java.util.List;
import java.util.Map;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.osgi.util.NLS;

public class MigrationProviderConditions {
	
	private static final String REGEX_COMMA = ",";
	
	public static boolean isApplicable(MigrationProviderDescriptor descriptor, Map<String, Object> attributes) {
		if (!checkMigrationEntityExistance(descriptor.getId())) {
			MigrationProviderActivator.getInstance().logError(
					new StringBuilder("Should exist at least one migration entity for provider id:").append(descriptor.getId()).toString());
			return false;
		}
		if (descriptor.getMigrationProvider() == null) {
			MigrationProviderActivator.getInstance().logError(
					new StringBuilder("Found unresolved migration provider by id: ").append(descriptor.getId()).toString());
			return false;
		}
		String[] sources = descriptor.getSourceId().split(REGEX_COMMA);
		String[] targets = descriptor.getTargetId().split(REGEX_COMMA);
		// Sources and targets pair by position, and a source with no target at that index gets an
		// empty target: sources "a,b" with target "x" tries (a,x), then (b,""). The first match
		// returns true.
		for (int i = 0; i < sources.length; i++) {
			String target = "";
			if (i < targets.length) {
				target = targets[i];
			}
			if (descriptor.getMigrationProvider().isApplicable(sources[i], target, attributes)) {
				return true;
			}
		}
		return false;
	}

	private static boolean checkMigrationEntityExistance(String providerId) {
		List<MigrationEntityDescriptor> entities = MigrationEntityDescriptors.getMigrationEntityDescriptorsByPorvider(providerId);
		// Only a null or empty list fails the check. Entities that have neither an implementation
		// nor a manifest are just logged at info level and still count.
		if (entities == null || entities.isEmpty()) {
			return false;
		} else {
			for (MigrationEntityDescriptor entity : entities) {
				if (entity.getMigrationEntity() == null && (entity.getManifest() == null || entity.getManifest().isEmpty())) {
					IStatus status = MigrationProviderActivator.getInstance().createStatus(IStatus.INFO,
							NLS.bind("Migration Entity does not implemented for descriptor id {0}", entity.getId()));
					MigrationProviderActivator.getInstance().log(status);
				}
			}
			return true;
		}
	}

}
