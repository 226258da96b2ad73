/*
 * Gathers the bundle's symbolic name and the element and attribute names a symbol SDK contribution
 * uses.
 */
package com.ralvelor.s32ds.cle.runtime.symbol.sdk.core;

/**
 * Constants of the symbol SDK core bundle.
 */
public class SymbolSdkCore {

	public static final String BUNDLE_SYMBOLIC_NAME = "com.ralvelor.s32ds.cle.runtime.symbol.sdk.core";
	/**
	 * These three values match literals in SymbolSdkDescriptorImplementation; change both
	 * together.
	 */
	public static final String SYMBOL_SDK_ID_ATTRIBUTE = "id";
	public static final String SYMBOL_SDK_SDK_ID_ATTRIBUTE = "sdkId";
	public static final String SYMBOL_SDK_TOOLCHAIN_ID_ATTRIBUTE = "toolChainId";
	public static final String CONTRIBUTOR_ELEMENT = "contributor";
	public static final String CONTRIBUTOR_CLASS_ATTRIBUTE = "class";
	
}
