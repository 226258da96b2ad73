package com.ralvelor.s32ds.cle.runtime.sdk.registry;

import java.util.List;

/**
 * This interface encapsulates a registry of SDKs.
 */
public interface SdkRegistry {

	/**
	 * Gets the SDKs of the registry.
	 * @return the SDK descriptors
	 */
	public List<SdkDescriptor> getSdkDescriptors();

	/**
	 * Gets an SDK by id.
	 * @return the SDK descriptor, or null if no such SDK was found
	 */
	public SdkDescriptor getSdkDescriptor(String sdkId);

	/**
	 * Adds an SDK to the registry.
	 */
	public void addSdkDescriptor(SdkDescriptor sdkDescriptor);

	/**
	 * Removes an SDK from the registry.
	 */
	public void removeSdkDescriptor(SdkDescriptor sdkDescriptor);

	/**
	 * Removes the SDK of the given id from the registry.
	 */
	public void removeSdkDescriptorBySdkId(String sdkId);
}
