/*
 * Keeps toolchain-to-SDK reference descriptors in two maps, one keyed by toolchain id and one by
 * SDK id, so lookups work from either side. Adding and removing are delegated to BaseRegistry
 * helpers, which are given both maps. Bulk removal by SDK reuses single removal, and the full
 * listing reads only the toolchain-keyed map.
 */
package com.ralvelor.s32ds.cle.runtime.internal.toolchain.sdk;

import com.ralvelor.s32ds.cle.runtime.toolchain.sdk.ToolChainSdkDescriptor;
import com.ralvelor.s32ds.cle.runtime.toolchain.sdk.ToolChainSdkRegistry;
import com.ralvelor.s32ds.ext.rcp.registry.BaseRegistry;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.osgi.service.component.annotations.Component;

@Component
public class ToolChainSdkRegistryImplementation extends BaseRegistry implements ToolChainSdkRegistry {
    /**
     * Source-side index, passed to the base helpers as the toolchain-keyed map.
     */
    private final Map<String, Collection<ToolChainSdkDescriptor>> toolChain2toolChainSdkDescriptors = new HashMap<>();
    /**
     * Target-side index, passed to the base helpers as the SDK-keyed map.
     */
    private final Map<String, Collection<ToolChainSdkDescriptor>> sdk2toolChainSdkDescriptors = new HashMap<>();

    @Override
    public List<ToolChainSdkDescriptor> getToolChainSdkDescriptorsByToolChainId(String toolChainId) {
        return getReferenceDescriptorsBySourceId(toolChainId, toolChain2toolChainSdkDescriptors, ToolChainSdkDescriptor.class);
    }

    @Override
    public List<ToolChainSdkDescriptor> getToolChainSdkDescriptorsBySdkId(String sdkId) {
        return getReferenceDescriptorsByTargetId(sdkId, sdk2toolChainSdkDescriptors, ToolChainSdkDescriptor.class);
    }

    @Override
    public void addToolChainSdkDescriptor(ToolChainSdkDescriptor descriptor) {
        addReferenceDescriptor(descriptor, toolChain2toolChainSdkDescriptors, sdk2toolChainSdkDescriptors, ToolChainSdkDescriptor.class);
    }

    @Override
    public void removeToolChainSdkDescriptor(ToolChainSdkDescriptor descriptor) {
        removeReferenceDescriptor(descriptor, toolChain2toolChainSdkDescriptors, sdk2toolChainSdkDescriptors, ToolChainSdkDescriptor.class);
    }

    @Override
    public void removeToolChainSdkDescriptorsBySdkId(String sdkId) {
        Collection<ToolChainSdkDescriptor> collection = sdk2toolChainSdkDescriptors.get(sdkId);
        // An SDK id with no entry leaves the registry unchanged.
        if (collection != null) {
            // The loop runs over a copy because each removal may change the collection held in
            // this map.
            List<ToolChainSdkDescriptor> descriptors = new ArrayList<>(collection);
            descriptors.forEach(this::removeToolChainSdkDescriptor);
            descriptors.clear();
        }
    }

    @Override
    public List<ToolChainSdkDescriptor> getToolChainSdkDescriptors() {
        List<ToolChainSdkDescriptor> result = new ArrayList<>();
        // Builds a new list on each call, so callers can change it without touching the registry.
        toolChain2toolChainSdkDescriptors.values().stream().flatMap(v -> v.stream()).forEach(descriptor -> result.add(descriptor));
        return result;
    }
}
