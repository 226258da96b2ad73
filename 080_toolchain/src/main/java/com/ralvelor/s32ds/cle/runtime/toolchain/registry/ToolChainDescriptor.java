/*
 * Describes a toolchain as a registry entity that lists the ids of compiler descriptors.
 */
package com.ralvelor.s32ds.cle.runtime.toolchain.registry;

import com.ralvelor.s32ds.ext.rcp.registry.EntityDescriptor;

import java.util.List;

public interface ToolChainDescriptor extends EntityDescriptor {

    public List<String> getCompilerDescriptorIds();
}
