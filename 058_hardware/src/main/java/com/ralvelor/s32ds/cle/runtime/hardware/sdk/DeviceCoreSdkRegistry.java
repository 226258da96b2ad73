/*
 * Service contract for device-core-to-SDK link descriptors: lookup by core id or SDK id, a full
 * listing, adding or removing a single descriptor, and removing every descriptor that belongs to
 * one SDK id.
 */
package com.ralvelor.s32ds.cle.runtime.hardware.sdk;

import java.util.List;

public interface DeviceCoreSdkRegistry {
  public List<DeviceCoreSdkDescriptor> getDeviceCoreSdkDescriptorsByCoreId(final String coreId);

  public List<DeviceCoreSdkDescriptor> getDeviceCoreSdkDescriptorsBySdkId(final String sdkId);

  public List<DeviceCoreSdkDescriptor> getDeviceCoreSdkDescriptors();

  public void addDeviceCoreSdkDescriptor(final DeviceCoreSdkDescriptor deviceCoreSdkDescriptor);

  public void removeDeviceCoreSdkDescriptor(final DeviceCoreSdkDescriptor deviceCoreSdkDescriptor);

  public void removeDeviceCoreSdkDescriptorsBySdkId(final String sdkId);
}
