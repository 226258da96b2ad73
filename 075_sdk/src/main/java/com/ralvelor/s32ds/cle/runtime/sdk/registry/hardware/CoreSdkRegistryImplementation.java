/*
 * Serves the core-link registry interface by delegating to SdkReferenceRegistry, which keys each
 * link by core id and by the id of the SDK that declared it.
 */
package com.ralvelor.s32ds.cle.runtime.sdk.registry.hardware;

import com.ralvelor.s32ds.cle.runtime.sdk.registry.SdkReferenceRegistry;

import java.util.List;

import org.osgi.service.component.annotations.Component;

/**
 * The core links that SDKs declare, by core id and by SDK id: an OSGi component that
 * SdkRegistryCoreActivator tracks.
 */
@Component
public class CoreSdkRegistryImplementation extends SdkReferenceRegistry<CoreSdkDescriptor>
		implements CoreSdkRegistry {

	public CoreSdkRegistryImplementation() {
		super(CoreSdkDescriptor.class);
	}

	@Override
	public List<CoreSdkDescriptor> getCoreSdkDescriptors() {
		return getAll();
	}

	@Override
	public List<CoreSdkDescriptor> getCoreSdkDescriptorsByCoreId(String coreId) {
		// The core id is the source-id key, so links from several SDKs to one core come back in
		// one list.
		return getBySourceId(coreId);
	}

	@Override
	public List<CoreSdkDescriptor> getCoreSdkDescriptorsBySdkId(String sdkId) {
		return getBySdkId(sdkId);
	}

	@Override
	public void addCoreSdkDescriptor(CoreSdkDescriptor descriptor) {
		add(descriptor);
	}

	@Override
	public void removeCoreSdkDescriptor(CoreSdkDescriptor descriptor) {
		remove(descriptor);
	}

	@Override
	public void removeCoreSdkDescriptorsBySdkId(String sdkId) {
		// Each of the SDK's links goes through remove, so it leaves the core-id index too.
		removeBySdkId(sdkId);
	}
}
