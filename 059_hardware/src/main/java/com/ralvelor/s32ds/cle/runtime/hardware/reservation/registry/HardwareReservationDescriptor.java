package com.ralvelor.s32ds.cle.runtime.hardware.reservation.registry;

/**
 * Interface for a descriptor which reserves a build object (a project type, a debugger ...)
 * under a reservation type.
 */
public interface HardwareReservationDescriptor {
	/**
	 * @return the reservation type
	 */
	public String getType();
	/**
	 * @return the id of the reserved build object
	 */
	public String getBuildObject();
}
