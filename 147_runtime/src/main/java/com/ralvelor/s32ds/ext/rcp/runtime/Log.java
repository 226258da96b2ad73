package com.ralvelor.s32ds.ext.rcp.runtime;

import org.eclipse.core.runtime.ILog;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;
import org.osgi.framework.Bundle;

/**
 * Static logging for code that has no bundle activator at hand. A status is written to the log of
 * the bundle it names; statuses of this class name this runtime bundle.
 */
public class Log {

	public static final String BUNDLE_ID = "com.ralvelor.s32ds.ext.rcp.runtime"; //$NON-NLS-1$

	private Log() {
	}

	/**
	 * Logs the status to the log of the bundle named by its plug-in id.
	 */
	public static void log(IStatus status) {
		log(status, status.getPlugin());
	}

	/**
	 * Logs the status to the log of the given bundle; when that bundle is not installed, or outside
	 * a running platform, to this runtime's log.
	 */
	public static void log(IStatus status, String bundleId) {
		Bundle bundle = bundleId != null && Platform.isRunning() ? Platform.getBundle(bundleId) : null;
		ILog log = bundle != null ? ILog.of(bundle) : ILog.of(Log.class);
		log.log(status);
	}

	public static void log(String bundleId, String message, Throwable t) {
		log(new Status(IStatus.ERROR, bundleId, message, t), bundleId);
	}

	public static void log(String message, Throwable t) {
		log(BUNDLE_ID, message, t);
	}

	public static void logError(String message) {
		log(new Status(IStatus.ERROR, BUNDLE_ID, message));
	}
}
