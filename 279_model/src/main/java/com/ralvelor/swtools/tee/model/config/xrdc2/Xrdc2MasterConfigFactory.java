/*
 * Creates XRDC2 master-side objects: domain assignment configs, master domain configs and their
 * storage forms, all for the generic RDC parent factory. A single shared instance is used, and it
 * holds no state of its own.
 */
package com.ralvelor.swtools.tee.model.config.xrdc2;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.provider.configuration.storage.tee.StorageTeeXrdc2MasterConfig;
import com.ralvelor.swtools.provider.configuration.storage.tee.StorageTeeXrdc2MasterDomainAssignment;
import com.ralvelor.swtools.tee.model.config.IMasterConfig;
import com.ralvelor.swtools.tee.model.config.ISecurityPeripheralConfig;
import com.ralvelor.swtools.tee.model.config.generic_rdc.AGenericRdcMasterConfigAbstractFactory;
import com.ralvelor.swtools.tee.model.config.generic_rdc.PrivilegedSelect;
import com.ralvelor.swtools.tee.model.config.generic_rdc.SecureSelect;
import com.ralvelor.swtools.tee.model.data.attribution_unit.ISecurityLevel;
import com.ralvelor.swtools.tee.model.data.trust_model.MasterBase;
import com.ralvelor.swtools.tee.model.data.trust_model.xrdc2.Xrdc2DomainAssignment;
import com.ralvelor.swtools.tee.model.data.trust_model.xrdc2.Xrdc2Master;

import java.util.List;

public class Xrdc2MasterConfigFactory extends AGenericRdcMasterConfigAbstractFactory<Xrdc2Master, Xrdc2DomainAssignment, Xrdc2MasterDomainAssignmentConfig,
        StorageTeeXrdc2MasterDomainAssignment, StorageTeeXrdc2MasterConfig> {

    /**
     * The constructor is private, so this field is the only instance; Xrdc2Config returns it from
     * getMasterConfigFactory.
     */
    public static final Xrdc2MasterConfigFactory INSTANCE = new Xrdc2MasterConfigFactory();

    private Xrdc2MasterConfigFactory() { }

    // -------------------------------------------------------------------------------------

    @Override
    public Xrdc2MasterDomainAssignmentConfig createMasterDomainAssignmentConfig(IMasterConfig masterConfig, Xrdc2DomainAssignment domainAssignment) {
        // Optional inputs follow the trust model's domain assignment. The stream id is set to -1
        // and the match and mask inputs to 0, but only where the assignment defines them;
        // otherwise each stays null. Both secure and privileged selection start as BYPASS.
        return new Xrdc2MasterDomainAssignmentConfig(
                domainAssignment, masterConfig, false, false, 0,
                (domainAssignment.getStreamId() != null) ? Integer.valueOf(-1) : null,
                (domainAssignment.getMatchInput() != null) ? Integer.valueOf(0) : null,
                (domainAssignment.getMaskInput() != null) ? Integer.valueOf(0) : null,
                SecureSelect.BYPASS,
                PrivilegedSelect.BYPASS);
    }

    @Override
    public IMasterConfig createMasterConfig(MasterBase master, ISecurityLevel security, ISecurityPeripheralConfig securityPeripheralConfig) {
        // Rejects any other master kind with an IllegalArgumentException that names the expected
        // class and the class actually received.
        if (!(master instanceof Xrdc2Master)) {
            throw new IllegalArgumentException(Xrdc2Master.class.getSimpleName() + " expected, but got " + master.getClass().getSimpleName());
        }
        return new Xrdc2MasterDomainConfig((Xrdc2Master)master, security, MASTER_SEC_LEVELS, securityPeripheralConfig);
    }

    // -------------------------------------------------------------------------------------

    @Override
    public StorageTeeXrdc2MasterDomainAssignment createStorageMasterDomainAssignment(Xrdc2MasterDomainAssignmentConfig masterDomainAssignmentConfig) {
        // Copies the assignment's values into a new storage object in constructor order: secure
        // id, privileged id, enabled, locked, domain id, stream id, match input, mask input.
        return new StorageTeeXrdc2MasterDomainAssignment(
                masterDomainAssignmentConfig.getSecureId(),
                masterDomainAssignmentConfig.getPrivilegedId(),
                masterDomainAssignmentConfig.isEnabled(),
                masterDomainAssignmentConfig.isLocked(),
                masterDomainAssignmentConfig.getDomainId(),
                masterDomainAssignmentConfig.getStreamId(),
                masterDomainAssignmentConfig.getMatchInput(),
                masterDomainAssignmentConfig.getMaskInput());
    }

    @Override
    public @NonNull StorageTeeXrdc2MasterConfig createStorageMasterConfig(String mastereId, List<StorageTeeXrdc2MasterDomainAssignment> masterDomainAssignmentConfigs) {
        return new StorageTeeXrdc2MasterConfig(mastereId, masterDomainAssignmentConfigs);
    }

    @Override
    public @Nullable Xrdc2DomainAssignment createDefaultDomainAssignment(Xrdc2Master master) {
        // Always returns a new, empty assignment and does not look at the master, so the result is
        // never null.
        return new Xrdc2DomainAssignment();
    }
}
