/*
 * Keeps the bundle context and the running activator in static fields from start until stop, and
 * sends status objects to the platform log of this bundle. When no context is set, such as before
 * start or after stop, logging is skipped without error. The status is still returned, so callers
 * can keep using it.
 */
package com.ralvelor.s32ds.debug.ide.s32debugger.flash.internal.core;

import org.eclipse.core.runtime.ILog;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;
import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;

/**
 * Plug-in activator for S32Debugger flash programmer core.
 */
public class S32DebuggerFlashProgrammerCoreActivator implements BundleActivator {
	
	private static BundleContext context;

	private static S32DebuggerFlashProgrammerCoreActivator activator;
	
	public static final String BUNDLE_ID = "com.ralvelor.s32ds.debug.ide.s32debugger.flash.core";
	
	public static S32DebuggerFlashProgrammerCoreActivator getDefault() {
		
		return activator;
		
	}
	
	static BundleContext getContext() {
		
		return context;
		
	}

	
	public void start(BundleContext bundleContext) throws Exception {
		
		S32DebuggerFlashProgrammerCoreActivator.context = bundleContext;
		
		activator = this;
		
	}


	public void stop(BundleContext bundleContext) throws Exception {
		
		activator = null;
		
		S32DebuggerFlashProgrammerCoreActivator.context = null;
		
	}
	
	/**
	 * Returns the same status it receives, so a call can be wrapped inline, e.g. throw new
	 * CoreException(log(status)).
	 */
	public static IStatus log(IStatus status) {
		
		if (context != null) {
			
			ILog log = Platform.getLog(context.getBundle());
			
			log.log(status);
			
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
