/*
 * Contract for storing, finding and removing language and hardware-language descriptors, which
 * LangRegistryImplementation fulfils.
 */
package com.ralvelor.s32ds.cle.runtime.lang.registry;

import java.util.List;

public interface LangRegistry {

	public List<LangDescriptor> getLangDescriptors();

	public LangDescriptor getLangDescriptor(String id);

	public void addLangDescriptor(LangDescriptor descriptor);

	public void removeLangDescriptor(LangDescriptor descriptor);

	public List<HardwareLangDescriptor> getHardwareLangDescriptors();

	/**
	 * Matches on the descriptor's language id, not on its own id.
	 */
	public HardwareLangDescriptor getHardwareLangDescriptorByLangId(String id);

	public void addHardwareLangDescriptor(HardwareLangDescriptor descriptor);

	public void removeHardwareLangDescriptor(HardwareLangDescriptor descriptor);
}
