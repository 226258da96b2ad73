/*
 * Describes an artifact from a configuration element. Id, name and description come through the
 * inherited accessors from attributes of the same names. The path is read directly from its own
 * attribute.
 */
package com.ralvelor.s32ds.cle.runtime.component.internal.registry;

import com.ralvelor.s32ds.cle.runtime.component.registry.ArtifactDescriptor;
import com.ralvelor.s32ds.ext.rcp.registry.ConfigurationElementDescriptor;

import org.eclipse.core.runtime.IConfigurationElement;

public class ArtifactDescriptorImplementation extends ConfigurationElementDescriptor implements ArtifactDescriptor {

    /**
     * Name of the artifact ID.
     */
    public static final String ARTEFACT_ID_ATTRIBUTE          = "id";

    /**
     * Name of the artifact name attribute.
     */
    public static final String ARTEFACT_NAME_ATTRIBUTE        = "name";

    /**
     * Name of the artifact description attribute.
     */
    public static final String ARTEFACT_DESCRIPTION_ATTRIBUTE = "description";

    /**
     * Name of the artifact path attribute.
     */
    public static final String ARTEFACT_PATH_ATTRIBUTE        = "path";

    public ArtifactDescriptorImplementation(IConfigurationElement configurationElement) {
        super(configurationElement);

        // Only id, name and description get substitutions. The path is not among them and is
        // fetched by attribute name in getPath.
        addSubstitution("id", ARTEFACT_ID_ATTRIBUTE);
        addSubstitution("name", ARTEFACT_NAME_ATTRIBUTE);
        addSubstitution("description", ARTEFACT_DESCRIPTION_ATTRIBUTE);
    }

    /**
     * @see com.ralvelor.s32ds.cle.runtime.component.registry.ArtifactDescriptor#getPath()
     */
    @Override
    public String getPath() {
        // Reads the path attribute straight from the element rather than through a substitution,
        // so changing the constant changes which attribute is read. A missing attribute gives
        // whatever the inherited getAttribute returns for it.
        return super.getAttribute(ARTEFACT_PATH_ATTRIBUTE);
    }
}
