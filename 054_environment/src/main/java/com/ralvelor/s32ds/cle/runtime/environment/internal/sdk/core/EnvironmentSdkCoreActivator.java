/*
 * Starts and stops the bundle, keeping its context and instance in static fields so static logging
 * helpers and getDefault can reach them. On start it opens a tracker for the environment SDK
 * registry service and takes the service once. The static log helpers write to the platform log
 * under the bundle's symbolic name, so they need start to have run and stop not yet to have
 * cleared the context.
 */
package com.ralvelor.s32ds.cle.runtime.environment.internal.sdk.core;

import com.ralvelor.s32ds.cle.runtime.environment.sdk.EnvironmentSdkRegistry;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;
import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;
import org.osgi.util.tracker.ServiceTracker;

/**
 * Activator for the bundle com.ralvelor.s32ds.cle.runtime.environment.sdk.core
 */
public class EnvironmentSdkCoreActivator implements BundleActivator {
	
	private static EnvironmentSdkCoreActivator activator;
	private static BundleContext context;
	private ServiceTracker<EnvironmentSdkRegistry, EnvironmentSdkRegistry> environmentSdkRegistryServiceTracker;
	private EnvironmentSdkRegistry environmentSdkRegistryService;

	public static EnvironmentSdkCoreActivator getDefault() {
		return activator;
	}	

	/*
	 * (non-Javadoc)
	 * @see org.osgi.framework.BundleActivator#start(org.osgi.framework.BundleContext)
	 */
	public void start(BundleContext bundleContext) throws Exception {
		context = bundleContext;
		activator = this;

		String environmentRegistryClassName = EnvironmentSdkRegistry.class.getName();
		environmentSdkRegistryServiceTracker = new ServiceTracker<EnvironmentSdkRegistry, EnvironmentSdkRegistry>(context, environmentRegistryClassName, null);
		environmentSdkRegistryServiceTracker.open();
		// getService returns null when no registry service is tracked at this moment, and the
		// value is not refreshed later.
		environmentSdkRegistryService = environmentSdkRegistryServiceTracker.getService();
	}

	/*
	 * (non-Javadoc)
	 * @see org.osgi.framework.BundleActivator#stop(org.osgi.framework.BundleContext)
	 */
	public void stop(BundleContext bundleContext) throws Exception {
		// The tracker is closed before the fields are cleared; after this, getDefault returns null
		// and the log helpers cannot read the context.
		environmentSdkRegistryServiceTracker.close();
		environmentSdkRegistryServiceTracker = null;
		environmentSdkRegistryService = null;
		activator = null;
		context = null;
	}	
	
	public EnvironmentSdkRegistry getEnvironmentSdkRegistry() {
		// Returns the registry captured in start, or null if none was present then.
		return environmentSdkRegistryService;
	}
	
    public static IStatus log(IStatus status) {
    	// The status is returned unchanged, so a caller can log and return it in one expression.
    	Platform.getLog(context.getBundle()).log(status);
    	return status;
    }
    
	public static void logInfo(String message) {
		log(new Status(IStatus.INFO, context.getBundle().getSymbolicName() , message));
	}

	public static void logWarning(String message) {
		log(new Status(IStatus.WARNING, context.getBundle().getSymbolicName() , message));
	}

	public static void logError(String message) {
		log(new Status(IStatus.ERROR, context.getBundle().getSymbolicName() , message));
	}

}
