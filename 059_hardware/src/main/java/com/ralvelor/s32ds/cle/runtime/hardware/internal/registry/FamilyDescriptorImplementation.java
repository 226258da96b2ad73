package com.ralvelor.s32ds.cle.runtime.hardware.internal.registry;

import com.ralvelor.s32ds.cle.runtime.hardware.registry.FamilyDescriptor;
import com.ralvelor.s32ds.ext.rcp.registry.ConfigurationElementDescriptor;

import org.eclipse.core.runtime.IConfigurationElement;

/**
 * Family descriptor built over one configuration element; the id, name and description
 * keys read the attributes of the same name.
 */
public class FamilyDescriptorImplementation extends ConfigurationElementDescriptor implements FamilyDescriptor {

    public FamilyDescriptorImplementation(IConfigurationElement configurationElement) {
        super(configurationElement);
    }
}
