package com.ralvelor.s32ds.cle.runtime.hardware.internal.registry;

import com.ralvelor.s32ds.cle.runtime.hardware.registry.BoardDescriptor;
import com.ralvelor.s32ds.ext.rcp.registry.ConfigurationElementDescriptor;

import org.eclipse.core.runtime.IConfigurationElement;

/**
 * Board descriptor built over one configuration element; the id, name and description
 * keys read the attributes of the same name.
 */
public class BoardDescriptorImplementation extends ConfigurationElementDescriptor implements BoardDescriptor {

    public BoardDescriptorImplementation(IConfigurationElement configurationElement) {
        super(configurationElement);
    }
}
