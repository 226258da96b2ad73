/*
 * Static entry point to the device-core SDK registry owned by the plugin activator, fetched again
 * through the activator singleton on each call. Queries by device-core id or SDK id pass straight
 * through to the registry unchanged. Registering or unregistering one descriptor changes the
 * registry first and then logs a debug message with its device-core id and SDK id, so a registry
 * call that throws leaves no log entry. Bulk removal by SDK id logs a single message with that id.
 */
package com.ralvelor.s32ds.cle.runtime.sdk.registry.core.hardware;

import com.ralvelor.s32ds.cle.runtime.sdk.internal.registry.core.Messages;
import com.ralvelor.s32ds.cle.runtime.sdk.internal.registry.core.SdkRegistryCoreActivator;
import com.ralvelor.s32ds.cle.runtime.sdk.registry.core.SdkRegistryLogger;
import com.ralvelor.s32ds.cle.runtime.sdk.registry.hardware.DeviceCoreSdkDescriptor;
import com.ralvelor.s32ds.cle.runtime.sdk.registry.hardware.DeviceCoreSdkRegistry;

import java.util.List;

import org.eclipse.osgi.util.NLS;

public class DeviceCoreSdkDescriptors {

	private DeviceCoreSdkDescriptors() {

	}

	/**
	 * Each helper below calls this rather than holding a field, so they all reach whatever
	 * registry the activator currently returns.
	 */
	public static DeviceCoreSdkRegistry getDeviceCoreSdkRegistry() {
		return SdkRegistryCoreActivator.getInstance().getDeviceCoreSdkRegistry();
	}

	public static List<DeviceCoreSdkDescriptor> getDeviceCoreSdkDescriptors() {
		return getDeviceCoreSdkRegistry().getDeviceCoreSdkDescriptors();
	}

	public static List<DeviceCoreSdkDescriptor> getDeviceCoreSdkDescriptorsByDeviceCoreId(String deviceCoreId) {
		return getDeviceCoreSdkRegistry().getDeviceCoreSdkDescriptorsByDeviceCoreId(deviceCoreId);
	}

	public static List<DeviceCoreSdkDescriptor> getDeviceCoreSdkDescriptorsBySdkId(String sdkId) {
		return getDeviceCoreSdkRegistry().getDeviceCoreSdkDescriptorsBySdkId(sdkId);
	}

	/**
	 * The log message is built from the descriptor's device-core id and SDK id only after the
	 * registry call has returned.
	 */
	public static void addDeviceCoreSdkDescriptor(DeviceCoreSdkDescriptor descriptor) {
		getDeviceCoreSdkRegistry().addDeviceCoreSdkDescriptor(descriptor);
		SdkRegistryLogger.logDebugInfo(NLS.bind(Messages.DeviceCoreSdkDescriptors_register_descriptor_message, descriptor.getDeviceCoreId(), descriptor.getSdkId()));
	}

	public static void removeDeviceCoreSdkDescriptor(DeviceCoreSdkDescriptor descriptor) {
		getDeviceCoreSdkRegistry().removeDeviceCoreSdkDescriptor(descriptor);
		SdkRegistryLogger.logDebugInfo(NLS.bind(Messages.DeviceCoreSdkDescriptors_unregister_descriptor_message, descriptor.getDeviceCoreId(), descriptor.getSdkId()));
	}

	/**
	 * Removes in one registry call and logs one message with only the SDK id, not one per removed
	 * descriptor.
	 */
	public static void removeDeviceCoreSdkDescriptors(String sdkId) {
		getDeviceCoreSdkRegistry().removeDeviceCoreSdkDescriptorsBySdkId(sdkId);
		SdkRegistryLogger.logDebugInfo(NLS.bind(Messages.DeviceCoreSdkDescriptors_unregister_descriptors_message, sdkId));
	}

}
