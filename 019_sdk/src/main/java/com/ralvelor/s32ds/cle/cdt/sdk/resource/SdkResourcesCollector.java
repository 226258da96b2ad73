/*
 * Gathers a collection of strings from an SDK descriptor for one build configuration, given an
 * SdkFilter that implementations may apply.
 */
package com.ralvelor.s32ds.cle.cdt.sdk.resource;

import com.ralvelor.s32ds.cle.cdt.sdk.filtering.SdkFilter;
import com.ralvelor.s32ds.cle.runtime.sdk.registry.SdkDescriptor;

import java.util.Collection;

import org.eclipse.cdt.managedbuilder.core.IConfiguration;

public interface SdkResourcesCollector {

    Collection<String> collect(SdkDescriptor sdk, SdkFilter filter, IConfiguration configuration);
}
