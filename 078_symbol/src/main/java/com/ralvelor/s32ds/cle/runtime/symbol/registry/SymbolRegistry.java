package com.ralvelor.s32ds.cle.runtime.symbol.registry;

import java.util.List;

/**
 * Symbol registry stores all available symbols.
 */
public interface SymbolRegistry {

	/**
	 * Returns {@link SymbolDescriptor}'s registered.
	 */
	List<SymbolDescriptor> getSymbolDescriptors();
	
	/**
	 * Returns a symbol descriptor for given ID or null if can't find any.
	 * @param id symbol id
	 */
	SymbolDescriptor getSymbolDescriptor(String id);
	
	/**
	 * Adds a new symbol descriptor to the registry
	 * @param descriptor for a new symbol
	 */
	void addSymbolDescriptor(SymbolDescriptor descriptor);
	
	/**
	 * Removes a symbol descriptor from the registry
	 * @param descriptor for an existing symbol
	 */
	void removeSymbolDescriptor(SymbolDescriptor descriptor);
}
