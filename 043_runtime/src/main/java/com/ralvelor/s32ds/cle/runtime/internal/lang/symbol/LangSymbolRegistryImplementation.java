/*
 * Keeps language-to-symbol reference descriptors indexed two ways, by language ID and by symbol
 * ID, and is registered as an OSGi component. Add and remove pass both maps to the inherited
 * helpers in one call, while each lookup reads a single map. The full listing reads only the
 * language-keyed map.
 */
package com.ralvelor.s32ds.cle.runtime.internal.lang.symbol;

import com.ralvelor.s32ds.cle.runtime.lang.symbol.LangSymbolDescriptor;
import com.ralvelor.s32ds.cle.runtime.lang.symbol.LangSymbolRegistry;
import com.ralvelor.s32ds.ext.rcp.registry.BaseRegistry;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.osgi.service.component.annotations.Component;

/**
 * Standard implementation of {@link LangSymbolRegistry}
 */
@Component
public class LangSymbolRegistryImplementation extends BaseRegistry implements LangSymbolRegistry {
	
	/**
	 * Mapping between language IDs and language symbol descriptors
	 */
	private final Map<String, Collection<LangSymbolDescriptor>> lang2langSymbolDescriptors = new HashMap<>();
	
	/**
	 * Mapping between symbol IDs and language symbol descriptors
	 */
	private final Map<String, Collection<LangSymbolDescriptor>> symbol2langSdkDescriptors = new HashMap<>();

	@Override
	public List<LangSymbolDescriptor> getLangSymbolDescriptorsByLangId(String coreId) {
		return getReferenceDescriptorsBySourceId(coreId, lang2langSymbolDescriptors, LangSymbolDescriptor.class);
	}

	@Override
	public List<LangSymbolDescriptor> getLangSymbolDescriptorsBySymbolId(String symbolId) {
		return getReferenceDescriptorsByTargetId(symbolId, symbol2langSdkDescriptors, LangSymbolDescriptor.class);
	}

	@Override
	public void addLangSymbolDescriptor(LangSymbolDescriptor descriptor) {
		addReferenceDescriptor(descriptor, lang2langSymbolDescriptors, symbol2langSdkDescriptors, LangSymbolDescriptor.class);
	}
	
	@Override
	public void removeLangSymbolDescriptor(LangSymbolDescriptor descriptor) {
		removeReferenceDescriptor(descriptor, lang2langSymbolDescriptors, symbol2langSdkDescriptors, LangSymbolDescriptor.class);
	}

	@Override
	public List<LangSymbolDescriptor> getLangSymbolDescriptors() {
		List<LangSymbolDescriptor> result = new ArrayList<>();
		// Flattens every per-language collection into a fresh list, so callers can change the
		// result without touching the registry's maps.
		lang2langSymbolDescriptors.values().stream().flatMap(v -> v.stream())
				.forEach(descriptor -> result.add(descriptor));
		return result;
	}

	@Override
	public void removeLangSymbolDescriptorsBySymbolId(String symbolId) {
		Collection<LangSymbolDescriptor> collection = symbol2langSdkDescriptors.get(symbolId);
		// The map has no entry for a symbol ID that was never indexed, so the call then does
		// nothing.
		if (collection != null) {
			// Copies the collection before removing, since each removal is given the same maps and
			// may change the collection being iterated.
			List<LangSymbolDescriptor> descriptors = new ArrayList<>(collection);
			descriptors.forEach(this::removeLangSymbolDescriptor);
			descriptors.clear();
		}
	}

}
