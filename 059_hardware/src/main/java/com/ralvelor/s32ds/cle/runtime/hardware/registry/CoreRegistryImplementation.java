/*
 * Stores each added core through BaseRegistry's entity helper into one insertion-ordered map,
 * which backs both the copied list and the lookup by id.
 */
package com.ralvelor.s32ds.cle.runtime.hardware.registry;

import com.ralvelor.s32ds.ext.rcp.registry.BaseRegistry;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.osgi.service.component.annotations.Component;

/**
 * OSGi component holding the cores by id, in the order they were added.
 */
@Component
public class CoreRegistryImplementation extends BaseRegistry implements CoreRegistry {

	private final Map<String, CoreDescriptor> cores = new LinkedHashMap<>();

	@Override
	public List<CoreDescriptor> getCoreDescriptors() {
		// Returns a new list on each call, so edits to it leave the registry unchanged.
		return new ArrayList<>(cores.values());
	}

	@Override
	public CoreDescriptor getCoreDescriptor(String coreId) {
		return cores.get(coreId);
	}

	@Override
	public void addCoreDescriptor(CoreDescriptor coreDescriptor) {
		addEntityDescriptor(coreDescriptor, cores, CoreDescriptor.class);
	}
}
