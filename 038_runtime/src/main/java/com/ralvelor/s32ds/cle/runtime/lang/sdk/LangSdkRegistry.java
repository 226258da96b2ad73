package com.ralvelor.s32ds.cle.runtime.lang.sdk;

import java.util.List;

/**
 * Descriptors can be looked up in both directions, by language id or by sdk id. Removing by sdk id
 * drops every descriptor for that sdk, whatever its language.
 */
public interface LangSdkRegistry {
		
    /**
     * Return the lang descriptor list associated to the lang id
     * 
     * @param langId The lang id
     * @return The list of associated lang descriptors
     */
    List<LangSdkDescriptor> getLangSdkDescriptorsByLangId(String langId);

    /**
     * Return the lang descriptor list associated to the sdk id
     * 
     * @param sdkId The sdk id
     * @return The list of associated lang descriptors
     */
    List<LangSdkDescriptor> getLangSdkDescriptorsBySdkId(String sdkId);
    
    /**
     * Add a lang descriptor
     * 
     * @param descriptor The lang descriptor to be added
     */
    void addLangSdkDescriptor(LangSdkDescriptor descriptor);
    
    /**
     * Removes a lang descriptor
     * 
     * @param descriptor The lang descriptor to be removed
     */
    void removeLangSdkDescriptor(LangSdkDescriptor descriptor);
    
    /**
     * Removes the lang descriptors for the specified sdk id
     * 
     * @param sdkId The sdk id
     */
    void removeLangSdkDescriptorsBySdkId(String sdkId);    

    /**
     * Get all the lang descriptors
     * 
     * @return The list of descriptor
     */
    List<LangSdkDescriptor> getLangSdkDescriptors();    
}
