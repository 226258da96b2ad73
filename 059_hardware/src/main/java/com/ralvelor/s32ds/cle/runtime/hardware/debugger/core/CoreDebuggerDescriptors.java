package com.ralvelor.s32ds.cle.runtime.hardware.debugger.core;

import com.ralvelor.s32ds.cle.runtime.hardware.debugger.CoreDebuggerDescriptor;
import com.ralvelor.s32ds.cle.runtime.hardware.internal.registry.CoreDebuggerDescriptorImplementation;
import com.ralvelor.s32ds.cle.runtime.hardware.internal.registry.core.HardwareRegistryCoreActivator;
import com.ralvelor.s32ds.cle.runtime.hardware.registry.DeviceCoreDescriptor;
import com.ralvelor.s32ds.cle.runtime.hardware.registry.core.DeviceDescriptors;
import com.ralvelor.s32ds.ext.rcp.runtime.Extensions;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;

import org.eclipse.core.runtime.IConfigurationElement;

/**
 * Static lookups over the core-debugger references contributed to the debuggers extension point
 * of the hardware registry: the GDB client and Segger paths a debugger uses for a core, per
 * tool-chain. The extension registry is read at call time.
 */
public class CoreDebuggerDescriptors {

	/** The element referencing a core and a debugger. */
	public static final String CORE_DEBUGGER_ELEMENT = "coreDebugger";

	/**
	 * @return every core-debugger reference, in registry order
	 */
	public static List<CoreDebuggerDescriptor> getCoreDebuggerDescriptors() {
		List<CoreDebuggerDescriptor> descriptors = new ArrayList<>();
		List<IConfigurationElement> elements = Extensions.getConfigrationElements(
				HardwareRegistryCoreActivator.BUNDLE_SYMBOLIC_NAME, DeviceDebuggerDescriptors.DEBUGGERS_EXTENSION_POINT,
				CORE_DEBUGGER_ELEMENT, CoreDebuggerDescriptorImplementation.CORE_DEBUGGER_CORE_ID_ATTRIBUTE,
				CoreDebuggerDescriptorImplementation.CORE_DEBUGGER_DEBUGGER_ID_ATTRIBUTE);
		for (IConfigurationElement element : elements) {
			descriptors.add(new CoreDebuggerDescriptorImplementation(element));
		}
		return descriptors;
	}

	/**
	 * @param coreId
	 *            Core id.
	 * @return the references of the debuggers able to debug the core, empty when there are none
	 */
	public static List<CoreDebuggerDescriptor> getCoreDescriptors(String coreId) {
		List<CoreDebuggerDescriptor> descriptors = new ArrayList<>();
		for (CoreDebuggerDescriptor descriptor : getCoreDebuggerDescriptors()) {
			if (descriptor.getCoreId().equals(coreId)) {
				descriptors.add(descriptor);
			}
		}
		return descriptors;
	}

	/**
	 * @return the reference between the core and the debugger for the tool-chain: one made for
	 *         that tool-chain, else one serving every tool-chain; with a null tool-chain, the first
	 *         reference between the core and the debugger. Null when there is none.
	 */
	private static CoreDebuggerDescriptor getCoreDebuggerDescriptor(String coreId, String debuggerId,
			String toolchainId) {
		CoreDebuggerDescriptor anyToolchainDescriptor = null;
		for (CoreDebuggerDescriptor descriptor : getCoreDescriptors(coreId)) {
			if (!descriptor.getDebuggerId().equals(debuggerId)) {
				continue;
			}
			if (toolchainId == null || descriptor.getToolchainId().equals(toolchainId)) {
				return descriptor;
			}
			if (descriptor.getToolchainId().isEmpty() && anyToolchainDescriptor == null) {
				anyToolchainDescriptor = descriptor;
			}
		}
		return anyToolchainDescriptor;
	}

	/**
	 * @return the GDB client path of the debugger for the core, whatever the tool-chain; null when
	 *         the debugger has no reference to the core, empty when the reference gives no path
	 */
	public static String getClientPath(String coreId, String debuggerId) {
		return getClientPath(coreId, debuggerId, null);
	}

	/**
	 * @return the GDB client path of the debugger for the core and tool-chain; null when there is
	 *         no such reference, empty when the reference gives no path
	 */
	public static String getClientPath(String coreId, String debuggerId, String toolchainId) {
		CoreDebuggerDescriptor descriptor = getCoreDebuggerDescriptor(coreId, debuggerId, toolchainId);
		return descriptor != null ? descriptor.getClientPath() : null;
	}

	/**
	 * @return the Segger path of the debugger for the core and tool-chain; null when there is no
	 *         such reference, empty when the reference gives no path
	 */
	public static String getSeggerPath(String coreId, String debuggerId, String toolchainId) {
		CoreDebuggerDescriptor descriptor = getCoreDebuggerDescriptor(coreId, debuggerId, toolchainId);
		return descriptor != null ? descriptor.getSeggerPath() : null;
	}

	/**
	 * @param deviceId
	 *            Device id.
	 * @param debuggerId
	 *            Debugger id.
	 * @return the GDB client paths the debugger gives for the cores of the device, each once, in
	 *         registry order
	 */
	public static Collection<String> getDeviceClientPaths(String deviceId, String debuggerId) {
		Collection<String> clientPaths = new LinkedHashSet<>();
		for (DeviceCoreDescriptor deviceCore : DeviceDescriptors.getDeviceCoreDescriptors(deviceId)) {
			for (CoreDebuggerDescriptor descriptor : getCoreDescriptors(deviceCore.getCoreId())) {
				if (descriptor.getDebuggerId().equals(debuggerId) && !descriptor.getClientPath().isEmpty()) {
					clientPaths.add(descriptor.getClientPath());
				}
			}
		}
		return clientPaths;
	}
}
