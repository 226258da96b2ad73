package com.ralvelor.s32ds.cle.runtime.hardware.registry;

import com.ralvelor.s32ds.ext.rcp.registry.ReferenceDescriptor;

/**
 * Interface for a descriptor which defines a reference
 * between a board and a device.
 */
public interface BoardDeviceDescriptor extends ReferenceDescriptor {
	/**
	 * @return the board id
	 */
	public String getBoardId();
	/**
	 * @return the device id
	 */
	public String getDeviceId();
}
