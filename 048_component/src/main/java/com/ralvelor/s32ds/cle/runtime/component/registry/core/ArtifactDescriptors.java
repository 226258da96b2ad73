package com.ralvelor.s32ds.cle.runtime.component.registry.core;

import com.ralvelor.s32ds.cle.runtime.component.internal.registry.core.ComponentRegistryCoreActivator;
import com.ralvelor.s32ds.cle.runtime.component.internal.registry.core.ComponentRegistryCoreMessages;
import com.ralvelor.s32ds.cle.runtime.component.registry.ArchetypeDescriptor;
import com.ralvelor.s32ds.cle.runtime.component.registry.ArchetypeRegistry;
import com.ralvelor.s32ds.cle.runtime.component.registry.ArtifactArchetypeDescriptor;
import com.ralvelor.s32ds.cle.runtime.component.registry.ArtifactDescriptor;
import com.ralvelor.s32ds.cle.runtime.component.registry.ArtifactRegistry;
import com.ralvelor.s32ds.cle.runtime.component.registry.ComponentArtifactDescriptor;
import com.ralvelor.s32ds.cle.runtime.component.registry.ComponentDescriptor;
import com.ralvelor.s32ds.cle.runtime.component.registry.ComponentRegistry;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.eclipse.osgi.util.NLS;

/**
 * Provides utility methods to ease the navigation among the registered
 * Artifacts, Archetypes and Components.
 * 
 */
public class ArtifactDescriptors {

    /**
     * Gets the artifact registry.
     * 
     * @return {@link ArtifactRegistry} instance if any, <code>null</code> otherwise.
     */
    public static ArtifactRegistry getArtifactRegistry() {
        // The registry is read from the activator on each call and never cached here.
        return ComponentRegistryCoreActivator.getInstance().getArtifactRegistry();
    }

    /**
     * Gets the registered artifacts.
     * 
     * @return List containing the registered artifacts, if any; empty
     *         otherwise.
     */
    public static List<ArtifactDescriptor> getArtifactDescriptors() {
        // The registry is used without a null check, so this requires that the activator already
        // holds an artifact registry.
        ArtifactRegistry artifactRegistry = ComponentRegistryCoreActivator.getInstance().getArtifactRegistry();

        return artifactRegistry.getArtifactDescriptors();
    }

    /**
     * Gets the artifact with a given id.
     * 
     * @param artifactId
     *            The artifact identifier
     * @return {@link ArtifactDescriptor} object if any; <code>null</code>
     *         otherwise.
     */
    public static ArtifactDescriptor getArtifactDescriptor(String artifactId) {
        ArtifactRegistry artifactRegistry = ComponentRegistryCoreActivator.getInstance().getArtifactRegistry();

        return artifactRegistry.getArtifactDescriptor(artifactId);
    }

    /**
     * Gets the list of archetypes which can be implemented by a given artifact.
     * 
     * @param artifactId
     *            The artifact identifier
     * @return List of {@link ArchetypeDescriptor} representing the archetypes
     *         that can be used for the given artifact.
     */
    public static List<ArchetypeDescriptor> getArchetypeDescriptors(String artifactId) {
        // Both registries come from one activator instance, so links and descriptors are resolved
        // against the same pair of registries within a call.
        ComponentRegistryCoreActivator activator = ComponentRegistryCoreActivator.getInstance();

        ArtifactRegistry artifactRegistry = activator.getArtifactRegistry();
        ArchetypeRegistry archetypeRegistry = activator.getArchetypeRegistry();
        List<ArtifactArchetypeDescriptor> artifactArchetypeDescriptors = artifactRegistry
                .getArtifactArchetypeDescriptorsByArtifactId(artifactId);

        // The LinkedHashSet keeps each archetype id once, in first-link order. For example, links
        // to a1, a1, a2 give [a1, a2].
        Set<String> archetypeIds = new LinkedHashSet<>();
        for (ArtifactArchetypeDescriptor artifactArchetypeDescriptor : artifactArchetypeDescriptors) {
            String archetypeId = artifactArchetypeDescriptor.getArchetypeId();

            archetypeIds.add(archetypeId);
        }

        List<ArchetypeDescriptor> result = new ArrayList<>();
        for (String archetypeId : archetypeIds) {
            ArchetypeDescriptor archetypeDescriptor = archetypeRegistry.getArchetypeDescriptor(archetypeId);

            // Archetype ids with no registered descriptor are dropped silently, so the list may be
            // empty even when links exist.
            if (archetypeDescriptor != null) {
                result.add(archetypeDescriptor);
            }
        }
        return result;
    }

    /**
     * Gets the list of components which are implemented by a given artifact.
     * 
     * @param artifactId
     *            The artifact identifier
     * @return List of {@link ComponentDescriptor} object representing the
     *         known components implemented by the given artifact if any; empty
     *         otherwise.
     */
    public static List<ComponentDescriptor> getComponentDescriptors(String artifactId) {
        // Links and descriptors both come from the component registry, so only components
        // registered there can appear.
        ComponentRegistryCoreActivator activator = ComponentRegistryCoreActivator.getInstance();

        ComponentRegistry componentRegistry = activator.getComponentRegistry();
        List<ComponentArtifactDescriptor> componentArtifactDescriptors = componentRegistry
                .getComponentArtifactDescriptorsByArtifactId(artifactId);

        // Repeated component ids are reduced to one, keeping first-seen order.
        Set<String> componentIds = new LinkedHashSet<>();
        for (ComponentArtifactDescriptor componentArtifactDescriptor : componentArtifactDescriptors) {
            String componentId = componentArtifactDescriptor.getComponentId();

            componentIds.add(componentId);
        }

        List<ComponentDescriptor> result = new ArrayList<>();
        for (String componentId : componentIds) {
            ComponentDescriptor componentDescriptor = componentRegistry.getComponentDescriptor(componentId);

            // Unresolvable component ids are skipped rather than stored as null.
            if (componentDescriptor != null) {
                result.add(componentDescriptor);
            }
        }
        return result;
    }

    /**
     * Gets a label to be used for an Artifact based on the components
     * implemented by it.
     * 
     * @param artifactDescriptor
     *            The artifact descriptor
     * @return A string representing the artifact label.
     */
    public static String getArtifactLabel(ArtifactDescriptor artifactDescriptor) {
        // Null is returned before any lookup, so a null descriptor never reaches getId().
        if (artifactDescriptor == null) {
            return null;
        }

        // The component list is rebuilt from the registry on every label request.
        List<ComponentDescriptor> componentDescriptors = getComponentDescriptors(artifactDescriptor.getId());
        // Only exactly one component yields the combined label; zero or several fall back to the
        // artifact name. For example, component "C" with artifact "A" binds C as {0} and A as {1}.
        if (componentDescriptors.size() == 1) {
            ComponentDescriptor componentDescriptor = componentDescriptors.get(0);
            return NLS.bind(ComponentRegistryCoreMessages.ComponentDescriptors_archetype_component_label, componentDescriptor.getName(),
                    artifactDescriptor.getName());
        }

        return artifactDescriptor.getName();
    }

}
