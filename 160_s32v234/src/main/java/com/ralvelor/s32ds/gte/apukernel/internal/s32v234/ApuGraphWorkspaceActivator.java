/*
 * Keeps the OSGi bundle context and the running activator in static fields between start and stop,
 * and builds Eclipse status objects tagged with the plug-in id. getDefault and getContext return
 * null before start and after stop.
 */
package com.ralvelor.s32ds.gte.apukernel.internal.s32v234;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.MultiStatus;
import org.eclipse.core.runtime.Status;
import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;

public class ApuGraphWorkspaceActivator implements BundleActivator {

	public static final String PLUGIN_ID = "com.ralvelor.s32ds.gte.apugraph.workspace";

	/**
	 * Shared through getDefault and set only while the bundle is started.
	 */
	private static ApuGraphWorkspaceActivator activator;
	private static BundleContext bundleContext;

	public ApuGraphWorkspaceActivator() {
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see
	 * org.osgi.framework.BundleActivator#start(org.osgi.framework.BundleContext
	 * )
	 */
	@Override
	public void start(BundleContext context) throws Exception {
		bundleContext = context;
		activator = this;
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see org.osgi.framework.BundleActivator#stop(org.osgi.framework.
	 * BundleContext)
	 */
	@Override
	public void stop(BundleContext context) throws Exception {
		// Clearing both fields on stop means callers see null once the bundle is stopped.
		activator = null;
		bundleContext = null;
	}

	/**
	 * Returns the shared instance.
	 */
	public static ApuGraphWorkspaceActivator getDefault() {
		return activator;
	}

	static BundleContext getContext() {
		return bundleContext;
	}

	public static MultiStatus createMultiStatus() {
		// Starts at OK severity; a MultiStatus raises its severity to the worst child added later.
		return new MultiStatus(PLUGIN_ID, IStatus.OK, Status.OK_STATUS.getMessage(), null);
	}

	public static IStatus createError(String message) {
		return new Status(IStatus.ERROR, PLUGIN_ID, message);
	}

	public static IStatus createError(String message, Throwable throwable) {
		// The status code is set to ERROR as well as the severity, and the cause is kept for logs.
		return new Status(IStatus.ERROR, PLUGIN_ID, IStatus.ERROR, message, throwable);
	}
}
