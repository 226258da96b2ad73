package com.ralvelor.s32ds.cle.runtime.component.internal.registry;

import com.ralvelor.s32ds.cle.runtime.component.registry.BlockDescriptor;
import com.ralvelor.s32ds.ext.rcp.registry.ConfigurationElementDescriptor;

import org.eclipse.core.runtime.IConfigurationElement;

/**
 * Block descriptor; besides id, name and description it exposes a URI and a URI fragment.
 */
public class BlockDescriptorImplementation extends ConfigurationElementDescriptor implements BlockDescriptor {

    /**
     * Name of the block ID.
     */
    public static final String BLOCK_ID_ATTRIBUTE = "id";

    /**
     * Name of the block name attribute.
     */
    public static final String BLOCK_NAME_ATTRIBUTE = "name";

    /**
     * Name of the block description attribute.
     */
    public static final String BLOCK_DESCRIPTION_ATTRIBUTE = "description";

    /**
     * Name of the block URI attribute
     */
    public static final String BLOCK_URI_ATTRIBUTE = "uri";

    /**
     * Name of the block URI fragment attribute
     */
    public static final String BLOCK_URI_FRAGMENT_ATTRIBUTE = "uriFragment";

    public BlockDescriptorImplementation(IConfigurationElement configurationElement) {
        super(configurationElement);

        // Only id, name and description get substitutions; uri and uriFragment have none and are
        // read by their own names below.
        addSubstitution("id", BLOCK_ID_ATTRIBUTE);
        addSubstitution("name", BLOCK_NAME_ATTRIBUTE);
        addSubstitution("description", BLOCK_DESCRIPTION_ATTRIBUTE);
    }

    /**
     * @see com.ralvelor.s32ds.cle.runtime.component.registry.BlockDescriptor#getUriFragment()
     */
    @Override
    public String getUriFragment() {
        // Reads the uriFragment attribute by name; it is separate from the uri attribute.
        return super.getAttribute(BLOCK_URI_FRAGMENT_ATTRIBUTE);
    }

    /**
     * @see com.ralvelor.s32ds.cle.runtime.component.registry.BlockDescriptor#getUri()
     */
    @Override
    public String getUri() {
        return super.getAttribute(BLOCK_URI_ATTRIBUTE);
    }
}
