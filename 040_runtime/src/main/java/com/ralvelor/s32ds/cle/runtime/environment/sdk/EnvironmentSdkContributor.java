/*
 * Hands an EnvironmentSdkRegistry to an implementation in a single call.
 */
package com.ralvelor.s32ds.cle.runtime.environment.sdk;

public interface EnvironmentSdkContributor {
    void contribute(EnvironmentSdkRegistry registry);
}
