/*
 * Keeps the OSGi bundle while it is started, so errors can go to the platform log under the
 * bundle's symbolic name. Between start and stop, log writes an ERROR status; before start or
 * after stop the bundle is null and messages are dropped.
 */
package com.ralvelor.s32ds.vgt.vpt.internal.graph.ui;

import org.eclipse.core.runtime.ILog;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;

public class GraphUiActivator implements BundleActivator {

	private static Bundle bundle;

	public static final String BUNDLE_SYMBOLIC_NAME = "com.ralvelor.s32ds.vgt.vpt.graph.ui"; //$NON-NLS-1$

	public static Bundle getBundle() {
		return bundle;
	}

	@Override
	public void start(BundleContext context) throws Exception {
		bundle = context.getBundle();
	}

	@Override
	public void stop(BundleContext context) throws Exception {
		bundle = null;
	}

	public static void log(String message, Throwable exception) {
		Bundle bundle = getBundle();
		if (bundle != null) {
			IStatus status = createError(message, exception);
			ILog log = Platform.getLog(bundle);
			log.log(status);
		}
	}

	public static IStatus createError(String message, Throwable exception) {
		// The same factory also serves callers that need a status without logging it.
		return new Status(IStatus.ERROR, BUNDLE_SYMBOLIC_NAME, message, exception);
	}
}
