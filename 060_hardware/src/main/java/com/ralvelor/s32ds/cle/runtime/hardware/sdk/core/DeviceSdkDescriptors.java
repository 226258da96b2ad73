package com.ralvelor.s32ds.cle.runtime.hardware.sdk.core;

import com.ralvelor.s32ds.cle.runtime.hardware.internal.sdk.core.HardwareSdkCoreActivator;
import com.ralvelor.s32ds.cle.runtime.hardware.internal.sdk.core.Messages;
import com.ralvelor.s32ds.cle.runtime.hardware.sdk.DeviceSdkDescriptor;
import com.ralvelor.s32ds.cle.runtime.hardware.sdk.DeviceSdkRegistry;

import java.util.List;

import org.eclipse.osgi.util.NLS;

/**
 * Helper class for hardware device SDK descriptors.
 * <p>
 * Device SDK descriptors associate SDKs with hardware devices they are intended for.
 * </p>
 * <p>
 * This class manages hardware device registry referenced as OSGi service.
 * </p>
 * <p>
 * Implements logic for managing hardware device SDK descriptors:
 * </p>
 * <ul>
 * <li>{@link DeviceSdkRegistry} - registry getter.</li>
 * <li>{@link DeviceSdkDescriptors#getDeviceSdkDescriptors} - registry getter.</li>
 * <li>{@link DeviceSdkDescriptors#getDeviceSdkDescriptorsByDeviceId(String)} - descriptor searcher by device id.</li>
 * <li>{@link DeviceSdkDescriptors#addDeviceSdkDescriptor(DeviceSdkDescriptor)} - descriptor registry with audit
 * info.</li>
 * <li>{@link DeviceSdkDescriptors#removeDeviceSdkDescriptor(DeviceSdkDescriptor)} - descriptor remover with audit
 * info.</li>
 * </ul>
 * 
 */
public class DeviceSdkDescriptors {

	/**
	 * Returns the registry storing hardware device SDK descriptors that associate SDKs with hardware devices they are
	 * intended for.
	 * 
	 * @return the hardware device SDK registry.
	 */
	public static DeviceSdkRegistry getDeviceSdkRegistry() {
		// Requires an active bundle. getDefault() is null before start and after stop. The
		// registry is null when no DeviceSdkRegistry service was present at start.
		return HardwareSdkCoreActivator.getDefault().getDeviceSdkRegistry();
	}

	/**
	 * Returns hardware device SDK descriptors which associate device SDKs with devices they are intended for.
	 * 
	 * @return a list of hardware device SDK descriptors.
	 */
	public static List<DeviceSdkDescriptor> getDeviceSdkDescriptors() {
		// Every method below goes through getDeviceSdkRegistry and so shares its preconditions.
		return getDeviceSdkRegistry().getDeviceSdkDescriptors();
	}

	/**
	 * Returns hardware device SDK descriptors associated with a hardware device.
	 * 
	 * @param deviceId
	 *            the hardware device ID.
	 * @return a list of hardware device SDK descriptors associated with hardware device.
	 */
	public static List<DeviceSdkDescriptor> getDeviceSdkDescriptorsByDeviceId(String deviceId) {
		return getDeviceSdkRegistry().getDeviceSdkDescriptorsByDeviceId(deviceId);
	}

	/**
	 * Returns hardware device SDK descriptors associated with an SDK.
	 * 
	 * @param sdkId
	 *            the SDK ID.
	 * @return a list of hardware device SDK descriptors associated with SDK.
	 */
	public static List<DeviceSdkDescriptor> getDeviceSdkDescriptorsBySdkId(String sdkId) {
		return getDeviceSdkRegistry().getDeviceSdkDescriptorsBySdkId(sdkId);
	}

	/**
	 * Add a hardware device SDK descriptor into the hardware device SDK registry.
	 * 
	 * @param sdkDescriptor
	 *            the SDK descriptor.
	 */
	public static void addDeviceSdkDescriptor(DeviceSdkDescriptor sdkDescriptor) {
		// The registry change happens before logging. If it throws, nothing is logged, so a log
		// line always follows a completed add.
		getDeviceSdkRegistry().addDeviceSdkDescriptor(sdkDescriptor);

		// The device id is bound as p1 and the SDK id as p2, matching the parameter order
		// documented in Messages.
		HardwareSdkCoreActivator.logInfo(NLS.bind(Messages.DeviceSdkDescriptors_register_descriptor_message,
				sdkDescriptor.getDeviceId(), sdkDescriptor.getSdkId()));
	}

	/**
	 * Remove a hardware device SDK descriptor from the hardware device SDK registry.
	 * 
	 * @param sdkDescriptor
	 *            the SDK descriptor.
	 */
	public static void removeDeviceSdkDescriptor(DeviceSdkDescriptor sdkDescriptor) {
		getDeviceSdkRegistry().removeDeviceSdkDescriptor(sdkDescriptor);

		// Logged after the removal call returns, with the same p1 and p2 order as the register
		// message.
		HardwareSdkCoreActivator.logInfo(NLS.bind(Messages.DeviceSdkDescriptors_unregister_descriptor_message,
				sdkDescriptor.getDeviceId(), sdkDescriptor.getSdkId()));
	}

	/**
	 * Remove hardware device SDK descriptors associated with an SDK from the hardware device SDK registry.
	 * 
	 * @param sdkId
	 *            the SDK ID.
	 */
	public static void removeDeviceSdkDescriptors(String sdkId) {
		// The message is logged with only the SDK id, whether or not any descriptor matched it.
		getDeviceSdkRegistry().removeDeviceSdkDescriptorsBySdkId(sdkId);

		HardwareSdkCoreActivator.logInfo(NLS.bind(Messages.DeviceSdkDescriptors_unregister_descriptors_message, sdkId));
	}

}
