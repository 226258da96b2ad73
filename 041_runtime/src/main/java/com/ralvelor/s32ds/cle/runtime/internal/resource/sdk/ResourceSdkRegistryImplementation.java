package com.ralvelor.s32ds.cle.runtime.internal.resource.sdk;

import com.ralvelor.s32ds.cle.runtime.resource.sdk.ResourceSdkDescriptor;
import com.ralvelor.s32ds.cle.runtime.resource.sdk.ResourceSdkRegistry;
import com.ralvelor.s32ds.ext.rcp.registry.BaseRegistry;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.osgi.service.component.annotations.Component;

/**
 * This singleton registry stores information about the connection between resources and resource sdk's that reference them.
 *
 */
@Component
public class ResourceSdkRegistryImplementation extends BaseRegistry implements ResourceSdkRegistry {
  /**
   * All the resource sdk's referencing a given resource
   *
   * @key resource identifier
   * @value A list of all the references starting from this resource
   */
  private final Map<String, Collection<ResourceSdkDescriptor>> resource2resourceSdkDescriptors = new HashMap<>();

  /**
   * All the resource sdk's defined by a given sdk
   *
   * @key sdk identifier
   * @value All the resource dependencies defined by this sdk
   */
  private final Map<String, Collection<ResourceSdkDescriptor>> sdk2resourceSdkDescriptors = new HashMap<>();

  @Override
  public List<ResourceSdkDescriptor> getResourceSdkDescriptorsByResourceId(String resourceId) {
    // Resources are the source side of a reference, so a lookup by resource id uses the source
    // lookup with the resource-keyed map.
    return getReferenceDescriptorsBySourceId(resourceId, resource2resourceSdkDescriptors, ResourceSdkDescriptor.class);
  }

  @Override
  public List<ResourceSdkDescriptor> getResourceSdkDescriptorsBySdkId(String sdkId) {
    // SDKs are the target side, so a lookup by sdk id uses the target lookup with the sdk-keyed
    // map.
    return getReferenceDescriptorsByTargetId(sdkId, sdk2resourceSdkDescriptors, ResourceSdkDescriptor.class);
  }

  @Override
  public void addResourceSdkDescriptor(ResourceSdkDescriptor descriptor) {
    // The resource-keyed map goes first and the sdk-keyed map second; removal passes them in the
    // same order, so the two indexes stay in step.
    addReferenceDescriptor(descriptor, resource2resourceSdkDescriptors, sdk2resourceSdkDescriptors,
        ResourceSdkDescriptor.class);
  }

  @Override
  public void removeResourceSdkDescriptor(ResourceSdkDescriptor descriptor) {
    removeReferenceDescriptor(descriptor, resource2resourceSdkDescriptors, sdk2resourceSdkDescriptors,
        ResourceSdkDescriptor.class);
  }

  @Override
  public void removeResourceSdkDescriptorsBySdkId(String sdkId) {
    Collection<ResourceSdkDescriptor> collection = sdk2resourceSdkDescriptors.get(sdkId);
    if (collection != null) {
      // copy first, since removing modifies the underlying collection
      List<ResourceSdkDescriptor> descriptors = new ArrayList<>(collection);
      // Each descriptor goes through the single-descriptor removal, which is given both maps. An
      // sdk id with no entry gets null above, and nothing happens.
      descriptors.forEach(this::removeResourceSdkDescriptor);
      descriptors.clear();
    }
  }

  /**
   * Returns all the resource dependencies
   */
  @Override
  public List<ResourceSdkDescriptor> getResourceSdkDescriptors() {
    List<ResourceSdkDescriptor> result = new ArrayList<>();
    // Built only from the resource-keyed map into a fresh list, so changing the result leaves the
    // registry untouched. Its order follows HashMap iteration and is not specified.
    resource2resourceSdkDescriptors.values().stream().flatMap(v -> v.stream())
        .forEach(descriptor -> result.add(descriptor));
    return result;
  }
}
