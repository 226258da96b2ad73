package com.ralvelor.s32ds.cle.runtime.internal.migration;

import static org.junit.Assert.assertSame;

import com.ralvelor.s32ds.cle.runtime.migration.MigrationObjectDescriptor;
import com.ralvelor.s32ds.testing.HeadlessPlatform;

import org.junit.Test;
import org.osgi.framework.BundleContext;

/**
 * A migration registry keeps the first descriptor of an id; removing a later one of that id, which
 * it ignored, leaves the first registered.
 */
public class MigrationRegistryBaseImplTest {

	@Test
	public void removingAnIgnoredDuplicateKeepsTheFirstDescriptor() throws Exception {
		MigrationActivator activator = new MigrationActivator();
		BundleContext context = HeadlessPlatform.context();
		// the duplicate's log entry goes through the activator's bundle
		HeadlessPlatform.bundle(context, MigrationActivator.class);
		activator.start(context);
		try {
			MigrationObjectDescriptor first = () -> "demo.migration";
			MigrationObjectDescriptor duplicate = () -> "demo.migration";
			MigrationRegistryBaseImpl<MigrationObjectDescriptor> registry = new MigrationRegistryBaseImpl<>();
			registry.addDescriptor(first);
			registry.addDescriptor(duplicate);
			registry.removeDescriptor(duplicate);
			assertSame(first, registry.getDescriptor("demo.migration"));
		} finally {
			activator.stop(null);
			HeadlessPlatform.bundle(null, MigrationActivator.class);
		}
	}
}
