package com.ralvelor.s32ds.cle.runtime.hardware.internal.registry;

import com.ralvelor.s32ds.cle.runtime.hardware.registry.HardwareCompatibilityDescriptor;
import com.ralvelor.s32ds.ext.rcp.registry.ConfigurationElementDescriptor;

import org.eclipse.core.runtime.IConfigurationElement;

/**
 * One compatibleHardware element: the source hardware and the hardware compatible with it, for the
 * component named by the parent components element.
 */
public class HardwareCompatibilityDescriptorImpl extends ConfigurationElementDescriptor implements HardwareCompatibilityDescriptor {

    /**
     * Name of the source hardware attribute.
     */
    public static final String HARDWARE_SOURCE_ATTRIBUTE = "source";

    /**
     * Name of the compatible hardware attribute.
     */
    public static final String HARDWARE_TARGET_ATTRIBUTE = "target";

    private final String component;

    public HardwareCompatibilityDescriptorImpl(IConfigurationElement configurationElement, String component) {
        super(configurationElement);
        this.component = component;
    }

    /**
     * @return the component attribute of the parent element, null when it declares none
     */
    @Override
    public String getComponent() {
        return component;
    }

    @Override
    public String getHardwareSource() {
        return getAttribute(HARDWARE_SOURCE_ATTRIBUTE);
    }

    @Override
    public String getHardwareTarget() {
        return getAttribute(HARDWARE_TARGET_ATTRIBUTE);
    }
}
