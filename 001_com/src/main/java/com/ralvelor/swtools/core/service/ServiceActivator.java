/*
 * Activator for the service plug-in. It keeps the running instance in a static field from start
 * until stop. It offers static helpers that write to that instance's Eclipse log. It registers
 * itself as a debug-options listener, so the public DEBUG flags follow the tracing options set for
 * this bundle. Logging calls made before start or after stop are dropped, because the static
 * instance is null then, and other code reads the DEBUG flags directly as static fields.
 */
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
 * The activator class controls the plug-in life cycle
 */
public class ServiceActivator extends AbstractUIPlugin implements DebugOptionsListener {

	// The plug-in ID
	public static @NonNull final String PLUGIN_ID = "com.ralvelor.swtools.core.service"; //$NON-NLS-1$

	// The shared instance
	private static ServiceActivator plugin;

	/**
	 * Master tracing switch. While it is off, every boolean flag below is forced to false by
	 * optionsChanged.
	 */
	public static boolean DEBUG = false;

	public static boolean DEBUG_GLOBAL_REGISTERS = false;
	public static boolean DEBUG_MODEL_REQUIREMENTS = false;
	/**
	 * Read without the DEBUG gate, so it keeps its option value even when tracing is off. It is
	 * null when the option is not set.
	 */
	public static String DEBUG_PROPERTY_FILTER = null;
	public static boolean DEBUG_REGISTER_ACTIVATION = false;
	public static boolean DEBUG_PINS_MODEL_API = false;
	public static boolean DEBUG_MODEL_AUTO_CONFLICTS = false;
	public static boolean DEBUG_PROPERTY_MODEL = false;

	/**
	 * The constructor
	 */
	public ServiceActivator() {
	}

	/*
	 * (non-Javadoc)
	 * @see org.eclipse.ui.plugin.AbstractUIPlugin#start(org.osgi.framework.BundleContext)
	 */
	@Override
	public void start(final BundleContext context) throws Exception {
		// The superclass is started first so that getLog and getBundle work by the time the static
		// instance is published below.
		super.start(context);

		// Setting LISTENER_SYMBOLICNAME to this plug-in's ID ties the listener to this bundle's
		// options, so optionsChanged receives the options under this ID.
		final Dictionary props = new Hashtable(4);
		props.put(org.eclipse.osgi.service.debug.DebugOptions.LISTENER_SYMBOLICNAME, ServiceActivator.PLUGIN_ID);
		context.registerService(DebugOptionsListener.class.getName(), this, props);

		// Published last, after the listener is registered. Until this line runs, logAppend drops
		// every message.
		plugin = this;
	}

	/*
	 * (non-Javadoc)
	 * @see org.eclipse.ui.plugin.AbstractUIPlugin#stop(org.osgi.framework.BundleContext)
	 */
	@Override
	public void stop(final BundleContext context) throws Exception {
		// Cleared before the superclass stops, so any later logAppend call is dropped rather than
		// sent to a stopping plug-in.
		plugin = null;
		super.stop(context);
	}

	public static void logAppend(final int Severity, final String Message) {
		logAppend(Severity, Message, null);
	}

	/**
	 * Builds a Status with plug-in-specific code 0, using the bundle's symbolic name passed
	 * through UtilsText.safeString as the plug-in ID. Nothing is logged when the plug-in is not
	 * started or getLog returns null.
	 */
	public static void logAppend(final int Severity, final String Message, final Throwable throwable) {
		if (plugin != null) {
			final ILog log = plugin.getLog();
			if (log != null) {
				log.log(new Status(Severity, UtilsText.safeString(plugin.getBundle().getSymbolicName()), 0, Message, throwable));
			}
		}
	}

	/**
	 * Uses the throwable's own message as the status text and attaches the throwable itself, so
	 * the stack trace reaches the log.
	 */
	public static void logError(final Throwable e) {
		logAppend(IStatus.ERROR, e.getMessage(), e);
	}

	@Override
	public void optionsChanged(final DebugOptions options) {
		// Each option is read under this bundle's ID prefix. For example, with debug true and
		// debug/registers false, DEBUG is true and DEBUG_GLOBAL_REGISTERS is false. With debug
		// false, every gated flag is false whatever its own option says.
		DEBUG = options.getBooleanOption("com.ralvelor.swtools.core.service/debug", false);
		DEBUG_GLOBAL_REGISTERS = DEBUG && options.getBooleanOption("com.ralvelor.swtools.core.service/debug/registers", false);
		DEBUG_MODEL_REQUIREMENTS = DEBUG && options.getBooleanOption("com.ralvelor.swtools.core.service/debug/requirements", false);
		DEBUG_PROPERTY_FILTER = options.getOption("com.ralvelor.swtools.core.service/debug/property_filter");
		DEBUG_REGISTER_ACTIVATION = DEBUG && options.getBooleanOption("com.ralvelor.swtools.core.service/debug/registers_activation", false);
		DEBUG_PINS_MODEL_API = DEBUG && options.getBooleanOption("com.ralvelor.swtools.core.service/debug/pins_model_api", false);
		DEBUG_MODEL_AUTO_CONFLICTS = DEBUG && options.getBooleanOption("com.ralvelor.swtools.core.service/debug/auto_conflicts", false);
		DEBUG_PROPERTY_MODEL = DEBUG && options.getBooleanOption("com.ralvelor.swtools.core.service/debug/property_model", false);
	}
}
