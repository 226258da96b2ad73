/*
 * Keeps device-to-SDK link descriptors in two hash maps, one keyed by device id and one by SDK id,
 * so links can be found from either side. Adding and removing a descriptor pass both maps and the
 * descriptor class to inherited BaseRegistry helpers, while each keyed lookup reads only the map
 * for its key. Removing by SDK id reuses the single-descriptor removal. The full listing comes
 * from the device-keyed map.
 */
package com.ralvelor.s32ds.cle.runtime.hardware.internal.sdk;

import com.ralvelor.s32ds.cle.runtime.hardware.sdk.DeviceSdkDescriptor;
import com.ralvelor.s32ds.cle.runtime.hardware.sdk.DeviceSdkRegistry;
import com.ralvelor.s32ds.ext.rcp.registry.BaseRegistry;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.osgi.service.component.annotations.Component;

/**
 * Declared as an OSGi declarative services component, so it is published under the
 * DeviceSdkRegistry interface it implements.
 */
@Component
public class DeviceSdkRegistryImplementation
    extends BaseRegistry
    implements DeviceSdkRegistry {
  /* @formatter:off */
  private final Map<String, Collection<DeviceSdkDescriptor>> device2deviceSDKDescriptors = new HashMap<>();
  private final Map<String, Collection<DeviceSdkDescriptor>> sdk2deviceSDKDescriptors = new HashMap<>();
  /* @formatter:on */

  public DeviceSdkRegistryImplementation() {
  }

  @Override
  public List<DeviceSdkDescriptor> getDeviceSdkDescriptorsByDeviceId(final String deviceId) {
    return this.<DeviceSdkDescriptor>getReferenceDescriptorsBySourceId(deviceId, this.device2deviceSDKDescriptors,
                                                                       DeviceSdkDescriptor.class);
  }

  @Override
  public List<DeviceSdkDescriptor> getDeviceSdkDescriptorsBySdkId(final String sdkId) {
    return this.<DeviceSdkDescriptor>getReferenceDescriptorsByTargetId(sdkId, this.sdk2deviceSDKDescriptors,
                                                                       DeviceSdkDescriptor.class);
  }

  @Override
  public void addDeviceSdkDescriptor(final DeviceSdkDescriptor descriptor) {
    this.addReferenceDescriptor(descriptor, this.device2deviceSDKDescriptors, this.sdk2deviceSDKDescriptors,
                                DeviceSdkDescriptor.class);
  }

  @Override
  public void removeDeviceSdkDescriptor(final DeviceSdkDescriptor descriptor) {
    this.removeReferenceDescriptor(descriptor, this.device2deviceSDKDescriptors, this.sdk2deviceSDKDescriptors,
                                   DeviceSdkDescriptor.class);
  }

  @Override
  public List<DeviceSdkDescriptor> getDeviceSdkDescriptors() {
    final List<DeviceSdkDescriptor> result = new ArrayList<>();
    // Copies all device-keyed collections into one new list, in unspecified HashMap iteration
    // order.
    this.device2deviceSDKDescriptors.values().stream().flatMap(v -> v.stream()).forEach(d -> result.add(d));
    return result;
  }

  @Override
  public void removeDeviceSdkDescriptorsBySdkId(final String sdkId) {
    // The SDK's descriptors are first copied into a list, so that the removals, which are handed
    // both maps, do not change the collection being looped over. When the SDK id has no entry,
    // null is returned and nothing is removed.
    final Collection<DeviceSdkDescriptor> collection = this.sdk2deviceSDKDescriptors.get(sdkId);
    if (collection != null) {
      final List<DeviceSdkDescriptor> descriptors = new ArrayList<>(collection);
      descriptors.forEach(this::removeDeviceSdkDescriptor);
      descriptors.clear();
    }
  }
}
