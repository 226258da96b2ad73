/*
 * Exposes the device-link registry interface by handing each call to SdkReferenceRegistry, which
 * stores every link twice, once under its device id and once under the SDK id that declared it.
 */
package com.ralvelor.s32ds.cle.runtime.sdk.registry.hardware;

import com.ralvelor.s32ds.cle.runtime.sdk.registry.SdkReferenceRegistry;

import java.util.List;

import org.osgi.service.component.annotations.Component;

/**
 * The device links that SDKs declare, by device id and by SDK id: an OSGi component that
 * SdkRegistryCoreActivator tracks.
 */
@Component
public class DeviceSdkRegistryImplementation extends SdkReferenceRegistry<DeviceSdkDescriptor>
		implements DeviceSdkRegistry {

	public DeviceSdkRegistryImplementation() {
		super(DeviceSdkDescriptor.class);
	}

	@Override
	public List<DeviceSdkDescriptor> getDeviceSdkDescriptors() {
		// One list of all links, gathered SDK by SDK in the key order of the SDK-id map.
		return getAll();
	}

	@Override
	public List<DeviceSdkDescriptor> getDeviceSdkDescriptorsByDeviceId(String deviceId) {
		return getBySourceId(deviceId);
	}

	@Override
	public List<DeviceSdkDescriptor> getDeviceSdkDescriptorsBySdkId(String sdkId) {
		return getBySdkId(sdkId);
	}

	@Override
	public void addDeviceSdkDescriptor(DeviceSdkDescriptor descriptor) {
		// Goes through the base add, which updates the device-id and SDK-id indexes together.
		add(descriptor);
	}

	@Override
	public void removeDeviceSdkDescriptor(DeviceSdkDescriptor descriptor) {
		remove(descriptor);
	}

	@Override
	public void removeDeviceSdkDescriptorsBySdkId(String sdkId) {
		removeBySdkId(sdkId);
	}
}
