package com.ralvelor.s32ds.cle.runtime.component.registry.core;

import com.ralvelor.s32ds.cle.runtime.component.internal.registry.core.ComponentRegistryCoreActivator;
import com.ralvelor.s32ds.cle.runtime.component.registry.ArchetypeDescriptor;
import com.ralvelor.s32ds.cle.runtime.component.registry.ArchetypeRegistry;
import com.ralvelor.s32ds.cle.runtime.component.registry.BlockArchetypeDescriptor;
import com.ralvelor.s32ds.cle.runtime.component.registry.BlockDescriptor;
import com.ralvelor.s32ds.cle.runtime.component.registry.BlockRegistry;
import com.ralvelor.s32ds.cle.runtime.component.registry.ComponentArchetypeDescriptor;
import com.ralvelor.s32ds.cle.runtime.component.registry.ComponentDescriptor;
import com.ralvelor.s32ds.cle.runtime.component.registry.ComponentRegistry;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Provides utility methods to ease the navigation among the registered
 * Archetypes, Components and Blocks.
 * 
 */
public class ArchetypeDescriptors {

    /**
     * Gets the archetype registry.
     * 
     * @return {@link ArchetypeRegistry} instance if any, <code>null</code>
     *         otherwise.
     */
    public static ArchetypeRegistry getArchetypeRegistry() {
        // The registry is read from the activator on every call and nothing is cached in this
        // class, so callers always get whatever registry the activator holds at that moment.
        return ComponentRegistryCoreActivator.getInstance().getArchetypeRegistry();
    }

    /**
     * Gets the registered archetypes.
     * 
     * @return List containing the registered archetypes, if any; empty
     *         otherwise.
     */
    public static List<ArchetypeDescriptor> getArchetypeDescriptors() {
        // The registry is used without a null check, so this requires that the activator already
        // holds an archetype registry.
        ArchetypeRegistry archetypeRegistry = ComponentRegistryCoreActivator.getInstance().getArchetypeRegistry();

        return archetypeRegistry.getArchetypeDescriptors();
    }

    /**
     * Gets the archetype with a given id.
     * 
     * @param archetypeId
     *            The archetype identifier
     * @return {@link ArchetypeDescriptor} object if any; <code>null</code>
     *         otherwise.
     */
    public static ArchetypeDescriptor getArchetypeDescriptor(String archetypeId) {
        ArchetypeRegistry archetypeRegistry = ComponentRegistryCoreActivator.getInstance().getArchetypeRegistry();

        return archetypeRegistry.getArchetypeDescriptor(archetypeId);
    }

    /**
     * Gets the list of blocks which can be applied to a given archetype.
     * 
     * @param archetypeId
     *            The archetype identifier
     * @return List of {@link BlockDescriptor} representing the blocks that can
     *         be used for the given archetype.
     */
    public static List<BlockDescriptor> getBlockDescriptors(String archetypeId) {
        // Archetype-to-block links are resolved in two passes: first the linked block ids are
        // collected, then each id is looked up in the same block registry.
        ComponentRegistryCoreActivator activator = ComponentRegistryCoreActivator.getInstance();
        BlockRegistry blockRegistry = activator.getBlockRegistry();
        List<BlockArchetypeDescriptor> blockArchetypeDescriptors = blockRegistry
                .getBlockArchetypeDescriptorsByArchetypeId(archetypeId);

        // The LinkedHashSet drops repeated block ids but keeps first-seen order. For example,
        // links to b1, b2, b1 give [b1, b2], so a block linked twice appears only once.
        Set<String> blockIds = new LinkedHashSet<>();
        for (BlockArchetypeDescriptor blockArchetypeDescriptor : blockArchetypeDescriptors) {
            String blockId = blockArchetypeDescriptor.getBlockId();

            blockIds.add(blockId);
        }

        List<BlockDescriptor> result = new ArrayList<>();
        for (String blockId : blockIds) {
            BlockDescriptor blockDescriptor = blockRegistry.getBlockDescriptor(blockId);

            // A linked id with no registered block is skipped silently. The result can therefore
            // be shorter than the id set, or empty when nothing resolves.
            if (blockDescriptor != null) {
                result.add(blockDescriptor);
            }
        }
        return result;
    }

    /**
     * Gets the list of components which are instances of a given archetype.
     * 
     * @param archetypeId
     *            The archetype identifier
     * @return List of {@link ComponentDescriptor} object representing the
     *         known components instances of the given archetype if any; empty
     *         otherwise.
     */
    public static List<ComponentDescriptor> getComponentDescriptors(String archetypeId) {
        // This uses the same two-pass scheme as for blocks, but both the link lookup and the
        // descriptor lookup go through the component registry.
        ComponentRegistryCoreActivator activator = ComponentRegistryCoreActivator.getInstance();

        ComponentRegistry componentRegistry = activator.getComponentRegistry();
        List<ComponentArchetypeDescriptor> componentArchetypeDescriptors = componentRegistry
                .getComponentArchetypeDescriptorsByArchetypeId(archetypeId);

        // Duplicate component ids collapse to one entry, in the order the links are first seen.
        Set<String> componentIds = new LinkedHashSet<>();
        for (ComponentArchetypeDescriptor componentArchetypeDescriptor : componentArchetypeDescriptors) {
            String componentId = componentArchetypeDescriptor.getComponentId();

            componentIds.add(componentId);
        }

        List<ComponentDescriptor> result = new ArrayList<>();
        for (String componentId : componentIds) {
            ComponentDescriptor componentDescriptor = componentRegistry.getComponentDescriptor(componentId);

            // Components that are linked but not registered are left out rather than added as
            // null.
            if (componentDescriptor != null) {
                result.add(componentDescriptor);
            }
        }
        return result;
    }

    /**
     * Gets a label to be used for an Archetype.
     * 
     * @param archetypeDescriptor
     *            The archetype descriptor
     * @return A string representing the archetype label.
     */
    public static String getArchetypeLabel(ArchetypeDescriptor archetypeDescriptor) {
        // A null descriptor gives a null label. Otherwise the label is the plain name, without the
        // combined form the other label helpers use.
        if (archetypeDescriptor == null) {
            return null;
        }

        return archetypeDescriptor.getName();
    }

}
