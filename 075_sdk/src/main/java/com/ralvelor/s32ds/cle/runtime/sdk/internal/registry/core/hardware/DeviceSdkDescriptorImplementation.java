package com.ralvelor.s32ds.cle.runtime.sdk.internal.registry.core.hardware;

import com.ralvelor.s32ds.cle.runtime.sdk.registry.hardware.DeviceSdkDescriptor;

import org.w3c.dom.Element;

/**
 * Device SDK descriptor implementation.
 * 
 */
public class DeviceSdkDescriptorImplementation extends AbstractHardwareSdkDescriptor implements DeviceSdkDescriptor {
    /** The device position in the hardware parameter list generated from the <code>cores</code> attribute */
    private static final int DEVICE_POSITION = 0;

    /**
     * Constructor.
     * 
     * @param element The 'sdk' element from 'sdksDescription.xml'.
     */
    public DeviceSdkDescriptorImplementation(Element element) {
        // Index 0 picks the first field, e.g. "dev" from "dev:sub:core".
        super(element, DEVICE_POSITION);
    }

    @Override
    public String getDeviceId() {
        return getSourceId();
    }

    @Override
    public String getHardwareParameter() {
        return getDeviceId();
    }

    @Override
    public String toString() {
        return "Device id=".concat(getDeviceId()); //$NON-NLS-1$
    }

    @Override
    public String getDeviceRevisionId() {
        // The revision comes from its own attribute, not from the 'cores' list.
        return getAttribute("deviceRevisionId");
    }
}
