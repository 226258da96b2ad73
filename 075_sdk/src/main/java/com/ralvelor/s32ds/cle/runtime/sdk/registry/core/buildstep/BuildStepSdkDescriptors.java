/*
 * Static entry point to the build-step SDK registry that the plugin activator holds; each call
 * looks the registry up again through the activator singleton and forwards to it. Add and remove
 * calls change the registry first and then write a debug message with the command and SDK id, so a
 * registry call that throws leaves no log entry. convertToXml reads the descriptors for one SDK id
 * and places them under a single wrapper element, which it appends to an element the caller
 * supplies.
 */
package com.ralvelor.s32ds.cle.runtime.sdk.registry.core.buildstep;

import com.ralvelor.s32ds.cle.runtime.sdk.internal.registry.core.Messages;
import com.ralvelor.s32ds.cle.runtime.sdk.internal.registry.core.SdkRegistryCoreActivator;
import com.ralvelor.s32ds.cle.runtime.sdk.registry.buildstep.BuildStepSdkDescriptor;
import com.ralvelor.s32ds.cle.runtime.sdk.registry.buildstep.BuildStepSdkRegistry;
import com.ralvelor.s32ds.cle.runtime.sdk.registry.core.SdkRegistryLogger;

import java.util.List;

import org.eclipse.osgi.util.NLS;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class BuildStepSdkDescriptors {
	
	private BuildStepSdkDescriptors() {
		
	}

	/**
	 * Not cached: every helper below calls this, so each one reaches whatever registry the
	 * activator returns at that moment.
	 */
	public static BuildStepSdkRegistry getBuildStepSdkRegistry() {
		return SdkRegistryCoreActivator.getInstance().getBuildStepSdkRegistry();
	}
	
	public static List<BuildStepSdkDescriptor> getBuildStepSdkDescriptors() {
		return getBuildStepSdkRegistry().getBuildStepSdkDescriptors();
	}
	
	public static List<BuildStepSdkDescriptor> getBuildStepSdkDescriptorsByCommand(String command) {
		return getBuildStepSdkRegistry().getBuildStepSdkDescriptorsByCommand(command);
	}

	public static List<BuildStepSdkDescriptor> getBuildStepSdkDescriptorsBySdkId(String sdkId) {
		return getBuildStepSdkRegistry().getBuildStepSdkDescriptorsBySdkId(sdkId);
	}
	
	public static void addBuildStepSdkDescriptor(BuildStepSdkDescriptor descriptor) {
		getBuildStepSdkRegistry().addBuildStepSdkDescriptor(descriptor);
		SdkRegistryLogger.logDebugInfo(
				NLS.bind(Messages.BuidStepSdkDescriptors_register_descriptor_message,
						descriptor.getCommand(), descriptor.getSdkId()));
	}
	
	public static void removeBuildStepSdkDescriptor(BuildStepSdkDescriptor descriptor) {
		getBuildStepSdkRegistry().removeBuildStepSdkDescriptor(descriptor);
		SdkRegistryLogger.logDebugInfo(
				NLS.bind(Messages.BuidStepSdkDescriptors_unregister_descriptor_message,
						descriptor.getCommand(), descriptor.getSdkId()));
	}

	/**
	 * Removes by SDK id in one registry call and logs one message carrying only the id, not one
	 * message per descriptor.
	 */
	public static void removeBuildStepSdkDescriptors(String sdkId) {
		getBuildStepSdkRegistry().removeBuildStepSdkDescriptorsBySdkId(sdkId);
		SdkRegistryLogger.logDebugInfo(NLS.bind(Messages.BuidStepSdkDescriptors_unregister_descriptors_message, sdkId));
	}
	
	/**
	 * Convert {@link BuildStepSdkDescriptor} by sdkId to xml element and add them into holder element
	 * @param sdkId 
	 * @param holderElement
	 */
	public static void convertToXml(String sdkId, Document document, Element holderElement) {
		List<BuildStepSdkDescriptor> buildSteps = getBuildStepSdkDescriptorsBySdkId(sdkId);
		// An SDK id with no build steps adds nothing, so the holder never receives an empty
		// buildSteps element.
		if(!buildSteps.isEmpty()) {
			Element buildStepsElement = document.createElement(BuildStepSdkCore.BUILD_STEPS_ELEMENT);
			
			buildSteps.forEach((buildStep) -> { 
				// The node each descriptor returns is appended to the wrapper in the registry's
				// list order; the holder is also handed to the descriptor, but only the returned
				// node goes under the wrapper here.
				buildStepsElement.appendChild(buildStep.convertToXml(document, holderElement)); 
			});
			// The wrapper is attached only after all its children are added; for example, three
			// build steps for one SDK produce one buildSteps element with three child nodes.
			holderElement.appendChild(buildStepsElement);
		}
	}
	
}
