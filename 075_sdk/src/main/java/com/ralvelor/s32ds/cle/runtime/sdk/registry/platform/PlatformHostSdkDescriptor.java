package com.ralvelor.s32ds.cle.runtime.sdk.registry.platform;

/**
 * A reference between an SDK and the host platform it runs on.
 */
public interface PlatformHostSdkDescriptor extends PlatformSdkDescriptor {
}
