/*
 * Backs the host-platform registry interface with SdkReferenceRegistry, so each host descriptor
 * sits under its host id and under its declaring SDK id, and every method simply forwards to the
 * matching base helper.
 */
package com.ralvelor.s32ds.cle.runtime.sdk.registry.platform;

import com.ralvelor.s32ds.cle.runtime.sdk.registry.SdkReferenceRegistry;

import java.util.List;

import org.osgi.service.component.annotations.Component;

/**
 * The host platforms that SDKs declare, by host id and by SDK id: an OSGi component that
 * SdkRegistryCoreActivator tracks.
 */
@Component
public class PlatformHostSdkRegistryImplementation extends SdkReferenceRegistry<PlatformHostSdkDescriptor>
		implements PlatformHostSdkRegistry {

	public PlatformHostSdkRegistryImplementation() {
		// The class token lets the base helpers handle PlatformHostSdkDescriptor values by type.
		super(PlatformHostSdkDescriptor.class);
	}

	@Override
	public List<PlatformHostSdkDescriptor> getPlatformHostSdkDescriptors() {
		return getAll();
	}

	@Override
	public List<PlatformHostSdkDescriptor> getPlatformHostSdkDescriptorsByHostId(String hostId) {
		// The host id is the source-id key, so one host named by two SDKs gives a list of two.
		return getBySourceId(hostId);
	}

	@Override
	public List<PlatformHostSdkDescriptor> getPlatformHostSdkDescriptorsBySdkId(String sdkId) {
		return getBySdkId(sdkId);
	}

	@Override
	public void addPlatformHostSdkDescriptor(PlatformHostSdkDescriptor descriptor) {
		add(descriptor);
	}

	@Override
	public void removePlatformHostSdkDescriptor(PlatformHostSdkDescriptor descriptor) {
		remove(descriptor);
	}

	@Override
	public void removePlatformHostSdkDescriptorsBySdkId(String sdkId) {
		// Each host entry of that SDK is removed via remove, keeping the two indexes in step.
		removeBySdkId(sdkId);
	}
}
