package com.ralvelor.s32ds.cle.runtime.component.registry.core;

import com.ralvelor.s32ds.cle.runtime.component.internal.registry.core.ComponentRegistryCoreActivator;
import com.ralvelor.s32ds.cle.runtime.component.registry.ArchetypeRegistry;
import com.ralvelor.s32ds.cle.runtime.component.registry.ArtifactRegistry;
import com.ralvelor.s32ds.cle.runtime.component.registry.BlockRegistry;
import com.ralvelor.s32ds.cle.runtime.component.registry.ComponentRegistry;

/**
 * The core constants for the plug-in extension points.
 */
public class ComponentRegistryCore {

    /**
     * The core bundle symbolic name.
     */
    public static final String BUNDLE_SYMBOLIC_NAME = "com.ralvelor.s32ds.cle.runtime.component.registry.core"; //$NON-NLS-1$

    /**
     * The extension point identifier for the archetypes extension point.
     */
    public static final String ARCHETYPES_EXTENSION_POINT = "archetypes"; //$NON-NLS-1$

    /**
     * The extension point identifier for the blocks extension point.
     */
    public static final String BLOCKS_EXTENSION_POINT = "blocks"; //$NON-NLS-1$

    /**
     * The extension point identifier for the artifacts extension point.
     */
    public static final String ARTEFACTS_EXTENSION_POINT = "artifacts"; //$NON-NLS-1$

    /**
     * The extension point identifier for the components extension point.
     */
    public static final String COMPONENTS_EXTENSION_POINT = "components"; //$NON-NLS-1$

    /**
     * The name of the archetype XML element in the extension point schema.
     */
    public static final String ARCHETYPE_ELEMENT = "archetype"; //$NON-NLS-1$

    /**
     * The name of the block XML element in the extension point schema.
     */
    public static final String BLOCK_ELEMENT = "block"; //$NON-NLS-1$

    /**
     * The name of the block archetype XML element in the extension point schema.
     */
    public static final String BLOCK_ARCHETYPE_ELEMENT = "blockArchetype"; //$NON-NLS-1$

    /**
     * The name of the artifact XML element in the extension point schema.
     */
    public static final String ARTEFACT_ELEMENT = "artifact"; //$NON-NLS-1$

    /**
     * The name of the artifact archetype XML element in the extension point schema.
     */
    public static final String ARTEFACT_ARCHETYPE_ELEMENT = "artifactArchetype"; //$NON-NLS-1$

    /**
     * The name of the component XML element in the extension point schema.
     */
    public static final String COMPONENT_ELEMENT = "component"; //$NON-NLS-1$

    /**
     * The name of the component archetype XML element in the extension point schema.
     */
    public static final String COMPONENT_ARCHETYPE_ELEMENT = "componentArchetype"; //$NON-NLS-1$

    /**
     * The name of the component artifact XML element in the extension point schema.
     */
    public static final String COMPONENT_ARTEFACT_ELEMENT = "componentArtifact"; //$NON-NLS-1$

    /**
     * The name of the component block XML element in the extension point schema.
     */
    public static final String COMPONENT_BLOCK_ELEMENT = "componentBlock"; //$NON-NLS-1$

    /**
     * The name of the contributor XML element in the extension point schema.
     */
    public static final String CONTRIBUTOR_ELEMENT = "contributor"; //$NON-NLS-1$

    /**
     * The name of the contributor class XML attribute of the contributor
     * element in the extension point schema.
     */
    public static final String CONTRIBUTOR_CLASS_ATTRIBUTE = "class"; //$NON-NLS-1$

    /**
     * Gets the archetype registry.
     * 
     * @return {@link ArchetypeRegistry} instance if any, <code>null</code>
     *         otherwise.
     */
    public static ArchetypeRegistry getArchetypeRegistry() {
        // This is the same activator lookup as ArchetypeDescriptors.getArchetypeRegistry, so both
        // entry points return the instance the activator holds at call time.
        return ComponentRegistryCoreActivator.getInstance().getArchetypeRegistry();
    }

    /**
     * Gets the component registry.
     * 
     * @return {@link ComponentRegistry} instance if any, <code>null</code>
     *         otherwise.
     */
    public static ComponentRegistry getComponentRegistry() {
        // This is the same activator lookup as ComponentDescriptors.getComponentRegistry, and it
        // is read fresh on each call.
        return ComponentRegistryCoreActivator.getInstance().getComponentRegistry();
    }

    /**
     * Gets the block registry.
     * 
     * @return {@link BlockRegistry} instance if any, <code>null</code>
     *         otherwise.
     */
    public static BlockRegistry getBlockRegistry() {
        // This is the same activator lookup as BlockDescriptors.getBlockRegistry, and it is read
        // fresh on each call.
        return ComponentRegistryCoreActivator.getInstance().getBlockRegistry();
    }

    /**
     * Gets the artifact registry.
     * 
     * @return {@link ArtifactRegistry} instance if any, <code>null</code>
     *         otherwise.
     */
    public static ArtifactRegistry getArtifactRegistry() {
        // This is the same activator lookup as ArtifactDescriptors.getArtifactRegistry, and it is
        // read fresh on each call.
        return ComponentRegistryCoreActivator.getInstance().getArtifactRegistry();
    }

}
