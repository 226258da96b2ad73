package com.ralvelor.s32ds.cle.runtime.sdk.internal.registry.core.hardware;

import com.ralvelor.s32ds.cle.runtime.sdk.registry.hardware.CoreSdkDescriptor;

import org.w3c.dom.Element;

/**
 * Core SDK descriptor implementation.
 * 
 */
public class CoreSdkDescriptorImplementation extends AbstractHardwareSdkDescriptor implements CoreSdkDescriptor {
    /** The core position in the hardware parameter list generated from the <code>cores</code> attribute */
    private static final int CORE_POSITION = 2;

    /**
     * Constructor.
     * 
     * @param element The 'sdk' element from 'sdksDescription.xml'.
     */
    public CoreSdkDescriptorImplementation(Element element) {
        // Index 2 picks the third field, e.g. "core" from "dev:sub:core"; without a third field
        // the id is "".
        super(element, CORE_POSITION);
    }

    @Override
    public String getCoreId() {
        return getSourceId();
    }

    @Override
    public String getHardwareParameter() {
        return getCoreId();
    }

    @Override
    public String toString() {
        return "Core id=".concat(getCoreId()); //$NON-NLS-1$
    }
}
