package com.ralvelor.s32ds.cle.runtime.component.registry;

import com.ralvelor.s32ds.ext.rcp.registry.EntityDescriptor;

/**
 * Archetype interface.
 */
public interface ArchetypeDescriptor extends EntityDescriptor {
}
