/*
 * Registers itself as an OSGi component that indexes archetype-debugger descriptors in two maps,
 * one keyed by archetype id and one by debugger id. Each method delegates to an inherited registry
 * helper, passing the descriptor class along. Lookups pass only the map for the id being queried,
 * while adding and removing pass both maps so the two indexes can be kept in step.
 */
package com.ralvelor.s32ds.cle.runtime.component.internal.debugger;

import com.ralvelor.s32ds.cle.runtime.component.debugger.ArchetypeDebuggerDescriptor;
import com.ralvelor.s32ds.cle.runtime.component.debugger.ArchetypeDebuggerRegistry;
import com.ralvelor.s32ds.ext.rcp.registry.BaseRegistry;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.osgi.service.component.annotations.Component;

@Component
public class ArchetypeDebuggerRegistryImplementation extends BaseRegistry implements ArchetypeDebuggerRegistry {
    
    
    
    /**
     * Archetype-keyed index, the source side of each reference, read by the by-archetype lookup.
     */
    private final Map<String, Collection<ArchetypeDebuggerDescriptor>> archetype2archetypeDebuggerDescriptors = new HashMap<String, Collection<ArchetypeDebuggerDescriptor>>();
    
    /**
     * Debugger-keyed index, the target side of each reference, read by the by-debugger lookup.
     */
    private final Map<String, Collection<ArchetypeDebuggerDescriptor>> debugger2archetypeDebuggerDescriptors = new HashMap<String, Collection<ArchetypeDebuggerDescriptor>>();
    
    /**
     * Declarative Services needs this public no-argument constructor to instantiate the component.
     */
    public ArchetypeDebuggerRegistryImplementation() { }
    
    @Override
    public List<ArchetypeDebuggerDescriptor> getArchetypeDebuggerDescriptorsByDebuggerId(String archetypeId) {
        return getReferenceDescriptorsByTargetId(archetypeId,
                                                debugger2archetypeDebuggerDescriptors, 
                                                ArchetypeDebuggerDescriptor.class);
    }
    
    @Override
    public List<ArchetypeDebuggerDescriptor> getArchetypeDebuggerDescriptorsByArchetypeId(String deviceId) {
        return getReferenceDescriptorsBySourceId(deviceId,
                                                    archetype2archetypeDebuggerDescriptors,
                                                    ArchetypeDebuggerDescriptor.class);
    }
    
    @Override
    public void addArchetypeDebuggerDescriptor(ArchetypeDebuggerDescriptor archetypeDebuggerDescriptor) {
        addReferenceDescriptor(archetypeDebuggerDescriptor, 
                                archetype2archetypeDebuggerDescriptors, 
                                debugger2archetypeDebuggerDescriptors, 
                                ArchetypeDebuggerDescriptor.class);
    }
    
    @Override
    public void removeArchetypeDebuggerDescriptor(ArchetypeDebuggerDescriptor archetypeDebuggerDescriptor) {
        removeReferenceDescriptor(archetypeDebuggerDescriptor, 
                                    archetype2archetypeDebuggerDescriptors, 
                                    debugger2archetypeDebuggerDescriptors, 
                                    ArchetypeDebuggerDescriptor.class);
    }
}
