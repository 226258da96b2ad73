/*
 * Holds block descriptors by id plus block-to-archetype links, and publishes them as an OSGi
 * Declarative Services component. Each link is filed in two maps, one keyed by its block id and
 * one keyed by its archetype id, so either end can be queried directly. All maintenance goes
 * through inherited BaseRegistry helpers given the relevant maps and descriptor type, while the
 * plain block lookups read the map directly. Blocks and links are stored independently, because
 * the link helpers never see the block map.
 */
package com.ralvelor.s32ds.cle.runtime.component.internal.registry;

import com.ralvelor.s32ds.cle.runtime.component.registry.BlockArchetypeDescriptor;
import com.ralvelor.s32ds.cle.runtime.component.registry.BlockDescriptor;
import com.ralvelor.s32ds.cle.runtime.component.registry.BlockRegistry;
import com.ralvelor.s32ds.ext.rcp.registry.BaseRegistry;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.osgi.service.component.annotations.Component;

@Component
public class BlockRegistryImplementation extends BaseRegistry implements BlockRegistry {

    /**
     * Contains the block descriptors from the registry.
     */
    private final Map<String, BlockDescriptor>                   blockDescriptors               = new HashMap<>();

    /**
     * Contains the block to block archetype descriptor relations: block -> block archetype descriptor.
     */
    private final Map<String, Collection<BlockArchetypeDescriptor>> block2blockArchetypeDescriptors    = new HashMap<>();

    /**
     * Contains the archetype to block archetype descriptor relations: archetype -> block archetype descriptor.
     */
    private final Map<String, Collection<BlockArchetypeDescriptor>> archetype2blockArchetypeDescriptors = new HashMap<>();

    /**
     * @see com.ralvelor.s32ds.cle.runtime.component.registry.BlockRegistry#getBlockDescriptors()
     */
    @Override
    public List<BlockDescriptor> getBlockDescriptors() {
        // Returns a fresh copy of the values, so changes to the list do not reach the registry.
        // The order is HashMap iteration order.
        return new ArrayList<>(this.blockDescriptors.values());
    }

    /**
     * @see com.ralvelor.s32ds.cle.runtime.component.registry.BlockRegistry#getBlockDescriptor(java.lang.String)
     */
    @Override
    public BlockDescriptor getBlockDescriptor(String blockId) {
        // Direct lookup: an id with no entry gives null.
        return this.blockDescriptors.get(blockId);
    }

    /**
     * @see com.ralvelor.s32ds.cle.runtime.component.registry.BlockRegistry#addBlockDescriptor(com.ralvelor.s32ds.cle.runtime.component.registry.BlockDescriptor)
     */
    @Override
    public void addBlockDescriptor(BlockDescriptor blockDescriptor) {
        // Only the block map is involved, so adding a block creates no archetype links.
        addEntityDescriptor(blockDescriptor, this.blockDescriptors, BlockDescriptor.class);
    }

    /**
     * @see com.ralvelor.s32ds.cle.runtime.component.registry.BlockRegistry#removeBlockDescriptor(com.ralvelor.s32ds.cle.runtime.component.registry.BlockDescriptor)
     */
    @Override
    public void removeBlockDescriptor(BlockDescriptor blockDescriptor) {
        // Same helper, map and type as the add. Links naming the removed block are not touched
        // here.
        removeEntityDescriptor(blockDescriptor, this.blockDescriptors, BlockDescriptor.class);
    }

    /**
     * @see com.ralvelor.s32ds.cle.runtime.component.registry.BlockRegistry#getBlockArchetypeDescriptorsByBlockId(java.lang.String)
     */
    @Override
    public List<BlockArchetypeDescriptor> getBlockArchetypeDescriptorsByBlockId(String blockId) {
        // Uses the source-keyed index, since a block archetype link takes its block id as source.
        return getReferenceDescriptorsBySourceId(blockId, this.block2blockArchetypeDescriptors, BlockArchetypeDescriptor.class);
    }

    /**
     * @see com.ralvelor.s32ds.cle.runtime.component.registry.BlockRegistry#getBlockArchetypeDescriptorsByArchetypeId(java.lang.String)
     */
    @Override
    public List<BlockArchetypeDescriptor> getBlockArchetypeDescriptorsByArchetypeId(String archetypeId) {
        // Uses the target-keyed index, where links are grouped by archetype id.
        return getReferenceDescriptorsByTargetId(archetypeId, this.archetype2blockArchetypeDescriptors, BlockArchetypeDescriptor.class);
    }

    /**
     * @see com.ralvelor.s32ds.cle.runtime.component.registry.BlockRegistry#addBlockArchetypeDescriptor(com.ralvelor.s32ds.cle.runtime.component.registry.BlockArchetypeDescriptor)
     */
    @Override
    public void addBlockArchetypeDescriptor(BlockArchetypeDescriptor blockArchetypeDescriptor) {
        // The block-keyed map comes first and the archetype-keyed map second, matching the two
        // queries above. Reversing them would file links under the wrong keys.
        addReferenceDescriptor(blockArchetypeDescriptor, this.block2blockArchetypeDescriptors, this.archetype2blockArchetypeDescriptors, BlockArchetypeDescriptor.class);
    }

    /**
     * @see com.ralvelor.s32ds.cle.runtime.component.registry.BlockRegistry#removeBlockArchetypeDescriptor(com.ralvelor.s32ds.cle.runtime.component.registry.BlockArchetypeDescriptor)
     */
    @Override
    public void removeBlockArchetypeDescriptor(BlockArchetypeDescriptor blockArchetypeDescriptor) {
        // Must pass the same maps in the same order as the add, or the two indexes would stop
        // agreeing.
        removeReferenceDescriptor(blockArchetypeDescriptor, this.block2blockArchetypeDescriptors, this.archetype2blockArchetypeDescriptors, BlockArchetypeDescriptor.class);
    }
}
