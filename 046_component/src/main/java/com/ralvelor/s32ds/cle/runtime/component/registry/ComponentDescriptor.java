package com.ralvelor.s32ds.cle.runtime.component.registry;

import com.ralvelor.s32ds.ext.rcp.registry.EntityDescriptor;

/**
 * Interface for a descriptor which defines a component
 * 
 */
public interface ComponentDescriptor extends EntityDescriptor {
}
