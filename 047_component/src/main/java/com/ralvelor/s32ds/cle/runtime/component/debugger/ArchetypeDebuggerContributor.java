/*
 * Lets a contributor add archetype-debugger descriptors to the registry passed to it.
 */
package com.ralvelor.s32ds.cle.runtime.component.debugger;

public interface ArchetypeDebuggerContributor {
    
    void contribute(ArchetypeDebuggerRegistry registry);
    
}
