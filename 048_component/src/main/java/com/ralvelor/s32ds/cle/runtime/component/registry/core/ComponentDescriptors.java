package com.ralvelor.s32ds.cle.runtime.component.registry.core;

import com.ralvelor.s32ds.cle.runtime.component.internal.registry.core.ComponentRegistryCoreActivator;
import com.ralvelor.s32ds.cle.runtime.component.internal.registry.core.ComponentRegistryCoreMessages;
import com.ralvelor.s32ds.cle.runtime.component.registry.ArchetypeDescriptor;
import com.ralvelor.s32ds.cle.runtime.component.registry.ArchetypeRegistry;
import com.ralvelor.s32ds.cle.runtime.component.registry.ArtifactDescriptor;
import com.ralvelor.s32ds.cle.runtime.component.registry.ArtifactRegistry;
import com.ralvelor.s32ds.cle.runtime.component.registry.BlockDescriptor;
import com.ralvelor.s32ds.cle.runtime.component.registry.BlockRegistry;
import com.ralvelor.s32ds.cle.runtime.component.registry.ComponentArchetypeDescriptor;
import com.ralvelor.s32ds.cle.runtime.component.registry.ComponentArtifactDescriptor;
import com.ralvelor.s32ds.cle.runtime.component.registry.ComponentBlockDescriptor;
import com.ralvelor.s32ds.cle.runtime.component.registry.ComponentDescriptor;
import com.ralvelor.s32ds.cle.runtime.component.registry.ComponentRegistry;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.eclipse.osgi.util.NLS;

/**
 * Provides utility methods to ease the navigation among the registered Artifacts,
 * Components, Archetypes and Blocks.
 * 
 */
public class ComponentDescriptors {

    /**
     * Gets the component registry.
     * 
     * @return {@link ComponentRegistry} instance if any, <code>null</code>
     *         otherwise.
     */
    public static ComponentRegistry getComponentRegistry() {
        // The registry is read from the activator on each call and never cached here.
        return ComponentRegistryCoreActivator.getInstance().getComponentRegistry();
    }

    /**
     * Gets the registered components.
     * 
     * @return List containing the registered components, if any; empty
     *         otherwise.
     */
    public static List<ComponentDescriptor> getComponentDescriptors() {
        // The registry is used without a null check, so this requires that the activator already
        // holds a component registry.
        ComponentRegistry componentRegistry = ComponentRegistryCoreActivator.getInstance().getComponentRegistry();

        return componentRegistry.getComponentDescriptors();
    }

    /**
     * Gets the component with a given id.
     * 
     * @param componentId
     *            The component identifier
     * @return {@link ComponentDescriptor} object if any; <code>null</code>
     *         otherwise.
     */
    public static ComponentDescriptor getComponentDescriptor(String componentId) {
        ComponentRegistry componentRegistry = ComponentRegistryCoreActivator.getInstance().getComponentRegistry();

        return componentRegistry.getComponentDescriptor(componentId);
    }

    /**
     * Gets the list of {@link ArchetypeDescriptor} that can be implemented by the {@link ComponentDescriptor}.
     * 
     * @param componentId
     *            The component identifier
     * @return List of {@link ArchetypeDescriptor} representing the archetypes
     *         that can be implemented by the component with a given identifier.
     */
    public static List<ArchetypeDescriptor> getArchetypeDescriptors(String componentId) {
        // Component and archetype registries are taken from one activator instance, so both
        // lookups see the same registry pair.
        ComponentRegistryCoreActivator activator = ComponentRegistryCoreActivator.getInstance();

        ComponentRegistry componentRegistry = activator.getComponentRegistry();
        ArchetypeRegistry archetypeRegistry = activator.getArchetypeRegistry();

        List<ComponentArchetypeDescriptor> componentArchetypeDescriptors = componentRegistry
                .getComponentArchetypeDescriptorsByComponentId(componentId);

        // The LinkedHashSet collapses repeated archetype ids while keeping first-link order. For
        // example, a1, a2, a1 becomes [a1, a2].
        Set<String> archetypeIds = new LinkedHashSet<>();
        for (ComponentArchetypeDescriptor componentArchetypeDescriptor : componentArchetypeDescriptors) {
            String archetypeId = componentArchetypeDescriptor.getArchetypeId();

            archetypeIds.add(archetypeId);
        }

        List<ArchetypeDescriptor> result = new ArrayList<>();
        for (String archetypeId : archetypeIds) {
            ArchetypeDescriptor archetypeDescriptor = archetypeRegistry.getArchetypeDescriptor(archetypeId);

            // Archetype ids with no registered descriptor are skipped, so the list can be shorter
            // than the set of links.
            if (archetypeDescriptor != null) {
                result.add(archetypeDescriptor);
            }
        }
        return result;
    }

