/*
 * Contract for a store that collects build tool descriptors and lists them back.
 */
package com.ralvelor.s32ds.ext.cdt.build.tools.extension.registry;

import java.util.List;

public interface BuildToolRegistry
{
    List<BuildToolDescriptor> getBuildToolDescriptor();
    
    void addBuildToolDescriptor(BuildToolDescriptor descriptor);
}
