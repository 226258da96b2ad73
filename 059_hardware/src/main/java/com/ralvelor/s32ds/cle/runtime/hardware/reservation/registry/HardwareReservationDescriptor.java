package com.ralvelor.s32ds.cle.runtime.hardware.reservation.registry;

import com.elnerix.s32ds.ext.cdt.utils.epl.help.OSFamilyEpl;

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
	/**
	 * @return the operating system the reservation applies to, or null when it names none
	 */
	public OSFamilyEpl getOperatingSystem();
}
