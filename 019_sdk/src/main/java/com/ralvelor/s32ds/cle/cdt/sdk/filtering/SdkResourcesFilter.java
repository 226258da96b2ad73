/*
 * The same accept test as SdkFilter, but for resource SDK descriptors.
 */
package com.ralvelor.s32ds.cle.cdt.sdk.filtering;

import com.ralvelor.s32ds.cle.runtime.sdk.registry.resource.ResourceSdkDescriptor;

public interface SdkResourcesFilter {

    boolean accept(ResourceSdkDescriptor resourceSdk);
}