    /**
     * Gets the list of {@link BlockDescriptor} that are implemented by a given {@link ComponentDescriptor}.
     * 
     * @param componentId
     *            The component identifier
     * @return List of {@link BlockDescriptor} object representing the blocks 
     *         that are implemented by the given component if any; empty otherwise.
     */
    public static List<BlockDescriptor> getBlockDescriptors(String componentId) {
        // Block links come from the component registry, and block descriptors from the block
        // registry of the same activator.
        ComponentRegistryCoreActivator activator = ComponentRegistryCoreActivator.getInstance();

        ComponentRegistry componentRegistry = activator.getComponentRegistry();
        BlockRegistry blockRegistry = activator.getBlockRegistry();

        List<ComponentBlockDescriptor> componentBlockDescriptors = componentRegistry
                .getComponentBlockDescriptorsByComponentId(componentId);

        // Each block id is kept once, in the order it is first linked.
        Set<String> blockIds = new LinkedHashSet<>();
        for (ComponentBlockDescriptor componentArchetypeDescriptor : componentBlockDescriptors) {
            String blockId = componentArchetypeDescriptor.getBlockId();

            blockIds.add(blockId);
        }

        List<BlockDescriptor> result = new ArrayList<>();
        for (String blockId : blockIds) {
            BlockDescriptor blockDescriptor = blockRegistry.getBlockDescriptor(blockId);

            // Linked blocks missing from the block registry are dropped silently.
            if (blockDescriptor != null) {
                result.add(blockDescriptor);
            }
        }
        return result;
    }

    /**
     * Gets the list of {@link ArtifactDescriptor} that can be implemented by a given {@link ComponentDescriptor}.
     * 
     * @param componentId
     *            The component identifier
     * @return List of {@link ArtifactDescriptor} object representing the artifacts
     *         that can be implemented by the given component If any; empty otherwise.
     */
    public static List<ArtifactDescriptor> getArtifactDescriptors(String componentId) {
        // Artifact links come from the component registry, and artifact descriptors from the
        // artifact registry of the same activator.
        ComponentRegistryCoreActivator activator = ComponentRegistryCoreActivator.getInstance();

        ComponentRegistry componentRegistry = activator.getComponentRegistry();
        ArtifactRegistry artifactRegistry = activator.getArtifactRegistry();

        List<ComponentArtifactDescriptor> componentArtifactDescriptors = componentRegistry
                .getComponentArtifactDescriptorsByComponentId(componentId);

        // Repeated artifact ids collapse to one, keeping first-seen order. For example, t1, t1, t2
        // gives [t1, t2].
        Set<String> artifactIds = new LinkedHashSet<>();
        for (ComponentArtifactDescriptor componentArchetypeDescriptor : componentArtifactDescriptors) {
            String artifactId = componentArchetypeDescriptor.getArtifactId();

            artifactIds.add(artifactId);
        }

        List<ArtifactDescriptor> result = new ArrayList<>();
        for (String artifactId : artifactIds) {
            ArtifactDescriptor blockDescriptor = artifactRegistry.getArtifactDescriptor(artifactId);

            // Artifact ids that do not resolve are skipped rather than added as null.
            if (blockDescriptor != null) {
                result.add(blockDescriptor);
            }
        }
        return result;
    }

    /**
     * Gets a label to be used for a {@link ComponentDescriptor}.
     * 
     * @param componentDescriptor
     *            The {@link ComponentDescriptor}
     * @return A string representing the {@link ComponentDescriptor} label.
     */
    public static String getComponentLabel(ComponentDescriptor componentDescriptor) {
        // A null component gives a null label before its id is read.
        if (componentDescriptor == null) {
            return null;
        }

        // The archetype list is rebuilt from both registries on every label request.
        List<ArchetypeDescriptor> archetypeDescriptors = getArchetypeDescriptors(componentDescriptor.getId());
        // Only exactly one archetype gives the combined label, bound with the archetype name as
        // {0} and the component name as {1}. For example, archetype "A" and component "C" bind A
        // then C. With zero or several archetypes, only the component name is shown.
        if (archetypeDescriptors.size() == 1) {
            ArchetypeDescriptor archetypeDescriptor = archetypeDescriptors.get(0);
            return NLS.bind(ComponentRegistryCoreMessages.ComponentDescriptors_archetype_component_label, archetypeDescriptor.getName(),
                    componentDescriptor.getName());
        }

        return componentDescriptor.getName();
    }

}
