/*
 * Wraps one coreDebugger configuration element as a relation from a core to a debugger. The
 * constructor maps the inherited source and target ids to the coreId and debuggerId attributes.
 * The tool-chain, GDB client and Segger getters read their own attributes directly.
 * CoreDebuggerDescriptors builds one of these per registry element and filters them by core,
 * debugger and tool-chain.
 */
package com.ralvelor.s32ds.cle.runtime.hardware.internal.registry;

import com.ralvelor.s32ds.cle.runtime.hardware.debugger.CoreDebuggerDescriptor;
import com.ralvelor.s32ds.ext.rcp.registry.ConfigurationElementDescriptor;

import org.eclipse.core.runtime.IConfigurationElement;

/**
 * Relation from one core to one debugger: the core is the source end, the debugger the target end.
 */
public class CoreDebuggerDescriptorImplementation extends ConfigurationElementDescriptor implements CoreDebuggerDescriptor {

	public static final String CORE_DEBUGGER_CORE_ID_ATTRIBUTE = "coreId";

	public static final String CORE_DEBUGGER_DEBUGGER_ID_ATTRIBUTE = "debuggerId";

	public static final String CORE_DEBUGGER_TOOLCHAIN_ID_ATTRIBUTE = "toolchainId";

	public static final String CORE_DEBUGGER_CLIENT_PATH_ATTRIBUTE = "clientPath";

	public static final String CORE_DEBUGGER_SEGGER_PATH_ATTRIBUTE = "seggerPath";

	public CoreDebuggerDescriptorImplementation(IConfigurationElement configurationElement) {
		super(configurationElement);

		// Maps the inherited sourceId and targetId keys to the coreId and debuggerId attributes,
		// so getCoreId and getDebuggerId read those.
		addSubstitution("sourceId", CORE_DEBUGGER_CORE_ID_ATTRIBUTE);
		addSubstitution("targetId", CORE_DEBUGGER_DEBUGGER_ID_ATTRIBUTE);
	}

	@Override
	public String getCoreId() {
		return super.getSourceId();
	}

	@Override
	public String getDebuggerId() {
		return super.getTargetId();
	}

	@Override
	public String getToolchainId() {
		// An empty tool-chain id marks the reference that CoreDebuggerDescriptors falls back to
		// when no reference names the requested tool-chain.
		return getAttribute(CORE_DEBUGGER_TOOLCHAIN_ID_ATTRIBUTE);
	}

	@Override
	public String getClientPath() {
		// CoreDebuggerDescriptors.getDeviceClientPaths skips references whose client path is
		// empty.
		return getAttribute(CORE_DEBUGGER_CLIENT_PATH_ATTRIBUTE);
	}

	@Override
	public String getSeggerPath() {
		return getAttribute(CORE_DEBUGGER_SEGGER_PATH_ATTRIBUTE);
	}
}
