package com.ralvelor.s32ds.cle.runtime.sdk.registry.hardware;

/**
 * A reference between an SDK and a device core it supports.
 */
public interface DeviceCoreSdkDescriptor extends HardwareSdkDescriptor {

	/**
	 * Gets the id of the device core.
	 * @return the device core id
	 */
	public String getDeviceCoreId();
}
