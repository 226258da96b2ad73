package com.ralvelor.s32ds.cle.runtime.hardware.reservation.registry;

import com.ralvelor.s32ds.ext.rcp.registry.EntityDescriptor;

/**
 * Interface for a descriptor which reserves a device core; its id is the device core id.
 */
public interface HardwareReservationCoreDescriptor extends EntityDescriptor {
}
