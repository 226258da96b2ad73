package com.ralvelor.s32ds.cle.runtime.resource.sdk;

import java.util.List;

/**
 * This registry stores information about the connection between resource sdk's and
 * resources that declare them as dependencies.
 *
 */
public interface ResourceSdkRegistry {
  /**
   * All the resource sdk's referencing a given resource
   *
   * @param resourceId the resource identifier
   * @return A list of all the references starting from this resource
   */
  List<ResourceSdkDescriptor> getResourceSdkDescriptorsByResourceId(String resourceId);

  /**
   * All the resource dependencies defined by a given sdk
   *
   * @param sdkId the sdk identifier
   * @return All the resource dependencies defined by this sdk
   */
  List<ResourceSdkDescriptor> getResourceSdkDescriptorsBySdkId(String sdkId);

  /**
   * Adds a resource sdk descriptor to the registry
   *
   * @param descriptor the resource sdk descriptor to add
   */
  void addResourceSdkDescriptor(ResourceSdkDescriptor descriptor);

  /**
   * Removes a resource sdk descriptor from this registry
   *
   * @param descriptor the resource sdk descriptor to remove
   */
  void removeResourceSdkDescriptor(ResourceSdkDescriptor descriptor);

  /**
   * Removes all resource sdk descriptors from this registry that are related to provided id of the sdk.
   *
   * @param sdkId the sdk identifier
   */
  void removeResourceSdkDescriptorsBySdkId(String sdkId);

  /**
   * Returns all the resource dependencies
   */
  List<ResourceSdkDescriptor> getResourceSdkDescriptors();
}
