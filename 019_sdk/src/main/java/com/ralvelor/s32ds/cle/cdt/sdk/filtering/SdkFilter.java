/*
 * Tests one SDK descriptor, returning whether it is accepted.
 */
package com.ralvelor.s32ds.cle.cdt.sdk.filtering;

import com.ralvelor.s32ds.cle.runtime.sdk.registry.SdkDescriptor;

public interface SdkFilter {

    boolean accept(SdkDescriptor sdk);
}
