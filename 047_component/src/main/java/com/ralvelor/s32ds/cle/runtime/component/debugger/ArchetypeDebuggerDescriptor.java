/*
 * Describes one reference that links an archetype id to a debugger id, stored as a registry entry.
 */
package com.ralvelor.s32ds.cle.runtime.component.debugger;

import com.ralvelor.s32ds.ext.rcp.registry.ReferenceDescriptor;

public interface ArchetypeDebuggerDescriptor extends ReferenceDescriptor {
    
    public String getArchetypeId();
    
    public String getDebuggerId();
    
}
