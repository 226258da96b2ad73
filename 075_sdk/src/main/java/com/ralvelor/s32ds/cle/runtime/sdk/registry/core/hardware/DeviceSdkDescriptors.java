/*
 * Static entry point to the device SDK registry owned by the plugin activator, fetched again from
 * the activator singleton on every call. Lookups by device id or SDK id pass straight through to
 * the registry. Adding or removing one descriptor changes the registry first and then logs a debug
 * message with its device id and SDK id, so a registry call that throws leaves no log entry. Bulk
 * removal by SDK id logs once with that id.
 */
package com.ralvelor.s32ds.cle.runtime.sdk.registry.core.hardware;

import com.ralvelor.s32ds.cle.runtime.sdk.internal.registry.core.Messages;
import com.ralvelor.s32ds.cle.runtime.sdk.internal.registry.core.SdkRegistryCoreActivator;
import com.ralvelor.s32ds.cle.runtime.sdk.registry.core.SdkRegistryLogger;
import com.ralvelor.s32ds.cle.runtime.sdk.registry.hardware.DeviceSdkDescriptor;
import com.ralvelor.s32ds.cle.runtime.sdk.registry.hardware.DeviceSdkRegistry;

import java.util.List;

import org.eclipse.osgi.util.NLS;

public class DeviceSdkDescriptors {

	private DeviceSdkDescriptors() {

	}

	/**
	 * Each helper below calls this rather than caching the registry.
	 */
	public static DeviceSdkRegistry getDeviceSdkRegistry() {
		return SdkRegistryCoreActivator.getInstance().getDeviceSdkRegistry();
	}

	public static List<DeviceSdkDescriptor> getDeviceSdkDescriptors() {
		return getDeviceSdkRegistry().getDeviceSdkDescriptors();
	}

	public static List<DeviceSdkDescriptor> getDeviceSdkDescriptorsByDeviceId(String deviceId) {
		return getDeviceSdkRegistry().getDeviceSdkDescriptorsByDeviceId(deviceId);
	}

	public static List<DeviceSdkDescriptor> getDeviceSdkDescriptorsBySdkId(String sdkId) {
		return getDeviceSdkRegistry().getDeviceSdkDescriptorsBySdkId(sdkId);
	}

	/**
	 * The descriptor's device id and SDK id are read for the debug message only after registration
	 * has returned.
	 */
	public static void addDeviceSdkDescriptor(DeviceSdkDescriptor descriptor) {
		getDeviceSdkRegistry().addDeviceSdkDescriptor(descriptor);
		SdkRegistryLogger.logDebugInfo(NLS.bind(Messages.DeviceSdkDescriptors_register_descriptor_message, descriptor.getDeviceId(), descriptor.getSdkId()));
	}

	public static void removeDeviceSdkDescriptor(DeviceSdkDescriptor descriptor) {
		getDeviceSdkRegistry().removeDeviceSdkDescriptor(descriptor);
		SdkRegistryLogger.logDebugInfo(NLS.bind(Messages.DeviceSdkDescriptors_unregister_descriptor_message, descriptor.getDeviceId(), descriptor.getSdkId()));
	}

	/**
	 * Removes in one registry call and logs a single message that carries the SDK id alone.
	 */
	public static void removeDeviceSdkDescriptors(String sdkId) {
		getDeviceSdkRegistry().removeDeviceSdkDescriptorsBySdkId(sdkId);
		SdkRegistryLogger.logDebugInfo(NLS.bind(Messages.DeviceSdkDescriptors_unregister_descriptors_message, sdkId));
	}

}
