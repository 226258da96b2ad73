/*
 * Static entry point to the core SDK registry owned by the plugin activator, fetched again from
 * the activator singleton on every call. Queries by core id or SDK id pass straight through to the
 * registry. Registering or unregistering one descriptor changes the registry first and then logs a
 * debug message with its core id and SDK id, so a registry call that throws leaves no log entry.
 */
package com.ralvelor.s32ds.cle.runtime.sdk.registry.core.hardware;

import com.ralvelor.s32ds.cle.runtime.sdk.internal.registry.core.Messages;
import com.ralvelor.s32ds.cle.runtime.sdk.internal.registry.core.SdkRegistryCoreActivator;
import com.ralvelor.s32ds.cle.runtime.sdk.registry.core.SdkRegistryLogger;
import com.ralvelor.s32ds.cle.runtime.sdk.registry.hardware.CoreSdkDescriptor;
import com.ralvelor.s32ds.cle.runtime.sdk.registry.hardware.CoreSdkRegistry;

import java.util.List;

import org.eclipse.osgi.util.NLS;

public class CoreSdkDescriptors {

	private CoreSdkDescriptors() {

	}

	/**
	 * Every other method goes through this lookup, so none of them keeps its own reference to the
	 * registry.
	 */
	public static CoreSdkRegistry getCoreSdkRegistry() {
		return SdkRegistryCoreActivator.getInstance().getCoreSdkRegistry();
	}

	public static List<CoreSdkDescriptor> getCoreSdkDescriptors() {
		return getCoreSdkRegistry().getCoreSdkDescriptors();
	}

	public static List<CoreSdkDescriptor> getCoreSdkDescriptorsByCoreId(String coreId) {
		return getCoreSdkRegistry().getCoreSdkDescriptorsByCoreId(coreId);
	}

	public static List<CoreSdkDescriptor> getCoreSdkDescriptorsBySdkId(String sdkId) {
		return getCoreSdkRegistry().getCoreSdkDescriptorsBySdkId(sdkId);
	}

	/**
	 * The debug message is built after the registry accepts the descriptor, using the descriptor's
	 * own core id and SDK id.
	 */
	public static void addCoreSdkDescriptor(CoreSdkDescriptor descriptor) {
		getCoreSdkRegistry().addCoreSdkDescriptor(descriptor);
		SdkRegistryLogger.logDebugInfo(NLS.bind(Messages.CoreSdkDescriptors_register_descriptor_message, descriptor.getCoreId(), descriptor.getSdkId()));
	}

	public static void removeCoreSdkDescriptor(CoreSdkDescriptor descriptor) {
		getCoreSdkRegistry().removeCoreSdkDescriptor(descriptor);
		SdkRegistryLogger.logDebugInfo(NLS.bind(Messages.CoreSdkDescriptors_unregister_descriptor_message, descriptor.getCoreId(), descriptor.getSdkId()));
	}

	/**
	 * Bulk removal is keyed only by SDK id, so the log message carries that id alone, since no
	 * single descriptor is available to name.
	 */
	public static void removeCoreSdkDescriptors(String sdkId) {
		getCoreSdkRegistry().removeCoreSdkDescriptorsBySdkId(sdkId);
		SdkRegistryLogger.logDebugInfo(NLS.bind(Messages.CoreSdkDescriptors_unregister_descriptors_message, sdkId));
	}

}
