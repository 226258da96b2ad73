/*
 * Describes one compiler by its id, name and path, as a registry entity.
 */
package com.ralvelor.s32ds.cle.runtime.toolchain.registry;

import com.ralvelor.s32ds.ext.rcp.registry.EntityDescriptor;

public interface CompilerDescriptor extends EntityDescriptor {

    public String getId();

    public String getName();

    public String getPath();
}
