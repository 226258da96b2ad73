package com.ralvelor.s32ds.cle.runtime.hardware.internal.registry;

import com.ralvelor.s32ds.cle.runtime.hardware.registry.DeviceDescriptor;
import com.ralvelor.s32ds.ext.rcp.registry.ConfigurationElementDescriptor;

import org.eclipse.core.runtime.IConfigurationElement;

/**
 * Device descriptor built over one configuration element; the id, name and description
 * keys read the attributes of the same name.
 */
public class DeviceDescriptorImplementation extends ConfigurationElementDescriptor implements DeviceDescriptor {

    /**
     * Name of the device revision attribute.
     */
    public static final String DEVICE_REVISION_ATTRIBUTE = "revision";

    public DeviceDescriptorImplementation(IConfigurationElement configurationElement) {
        super(configurationElement);
    }

    /**
     * @see DeviceDescriptor#getRevision()
     */
    @Override
    public String getRevision() {
        return getAttribute(DEVICE_REVISION_ATTRIBUTE);
    }
}
