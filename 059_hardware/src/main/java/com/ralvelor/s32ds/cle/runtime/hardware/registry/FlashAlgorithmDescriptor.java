package com.ralvelor.s32ds.cle.runtime.hardware.registry;

import com.ralvelor.s32ds.ext.rcp.registry.EntityDescriptor;
import com.ralvelor.s32ds.ext.rcp.registry.ReferenceDescriptor;

/**
 * Interface for a descriptor which defines a flash algorithm,
 * a reference between a flash and a device.
 */
public interface FlashAlgorithmDescriptor extends EntityDescriptor, ReferenceDescriptor {
	/**
	 * @return the flash id
	 */
	public String getFlashId();
	/**
	 * @return the device id
	 */
	public String getDeviceId();
}
