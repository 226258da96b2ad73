package com.ralvelor.s32ds.cle.runtime.lang.sdk;

import com.ralvelor.s32ds.ext.rcp.registry.ReferenceDescriptor;

/**
 * Pairs one language id with one sdk id. The registry indexes it under both.
 */
public interface LangSdkDescriptor extends ReferenceDescriptor{        
            
    /**
     * Get the language id
     * 
     * @return The language id
     */
    String getLangId();

    /**
     * Get the sdk id
     * 
     * @return The sdk id
     */
    String getSdkId();
}
