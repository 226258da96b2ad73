package com.ralvelor.s32ds.cle.runtime.hardware.internal.registry;

import com.ralvelor.s32ds.cle.runtime.hardware.debugger.DeviceDebuggerDescriptor;
import com.ralvelor.s32ds.ext.rcp.registry.ConfigurationElementDescriptor;

import org.eclipse.core.runtime.IConfigurationElement;

/**
 * Relation from one device to one debugger: the device is the source end, the debugger the target end.
 */
public class DeviceDebuggerDescriptorImplementation extends ConfigurationElementDescriptor implements DeviceDebuggerDescriptor {

	public static final String DEVICE_DEBUGGER_DEVICE_ID_ATTRIBUTE = "deviceId";

	public static final String DEVICE_DEBUGGER_DEBUGGER_ID_ATTRIBUTE = "debuggerId";

	public static final String DEVICE_DEBUGGER_TOOLCHAIN_ID_ATTRIBUTE = "toolchainId";

	public static final String DEVICE_DEBUGGER_INIT_SCRIPT_ATTRIBUTE = "initScript";

	public DeviceDebuggerDescriptorImplementation(IConfigurationElement configurationElement) {
		super(configurationElement);

		addSubstitution("sourceId", DEVICE_DEBUGGER_DEVICE_ID_ATTRIBUTE);
		addSubstitution("targetId", DEVICE_DEBUGGER_DEBUGGER_ID_ATTRIBUTE);
	}

	@Override
	public String getDeviceId() {
		return super.getSourceId();
	}

	@Override
	public String getDebuggerId() {
		return super.getTargetId();
	}

	@Override
	public String getToolchainId() {
		return getAttribute(DEVICE_DEBUGGER_TOOLCHAIN_ID_ATTRIBUTE);
	}

	/**
	 * @return the initialization script of the debugger for the device, empty when none is given
	 */
	public String getInitializationScriptPath() {
		return getAttribute(DEVICE_DEBUGGER_INIT_SCRIPT_ATTRIBUTE);
	}
}
