/*
 * Describes a link from a block to an archetype, read from a configuration element. The
 * constructor maps the inherited generic source and target ids onto the blockId and archetypeId
 * attributes. The getters return them under their specific names.
 */
package com.ralvelor.s32ds.cle.runtime.component.internal.registry;

import com.ralvelor.s32ds.cle.runtime.component.registry.BlockArchetypeDescriptor;
import com.ralvelor.s32ds.ext.rcp.registry.ConfigurationElementDescriptor;

import org.eclipse.core.runtime.IConfigurationElement;

public class BlockArchetypeDescriptorImplementation extends ConfigurationElementDescriptor implements BlockArchetypeDescriptor {

    /**
     * Name of the block ID.
     */
    public static final String BLOCK_ARCHETYPE_BLOCK_ID_ATTRIBUTE     = "blockId";

    /**
     * Name of the archetype ID.
     */
    public static final String BLOCK_ARCHETYPE_ARCHETYPE_ID_ATTRIBUTE = "archetypeId";

    public BlockArchetypeDescriptorImplementation(IConfigurationElement configurationElement) {
        super(configurationElement);

        // The block is the source and the archetype the target. The block registry indexes links
        // by source and by target, so this pairing decides which of its maps each id lands in.
        addSubstitution("sourceId", BLOCK_ARCHETYPE_BLOCK_ID_ATTRIBUTE);
        addSubstitution("targetId", BLOCK_ARCHETYPE_ARCHETYPE_ID_ATTRIBUTE);
    }

    /**
     * @see com.ralvelor.s32ds.cle.runtime.component.registry.BlockArchetypeDescriptor#getBlockId()
     */
    @Override
    public String getBlockId() {
        // Delegates to the inherited source id, which the constructor tied to the blockId
        // attribute.
        return super.getSourceId();
    }

    /**
     * @see com.ralvelor.s32ds.cle.runtime.component.registry.BlockArchetypeDescriptor#getArchetypeId()
     */
    @Override
    public String getArchetypeId() {
        // Delegates to the inherited target id, tied to the archetypeId attribute.
        return super.getTargetId();
    }
}
