package com.ralvelor.s32ds.cle.runtime.hardware.internal.registry;

import com.ralvelor.s32ds.cle.runtime.hardware.registry.FamilyFlashDescriptor;
import com.ralvelor.s32ds.ext.rcp.registry.ConfigurationElementDescriptor;

import org.eclipse.core.runtime.IConfigurationElement;

/**
 * Relation from one family to one flash: the family is the source end, the flash the target end.
 */
public class FamilyFlashDescriptorImplementation extends ConfigurationElementDescriptor implements FamilyFlashDescriptor {

    /**
     * Name of the family ID.
     */
    public static final String FAMILY_FLASH_FAMILY_ID_ATTRIBUTE = "familyId";

    /**
     * Name of the flash ID.
     */
    public static final String FAMILY_FLASH_FLASH_ID_ATTRIBUTE = "flashId";

    public FamilyFlashDescriptorImplementation(IConfigurationElement configurationElement) {
        super(configurationElement);

        addSubstitution("sourceId", FAMILY_FLASH_FAMILY_ID_ATTRIBUTE);
        addSubstitution("targetId", FAMILY_FLASH_FLASH_ID_ATTRIBUTE);
    }

    /**
     * @see FamilyFlashDescriptor#getFamilyId()
     */
    @Override
    public String getFamilyId() {
        return super.getSourceId();
    }

    /**
     * @see FamilyFlashDescriptor#getFlashId()
     */
    @Override
    public String getFlashId() {
        return super.getTargetId();
    }
}
