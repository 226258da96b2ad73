package com.ralvelor.s32ds.cle.runtime.resource.internal.sdk.core;

import com.ralvelor.s32ds.cle.runtime.resource.sdk.ResourceSdkRegistry;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;
import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;
import org.osgi.util.tracker.ServiceTracker;

/**
 * Activator class controls the plug-in life cycle
 */
public class ResourceSdkCoreActivator implements BundleActivator {

	private static ResourceSdkCoreActivator activator;

	private static BundleContext context;

	private ServiceTracker<ResourceSdkRegistry, ResourceSdkRegistry> resourceSdkRegistryServiceTracker;

	private ResourceSdkRegistry resourceSdkRegistryService;

	/**
	 * Returns the shared instance
	 *
	 * @return the shared instance
	 */
	public static ResourceSdkCoreActivator getDefault() {
		return activator;
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see
	 * org.osgi.framework.BundleActivator#start(org.osgi.framework.BundleContext)
	 */
	@Override
	public void start(BundleContext bundleContext) throws Exception {
		context = bundleContext;
		activator = this;

		String resourceRegistryClassName = ResourceSdkRegistry.class.getName();
		resourceSdkRegistryServiceTracker = new ServiceTracker<>(context, resourceRegistryClassName, null);
		resourceSdkRegistryServiceTracker.open();
		// The registry is read once, right after the tracker opens. If no registry service exists
		// yet, this stays null and a later registration is not picked up.
		resourceSdkRegistryService = resourceSdkRegistryServiceTracker.getService();
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see
	 * org.osgi.framework.BundleActivator#stop(org.osgi.framework.BundleContext)
	 */
	@Override
	public void stop(BundleContext bundleContext) throws Exception {
		// Assumes start ran. Otherwise the tracker is null and this throws.
		resourceSdkRegistryServiceTracker.close();
		resourceSdkRegistryServiceTracker = null;
		resourceSdkRegistryService = null;

		activator = null;
		context = null;
	}

	/**
	 * Returns null before start, after stop, or when no registry was available at start.
	 */
	public ResourceSdkRegistry getResourceSdkRegistry() {
		return resourceSdkRegistryService;
	}

	/**
	 * Logs the provided status
	 *
	 * @param status the status
	 * @return the provided status
	 */
	public static IStatus log(IStatus status) {
		// Static logging reads the context set in start, so calling any log method before start or
		// after stop throws NullPointerException.
		Platform.getLog(context.getBundle()).log(status);
		return status;
	}

	/**
	 * Logs an information message
	 *
	 * @param message the message
	 */
	public static void logInfo(String message) {
		log(new Status(
				IStatus.INFO,
				context.getBundle().getSymbolicName(),
				message));
	}

	/**
	 * Logs a warning message
	 *
	 * @param message the message
	 */
	public static void logWarning(String message) {
		log(new Status(
				IStatus.WARNING,
				context.getBundle().getSymbolicName(),
				message));
	}

	/**
	 * Logs an error message
	 *
	 * @param message the message
	 */
	public static void logError(String message) {
		log(new Status(
				IStatus.ERROR,
				context.getBundle().getSymbolicName(),
				message));
	}
}
