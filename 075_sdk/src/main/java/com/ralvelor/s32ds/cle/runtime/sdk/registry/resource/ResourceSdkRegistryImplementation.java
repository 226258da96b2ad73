/*
 * Serves the generic SDK-reference registry as the resource registry. Each interface method
 * forwards to one inherited operation, so every read and change goes through the same inherited
 * store, and a lookup by resource id is the base registry's source-id lookup. No service is named,
 * so the OSGi component is published under its directly implemented ResourceSdkRegistry interface.
 */
package com.ralvelor.s32ds.cle.runtime.sdk.registry.resource;

import com.ralvelor.s32ds.cle.runtime.sdk.registry.SdkReferenceRegistry;

import java.util.List;

import org.osgi.service.component.annotations.Component;

/**
 * The resources that SDKs declare, by path and by SDK id: an OSGi component that
 * SdkRegistryCoreActivator tracks.
 */
@Component
public class ResourceSdkRegistryImplementation extends SdkReferenceRegistry<ResourceSdkDescriptor>
		implements ResourceSdkRegistry {

	public ResourceSdkRegistryImplementation() {
		// Declarative Services needs this public no-argument constructor to create the component,
		// and the class object passed up matches the base registry's type argument.
		super(ResourceSdkDescriptor.class);
	}

	@Override
	public List<ResourceSdkDescriptor> getResourceSdkDescriptors() {
		return getAll();
	}

	@Override
	public List<ResourceSdkDescriptor> getResourceSdkDescriptorsByResourceId(String resourceId) {
		// A resource id is looked up as a source id, so it must be the id the base registry
		// indexes descriptors by.
		return getBySourceId(resourceId);
	}

	@Override
	public List<ResourceSdkDescriptor> getResourceSdkDescriptorsBySdkId(String sdkId) {
		return getBySdkId(sdkId);
	}

	@Override
	public void addResourceSdkDescriptor(ResourceSdkDescriptor descriptor) {
		add(descriptor);
	}

	@Override
	public void removeResourceSdkDescriptor(ResourceSdkDescriptor descriptor) {
		remove(descriptor);
	}

	@Override
	public void removeResourceSdkDescriptorsBySdkId(String sdkId) {
		removeBySdkId(sdkId);
	}
}
