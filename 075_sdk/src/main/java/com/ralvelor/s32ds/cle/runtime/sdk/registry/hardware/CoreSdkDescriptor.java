package com.ralvelor.s32ds.cle.runtime.sdk.registry.hardware;

/**
 * A reference between an SDK and a core it supports.
 */
public interface CoreSdkDescriptor extends HardwareSdkDescriptor {

	/**
	 * Gets the id of the core.
	 * @return the core id
	 */
	public String getCoreId();
}
