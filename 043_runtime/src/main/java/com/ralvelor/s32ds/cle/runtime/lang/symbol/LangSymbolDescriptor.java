package com.ralvelor.s32ds.cle.runtime.lang.symbol;

import com.ralvelor.s32ds.ext.rcp.registry.ReferenceDescriptor;

/**
 * Abstraction for the reference between a language and a symbol
 */
public interface LangSymbolDescriptor extends ReferenceDescriptor {
	
	/**
	 * Retrieves the language ID
	 * 
	 * @return a non-null {@link String} value representing the language ID
	 */
	String getLangId();

	/**
	 * Retrieves the symbol ID
	 * 
	 * @return a non-null {@link String} value representing the symbol ID
	 */
	String getSymbolId();

}
