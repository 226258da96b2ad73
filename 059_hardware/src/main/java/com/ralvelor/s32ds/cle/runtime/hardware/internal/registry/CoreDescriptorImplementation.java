package com.ralvelor.s32ds.cle.runtime.hardware.internal.registry;

import com.ralvelor.s32ds.cle.runtime.hardware.registry.CoreDescriptor;
import com.ralvelor.s32ds.ext.rcp.registry.ConfigurationElementDescriptor;

import org.eclipse.core.runtime.IConfigurationElement;

/**
 * Core descriptor built over one configuration element; the id, name and description
 * keys read the attributes of the same name.
 */
public class CoreDescriptorImplementation extends ConfigurationElementDescriptor implements CoreDescriptor {

    public CoreDescriptorImplementation(IConfigurationElement configurationElement) {
        super(configurationElement);
    }
}
