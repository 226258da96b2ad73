/*
 * Indexes environment SDK descriptors twice, by environment id and by SDK id, and leaves the
 * bookkeeping to BaseRegistry helpers that receive both maps on every add and remove. Each lookup
 * reads the one map that matches the id it is given. Removing all descriptors for an SDK id takes
 * a snapshot of that SDK's bucket and removes each entry through the single-descriptor path. The
 * full listing is gathered from the environment-keyed map.
 */
package com.ralvelor.s32ds.cle.runtime.internal.environment.sdk;

import com.ralvelor.s32ds.cle.runtime.environment.sdk.EnvironmentSdkDescriptor;
import com.ralvelor.s32ds.cle.runtime.environment.sdk.EnvironmentSdkRegistry;
import com.ralvelor.s32ds.ext.rcp.registry.BaseRegistry;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.osgi.service.component.annotations.Component;

/**
 * As a declarative services component, the OSGi framework creates and registers the instance.
 */
@Component
public class EnvironmentSdkRegistryImplementation extends BaseRegistry implements EnvironmentSdkRegistry {

	/**
	 * Keyed by environment id, which the helpers treat as the reference's source id.
	 */
	private final Map<String, Collection<EnvironmentSdkDescriptor>> toolChain2toolChainSdkDescriptors = new HashMap<>();

	/**
	 * Keyed by SDK id, which the helpers use as the reference's target id.
	 */
	private final Map<String, Collection<EnvironmentSdkDescriptor>> sdk2toolChainSdkDescriptors = new HashMap<>();

	@Override
    public List<EnvironmentSdkDescriptor> getEnvironmentSdkDescriptorsByEnvironmentId(String envId) {
        return getReferenceDescriptorsBySourceId(envId, toolChain2toolChainSdkDescriptors, EnvironmentSdkDescriptor.class);
    }

	@Override
    public List<EnvironmentSdkDescriptor> getEnvironmentSdkDescriptorsBySdkId(String sdkId) {
        return getReferenceDescriptorsByTargetId(sdkId, sdk2toolChainSdkDescriptors, EnvironmentSdkDescriptor.class);
    }

	@Override
	public void addEnvironmentSdkDescriptor(EnvironmentSdkDescriptor descriptor) {
	    addReferenceDescriptor(descriptor, toolChain2toolChainSdkDescriptors, sdk2toolChainSdkDescriptors, EnvironmentSdkDescriptor.class);
	}

	@Override
	public void removeEnvironmentSdkDescriptor(EnvironmentSdkDescriptor descriptor) {
	    removeReferenceDescriptor(descriptor, toolChain2toolChainSdkDescriptors, sdk2toolChainSdkDescriptors, EnvironmentSdkDescriptor.class);
	}

	@Override
    public void removeEnvironmentSdkDescriptorsBySdkId(String sdkId) {
		Collection<EnvironmentSdkDescriptor> collection = sdk2toolChainSdkDescriptors.get(sdkId);
		// An SDK id with no bucket means there is nothing to remove.
		if (collection != null) {
			// iterate over a copy, since removal modifies the backing collection
			List<EnvironmentSdkDescriptor> descriptors = new ArrayList<>(collection);
			descriptors.forEach(this::removeEnvironmentSdkDescriptor);
			descriptors.clear();
		}
	}

	@Override
	public List<EnvironmentSdkDescriptor> getEnvironmentSdkDescriptors() {
		List<EnvironmentSdkDescriptor> result = new ArrayList<>();
		// Copies every environment bucket into a new list, so callers can change the result
		// without touching the registry.
		toolChain2toolChainSdkDescriptors.values().stream().flatMap(v -> v.stream()).forEach(descriptor -> result.add(descriptor));
		return result;
	}
}
