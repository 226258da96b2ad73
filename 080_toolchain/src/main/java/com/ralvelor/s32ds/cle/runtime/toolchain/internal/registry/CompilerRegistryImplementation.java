/*
 * Stores compiler descriptors in a map and exposes listing, lookup, adding and removing through
 * the CompilerRegistry interface. Adding and removing go through the inherited BaseRegistry
 * helpers, which receive the map and the descriptor type, while lookups read the map directly by
 * id.
 */
package com.ralvelor.s32ds.cle.runtime.toolchain.internal.registry;

import com.ralvelor.s32ds.cle.runtime.toolchain.registry.CompilerDescriptor;
import com.ralvelor.s32ds.cle.runtime.toolchain.registry.CompilerRegistry;
import com.ralvelor.s32ds.ext.rcp.registry.BaseRegistry;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CompilerRegistryImplementation extends BaseRegistry implements CompilerRegistry {

    private final Map<String, CompilerDescriptor> compilerDescriptors;

    public CompilerRegistryImplementation() {
        compilerDescriptors = new HashMap<String, CompilerDescriptor>();
    }

    @Override
    public List<CompilerDescriptor> getCompilerDescriptors() {
        // Returns a fresh list of the map's values, so callers can change it without touching the
        // registry; its order follows HashMap iteration, not insertion order.
        return new ArrayList<CompilerDescriptor>(compilerDescriptors.values());
    }

    @Override
    public CompilerDescriptor getCompilerDescriptor(String id) {
        return compilerDescriptors.get(id);
    }

    @Override
    public void addCompilerDescriptor(CompilerDescriptor descriptor) {
        if (descriptor == null) {
            return;
        }

        addEntityDescriptor(descriptor, compilerDescriptors, CompilerDescriptor.class);
    }

    @Override
    public void removeCompilerDescriptor(CompilerDescriptor descriptor) {
        removeEntityDescriptor(descriptor, compilerDescriptors, CompilerDescriptor.class);
    }
}
