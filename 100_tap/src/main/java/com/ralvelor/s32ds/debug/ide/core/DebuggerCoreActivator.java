package com.ralvelor.s32ds.debug.ide.core;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;
import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;

/**
 * Keeps static references to the context and this instance while the bundle is active; both are
 * null before start and after stop. Once the bundle has been stopped, debuggerStopped answers
 * true, which the debugger sessions use to tell a workbench shutdown from a single session end.
 */
public class DebuggerCoreActivator implements BundleActivator {

	public static final String BUNDLE_ID = "com.ralvelor.s32ds.debug.ide.core"; //$NON-NLS-1$

	private static BundleContext context;
	private static DebuggerCoreActivator activator;
	private static volatile boolean stopped = false;

	public static BundleContext getContext() {
		return context;
	}

	public static DebuggerCoreActivator getInstance() {
		return activator;
	}

	/*
	 * (non-Javadoc)
	 * @see org.osgi.framework.BundleActivator#start(org.osgi.framework.BundleContext)
	 */
	public void start(BundleContext bundleContext) throws Exception {
		context = bundleContext;
		activator = this;
		stopped = false;
	}

	/*
	 * (non-Javadoc)
	 * @see org.osgi.framework.BundleActivator#stop(org.osgi.framework.BundleContext)
	 */
	public void stop(BundleContext bundleContext) throws Exception {
		stopped = true;
		activator = null;
		context = null;
	}

	/**
	 * True once this bundle has been stopped, e.g. as part of the workbench shutdown.
	 */
	public static boolean debuggerStopped() {
		return stopped;
	}

	public static IStatus log(IStatus status) {
		// Logging is dropped when the bundle is not started; the status is still returned so
		// callers can pass it on.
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
}
