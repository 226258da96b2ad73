package com.ralvelor.s32ds.cle.runtime.hardware.debugger.core;

import com.ralvelor.s32ds.cle.runtime.hardware.debugger.DeviceDebuggerDescriptor;
import com.ralvelor.s32ds.cle.runtime.hardware.internal.registry.DeviceDebuggerDescriptorImplementation;
import com.ralvelor.s32ds.cle.runtime.hardware.internal.registry.core.HardwareRegistryCoreActivator;
import com.ralvelor.s32ds.ext.rcp.runtime.Extensions;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.IConfigurationElement;

/**
 * Static lookups over the device-debugger references contributed to the debuggers extension point
 * of the hardware registry. The extension registry is read at call time, so every lookup sees the
 * contributions of the bundles installed at that moment.
 */
public class DeviceDebuggerDescriptors {

	/** The extension point holding the references between hardware and debuggers. */
	public static final String DEBUGGERS_EXTENSION_POINT = "debuggers";

	/** The element referencing a device and a debugger. */
	public static final String DEVICE_DEBUGGER_ELEMENT = "deviceDebugger";

	/**
	 * @return every device-debugger reference, in registry order
	 */
	public static List<DeviceDebuggerDescriptor> getDeviceDebuggerDescriptors() {
		List<DeviceDebuggerDescriptor> descriptors = new ArrayList<>();
		List<IConfigurationElement> elements = Extensions.getConfigrationElements(
				HardwareRegistryCoreActivator.BUNDLE_SYMBOLIC_NAME, DEBUGGERS_EXTENSION_POINT, DEVICE_DEBUGGER_ELEMENT,
				DeviceDebuggerDescriptorImplementation.DEVICE_DEBUGGER_DEVICE_ID_ATTRIBUTE,
				DeviceDebuggerDescriptorImplementation.DEVICE_DEBUGGER_DEBUGGER_ID_ATTRIBUTE);
		for (IConfigurationElement element : elements) {
			descriptors.add(new DeviceDebuggerDescriptorImplementation(element));
		}
		return descriptors;
	}

	/**
	 * @param deviceId
	 *            Device id.
	 * @return the references of the debuggers able to debug the device, empty when there are none
	 */
	public static List<DeviceDebuggerDescriptor> getDeviceDebuggerDescriptors(String deviceId) {
		List<DeviceDebuggerDescriptor> descriptors = new ArrayList<>();
		for (DeviceDebuggerDescriptor descriptor : getDeviceDebuggerDescriptors()) {
			if (descriptor.getDeviceId().equals(deviceId)) {
				descriptors.add(descriptor);
			}
		}
		return descriptors;
	}

	/**
	 * @param deviceId
	 *            Device id.
	 * @param debuggerId
	 *            Debugger id.
	 * @return the initialization script of the first reference between the device and the debugger
	 *         that gives one, empty string otherwise
	 */
	public static String getInitializationScriptPath(String deviceId, String debuggerId) {
		for (DeviceDebuggerDescriptor descriptor : getDeviceDebuggerDescriptors(deviceId)) {
			if (descriptor.getDebuggerId().equals(debuggerId)) {
				String script = ((DeviceDebuggerDescriptorImplementation) descriptor).getInitializationScriptPath();
				if (!script.isEmpty()) {
					return script;
				}
			}
		}
		return "";
	}
}
