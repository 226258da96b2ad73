package com.ralvelor.s32ds.cle.runtime.symbol.registry;

import com.ralvelor.s32ds.ext.rcp.registry.EntityDescriptor;

/**
 *  Represents a descriptor for a symbol.
 */
public interface SymbolDescriptor extends EntityDescriptor {
}
