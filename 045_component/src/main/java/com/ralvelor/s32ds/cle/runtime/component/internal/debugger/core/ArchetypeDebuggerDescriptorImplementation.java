/*
 * Wraps an extension configuration element as an archetype-to-debugger descriptor, answering its
 * archetype and debugger ids through the inherited source and target id accessors.
 */
package com.ralvelor.s32ds.cle.runtime.component.internal.debugger.core;

import com.ralvelor.s32ds.cle.runtime.component.debugger.ArchetypeDebuggerDescriptor;
import com.ralvelor.s32ds.ext.rcp.registry.ConfigurationElementDescriptor;

import org.eclipse.core.runtime.IConfigurationElement;

public class ArchetypeDebuggerDescriptorImplementation extends ConfigurationElementDescriptor implements ArchetypeDebuggerDescriptor {
	
	public ArchetypeDebuggerDescriptorImplementation(IConfigurationElement configurationElement) {
		super(configurationElement);
		// Pairs the inherited sourceId and targetId names with the archetypeId and debuggerId
		// names of this element.
		addSubstitution("sourceId", "archetypeId");
		addSubstitution("targetId", "debuggerId");
	}

	@Override
	public String getArchetypeId() {
		return getSourceId();
	}

	@Override
	public String getDebuggerId() {
		return getTargetId();
	}
}
