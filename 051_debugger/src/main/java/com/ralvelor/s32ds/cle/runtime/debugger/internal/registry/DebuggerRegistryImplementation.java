/*
 * Registers debugger descriptors in a map keyed by id, and debugger configuration descriptors in a
 * list, as an OSGi component. Adding and removing debugger descriptors is passed to the inherited
 * BaseRegistry helpers, together with the map and the descriptor type. Configuration descriptors
 * are only appended and read back.
 */
package com.ralvelor.s32ds.cle.runtime.debugger.internal.registry;

import com.ralvelor.s32ds.cle.runtime.debugger.registry.Configuration;
import com.ralvelor.s32ds.cle.runtime.debugger.registry.DebuggerConfigurationDescriptor;
import com.ralvelor.s32ds.cle.runtime.debugger.registry.DebuggerDescriptor;
import com.ralvelor.s32ds.cle.runtime.debugger.registry.DebuggerRegistry;
import com.ralvelor.s32ds.ext.rcp.registry.BaseRegistry;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.osgi.service.component.annotations.Component;

@Component
public class DebuggerRegistryImplementation extends BaseRegistry implements DebuggerRegistry {

    private final Map<String, DebuggerDescriptor> debuggerDescriptors = new HashMap<>();

    private final List<DebuggerConfigurationDescriptor<Configuration>> debuggerConfigurationDescriptors = new ArrayList<>();

    @Override
    public List<DebuggerDescriptor> getDebuggerDescriptors() {
        // Copies the values, so changing the returned list leaves the map as it is. The order
        // follows HashMap iteration, not the order in which descriptors were added.
        return new ArrayList<>(this.debuggerDescriptors.values());
    }

    @Override
    public DebuggerDescriptor getDebuggerDescriptor(final String id) {
        // Yields null when no descriptor is stored under the id.
        return this.debuggerDescriptors.get(id);
    }

    @Override
    public void addDebuggerDescriptor(final DebuggerDescriptor descriptor) {
        this.addEntityDescriptor(descriptor, this.debuggerDescriptors, DebuggerDescriptor.class);
    }

    @Override
    public void removeDebuggerDescriptor(final DebuggerDescriptor descriptor) {
        this.removeEntityDescriptor(descriptor, this.debuggerDescriptors, DebuggerDescriptor.class);
    }

    @Override
    public void addDebuggerConfigurationDescriptor(final DebuggerConfigurationDescriptor<Configuration> descriptor) {
        // Appends without a duplicate check, so adding one descriptor twice lists it twice.
        this.debuggerConfigurationDescriptors.add(descriptor);
    }

    @Override
    public List<DebuggerConfigurationDescriptor<Configuration>> getDebuggerConfigurationDescriptors() {
        // Returns the backing list itself, unlike getDebuggerDescriptors, which returns a copy.
        return this.debuggerConfigurationDescriptors;
    }
}
