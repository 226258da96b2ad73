package com.ralvelor.s32ds.debug.ide.core.connection;

import com.ralvelor.s32ds.cle.runtime.debugger.connections.registry.DebuggerConnectionDescriptor;
import com.ralvelor.s32ds.cle.runtime.debugger.connections.registry.DeviceConnection;

import java.util.Collection;

/**
 * A debug probe reached over USB: lists the attached probes of one VID/PID as device
 * connections of the given connection descriptor.
 */
public interface DebuggerUsbConnectionInterface extends DebuggerConnectionInterface {

	public Collection<DeviceConnection> getConnectedDevices(DebuggerConnectionDescriptor deviceDescriptor, String vid,
			String pid);
}
