package com.ralvelor.s32ds.cle.runtime.lang.symbol;

import java.util.List;

/**
 * Registry for language symbol descriptors
 */
public interface LangSymbolRegistry {
	
	/**
	 * Retrieves a {@link List} of language symbol descriptors for the
	 * language ID specified in input
	 * 
	 * @param coreId A non-null {@link String} value representing a language ID
	 * 
	 * @return a non-null (possibly empty) {@link List} of language symbol
	 *         descriptors
	 */
	List<LangSymbolDescriptor> getLangSymbolDescriptorsByLangId(String coreId);

	/**
	 * Retrieves a {@link List} of language symbol descriptors for the target
	 * symbol ID specified in input
	 * 
	 * @param symbolId A non-null {@link String} value representing a symbol ID
	 * 
	 * @return a non-null (possibly empty) {@link List} of language symbol
	 *         descriptors
	 */
	List<LangSymbolDescriptor> getLangSymbolDescriptorsBySymbolId(String symbolId);

	/**
	 * Adds a new language symbol descriptor to the registry
	 * 
	 * @param descriptor A non-null reference to a language symbol descriptor
	 */
	void addLangSymbolDescriptor(LangSymbolDescriptor descriptor);
	
	/**
	 * Removes a given language symbol descriptor from the registry
	 * 
	 * @param descriptor A non-null reference to a language symbol descriptor
	 */
	void removeLangSymbolDescriptor(LangSymbolDescriptor descriptor);
	
	/**
	 * Removes all language symbol descriptors matching a target
	 * symbol ID
	 * 
	 * @param symbolId A non-null {@link String} value representing a symbol ID
	 */
	void removeLangSymbolDescriptorsBySymbolId(String symbolId);
	
	/**
	 * Retrieves a {@link List} of all language symbol descriptors in the registry
	 * 
	 * @return a non-null (possibly empty) {@link List} of language symbol
	 *         descriptors
	 */
	public List<LangSymbolDescriptor> getLangSymbolDescriptors();
	
}
