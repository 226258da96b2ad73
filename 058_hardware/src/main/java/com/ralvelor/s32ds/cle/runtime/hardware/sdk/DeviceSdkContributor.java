/*
 * Callback through which a provider adds its entries to a device-SDK registry.
 */
package com.ralvelor.s32ds.cle.runtime.hardware.sdk;

public interface DeviceSdkContributor {
  void contribute(DeviceSdkRegistry registry);
}
