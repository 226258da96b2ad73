/*
 * Static entry points that fetch the DebuggerConnection registry from the bundle activator on
 * every call and hand each lookup to it. When the activator holds no registry, each method logs
 * the no-registry message and returns an empty set or null instead of throwing. The activator must
 * already be started, since its instance is used without a null check.
 */
package com.ralvelor.s32ds.cle.runtime.debugger.connections.registry;

import com.ralvelor.s32ds.cle.runtime.debugger.internal.connections.registry.DebuggerConnectionsRegistryActivator;
import com.ralvelor.s32ds.cle.runtime.debugger.internal.connections.registry.Messages;

import java.util.Collection;
import java.util.Collections;
import java.util.stream.Collectors;

public class DebuggerConnections {
    /**
     * Gets all the {@link DebuggerConnectionDescriptor}.
     *
     * @return a collection, (possibly empty), of {@link DebuggerConnectionDescriptor}
     */
    public static Collection<DebuggerConnectionDescriptor> getDebuggerConnectionDeviceDescriptors() {
        DebuggerConnection registry = DebuggerConnectionsRegistryActivator.getInstance().getRegistry();
        if (registry != null) {
            return registry.getConnectionDeviceDescriptors();
        }
        DebuggerConnectionsRegistryActivator.getInstance().logError(Messages.RegistryError_no_registry);
        // Returning an empty set lets callers iterate over the result without a null check even
        // when the registry is missing.
        return Collections.emptySet();
    }

    /**
     * Gets all the {@link DebuggerConnectionDescriptor} descriptors that supports the debugger described by the debuggerId
     * string parameter.
     *
     * @param debuggerId - a {@link String} that identifies a debugger.
     * @return a collection, (possibly empty), of matching {@link DebuggerConnectionDescriptor}
     */
    public static Collection<DebuggerConnectionDescriptor> getDebuggerConnectionDeviceDescriptors(String debuggerId) {
        // Filters the full descriptor collection, so with no registry this runs over the empty set
        // and yields an empty result. Collecting into a new set gives the caller its own
        // collection: descriptors A (supports "d1") and B (supports "d2") queried with "d1" give
        // {A}.
        return getDebuggerConnectionDeviceDescriptors()
                .stream()
                .filter(descriptor -> descriptor.supportsDebuggerId(debuggerId))
                .collect(Collectors.toSet());
    }


    public static DebuggerConnectionDescriptor getDebuggerConnectionDescriptorByConnectionName(String descriptorName) {
        DebuggerConnection registry = DebuggerConnectionsRegistryActivator.getInstance().getRegistry();
        if (registry != null) {
            // The registry does the matching; in DebuggerConnectionImpl this is a prefix match on
            // the connection name.
            return registry.getDebuggerConnectionDeviceDescriptorByName(descriptorName);
        }
        DebuggerConnectionsRegistryActivator.getInstance().logError(Messages.RegistryError_no_registry);
        return null;
    }


    public static DebuggerConnectionAccessor getDebuggerConnectionAccessorByConnectionName(String name) {
        DebuggerConnection registry = DebuggerConnectionsRegistryActivator.getInstance().getRegistry();
        if (registry != null) {
            return registry.getDebuggerConnectionDeviceAccessorByName(name);
        }
        DebuggerConnectionsRegistryActivator.getInstance().logError(Messages.RegistryError_no_registry);
        return null;
    }
}
