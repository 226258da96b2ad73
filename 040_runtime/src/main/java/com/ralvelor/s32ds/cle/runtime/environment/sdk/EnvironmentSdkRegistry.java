/*
 * Declares how environment SDK descriptors are stored and found: lookup by environment id or SDK
 * id, adding and removing one descriptor, removing every descriptor for an SDK id, and listing
 * all.
 */
package com.ralvelor.s32ds.cle.runtime.environment.sdk;

import java.util.List;

public interface EnvironmentSdkRegistry {

	public List<EnvironmentSdkDescriptor> getEnvironmentSdkDescriptorsByEnvironmentId(String envId);

	public List<EnvironmentSdkDescriptor> getEnvironmentSdkDescriptorsBySdkId(String sdkId);

	public void addEnvironmentSdkDescriptor(EnvironmentSdkDescriptor sdk);

	public void removeEnvironmentSdkDescriptor(EnvironmentSdkDescriptor sdk);

	public List<EnvironmentSdkDescriptor> getEnvironmentSdkDescriptors();

	public void removeEnvironmentSdkDescriptorsBySdkId(String sdkId);
}
