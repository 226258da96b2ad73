package com.ralvelor.s32ds.cle.runtime.hardware.reservation.registry;

import java.util.List;

/**
 * This interface encapsulates a registry of hardware reservations.
 */
public interface HardwareReservationRegistry {

	/**
	 * Gets the reserved device cores.
	 */
	public List<HardwareReservationCoreDescriptor> getHardwareReservationCoreDescriptors();

	/**
	 * Gets the reservations of build objects.
	 */
	public List<HardwareReservationDescriptor> getHardwareReservationDescriptors();
}
