package com.ralvelor.s32ds.cle.runtime.sdk.registry.symbol;

import java.util.List;

/**
 * Registry of the symbols declared by SDKs, searchable by name or by SDK id.
 */
public interface SymbolSdkRegistry {

	/**
	 * Gets all the symbols of the registry.
	 * @return a new list of the descriptors
	 */
	public List<SymbolSdkDescriptor> getSymbolSdkDescriptors();

	/**
	 * Gets the symbols with the given name.
	 * @return the descriptors, or an empty list
	 */
	public List<SymbolSdkDescriptor> getSymbolSdkDescriptorsByName(String name);

	/**
	 * Gets the symbols declared by the SDK of the given id.
	 * @return the descriptors, or an empty list
	 */
	public List<SymbolSdkDescriptor> getSymbolSdkDescriptorsBySdkId(String sdkId);

	/**
	 * Adds a descriptor to the registry.
	 */
	public void addSymbolSdkDescriptor(SymbolSdkDescriptor descriptor);

	/**
	 * Removes a descriptor from the registry.
	 */
	public void removeSymbolSdkDescriptor(SymbolSdkDescriptor descriptor);

	/**
	 * Removes every descriptor declared by the SDK of the given id.
	 */
	public void removeSymbolSdkDescriptorsBySdkId(String sdkId);
}
