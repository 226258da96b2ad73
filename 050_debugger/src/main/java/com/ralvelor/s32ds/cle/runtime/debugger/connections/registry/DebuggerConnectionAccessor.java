package com.ralvelor.s32ds.cle.runtime.debugger.connections.registry;

import java.util.Collection;

/**
 * This interface is used to obtain device connections from one device.
 * Each {@link DebuggerConnection} have a {@link DeviceConnection}
 * corresponding to one device connection.
 *
 * {@link DeviceConnection} instances are of type
 * "manage and founded by the {@link DebuggerConnectionAccessor}".
 */
public interface DebuggerConnectionAccessor {
    /**
     * Obtain the collection of active devices  for the {@link DebuggerConnectionDescriptor}
     * descriptor.
     *
     * @param descriptor - the {@link DebuggerConnectionDescriptor} for the target device.
     * @return a collection of {@link DeviceConnection} for the given device.
     */
    public Collection<DeviceConnection> getActiveDeviceConnections(DebuggerConnectionDescriptor descriptor);

    /**
     * Get the correct base speed for the selected connection
     *
     * @return the correct base speed for the selected connection
     */
    public String getBaseSpeed();

    /**
     * Get the connection string for the selected connection
     *
     * @return the connection string for the selected connection
     */
    public String getConnectionString(DebuggerConnectionDescriptor descriptor, DeviceConnection debugConnection);
}
