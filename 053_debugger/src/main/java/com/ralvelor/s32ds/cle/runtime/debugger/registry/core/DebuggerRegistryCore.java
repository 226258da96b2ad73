/*
 * Names the bundle, extension points, elements and attributes that the registry activator and
 * descriptors read. The configuration tree is debuggerConfiguration with a debugger attribute,
 * then configuration, then device or deviceCore with an id. Each device or deviceCore holds
 * initialization with script, connection with port, and, read only for devices, secureDebugging
 * with enabled.
 */
package com.ralvelor.s32ds.cle.runtime.debugger.registry.core;

public class DebuggerRegistryCore {
	public static final String BUNDLE_SYMBOLIC_NAME = "com.ralvelor.s32ds.cle.runtime.debugger.registry.core";

	// ------------------------------------------------
	// Extension: debuggers
	// Element: debugger
	// Element: contributor
	// ------------------------------------------------

	public static final String DEBUGGERS_EXTENSION_POINT = "debuggers";

	// ------------------------------------------------
	// Element: debugger
	// Attributes: id, name, description
	// ------------------------------------------------

	public static final String DEBUGGER_ELEMENT = "debugger";

	/**
	 * Also the attribute the activator passes when collecting debugger elements, and the attribute
	 * the descriptor maps its id key to.
	 */
	public static final String DEBUGGER_ID_ATTRIBUTE = "id";

	public static final String DEBUGGER_NAME_ATTRIBUTE = "name";

	public static final String DEBUGGER_DESCRIPTION_ATTRIBUTE = "description";

	// ------------------------------------------------
	// Element: contributor
	// Attributes: class
	// ------------------------------------------------

	public static final String CONTRIBUTOR_ELEMENT = "contributor";

	/**
	 * Names a class implementing DebuggerContributor. It is instantiated at bundle start and given
	 * the registry to contribute to.
	 */
	public static final String CONTRIBUTOR_CLASS_ATTRIBUTE = "class";

	// ------------------------------------------------
	// Extension: debuggerConfigurations
	// ------------------------------------------------

	public static final String DEBUGGER_CONFIGURATION_EXTENSION = "debuggerConfigurations";
	/**
	 * Each element with this name becomes one DebuggerConfigurationDescriptorImpl.
	 */
	public static final String DEBUGGER_CONFIGURATION_ELEMENT = "debuggerConfiguration";

	// ------------------------------------------------
	// Element: debuggerConfiguration
	// Attributes: debugger
	// ------------------------------------------------

	public static final String DEBUGGER_CONFIGURATION_DEBUGGER_ATTRIBUTE = "debugger";

	// ------------------------------------------------
	// Element: configuration
	// Element: initialization
	// Element: secureDebugging
	// Element: connection
	// Attributes: script, enabled, port
	// ------------------------------------------------

	public static final String DEBUGGER_CONFIGURATION_CONF_ELEMENT = "configuration";
	/**
	 * Only the first initialization child's script is used. Without one, the script is an empty
	 * string.
	 */
	public static final String DEBUGGER_CONFIGURATION_INIT_ELEMENT = "initialization";
	/**
	 * Read only under device elements. Only the first such child counts, and its enabled value is
	 * true only when it reads "true" in any letter case.
	 */
	public static final String DEBUGGER_CONFIGURATION_SECURE_DEBUGGING_ELEMENT = "secureDebugging";
	public static final String DEBUGGER_CONFIGURATION_SECURE_DEBUGGING_ATTRIBUTE = "enabled";
	public static final String DEBUGGER_CONFIGURATION_SCRIPT_ATTRIBUTE = "script";
	/**
	 * Only the first connection child's port is used. Without one, the port is an empty string.
	 */
	public static final String DEBUGGER_CONFIGURATION_CONNECT_ELEMENT = "connection";
	public static final String DEBUGGER_CONFIGURATION_PORT_ATTRIBUTE = "port";

	// ------------------------------------------------
	// Element: device
	// Element: deviceCore
	// Attribute: id
	// ------------------------------------------------

	public static final String DEBUGGER_CONFIGURATION_DEVICE_ELEMENT = "device";
	public static final String DEBUGGER_CONFIGURATION_DEVICECORE_ELEMENT = "deviceCore";
	/**
	 * This id value becomes the key in the device or device-core map of the descriptor.
	 */
	public static final String DEBUGGER_CONFIGURATION_ID_ELEMENT = "id";

}
