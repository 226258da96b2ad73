/*
 * Keeps the bundle's context and instance in static fields that start sets and stop clears. Reads
 * the GDB client commands that extensions contribute for each device core into an unmodifiable
 * map, once, on the first request. Logs statuses through the bundle's log. Logging before start or
 * after stop writes nothing but still returns the status.
 */
package com.ralvelor.s32ds.debug.ide.s32debugger.core;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;
import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;

public class S32DebuggerCoreActivator implements BundleActivator {

	public static final String BUNDLE_ID = "com.ralvelor.s32ds.debug.ide.s32debugger.core"; //$NON-NLS-1$

	/** Extension point of this bundle giving the GDB client commands of a device core. */
	private static final String DEVICE_CLIENT_COMMANDS_EXTENSION = "deviceClientCommands"; //$NON-NLS-1$
	private static final String DEVICE_CORE_ID_ATTRIBUTE = "deviceCoreId"; //$NON-NLS-1$
	private static final String COMMANDS_ATTRIBUTE = "commands"; //$NON-NLS-1$

	/**
	 * Set in start and cleared in stop, so it is null whenever the bundle is not active.
	 */
	private static BundleContext context;
	private static S32DebuggerCoreActivator activator;
	private static Map<String, String> deviceClientCommands;

	public static BundleContext getContext() {
		return context;
	}

	public static S32DebuggerCoreActivator getDefault() {
		return activator;
	}

	/*
	 * (non-Javadoc)
	 * @see org.osgi.framework.BundleActivator#start(org.osgi.framework.BundleContext)
	 */
	public void start(BundleContext bundleContext) throws Exception {
		context = bundleContext;
		activator = this;
	}

	/*
	 * (non-Javadoc)
	 * @see org.osgi.framework.BundleActivator#stop(org.osgi.framework.BundleContext)
	 */
	public void stop(BundleContext bundleContext) throws Exception {
		activator = null;
		context = null;
	}

	public String getBundleId() {
		return BUNDLE_ID;
	}

	/**
	 * The GDB client commands contributed for each device core, keyed by the device core
	 * descriptor id. Read from the extensions once; a core without contribution has no entry.
	 */
	public static synchronized Map<String, String> getDeviceClientCommands() {
		// The map is built once under the class lock and never cleared, not even by stop, so later
		// calls return the same cached map.
		if (deviceClientCommands == null) {
			Map<String, String> commands = new HashMap<String, String>();
			IConfigurationElement[] elements = Platform.getExtensionRegistry()
					.getConfigurationElementsFor(BUNDLE_ID, DEVICE_CLIENT_COMMANDS_EXTENSION);
			for (IConfigurationElement element : elements) {
				String deviceCoreId = element.getAttribute(DEVICE_CORE_ID_ATTRIBUTE);
				String clientCommands = element.getAttribute(COMMANDS_ATTRIBUTE);
				// Elements missing either attribute are skipped; when two elements share a core
				// id, put keeps the commands of the one read last.
				if (deviceCoreId != null && clientCommands != null) {
					commands.put(deviceCoreId, clientCommands);
				}
			}
			deviceClientCommands = Collections.unmodifiableMap(commands);
		}
		return deviceClientCommands;
	}

	public static IStatus log(IStatus status) {
		// With a null context the status is dropped silently but still returned, so a caller can
		// write log(new Status(...)) inline either way.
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
