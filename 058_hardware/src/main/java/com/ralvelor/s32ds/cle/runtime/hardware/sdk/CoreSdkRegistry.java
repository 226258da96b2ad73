/*
 * Service contract for core-to-SDK link descriptors: lookup by core id or SDK id, a full listing,
 * adding or removing one descriptor, and removing every descriptor of one SDK.
 */
package com.ralvelor.s32ds.cle.runtime.hardware.sdk;

import java.util.List;

public interface CoreSdkRegistry {
  public List<CoreSdkDescriptor> getCoreSdkDescriptorsByCoreId(final String coreId);

  public List<CoreSdkDescriptor> getCoreSdkDescriptorsBySdkId(final String sdkId);

  public List<CoreSdkDescriptor> getCoreSdkDescriptors();

  public void addCoreSdkDescriptor(final CoreSdkDescriptor coreSdkDescriptor);

  public void removeCoreSdkDescriptor(final CoreSdkDescriptor coreSdkDescriptor);

  public void removeCoreSdkDescriptorsBySdkId(final String sdkId);
}
