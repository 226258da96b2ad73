package com.ralvelor.s32ds.cle.runtime.hardware.internal.registry;

import com.ralvelor.s32ds.cle.runtime.hardware.registry.FamilyDeviceDescriptor;
import com.ralvelor.s32ds.ext.rcp.registry.ConfigurationElementDescriptor;

import org.eclipse.core.runtime.IConfigurationElement;

/**
 * Relation from one family to one device: the family is the source end, the device the target end.
 */
public class FamilyDeviceDescriptorImplementation extends ConfigurationElementDescriptor implements FamilyDeviceDescriptor {

    /**
     * Name of the family ID.
     */
    public static final String FAMILY_DEVICE_FAMILY_ID_ATTRIBUTE = "familyId";

    /**
     * Name of the device ID.
     */
    public static final String FAMILY_DEVICE_DEVICE_ID_ATTRIBUTE = "deviceId";

    public FamilyDeviceDescriptorImplementation(IConfigurationElement configurationElement) {
        super(configurationElement);

        addSubstitution("sourceId", FAMILY_DEVICE_FAMILY_ID_ATTRIBUTE);
        addSubstitution("targetId", FAMILY_DEVICE_DEVICE_ID_ATTRIBUTE);
    }

    /**
     * @see FamilyDeviceDescriptor#getFamilyId()
     */
    @Override
    public String getFamilyId() {
        return super.getSourceId();
    }

    /**
     * @see FamilyDeviceDescriptor#getDeviceId()
     */
    @Override
    public String getDeviceId() {
        return super.getTargetId();
    }
}
