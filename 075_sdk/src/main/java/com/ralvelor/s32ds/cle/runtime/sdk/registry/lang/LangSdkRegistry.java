package com.ralvelor.s32ds.cle.runtime.sdk.registry.lang;

import java.util.List;

/**
 * Registry of the languages declared by SDKs, searchable by lang id or by SDK id.
 */
public interface LangSdkRegistry {

	/**
	 * Gets all the languages of the registry.
	 * @return a new list of the descriptors
	 */
	public List<LangSdkDescriptor> getLangSdkDescriptors();

	/**
	 * Gets the languages with the given langId.
	 * @return the descriptors, or an empty list
	 */
	public List<LangSdkDescriptor> getLangSdkDescriptorsByLangId(String langId);

	/**
	 * Gets the languages declared by the SDK of the given id.
	 * @return the descriptors, or an empty list
	 */
	public List<LangSdkDescriptor> getLangSdkDescriptorsBySdkId(String sdkId);

	/**
	 * Adds a descriptor to the registry.
	 */
	public void addLangSdkDescriptor(LangSdkDescriptor descriptor);

	/**
	 * Removes a descriptor from the registry.
	 */
	public void removeLangSdkDescriptor(LangSdkDescriptor descriptor);

	/**
	 * Removes every descriptor declared by the SDK of the given id.
	 */
	public void removeLangSdkDescriptorsBySdkId(String sdkId);
}
