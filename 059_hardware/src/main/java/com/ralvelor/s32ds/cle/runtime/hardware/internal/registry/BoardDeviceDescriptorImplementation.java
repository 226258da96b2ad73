package com.ralvelor.s32ds.cle.runtime.hardware.internal.registry;

import com.ralvelor.s32ds.cle.runtime.hardware.registry.BoardDeviceDescriptor;
import com.ralvelor.s32ds.ext.rcp.registry.ConfigurationElementDescriptor;

import org.eclipse.core.runtime.IConfigurationElement;

/**
 * Relation from one board to one device: the board is the source end, the device the target end.
 */
public class BoardDeviceDescriptorImplementation extends ConfigurationElementDescriptor implements BoardDeviceDescriptor {

    /**
     * Name of the board ID.
     */
    public static final String BOARD_DEVICE_BOARD_ID_ATTRIBUTE = "boardId";

    /**
     * Name of the device ID.
     */
    public static final String BOARD_DEVICE_DEVICE_ID_ATTRIBUTE = "deviceId";

    public BoardDeviceDescriptorImplementation(IConfigurationElement configurationElement) {
        super(configurationElement);

        addSubstitution("sourceId", BOARD_DEVICE_BOARD_ID_ATTRIBUTE);
        addSubstitution("targetId", BOARD_DEVICE_DEVICE_ID_ATTRIBUTE);
    }

    /**
     * @see BoardDeviceDescriptor#getBoardId()
     */
    @Override
    public String getBoardId() {
        return super.getSourceId();
    }

    /**
     * @see BoardDeviceDescriptor#getDeviceId()
     */
    @Override
    public String getDeviceId() {
        return super.getTargetId();
    }
}
