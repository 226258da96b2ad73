/*
 * Names shared by the extension declarations and the code that reads them: the bundle and
 * extension point, the element names, and the attributes read from those elements.
 */
package com.ralvelor.s32ds.cle.runtime.symbol.registry.core;

public class SymbolRegistryCore {

    /**
     * Namespace that the activator passes to Extensions when it looks up the extension point.
     */
    public static final String BUNDLE_SYMBOLIC_NAME = "com.ralvelor.s32ds.cle.runtime.symbol.registry.core";

    public static final String SYMBOLS_EXTENSION_POINT = "symbols";

    public static final String SYMBOL_ELEMENT = "symbol";

    public static final String SYMBOL_ID_ATTRIBUTE = "id";

    public static final String SYMBOL_NAME_ATTRIBUTE = "name";

    public static final String SYMBOL_DESCRIPTION_ATTRIBUTE = "description";

    public static final String CONTRIBUTOR_ELEMENT = "contributor";

    public static final String CONTRIBUTOR_CLASS_ATTRIBUTE = "class";

}
