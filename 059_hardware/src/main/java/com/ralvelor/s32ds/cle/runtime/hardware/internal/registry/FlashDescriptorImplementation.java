package com.ralvelor.s32ds.cle.runtime.hardware.internal.registry;

import com.ralvelor.s32ds.cle.runtime.hardware.registry.FlashDescriptor;
import com.ralvelor.s32ds.ext.rcp.registry.ConfigurationElementDescriptor;

import org.eclipse.core.runtime.IConfigurationElement;

/**
 * Flash descriptor built over one configuration element; the id, name and description
 * keys read the attributes of the same name.
 */
public class FlashDescriptorImplementation extends ConfigurationElementDescriptor implements FlashDescriptor {

    public FlashDescriptorImplementation(IConfigurationElement configurationElement) {
        super(configurationElement);
    }
}
