package com.ralvelor.s32ds.cle.runtime.hardware.registry;

import com.ralvelor.s32ds.ext.rcp.registry.EntityDescriptor;

/**
 * Interface for a descriptor which defines a device.
 */
public interface DeviceDescriptor extends EntityDescriptor {
	/**
	 * A device declaring no revision reports an empty revision.
	 * @return the device revision
	 */
	public default String getRevision() {
		return "";
	}
}
