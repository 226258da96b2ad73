package com.ralvelor.s32ds.cle.runtime.hardware.sdk.core;

import com.ralvelor.s32ds.cle.runtime.hardware.internal.sdk.core.HardwareSdkCoreActivator;
import com.ralvelor.s32ds.cle.runtime.hardware.internal.sdk.core.Messages;
import com.ralvelor.s32ds.cle.runtime.hardware.sdk.CoreSdkDescriptor;
import com.ralvelor.s32ds.cle.runtime.hardware.sdk.CoreSdkRegistry;

import java.util.List;

import org.eclipse.osgi.util.NLS;

/**
 * Helper class for hardware core SDK descriptors.
 * <p>
 * Core SDK descriptors associate SDKs with hardware cores they are intended for.
 * </p>
 * <p>
 * This class manages hardware registry referenced as OSGi service.
 * </p>
 * <p>
 * Implements logic for managing hardware core SDK descriptors:
 * </p>
 * <ul>
 * <li>{@link CoreSdkRegistry} - registry getter.</li>
 * <li>{@link CoreSdkDescriptors#getCoreSdkDescriptors} - registry getter.</li>
 * <li>{@link CoreSdkDescriptors#getCoreSdkDescriptorsByCoreId(String)} - descriptor searcher by core id.</li>
 * <li>{@link CoreSdkDescriptors#addCoreSdkDescriptor(CoreSdkDescriptor)} - descriptor registry with audit info.</li>
 * <li>{@link CoreSdkDescriptors#removeCoreSdkDescriptor(CoreSdkDescriptor)} - descriptor remover with audit info.</li>
 * </ul>
 * 
 */
public class CoreSdkDescriptors {

	/**
	 * Returns the registry storing hardware core SDK descriptors that associate SDKs with hardware cores they are
	 * intended for.
	 * 
	 * @return the hardware core SDK registry.
	 */
	public static CoreSdkRegistry getCoreSdkRegistry() {
		// Requires an active bundle. getDefault() is null before start and after stop. The
		// registry is null when no CoreSdkRegistry service was present at start.
		return HardwareSdkCoreActivator.getDefault().getCoreSdkRegistry();
	}

	/**
	 * Returns hardware core SDK descriptors which associate core SDKs with cores they are intended for.
	 * 
	 * @return a list of hardware core SDK descriptors.
	 */
	public static List<CoreSdkDescriptor> getCoreSdkDescriptors() {
		// Every method below goes through getCoreSdkRegistry and so shares its preconditions.
		return getCoreSdkRegistry().getCoreSdkDescriptors();
	}

	/**
	 * Returns hardware core SDK descriptors associated with a hardware core.
	 * 
	 * @param coreId
	 *            the hardware core ID.
	 * @return a list of hardware core SDK descriptors associated with hardware core.
	 */
	public static List<CoreSdkDescriptor> getCoreSdkDescriptorsByCoreId(String coreId) {
		return getCoreSdkRegistry().getCoreSdkDescriptorsByCoreId(coreId);
	}

	/**
	 * Returns hardware core SDK descriptors associated with an SDK.
	 * 
	 * @param sdkId
	 *            the SDK ID.
	 * @return a list of hardware core SDK descriptors associated with SDK.
	 */
	public static List<CoreSdkDescriptor> getCoreSdkDescriptorsBySdkId(String sdkId) {
		return getCoreSdkRegistry().getCoreSdkDescriptorsBySdkId(sdkId);
	}

	/**
	 * Add a hardware core SDK descriptor into the hardware core SDK registry.
	 * 
	 * @param sdkDescriptor
	 *            the SDK descriptor.
	 */
	public static void addCoreSdkDescriptor(CoreSdkDescriptor sdkDescriptor) {
		// The registry change happens before logging. If it throws, nothing is logged, so a log
		// line always follows a completed add.
		getCoreSdkRegistry().addCoreSdkDescriptor(sdkDescriptor);

		// The core id is bound as p1 and the SDK id as p2, matching the parameter order documented
		// in Messages.
		HardwareSdkCoreActivator.logInfo(NLS.bind(Messages.CoreSdkDescriptors_register_descriptor_message,
				sdkDescriptor.getCoreId(), sdkDescriptor.getSdkId()));
	}

	/**
	 * Remove a hardware core SDK descriptor from the hardware core SDK registry.
	 * 
	 * @param sdkDescriptor
	 *            the SDK descriptor.
	 */
	public static void removeCoreSdkDescriptor(CoreSdkDescriptor sdkDescriptor) {
		getCoreSdkRegistry().removeCoreSdkDescriptor(sdkDescriptor);

		// Logged after the removal call returns, with the same p1 and p2 order as the register
		// message.
		HardwareSdkCoreActivator.logInfo(NLS.bind(Messages.CoreSdkDescriptors_unregister_descriptor_message,
				sdkDescriptor.getCoreId(), sdkDescriptor.getSdkId()));
	}

	/**
	 * Remove hardware core SDK descriptors associated with an SDK from the hardware core SDK registry.
	 * 
	 * @param sdkId
	 *            the SDK ID.
	 */
	public static void removeCoreSdkDescriptors(String sdkId) {
		// The message is logged with only the SDK id, whether or not any descriptor matched it.
		getCoreSdkRegistry().removeCoreSdkDescriptorsBySdkId(sdkId);

		HardwareSdkCoreActivator.logInfo(NLS.bind(Messages.CoreSdkDescriptors_unregister_descriptors_message, sdkId));
	}

}
