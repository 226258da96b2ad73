/*
 * Mirrors kernel infos into the shared block registry. putToBlockRegistry adds a block descriptor
 * and a linking archetype descriptor, both keyed by the kernel's URI-based id.
 * removeBlocksByArchetype drops both kinds of descriptor for one archetype. Both methods lock the
 * same registry object, so an add and a removal never interleave. The saving job calls removal
 * first, then adds each kernel.
 */
package com.ralvelor.s32ds.mdt.vpt.apex2.kernel.internal.registry.component;

import com.ralvelor.s32ds.cle.runtime.component.registry.BlockArchetypeDescriptor;
import com.ralvelor.s32ds.cle.runtime.component.registry.BlockDescriptor;
import com.ralvelor.s32ds.cle.runtime.component.registry.BlockRegistry;
import com.ralvelor.s32ds.cle.runtime.component.registry.core.ComponentRegistryCore;
import com.ralvelor.s32ds.gte.apukernel.ApuKernelInfo;
import com.ralvelor.s32ds.mdt.vpt.apex2.kernel.registry.Apex2KernelBlockUtil;
import com.ralvelor.s32ds.mdt.vpt.apex2.kernel.registry.descriptors.Apex2KernelBlockArchetypeDescriptor;
import com.ralvelor.s32ds.mdt.vpt.apex2.kernel.registry.descriptors.Apex2KernelBlockDescriptor;

import java.util.List;

public class Apex2KernelBlockRegistry {

    /**
     * Obtained once when the class loads, and every method reads and synchronizes on this single
     * instance.
     */
    private static final BlockRegistry BLOCK_REGISTRY = ComponentRegistryCore.getBlockRegistry();

    /**
     * Transforms the passed ApuKernelInfo to BlockDescriptor &
     * BlockArchetypeDescriptor and stores into ComponentRegistry.
     */
    public static void putToBlockRegistry(ApuKernelInfo info, String archetypeId) {
        // The id is the resource URI followed by the fragment. The constructor call below also
        // reads the resource, so the info must be contained in one.
        String id = Apex2KernelBlockUtil.getBlockId(info);

        BlockDescriptor blockDescriptor = new Apex2KernelBlockDescriptor(id,
                                                                         info.getName(),
                                                                         "",
                                                                         info.eResource().getURI().toString(),
                                                                         info.eResource().getURIFragment(info));

        // Adding both descriptors under one lock stops other threads from seeing a block without
        // its archetype link.
        synchronized (BLOCK_REGISTRY) {
            BLOCK_REGISTRY.addBlockDescriptor(blockDescriptor);

            Apex2KernelBlockArchetypeDescriptor blockArchDescriptor = new Apex2KernelBlockArchetypeDescriptor(id,
                                                                                                   archetypeId);
            BLOCK_REGISTRY.addBlockArchetypeDescriptor(blockArchDescriptor);
        }
    }

    /**
     * Removes all block descriptors and block archetype descriptors
     * for the specified archetypeId.
     */
    public static void removeBlocksByArchetype(String archetypeId) {
        synchronized (BLOCK_REGISTRY) {
            List<BlockArchetypeDescriptor> blockArchetypeDescriptors =
                                           BLOCK_REGISTRY.getBlockArchetypeDescriptorsByArchetypeId(archetypeId);

            // Each link's block id is used to look up its block descriptor, which is removed
            // before the link itself.
            blockArchetypeDescriptors.forEach(bad -> {
                BlockDescriptor blockDescriptor = BLOCK_REGISTRY.getBlockDescriptor(bad.getBlockId());

                // remove block descriptor
                BLOCK_REGISTRY.removeBlockDescriptor(blockDescriptor);

                // remove block archetype descriptor
                BLOCK_REGISTRY.removeBlockArchetypeDescriptor(bad);
            });
        }
    }
}
