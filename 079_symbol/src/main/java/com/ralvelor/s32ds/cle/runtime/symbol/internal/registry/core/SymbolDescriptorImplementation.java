/*
 * Wraps one "symbol" configuration element from the symbols extension point as a SymbolDescriptor,
 * registering attribute substitutions so the inherited descriptor logic can read the symbol's id,
 * name and description.
 */
package com.ralvelor.s32ds.cle.runtime.symbol.internal.registry.core;

import com.ralvelor.s32ds.cle.runtime.symbol.registry.SymbolDescriptor;
import com.ralvelor.s32ds.cle.runtime.symbol.registry.core.SymbolRegistryCore;
import com.ralvelor.s32ds.ext.rcp.registry.ConfigurationElementDescriptor;

import org.eclipse.core.runtime.IConfigurationElement;

public class SymbolDescriptorImplementation extends ConfigurationElementDescriptor implements SymbolDescriptor {

    public SymbolDescriptorImplementation(IConfigurationElement configurationElement) {
        super(configurationElement);

        // Each key is paired with an attribute constant from SymbolRegistryCore; with the
        // constants as defined there, key and attribute name are the same string in all three
        // pairs.
        addSubstitution("id", SymbolRegistryCore.SYMBOL_ID_ATTRIBUTE);
        addSubstitution("name", SymbolRegistryCore.SYMBOL_NAME_ATTRIBUTE);
        addSubstitution("description", SymbolRegistryCore.SYMBOL_DESCRIPTION_ATTRIBUTE);
    }
}
