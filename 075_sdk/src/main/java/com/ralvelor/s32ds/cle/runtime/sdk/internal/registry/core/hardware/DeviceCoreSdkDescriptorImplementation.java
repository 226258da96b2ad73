package com.ralvelor.s32ds.cle.runtime.sdk.internal.registry.core.hardware;

import com.ralvelor.s32ds.cle.runtime.sdk.registry.hardware.DeviceCoreSdkDescriptor;

import org.w3c.dom.Element;

/**
 * Device core SDK implementation.
 * 
 */
public class DeviceCoreSdkDescriptorImplementation extends AbstractHardwareSdkDescriptor implements DeviceCoreSdkDescriptor {
    /** The device core position in the hardware parameter list generated from the <code>cores</code> attribute */
    private static final int DEVICE_CORE_POSITION = 1;

    /**
     * Constructor.
     * 
     * @param element The 'sdk' element from 'sdksDescription.xml'.
     */
    public DeviceCoreSdkDescriptorImplementation(Element element) {
        // Index 1 picks the second field, e.g. "sub" from "dev:sub:core"; with only "dev" the id
        // is "".
        super(element, DEVICE_CORE_POSITION);
    }

    @Override
    public String getDeviceCoreId() {
        return getSourceId();
    }

    @Override
    public String getHardwareParameter() {
        return getDeviceCoreId();
    }

    @Override
    public String toString() {
        return "Device core id=".concat(getDeviceCoreId()); //$NON-NLS-1$
    }
}
