package com.ralvelor.s32ds.cle.runtime.sdk.registry.resource;

/**
 * A binary file resource declared by an SDK.
 */
public interface BinaryResourceSdkDescriptor extends ResourceSdkDescriptor {
}
