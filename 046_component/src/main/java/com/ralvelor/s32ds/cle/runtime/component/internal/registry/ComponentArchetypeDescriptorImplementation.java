/*
 * Describes a link from a component to an archetype, read from a configuration element. The
 * constructor maps the inherited generic source and target ids onto the componentId and
 * archetypeId attributes. The two getters return those values under their specific names.
 */
package com.ralvelor.s32ds.cle.runtime.component.internal.registry;

import com.ralvelor.s32ds.cle.runtime.component.registry.ComponentArchetypeDescriptor;
import com.ralvelor.s32ds.ext.rcp.registry.ConfigurationElementDescriptor;

import org.eclipse.core.runtime.IConfigurationElement;

public class ComponentArchetypeDescriptorImplementation extends ConfigurationElementDescriptor implements ComponentArchetypeDescriptor {

    /**
     * Name of the component ID.
     */
    public static final String COMPONENT_ARCHETYPE_COMPONENT_ID_ATTRIBUTE = "componentId";

    /**
     * Name of the archetype ID.
     */
    public static final String COMPONENT_ARCHETYPE_ARCHETYPE_ID_ATTRIBUTE = "archetypeId";

    public ComponentArchetypeDescriptorImplementation(IConfigurationElement configurationElement) {
        super(configurationElement);

        // The component is the source and the archetype the target. The component registry files
        // these links under their component id in one map and their archetype id in another, so
        // this pairing fixes which lookup finds what.
        addSubstitution("sourceId", COMPONENT_ARCHETYPE_COMPONENT_ID_ATTRIBUTE);
        addSubstitution("targetId", COMPONENT_ARCHETYPE_ARCHETYPE_ID_ATTRIBUTE);
    }

    /**
     * @see com.ralvelor.s32ds.cle.runtime.component.registry.ComponentArchetypeDescriptor#getComponentId()
     */
    @Override
    public String getComponentId() {
        // Delegates to the inherited source id, tied above to the componentId attribute.
        return super.getSourceId();
    }

    /**
     * @see com.ralvelor.s32ds.cle.runtime.component.registry.ComponentArchetypeDescriptor#getArchetypeId()
     */
    @Override
    public String getArchetypeId() {
        // Delegates to the inherited target id, tied above to the archetypeId attribute.
        return super.getTargetId();
    }
}
