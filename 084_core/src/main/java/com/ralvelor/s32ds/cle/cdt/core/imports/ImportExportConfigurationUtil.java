package com.ralvelor.s32ds.cle.cdt.core.imports;

import com.ralvelor.s32ds.cle.ide.debugger.registry.LaunchConfigurationCreator;
import com.ralvelor.s32ds.cle.ide.debugger.registry.core.DebuggerLaunchConfigurationDescriptors;
import com.ralvelor.s32ds.cle.ide.debugger.registry.descriptor.DebuggerLaunchConfigurationDescriptor;
import com.ralvelor.s32ds.cle.runtime.hardware.debugger.CoreDebuggerDescriptor;
import com.ralvelor.s32ds.cle.runtime.hardware.debugger.DeviceDebuggerDescriptor;
import com.ralvelor.s32ds.cle.runtime.hardware.debugger.core.CoreDebuggerDescriptors;
import com.ralvelor.s32ds.cle.runtime.hardware.debugger.core.DeviceCoreDebuggerDescriptors;
import com.ralvelor.s32ds.cle.runtime.hardware.debugger.core.DeviceDebuggerDescriptors;
import com.ralvelor.s32ds.cle.runtime.hardware.registry.DeviceCoreDescriptor;
import com.ralvelor.s32ds.cle.runtime.hardware.registry.core.DeviceDescriptors;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

import org.eclipse.cdt.managedbuilder.core.IConfiguration;
import org.eclipse.cdt.managedbuilder.core.IProjectType;
import org.eclipse.cdt.managedbuilder.core.IToolChain;
import org.eclipse.cdt.managedbuilder.core.ManagedBuildManager;
import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.ILaunchConfigurationType;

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

	/**
	 * The project types whose tool chain the debugger references of the device core name: those of
	 * the deviceDebugger references of its device that the coreDebugger references of its core
	 * give too. Empty for an unknown device core.
	 */
	public static Collection<IProjectType> getS32ProjectTypesByDeviceCoreId(String deviceCoreId) {
		DeviceCoreDescriptor deviceCore = DeviceDescriptors.getDeviceCoreDescriptor(deviceCoreId);
		if (deviceCore == null) {
			return new ArrayList<>();
		}
		Set<String> coreToolchainIds = CoreDebuggerDescriptors.getCoreDescriptors(deviceCore.getCoreId()).stream()
				.map(CoreDebuggerDescriptor::getToolchainId).collect(Collectors.toSet());
		return getProjectTypesByToolchains(getDeviceToolchainIds(deviceCore.getDeviceId()).stream()
				.filter(coreToolchainIds::contains).collect(Collectors.toSet()));
	}

	/**
	 * The project types whose tool chain the deviceDebugger references of the device name.
	 */
	public static Collection<IProjectType> getS32ProjectTypesByDeviceId(String deviceId) {
		return getProjectTypesByToolchains(getDeviceToolchainIds(deviceId));
	}

	private static Set<String> getDeviceToolchainIds(String deviceId) {
		return DeviceDebuggerDescriptors.getDeviceDebuggerDescriptors(deviceId).stream()
				.map(DeviceDebuggerDescriptor::getToolchainId).filter(Objects::nonNull).collect(Collectors.toSet());
	}

	/** The project types with a configuration whose tool chain is, or derives from, one of the ids. */
	private static Collection<IProjectType> getProjectTypesByToolchains(Set<String> toolchainIds) {
		return Arrays.stream(ManagedBuildManager.getDefinedProjectTypes())
				.filter(type -> Arrays.stream(type.getConfigurations()).anyMatch(c -> derivesFrom(c.getToolChain(), toolchainIds)))
				.collect(Collectors.toList());
	}

	private static boolean derivesFrom(IToolChain toolChain, Set<String> ids) {
		for (IToolChain t = toolChain; t != null; t = t.getSuperClass()) {
			if (ids.contains(t.getId())) {
				return true;
			}
		}
		return false;
	}

	/**
	 * True when the project type builds a static library ("a" artifacts), which no launch
	 * configuration runs.
	 */
	public static boolean isLibrarySelected(IProjectType projectType) {
		IConfiguration[] configurations = projectType.getConfigurations();
		return configurations.length > 0 && "a".equals(configurations[0].getArtifactExtension()); //$NON-NLS-1$
	}

	/**
	 * The creators of the launch configuration types that the debuggers of the device core offer
	 * for the tool chain, with the name of their type.
	 */
	public static Map<LaunchConfigurationCreator, String> getLaunchConfigurationTypesForDeviceCore(String deviceCoreId,
			String toolchainId) {
		DeviceCoreDescriptor deviceCore = DeviceDescriptors.getDeviceCoreDescriptor(deviceCoreId);
		if (deviceCore == null) {
			return new HashMap<>();
		}
		return toCreators(getDebuggerLaunchConfigurationDescriptorsByDeviceCore(deviceCore, null).stream()
				.filter(d -> getSupportedToolChainsByCondition(deviceCore.getDeviceId(), null, d.getDebuggerId(),
						deviceCore.getCoreId()).stream().anyMatch(t -> t.getId().equals(toolchainId)))
				.collect(Collectors.toList()));
	}

	/**
	 * The creators of the launch configuration types of the debuggers that the deviceDebugger
	 * references of the device give for the tool chain, with the name of their type.
	 */
	public static Map<LaunchConfigurationCreator, String> getLaunchConfigurationTypesForDevice(String deviceId,
			String toolchainId) {
		Set<String> debuggerIds = DeviceDebuggerDescriptors.getDeviceDebuggerDescriptors(deviceId).stream()
				.filter(d -> Objects.equals(d.getToolchainId(), toolchainId)).map(DeviceDebuggerDescriptor::getDebuggerId)
				.collect(Collectors.toSet());
		return toCreators(DebuggerLaunchConfigurationDescriptors.getDebuggerLaunchConfigurationRegistry()
				.getDebuggerLaunchConfigurationDescriptors().stream().filter(d -> debuggerIds.contains(d.getDebuggerId()))
				.collect(Collectors.toList()));
	}

	/** The creators of the descriptors' registered launch configuration types, by type name. */
	private static Map<LaunchConfigurationCreator, String> toCreators(List<DebuggerLaunchConfigurationDescriptor> descriptors) {
		Map<LaunchConfigurationCreator, String> creators = new HashMap<>();
		for (DebuggerLaunchConfigurationDescriptor descriptor : descriptors) {
			ILaunchConfigurationType type = DebugPlugin.getDefault().getLaunchManager()
					.getLaunchConfigurationType(descriptor.getLaunchConfigurationTypeIdentifier());
			LaunchConfigurationCreator creator = descriptor.getLaunchConfigurationCreator();
			if (type != null && creator != null) {
				creators.put(creator, type.getName());
			}
		}
		return creators;
	}
}
