/*
 * Wraps an SDK element's target attribute as the platform target for the SDK id given to the
 * constructor. It writes that target back onto a holder element as an attribute rather than as a
 * new child.
 */
package com.ralvelor.s32ds.cle.runtime.sdk.internal.registry.core.platform;

import com.ralvelor.s32ds.cle.runtime.sdk.registry.platform.PlatformTargetSdkDescriptor;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Platform target SDK descriptor implementation.
 * 
 */
public class PlatformTargetSdkDescriptorImplementation extends AbstractPlatformSdkDescriptor implements PlatformTargetSdkDescriptor {

    /**
     * Constructor.
     * 
     * @param element The 'sdk' element from 'sdksDescription.xml'.
     * @param sdkId The identifier of the SDK.
     */
    public PlatformTargetSdkDescriptorImplementation(Element element, String sdkId) {
        super(element, sdkId);
        // Maps sourceId to the target attribute, which getPlatformTargetId and
        // getPlatformParameter both read.
        addSubstitution("sourceId", "target");
    }

    public String getPlatformTargetId() {
        return getSourceId();
    }

    @Override
    public String getPlatformParameter() {
        return getPlatformTargetId();
    }

    @Override
    public String toString() {
        return "Platform target: id=".concat(getPlatformTargetId()); //$NON-NLS-1$
    }

    @Override
    public Element convertToXml(Document document, Element holderElement) {
        String platformTargetId = getPlatformTargetId();
        // An empty target id writes nothing, so any target already on the holder stays; otherwise
        // the existing value is replaced.
        if (!platformTargetId.isEmpty()) {
            holderElement.setAttribute("target", platformTargetId);
        }

        // Returns the holder, since no element is created.
        return holderElement;
    }

}
