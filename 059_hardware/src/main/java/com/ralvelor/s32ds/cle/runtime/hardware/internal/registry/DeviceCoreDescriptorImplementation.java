package com.ralvelor.s32ds.cle.runtime.hardware.internal.registry;

import com.ralvelor.s32ds.cle.runtime.hardware.registry.DeviceCoreDescriptor;
import com.ralvelor.s32ds.ext.rcp.registry.ConfigurationElementDescriptor;

import org.eclipse.core.runtime.IConfigurationElement;

/**
 * Core of a device, with its own id, name and description, relating one device (the source end)
 * to one core (the target end).
 */
public class DeviceCoreDescriptorImplementation extends ConfigurationElementDescriptor implements DeviceCoreDescriptor {

    /**
     * Name of the device ID.
     */
    public static final String DEVICE_CORE_DEVICE_ID_ATTRIBUTE = "deviceId";

    /**
     * Name of the core ID.
     */
    public static final String DEVICE_CORE_CORE_ID_ATTRIBUTE = "coreId";

    /**
     * Name of the boot attribute.
     */
    public static final String DEVICE_CORE_BOOT_ATTRIBUTE = "boot";

    /**
     * Name of the cluster ID.
     */
    public static final String DEVICE_CORE_CLUSTER_ID_ATTRIBUTE = "clusterId";

    public DeviceCoreDescriptorImplementation(IConfigurationElement configurationElement) {
        super(configurationElement);

        addSubstitution("sourceId", DEVICE_CORE_DEVICE_ID_ATTRIBUTE);
        addSubstitution("targetId", DEVICE_CORE_CORE_ID_ATTRIBUTE);
    }

    /**
     * @see DeviceCoreDescriptor#getDeviceId()
     */
    @Override
    public String getDeviceId() {
        return super.getSourceId();
    }

    /**
     * @see DeviceCoreDescriptor#getCoreId()
     */
    @Override
    public String getCoreId() {
        return super.getTargetId();
    }

    /**
     * @see DeviceCoreDescriptor#getBoot()
     */
    @Override
    public String getBoot() {
        return getAttribute(DEVICE_CORE_BOOT_ATTRIBUTE);
    }

    /**
     * A missing attribute reads as "", the id of no cluster.
     * @see DeviceCoreDescriptor#getClusterId()
     */
    @Override
    public String getClusterId() {
        return getAttribute(DEVICE_CORE_CLUSTER_ID_ATTRIBUTE);
    }
}
