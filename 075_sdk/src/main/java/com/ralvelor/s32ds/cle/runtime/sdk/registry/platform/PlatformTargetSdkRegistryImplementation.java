/*
 * Answers the target-platform registry interface by delegating to SdkReferenceRegistry, which
 * keeps every target descriptor under its target id and under the SDK id that declared it, with
 * each method a single forward.
 */
package com.ralvelor.s32ds.cle.runtime.sdk.registry.platform;

import com.ralvelor.s32ds.cle.runtime.sdk.registry.SdkReferenceRegistry;

import java.util.List;

import org.osgi.service.component.annotations.Component;

/**
 * The target platforms that SDKs declare, by target id and by SDK id: an OSGi component that
 * SdkRegistryCoreActivator tracks.
 */
@Component
public class PlatformTargetSdkRegistryImplementation extends SdkReferenceRegistry<PlatformTargetSdkDescriptor>
		implements PlatformTargetSdkRegistry {

	public PlatformTargetSdkRegistryImplementation() {
		// Passes PlatformTargetSdkDescriptor as the class token used by the inherited helpers.
		super(PlatformTargetSdkDescriptor.class);
	}

	@Override
	public List<PlatformTargetSdkDescriptor> getPlatformTargetSdkDescriptors() {
		return getAll();
	}

	@Override
	public List<PlatformTargetSdkDescriptor> getPlatformTargetSdkDescriptorsByTargetId(String targetId) {
		// The target id serves as the source-id key of the base index.
		return getBySourceId(targetId);
	}

	@Override
	public List<PlatformTargetSdkDescriptor> getPlatformTargetSdkDescriptorsBySdkId(String sdkId) {
		// Returns the targets declared by that SDK, in the order they were added.
		return getBySdkId(sdkId);
	}

	@Override
	public void addPlatformTargetSdkDescriptor(PlatformTargetSdkDescriptor descriptor) {
		add(descriptor);
	}

	@Override
	public void removePlatformTargetSdkDescriptor(PlatformTargetSdkDescriptor descriptor) {
		remove(descriptor);
	}

	@Override
	public void removePlatformTargetSdkDescriptorsBySdkId(String sdkId) {
		// Removes each listed target through remove, so neither index keeps a stale entry.
		removeBySdkId(sdkId);
	}
}
