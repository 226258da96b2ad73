/*
 * Callback through which a provider fills a device-core-SDK registry.
 */
package com.ralvelor.s32ds.cle.runtime.hardware.sdk;

public interface DeviceCoreSdkContributor {
  void contribute(DeviceCoreSdkRegistry registry);
}
