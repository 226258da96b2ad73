/*
 * Builds the connection string for a tap device by putting a fixed tag in front of the device's
 * connection data.
 */
package com.ralvelor.s32ds.debug.ide.core.internal.ethernet.devices.s32debugger.tap;

import com.ralvelor.s32ds.cle.runtime.debugger.connections.registry.DebuggerConnectionDescriptor;
import com.ralvelor.s32ds.cle.runtime.debugger.connections.registry.DeviceConnection;
import com.ralvelor.s32ds.debug.ide.core.connection.DebuggerConnectionInterface;

/**
 * S32Debugger virtual ethernet device
 */
public class S32DebuggerTapEthernetDeviceImpl implements DebuggerConnectionInterface {
	
	private static final String S32DEBUGGER_VIRTUAL_IP_PREFIX = "s32dbg:";

	/* (non-Javadoc)
	 * @see com.ralvelor.s32ds.debug.ide.core.connection.DebuggerConnectionInterface#getConnectionString(com.ralvelor.s32ds.cle.runtime.debugger.connections.registry.DebuggerConnectionDescriptor, com.ralvelor.s32ds.cle.runtime.debugger.connections.registry.DeviceConnection)
	 */
	@Override
	public String getConnectionString(DebuggerConnectionDescriptor conDesc, DeviceConnection deviceData) {
		return S32DEBUGGER_VIRTUAL_IP_PREFIX + deviceData.getDeviceConnectionData();
	}
}
