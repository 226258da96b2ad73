package com.ralvelor.s32ds.cle.runtime.hardware.registry;

import com.ralvelor.s32ds.ext.rcp.registry.ReferenceDescriptor;

/**
 * Interface for a descriptor which defines a reference
 * between a family and a device.
 */
public interface FamilyDeviceDescriptor extends ReferenceDescriptor {
	/**
	 * @return the family id
	 */
	public String getFamilyId();
	/**
	 * @return the device id
	 */
	public String getDeviceId();
}
