package com.ralvelor.s32ds.cle.runtime.hardware.debugger.core;

import com.ralvelor.s32ds.cle.runtime.hardware.internal.registry.core.HardwareRegistryCoreActivator;
import com.ralvelor.s32ds.ext.rcp.runtime.Extensions;

import java.util.List;

import org.eclipse.core.runtime.IConfigurationElement;

/**
 * Static lookups of the debugger tools declared for a core: the "coreDebugger" elements of the
 * hardware registry's "debuggers" extension point. Each element names a core and a debugger, may
 * name a tool-chain, and gives the GDB client path and the SEGGER path to use.
 */
public class CoreDebuggerDescriptors {

	public static final String DEBUGGERS_EXTENSION_POINT = "debuggers"; //$NON-NLS-1$
	public static final String CORE_DEBUGGER_ELEMENT = "coreDebugger"; //$NON-NLS-1$

	public static final String CORE_ID_ATTRIBUTE = "coreId"; //$NON-NLS-1$
	public static final String DEBUGGER_ID_ATTRIBUTE = "debuggerId"; //$NON-NLS-1$
	public static final String TOOLCHAIN_ID_ATTRIBUTE = "toolchainId"; //$NON-NLS-1$
	public static final String CLIENT_PATH_ATTRIBUTE = "clientPath"; //$NON-NLS-1$
	public static final String SEGGER_PATH_ATTRIBUTE = "seggerPath"; //$NON-NLS-1$

	private CoreDebuggerDescriptors() {
	}

	/**
	 * @return the GDB client path declared for the core and debugger, whatever the tool-chain, or
	 *         null when none is declared.
	 */
	public static String getClientPath(String coreId, String debuggerId) {
		return getAttribute(coreId, debuggerId, null, CLIENT_PATH_ATTRIBUTE);
	}

	/**
	 * @return the GDB client path declared for the core, debugger and tool-chain, or null when none
	 *         is declared.
	 */
	public static String getClientPath(String coreId, String debuggerId, String toolchainId) {
		return getAttribute(coreId, debuggerId, toolchainId, CLIENT_PATH_ATTRIBUTE);
	}

	/**
	 * @return the SEGGER path declared for the core, debugger and tool-chain, or null when none is
	 *         declared.
	 */
	public static String getSeggerPath(String coreId, String debuggerId, String toolchainId) {
		return getAttribute(coreId, debuggerId, toolchainId, SEGGER_PATH_ATTRIBUTE);
	}

	/**
	 * Reads the attribute of the element declared for the core and debugger. An element declared
	 * for the given tool-chain wins over one declared without a tool-chain; with a null
	 * tool-chain, the first element carrying the attribute is taken.
	 */
	private static String getAttribute(String coreId, String debuggerId, String toolchainId, String attribute) {
		List<IConfigurationElement> elements = Extensions.getConfigrationElements(
				HardwareRegistryCoreActivator.BUNDLE_SYMBOLIC_NAME, DEBUGGERS_EXTENSION_POINT, CORE_DEBUGGER_ELEMENT,
				CORE_ID_ATTRIBUTE, DEBUGGER_ID_ATTRIBUTE);
		String anyToolchainValue = null;
		for (IConfigurationElement element : elements) {
			if (!element.getAttribute(CORE_ID_ATTRIBUTE).equals(coreId)
					|| !element.getAttribute(DEBUGGER_ID_ATTRIBUTE).equals(debuggerId)) {
				continue;
			}
			String value = element.getAttribute(attribute);
			if (value == null) {
				continue;
			}
			String elementToolchainId = element.getAttribute(TOOLCHAIN_ID_ATTRIBUTE);
			if (toolchainId == null) {
				return value;
			}
			if (toolchainId.equals(elementToolchainId)) {
				return value;
			}
			if ((elementToolchainId == null || elementToolchainId.isEmpty()) && anyToolchainValue == null) {
				anyToolchainValue = value;
			}
		}
		return anyToolchainValue;
	}
}
