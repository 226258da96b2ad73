package com.ralvelor.s32ds.cle.runtime.hardware.sdk.core;

import com.ralvelor.s32ds.cle.runtime.hardware.internal.sdk.core.HardwareSdkCoreActivator;
import com.ralvelor.s32ds.cle.runtime.hardware.internal.sdk.core.Messages;
import com.ralvelor.s32ds.cle.runtime.hardware.sdk.DeviceCoreSdkDescriptor;
import com.ralvelor.s32ds.cle.runtime.hardware.sdk.DeviceCoreSdkRegistry;

import java.util.List;

import org.eclipse.osgi.util.NLS;

/**
 * Helper class for hardware device core SDK descriptors.
 * <p>
 * Device core SDK descriptors associate SDKs with hardware device cores they are intended for.
 * </p>
 * <p>
 * This class manages hardware registry referenced as OSGi service.
 * </p>
 * <p>
 * Implements logic for managing hardware device core SDK descriptors:
 * </p>
 * <ul>
 * <li>{@link DeviceCoreSdkRegistry} - registry getter.</li>
 * <li>{@link DeviceCoreSdkDescriptors#getDeviceCoreSdkDescriptors} - registry getter.</li>
 * <li>{@link DeviceCoreSdkDescriptors#getDeviceCoreSdkDescriptorsByCoreId(String)} - descriptor searcher by
 * device core id.</li>
 * <li>{@link DeviceCoreSdkDescriptors#addDeviceCoreSDKDescriptor(DeviceCoreSdkDescriptor)} - descriptor registry with
 * audit info.</li>
 * <li>{@link DeviceCoreSdkDescriptors#removeDeviceCoreSdkDescriptor(DeviceCoreSdkDescriptor)} - descriptor remover with
 * audit info.</li>
 * </ul>
 * 
 */
public class DeviceCoreSdkDescriptors {

	/**
	 * Returns the registry storing hardware device core SDK descriptors that associate SDKs with hardware device cores
	 * they are intended for.
	 * 
	 * @return the hardware device core SDK registry.
	 */
	public static DeviceCoreSdkRegistry getDeviceCoreSdkRegistry() {
		// Requires an active bundle. getDefault() is null before start and after stop. The
		// registry is null when no DeviceCoreSdkRegistry service was present at start.
		return HardwareSdkCoreActivator.getDefault().getDeviceCoreSdkRegistry();
	}

	/**
	 * Returns hardware device core SDK descriptors which associate device core SDKs with device cores they are intended
	 * for.
	 * 
	 * @return a list of hardware device core SDK descriptors.
	 */
	public static List<DeviceCoreSdkDescriptor> getDeviceCoreSdkDescriptors() {
		// Every method below goes through getDeviceCoreSdkRegistry and so shares its
		// preconditions.
		return getDeviceCoreSdkRegistry().getDeviceCoreSdkDescriptors();
	}

	/**
	 * Returns hardware device core SDK descriptors associated with a hardware device core.
	 * 
	 * @param deviceCoreId
	 *            the hardware device core ID.
	 * @return a list of hardware device core SDK descriptors associated with hardware device core.
	 */
	public static List<DeviceCoreSdkDescriptor> getDeviceCoreSdkDescriptorsByCoreId(String deviceCoreId) {
		// The argument is a device core id, matched against getDeviceCoreId of the registered
		// descriptors.
		return getDeviceCoreSdkRegistry().getDeviceCoreSdkDescriptorsByCoreId(deviceCoreId);
	}

	/**
	 * Returns hardware device core SDK descriptors associated with an SDK.
	 * 
	 * @param sdkId
	 *            the SDK ID.
	 * @return a list of hardware device core SDK descriptors associated with SDK.
	 */
	public static List<DeviceCoreSdkDescriptor> getDeviceCoreSdkDescriptorsBySdkId(String sdkId) {
		return getDeviceCoreSdkRegistry().getDeviceCoreSdkDescriptorsBySdkId(sdkId);
	}

	/**
	 * Add a hardware device core SDK descriptor into the hardware device core SDK registry.
	 * 
	 * @param sdkDescriptor
	 *            the SDK descriptor.
	 */
	public static void addDeviceCoreSDKDescriptor(DeviceCoreSdkDescriptor sdkDescriptor) {
		// The registry change happens before logging. If it throws, nothing is logged, so a log
		// line always follows a completed add.
		getDeviceCoreSdkRegistry().addDeviceCoreSdkDescriptor(sdkDescriptor);

		// The device core id is bound as p1 and the SDK id as p2, matching the parameter order
		// documented in Messages.
		HardwareSdkCoreActivator.logInfo(NLS.bind(Messages.DeviceCoreSdkDescriptors_register_descriptor_message,
				sdkDescriptor.getDeviceCoreId(), sdkDescriptor.getSdkId()));
	}

	/**
	 * Remove a hardware device core SDK descriptor from the hardware device core SDK registry.
	 * 
	 * @param sdkDescriptor
	 *            the SDK descriptor.
	 */
	public static void removeDeviceCoreSdkDescriptor(DeviceCoreSdkDescriptor sdkDescriptor) {
		getDeviceCoreSdkRegistry().removeDeviceCoreSdkDescriptor(sdkDescriptor);

		// Logged after the removal call returns, with the same p1 and p2 order as the register
		// message.
		HardwareSdkCoreActivator.logInfo(NLS.bind(Messages.DeviceCoreSdkDescriptors_unregister_descriptor_message,
				sdkDescriptor.getDeviceCoreId(), sdkDescriptor.getSdkId()));
	}

	/**
	 * Remove hardware device core SDK descriptors associated with an SDK from the hardware device core SDK registry.
	 * 
	 * @param sdkId
	 *            the SDK ID.
	 */
	public static void removeDeviceCoreSdkDescriptors(String sdkId) {
		// The message is logged with only the SDK id, whether or not any descriptor matched it.
		getDeviceCoreSdkRegistry().removeDeviceCoreSdkDescriptorsBySdkId(sdkId);

		HardwareSdkCoreActivator.logInfo(NLS.bind(Messages.DeviceCoreSdkDescriptors_unregister_descriptors_message, sdkId));
	}

}
