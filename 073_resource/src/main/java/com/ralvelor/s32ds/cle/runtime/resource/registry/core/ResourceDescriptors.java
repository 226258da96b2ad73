package com.ralvelor.s32ds.cle.runtime.resource.registry.core;

import com.ralvelor.s32ds.cle.runtime.resource.internal.registry.core.ResourceRegistryCoreActivator;
import com.ralvelor.s32ds.cle.runtime.resource.registry.ResourceDescriptor;
import com.ralvelor.s32ds.cle.runtime.resource.registry.ResourceRegistry;

import java.util.List;

/**
 * Static access to the registry held by the activator. Every method throws NullPointerException
 * before the bundle starts, after it stops, or when no registry service was found at start.
 */
public class ResourceDescriptors {
	
	/**
	 * 
	 * @return the ResourceRegistry
	 */
	public static ResourceRegistry getResourceRegistry() {
		// The activator instance is null outside start/stop, and its registry may be null.
		return ResourceRegistryCoreActivator.getInstance().getResourceRegistry();
	}
	
	/**
	 * Adds a ResourceDescriptor to resource registry.
	 * 
	 * @param resourceDescriptor - a ResourceDescriptor as descriptor of the new resource
	 */
	public static void addResourceDescriptor(ResourceDescriptor resourceDescriptor) {
		getResourceRegistry().addResourceDescriptor(resourceDescriptor);
	}
	
	/**
	 * 
	 * @return a list of all Resource descriptors in resource registry
	 */
	public static List<ResourceDescriptor> getResourceDescriptors() {
		return getResourceRegistry().getResourceDescriptors();
	}
	
	/**
	 * Removes an existing Resource descriptor from resource registry.
	 *
	 * @param resourceDescriptor - the Resource descriptor to be removed from resource registry
	 * 
	 */
	public static void removeResourceDescriptor(ResourceDescriptor resourceDescriptor) {
		getResourceRegistry().removeResourceDescriptor(resourceDescriptor);
	}

	/**
	 * Retrieves in resource registry the Resource descriptor of the 
	 * Resource having ID provided as argument  
	 * 
	 * @param resourceId - the ID of searched Resource descriptor
	 * @return the Resource descriptor as returned by the resource registry
	 */
	public static ResourceDescriptor getResourceDescriptor(String resourceId) {
		// Lookup by the value of the descriptor's "id" attribute; a missing id gives whatever the
		// registry returns.
		return getResourceRegistry().getResourceDescriptor(resourceId);
	}
	
}
