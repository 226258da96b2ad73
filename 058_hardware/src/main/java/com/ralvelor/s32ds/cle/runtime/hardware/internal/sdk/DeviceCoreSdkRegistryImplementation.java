/*
 * Keeps device-core-to-SDK link descriptors in two hash maps, one keyed by core id and one by SDK
 * id, and answers lookups by either key. Adding and removing a descriptor pass both maps and the
 * descriptor class to inherited BaseRegistry helpers, while each keyed lookup reads only the map
 * for its own key. Removing by SDK id loops over the single-descriptor removal. Listing all
 * descriptors reads only the core-keyed map.
 */
package com.ralvelor.s32ds.cle.runtime.hardware.internal.sdk;

import com.ralvelor.s32ds.cle.runtime.hardware.sdk.DeviceCoreSdkDescriptor;
import com.ralvelor.s32ds.cle.runtime.hardware.sdk.DeviceCoreSdkRegistry;
import com.ralvelor.s32ds.ext.rcp.registry.BaseRegistry;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.osgi.service.component.annotations.Component;

/**
 * Declared as an OSGi declarative services component, so it is published under the
 * DeviceCoreSdkRegistry interface it implements.
 */
@Component
public class DeviceCoreSdkRegistryImplementation
    extends BaseRegistry
    implements DeviceCoreSdkRegistry {
  /* @formatter:off */
  private final Map<String, Collection<DeviceCoreSdkDescriptor>> core2deviceCoreSDKDescriptors = new HashMap<>();
  private final Map<String, Collection<DeviceCoreSdkDescriptor>> sdk2deviceCoreSDKDescriptors = new HashMap<>();
  /* @formatter:on */

  public DeviceCoreSdkRegistryImplementation() {
  }

  @Override
  public List<DeviceCoreSdkDescriptor> getDeviceCoreSdkDescriptorsByCoreId(final String coreId) {
    return this.<DeviceCoreSdkDescriptor>getReferenceDescriptorsBySourceId(coreId, this.core2deviceCoreSDKDescriptors,
                                                                           DeviceCoreSdkDescriptor.class);
  }

  @Override
  public List<DeviceCoreSdkDescriptor> getDeviceCoreSdkDescriptorsBySdkId(final String sdkId) {
    return this.<DeviceCoreSdkDescriptor>getReferenceDescriptorsByTargetId(sdkId, this.sdk2deviceCoreSDKDescriptors,
                                                                           DeviceCoreSdkDescriptor.class);
  }

  @Override
  public void addDeviceCoreSdkDescriptor(final DeviceCoreSdkDescriptor descriptor) {
    this.addReferenceDescriptor(descriptor, this.core2deviceCoreSDKDescriptors, this.sdk2deviceCoreSDKDescriptors,
                                DeviceCoreSdkDescriptor.class);
  }

  @Override
  public void removeDeviceCoreSdkDescriptor(final DeviceCoreSdkDescriptor descriptor) {
    this.removeReferenceDescriptor(descriptor, this.core2deviceCoreSDKDescriptors, this.sdk2deviceCoreSDKDescriptors,
                                   DeviceCoreSdkDescriptor.class);
  }

  @Override
  public void removeDeviceCoreSdkDescriptorsBySdkId(final String sdkId) {
    // Works on a copy of the SDK's descriptors, because each removal gives the helper both maps,
    // including the one holding the collection fetched here. A null lookup result for an unknown
    // SDK id skips the whole removal.
    final Collection<DeviceCoreSdkDescriptor> collection = this.sdk2deviceCoreSDKDescriptors.get(sdkId);
    if (collection != null) {
      final List<DeviceCoreSdkDescriptor> descriptors = new ArrayList<>(collection);
      descriptors.forEach(this::removeDeviceCoreSdkDescriptor);
      descriptors.clear();
    }
  }

  @Override
  public List<DeviceCoreSdkDescriptor> getDeviceCoreSdkDescriptors() {
    final List<DeviceCoreSdkDescriptor> result = new ArrayList<>();
    // Builds a new list by flattening all core-keyed collections, so callers can change it without
    // touching the maps; the order follows HashMap iteration.
    this.core2deviceCoreSDKDescriptors.values().stream().flatMap(v -> v.stream()).forEach(d -> result.add(d));
    return result;
  }
}
