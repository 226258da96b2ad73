/*
 * Keeps language-to-SDK descriptors indexed two ways, by language id and by SDK id, in two maps
 * that are handed to the BaseRegistry helpers for lookup, adding and removal. Adding and removing
 * pass both maps, so both indexes are updated by the same call. Bulk removal by SDK id goes
 * through single removal for each descriptor.
 */
package com.ralvelor.s32ds.cle.runtime.internal.lang.sdk;

import com.ralvelor.s32ds.cle.runtime.lang.sdk.LangSdkDescriptor;
import com.ralvelor.s32ds.cle.runtime.lang.sdk.LangSdkRegistry;
import com.ralvelor.s32ds.ext.rcp.registry.BaseRegistry;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.osgi.service.component.annotations.Component;

/**
 * OSGi Declarative Services creates and registers this as a component.
 */
@Component
public class LangSdkRegistryImplementation extends BaseRegistry implements LangSdkRegistry {

	/** Map for language descriptors by language id */
	private final Map<String, Collection<LangSdkDescriptor>> lang2langSdkDescriptors = new HashMap<>();

	/** Map for language descriptors by sdk id */
	private final Map<String, Collection<LangSdkDescriptor>> sdk2langSdkDescriptors = new HashMap<>();

	@Override
	public List<LangSdkDescriptor> getLangSdkDescriptorsByLangId(String coreId) {
		// The parameter named coreId is used as the language id key.
		return getReferenceDescriptorsBySourceId(coreId, lang2langSdkDescriptors, LangSdkDescriptor.class);
	}

	@Override
	public List<LangSdkDescriptor> getLangSdkDescriptorsBySdkId(String sdkId) {
		return getReferenceDescriptorsByTargetId(sdkId, sdk2langSdkDescriptors, LangSdkDescriptor.class);
	}

	@Override
	public void addLangSdkDescriptor(LangSdkDescriptor descriptor) {
		addReferenceDescriptor(descriptor, lang2langSdkDescriptors, sdk2langSdkDescriptors, LangSdkDescriptor.class);
	}

	@Override
	public void removeLangSdkDescriptor(LangSdkDescriptor descriptor) {
		removeReferenceDescriptor(descriptor, lang2langSdkDescriptors, sdk2langSdkDescriptors, LangSdkDescriptor.class);
	}

	@Override
	public void removeLangSdkDescriptorsBySdkId(String sdkId) {
		Collection<LangSdkDescriptor> collection = sdk2langSdkDescriptors.get(sdkId);
		// Null means no descriptor was recorded for this SDK id, so nothing is removed.
		if (collection != null) {
			// A copy is iterated, because each removal is given sdk2langSdkDescriptors and may
			// change the collection just read from it.
			List<LangSdkDescriptor> descriptors = new ArrayList<>(collection);
			descriptors.forEach(this::removeLangSdkDescriptor);
			descriptors.clear();
		}
	}

	@Override
	public List<LangSdkDescriptor> getLangSdkDescriptors() {
		// A new list is returned, so callers changing it leave the maps untouched.
		List<LangSdkDescriptor> result = new ArrayList<>();
		lang2langSdkDescriptors.values().stream().flatMap(v -> v.stream())
				.forEach(descriptor -> result.add(descriptor));

		return result;
	}

}
