package com.ralvelor.s32ds.cle.runtime.symbol.registry;

/**
 * Contributes {@link SymbolDescriptor}s into the {@link SymbolRegistry}.
 */
public interface SymbolContributor {
	
	/**
	 * Contribute the description for the symbol
	 * @param registry SymbolRegistry that stores all available symbols
	 */
	void contribute(SymbolRegistry registry);
}
