/*
 * Implements the language registry interface as thin forwards to SdkReferenceRegistry, keeping
 * each language descriptor under its language id and under the id of the declaring SDK.
 */
package com.ralvelor.s32ds.cle.runtime.sdk.registry.lang;

import com.ralvelor.s32ds.cle.runtime.sdk.registry.SdkReferenceRegistry;

import java.util.List;

import org.osgi.service.component.annotations.Component;

/**
 * The languages that SDKs declare, by language id and by SDK id: an OSGi component that
 * SdkRegistryCoreActivator tracks.
 */
@Component
public class LangSdkRegistryImplementation extends SdkReferenceRegistry<LangSdkDescriptor>
		implements LangSdkRegistry {

	public LangSdkRegistryImplementation() {
		super(LangSdkDescriptor.class);
	}

	@Override
	public List<LangSdkDescriptor> getLangSdkDescriptors() {
		return getAll();
	}

	@Override
	public List<LangSdkDescriptor> getLangSdkDescriptorsByLangId(String langId) {
		// The language id is the source-id key, so this finds every SDK that listed that language.
		return getBySourceId(langId);
	}

	@Override
	public List<LangSdkDescriptor> getLangSdkDescriptorsBySdkId(String sdkId) {
		// Lists the languages the given SDK declared, in the order they were added.
		return getBySdkId(sdkId);
	}

	@Override
	public void addLangSdkDescriptor(LangSdkDescriptor descriptor) {
		add(descriptor);
	}

	@Override
	public void removeLangSdkDescriptor(LangSdkDescriptor descriptor) {
		remove(descriptor);
	}

	@Override
	public void removeLangSdkDescriptorsBySdkId(String sdkId) {
		// Removes them one by one via remove, clearing both indexes for each.
		removeBySdkId(sdkId);
	}
}
