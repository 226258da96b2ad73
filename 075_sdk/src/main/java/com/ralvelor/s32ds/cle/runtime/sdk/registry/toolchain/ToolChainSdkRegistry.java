package com.ralvelor.s32ds.cle.runtime.sdk.registry.toolchain;

import java.util.List;

/**
 * Registry of the tool-chains declared by SDKs, searchable by toolchain id or by SDK id.
 */
public interface ToolChainSdkRegistry {

	/**
	 * Gets all the tool-chains of the registry.
	 * @return a new list of the descriptors
	 */
	public List<ToolChainSdkDescriptor> getToolChainSdkDescriptors();

	/**
	 * Gets the tool-chains with the given toolChainId.
	 * @return the descriptors, or an empty list
	 */
	public List<ToolChainSdkDescriptor> getToolChainSdkDescriptorsByToolChainId(String toolChainId);

	/**
	 * Gets the tool-chains declared by the SDK of the given id.
	 * @return the descriptors, or an empty list
	 */
	public List<ToolChainSdkDescriptor> getToolChainSdkDescriptorsBySdkId(String sdkId);

	/**
	 * Adds a descriptor to the registry.
	 */
	public void addToolChainSdkDescriptor(ToolChainSdkDescriptor descriptor);

	/**
	 * Removes a descriptor from the registry.
	 */
	public void removeToolChainSdkDescriptor(ToolChainSdkDescriptor descriptor);

	/**
	 * Removes every descriptor declared by the SDK of the given id.
	 */
	public void removeToolChainSdkDescriptorsBySdkId(String sdkId);
}
