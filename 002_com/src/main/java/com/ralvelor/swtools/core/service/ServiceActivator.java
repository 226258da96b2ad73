package com.ralvelor.swtools.core.service;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.text.UtilsText;

import java.util.Dictionary;
import java.util.Hashtable;

import org.eclipse.core.runtime.ILog;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.osgi.service.debug.DebugOptions;
import org.eclipse.osgi.service.debug.DebugOptionsListener;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

/**
 * Bundle activator. It keeps the shared instance used by the static logging helpers and receives
 * debug option changes for this plug-in.
 */
public class ServiceActivator extends AbstractUIPlugin implements DebugOptionsListener {

	@NonNull
	public static final String PLUGIN_ID = "com.ralvelor.swtools.core.service"; //$NON-NLS-1$

	/**
	 * These flags are rewritten by optionsChanged. Every sub-flag is gated by DEBUG, so each stays
	 * false unless DEBUG is true.
	 */
	public static boolean DEBUG = false;
	public static boolean DEBUG_GLOBAL_REGISTERS = false;
	public static boolean DEBUG_MODEL_REQUIREMENTS = false;
	public static String DEBUG_PROPERTY_FILTER = null;
	public static boolean DEBUG_REGISTER_ACTIVATION = false;
	public static boolean DEBUG_PINS_MODEL_API = false;
	public static boolean DEBUG_MODEL_AUTO_CONFLICTS = false;
	public static boolean DEBUG_PROPERTY_MODEL = false;

	// The shared instance
	private static ServiceActivator plugin;

	@Override
	public void start(BundleContext context) throws Exception {
		super.start(context);
		// debug options
		Dictionary<String, String> props = new Hashtable<>(4);
		// The symbolic name ties this listener to this plug-in's options, so optionsChanged only
		// receives them.
		props.put(DebugOptions.LISTENER_SYMBOLICNAME, PLUGIN_ID);
		context.registerService(DebugOptionsListener.class.getName(), this, props);

		// The static instance is published after the listener is registered. logAppend drops
		// messages until this assignment runs.
		plugin = this;
	}

	@Override
	public void stop(BundleContext context) throws Exception {
		// Cleared before super.stop. Log calls made during or after shutdown are then dropped
		// instead of reaching a stopping bundle.
		plugin = null;
		super.stop(context);
	}

	/**
	 * Appends the exception with specified severity to error log (accessed through this
	 * plugins' {@link Bundle#getSymbolicName() symbolic name}).
	 *
	 * @param severity
	 *            The severity.
	 * @param message
	 *            The message.
	 *
	 * @see IStatus.ERROR
	 * @see IStatus.CANCEL
	 * @see IStatus.INFO
	 * @see IStatus.WARNING
	 */
	public static void logAppend(int severity, String message) {
		logAppend(severity, message, null);
	}

	/**
	 * Appends the exception with specified severity to error log (accessed through this
	 * plugins' {@link Bundle#getSymbolicName() symbolic name}).
	 *
	 * @param severity
	 *            The severity.
	 * @param exception
	 *            The exception.
	 * @param message
	 *            The message.
	 *
	 * @see IStatus.ERROR
	 * @see IStatus.CANCEL
	 * @see IStatus.INFO
	 * @see IStatus.WARNING
	 */

	public static void logAppend(int severity, String message, Throwable exception) {

		// Logging is silently skipped when the plug-in is not started or has no log. Nothing is
		// thrown to the caller.
		if (plugin != null) {
			ILog log = plugin.getLog();
			if (log != null) {
				// The status carries the bundle's symbolic name as plug-in id and always uses code
				// 0.
				log.log(new Status(severity, UtilsText.safeString(plugin.getBundle().getSymbolicName()), 0, message, exception));
			}
		}

	}
	
	public static void logError(Throwable e) {
		// e must not be null. The logged message is null when the throwable carries none.
		logAppend(IStatus.ERROR, e.getMessage(), e);
	}

	@Override
	public void optionsChanged(DebugOptions options) {
		DEBUG = options.getBooleanOption(PLUGIN_ID + "/debug", false); //$NON-NLS-1$
		DEBUG_GLOBAL_REGISTERS = DEBUG && options.getBooleanOption(PLUGIN_ID + "/debug/registers", false); //$NON-NLS-1$
		DEBUG_MODEL_REQUIREMENTS = DEBUG && options.getBooleanOption(PLUGIN_ID + "/debug/requirements", false); //$NON-NLS-1$
		// Unlike the boolean flags, this one is not gated by DEBUG, and it is null when the option
		// is unset.
		DEBUG_PROPERTY_FILTER = options.getOption(PLUGIN_ID + "/debug/property_filter"); //$NON-NLS-1$
		DEBUG_REGISTER_ACTIVATION = DEBUG && options.getBooleanOption(PLUGIN_ID + "/debug/registers_activation", false); //$NON-NLS-1$
		DEBUG_PINS_MODEL_API = DEBUG && options.getBooleanOption(PLUGIN_ID + "/debug/pins_model_api", false); //$NON-NLS-1$
		DEBUG_MODEL_AUTO_CONFLICTS = DEBUG && options.getBooleanOption(PLUGIN_ID + "/debug/auto_conflicts", false); //$NON-NLS-1$
		DEBUG_PROPERTY_MODEL = DEBUG && options.getBooleanOption(PLUGIN_ID + "/debug/property_model", false); //$NON-NLS-1$ 
	}
}
