/*
 * Static facade over the registry service held by the activator. Queries pass straight through.
 * Each add or remove is done on the registry first and then logged at info level, with the ids
 * bound into a localized message.
 */
package com.ralvelor.s32ds.cle.runtime.toolchain.sdk.core;

import com.ralvelor.s32ds.cle.runtime.toolchain.internal.sdk.core.Messages;
import com.ralvelor.s32ds.cle.runtime.toolchain.internal.sdk.core.ToolChainSdkCoreActivator;
import com.ralvelor.s32ds.cle.runtime.toolchain.sdk.ToolChainSdkDescriptor;
import com.ralvelor.s32ds.cle.runtime.toolchain.sdk.ToolChainSdkRegistry;

import java.util.List;

import org.eclipse.osgi.util.NLS;

public class ToolChainSdkDescriptors {
	public static ToolChainSdkRegistry getToolChainSdkRegistry() {
		// getDefault returns null when the bundle is not started, which makes this throw
		// NullPointerException. It returns null when no registry was found at start, and every
		// method below then fails when it dereferences that null.
		return ToolChainSdkCoreActivator.getDefault().getToolChainSdkRegistry();
	}

	public static List<ToolChainSdkDescriptor> getToolChainSdkDescriptors() {
		return getToolChainSdkRegistry().getToolChainSdkDescriptors();
	}

	public static List<ToolChainSdkDescriptor> getToolChainSdkDescriptorsByToolChainId(String toolChainId) {
		return getToolChainSdkRegistry().getToolChainSdkDescriptorsByToolChainId(toolChainId);
	}

	public static List<ToolChainSdkDescriptor> getToolChainSdkDescriptorsBySdkId(String sdkId) {
		return getToolChainSdkRegistry().getToolChainSdkDescriptorsBySdkId(sdkId);
	}

	public static void addToolChainSdkDescriptor(ToolChainSdkDescriptor descriptor) {
		getToolChainSdkRegistry().addToolChainSdkDescriptor(descriptor);

		// This runs only after the registry call returns, so a failed add is never logged.
		// NLS.bind puts the toolchain id in {0} and the SDK id in {1}.
		ToolChainSdkCoreActivator.logInfo(NLS.bind(Messages.ToolChainSdkDescriptors_register_descriptor_message,
				descriptor.getToolChainId(), descriptor.getSdkId()));
	}

	public static void removeToolChainSdkDescriptor(ToolChainSdkDescriptor descriptor) {
		getToolChainSdkRegistry().removeToolChainSdkDescriptor(descriptor);

		ToolChainSdkCoreActivator.logInfo(NLS.bind(Messages.ToolChainSdkDescriptors_unregister_descriptor_message,
				descriptor.getToolChainId(), descriptor.getSdkId()));
	}

	public static void removeToolChainSdkDescriptors(String sdkId) {
		getToolChainSdkRegistry().removeToolChainSdkDescriptorsBySdkId(sdkId);

		// Only sdkId is bound, as {0}, so the entry is the same no matter how many descriptors
		// matched.
		ToolChainSdkCoreActivator.logInfo(NLS.bind(Messages.ToolChainSdkDescriptors_unregister_descriptors_message,
				sdkId));
	}
}
