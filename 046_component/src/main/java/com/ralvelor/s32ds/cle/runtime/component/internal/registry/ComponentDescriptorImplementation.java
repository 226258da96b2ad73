/*
 * Wraps a configuration element as a component descriptor and adds no methods. Its constructor
 * only names which element attributes back the inherited id, name and description.
 */
package com.ralvelor.s32ds.cle.runtime.component.internal.registry;

import com.ralvelor.s32ds.cle.runtime.component.registry.ComponentDescriptor;
import com.ralvelor.s32ds.ext.rcp.registry.ConfigurationElementDescriptor;

import org.eclipse.core.runtime.IConfigurationElement;

public class ComponentDescriptorImplementation extends ConfigurationElementDescriptor implements ComponentDescriptor {

    /**
     * Name of the component ID.
     */
    public static final String COMPONENT_ID_ATTRIBUTE          = "id";

    /**
     * Name of the component name attribute.
     */
    public static final String COMPONENT_NAME_ATTRIBUTE        = "name";

    /**
     * Name of the component description attribute.
     */
    public static final String COMPONENT_DESCRIPTION_ATTRIBUTE = "description";

    public ComponentDescriptorImplementation(IConfigurationElement configurationElement) {
        super(configurationElement);

        // Each generic key is paired with an attribute constant holding the same string, so the
        // element's own id, name and description attributes are read as they are.
        addSubstitution("id", COMPONENT_ID_ATTRIBUTE);
        addSubstitution("name", COMPONENT_NAME_ATTRIBUTE);
        addSubstitution("description", COMPONENT_DESCRIPTION_ATTRIBUTE);
    }
}
