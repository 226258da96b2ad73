package com.ralvelor.s32ds.cle.runtime.sdk.registry.hardware;

import com.ralvelor.s32ds.cle.runtime.sdk.registry.SdkReferenceDescriptor;

/**
 * A reference between an SDK and a piece of hardware it supports.
 */
public interface HardwareSdkDescriptor extends SdkReferenceDescriptor {

	/**
	 * Gets the hardware parameter the SDK gives for the hardware.
	 * @return the hardware parameter
	 */
	public String getHardwareParameter();
}
