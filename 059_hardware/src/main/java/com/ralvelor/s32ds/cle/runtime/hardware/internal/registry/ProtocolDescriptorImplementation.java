package com.ralvelor.s32ds.cle.runtime.hardware.internal.registry;

import com.ralvelor.s32ds.cle.runtime.hardware.registry.ProtocolDescriptor;
import com.ralvelor.s32ds.ext.rcp.registry.ConfigurationElementDescriptor;

import org.eclipse.core.runtime.IConfigurationElement;

/**
 * Protocol descriptor built over one configuration element; the id, name and description
 * keys read the attributes of the same name.
 */
public class ProtocolDescriptorImplementation extends ConfigurationElementDescriptor implements ProtocolDescriptor {

    public ProtocolDescriptorImplementation(IConfigurationElement configurationElement) {
        super(configurationElement);
    }
}
