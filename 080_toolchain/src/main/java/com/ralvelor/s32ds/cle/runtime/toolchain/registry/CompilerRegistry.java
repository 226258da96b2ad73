/*
 * Defines listing, lookup by id, adding and removing of compiler descriptors; ToolChainRegistry
 * hands one out through getCompilerRegistry.
 */
package com.ralvelor.s32ds.cle.runtime.toolchain.registry;

import java.util.List;

public interface CompilerRegistry {

    public List<CompilerDescriptor> getCompilerDescriptors();

    public CompilerDescriptor getCompilerDescriptor(String id);

    public void addCompilerDescriptor(CompilerDescriptor descriptor);

    public void removeCompilerDescriptor(CompilerDescriptor descriptor);
}
