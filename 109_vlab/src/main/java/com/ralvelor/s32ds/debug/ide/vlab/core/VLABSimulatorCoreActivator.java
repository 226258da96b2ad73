/*
 * Keeps the bundle context and the activator instance in static fields between start and stop.
 * Static helpers build ERROR or WARNING statuses under the bundle ID and write them to the
 * platform log for this bundle.
 */
package com.ralvelor.s32ds.debug.ide.vlab.core;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;
import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;

public class VLABSimulatorCoreActivator implements BundleActivator {

	public static final String BUNDLE_ID = "com.ralvelor.s32ds.debug.ide.vlab.core";
	public static final String VLAB_ERROR_STATUS_HANDLER_ID = "com.ralvelor.s32ds.debug.ide.vlab.internal.ui.VLABSimulatorErrorStatusHandler";

	private static BundleContext context;
	private static VLABSimulatorCoreActivator activator;

	public static BundleContext getContext() {
		return context;
	}
	
	public static VLABSimulatorCoreActivator getDefault(){
		return activator;
	}

	/*
	 * (non-Javadoc)
	 * @see org.osgi.framework.BundleActivator#start(org.osgi.framework.BundleContext)
	 */
	public void start(BundleContext bundleContext) throws Exception {
		context = bundleContext;
		activator = this;
	}

	/*
	 * (non-Javadoc)
	 * @see org.osgi.framework.BundleActivator#stop(org.osgi.framework.BundleContext)
	 */
	public void stop(BundleContext bundleContext) throws Exception {
		// After this, getDefault and getContext return null, and log no longer writes anything.
		activator = null;
		context = null;
	}

	
	public static IStatus log(IStatus status) {
		// Outside start and stop the context is null, so the status is returned without being
		// logged.
		if (context != null) {
			Platform.getLog(context.getBundle()).log(status);
		}
		return status;
	}
	
	public static void logError(String message) {
		log(new Status(IStatus.ERROR, BUNDLE_ID, message));
	}
	public static void logWarning(String message) {
		log(new Status(IStatus.WARNING, BUNDLE_ID, message));
	}

	/**
	 * Builds the status only; unlike logError, it writes nothing to the log.
	 */
	public static IStatus createError(String message) {
		return new Status(IStatus.ERROR, BUNDLE_ID, message);
	}

	
}
