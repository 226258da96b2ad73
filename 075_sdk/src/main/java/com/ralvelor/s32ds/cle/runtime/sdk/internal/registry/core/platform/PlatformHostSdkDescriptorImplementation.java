/*
 * Wraps an SDK element's host attribute as the platform host for the SDK id given to the
 * constructor. It writes that host back onto a holder element as an attribute rather than as a new
 * child.
 */
package com.ralvelor.s32ds.cle.runtime.sdk.internal.registry.core.platform;

import com.ralvelor.s32ds.cle.runtime.sdk.registry.platform.PlatformHostSdkDescriptor;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Platform host SDK descriptor implementation.
 * 
 */
public class PlatformHostSdkDescriptorImplementation extends AbstractPlatformSdkDescriptor implements PlatformHostSdkDescriptor {

    /**
     * Constructor.
     * 
     * @param element The 'sdk' element from 'sdksDescription.xml'.
     * @param sdkId The identifier of the SDK.
     */
    public PlatformHostSdkDescriptorImplementation(Element element, String sdkId) {
        super(element, sdkId);
        // Maps sourceId to the host attribute, which getPlatformHostId and getPlatformParameter
        // both read.
        addSubstitution("sourceId", "host");
    }

    public String getPlatformHostId() {
        return getSourceId();
    }

    @Override
    public String getPlatformParameter() {
        return getPlatformHostId();
    }

    @Override
    public String toString() {
        return "Platform host: id=".concat(getPlatformHostId()); //$NON-NLS-1$
    }

    @Override
    public Element convertToXml(Document document, Element holderElement) {
        String platformHostId = getPlatformHostId();
        // An empty host id writes nothing, so any host already on the holder stays; otherwise the
        // existing value is replaced.
        if (!platformHostId.isEmpty()) {
            holderElement.setAttribute("host", platformHostId);
        }

        // Returns the holder, since no element is created.
        return holderElement;
    }
}
