package com.ralvelor.s32ds.ext.rcp.compatibility.data.registry;

import com.ralvelor.s32ds.ext.rcp.registry.EntityDescriptor;

/**
 * Represents an already registered {@link Archetype} in the registry.
 */
public interface Archetype extends EntityDescriptor {

}
