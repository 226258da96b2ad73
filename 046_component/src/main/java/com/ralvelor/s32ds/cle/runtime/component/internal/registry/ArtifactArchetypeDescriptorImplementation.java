/*
 * Describes a link from an artifact to an archetype, read from a configuration element. The
 * constructor maps the inherited generic source and target ids onto the artifactId and archetypeId
 * attributes. The two getters then expose those ids under their specific names.
 */
package com.ralvelor.s32ds.cle.runtime.component.internal.registry;

import com.ralvelor.s32ds.cle.runtime.component.registry.ArtifactArchetypeDescriptor;
import com.ralvelor.s32ds.ext.rcp.registry.ConfigurationElementDescriptor;

import org.eclipse.core.runtime.IConfigurationElement;

public class ArtifactArchetypeDescriptorImplementation extends ConfigurationElementDescriptor implements ArtifactArchetypeDescriptor {

    /**
     * Name of the artifact ID.
     */
    public static final String ARTEFACT_ARCHETYPE_ARTEFACT_ID_ATTRIBUTE = "artifactId";

    /**
     * Name of the archetype ID.
     */
    public static final String ARTEFACT_ARCHETYPE_ARCHETYPE_ID_ATTRIBUTE = "archetypeId";

    public ArtifactArchetypeDescriptorImplementation(IConfigurationElement configurationElement) {
        super(configurationElement);

        // The artifact is the source and the archetype the target. The artifact registry files
        // these links by both ends, so swapping the two would swap its by-artifact and
        // by-archetype lookups.
        addSubstitution("sourceId", ARTEFACT_ARCHETYPE_ARTEFACT_ID_ATTRIBUTE);
        addSubstitution("targetId", ARTEFACT_ARCHETYPE_ARCHETYPE_ID_ATTRIBUTE);
    }

    /**
     * Returns the inherited source id, which the constructor tied to the artifactId attribute.
     */
    @Override
    public String getArtifactId() {
        return super.getSourceId();
    }

    /**
     * @see com.ralvelor.s32ds.cle.runtime.component.registry.ArtifactArchetypeDescriptor#getArchetypeId()
     */
    @Override
    public String getArchetypeId() {
        return super.getTargetId();
    }
}
