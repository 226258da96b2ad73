package com.ralvelor.s32ds.cle.runtime.resource.sdk.core;

import com.ralvelor.s32ds.cle.runtime.resource.internal.sdk.core.Messages;
import com.ralvelor.s32ds.cle.runtime.resource.internal.sdk.core.ResourceSdkCoreActivator;
import com.ralvelor.s32ds.cle.runtime.resource.sdk.ResourceSdkDescriptor;
import com.ralvelor.s32ds.cle.runtime.resource.sdk.ResourceSdkKind;
import com.ralvelor.s32ds.cle.runtime.resource.sdk.ResourceSdkRegistry;

import java.util.List;
import java.util.stream.Collectors;

import org.eclipse.osgi.util.NLS;

/**
 * A container for utility methods for SDK descriptors
 */
public class ResourceSdkDescriptors {

	/**
	 * Returns the SDK registry
	 *
	 * @return SDK registry
	 */
	public static ResourceSdkRegistry getResourceSdkRegistry() {
		// Throws NullPointerException when the bundle is not started, because getDefault then
		// returns null. A null registry makes every method below fail the same way.
		return ResourceSdkCoreActivator.getDefault().getResourceSdkRegistry();
	}

	/**
	 * Returns descriptors for all registered resource SDK elements
	 *
	 * @return the list of descriptors
	 */
	public static List<ResourceSdkDescriptor> getResourceSdkDescriptors() {
		return getResourceSdkRegistry().getResourceSdkDescriptors();
	}

	/**
	 * Returns descriptors for all registered resource SDK elements for the
	 * specified resource ID
	 *
	 * @return the list of descriptors
	 */
	public static List<ResourceSdkDescriptor> getResourceSdkDescriptorsByResourceId(String resourceId) {
		return getResourceSdkRegistry().getResourceSdkDescriptorsByResourceId(resourceId);
	}

	/**
	 * Returns descriptors for all registered resource SDK elements for the
	 * specified SDK ID
	 *
	 * @return the list of descriptors
	 */
	public static List<ResourceSdkDescriptor> getResourceSdkDescriptorsBySdkId(String sdkId) {
		return getResourceSdkRegistry().getResourceSdkDescriptorsBySdkId(sdkId);
	}

	/**
	 * Adds the information about the SDK resources
	 *
	 * @param resourceDescriptor SDK resources information
	 */
	public static void addResourceSdkDescriptor(ResourceSdkDescriptor resourceDescriptor) {
		// The message is logged only after the registry call returns, so a failed registration is
		// never reported as registered.
		getResourceSdkRegistry().addResourceSdkDescriptor(resourceDescriptor);
		ResourceSdkCoreActivator.logInfo(
				NLS.bind(Messages.ResourceSdkDescriptors_register_descriptor_message,
						resourceDescriptor.getResourceId(),
						resourceDescriptor.getSdkId()));
	}

	/**
	 * Removes the information about the SDK resources
	 *
	 * @param resourceDescriptor SDK resources information
	 */
	public static void removeResourceSdkDescriptor(ResourceSdkDescriptor resourceDescriptor) {
		// Logs the unregister message whether or not the descriptor was actually registered.
		getResourceSdkRegistry().removeResourceSdkDescriptor(resourceDescriptor);
		ResourceSdkCoreActivator.logInfo(
				NLS.bind(Messages.ResourceSdkDescriptors_unregister_descriptor_message,
						resourceDescriptor.getResourceId(),
						resourceDescriptor.getSdkId()));
	}

	/**
	 * Unregisters all resources for the specified SDK
	 *
	 * @param sdkId SDK ID
	 */
	public static void removeResourceSdkDescriptors(String sdkId) {
		// The message is logged for any sdkId, even when no descriptor carried it.
		getResourceSdkRegistry().removeResourceSdkDescriptorsBySdkId(sdkId);
		ResourceSdkCoreActivator.logInfo(
				NLS.bind(Messages.ResourceSdkDescriptors_unregister_descriptors_message,
						sdkId));
	}

