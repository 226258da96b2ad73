package com.ralvelor.s32ds.cle.runtime.debugger.registry.core;

import com.ralvelor.s32ds.cle.runtime.debugger.internal.registry.core.DebuggerRegistryCoreActivator;
import com.ralvelor.s32ds.cle.runtime.debugger.registry.Configuration;
import com.ralvelor.s32ds.cle.runtime.debugger.registry.DebuggerConfigurationDescriptor;
import com.ralvelor.s32ds.cle.runtime.debugger.registry.DebuggerDescriptor;
import com.ralvelor.s32ds.cle.runtime.debugger.registry.DebuggerRegistry;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

/**
 * Static lookups over the registry held by the running bundle. All of them require that bundle to
 * be started.
 */
public class DebuggerDescriptors {

	public static DebuggerRegistry getDebuggerRegistry() {
		return DebuggerRegistryCoreActivator.getInstance().getDebuggerRegistry();
	}

	/**
	 *
	 * @return Get debuggers descriptors.
	 */
	public static List<DebuggerDescriptor> getDebuggerDescriptors() {
		final DebuggerRegistry familyRegistry = DebuggerRegistryCoreActivator.getInstance().getDebuggerRegistry();
		return familyRegistry.getDebuggerDescriptors();
	}

	/**
	 * @param familyId
	 *            Debugger id.
	 * @return Get debugger descriptor by id.
	 */
	public static DebuggerDescriptor getDebuggerDescriptor(final String familyId) {
		final DebuggerRegistry familyRegistry = DebuggerRegistryCoreActivator.getInstance().getDebuggerRegistry();
		return familyRegistry.getDebuggerDescriptor(familyId);
	}

	/**
	 * @param debugger
	 *            Debugger id.
	 * @return Configuration map by device id for the debugger.
	 */
	public static Map<String, Configuration> getDeviceDebuggerConfiguration(String debugger) {
		DebuggerRegistry registry = getDebuggerRegistry();

		Map<String, Configuration> deduggerConfigurations = new HashMap<>();
		registry.getDebuggerConfigurationDescriptors().stream().filter(p -> p.getDebugger().equals(debugger))
				.map(DebuggerConfigurationDescriptor::getConfigurationByDevice).filter(p -> p != null)
				.collect(Collectors.toList()).forEach(e -> deduggerConfigurations.putAll(e));
		return deduggerConfigurations;
	}

	/**
	 * Get device debugger configuration.
	 * 
	 * @param debugger
	 *            Debugger id.
	 * @param device
	 *            Device id.
	 * @return Configurations for debugger and device id.
	 */
	public static List<Configuration> getDeviceDebuggerConfiguration(String debugger, String device) {
		DebuggerRegistry registry = getDebuggerRegistry();
		return registry.getDebuggerConfigurationDescriptors().stream().filter(p -> p.getDebugger().equals(debugger))
				.map(DebuggerConfigurationDescriptor::getConfigurationByDevice).map(e -> e.get(device))
				.filter(p -> p != null).collect(Collectors.toList());
	}

	/**
	 * Get device core debugger configuration.
	 * 
	 * @param debugger
	 *            Debugger id.
	 * @param deviceCore
	 *            Device core id.
	 * @return Configurations for debugger id and device core id.
	 */
	public static List<Configuration> getDeviceCoreDebuggerConfiguration(String debugger, String deviceCore) {
		DebuggerRegistry registry = getDebuggerRegistry();
		return registry.getDebuggerConfigurationDescriptors().stream().filter(p -> p.getDebugger().equals(debugger))
				.map(DebuggerConfigurationDescriptor::getConfigurationByDeviceCore).map(e -> e.get(deviceCore))
				.filter(p -> p != null).collect(Collectors.toList());
	}

	/**
	 * Get device core debugger configuration port.
	 * 
	 * @return Port as String if exists for debugger and deviceCore, empty string
	 *         otherwise.
	 */
	public static String getDeviceCoreDebuggerConfigurationPort(String debugger, String deviceCore) {
		List<Configuration> configuration = getDeviceCoreDebuggerConfiguration(debugger, deviceCore);
		if (configuration != null && !configuration.isEmpty()) {
			return configuration.get(0).getPort();
		}
		return "";
	}

	/**
	 * Get device core debugger configuration script.
	 * 
	 * @return Script as String if exists for debugger and deviceCore, empty string
	 *         otherwise.
	 */
	public static String getDeviceCoreDebuggerConfigurationScript(String debugger, String deviceCore) {
		List<Configuration> configuration = getDeviceCoreDebuggerConfiguration(debugger, deviceCore);
		if (configuration != null && !configuration.isEmpty()) {
			return configuration.get(0).getScript();
		}
		return "";
	}

	/**
	 * Get device debugger configuration script.
	 * 
	 * @param debugger
	 *            Debugger id.
	 * @param device
	 *            Device id.
	 * @return Script as String if exists for debugger and device, empty string
	 *         otherwise.
	 */
	public static String getDeviceDebuggerConfigurationScript(String debugger, String device) {
		List<Configuration> configuration = getDeviceDebuggerConfiguration(debugger, device);
		if (configuration != null && !configuration.isEmpty()) {
			return configuration.get(0).getScript();
		}
		return "";
	}

	/**
	 * Get device debugger secure debugging availability.
	 * 
	 * @param debugger
	 *            Debugger id.
	 * @param device
	 *            Device id.
	 * @return Secure debugging availability for debugger and device, false
	 *         otherwise.
	 */
	public static boolean getDeviceDebuggerSecureDebuggingAvailable(String debugger, String device) {
		List<Configuration> configuration = getDeviceDebuggerConfiguration(debugger, device);
		if (configuration != null && !configuration.isEmpty()) {
			return configuration.get(0).isSecureDebuggingAvailable();
		}
		return false;
	}
}
