/*
 * Callback through which a provider adds its entries to a core-SDK registry.
 */
package com.ralvelor.s32ds.cle.runtime.hardware.sdk;

public interface CoreSdkContributor {
  void contribute(CoreSdkRegistry registry);
}
