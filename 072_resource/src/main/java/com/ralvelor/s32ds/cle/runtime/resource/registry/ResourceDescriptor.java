/*
 * Entity descriptor that also exposes a path for the described resource.
 */
package com.ralvelor.s32ds.cle.runtime.resource.registry;

import com.ralvelor.s32ds.ext.rcp.registry.EntityDescriptor;

public interface ResourceDescriptor extends EntityDescriptor{
	String getPath();
}
