/*
 * Wraps a configuration element as an archetype descriptor and adds no methods of its own. Its
 * constructor only names which element attributes back the inherited id, name and description.
 */
package com.ralvelor.s32ds.cle.runtime.component.internal.registry;

import com.ralvelor.s32ds.cle.runtime.component.registry.ArchetypeDescriptor;
import com.ralvelor.s32ds.ext.rcp.registry.ConfigurationElementDescriptor;

import org.eclipse.core.runtime.IConfigurationElement;

public class ArchetypeDescriptorImplementation extends ConfigurationElementDescriptor implements ArchetypeDescriptor {

    /**
     * Name of the archetype ID.
     */
    public static final String ARCHETYPE_ID_ATTRIBUTE          = "id";

    /**
     * Name of the archetype name attribute.
     */
    public static final String ARCHETYPE_NAME_ATTRIBUTE        = "name";

    /**
     * Name of the archetype description attribute.
     */
    public static final String ARCHETYPE_DESCRIPTION_ATTRIBUTE = "description";

    public ArchetypeDescriptorImplementation(IConfigurationElement configurationElement) {
        super(configurationElement);

        // Each generic key is paired with this class's attribute constant. The constants hold the
        // same strings as the keys, so the element's own id, name and description attributes are
        // used unchanged.
        addSubstitution("id", ARCHETYPE_ID_ATTRIBUTE);
        addSubstitution("name", ARCHETYPE_NAME_ATTRIBUTE);
        addSubstitution("description", ARCHETYPE_DESCRIPTION_ATTRIBUTE);
    }
}
