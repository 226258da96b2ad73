package com.ralvelor.s32ds.cle.runtime.debugger.connections.registry;

import java.util.Collection;

/**
 * Registry that pairs each connection descriptor with the accessor that lists and formats its
 * device connections. Lookups by name go through the descriptor's connection name.
 */
public interface DebuggerConnection {
    /**
     * Gets all the {@link DebuggerConnectionDescriptor} available.
     *
     * @return a collection, (possibly empty), of {@link DebuggerConnectionDescriptor}
     */
    public Collection<DebuggerConnectionDescriptor> getConnectionDeviceDescriptors();

    /**
     * Adds a new {@link DebuggerConnectionDescriptor}.
     *
     * @param descriptor - new device {@link DebuggerConnectionDescriptor}
     * @param accessor   - {@link DebuggerConnectionAccessor} that corresponds to the device descriptor
     */
    public void addDeviceDescriptor(DebuggerConnectionDescriptor descriptor, DebuggerConnectionAccessor accessor);

    /**
     * Removes a {@link DebuggerConnectionDescriptor} .
     *
     * @param descriptor - the {@link DebuggerConnectionDescriptor} to remove
     */
    public void removeDeviceDescriptor(DebuggerConnectionDescriptor descriptor);

    /**
     * Get the {@link DebuggerConnectionAccessor} that corresponds to the {@link DebuggerConnectionDescriptor}
     * matching the given name.
     *
     * @param name - {@link DebuggerConnectionDescriptor} name
     * @return a {@link DebuggerConnectionAccessor} instance, (possibly <code>null</code>)
     */
    public DebuggerConnectionAccessor getDebuggerConnectionDeviceAccessorByName(String name);

    /**
     * Returns the descriptor whose connection name matches, or null when none does. The
     * implementation here matches by prefix, so a name with extra trailing text still resolves.
     */
    public DebuggerConnectionDescriptor getDebuggerConnectionDeviceDescriptorByName(String name);
}
