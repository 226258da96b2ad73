package com.ralvelor.s32ds.cle.runtime.component.registry.core;

import com.ralvelor.s32ds.cle.runtime.component.internal.registry.core.ComponentRegistryCoreActivator;
import com.ralvelor.s32ds.cle.runtime.component.internal.registry.core.ComponentRegistryCoreMessages;
import com.ralvelor.s32ds.cle.runtime.component.registry.ArchetypeDescriptor;
import com.ralvelor.s32ds.cle.runtime.component.registry.ArchetypeRegistry;
import com.ralvelor.s32ds.cle.runtime.component.registry.BlockArchetypeDescriptor;
import com.ralvelor.s32ds.cle.runtime.component.registry.BlockDescriptor;
import com.ralvelor.s32ds.cle.runtime.component.registry.BlockRegistry;
import com.ralvelor.s32ds.cle.runtime.component.registry.ComponentBlockDescriptor;
import com.ralvelor.s32ds.cle.runtime.component.registry.ComponentDescriptor;
import com.ralvelor.s32ds.cle.runtime.component.registry.ComponentRegistry;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.eclipse.osgi.util.NLS;

/**
 * Provides utility methods to ease the navigation among the registered Blocks,
 * Archetypes and Components.
 * 
 */
public class BlockDescriptors {

    /**
     * Gets the block registry.
     * 
     * @return {@link BlockRegistry} instance if any, <code>null</code>
     *         otherwise.
     */
    public static BlockRegistry getBlockRegistry() {
        // The registry is read from the activator on each call and never cached here.
        return ComponentRegistryCoreActivator.getInstance().getBlockRegistry();
    }

    /**
     * Gets the registered blocks.
     * 
     * @return List containing the registered blocks, if any; empty
     *         otherwise.
     */
    public static List<BlockDescriptor> getBlockDescriptors() {
        BlockRegistry blockRegistry = ComponentRegistryCoreActivator.getInstance().getBlockRegistry();

        return blockRegistry.getBlockDescriptors();
    }

    /**
     * Gets the block with a given id.
     * 
     * @param archetypeId
     *            The block identifier
     * @return {@link BlockDescriptor} object if any; <code>null</code>
     *         otherwise.
     */
    public static BlockDescriptor getBlockDescriptor(String archetypeId) {
        // The argument is used as a block id, and the lookup goes only to the block registry.
        BlockRegistry blockRegistry = ComponentRegistryCoreActivator.getInstance().getBlockRegistry();

        return blockRegistry.getBlockDescriptor(archetypeId);
    }

    /**
     * Gets the list of archetypes which can be implemented by a given block.
     * 
     * @param blockId
     *            The blockType identifier
     * @return List of {@link ArchetypeDescriptor} representing the archetypes
     *         that can be implemented by the given block.
     */
    public static List<ArchetypeDescriptor> getArchetypeDescriptors(String blockId) {
        // Block and archetype registries are taken from the same activator instance for this call.
        ComponentRegistryCoreActivator activator = ComponentRegistryCoreActivator.getInstance();

        BlockRegistry blockRegistry = activator.getBlockRegistry();
        ArchetypeRegistry archetypeRegistry = activator.getArchetypeRegistry();
        List<BlockArchetypeDescriptor> blockArchetypeDescriptors = blockRegistry
                .getBlockArchetypeDescriptorsByBlockId(blockId);

        // The LinkedHashSet removes duplicate archetype ids but keeps first-seen order. For
        // example, links to a1, a2, a1 give [a1, a2].
        Set<String> archetypeIds = new LinkedHashSet<>();
        for (BlockArchetypeDescriptor blockArchetypeDescriptor : blockArchetypeDescriptors) {
            String archetypeId = blockArchetypeDescriptor.getArchetypeId();

            archetypeIds.add(archetypeId);
        }

        List<ArchetypeDescriptor> result = new ArrayList<>();
        for (String archetypeId : archetypeIds) {
            ArchetypeDescriptor archetypeDescriptor = archetypeRegistry.getArchetypeDescriptor(archetypeId);

            // Archetype ids that do not resolve are left out, so the result can be empty even when
            // links exist.
            if (archetypeDescriptor != null) {
                result.add(archetypeDescriptor);
            }
        }
        return result;
    }

    /**
     * Gets the list of components which implement a given blockType resource.
     * 
     * @param blockId
     *            The blockType identifier
     * @return List of {@link ComponentDescriptor} object representing the
     *         known components implementing the given block if any; empty otherwise.
     */
    public static List<ComponentDescriptor> getComponentDescriptors(String blockId) {
        // Both the block links and the component descriptors are read from the component registry.
        ComponentRegistryCoreActivator activator = ComponentRegistryCoreActivator.getInstance();

        ComponentRegistry componentRegistry = activator.getComponentRegistry();
        List<ComponentBlockDescriptor> componentBlockDescriptors = componentRegistry
                .getComponentBlockDescriptorsByBlockId(blockId);

        // Each component id is kept once, in the order its first link appears.
        Set<String> componentIds = new LinkedHashSet<>();
        for (ComponentBlockDescriptor componentArchetypeDescriptor : componentBlockDescriptors) {
            String componentId = componentArchetypeDescriptor.getComponentId();

            componentIds.add(componentId);
        }

        List<ComponentDescriptor> result = new ArrayList<>();
        for (String componentId : componentIds) {
            ComponentDescriptor componentDescriptor = componentRegistry.getComponentDescriptor(componentId);

            // Linked components missing from the registry are skipped silently.
            if (componentDescriptor != null) {
                result.add(componentDescriptor);
            }
        }
        return result;
    }

    /**
     * Gets a label to be used for a block based on the components
     * implementing it.
     * 
     * @param blockDescriptor
     *            the blockType descriptor
     * @return A string representing the block label.
     */
    public static String getBlockLabel(BlockDescriptor blockDescriptor) {
        // A null block gives a null label, and no registry lookup is made.
        if (blockDescriptor == null) {
            return null;
        }

        // The component list is recomputed from the registry each time a label is built.
        List<ComponentDescriptor> componentDescriptors = getComponentDescriptors(blockDescriptor.getId());
        // The combined label is used only when exactly one component implements the block. For
        // example, component "C" and block "B" bind C as {0} and B as {1}. With zero or several
        // components, only the block name is shown.
        if (componentDescriptors.size() == 1) {
            ComponentDescriptor componentDescriptor = componentDescriptors.get(0);
            return NLS.bind(ComponentRegistryCoreMessages.BlockDescriptors_component_block_label, componentDescriptor.getName(),
                    blockDescriptor.getName());
        }

        return blockDescriptor.getName();
    }
}
