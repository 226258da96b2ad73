/*
 * Holds artifact descriptors by id together with artifact-to-archetype links, published as an OSGi
 * Declarative Services component. Each link is filed in two maps, one keyed by its artifact id and
 * one keyed by its archetype id, so it can be found from either end without a scan. Entity and
 * link maintenance both go through inherited BaseRegistry helpers that receive the relevant maps
 * and the descriptor type. The plain entity lookups read the map directly. The link helpers are
 * never given the artifact map, so links and artifacts are stored independently.
 */
package com.ralvelor.s32ds.cle.runtime.component.internal.registry;

import com.ralvelor.s32ds.cle.runtime.component.registry.ArtifactArchetypeDescriptor;
import com.ralvelor.s32ds.cle.runtime.component.registry.ArtifactDescriptor;
import com.ralvelor.s32ds.cle.runtime.component.registry.ArtifactRegistry;
import com.ralvelor.s32ds.ext.rcp.registry.BaseRegistry;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.osgi.service.component.annotations.Component;

@Component
public class ArtifactRegistryImplementation extends BaseRegistry implements ArtifactRegistry {

    /**
     * Contains the artifact descriptors from the registry.
     */
    private final Map<String, ArtifactDescriptor>                   artifactDescriptors               =
                                                                        new HashMap<>();

    /**
     * Contains the artifact to artifact archetype descriptor relations: artifact -> artifact archetype descriptor.
     */
    private final Map<String, Collection<ArtifactArchetypeDescriptor>> artifact2artifactArchetypeDescriptors    =
                                                                        new HashMap<>();

    /**
     * Contains the archetype to artifact archetype descriptor relations: archetype -> artifact archetype descriptor.
     */
    private final Map<String, Collection<ArtifactArchetypeDescriptor>> archetype2artifactArchetypeDescriptors =
                                                                        new HashMap<>();

    /**
     * @see com.ralvelor.s32ds.cle.runtime.component.registry.ArtifactRegistry#getArtifactDescriptors()
     */
    @Override
    public List<ArtifactDescriptor> getArtifactDescriptors() {
        // Copies the values into a new list, so callers may change it freely. The order follows
        // HashMap iteration and is unspecified.
        return new ArrayList<>(this.artifactDescriptors.values());
    }

    /**
     * @see com.ralvelor.s32ds.cle.runtime.component.registry.ArtifactRegistry#getArtifactDescriptor(java.lang.String)
     */
    @Override
    public ArtifactDescriptor getArtifactDescriptor(String artifactId) {
        // A direct map lookup: an id with no registered artifact yields null.
        return this.artifactDescriptors.get(artifactId);
    }

    /**
     * @see com.ralvelor.s32ds.cle.runtime.component.registry.ArtifactRegistry#addArtifactDescriptor(com.ralvelor.s32ds.cle.runtime.component.registry.ArtifactDescriptor)
     */
    @Override
    public void addArtifactDescriptor(ArtifactDescriptor artifactDescriptor) {
        // Only the artifact map is passed, so adding an artifact leaves both link indexes
        // untouched.
        addEntityDescriptor(artifactDescriptor, this.artifactDescriptors, ArtifactDescriptor.class);
    }

    /**
     * @see com.ralvelor.s32ds.cle.runtime.component.registry.ArtifactRegistry#removeArtifactDescriptor(com.ralvelor.s32ds.cle.runtime.component.registry.ArtifactDescriptor)
     */
    @Override
    public void removeArtifactDescriptor(ArtifactDescriptor artifactDescriptor) {
        // Removes through the same helper, map and type as the add. Links that name this artifact
        // stay in their indexes.
        removeEntityDescriptor(artifactDescriptor, this.artifactDescriptors, ArtifactDescriptor.class);
    }

    /**
     * @see com.ralvelor.s32ds.cle.runtime.component.registry.ArtifactRegistry#getArtifactArchetypeDescriptorsByArtifactId(java.lang.String)
     */
    @Override
    public List<ArtifactArchetypeDescriptor> getArtifactArchetypeDescriptorsByArtifactId(String artifactId) {
        // Reads the source-keyed index, because the artifact id is the link's source under the
        // link descriptor's substitutions. What an unknown id returns is decided by the inherited
        // helper.
        return getReferenceDescriptorsBySourceId(artifactId, this.artifact2artifactArchetypeDescriptors, ArtifactArchetypeDescriptor.class);
    }

    /**
     * @see com.ralvelor.s32ds.cle.runtime.component.registry.ArtifactRegistry#getArtifactArchetypeDescriptorsByArchetypeId(java.lang.String)
     */
    @Override
    public List<ArtifactArchetypeDescriptor> getArtifactArchetypeDescriptorsByArchetypeId(String archetypeId) {
        // Mirrors the by-artifact query over the target-keyed index, where links are grouped under
        // their archetype id.
        return getReferenceDescriptorsByTargetId(archetypeId, this.archetype2artifactArchetypeDescriptors, ArtifactArchetypeDescriptor.class);
    }

    /**
     * @see com.ralvelor.s32ds.cle.runtime.component.registry.ArtifactRegistry#addArtifactArchetypeDescriptor(com.ralvelor.s32ds.cle.runtime.component.registry.ArtifactArchetypeDescriptor)
     */
    @Override
    public void addArtifactArchetypeDescriptor(ArtifactArchetypeDescriptor artifactArchetypeDescriptor) {
        // Passes the source-keyed map first and the target-keyed map second, the order the two
        // queries above read them in. Swapping the arguments would file each link under the wrong
        // key in each map.
        addReferenceDescriptor(artifactArchetypeDescriptor, this.artifact2artifactArchetypeDescriptors, this.archetype2artifactArchetypeDescriptors, ArtifactArchetypeDescriptor.class);
    }

    /**
     * @see com.ralvelor.s32ds.cle.runtime.component.registry.ArtifactRegistry#removeArtifactArchetypeDescriptor(com.ralvelor.s32ds.cle.runtime.component.registry.ArtifactArchetypeDescriptor)
     */
    @Override
    public void removeArtifactArchetypeDescriptor(ArtifactArchetypeDescriptor artifactArchetypeDescriptor) {
        // Removal gets the same two maps in the same order as the add. Otherwise a link could
        // disappear from one index while staying in the other.
        removeReferenceDescriptor(artifactArchetypeDescriptor, this.artifact2artifactArchetypeDescriptors, this.archetype2artifactArchetypeDescriptors, ArtifactArchetypeDescriptor.class);
    }
}
