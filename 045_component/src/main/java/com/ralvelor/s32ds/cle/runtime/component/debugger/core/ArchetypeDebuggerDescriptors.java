package com.ralvelor.s32ds.cle.runtime.component.debugger.core;

import com.ralvelor.s32ds.cle.runtime.component.debugger.ArchetypeDebuggerRegistry;
import com.ralvelor.s32ds.cle.runtime.component.internal.debugger.core.ComponentDebuggerCoreActivator;

/**
 * Provides access to the registry of Archetype Debugger descriptors.
 */

public class ArchetypeDebuggerDescriptors {
	
	/**
	 * Returns the {@link ArchetypeDebuggerRegistry}
	 * @return the {@link ArchetypeDebuggerRegistry}
	 */
	public static ArchetypeDebuggerRegistry getArchetypeDebuggerRegistry() {
		// Only usable while the activator bundle is started, because stop clears the instance this
		// reads from.
		return ComponentDebuggerCoreActivator.getInstance().getArchetypeDebuggerRegistry();
	}
	
}
