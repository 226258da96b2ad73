package com.ralvelor.s32ds.cle.runtime.sdk.registry.core.lang;

/**
 * Class defining the attribute keys specific for lang SDK descriptors serialized as XML elements.
 */
public class LangSdkCore {

    /**
     * The attribute for Lang descriptor parameter
     */
    public static final String LANG_SDK_LANGS_ATTRIBUTE = "langs"; //$NON-NLS-1$

    /**
     * The private constructor prevents instantiation, since the class only holds constants.
     */
    private LangSdkCore() {
    }
}
