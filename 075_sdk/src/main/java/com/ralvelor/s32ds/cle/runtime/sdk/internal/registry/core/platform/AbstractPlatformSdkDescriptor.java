package com.ralvelor.s32ds.cle.runtime.sdk.internal.registry.core.platform;

import com.ralvelor.s32ds.cle.runtime.sdk.registry.SdkReferenceDescriptor;
import com.ralvelor.s32ds.ext.rcp.registry.ElementDescriptor;

import org.w3c.dom.Element;

/**
 * Helper class for platform-specific SDK descriptors.
 * 
 */
public class AbstractPlatformSdkDescriptor extends ElementDescriptor implements SdkReferenceDescriptor {

    private String sdkId;

    /**
     * Constructor.
     * 
     * @param element The 'sdk' element from 'sdksDescription.xml'.
     * @param sdkId The identifier of the SDK.
     */
    protected AbstractPlatformSdkDescriptor(Element element, String sdkId) {
        super(element);
        // The SDK id is taken from the caller, not from the element, so getTargetId returns it
        // regardless of any attribute.
        this.sdkId = sdkId;
    }

    public String getSdkId() {
        return getTargetId();
    }

    /**
     * 
     * @return The identifier of the SDK.
     */
    @Override
    public String getTargetId() {
        return sdkId;
    }
}
