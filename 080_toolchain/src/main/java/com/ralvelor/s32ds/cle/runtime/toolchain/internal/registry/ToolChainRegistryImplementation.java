/*
 * Holds toolchain descriptors, a compiler registry and a list of toolchain condition rules, and is
 * published as an OSGi Declarative Services component. Toolchain descriptors are added and removed
 * through the inherited BaseRegistry helpers, listed as copies and looked up by id from a map.
 * Each instance creates and owns its own compiler registry, which callers reach through
 * getCompilerRegistry.
 */
package com.ralvelor.s32ds.cle.runtime.toolchain.internal.registry;

import com.ralvelor.s32ds.cle.runtime.toolchain.registry.CompilerRegistry;
import com.ralvelor.s32ds.cle.runtime.toolchain.registry.ToolChainDescriptor;
import com.ralvelor.s32ds.cle.runtime.toolchain.registry.ToolChainRegistry;
import com.ralvelor.s32ds.cle.runtime.toolchain.registry.ToolchainConditionRule;
import com.ralvelor.s32ds.ext.rcp.registry.BaseRegistry;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.osgi.service.component.annotations.Component;

@Component
public class ToolChainRegistryImplementation extends BaseRegistry implements ToolChainRegistry {

    private final Map<String, ToolChainDescriptor> toolChainDescriptors;
    private final CompilerRegistry registry;
    private List<ToolchainConditionRule> toolChainConditionRules;

    public ToolChainRegistryImplementation() {
        toolChainDescriptors = new HashMap<String, ToolChainDescriptor>();
        // Created here rather than passed in, so compilers registered through getCompilerRegistry
        // are held only by this toolchain registry instance.
        registry = new CompilerRegistryImplementation();
		toolChainConditionRules = new ArrayList<ToolchainConditionRule>();
    }

    @Override
    public List<ToolChainDescriptor> getToolChainDescriptors() {
        return new ArrayList<ToolChainDescriptor>(toolChainDescriptors.values());
    }

    @Override
    public ToolChainDescriptor getToolChainDescriptor(String id) {
        return toolChainDescriptors.get(id);
    }

    @Override
    public void addToolChainDescriptor(ToolChainDescriptor descriptor) {
        if (descriptor == null) {
            return;
        }

        addEntityDescriptor(descriptor, toolChainDescriptors, ToolChainDescriptor.class);
    }

    @Override
    public void removeToolChainDescriptor(ToolChainDescriptor descriptor) {
        removeEntityDescriptor(descriptor, toolChainDescriptors, ToolChainDescriptor.class);
    }

    @Override
    public CompilerRegistry getCompilerRegistry() {
        return registry;
    }

	@Override
	public List<ToolchainConditionRule> getToolchainConditionRules() {
		// Returns the stored list itself, not a copy, so changes made by callers alter the rules
		// this registry holds.
		return toolChainConditionRules;
	}

	@Override
	public void addToolchainConditionRule(ToolchainConditionRule descriptor) {
		// Null rules are skipped, but duplicates are kept because the list is not checked before
		// adding.
		if(descriptor != null)
			toolChainConditionRules.add(descriptor);
	}
}
