/*
 * Declares a registry of archetype-debugger descriptors. Descriptors can be added and removed, and
 * looked up either by archetype id or by debugger id, each lookup returning a list.
 */
package com.ralvelor.s32ds.cle.runtime.component.debugger;

import java.util.List;

public interface ArchetypeDebuggerRegistry {
    
    
    
    public void addArchetypeDebuggerDescriptor(ArchetypeDebuggerDescriptor archetypeDebuggerDescriptor);
    
    public void removeArchetypeDebuggerDescriptor(ArchetypeDebuggerDescriptor archetypeDebuggerDescriptor);
    
    public List<ArchetypeDebuggerDescriptor> getArchetypeDebuggerDescriptorsByArchetypeId(String archetypeId);
    
    public List<ArchetypeDebuggerDescriptor> getArchetypeDebuggerDescriptorsByDebuggerId(String debuggerId);
    
}
