/*
 * Contract for adding and removing resource descriptors, and for looking them up either all at
 * once or by id.
 */
package com.ralvelor.s32ds.cle.runtime.resource.registry;

import java.util.List;

public interface ResourceRegistry {
	List<ResourceDescriptor> getResourceDescriptors();
	
	ResourceDescriptor getResourceDescriptor(String id);

	void addResourceDescriptor(ResourceDescriptor descriptor);
	
	void removeResourceDescriptor(ResourceDescriptor descriptor);
}
