package com.ralvelor.s32ds.cle.runtime.migration.internal.compatibility;

import com.ralvelor.s32ds.cle.runtime.migration.provider.core.MigrationProviderCore;
import com.ralvelor.s32ds.ext.rcp.runtime.RcpBundle;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.core.resources.IProject;
import org.osgi.framework.BundleContext;

/**
 * Migration compatibility activator. It also builds the payload attributes handed to the
 * migration providers and entities.
 */
public class MigrationCompatibilityActivator extends RcpBundle {

	/** The s32ds migration compatibility bundle id. */
	public final static String BUNDLE_ID = "com.ralvelor.s32ds.cle.runtime.migration.compatibility";

	/** The instance of migration compatibility activator. */
	private static MigrationCompatibilityActivator INSTANCE;

	@Override
	public String getBundleId() {
		return BUNDLE_ID;
	}

	@Override
	public void start(BundleContext context) throws Exception {
		super.start(context);
		INSTANCE = this;
	}

	@Override
	public void stop(BundleContext context) throws Exception {
		INSTANCE = null;
		super.stop(context);
	}

	/**
	 * Get the migration compatibility activator
	 * @return {@link MigrationCompatibilityActivator}, null before start and after stop
	 */
	public static MigrationCompatibilityActivator getInstance() {
		return INSTANCE;
	}

	/**
	 * Creates the payload attributes of a migration of the given project: a new map holding the
	 * project under the project attribute key.
	 * @param project the migrated project
	 * @return the payload attributes
	 */
	public static Map<String, Object> createAttributes(IProject project) {
		Map<String, Object> attributes = new HashMap<>();
		attributes.put(MigrationProviderCore.MIGRATION_PAYLOAD_ATTRIBUTES_PROJECT, project);
		return attributes;
	}
}
