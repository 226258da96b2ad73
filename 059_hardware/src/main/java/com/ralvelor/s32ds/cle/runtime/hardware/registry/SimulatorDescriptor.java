package com.ralvelor.s32ds.cle.runtime.hardware.registry;

import com.ralvelor.s32ds.ext.rcp.registry.EntityDescriptor;

/**
 * Interface for a descriptor which defines a simulator.
 */
public interface SimulatorDescriptor extends EntityDescriptor {
}
