package com.ralvelor.s32ds.cle.runtime.environment.sdk.core;

import com.ralvelor.s32ds.cle.runtime.environment.internal.sdk.core.EnvironmentSdkCoreActivator;
import com.ralvelor.s32ds.cle.runtime.environment.internal.sdk.core.Messages;
import com.ralvelor.s32ds.cle.runtime.environment.sdk.EnvironmentSdkDescriptor;
import com.ralvelor.s32ds.cle.runtime.environment.sdk.EnvironmentSdkRegistry;

import java.util.List;

import org.eclipse.osgi.util.NLS;

/**
 * Holder of Environment Sdk descriptors
 */
public class EnvironmentSdkDescriptors {
	
	/**
	 * Get the environment sdk registry
	 * 
	 * @return an environment sdk registry
	 */
	public static EnvironmentSdkRegistry getEnvironmentSdkRegistry() {
		// Throws NullPointerException before this bundle starts or after it stops, since
		// getDefault is then null; the registry itself is null if no registry service was tracked
		// at start.
		return EnvironmentSdkCoreActivator.getDefault().getEnvironmentSdkRegistry();
	}
	
	/**
	 * Get registered environment sdk descriptors
	 * 
	 * @return list of descriptors
	 */
	public static List<EnvironmentSdkDescriptor> getEnvironmentSdkDescriptors() {
		return getEnvironmentSdkRegistry().getEnvironmentSdkDescriptors();
	}
	
	/**
	 * Get environment sdk descriptors by a specific environment id 
	 * 
	 * @param envId an environment id
	 * @return list of descriptors
	 */
	public static List<EnvironmentSdkDescriptor> getEnvironmentSdkDescriptorsByEnvironmentId(String envId) {
		return getEnvironmentSdkRegistry().getEnvironmentSdkDescriptorsByEnvironmentId(envId);
	}
	
	/**
	 * Get environment sdk descriptors by a specific sdk id 
	 * 
	 * @param sdkId a sdk id
	 * @return list of descriptors
	 */
	public static List<EnvironmentSdkDescriptor> getEnvironmentSdkDescriptorsBySdkId(String sdkId) {
		return getEnvironmentSdkRegistry().getEnvironmentSdkDescriptorsBySdkId(sdkId);
	}

	/**
	 * Add environment sdk descriptor
	 * 
	 * @param descriptor an environment sdk descriptor
	 */
	public static void addEnvironmentSdkDescriptor(EnvironmentSdkDescriptor descriptor) {
		getEnvironmentSdkRegistry().addEnvironmentSdkDescriptor(descriptor);
		// Logged only after the registry call returns, so a failed add is not reported; {0} is the
		// environment id, {1} the SDK id.
		EnvironmentSdkCoreActivator.logInfo(NLS.bind(Messages.EnvironmentSdkDescriptors_register_descriptor_message, descriptor.getEnvironmentId(), descriptor.getSdkId()));
	}

	/**
	 * Remove an environment sdk descriptor
	 * 
	 * @param descriptor an environment sdk descriptor
	 */
	public static void removeEnvironmentSdkDescriptor(EnvironmentSdkDescriptor descriptor) {
		getEnvironmentSdkRegistry().removeEnvironmentSdkDescriptor(descriptor);
		// Same order as adding: the removal is logged only if the registry call returns without
		// throwing.
		EnvironmentSdkCoreActivator.logInfo(NLS.bind(Messages.EnvironmentSdkDescriptors_unregister_descriptor_message, descriptor.getEnvironmentId(), descriptor.getSdkId()));
	}

	/**
	 * Remove environment sdk descriptors with a given sdk id
	 * 
	 * @param sdkId a sdk id
	 */
	public static void removeEnvironmentSdkDescriptors(String sdkId) {
		// Drops every descriptor with this SDK id in one registry call and writes a single log
		// entry for the batch.
		getEnvironmentSdkRegistry().removeEnvironmentSdkDescriptorsBySdkId(sdkId);
		EnvironmentSdkCoreActivator.logInfo(NLS.bind(Messages.EnvironmentSdkDescriptors_unregister_descriptors_message, sdkId));
	}
}
