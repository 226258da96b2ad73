/*
 * A single shared factory that gives the generic RDC base classes their TRDC-specific objects. It
 * builds master configs, default master domain assignment configs, and the storage objects for
 * both. Assignment defaults are set only for the attributes that the hardware domain assignment
 * actually defines.
 */
package com.ralvelor.swtools.tee.model.config.trdc;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.provider.configuration.storage.tee.StorageTeeTrdcMasterConfig;
import com.ralvelor.swtools.provider.configuration.storage.tee.StorageTeeTrdcMasterDomainAssignment;
import com.ralvelor.swtools.tee.model.config.IMasterConfig;
import com.ralvelor.swtools.tee.model.config.ISecurityPeripheralConfig;
import com.ralvelor.swtools.tee.model.config.generic_rdc.AGenericRdcMasterConfigAbstractFactory;
import com.ralvelor.swtools.tee.model.config.generic_rdc.DomainIdSelect;
import com.ralvelor.swtools.tee.model.config.generic_rdc.PrivilegedSelect;
import com.ralvelor.swtools.tee.model.config.generic_rdc.SecureSelect;
import com.ralvelor.swtools.tee.model.data.attribution_unit.ISecurityLevel;
import com.ralvelor.swtools.tee.model.data.trust_model.MasterBase;
import com.ralvelor.swtools.tee.model.data.trust_model.trdc.TrdcDomainAssignment;
import com.ralvelor.swtools.tee.model.data.trust_model.trdc.TrdcMaster;

import java.util.List;

/**
 * Abstract factory for masters TRDC-specific instances.
 */
public class TrdcMasterConfigFactory extends
        AGenericRdcMasterConfigAbstractFactory<TrdcMaster, TrdcDomainAssignment, TrdcMasterDomainAssignmentConfig,
                StorageTeeTrdcMasterDomainAssignment, StorageTeeTrdcMasterConfig> {

    /**
     * Singleton instance.
     */
    public static final TrdcMasterConfigFactory INSTANCE = new TrdcMasterConfigFactory();

    /**
     * Singleton constructor.
     */
    private TrdcMasterConfigFactory() {
    }

    @Override
    public TrdcMasterDomainAssignmentConfig createMasterDomainAssignmentConfig(IMasterConfig masterConfig,
                                                                               TrdcDomainAssignment domainAssignment) {
        // Each optional attribute gets a default only when the hardware assignment defines it,
        // that is, when its getter is non-null; otherwise it stays null. The defaults are: domain
        // ID not bypassed, domain ID taken from USE_MDA, SecureSelect NS and PrivilegedSelect
        // USER.
        Boolean domainIdBypassed =
                (domainAssignment.getIdBypass() == null) ? null : Boolean.FALSE; //default is domain ID used
        DomainIdSelect domainIdSelect =
                (domainAssignment.getIdInput() == null) ? null : DomainIdSelect.USE_MDA;
        SecureSelect secureSelect =
                (domainAssignment.getSecureAttribute() == null) ? null : SecureSelect.NS;
        PrivilegedSelect privilegedSelect =
                (domainAssignment.getPrivilegedAttribute() == null) ? null : PrivilegedSelect.USER;
        // The two false values and the 0 are passed to the constructor as fixed defaults for every
        // newly created assignment.
        return new TrdcMasterDomainAssignmentConfig(domainAssignment, masterConfig, false, false, 0,
                domainIdBypassed, domainIdSelect, secureSelect, privilegedSelect);
    }

    @Override
    public IMasterConfig createMasterConfig(MasterBase master, ISecurityLevel security,
                                            ISecurityPeripheralConfig securityPeripheralConfig) {
        // Any master that is not a TrdcMaster is rejected with an IllegalArgumentException naming
        // the expected and actual class.
        if (!(master instanceof TrdcMaster)) {
            throw new IllegalArgumentException(TrdcMaster.class.getSimpleName() + " expected, but got "
                    + master.getClass().getSimpleName());
        }
        // The TRDC master config gets the requested security level plus the MASTER_SEC_LEVELS
        // constant inherited from the base factory.
        return new TrdcMasterDomainConfig((TrdcMaster) master, security, MASTER_SEC_LEVELS,
                securityPeripheralConfig);
    }

    @Override
    public StorageTeeTrdcMasterDomainAssignment createStorageMasterDomainAssignment(
            TrdcMasterDomainAssignmentConfig assignmentConfig) {
        // Each field is copied as is, so attributes left null by
        // createMasterDomainAssignmentConfig reach storage as null.
        return new StorageTeeTrdcMasterDomainAssignment(assignmentConfig.isEnabled(), assignmentConfig.isLocked(),
                assignmentConfig.getDomainId(), assignmentConfig.getDomainIdBypassed(),
                assignmentConfig.getDomainIdSelectId(), assignmentConfig.getSecureId(),
                assignmentConfig.getPrivilegedId());
    }

    @Override
    public @NonNull StorageTeeTrdcMasterConfig createStorageMasterConfig(String mastereId,
                                                                         List<StorageTeeTrdcMasterDomainAssignment> assignmentConfigs) {
        // The master ID and the list of assignment storages are passed through unchanged.
        return new StorageTeeTrdcMasterConfig(mastereId, assignmentConfigs);
    }

}
