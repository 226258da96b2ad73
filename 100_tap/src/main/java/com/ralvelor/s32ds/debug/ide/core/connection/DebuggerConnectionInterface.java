package com.ralvelor.s32ds.debug.ide.core.connection;

import com.ralvelor.s32ds.cle.runtime.debugger.connections.registry.DebuggerConnectionDescriptor;
import com.ralvelor.s32ds.cle.runtime.debugger.connections.registry.DeviceConnection;

/**
 * A way of reaching a debug probe that turns a device connection into the connection string
 * handed to the debugger.
 */
public interface DebuggerConnectionInterface {

	public String getConnectionString(DebuggerConnectionDescriptor conDesc, DeviceConnection deviceData);
}
