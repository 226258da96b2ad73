/*
 * Service contract for device-to-SDK link descriptors: lookup by device id or SDK id, a full
 * listing, adding or removing one descriptor, and removing every descriptor of one SDK.
 */
package com.ralvelor.s32ds.cle.runtime.hardware.sdk;

import java.util.List;

public interface DeviceSdkRegistry {
  public List<DeviceSdkDescriptor> getDeviceSdkDescriptorsByDeviceId(final String deviceId);

  public List<DeviceSdkDescriptor> getDeviceSdkDescriptorsBySdkId(final String sdkId);

  public List<DeviceSdkDescriptor> getDeviceSdkDescriptors();

  public void addDeviceSdkDescriptor(final DeviceSdkDescriptor deviceSdkDescriptor);

  public void removeDeviceSdkDescriptor(final DeviceSdkDescriptor deviceSdkDescriptor);

  public void removeDeviceSdkDescriptorsBySdkId(final String sdkId);
}
