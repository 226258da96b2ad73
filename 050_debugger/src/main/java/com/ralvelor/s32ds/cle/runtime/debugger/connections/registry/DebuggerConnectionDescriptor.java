package com.ralvelor.s32ds.cle.runtime.debugger.connections.registry;

/**
 * Describes one kind of debugger connection: its display name and description, which debugger ids
 * it serves, whether it runs over Ethernet, and a priority. The connection name also serves as the
 * registry lookup key.
 */
public interface DebuggerConnectionDescriptor {
    /**
     * Returns an identifier of the connection device descriptor that is human-readable.
     *
     * @return the string that is a human-readable name for the connection device.
     */
    public String getConnectionName();

    /**
     * Gets a description of the connection device. This description is human-readable and it can be shown on UI.
     *
     * @return a string that represents a human-readable description of the connection device.
     */
    public String getConnectionDescription();

    /**
     * Tests if the connection device supports a debugger.
     *
     * @return <code>true</code> iff the connection devices supports the debugger having the identifier <code>id</code>.
     */
    public boolean supportsDebuggerId(String id);

    /**
     * Test if the connection is an Ethernet type connection
     *
     * @return <code>true</code> iff this describes an Ethernet type connection
     */
    public boolean isEthernetConnection();

    /**
     * Return the priority for the selected device
     *
     * @return Integer representing the priority
     */
    public int getPriority();
}
