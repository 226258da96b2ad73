/*
 * Holds the SDK descriptors in one map keyed by SDK id, sending adds and removals of whole
 * descriptors through the BaseRegistry helpers while lookups and removal by id read or change the
 * map directly.
 */
package com.ralvelor.s32ds.cle.runtime.sdk.registry;

import com.ralvelor.s32ds.ext.rcp.registry.BaseRegistry;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.osgi.service.component.annotations.Component;

/**
 * The SDKs by id, in the order they were added: an OSGi component that SdkRegistryCoreActivator
 * tracks.
 */
@Component
public class SdkRegistryImplementation extends BaseRegistry implements SdkRegistry {

	/**
	 * A LinkedHashMap, so the listing follows the order in which ids were first put in.
	 */
	private final Map<String, SdkDescriptor> sdks = new LinkedHashMap<>();

	@Override
	public List<SdkDescriptor> getSdkDescriptors() {
		// Returns a copy of the values, so callers may change the list without touching the
		// registry.
		return new ArrayList<>(sdks.values());
	}

	@Override
	public SdkDescriptor getSdkDescriptor(String sdkId) {
		// Gives null for an id never added or already removed.
		return sdks.get(sdkId);
	}

	@Override
	public void addSdkDescriptor(SdkDescriptor sdkDescriptor) {
		addEntityDescriptor(sdkDescriptor, sdks, SdkDescriptor.class);
	}

	@Override
	public void removeSdkDescriptor(SdkDescriptor sdkDescriptor) {
		removeEntityDescriptor(sdkDescriptor, sdks, SdkDescriptor.class);
	}

	@Override
	public void removeSdkDescriptorBySdkId(String sdkId) {
		// Removes only this map's entry, and nothing happens for an unknown id; the other
		// registries keep what the SDK declared until their own removal by SDK id is called.
		sdks.remove(sdkId);
	}
}
