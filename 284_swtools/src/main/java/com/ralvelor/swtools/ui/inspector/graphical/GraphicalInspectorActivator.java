package com.ralvelor.swtools.ui.inspector.graphical;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.text.UtilsText;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

/**
 * Plug-in activator of the graphical inspector. It holds the shared instance used for logging.
 */
public class GraphicalInspectorActivator extends AbstractUIPlugin {

	// The plug-in ID
	@NonNull
	public static final String PLUGIN_ID = "com.ralvelor.swtools.ui.inspector.graphical"; //$NON-NLS-1$

	// The shared instance
	private static GraphicalInspectorActivator plugin;

	/**
	 * The constructor
	 */
	public GraphicalInspectorActivator() {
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
	public static GraphicalInspectorActivator getDefault() {
		return plugin;
	}

	/**
	 * Logs the exception, including it's stack trace, as an error. Does nothing when the plug-in
	 * is not started.
	 * 
	 * @param t
	 *            = exception to log
	 */
	public static void log(Throwable t) {
		GraphicalInspectorActivator thisPlugin = getDefault();
		if (thisPlugin != null) {
			thisPlugin.getLog().log(new Status(IStatus.ERROR, PLUGIN_ID, IStatus.ERROR, UtilsText.safeString(t.getLocalizedMessage()), t));
		}
	}
}
