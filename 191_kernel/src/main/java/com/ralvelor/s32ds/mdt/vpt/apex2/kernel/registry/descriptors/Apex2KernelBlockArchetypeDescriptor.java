/*
 * Pairs a block ID with an archetype ID that are set at construction, and exposes them both under
 * their own names and as the source and target of a link.
 */
package com.ralvelor.s32ds.mdt.vpt.apex2.kernel.registry.descriptors;

import com.ralvelor.s32ds.cle.runtime.component.registry.BlockArchetypeDescriptor;

public class Apex2KernelBlockArchetypeDescriptor implements BlockArchetypeDescriptor {
    
    private String blockId;
    
    private String archetypeId;
    
    public Apex2KernelBlockArchetypeDescriptor(final String blockId, final String archetypeId){
        this.blockId = blockId;
        this.archetypeId = archetypeId;
    }

    /**
     * Source and target read through the getters rather than the fields, so an override of
     * getBlockId or getArchetypeId also changes these results.
     */
    public String getSourceId() {
        return this.getBlockId();
    }

    public String getTargetId() {
        return this.getArchetypeId();
    }

    @Override
    public String getBlockId() {
        return blockId;
    }

    public String getArchetypeId() {
        return archetypeId;
    }
}
