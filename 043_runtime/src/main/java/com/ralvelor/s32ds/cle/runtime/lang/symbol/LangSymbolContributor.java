package com.ralvelor.s32ds.cle.runtime.lang.symbol;

/**
 * Abstraction for actors that contribute language symbol descriptors
 */
public interface LangSymbolContributor {

	/**
	 * Action for adding/removing entries to/from the registry
	 * 
	 * @param registry The registry used to record the contributions
	 */
	void contribute(LangSymbolRegistry registry);
	
}
