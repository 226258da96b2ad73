package com.ralvelor.s32ds.cle.runtime.sdk.registry.buildstep;

import java.util.List;

/**
 * Registry of the build steps declared by SDKs, searchable by command or by SDK id.
 */
public interface BuildStepSdkRegistry {

	/**
	 * Gets all the build steps of the registry.
	 * @return a new list of the descriptors
	 */
	public List<BuildStepSdkDescriptor> getBuildStepSdkDescriptors();

	/**
	 * Gets the build steps with the given command.
	 * @return the descriptors, or an empty list
	 */
	public List<BuildStepSdkDescriptor> getBuildStepSdkDescriptorsByCommand(String command);

	/**
	 * Gets the build steps declared by the SDK of the given id.
	 * @return the descriptors, or an empty list
	 */
	public List<BuildStepSdkDescriptor> getBuildStepSdkDescriptorsBySdkId(String sdkId);

	/**
	 * Adds a descriptor to the registry.
	 */
	public void addBuildStepSdkDescriptor(BuildStepSdkDescriptor descriptor);

	/**
	 * Removes a descriptor from the registry.
	 */
	public void removeBuildStepSdkDescriptor(BuildStepSdkDescriptor descriptor);

	/**
	 * Removes every descriptor declared by the SDK of the given id.
	 */
	public void removeBuildStepSdkDescriptorsBySdkId(String sdkId);
}
