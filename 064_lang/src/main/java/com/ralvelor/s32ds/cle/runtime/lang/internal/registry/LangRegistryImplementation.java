/*
 * Holds language descriptors and hardware-language descriptors in two maps and offers them as an
 * OSGi component. Adds and removes pass the target map and descriptor type to the inherited
 * BaseRegistry helpers, while reads go straight to the maps.
 */
package com.ralvelor.s32ds.cle.runtime.lang.internal.registry;

import com.ralvelor.s32ds.cle.runtime.lang.registry.HardwareLangDescriptor;
import com.ralvelor.s32ds.cle.runtime.lang.registry.LangDescriptor;
import com.ralvelor.s32ds.cle.runtime.lang.registry.LangRegistry;
import com.ralvelor.s32ds.ext.rcp.registry.BaseRegistry;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.osgi.service.component.annotations.Component;

@Component
public class LangRegistryImplementation extends BaseRegistry implements LangRegistry {

	/**
	 * Filled only through the inherited helpers, and getLangDescriptor reads it by id.
	 */
	private final Map<String, LangDescriptor> langDescriptors = new HashMap<String, LangDescriptor>();;

	private final Map<String, HardwareLangDescriptor> hardwareLangDescriptors = new HashMap<String, HardwareLangDescriptor>();

	@Override
	public List<LangDescriptor> getLangDescriptors() {
		// Returns a fresh list copied from the map values, so callers may change it freely, and
		// its order is unspecified.
		return new ArrayList<LangDescriptor>(this.langDescriptors.values());
	}

	@Override
	public LangDescriptor getLangDescriptor(String id) {
		return this.langDescriptors.get(id);
	}

	@Override
	public void addLangDescriptor(LangDescriptor descriptor) {
		// Null descriptors are dropped before they reach the helper.
		if (descriptor == null) {
			return;
		}
		addEntityDescriptor(descriptor, this.langDescriptors, LangDescriptor.class);
	}

	@Override
	public void removeLangDescriptor(LangDescriptor descriptor) {
		removeEntityDescriptor(descriptor, this.langDescriptors, LangDescriptor.class);
	}

	@Override
	public List<HardwareLangDescriptor> getHardwareLangDescriptors() {
		return new ArrayList<HardwareLangDescriptor>(this.hardwareLangDescriptors.values());
	}

	@Override
	public HardwareLangDescriptor getHardwareLangDescriptorByLangId(String id) {
		// Linear scan, where with several matches the first in hash order wins, and null comes
		// back when none matches, including for a null id.
		return this.hardwareLangDescriptors.values().stream().filter(hld -> hld.getLangId().equals(id)).findFirst()
				.orElse(null);
	}

	@Override
	public void addHardwareLangDescriptor(HardwareLangDescriptor descriptor) {
		if (descriptor == null) {
			return;
		}
		addEntityDescriptor(descriptor, this.hardwareLangDescriptors, HardwareLangDescriptor.class);
	}

	@Override
	public void removeHardwareLangDescriptor(HardwareLangDescriptor descriptor) {
		removeEntityDescriptor(descriptor, this.hardwareLangDescriptors, HardwareLangDescriptor.class);
	}
}
