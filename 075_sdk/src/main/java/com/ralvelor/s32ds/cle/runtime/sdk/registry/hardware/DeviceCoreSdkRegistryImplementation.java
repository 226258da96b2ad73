/*
 * Fulfils the device-core registry interface through SdkReferenceRegistry: every link is indexed
 * by its device core id and by its declaring SDK id, and each method here is a one-line forward to
 * the matching inherited helper.
 */
package com.ralvelor.s32ds.cle.runtime.sdk.registry.hardware;

import com.ralvelor.s32ds.cle.runtime.sdk.registry.SdkReferenceRegistry;

import java.util.List;

import org.osgi.service.component.annotations.Component;

/**
 * The device core links that SDKs declare, by device core id and by SDK id: an OSGi component that
 * SdkRegistryCoreActivator tracks.
 */
@Component
public class DeviceCoreSdkRegistryImplementation extends SdkReferenceRegistry<DeviceCoreSdkDescriptor>
		implements DeviceCoreSdkRegistry {

	public DeviceCoreSdkRegistryImplementation() {
		// Passes the descriptor class so the base helpers work with DeviceCoreSdkDescriptor
		// values.
		super(DeviceCoreSdkDescriptor.class);
	}

	@Override
	public List<DeviceCoreSdkDescriptor> getDeviceCoreSdkDescriptors() {
		return getAll();
	}

	@Override
	public List<DeviceCoreSdkDescriptor> getDeviceCoreSdkDescriptorsByDeviceCoreId(String deviceCoreId) {
		// The device core id is used as the source-id key of the inherited index.
		return getBySourceId(deviceCoreId);
	}

	@Override
	public List<DeviceCoreSdkDescriptor> getDeviceCoreSdkDescriptorsBySdkId(String sdkId) {
		return getBySdkId(sdkId);
	}

	@Override
	public void addDeviceCoreSdkDescriptor(DeviceCoreSdkDescriptor descriptor) {
		add(descriptor);
	}

	@Override
	public void removeDeviceCoreSdkDescriptor(DeviceCoreSdkDescriptor descriptor) {
		remove(descriptor);
	}

	@Override
	public void removeDeviceCoreSdkDescriptorsBySdkId(String sdkId) {
		// If the SDK id has no links, the listed descriptors are empty and nothing is removed.
		removeBySdkId(sdkId);
	}
}
