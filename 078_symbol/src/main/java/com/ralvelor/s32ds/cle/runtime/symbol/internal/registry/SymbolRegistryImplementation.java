/*
 * Holds symbol descriptors in a map and is published as an OSGi component; adding and removing go
 * through the inherited base registry helpers, while listing and lookup by id read the map
 * directly.
 */
package com.ralvelor.s32ds.cle.runtime.symbol.internal.registry;

import com.ralvelor.s32ds.cle.runtime.symbol.registry.SymbolDescriptor;
import com.ralvelor.s32ds.cle.runtime.symbol.registry.SymbolRegistry;
import com.ralvelor.s32ds.ext.rcp.registry.BaseRegistry;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.osgi.service.component.annotations.Component;

@Component
public class SymbolRegistryImplementation extends BaseRegistry implements SymbolRegistry {

	private final Map<String, SymbolDescriptor> symbolDescriptors;
	
	public SymbolRegistryImplementation() {
		this.symbolDescriptors = new HashMap<String, SymbolDescriptor>();
	}
	
	@Override
	public List<SymbolDescriptor> getSymbolDescriptors() {
		// Returns a fresh copy, so changing the list does not touch the registry; its order
		// follows the hash map, not the order descriptors were added.
		return new ArrayList<>(this.symbolDescriptors.values());
	}

	@Override
	public SymbolDescriptor getSymbolDescriptor(String id) {
		// Yields null when no descriptor is stored under this id.
		return this.symbolDescriptors.get(id);
	}

	@Override
	public void addSymbolDescriptor(SymbolDescriptor descriptor) {
		// A null descriptor is ignored rather than passed on to the base helper.
		if (descriptor == null) return;
		
		this.addEntityDescriptor(descriptor, this.symbolDescriptors, SymbolDescriptor.class);
	}

	@Override
	public void removeSymbolDescriptor(SymbolDescriptor descriptor) {
		this.removeEntityDescriptor(descriptor, this.symbolDescriptors, SymbolDescriptor.class);
	}
}
