/*
 * Marks an EntityDescriptor as an environment and declares no members of its own.
 */
package com.ralvelor.s32ds.cle.runtime.environment.registry;

import com.ralvelor.s32ds.ext.rcp.registry.EntityDescriptor;

public interface EnvironmentDescriptor extends EntityDescriptor {

}