	/**
	 * Returns all registered binary file elements for the specified SDK
	 *
	 * @param sdkId SDK ID
	 * @return the list of descriptors
	 */
	public static List<ResourceSdkDescriptor> getBinaryFileSdkDescriptors(String sdkId) {
		// Each per-kind getter below narrows this SDK's descriptors to one kind and returns a new
		// list. Modifying that list does not change the registry.
		return getResourceSdkDescriptorsBySdkIdAndType(sdkId,
				ResourceSdkKind.BINARY_FILE);
	}

	/**
	 * Returns all registered header folder elements for the specified SDK
	 *
	 * @param sdkId SDK ID
	 * @return the list of descriptors
	 */
	public static List<ResourceSdkDescriptor> getHeaderFolderSdkDescriptors(String sdkId) {
		return getResourceSdkDescriptorsBySdkIdAndType(sdkId,
				ResourceSdkKind.HEADER_FOLDER);
	}

	/**
	 * Returns all registered header file elements for the specified SDK
	 *
	 * @param sdkId SDK ID
	 * @return the list of descriptors
	 */
	public static List<ResourceSdkDescriptor> getHeaderFileSdkDescriptors(String sdkId) {
		return getResourceSdkDescriptorsBySdkIdAndType(sdkId,
				ResourceSdkKind.HEADER_FILE);
	}

	/**
	 * Returns all registered linker configuration files elements for the specified
	 * SDK
	 *
	 * @param sdkId SDK ID
	 * @return the list of descriptors
	 */
	public static List<ResourceSdkDescriptor> getLinkerLdFileSdkDescriptors(String sdkId) {
		return getResourceSdkDescriptorsBySdkIdAndType(sdkId,
				ResourceSdkKind.LINKER_FILE);
	}

	/**
	 * Returns all registered resource file elements for the specified SDK
	 *
	 * @param sdkId SDK ID
	 * @return the list of descriptors
	 */
	public static List<ResourceSdkDescriptor> getResourceFileSdkDescriptors(String sdkId) {
		return getResourceSdkDescriptorsBySdkIdAndType(sdkId,
				ResourceSdkKind.RESOURCE_FILE);
	}

	/**
	 * Returns all registered source folder elements for the specified SDK
	 *
	 * @param sdkId SDK ID
	 * @return the list of descriptors
	 */
	public static List<ResourceSdkDescriptor> getSourceFolderSdkDescriptors(String sdkId) {
		return getResourceSdkDescriptorsBySdkIdAndType(sdkId,
				ResourceSdkKind.SOURCE_FOLDER);
	}

	/**
	 * Returns all registered source file elements for the specified SDK
	 *
	 * @param sdkId SDK ID
	 * @return the list of descriptors
	 */
	public static List<ResourceSdkDescriptor> getSourceFileSdkDescriptors(String sdkId) {
		return getResourceSdkDescriptorsBySdkIdAndType(sdkId,
				ResourceSdkKind.SOURCE_FILE);
	}

	/**
	 * Returns registered elements for the specified SDK ID and descriptor kind
	 *
	 * @param sdkId SDK ID
	 * @return the list of descriptors for the specified SDK ID and descriptor kind
	 */
	public static List<ResourceSdkDescriptor> getResourceSdkDescriptorsBySdkIdAndType(String sdkId,
			ResourceSdkKind resourceSdkKind) {
		// Kinds are compared by identity. A descriptor with a null kind is dropped unless
		// resourceSdkKind is also null. The collected list is newly built on every call.
		return getResourceSdkDescriptorsBySdkId(sdkId)
				.stream()
				.filter(r -> resourceSdkKind == r.getKind())
				.collect(Collectors.toList());
	}

	/**
	 * Returns registered elements for the specified SDK ID and the specified
	 * toolChainId
	 *
	 * @param sdkId the given SDK ID
	 * @return the list of descriptors for the specified SDK ID and the specified
	 *         toolChainId
	 */
	public static List<ResourceSdkDescriptor> getResourceSdkDescriptorsBySdkIdAndToolChainId(String sdkId,
			String toolChainId) {
		// toolChainId must not be null, or the filter throws on the first descriptor. Descriptors
		// without a toolChainId attribute never match.
		return getResourceSdkDescriptorsBySdkId(sdkId)
				.stream()
				.filter(r -> toolChainId.equals(r.getToolChainId()))
				.collect(Collectors.toList());
	}

}
