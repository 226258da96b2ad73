/*
 * Holds resource descriptors in a map as an OSGi component. Adding and removing go through the
 * inherited base registry helpers, and reads come straight from the map.
 */
package com.ralvelor.s32ds.cle.runtime.resource.internal.registry;

import com.ralvelor.s32ds.cle.runtime.resource.registry.ResourceDescriptor;
import com.ralvelor.s32ds.cle.runtime.resource.registry.ResourceRegistry;
import com.ralvelor.s32ds.ext.rcp.registry.BaseRegistry;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.osgi.service.component.annotations.Component;

@Component
public class ResourceRegistryImplementation extends BaseRegistry implements ResourceRegistry {
	/**
	 * Each add and remove passes this map to the base helpers, and lookups by id read it directly.
	 */
	private final Map<String, ResourceDescriptor> resourceDescriptors = new HashMap<>();

	@Override
	public List<ResourceDescriptor> getResourceDescriptors() {
		// Returns a fresh list, so callers can change it without touching the registry. The order
		// follows HashMap iteration and is not fixed.
		return new ArrayList<>(resourceDescriptors.values());
	}
	
	@Override
	public ResourceDescriptor getResourceDescriptor(String id) {
		// Gives null when nothing is stored under the id.
		return resourceDescriptors.get(id);
	}

	@Override
	public void addResourceDescriptor(ResourceDescriptor descriptor) {
		// A null descriptor is ignored and never reaches the base helper.
		if (descriptor == null) {
			return;
		}
		
		addEntityDescriptor(descriptor, resourceDescriptors, ResourceDescriptor.class);
	}

	@Override
	public void removeResourceDescriptor(ResourceDescriptor descriptor) {
		removeEntityDescriptor(descriptor, resourceDescriptors, ResourceDescriptor.class);
		
	}
}
