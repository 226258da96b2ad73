package com.ralvelor.s32ds.cle.runtime.sdk.registry.resource;

/**
 * A resource declared by an SDK and linked into the project.
 */
public interface ResourceLinkSdkDescriptor extends ResourceSdkDescriptor {
}
