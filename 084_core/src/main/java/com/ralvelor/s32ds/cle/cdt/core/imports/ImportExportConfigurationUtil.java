package com.ralvelor.s32ds.cle.cdt.core.imports;

import com.ralvelor.s32ds.cle.ide.debugger.registry.core.DebuggerLaunchConfigurationDescriptors;
import com.ralvelor.s32ds.cle.ide.debugger.registry.descriptor.DebuggerLaunchConfigurationDescriptor;
import com.ralvelor.s32ds.cle.runtime.hardware.debugger.CoreDebuggerDescriptor;
import com.ralvelor.s32ds.cle.runtime.hardware.debugger.DeviceDebuggerDescriptor;
import com.ralvelor.s32ds.cle.runtime.hardware.debugger.core.CoreDebuggerDescriptors;
import com.ralvelor.s32ds.cle.runtime.hardware.debugger.core.DeviceCoreDebuggerDescriptors;
import com.ralvelor.s32ds.cle.runtime.hardware.debugger.core.DeviceDebuggerDescriptors;
import com.ralvelor.s32ds.cle.runtime.hardware.registry.DeviceCoreDescriptor;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

import org.eclipse.cdt.managedbuilder.core.IToolChain;
import org.eclipse.cdt.managedbuilder.core.ManagedBuildManager;

/**
 * Lookups the import wizards use to offer the launch configuration types and toolchains of a
 * device core. The debuggers come from the debugger references of the hardware registry, their
 * launch configuration types from the launch configurations of the debugger registry.
 * <p>
 * The references of the hardware registry name devices, cores and device cores, never a device
 * revision: every revision of a device gets the same launch configuration types and toolchains.
 */
public class ImportExportConfigurationUtil {

	private ImportExportConfigurationUtil() {
	}

	/**
	 * The launch configuration types of the debuggers that a deviceCoreDebugger reference names for
	 * the device core, in the order the launch configurations are contributed.
	 *
	 * @return a new modifiable list, empty when no debugger references the device core
	 */
	public static List<DebuggerLaunchConfigurationDescriptor> getDebuggerLaunchConfigurationDescriptorsByDeviceCore(
			DeviceCoreDescriptor deviceCoreDescriptor, String deviceRevision) {
		return DebuggerLaunchConfigurationDescriptors.getDebuggerLaunchConfigurationRegistry()
				.getDebuggerLaunchConfigurationDescriptors().stream()
				.filter(d -> DeviceCoreDebuggerDescriptors.getDeviceCoreIds(d.getDebuggerId())
						.contains(deviceCoreDescriptor.getId()))
				.collect(Collectors.toCollection(ArrayList::new));
	}

	/**
	 * The launch configuration types of the debuggers that both the deviceDebugger references of the
	 * device and the coreDebugger references of the core name. As in the older references, a launch
	 * configuration matches a debugger when its debugger id contains the referenced one.
	 *
	 * @return a new modifiable list, empty when no debugger is referenced for both
	 */
	public static List<DebuggerLaunchConfigurationDescriptor> getDebuggerLaunchConfigurationDescriptors(
			DeviceCoreDescriptor deviceCoreDescriptor) {
		Set<String> coreDebuggerIds = CoreDebuggerDescriptors.getCoreDescriptors(deviceCoreDescriptor.getCoreId())
				.stream().map(CoreDebuggerDescriptor::getDebuggerId).collect(Collectors.toSet());
		Set<String> debuggerIds = DeviceDebuggerDescriptors
				.getDeviceDebuggerDescriptors(deviceCoreDescriptor.getDeviceId()).stream()
				.map(DeviceDebuggerDescriptor::getDebuggerId).filter(coreDebuggerIds::contains)
				.collect(Collectors.toCollection(LinkedHashSet::new));

		return DebuggerLaunchConfigurationDescriptors.getDebuggerLaunchConfigurationRegistry()
				.getDebuggerLaunchConfigurationDescriptors().stream()
				.filter(d -> debuggerIds.stream().anyMatch(id -> d.getDebuggerId().contains(id)))
				.collect(Collectors.toCollection(ArrayList::new));
	}

	/**
	 * The toolchains the debugger serves for the core of the device: those that the deviceDebugger
	 * reference of the device and the coreDebugger reference of the core both give for exactly this
	 * debugger. Toolchain ids that name no extension toolchain are left out.
	 *
	 * @return a new list in the order of the device references, empty when there is none
	 */
	public static List<IToolChain> getSupportedToolChainsByCondition(String deviceId, String deviceRevision,
			String debuggerId, String coreId) {
		Set<String> coreToolchainIds = CoreDebuggerDescriptors.getCoreDescriptors(coreId).stream()
				.filter(d -> d.getDebuggerId().equals(debuggerId)).map(CoreDebuggerDescriptor::getToolchainId)
				.collect(Collectors.toSet());

		return DeviceDebuggerDescriptors.getDeviceDebuggerDescriptors(deviceId).stream()
				.filter(d -> d.getDebuggerId().equals(debuggerId)).map(DeviceDebuggerDescriptor::getToolchainId)
				.filter(Objects::nonNull).filter(coreToolchainIds::contains).distinct()
				.map(ManagedBuildManager::getExtensionToolChain).filter(Objects::nonNull)
				.collect(Collectors.toList());
	}
}
