package com.ralvelor.s32ds.cle.runtime.sdk.registry.resource;

/**
 * Groups the resources of an SDK are shown in.
 */
public enum ResourceSdkGroup {
	BINARY_RESOURCES,
	HEADER_RESOURCES,
	LINKER_RESOURCES,
	UNSPECIFIED_RESOURCES,
	SOURCE_RESOURCES;
}
