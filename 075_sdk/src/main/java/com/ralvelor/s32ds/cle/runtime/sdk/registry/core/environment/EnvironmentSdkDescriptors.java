/*
 * Static entry point to the environment SDK registry that the plugin activator owns; the registry
 * is looked up again on each call. Lookups by name or SDK id return the registry's lists, and the
 * single-result variants take the first entry of such a list, or null when it is empty. Adding or
 * removing a descriptor changes the registry first and then logs a debug message with the name and
 * SDK id. convertToXml writes only the first descriptor for an SDK id, which is the same
 * descriptor EnvironmentSdkCore resolves to a path.
 */
package com.ralvelor.s32ds.cle.runtime.sdk.registry.core.environment;

import com.ralvelor.s32ds.cle.runtime.sdk.internal.registry.core.Messages;
import com.ralvelor.s32ds.cle.runtime.sdk.internal.registry.core.SdkRegistryCoreActivator;
import com.ralvelor.s32ds.cle.runtime.sdk.registry.core.SdkRegistryLogger;
import com.ralvelor.s32ds.cle.runtime.sdk.registry.environment.EnvironmentSdkDescriptor;
import com.ralvelor.s32ds.cle.runtime.sdk.registry.environment.EnvironmentSdkRegistry;

import java.util.List;

import org.eclipse.osgi.util.NLS;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class EnvironmentSdkDescriptors {

	private EnvironmentSdkDescriptors() {

	}

	public static EnvironmentSdkRegistry getEnvironmentSdkRegistry() {
		return SdkRegistryCoreActivator.getInstance().getEnvironmentSdkRegistry();
	}

	public static List<EnvironmentSdkDescriptor> getEnvironmentSdkDescriptors() {
		return getEnvironmentSdkRegistry().getEnvironmentSdkDescriptors();
	}

	public static List<EnvironmentSdkDescriptor> getEnvironmentSdkDescriptorsByName(String name) {
		return getEnvironmentSdkRegistry().getEnvironmentSdkDescriptorsByName(name);
	}
	
	/**
	 * If several descriptors share a name, only the first in the registry's list order is returned
	 * and the rest are ignored; an empty list gives null.
	 */
	public static EnvironmentSdkDescriptor getEnvironmentSdkDescriptorByName(String name) {
		List<EnvironmentSdkDescriptor> descriptors = getEnvironmentSdkDescriptorsByName(name);
		return !descriptors.isEmpty() ? descriptors.get(0) : null;
	}

	public static List<EnvironmentSdkDescriptor> getEnvironmentSdkDescriptorsBySdkId(String sdkId) {
		return getEnvironmentSdkRegistry().getEnvironmentSdkDescriptorsBySdkId(sdkId);
	}
	
	/**
	 * Follows the same first-or-null rule as the name lookup; a caller that needs every entry for
	 * an SDK id must use the list variant above.
	 */
	public static EnvironmentSdkDescriptor getEnvironmentSdkDescriptorBySdkId(String sdkId) {
		List<EnvironmentSdkDescriptor> descriptors = getEnvironmentSdkDescriptorsBySdkId(sdkId);
		return !descriptors.isEmpty() ? descriptors.get(0) : null;
	}

	public static void addEnvironmentSdkDescriptor(EnvironmentSdkDescriptor descriptor) {
		getEnvironmentSdkRegistry().addEnvironmentSdkDescriptor(descriptor);
		SdkRegistryLogger.logDebugInfo(NLS.bind(Messages.EnvironmentSdkDescriptors_register_descriptor_message,
				descriptor.getName(), descriptor.getSdkId()));
	}

	public static void removeEnvironmentSdkDescriptor(EnvironmentSdkDescriptor descriptor) {
		getEnvironmentSdkRegistry().removeEnvironmentSdkDescriptor(descriptor);
		SdkRegistryLogger.logDebugInfo(NLS.bind(Messages.EnvironmentSdkDescriptors_unregister_descriptor_message,
				descriptor.getName(), descriptor.getSdkId()));
	}

	/**
	 * Logs once per call, after the bulk removal, with only the SDK id, whatever number of
	 * descriptors the registry dropped.
	 */
	public static void removeEnvironmentSdkDescriptors(String sdkId) {
		getEnvironmentSdkRegistry().removeEnvironmentSdkDescriptorsBySdkId(sdkId);
		SdkRegistryLogger.logDebugInfo(NLS.bind(Messages.EnvironmentSdkDescriptors_unregister_descriptors_message, sdkId));
	}

	/**
	 * Convert {@link EnvironmentSdkDescriptor} by sdkId to xml element and add them into holder element
	 * 
	 * @param sdkId
	 * @param holderElement
	 */
	public static void convertToXml(String sdkId, Document document, Element holderElement) {
		// No wrapper element is created here, unlike build steps: the single descriptor receives
		// the holder directly, any value it returns is ignored, and nothing happens when the SDK
		// id has no environment entry.
		EnvironmentSdkDescriptor environmentSdkDescriptor = getEnvironmentSdkDescriptorBySdkId(sdkId);
		if (environmentSdkDescriptor != null) {
			environmentSdkDescriptor.convertToXml(document, holderElement);
		}
	}

}
