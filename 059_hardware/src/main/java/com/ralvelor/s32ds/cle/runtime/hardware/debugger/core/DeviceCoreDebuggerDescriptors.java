package com.ralvelor.s32ds.cle.runtime.hardware.debugger.core;

import com.ralvelor.s32ds.cle.runtime.hardware.internal.registry.core.HardwareRegistryCoreActivator;
import com.ralvelor.s32ds.cle.runtime.hardware.registry.DeviceCoreDescriptor;
import com.ralvelor.s32ds.cle.runtime.hardware.registry.core.DeviceDescriptors;
import com.ralvelor.s32ds.ext.rcp.runtime.Extensions;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;

import org.eclipse.core.runtime.IConfigurationElement;

/**
 * Static lookups over the device core-debugger references contributed to the debuggers extension
 * point of the hardware registry: the initialization script and GDB server port a debugger uses for
 * one core of one device.
 */
public class DeviceCoreDebuggerDescriptors {

	/** The element referencing a device core and a debugger. */
	public static final String DEVICE_CORE_DEBUGGER_ELEMENT = "deviceCoreDebugger";

	public static final String DEVICE_CORE_ID_ATTRIBUTE = "deviceCoreId";

	public static final String DEBUGGER_ID_ATTRIBUTE = "debuggerId";

	public static final String INIT_SCRIPT_ATTRIBUTE = "initScript";

	public static final String SERVER_PORT_ATTRIBUTE = "serverPort";

	private static List<IConfigurationElement> getDeviceCoreDebuggerElements() {
		return Extensions.getConfigrationElements(HardwareRegistryCoreActivator.BUNDLE_SYMBOLIC_NAME,
				DeviceDebuggerDescriptors.DEBUGGERS_EXTENSION_POINT, DEVICE_CORE_DEBUGGER_ELEMENT,
				DEVICE_CORE_ID_ATTRIBUTE, DEBUGGER_ID_ATTRIBUTE);
	}

	/**
	 * @return the value of the attribute in the first reference between the device core and the
	 *         debugger that gives it, empty string otherwise
	 */
	private static String getAttribute(String deviceCoreId, String debuggerId, String attribute) {
		for (IConfigurationElement element : getDeviceCoreDebuggerElements()) {
			if (element.getAttribute(DEVICE_CORE_ID_ATTRIBUTE).equals(deviceCoreId)
					&& element.getAttribute(DEBUGGER_ID_ATTRIBUTE).equals(debuggerId)) {
				String value = element.getAttribute(attribute);
				if (value != null && !value.isEmpty()) {
					return value;
				}
			}
		}
		return "";
	}

	/**
	 * @return the initialization script of the debugger for the device core, empty string when none
	 *         is given
	 */
	public static String getInitScript(String deviceCoreId, String debuggerId) {
		return getAttribute(deviceCoreId, debuggerId, INIT_SCRIPT_ATTRIBUTE);
	}

	/**
	 * @return the GDB server port of the debugger for the device core, empty string when none is
	 *         given
	 */
	public static String getServerPort(String deviceCoreId, String debuggerId) {
		return getAttribute(deviceCoreId, debuggerId, SERVER_PORT_ATTRIBUTE);
	}

	/**
	 * @param debuggerId
	 *            Debugger id.
	 * @return the ids of the device cores the debugger has a reference to, in registry order
	 */
	public static Collection<String> getDeviceCoreIds(String debuggerId) {
		Collection<String> deviceCoreIds = new LinkedHashSet<>();
		for (IConfigurationElement element : getDeviceCoreDebuggerElements()) {
			if (element.getAttribute(DEBUGGER_ID_ATTRIBUTE).equals(debuggerId)) {
				deviceCoreIds.add(element.getAttribute(DEVICE_CORE_ID_ATTRIBUTE));
			}
		}
		return deviceCoreIds;
	}

	/**
	 * @param deviceId
	 *            Device id.
	 * @return the ids of the debuggers with a reference to any core of the device
	 */
	public static Collection<String> getDebuggerByDeviceConditions(String deviceId) {
		Collection<String> debuggerIds = new LinkedHashSet<>();
		for (IConfigurationElement element : getDeviceCoreDebuggerElements()) {
			DeviceCoreDescriptor deviceCore = DeviceDescriptors
					.getDeviceCoreDescriptor(element.getAttribute(DEVICE_CORE_ID_ATTRIBUTE));
			if (deviceCore != null && deviceCore.getDeviceId().equals(deviceId)) {
				debuggerIds.add(element.getAttribute(DEBUGGER_ID_ATTRIBUTE));
			}
		}
		return debuggerIds;
	}
}
