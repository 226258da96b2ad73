/*
 * Bundle activator that, on start, stores itself and the bundle context in static fields, opens an
 * OSGi service tracker for the toolchain SDK registry and caches the registry found. Other code
 * reaches the registry through getDefault() and getToolChainSdkRegistry(), and writes to the
 * Eclipse platform log through the static helpers. stop() closes the tracker and clears this
 * state, so these accessors work only between start and stop.
 */
package com.ralvelor.s32ds.cle.runtime.toolchain.internal.sdk.core;

import com.ralvelor.s32ds.cle.runtime.toolchain.sdk.ToolChainSdkRegistry;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;
import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;
import org.osgi.util.tracker.ServiceTracker;

public class ToolChainSdkCoreActivator implements BundleActivator {

	private static ToolChainSdkCoreActivator activator = null;
	private static BundleContext context;

	private ServiceTracker<ToolChainSdkRegistry, ToolChainSdkRegistry> toolChainSdkRegistryServiceTracker;
	private ToolChainSdkRegistry toolChainSdkRegistryService;

	/**
	 * @return instance of Activator.
	 */
	public static ToolChainSdkCoreActivator getDefault() {
		return activator;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void start(BundleContext bundleContext) throws Exception {
		ToolChainSdkCoreActivator.context = bundleContext;
		ToolChainSdkCoreActivator.activator = this;

		String toolChainRegistryClassName = ToolChainSdkRegistry.class.getName();

		toolChainSdkRegistryServiceTracker = new ServiceTracker<>(context, toolChainRegistryClassName, null);
		toolChainSdkRegistryServiceTracker.open();

		// Read once: if no registry service is registered at this moment the field stays null
		// until stop, because the tracker is not asked again.
		toolChainSdkRegistryService = toolChainSdkRegistryServiceTracker.getService();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void stop(BundleContext bundleContext) throws Exception {
		toolChainSdkRegistryServiceTracker.close();
		toolChainSdkRegistryServiceTracker = null;
		toolChainSdkRegistryService = null;

		ToolChainSdkCoreActivator.activator = null;
		ToolChainSdkCoreActivator.context = null;
	}

	/**
	 * @return registry service obtained when the bundle was started.
	 */
	public ToolChainSdkRegistry getToolChainSdkRegistry() {
		return toolChainSdkRegistryService;
	}

	/*
	 * Methods to provide tidy access to the bundle/plugin log.
	 */
	
	public static IStatus log(IStatus status) {
		// Depends on the static context, so any log helper throws a NullPointerException before
		// start or after stop; returning the status lets callers log and return it in one step.
		Platform.getLog(context.getBundle()).log(status);
		return status;
	}

	public static void logInfo(String message) {
		log(new Status(IStatus.INFO, context.getBundle().getSymbolicName(), message));
	}

	public static void logWarning(String message) {
		log(new Status(IStatus.WARNING, context.getBundle().getSymbolicName(), message));
	}

	public static void logError(String message) {
		log(new Status(IStatus.ERROR, context.getBundle().getSymbolicName(), message));
	}
}
