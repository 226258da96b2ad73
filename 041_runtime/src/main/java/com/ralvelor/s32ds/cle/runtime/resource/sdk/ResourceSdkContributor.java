package com.ralvelor.s32ds.cle.runtime.resource.sdk;

/**
 * Contributor that populates the {@link ResourceSdkRegistry}
 *
 */
public interface ResourceSdkContributor {
  /**
   * Populates the {@link ResourceSdkRegistry}
   *
   * @param registry the registry to populate
   */
  void contribute(ResourceSdkRegistry registry);
}
