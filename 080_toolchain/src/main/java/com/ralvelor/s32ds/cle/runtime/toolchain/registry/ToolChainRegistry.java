/*
 * Defines storage and lookup of toolchain descriptors, access to an associated compiler registry,
 * and a list of toolchain condition rules that can be read and appended to.
 */
package com.ralvelor.s32ds.cle.runtime.toolchain.registry;

import java.util.List;

public interface ToolChainRegistry {

    public List<ToolChainDescriptor> getToolChainDescriptors();

    public ToolChainDescriptor getToolChainDescriptor(String id);

    public void addToolChainDescriptor(ToolChainDescriptor descriptor);

    public void removeToolChainDescriptor(ToolChainDescriptor descriptor);

    public CompilerRegistry getCompilerRegistry();

    
    public List<ToolchainConditionRule> getToolchainConditionRules();
    public void addToolchainConditionRule(ToolchainConditionRule descriptor);
}
