/*
 * Exposes the S32Debugger tap device to the debugger connection registry. Building the connection
 * string is handed to one shared implementation instance, while listing active connections is
 * refused.
 */
package com.ralvelor.s32ds.debug.ide.core.internal.ethernet.devices.s32debugger.tap;

import com.ralvelor.s32ds.cle.runtime.debugger.connections.registry.DebuggerConnectionAccessor;
import com.ralvelor.s32ds.cle.runtime.debugger.connections.registry.DebuggerConnectionDescriptor;
import com.ralvelor.s32ds.cle.runtime.debugger.connections.registry.DeviceConnection;
import com.ralvelor.s32ds.debug.ide.core.connection.DebuggerConnectionInterface;
import com.ralvelor.s32ds.debug.ide.core.connection.Messages;

import java.util.Collection;

/**
 * S32Debugger tap device
 */
public class S32DebuggerTapEthernetDeviceAccessor implements DebuggerConnectionAccessor {

    /**
     * Created once per accessor and reused by every getConnectionString call.
     */
    private final DebuggerConnectionInterface ethernetDevice = new S32DebuggerTapEthernetDeviceImpl();

	@Override
	public Collection<DeviceConnection> getActiveDeviceConnections(DebuggerConnectionDescriptor conDesc) {
		// Active connections cannot be enumerated, so any caller gets an
		// UnsupportedOperationException rather than an empty collection.
		throw new UnsupportedOperationException(Messages.DebuggerEthernetDevices_no_method);
	}

	@Override
	public String getConnectionString(DebuggerConnectionDescriptor conDesc, DeviceConnection deviceData) {
		// The descriptor and device data are passed through unchanged, and the delegate's result
		// is returned as is.
		return ethernetDevice.getConnectionString(conDesc, deviceData);
	}

	@Override
	public String getBaseSpeed() {
		// No base speed applies, so the empty string is returned rather than null.
		return "";
	}

}
