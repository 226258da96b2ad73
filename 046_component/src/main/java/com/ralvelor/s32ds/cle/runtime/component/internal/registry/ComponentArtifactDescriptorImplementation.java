/*
 * Describes a link from a component to an artifact, read from a configuration element. The
 * constructor maps the inherited generic source and target ids onto the componentId and artifactId
 * attributes. The getters expose those two values under their specific names.
 */
package com.ralvelor.s32ds.cle.runtime.component.internal.registry;

import com.ralvelor.s32ds.cle.runtime.component.registry.ComponentArtifactDescriptor;
import com.ralvelor.s32ds.ext.rcp.registry.ConfigurationElementDescriptor;

import org.eclipse.core.runtime.IConfigurationElement;

public class ComponentArtifactDescriptorImplementation extends ConfigurationElementDescriptor implements ComponentArtifactDescriptor {

    /**
     * Name of the component ID.
     */
    public static final String COMPONENT_ARTEFACT_COMPONENT_ID_ATTRIBUTE = "componentId";

    /**
     * Name of the artifact ID.
     */
    public static final String COMPONENT_ARTEFACT_ARTEFACT_ID_ATTRIBUTE = "artifactId";

    public ComponentArtifactDescriptorImplementation(IConfigurationElement configurationElement) {
        super(configurationElement);

        // The component is the source and the artifact the target. The component registry indexes
        // these links by component id and by artifact id, so swapping the pair would swap which
        // query returns them.
        addSubstitution("sourceId", COMPONENT_ARTEFACT_COMPONENT_ID_ATTRIBUTE);
        addSubstitution("targetId", COMPONENT_ARTEFACT_ARTEFACT_ID_ATTRIBUTE);
    }

    /**
     * @see com.ralvelor.s32ds.cle.runtime.component.registry.ComponentArtifactDescriptor#getComponentId()
     */
    @Override
    public String getComponentId() {
        // Delegates to the inherited source id, which the constructor bound to componentId.
        return super.getSourceId();
    }

    /**
     * @see com.ralvelor.s32ds.cle.runtime.component.registry.ComponentArtifactDescriptor#getArtifactId()
     */
    @Override
    public String getArtifactId() {
        // Delegates to the inherited target id, which the constructor bound to artifactId.
        return super.getTargetId();
    }
}
