/*
 * Keeps core-to-SDK link descriptors in two hash maps, one keyed by core id and one by SDK id, so
 * they can be looked up by either key. Adding and removing a descriptor hand both maps and the
 * descriptor class to inherited BaseRegistry helpers. Each keyed lookup reads only its own map.
 * Bulk removal by SDK id goes through the single-descriptor removal, and the full listing is built
 * from the core-keyed map.
 */
package com.ralvelor.s32ds.cle.runtime.hardware.internal.sdk;

import com.ralvelor.s32ds.cle.runtime.hardware.sdk.CoreSdkDescriptor;
import com.ralvelor.s32ds.cle.runtime.hardware.sdk.CoreSdkRegistry;
import com.ralvelor.s32ds.ext.rcp.registry.BaseRegistry;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.osgi.service.component.annotations.Component;

/**
 * Declared as an OSGi declarative services component, so it is published under the CoreSdkRegistry
 * interface it implements.
 */
@Component
public class CoreSdkRegistryImplementation
    extends BaseRegistry
    implements CoreSdkRegistry {
  /* @formatter:off */
  private final Map<String, Collection<CoreSdkDescriptor>> core2coreSdkDescriptors = new HashMap<>();
  private final Map<String, Collection<CoreSdkDescriptor>> sdk2coreSdkDescriptors = new HashMap<>();
  /* @formatter:on */

  public CoreSdkRegistryImplementation() {
  }

  @Override
  public List<CoreSdkDescriptor> getCoreSdkDescriptorsByCoreId(final String coreId) {
    return this.<CoreSdkDescriptor>getReferenceDescriptorsBySourceId(coreId, this.core2coreSdkDescriptors,
                                                                     CoreSdkDescriptor.class);
  }

  @Override
  public List<CoreSdkDescriptor> getCoreSdkDescriptorsBySdkId(final String sdkId) {
    return this.<CoreSdkDescriptor>getReferenceDescriptorsByTargetId(sdkId, this.sdk2coreSdkDescriptors,
                                                                     CoreSdkDescriptor.class);
  }

  @Override
  public void addCoreSdkDescriptor(final CoreSdkDescriptor descriptor) {
    this.addReferenceDescriptor(descriptor, this.core2coreSdkDescriptors, this.sdk2coreSdkDescriptors,
                                CoreSdkDescriptor.class);
  }

  @Override
  public void removeCoreSdkDescriptor(final CoreSdkDescriptor descriptor) {
    this.removeReferenceDescriptor(descriptor, this.core2coreSdkDescriptors, this.sdk2coreSdkDescriptors,
                                   CoreSdkDescriptor.class);
  }

  @Override
  public void removeCoreSdkDescriptorsBySdkId(final String sdkId) {
    // The SDK's descriptors are copied before being removed one at a time, so the loop never walks
    // the live collection that each removal hands to the helper along with both maps. An unknown
    // SDK id gives null, and then nothing is removed.
    final Collection<CoreSdkDescriptor> collection = this.sdk2coreSdkDescriptors.get(sdkId);
    if (collection != null) {
      final List<CoreSdkDescriptor> descriptors = new ArrayList<>(collection);
      descriptors.forEach(this::removeCoreSdkDescriptor);
      descriptors.clear();
    }
  }

  @Override
  public List<CoreSdkDescriptor> getCoreSdkDescriptors() {
    final List<CoreSdkDescriptor> result = new ArrayList<>();
    // Flattens every collection in the core-keyed map into a new list, in HashMap iteration order,
    // which is unspecified.
    this.core2coreSdkDescriptors.values().stream().flatMap(v -> v.stream()).forEach(d -> result.add(d));
    return result;
  }
}
