package com.ralvelor.s32ds.cle.runtime.hardware.internal.registry;

import com.ralvelor.s32ds.cle.runtime.hardware.registry.SimulatorDescriptor;
import com.ralvelor.s32ds.ext.rcp.registry.ConfigurationElementDescriptor;

import org.eclipse.core.runtime.IConfigurationElement;

/**
 * Simulator descriptor built over one configuration element; the id, name and description
 * keys read the attributes of the same name.
 */
public class SimulatorDescriptorImpl extends ConfigurationElementDescriptor implements SimulatorDescriptor {

    public SimulatorDescriptorImpl(IConfigurationElement configurationElement) {
        super(configurationElement);
    }
}
