package com.ralvelor.swtools.ui.targetcpu;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.text.UtilsText;

import org.eclipse.core.runtime.ILog;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

/**
 * Plug-in activator of the target CPU (package) views. It holds the shared instance used for
 * logging.
 */
public class TgtCpuActivator extends AbstractUIPlugin {

	// The plug-in ID
	@NonNull
	public static final String PLUGIN_ID = "com.ralvelor.swtools.ui.targetcpu"; //$NON-NLS-1$

	// The shared instance
	private static TgtCpuActivator plugin;

	/**
	 * The constructor
	 */
	public TgtCpuActivator() {
	}

	@Override
	public void start(BundleContext context) throws Exception {
		super.start(context);
		plugin = this;
	}

	@Override
	public void stop(BundleContext context) throws Exception {
		plugin = null;
		super.stop(context);
	}

	/**
	 * Returns the shared instance
	 * 
	 * @return the shared instance, null when the plug-in is not started
	 */
	public static TgtCpuActivator getDefault() {
		return plugin;
	}

	/**
	 * Logs the message in the plug-in log. Silently does nothing when the plug-in is not started or
	 * has no log.
	 * 
	 * @param severity
	 *            severity of the status, see {@link IStatus}
	 * @param message
	 *            the message
	 */
	public static void logAppend(int severity, String message) {
		TgtCpuActivator thisPlugin = getDefault();
		if (thisPlugin != null) {
			ILog log = thisPlugin.getLog();
			if (log != null) {
				log.log(new Status(severity, PLUGIN_ID, 0, message, null));
			}
		}
	}

	/**
	 * Logs the exception, including it's stack trace, as an error. Does nothing when the plug-in
	 * is not started.
	 * 
	 * @param t
	 *            = exception to log
	 */
	public static void logError(Throwable t) {
		TgtCpuActivator thisPlugin = getDefault();
		if (thisPlugin != null) {
			thisPlugin.getLog().log(new Status(IStatus.ERROR, PLUGIN_ID, IStatus.ERROR, UtilsText.safeString(t.getLocalizedMessage()), t));
		}
	}
}
