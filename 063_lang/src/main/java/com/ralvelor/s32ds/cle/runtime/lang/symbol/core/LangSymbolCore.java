package com.ralvelor.s32ds.cle.runtime.lang.symbol.core;

/**
 * Defines constants for the Language Symbol Plugin usage.
 */
public class LangSymbolCore {
	
	/**
	 * Used by OSGI to identify the plugin.
	 */
	public static final String BUNDLE_SYMBOLIC_NAME = "com.ralvelor.s32ds.cle.runtime.lang.symbol.core";
	/**
	 * Name of the language id in the configuration element.
	 */
	public static final String LANG_SYMBOL_ID_ATTRIBUTE = "id";
	/**
	 * Name of the symbol id in the configuration element.
	 */
	public static final String LANG_SYMBOL_SYMBOL_ID_ATTRIBUTE = "symbolId";

	/**
	 * Name of a configuration element with contributor description.
	 */
	public static final String CONTRIBUTOR_ELEMENT = "contributor";
	/**
	 * Name of the contributor class in the configuration element.
	 */
	public static final String CONTRIBUTOR_CLASS_ATTRIBUTE = "class";

}
