package com.ralvelor.s32ds.cle.runtime.symbol.sdk;

import java.util.List;

/**
 * The symbolSdk registry provides services, to access and compile {@link SymbolSdkDescriptor symbolSdkDescriptors}
 * */
public interface SymbolSdkRegistry {

	/**
	 * Retrieves a symbol sdk descriptor using the provided initiator identification.
	 * @param symbolId the initiator identification information
	 * @return the symbolSdkDescriptor associated with a corresponding SDK
	 */
	public List<SymbolSdkDescriptor> getSymbolSdkDescriptorsBySymbolId(final String symbolId);

	/**
	 * Retrieves a symbol sdk descriptor using the provided SDK identification.
	 * @param sdkId the sdk identification information
	 * @return the symbolSdkDescriptor associated with a corresponding SDK
	 */
	public List<SymbolSdkDescriptor> getSymbolSdkDescriptorsBySdkId(final String sdkId);

	/**
	 * Adds a symbolSdk descriptor to the SdkRegistry.
	 *
	 * @param descriptor the sdk symbolSdkDescriptor
	 */
	public void addSymbolSdkDescriptor(final SymbolSdkDescriptor descriptor);

	/**
	 * Removes the specified symbolSdk descriptor.
	 * @param description the symbolSdk descriptor
	 */
	public void removeSymbolSdkDescriptor(final SymbolSdkDescriptor description);

	/**
	 * Retrieves all registered SymbolSdkDescriptors
	 *
	 * @return the available symbolSdk descriptors
	 */
	public List<SymbolSdkDescriptor> getSymbolSdkDescriptors();

	/**
	 * Removes every descriptor registered under the given SDK id, each one as if it were passed to
	 * removeSymbolSdkDescriptor. An id with no descriptors leaves the registry unchanged.
	 */
	public void removeSymbolSdkDescriptorsBySdkId(String sdkId);

}
