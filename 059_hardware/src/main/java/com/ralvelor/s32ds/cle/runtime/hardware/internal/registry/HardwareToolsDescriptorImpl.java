package com.ralvelor.s32ds.cle.runtime.hardware.internal.registry;

import com.ralvelor.s32ds.cle.runtime.hardware.registry.HardwareToolsDescriptor;
import com.ralvelor.s32ds.ext.rcp.registry.ConfigurationElementDescriptor;

import org.eclipse.core.runtime.IConfigurationElement;

/**
 * Hardware tools descriptor built over one configuration element; the id, name and description
 * keys read the attributes of the same name.
 */
public class HardwareToolsDescriptorImpl extends ConfigurationElementDescriptor implements HardwareToolsDescriptor {

    public HardwareToolsDescriptorImpl(IConfigurationElement configurationElement) {
        super(configurationElement);
    }
}
