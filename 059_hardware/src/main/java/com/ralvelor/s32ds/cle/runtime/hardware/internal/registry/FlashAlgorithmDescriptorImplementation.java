package com.ralvelor.s32ds.cle.runtime.hardware.internal.registry;

import com.ralvelor.s32ds.cle.runtime.hardware.registry.FlashAlgorithmDescriptor;
import com.ralvelor.s32ds.ext.rcp.registry.ConfigurationElementDescriptor;

import org.eclipse.core.runtime.IConfigurationElement;

/**
 * Flash algorithm, with its own id, name and description, relating one flash (the source end)
 * to one device (the target end).
 */
public class FlashAlgorithmDescriptorImplementation extends ConfigurationElementDescriptor implements FlashAlgorithmDescriptor {

    /**
     * Name of the flash ID.
     */
    public static final String FLASH_ALGORITHM_FLASH_ID_ATTRIBUTE = "flashId";

    /**
     * Name of the device ID.
     */
    public static final String FLASH_ALGORITHM_DEVICE_ID_ATTRIBUTE = "deviceId";

    public FlashAlgorithmDescriptorImplementation(IConfigurationElement configurationElement) {
        super(configurationElement);

        addSubstitution("sourceId", FLASH_ALGORITHM_FLASH_ID_ATTRIBUTE);
        addSubstitution("targetId", FLASH_ALGORITHM_DEVICE_ID_ATTRIBUTE);
    }

    /**
     * @see FlashAlgorithmDescriptor#getFlashId()
     */
    @Override
    public String getFlashId() {
        return super.getSourceId();
    }

    /**
     * @see FlashAlgorithmDescriptor#getDeviceId()
     */
    @Override
    public String getDeviceId() {
        return super.getTargetId();
    }
}
