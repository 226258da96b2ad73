/*
 * Keeps environment descriptors in one map and publishes them as an OSGi Declarative Services
 * component implementing EnvironmentRegistry. Writes go through inherited BaseRegistry helpers,
 * which are given the map and the descriptor class; reads use the map directly.
 */
package com.ralvelor.s32ds.cle.runtime.environment.internal.registry;

import com.ralvelor.s32ds.cle.runtime.environment.registry.EnvironmentDescriptor;
import com.ralvelor.s32ds.cle.runtime.environment.registry.EnvironmentRegistry;
import com.ralvelor.s32ds.ext.rcp.registry.BaseRegistry;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.osgi.service.component.annotations.Component;

@Component
public class EnvironmentRegistryImplementation extends BaseRegistry implements EnvironmentRegistry {

	private final Map<String, EnvironmentDescriptor> environmentDescriptors = new HashMap<String, EnvironmentDescriptor>();

	@Override
	public List<EnvironmentDescriptor> getEnvironmentDescriptors() {
		// Returns a fresh list, so caller edits leave the map alone; order follows the HashMap.
		return new ArrayList<EnvironmentDescriptor>(environmentDescriptors.values());
	}

	@Override
	public EnvironmentDescriptor getEnvironmentDescriptor(String id) {
		// Null when no entry has this key.
		return environmentDescriptors.get(id);
	}

	@Override
	public void addEnvironmentDescriptor(EnvironmentDescriptor descriptor) {
		// A null descriptor is dropped here and never reaches the helper.
		if (descriptor == null)
			return;

		addEntityDescriptor(descriptor, environmentDescriptors, EnvironmentDescriptor.class);
	}

	@Override
	public void removeEnvironmentDescriptor(EnvironmentDescriptor descriptor) {
		removeEntityDescriptor(descriptor, environmentDescriptors, EnvironmentDescriptor.class);
	}

}
