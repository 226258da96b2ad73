/*
 * Adapts a debugger extension element to the DebuggerDescriptor interface. The constructor
 * registers the keys id, name and description with the base descriptor, each paired with the
 * attribute name defined in DebuggerRegistryCore.
 */
package com.ralvelor.s32ds.cle.runtime.debugger.internal.registry.core;

import com.ralvelor.s32ds.cle.runtime.debugger.registry.DebuggerDescriptor;
import com.ralvelor.s32ds.cle.runtime.debugger.registry.core.DebuggerRegistryCore;
import com.ralvelor.s32ds.ext.rcp.registry.ConfigurationElementDescriptor;

import org.eclipse.core.runtime.IConfigurationElement;

public class DebuggerDescriptorImplementation extends ConfigurationElementDescriptor implements DebuggerDescriptor {

	public DebuggerDescriptorImplementation(IConfigurationElement element) {
		super(element);

		addSubstitution("id", DebuggerRegistryCore.DEBUGGER_ID_ATTRIBUTE);
		addSubstitution("name", DebuggerRegistryCore.DEBUGGER_NAME_ATTRIBUTE);
		addSubstitution("description", DebuggerRegistryCore.DEBUGGER_DESCRIPTION_ATTRIBUTE);
	}
}
