package com.ralvelor.s32ds.cle.runtime.hardware.internal.registry;

import com.ralvelor.s32ds.cle.runtime.hardware.registry.FlashProtocolDescriptor;
import com.ralvelor.s32ds.ext.rcp.registry.ConfigurationElementDescriptor;

import org.eclipse.core.runtime.IConfigurationElement;

/**
 * Relation from one flash to one protocol: the flash is the source end, the protocol the target end.
 */
public class FlashProtocolDescriptorImplementation extends ConfigurationElementDescriptor implements FlashProtocolDescriptor {

    /**
     * Name of the flash ID.
     */
    public static final String FLASH_PROTOCOL_FLASH_ID_ATTRIBUTE = "flashId";

    /**
     * Name of the protocol ID.
     */
    public static final String FLASH_PROTOCOL_PROTOCOL_ID_ATTRIBUTE = "protocolId";

    public FlashProtocolDescriptorImplementation(IConfigurationElement configurationElement) {
        super(configurationElement);

        addSubstitution("sourceId", FLASH_PROTOCOL_FLASH_ID_ATTRIBUTE);
        addSubstitution("targetId", FLASH_PROTOCOL_PROTOCOL_ID_ATTRIBUTE);
    }

    /**
     * @see FlashProtocolDescriptor#getFlashId()
     */
    @Override
    public String getFlashId() {
        return super.getSourceId();
    }

    /**
     * @see FlashProtocolDescriptor#getProtocolId()
     */
    @Override
    public String getProtocolId() {
        return super.getTargetId();
    }
}
