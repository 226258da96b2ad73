/*
 * An SdkFilter with a second test, acceptOptions, on the same descriptor.
 */
package com.ralvelor.s32ds.cle.cdt.sdk.filtering;

import com.ralvelor.s32ds.cle.runtime.sdk.registry.SdkDescriptor;

public interface SdkSmartFilter extends SdkFilter {

    boolean acceptOptions(SdkDescriptor sdk);
}
