/*
 * Contributes a single migration provider whose class is the nested DemoProvider and starts the
 * provider activator over a new registry implementation. Looking up the contributed id through the
 * static MigrationProviderDescriptors helper must then give a descriptor whose provider is a
 * DemoProvider. The activator is stopped in finally, also when the assertion fails.
 */
package com.ralvelor.s32ds.cle.runtime.migration.provider.core;

import static org.junit.Assert.assertTrue;

import com.ralvelor.s32ds.cle.runtime.migration.internal.provider.MigrationProviderRegistryImpl;
import com.ralvelor.s32ds.cle.runtime.migration.internal.provider.core.MigrationProviderActivator;
import com.ralvelor.s32ds.cle.runtime.migration.provider.MigrationProvider;
import com.ralvelor.s32ds.testing.HeadlessPlatform;

import java.util.Map;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.junit.Test;

/**
 * Starts the migration provider plug-in over the registry service, with a provider contributed to
 * its extension point, and finds the provider by id.
 */
public class MigrationProviderRegistryTest {

	/**
	 * Public and static with an implicit no-argument constructor, so the extension's class
	 * attribute can name it by its binary name (with the $ separator that getName returns).
	 */
	public static class DemoProvider implements MigrationProvider {
		@Override
		public IStatus checkMigrationConditions(String sourceId, String targetId, Map<String, Object> attributes) {
			// Accepts every migration; the test checks only the provider's type, not its answer.
			return Status.OK_STATUS;
		}
	}

	@Test
	public void contributedProviderIsFoundById() throws Exception {
		HeadlessPlatform.contribute("<plugin><extension point='com.ralvelor.s32ds.cle.runtime.migration.provider.core.migrationProvider'>"
				+ "<migrationprovider id='demo.provider' name='DEMO1 project migration' class='" + DemoProvider.class.getName() + "'/>"
				+ "</extension></plugin>");
		MigrationProviderActivator activator = new MigrationProviderActivator();
		activator.start(HeadlessPlatform.context(new MigrationProviderRegistryImpl()));
		try {
			assertTrue(MigrationProviderDescriptors.getMigrationPrividerDescriptor("demo.provider")
					.getMigrationProvider() instanceof DemoProvider);
		} finally {
			activator.stop(null);
		}
	}
}
