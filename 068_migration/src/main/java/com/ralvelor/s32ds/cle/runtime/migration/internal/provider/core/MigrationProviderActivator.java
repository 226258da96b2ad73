package com.ralvelor.s32ds.cle.runtime.migration.internal.provider.core;

import com.ralvelor.s32ds.cle.runtime.migration.provider.MigrationProviderRegistry;
import com.ralvelor.s32ds.ext.rcp.runtime.Extensions;
import com.ralvelor.s32ds.ext.rcp.runtime.RcpBundle;

import org.eclipse.core.runtime.CoreException;
import org.osgi.framework.BundleContext;
import org.osgi.util.tracker.ServiceTracker;

/**
 * Migration provider core activator.
 */
public class MigrationProviderActivator extends RcpBundle {

	/** The s32ds migration provider core bundle id. */
	public final static String BUNDLE_ID = "com.ralvelor.s32ds.cle.runtime.migration.provider.core";

	/** The Migration provider extension point id. */
	private final static String EXTENSION_ID = "migrationProvider";

	/** The Migration provider extension point attribute id. */
	private final static String EXTENSION_ATTRIBUTE_ID = "migrationprovider";

	/** The migration service tracker. */
	private ServiceTracker<MigrationProviderRegistry, MigrationProviderRegistry> migrationServiceTracker;

	/** The instance of migration provider activator. */
	private static MigrationProviderActivator INSTANCE;

	/** The BundleContext instance. */
	private BundleContext context;

	/** The migration service that's value retrieved from OSGi service. */
	private static MigrationProviderRegistry migrationService;

	/**
	 * Returned by getBundleId, and also the bundle whose extension point is read for provider
	 * contributions.
	 */
	@Override
	public String getBundleId() {
		return BUNDLE_ID;
	}

	@Override
	public void start(BundleContext context) throws Exception {
		super.start(context);
		INSTANCE = this;
		this.context = context;
		createRegistry();
	}

	/**
	 * Track the migration provider registry service and register migration providers to use.
	 */
	private void createRegistry() {
		// A null filter tracks every MigrationProviderRegistry service. The tracker stays open
		// until stop closes it.
		migrationServiceTracker = new ServiceTracker<>(context, MigrationProviderRegistry.class, null);
		migrationServiceTracker.open();
		// getService returns null when no registry is registered at this moment. Nothing is
		// registered then, and no later attempt is made once the service appears.
		migrationService = migrationServiceTracker.getService();
		if (migrationService != null) {
			registerMigrationProviders(migrationService);
		}
	}

	/**
	 * Register Migration providers to {@link MigrationProviderRegistry}.
	 * @param migrationService the migration service
	 */
	private void registerMigrationProviders(MigrationProviderRegistry migrationService) {
		
		// All descriptors are added before any provider is created, so every contribution is
		// already in the registry while providers are being instantiated.
		Extensions.getConfigrationElements(BUNDLE_ID, EXTENSION_ID, EXTENSION_ATTRIBUTE_ID)
				.stream()
				.map(MigrationProviderDescriptorImpl::new)
				.forEach(migrationService::addMigrationProviderDescriptor);

		// This walks every descriptor the registry holds, not only the ones just added.
		migrationService.getMigrationProviderDescriptors()
				.stream()
				.forEach(c -> {
					try {
						// A provider that fails to load is logged and skipped, so one bad
						// contribution does not stop the rest. Its getMigrationProvider then
						// returns null.
						c.contributeProvider();
					} catch (CoreException e) {
						log(e.getStatus());
					}
				});

	}
	
	@Override
	public void stop(BundleContext context) throws Exception {
		super.stop(context);
		migrationServiceTracker.close();
		migrationServiceTracker = null;
		// Once stopped, getMigrationProviderRegistry and getInstance return null.
		migrationService = null;
		INSTANCE = null;
		this.context = null;
	}

	/**
	 * Get the migration provider activator
	 * @return {@link MigrationProviderActivator}
	 */
	public static MigrationProviderActivator getInstance() {
		return INSTANCE;
	}

	/**
	 * @return The service implementation of {@link MigrationProviderRegistry}.
	 */
	public static MigrationProviderRegistry getMigrationProviderRegistry() {
		return migrationService;
	}
}
