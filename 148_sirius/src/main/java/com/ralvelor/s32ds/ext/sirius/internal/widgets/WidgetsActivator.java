/*
 * Stores the running plug-in instance in a static field when the bundle starts. Static helpers use
 * it to build error statuses tagged with the bundle symbolic name and write them to the bundle's
 * platform log.
 */
package com.ralvelor.s32ds.ext.sirius.internal.widgets;

import org.eclipse.core.runtime.ILog;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Plugin;
import org.eclipse.core.runtime.Status;
import org.osgi.framework.BundleContext;

/**
 * The bundle activator class.
 * 
 * 
 */
public class WidgetsActivator extends Plugin {

	/**
	 * The bundle symbolic name.
	 */
	public static final String BUNDLE_SYMBOLIC_NAME = "com.ralvelor.s32ds.ext.sirius.widgets";//$NON-NLS-1$

	private static WidgetsActivator singleton;

	private ILog log;

	@Override
	public void start(BundleContext context) throws Exception {
		// The static log methods read singleton and log, which are only assigned here, so they may
		// only be called after start has run.
		singleton = this;
		log = Platform.getLog(context.getBundle());
	}

	public static WidgetsActivator getDefault() {
		return singleton;
	}

	public static void log(IStatus status) {
		singleton.log.log(status);
	}

	public static void logError(String msg, Throwable t) {
		singleton.log.log(createError(msg, t));
	}

	/**
	 * @param string the error message to log
	 */
	public static void logError(String string) {
		singleton.log.log(createError(string));

	}

	public static IStatus createError(String msg, Throwable t) {
		return new Status(IStatus.ERROR, BUNDLE_SYMBOLIC_NAME, msg, t);
	}

	public static IStatus createError(String msg) {
		return new Status(IStatus.ERROR, BUNDLE_SYMBOLIC_NAME, msg);
	}
	
}
