/*
 * On start, this activator looks up the environment registry service and fills it from the
 * environments extension point: env elements become descriptors, and contributor classes are
 * instantiated and called with the registry. The instance and bundle context live in static fields
 * that start sets and stop clears. getInstance and getEnvironmentRegistry therefore return null
 * outside that window, and the registry is also null when no service was found at start.
 */
package com.ralvelor.s32ds.cle.runtime.environment.internal.registry.core;

import com.ralvelor.s32ds.cle.runtime.environment.registry.EnvironmentContributor;
import com.ralvelor.s32ds.cle.runtime.environment.registry.EnvironmentRegistry;
import com.ralvelor.s32ds.cle.runtime.environment.registry.core.EnvironmentRegistryCore;
import com.ralvelor.s32ds.ext.rcp.runtime.Extensions;
import com.ralvelor.s32ds.ext.rcp.runtime.RcpBundle;

import java.util.List;

import org.osgi.framework.BundleContext;
import org.osgi.util.tracker.ServiceTracker;

/**
 * Bundle activator.
 *
 */
public class EnvironmentRegistryCoreActivator extends RcpBundle {

	/**
	 * Instance of the activator.
	 */
	private static EnvironmentRegistryCoreActivator INSTANCE;
	
	/**
	 * Bundle context.
	 */
	private static BundleContext context;
	
	/**
	 * Service tracker for {@link EnvironmentRegistry} service.
	 */
	private ServiceTracker<EnvironmentRegistry, EnvironmentRegistry> environmentRegistryServiceTracker;
	
	/**
	 * {@link EnvironmentRegistry} implementation.
	 */
	private EnvironmentRegistry environmentRegistryService;

	/**
	 * @return instance of the activator
	 */
	public static EnvironmentRegistryCoreActivator getInstance() {
		return INSTANCE;
	}

	@Override
	public String getBundleId() {
		return EnvironmentRegistryCore.BUNDLE_SYMBOLIC_NAME;
	}

	@Override
	public void start(BundleContext bundleContext) throws Exception {
		super.start(bundleContext);
		
		// Static state is set only after the base start returns, so getInstance stays null if it
		// throws.
		context = bundleContext;
		INSTANCE = this;
		
		String environmentRegistryClassName = EnvironmentRegistry.class.getName();
		// Tracks services by the registry interface name, with no customizer.
		environmentRegistryServiceTracker = new ServiceTracker<>(context, environmentRegistryClassName, null);
		environmentRegistryServiceTracker.open();
		// The service is read once, right after open, so a registry registered later never reaches
		// this field and no environments are registered then.
		environmentRegistryService = environmentRegistryServiceTracker.getService();
		
		if (environmentRegistryService != null) {
			registerEnvironments(environmentRegistryService);
		}
	}
	
	/**
	 * Registers all environments from extensions.
	 * 
	 * @param registry {@link EnvironmentRegistry} implementation
	 */
	private void registerEnvironments(EnvironmentRegistry registry) {
		final String ns = EnvironmentRegistryCore.BUNDLE_SYMBOLIC_NAME;
		final String ep = EnvironmentRegistryCore.ENVIRONMENTS_EXTENSION_POINT;
		
		// Every env element becomes one descriptor, and all of them are added before any
		// contributor runs.
		Extensions.getConfigrationElements(ns, ep, EnvironmentRegistryCore.ENVIRONMENT_ELEMENT)
			.stream()
			.map(EnvironmentDescriptorImplementation::new)
			.forEach(registry::addEnvironmentDescriptor);
		
		List<EnvironmentContributor> executables = Extensions.createSimpleExecutableExtensions(ns, ep,
				EnvironmentRegistryCore.CONTRIBUTOR_ELEMENT, EnvironmentRegistryCore.CONTRIBUTOR_CLASS_ATTRIBUTE, EnvironmentContributor.class);
		
		// Each contributor is called with the same registry, which by then already holds the
		// declared descriptors.
		executables.forEach(e -> e.contribute(registry));
		
	}

	@Override
	public void stop(BundleContext bundleContext) throws Exception {
		super.stop(bundleContext);
		
		// Closing the tracker releases the tracked service, and the cleared fields make
		// getEnvironmentRegistry return null after stop.
		environmentRegistryServiceTracker.close();
		environmentRegistryServiceTracker = null;
		environmentRegistryService = null;
		
		INSTANCE = null;
		context = null;
	}

	/**
	 * @return {@link EnvironmentRegistry} implementation
	 */
	public EnvironmentRegistry getEnvironmentRegistry() {
		return environmentRegistryService;
	}
}
