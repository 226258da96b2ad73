/*
 * In-memory registry, published as an OSGi declarative-services component, that pairs each
 * connection descriptor with its accessor. The activator fills it through addDeviceDescriptor. A
 * lookup by name finds the descriptor first and then gets its accessor from the map. A set and a
 * map are kept in step, since add and remove touch both, so a descriptor is listed exactly when it
 * has a map entry.
 */
package com.ralvelor.s32ds.cle.runtime.debugger.internal.connections.registry;

import com.ralvelor.s32ds.cle.runtime.debugger.connections.registry.DebuggerConnection;
import com.ralvelor.s32ds.cle.runtime.debugger.connections.registry.DebuggerConnectionAccessor;
import com.ralvelor.s32ds.cle.runtime.debugger.connections.registry.DebuggerConnectionDescriptor;
import com.ralvelor.s32ds.ext.rcp.registry.BaseRegistry;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

import org.osgi.service.component.annotations.Component;

@Component
public class DebuggerConnectionImpl extends BaseRegistry implements DebuggerConnection {
    private final Collection<DebuggerConnectionDescriptor> debuggerDeviceDescriptors;
    private final Map<DebuggerConnectionDescriptor, DebuggerConnectionAccessor> deviceDescriptorToDeviceAccessor;

    public DebuggerConnectionImpl() {
        super();
        this.debuggerDeviceDescriptors = new HashSet<>();
        this.deviceDescriptorToDeviceAccessor = new HashMap<>();
    }

    @Override
    public Collection<DebuggerConnectionDescriptor> getConnectionDeviceDescriptors() {
        // Returns a copy, so callers cannot change the registry's own set through the result.
        Collection<DebuggerConnectionDescriptor> descriptors = new HashSet<>(this.debuggerDeviceDescriptors);
        return descriptors;
    }

    @Override
    public void addDeviceDescriptor(DebuggerConnectionDescriptor descriptor, DebuggerConnectionAccessor accessor) {
        // Adding a descriptor that is already present leaves the set unchanged and replaces its
        // accessor in the map.
        this.debuggerDeviceDescriptors.add(descriptor);
        this.deviceDescriptorToDeviceAccessor.put(descriptor, accessor);
    }

    @Override
    public void removeDeviceDescriptor(DebuggerConnectionDescriptor descriptor) {
        this.debuggerDeviceDescriptors.remove(descriptor);
        this.deviceDescriptorToDeviceAccessor.remove(descriptor);
    }

    @Override
    public DebuggerConnectionDescriptor getDebuggerConnectionDeviceDescriptorByName(String name) {
        if (name == null || name.isEmpty()) {
            return null;
        }
        // The name may carry extra qualifiers after the connection name
        for (DebuggerConnectionDescriptor d : this.debuggerDeviceDescriptors) {
            // The first descriptor whose name is a prefix of the given name wins, so "JTAG-1"
            // matches a descriptor named "JTAG". When several names are prefixes, the winner
            // depends on HashSet iteration order.
            if (name.startsWith(d.getConnectionName())) {
                return d;
            }
        }
        return null;
    }

    @Override
    public DebuggerConnectionAccessor getDebuggerConnectionDeviceAccessorByName(String name) {
        DebuggerConnectionDescriptor d = getDebuggerConnectionDeviceDescriptorByName(name);
        // Null when no descriptor matches, or when the descriptor was registered with a null
        // accessor.
        return d != null ? this.deviceDescriptorToDeviceAccessor.get(d) : null;
    }
}
