package com.ralvelor.s32ds.cle.runtime.hardware.debugger;

import com.ralvelor.s32ds.ext.rcp.registry.ReferenceDescriptor;

/**
 * Interface for a descriptor which defines a reference
 * between a device and a debugger able to debug it.
 */
public interface DeviceDebuggerDescriptor extends ReferenceDescriptor {
	/**
	 * @return the device id
	 */
	public String getDeviceId();
	/**
	 * @return the debugger id
	 */
	public String getDebuggerId();
	/**
	 * @return the id of the tool-chain the debugger is used with
	 */
	public String getToolchainId();
}
