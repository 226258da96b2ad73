package com.ralvelor.s32ds.cle.runtime.hardware.internal.registry;

import com.ralvelor.s32ds.cle.runtime.hardware.registry.ClusterDescriptor;
import com.ralvelor.s32ds.ext.rcp.registry.ConfigurationElementDescriptor;

import org.eclipse.core.runtime.IConfigurationElement;

/**
 * Cluster descriptor built over one configuration element; the id, name and description
 * keys read the attributes of the same name.
 */
public class ClusterDescriptorImplementation extends ConfigurationElementDescriptor implements ClusterDescriptor {

    public ClusterDescriptorImplementation(IConfigurationElement configurationElement) {
        super(configurationElement);
    }
}
