/*
 * Keeps build tool descriptors in memory as an OSGi component: each added descriptor is appended
 * to one list, in call order, and the getter hands that same list back.
 */
package com.ralvelor.s32ds.ext.cdt.build.tools.extension.internal.registry;

import com.ralvelor.s32ds.ext.cdt.build.tools.extension.registry.BuildToolDescriptor;
import com.ralvelor.s32ds.ext.cdt.build.tools.extension.registry.BuildToolRegistry;

import java.util.ArrayList;
import java.util.List;

import org.osgi.service.component.annotations.Component;

@Component
public class BuildToolRegistryImpl implements BuildToolRegistry
{
    private List<BuildToolDescriptor> descriptors;
    
    public BuildToolRegistryImpl()
    {
        descriptors = new ArrayList<BuildToolDescriptor>();
    }

    @Override
    public List<BuildToolDescriptor> getBuildToolDescriptor()
    {
        // Returns the backing list itself, not a copy, so callers see later additions and their
        // own changes reach the registry.
        return descriptors;
    }

    @Override
    public void addBuildToolDescriptor(BuildToolDescriptor descriptor)
    {
        descriptors.add(descriptor);

    }
}
