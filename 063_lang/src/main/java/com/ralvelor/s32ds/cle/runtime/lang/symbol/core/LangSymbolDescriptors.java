package com.ralvelor.s32ds.cle.runtime.lang.symbol.core;

import com.ralvelor.s32ds.cle.runtime.lang.internal.symbol.core.LangSymbolCoreActivator;
import com.ralvelor.s32ds.cle.runtime.lang.symbol.LangSymbolDescriptor;
import com.ralvelor.s32ds.cle.runtime.lang.symbol.LangSymbolRegistry;

import java.util.List;

/**
 * A utility class implementing the descriptor API of the language symbol descriptors.
 */
public class LangSymbolDescriptors {
	
	/**
	 * Returns the globally used LangSymbolRegistry service.
	 *
	 * @return The LangSymbolRegistry service.
	 */
	public static LangSymbolRegistry getLangSymbolRegistry() {
		// This is resolved on every call. It throws NullPointerException while the bundle is not
		// started, and returns null if no registry was found at start.
		return LangSymbolCoreActivator.getInstance().getLangSymbolRegistry();
	}
	
	/**
	 * Returns the list of language symbol descriptors registered at the LangSymbolRegistry service.
	 *
	 * @return The list of the language symbol descriptors registered at the LangSymbolRegistry service.
	 */
	public static List<LangSymbolDescriptor> getLangSymbolDescriptors() {
		// Every method here delegates to getLangSymbolRegistry without a null check. A missing
		// activator or registry therefore surfaces as NullPointerException.
		return getLangSymbolRegistry().getLangSymbolDescriptors();
	}

	/**
	 * Returns a list of language symbol descriptors with a particular language ID.
	 * 
	 * @param langId The language ID.
	 * 
	 * @return The list of the language symbol descriptors whose language ID equals to the given languageId.
	 */
	public static List<LangSymbolDescriptor> getLangSymbolDescriptorsByLangId(String langId) {
		return getLangSymbolRegistry().getLangSymbolDescriptorsByLangId(langId);
	}
	
	/**
	 * Returns a list of language symbol descriptors with a particular symbol ID.
	 * 
	 * @param symbolId The symbol ID.
	 * 
	 * @return The list of the language symbol descriptors whose symbol ID equals to the given symbolId.
	 */
	public static List<LangSymbolDescriptor> getLangSymbolDescriptorsBySymbolId(String symbolId) {
		return getLangSymbolRegistry().getLangSymbolDescriptorsBySymbolId(symbolId);
	}

	/**
	 * Stores the given language symbol descriptor at the LangSymbolRegistry service.
	 * 
	 * @param langSymbolDescriptor The language symbol descriptor to be added.
	 * 
	 */
	public static void addLangSymbolDescriptor(LangSymbolDescriptor langSymbolDescriptor) {
		getLangSymbolRegistry().addLangSymbolDescriptor(langSymbolDescriptor);
	}
	
	/**
	 * Removes the given language symbol descriptor from the LangSymbolRegistry service.
	 * 
	 * @param langSymbolDescriptor Language symbol descriptor to be removed.
	 * 
	 */
	public static void removeLangSymbolDescriptor(LangSymbolDescriptor langSymbolDescriptor) {
		getLangSymbolRegistry().removeLangSymbolDescriptor(langSymbolDescriptor);
	}
	
	/**
	 * Removes all the language symbol descriptors with the same symbolId.
	 * 
	 * @param symbolId the symbol ID to identify which language symbol descriptors should be removed
	 * 
	 */
	public static void removeLangSymbolDescriptors(String symbolId) {
		// Only the symbol ID is matched, so descriptors of every language that share this symbol
		// ID are removed together.
		getLangSymbolRegistry().removeLangSymbolDescriptorsBySymbolId(symbolId);
	}
}
