/*
 * Describes a link from a component to a block, read from a configuration element. The constructor
 * maps the inherited generic source and target ids onto the componentId and blockId attributes.
 * The getters return them by their specific names.
 */
package com.ralvelor.s32ds.cle.runtime.component.internal.registry;

import com.ralvelor.s32ds.cle.runtime.component.registry.ComponentBlockDescriptor;
import com.ralvelor.s32ds.ext.rcp.registry.ConfigurationElementDescriptor;

import org.eclipse.core.runtime.IConfigurationElement;

public class ComponentBlockDescriptorImplementation extends ConfigurationElementDescriptor implements ComponentBlockDescriptor {

    /**
     * Name of the component ID.
     */
    public static final String COMPONENT_BLOCK_COMPONENT_ID_ATTRIBUTE = "componentId";

    /**
     * Name of the block ID.
     */
    public static final String COMPONENT_BLOCK_BLOCK_ID_ATTRIBUTE     = "blockId";

    public ComponentBlockDescriptorImplementation(IConfigurationElement configurationElement) {
        super(configurationElement);

        // The component is the source and the block the target. The component registry keeps one
        // map keyed by each end, so this order decides which map each id keys.
        addSubstitution("sourceId", COMPONENT_BLOCK_COMPONENT_ID_ATTRIBUTE);
        addSubstitution("targetId", COMPONENT_BLOCK_BLOCK_ID_ATTRIBUTE);
    }

    /**
     * @see com.ralvelor.s32ds.cle.runtime.component.registry.ComponentBlockDescriptor#getComponentId()
     */
    @Override
    public String getComponentId() {
        // Returns the inherited source id, bound to componentId above.
        return super.getSourceId();
    }

    /**
     * @see com.ralvelor.s32ds.cle.runtime.component.registry.ComponentBlockDescriptor#getBlockId()
     */
    @Override
    public String getBlockId() {
        // Returns the inherited target id, bound to blockId above.
        return super.getTargetId();
    }
}
