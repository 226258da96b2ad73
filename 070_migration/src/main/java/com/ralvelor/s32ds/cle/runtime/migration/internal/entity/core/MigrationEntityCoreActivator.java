/*
 * Starts the migration entity core bundle, tracks the OSGi registry service and fills the first
 * registry it gets with descriptors built from the entities extension point. Callers reach the
 * activator through the static INSTANCE, which start sets to the framework-created object and stop
 * clears. getMigrationEntitesRegistry returns null until the tracker has added a registry, and
 * again after stop.
 */
package com.ralvelor.s32ds.cle.runtime.migration.internal.entity.core;

import com.ralvelor.s32ds.cle.runtime.migration.entity.MigrationEntityRegistry;
import com.ralvelor.s32ds.cle.runtime.migration.entity.core.MigrationEntityRegistryCore;
import com.ralvelor.s32ds.ext.rcp.runtime.Extensions;
import com.ralvelor.s32ds.ext.rcp.runtime.RcpBundle;

import org.osgi.framework.BundleContext;
import org.osgi.framework.ServiceReference;
import org.osgi.util.tracker.ServiceTracker;

/**
 * Migration entity core activator
 * 
 */
public class MigrationEntityCoreActivator extends RcpBundle {

	private static MigrationEntityCoreActivator INSTANCE;

	private static BundleContext context;

	private ServiceTracker<MigrationEntityRegistry, MigrationEntityRegistry> entitiesRegistryServiceTracker;
	private MigrationEntityRegistry entityRegistryService;

	/**
	 * Get implementation instance of this activator;
	 * 
	 * @return instance of activator class
	 */
	public static MigrationEntityCoreActivator getInstance() {
		// Called before start or after stop, this makes a new unstarted activator whose registry
		// is null; start later replaces INSTANCE with the framework's own object.
		if (INSTANCE == null)
			INSTANCE = new MigrationEntityCoreActivator();
		return INSTANCE;
	}

	@Override
	public void start(BundleContext bundleContext) throws Exception {
		super.start(bundleContext);
		MigrationEntityCoreActivator.context = bundleContext;
		INSTANCE = this;
		String entitiesRegistryClassName = MigrationEntityRegistry.class.getName();
		// The first registry service, present now or registered later, is used. Extension entities
		// are added to it once, when the tracker adds it.
		this.entitiesRegistryServiceTracker = new ServiceTracker<MigrationEntityRegistry, MigrationEntityRegistry>(context, entitiesRegistryClassName, null) {
			@Override
			public MigrationEntityRegistry addingService(ServiceReference<MigrationEntityRegistry> reference) {
				MigrationEntityRegistry service = super.addingService(reference);
				if (service != null && entityRegistryService == null) {
					entityRegistryService = service;
					registerEntities(service);
				}
				return service;
			}
		};
		// Opening the tracker calls addingService for a registry that is already registered, so
		// the entities can be registered while start is still running.
		this.entitiesRegistryServiceTracker.open();
	}

	private void registerEntities(MigrationEntityRegistry registry) {
		String ns = MigrationEntityRegistryCore.BUNDLE_SYMBOLIC_NAME;
		String ep = MigrationEntityRegistryCore.ENTITIES_EXTENSION_POINT;

		// Each entity element becomes one descriptor, and building it instantiates the entity
		// class, so every extension is loaded at this point; duplicates are passed on for the
		// registry to handle.
		Extensions.getConfigrationElements(ns, ep, MigrationEntityRegistryCore.ENTITY_ELEMENT)
				.stream()
				.map(MigrationEntityDescriptorImplementation::new)
				.forEach(registry::addMigrationEntityDescriptor);
	}

	@Override
	public void stop(BundleContext bundleContext) throws Exception {
		super.stop(bundleContext);

		// Once closed, the tracker makes no further addingService calls; entities added to the old
		// registry are not removed here.
		this.entitiesRegistryServiceTracker.close();
		this.entitiesRegistryServiceTracker = null;
		this.entityRegistryService = null;

		INSTANCE = null;

		MigrationEntityCoreActivator.context = null;
	}

	public MigrationEntityRegistry getMigrationEntitesRegistry() {
		return entityRegistryService;
	}

	protected String getBundleId() {
		return MigrationEntityRegistryCore.BUNDLE_SYMBOLIC_NAME;
	}
}
