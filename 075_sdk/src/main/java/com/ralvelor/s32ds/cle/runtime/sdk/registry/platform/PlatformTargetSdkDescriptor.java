package com.ralvelor.s32ds.cle.runtime.sdk.registry.platform;

/**
 * A reference between an SDK and the target platform it builds for.
 */
public interface PlatformTargetSdkDescriptor extends PlatformSdkDescriptor {
}
