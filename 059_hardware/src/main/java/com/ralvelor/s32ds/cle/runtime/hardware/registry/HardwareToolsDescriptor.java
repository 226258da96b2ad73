package com.ralvelor.s32ds.cle.runtime.hardware.registry;

import com.ralvelor.s32ds.ext.rcp.registry.EntityDescriptor;

/**
 * Interface for a descriptor which defines the hardware tools of a core, a device or a device core.
 */
public interface HardwareToolsDescriptor extends EntityDescriptor {
}
