/*
 * Turns one debuggerConfiguration extension element into lookup tables of debugger settings for a
 * single debugger. The constructor reads the debugger attribute and then walks every configuration
 * child. Each device or deviceCore entry inside them becomes a DebuggerConfigurationImpl holding
 * an initialization script, a connection port and a secure-debugging flag. These are stored in two
 * maps keyed by the entry's id. The maps are filled only during construction, and the getters hand
 * out the same map objects.
 */
package com.ralvelor.s32ds.cle.runtime.debugger.internal.registry.core;

import com.ralvelor.s32ds.cle.runtime.debugger.registry.Configuration;
import com.ralvelor.s32ds.cle.runtime.debugger.registry.DebuggerConfigurationDescriptor;
import com.ralvelor.s32ds.cle.runtime.debugger.registry.core.DebuggerRegistryCore;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.core.runtime.IConfigurationElement;

public class DebuggerConfigurationDescriptorImpl implements DebuggerConfigurationDescriptor<Configuration> {

	private final String debugger;
	private final Map<String, Configuration> deviceConfiguration = new HashMap<>();
	private final Map<String, Configuration> deviceCoreConfiguration = new HashMap<>();

	/**
	 * Children named neither device nor deviceCore are skipped. Because put replaces an existing
	 * key, a later entry with an id already seen overwrites the earlier one, even across different
	 * configuration nodes.
	 */
	public DebuggerConfigurationDescriptorImpl(IConfigurationElement configuarationElement) {
		debugger = configuarationElement.getAttribute(DebuggerRegistryCore.DEBUGGER_CONFIGURATION_DEBUGGER_ATTRIBUTE);

		final IConfigurationElement[] configurationNodes = configuarationElement
				.getChildren(DebuggerRegistryCore.DEBUGGER_CONFIGURATION_CONF_ELEMENT);

		for (final IConfigurationElement configurationNode : configurationNodes) {
			for (final IConfigurationElement configuration : configurationNode.getChildren()) {
				if (DebuggerRegistryCore.DEBUGGER_CONFIGURATION_DEVICE_ELEMENT.equals(configuration.getName())) {
					createConfigurationByDevice(configuration);
				}

				if (DebuggerRegistryCore.DEBUGGER_CONFIGURATION_DEVICECORE_ELEMENT.equals(configuration.getName())) {
					createConfigurationByDeviceCore(configuration);
				}
			}
		}
	}

	private void createConfigurationByDevice(IConfigurationElement configuration) {
		// If the id attribute is absent, getAttribute yields null and the entry is stored under a
		// null key, which HashMap accepts.
		final String device = configuration.getAttribute(DebuggerRegistryCore.DEBUGGER_CONFIGURATION_ID_ELEMENT);
		boolean secureDebugging = false;
		// Only the first secureDebugging child decides the flag. Boolean.valueOf gives true only
		// for "true" in any letter case, so "TRUE" turns it on while "yes", an empty string or a
		// missing attribute leave it false. With no such child the flag stays false.
		for (IConfigurationElement element : configuration
				.getChildren(DebuggerRegistryCore.DEBUGGER_CONFIGURATION_SECURE_DEBUGGING_ELEMENT)) {
			String enabled = element
					.getAttribute(DebuggerRegistryCore.DEBUGGER_CONFIGURATION_SECURE_DEBUGGING_ATTRIBUTE);
			try {
				secureDebugging = Boolean.valueOf(enabled);
				break;
			} catch (NumberFormatException e) {
			}
		}

		final Configuration cfg = new DebuggerConfigurationImpl(getInitializationScript(configuration),
				getConnectionPort(configuration), secureDebugging);
		deviceConfiguration.put(device, cfg);
	}

	/**
	 * Device-core entries read the same script and port children but never a secure-debugging
	 * child, so their flag is always false.
	 */
	private void createConfigurationByDeviceCore(IConfigurationElement configuration) {
		final String deviceCore = configuration.getAttribute(DebuggerRegistryCore.DEBUGGER_CONFIGURATION_ID_ELEMENT);
		final Configuration cfg = new DebuggerConfigurationImpl(getInitializationScript(configuration),
				getConnectionPort(configuration), false);
		deviceCoreConfiguration.put(deviceCore, cfg);
	}

	private static String getConnectionPort(IConfigurationElement element) {
		return getAttributeByElement(element, DebuggerRegistryCore.DEBUGGER_CONFIGURATION_CONNECT_ELEMENT,
				DebuggerRegistryCore.DEBUGGER_CONFIGURATION_PORT_ATTRIBUTE);
	}

	private static String getInitializationScript(IConfigurationElement element) {
		return getAttributeByElement(element, DebuggerRegistryCore.DEBUGGER_CONFIGURATION_INIT_ELEMENT,
				DebuggerRegistryCore.DEBUGGER_CONFIGURATION_SCRIPT_ATTRIBUTE);
	}

	/**
	 * Only the first child with the given name is consulted. If there is no such child the result
	 * is an empty string. If the child exists but lacks the attribute, the result is null.
	 */
	private static String getAttributeByElement(final IConfigurationElement configuration, String element,
			final String attribute) {

		final IConfigurationElement[] initConfigs = configuration.getChildren(element);
		if (initConfigs.length != 0) {
			final IConfigurationElement initConfig = initConfigs[0];
			return initConfig.getAttribute(attribute);
		}

		return "";
	}

	@Override
	public String getDebugger() {
		return debugger;
	}

	/**
	 * Returns the field itself rather than a copy, so changes made by a caller are visible to
	 * every later reader of this descriptor.
	 */
	@Override
	public Map<String, Configuration> getConfigurationByDevice() {
		return deviceConfiguration;
	}

	@Override
	public Map<String, Configuration> getConfigurationByDeviceCore() {
		return deviceCoreConfiguration;
	}
}
