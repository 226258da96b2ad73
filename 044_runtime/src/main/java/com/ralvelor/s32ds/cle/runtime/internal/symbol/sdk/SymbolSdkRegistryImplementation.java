/*
 * Registers symbol-to-SDK descriptors as an OSGi component and files each one in two maps, one
 * keyed by symbol id and one by SDK id, so lookups work from either side. Adding, removing and
 * both lookups are passed to the BaseRegistry helpers together with the maps and the descriptor
 * class. Bulk removal by SDK id and the full listing read the maps directly.
 */
package com.ralvelor.s32ds.cle.runtime.internal.symbol.sdk;

import com.ralvelor.s32ds.cle.runtime.symbol.sdk.SymbolSdkDescriptor;
import com.ralvelor.s32ds.cle.runtime.symbol.sdk.SymbolSdkRegistry;
import com.ralvelor.s32ds.ext.rcp.registry.BaseRegistry;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.osgi.service.component.annotations.Component;

@Component
public class SymbolSdkRegistryImplementation extends BaseRegistry implements SymbolSdkRegistry {

	/**
	 * Descriptors grouped by symbol id: the source-side index for lookups, and the only map that
	 * getSymbolSdkDescriptors reads.
	 */
	private final Map<String, Collection<SymbolSdkDescriptor>> symbol2symbolSdkDescriptors = new HashMap<>();
	/**
	 * Descriptors grouped by SDK id: the target-side index, also used to find what
	 * removeSymbolSdkDescriptorsBySdkId must drop.
	 */
	private final Map<String, Collection<SymbolSdkDescriptor>> sdk2symbolSdkDescriptors = new HashMap<>();

	/**
	 * @see com.ralvelor.s32ds.cle.runtime.symbol.sdk.SymbolSdkRegistry#getSymbolSdkDescriptorsBySymbolId(java.lang.String)
	 */
	@Override
	public List<SymbolSdkDescriptor> getSymbolSdkDescriptorsBySymbolId(String symbolId) {

		return getReferenceDescriptorsBySourceId(symbolId, symbol2symbolSdkDescriptors, SymbolSdkDescriptor.class);
	}

	/**
	 * @see com.ralvelor.s32ds.cle.runtime.symbol.sdk.SymbolSdkRegistry#getSymbolSdkDescriptorsBySdkId(java.lang.String)
	 */
	@Override public List<SymbolSdkDescriptor> getSymbolSdkDescriptorsBySdkId(String sdkId){

		return getReferenceDescriptorsByTargetId(sdkId, sdk2symbolSdkDescriptors, SymbolSdkDescriptor.class);
	}

	/**
	 * @see com.ralvelor.s32ds.cle.runtime.symbol.sdk.SymbolSdkRegistry#addSymbolSdkDescriptor(com.ralvelor.s32ds.cle.runtime.symbol.sdk.SymbolSdkDescriptor)
	 */
	@Override
	public void addSymbolSdkDescriptor(final SymbolSdkDescriptor symbolSdkDescriptor) {

		addReferenceDescriptor(symbolSdkDescriptor, symbol2symbolSdkDescriptors, sdk2symbolSdkDescriptors, SymbolSdkDescriptor.class);
	}

	/**
	 * @see com.ralvelor.s32ds.cle.runtime.symbol.sdk.SymbolSdkRegistry#removeSymbolSdkDescriptor(com.ralvelor.s32ds.cle.runtime.symbol.sdk.SymbolSdkDescriptor)
	 */
	@Override
	public void removeSymbolSdkDescriptor(final SymbolSdkDescriptor symbolSdkDescriptor) {

		removeReferenceDescriptor(symbolSdkDescriptor, symbol2symbolSdkDescriptors, sdk2symbolSdkDescriptors, SymbolSdkDescriptor.class);
	}

	/**
	 * @see com.ralvelor.s32ds.cle.runtime.symbol.sdk.SymbolSdkRegistry#removeSymbolSdkDescriptorsBySdkId(java.lang.String)
	 */
	@Override
	public void removeSymbolSdkDescriptorsBySdkId(String sdkId) {
		// Null when no descriptor is filed under this SDK id, in which case nothing is removed.
		Collection<SymbolSdkDescriptor> symbolSdkDescriptorsCache = sdk2symbolSdkDescriptors.get(sdkId);
		if(symbolSdkDescriptorsCache != null){
			// Iterates a copy, since each removeSymbolSdkDescriptor call is given this same map
			// and could change the collection while the loop runs.
			List<SymbolSdkDescriptor> symbolSdkDescriptorsToRemove = new ArrayList<>(symbolSdkDescriptorsCache);
			symbolSdkDescriptorsToRemove.forEach(this::removeSymbolSdkDescriptor);
			symbolSdkDescriptorsToRemove.clear();
		}
	}

	/**
	 * @see com.ralvelor.s32ds.cle.runtime.symbol.sdk.SymbolSdkRegistry#getSymbolSdkDescriptors()
	 */
	@Override
	public List<SymbolSdkDescriptor> getSymbolSdkDescriptors() {

		final List<SymbolSdkDescriptor> result = new ArrayList<>();
			// Flattens every symbol's collection into a new list, so callers can change the result
			// without touching the registry's maps.
			symbol2symbolSdkDescriptors.values().stream().flatMap(list
					-> list.stream()).forEach(cdd -> result.add(cdd));
		return result;
	}
}
