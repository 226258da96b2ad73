package com.ralvelor.s32ds.cle.runtime.sdk.registry.core.symbol;

/**
 * Keeps all constants related to symbol SDK.
 */
public class SymbolSdkCore {

    /**
     * The symbol bundle identifier.
     */
	public static final String BUNDLE_SYMBOLIC_NAME = "com.ralvelor.s32ds.cle.runtime.symbol.sdk.core"; //$NON-NLS-1$
	
    /**
     * The symbol SDK symbols element.
     */
	public static final String SYMBOL_SDK_SYMBOLS_ELEMENT = "symbols";
	
    /**
     * The symbol SDK symbol element.
     */
	public static final String SYMBOL_SDK_SYMBOL_ELEMENT = "symbol";

	/**
	 * The symbol SDK name attribute.
     */
	public static final String SYMBOL_SDK_NAME_ATTRIBUTE = "name";
	
	/**
	* The symbol SDK type attribute.
     */
	public static final String SYMBOL_SDK_TYPE_ATTRIBUTE = "type";	
	
	/**
	* The symbol SDK langId attribute.
     */
	public static final String SYMBOL_SDK_LANG_ID_ATTRIBUTE = "langId";
	
	/**
	* The symbol SDK configurations element.
     */
	public static final String SYMBOL_SDK_CONFIGURATIONS = "configurations";
	
	/**
	* The symbol SDK conditionRef attribute.
     */
	public static final String SYMBOL_SDK_CONDITION_REF = "conditionRef";	
	
	/**
	* The symbol SDK contributor element.
     */
	public static final String CONTRIBUTOR_ELEMENT = "contributor";
	
	/**
	* The symbol SDK contributor class.
     */
	public static final String CONTRIBUTOR_CLASS_ATTRIBUTE = "class";
	
    
	/**
     * Symbol SDK Core constructor.
     */
    private SymbolSdkCore() {
        // Block creation of instances of class
    }
}
