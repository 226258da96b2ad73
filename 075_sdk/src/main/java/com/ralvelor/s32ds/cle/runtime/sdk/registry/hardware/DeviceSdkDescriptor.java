package com.ralvelor.s32ds.cle.runtime.sdk.registry.hardware;

/**
 * A reference between an SDK and a device it supports.
 */
public interface DeviceSdkDescriptor extends HardwareSdkDescriptor {

	/**
	 * Gets the id of the device.
	 * @return the device id
	 */
	public String getDeviceId();

	/**
	 * Gets the id of the device revision.
	 * @return the device revision id
	 */
	public String getDeviceRevisionId();
}
