package com.ralvelor.s32ds.cle.runtime.hardware.registry;

import com.ralvelor.s32ds.ext.rcp.registry.ReferenceDescriptor;

/**
 * Interface for a descriptor which defines a reference
 * between a flash and a protocol.
 */
public interface FlashProtocolDescriptor extends ReferenceDescriptor {
	/**
	 * @return the flash id
	 */
	public String getFlashId();
	/**
	 * @return the protocol id
	 */
	public String getProtocolId();
}
