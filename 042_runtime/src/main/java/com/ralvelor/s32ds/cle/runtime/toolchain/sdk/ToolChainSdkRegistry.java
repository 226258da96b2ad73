package com.ralvelor.s32ds.cle.runtime.toolchain.sdk;

import java.util.List;

/**
 * Provides operations for handling toolChain-sdks relation.
 *
 */
public interface ToolChainSdkRegistry {
    /**
     * Queries sdkDescriptors referenced from a given toolChain.
     *
     * @param toolChainId id of a toolChain to query by.
     * @return all sdkDescriptors referenced from a given toolChain.
     */
    List<ToolChainSdkDescriptor> getToolChainSdkDescriptorsByToolChainId(String toolChainId);

    /**
     * Queries toolChainDescriptors related to a given sdk.
     *
     * @param sdkId id of a target sdk.
     * @return all toolChainDescriptors referencing a given sdk.
     */
    List<ToolChainSdkDescriptor> getToolChainSdkDescriptorsBySdkId(String sdkId);

    /**
     * Adds a new toolChain-sdk relation
     *
     * @param descriptor
     */
    void addToolChainSdkDescriptor(ToolChainSdkDescriptor descriptor);

    /**
     * Removes toolChain-sdk relation
     *
     * @param descriptor
     */
    void removeToolChainSdkDescriptor(ToolChainSdkDescriptor descriptor);

    /**
     * Returns all ToolChainSdkDescriptor in the registry
     *
     * @return all ToolChainSdkDescriptor in the registry
     */
    List<ToolChainSdkDescriptor> getToolChainSdkDescriptors();

    /**
     * Removes all ToolChainSdkDescriptors associated with an sdk
     *
     * @param sdkId
     */
    void removeToolChainSdkDescriptorsBySdkId(String sdkId);
}
