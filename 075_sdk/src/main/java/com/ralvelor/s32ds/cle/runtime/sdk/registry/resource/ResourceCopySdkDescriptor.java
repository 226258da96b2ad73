package com.ralvelor.s32ds.cle.runtime.sdk.registry.resource;

/**
 * A resource declared by an SDK and copied into the project.
 */
public interface ResourceCopySdkDescriptor extends ResourceSdkDescriptor {
}
