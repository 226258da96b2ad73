/*
 * Builds the XTRDC configuration and storage objects that the generic RDC master factory works
 * with. A trust-model master becomes a master config, and each of its domain assignments becomes
 * an assignment config. Each assignment config is copied into a storage record, and those records
 * are grouped under one storage config per master. Callers use the single shared instance, because
 * the constructor is private.
 */
package com.ralvelor.swtools.tee.model.config.xtrdc;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.provider.configuration.storage.tee.StorageTeeXtrdcMasterConfig;
import com.ralvelor.swtools.provider.configuration.storage.tee.StorageTeeXtrdcMasterDomainAssignment;
import com.ralvelor.swtools.tee.model.config.IMasterConfig;
import com.ralvelor.swtools.tee.model.config.ISecurityPeripheralConfig;
import com.ralvelor.swtools.tee.model.config.generic_rdc.AGenericRdcMasterConfigAbstractFactory;
import com.ralvelor.swtools.tee.model.config.generic_rdc.DomainIdSelect;
import com.ralvelor.swtools.tee.model.config.generic_rdc.PrivilegedSelect;
import com.ralvelor.swtools.tee.model.config.generic_rdc.SecureSelect;
import com.ralvelor.swtools.tee.model.data.attribution_unit.ISecurityLevel;
import com.ralvelor.swtools.tee.model.data.trust_model.MasterBase;
import com.ralvelor.swtools.tee.model.data.trust_model.xtrdc.XtrdcDomainAssignment;
import com.ralvelor.swtools.tee.model.data.trust_model.xtrdc.XtrdcMaster;

import java.util.List;

public class XtrdcMasterConfigFactory 
    extends AGenericRdcMasterConfigAbstractFactory<XtrdcMaster, XtrdcDomainAssignment, 
    XtrdcMasterDomainAssignmentConfig, StorageTeeXtrdcMasterDomainAssignment, StorageTeeXtrdcMasterConfig> {

    /**
     * The only instance, since the private constructor below blocks any other.
     */
    public static final XtrdcMasterConfigFactory INSTANCE = new XtrdcMasterConfigFactory();

    private XtrdcMasterConfigFactory() {
    }

    @Override
    public XtrdcMasterDomainAssignmentConfig createMasterDomainAssignmentConfig(IMasterConfig masterConfig, XtrdcDomainAssignment domainAssignment) {
        // Every optional field here follows one rule: if the model assignment lacks the field
        // (null), the config value stays null; otherwise it gets a default. For example, a present
        // id bypass becomes FALSE and a present PID becomes 0.
        Boolean domainIdBypassed = domainAssignment.getIdBypass() == null ? null : Boolean.FALSE;
        // if a domain id input exists, set the DomainIdInputSelect to default
        DomainIdSelect domainIdSelect = domainAssignment.getIdInput() == null ? null : DomainIdSelect.USE_MDA;
        // A present secure attribute defaults to NS, and a present privileged attribute defaults
        // to USER.
        SecureSelect secureSelect = (domainAssignment.getSecureAttribute() == null) ? null : SecureSelect.NS;
        PrivilegedSelect privilegedSelect = (domainAssignment.getPrivilegedAttribute() == null) ? null : PrivilegedSelect.USER;
        Integer pid = (domainAssignment.getPid() == null) ? null : 0;
        Integer pidMask = (domainAssignment.getPidMask() == null) ? null : 0;
        Integer pidEnable = (domainAssignment.getPidEnable() == null) ? null : 0;
        // Each new assignment starts disabled and unlocked, with domain id 0.
        return new XtrdcMasterDomainAssignmentConfig(domainAssignment, masterConfig,
                false, false, 0, domainIdBypassed, domainIdSelect, secureSelect, privilegedSelect, pid, pidMask, pidEnable);
    }

    @Override
    public IMasterConfig createMasterConfig(MasterBase master, ISecurityLevel security, 
        ISecurityPeripheralConfig securityPeripheralConfig) {
        // Any master that is not an XtrdcMaster is rejected with a message naming both the
        // expected and the actual class.
        if (!(master instanceof XtrdcMaster)) {
            throw new IllegalArgumentException(XtrdcMaster.class.getSimpleName()
                    + " expected, but got " + master.getClass().getSimpleName());
        }
        // MASTER_SEC_LEVELS is inherited from the abstract factory and passed unchanged to the
        // domain config.
        return new XtrdcMasterDomainConfig((XtrdcMaster) master, security, MASTER_SEC_LEVELS, securityPeripheralConfig);
    }
    

    @Override
    public StorageTeeXtrdcMasterDomainAssignment createStorageMasterDomainAssignment(XtrdcMasterDomainAssignmentConfig assignmentConfig) {
        // Arguments must stay in the storage constructor's parameter order. The select, secure and
        // privileged values are stored as their ids rather than as the config objects.
        return new StorageTeeXtrdcMasterDomainAssignment(
                assignmentConfig.isEnabled(),
                assignmentConfig.isLocked(),
                assignmentConfig.getDomainId(),
                assignmentConfig.getDomainIdBypassed(),
                assignmentConfig.getDomainIdSelectId(),
                assignmentConfig.getSecureId(),
                assignmentConfig.getPrivilegedId(),
                assignmentConfig.getProcessIdentifier(),
                assignmentConfig.getPidMask(),
                assignmentConfig.getPidEnable());
    }

    @Override
    public @NonNull StorageTeeXtrdcMasterConfig createStorageMasterConfig(String mastereId, List<StorageTeeXtrdcMasterDomainAssignment> assignmentConfigs) {
        // The master id and the list of assignment records are passed to the storage config as
        // given.
        return new StorageTeeXtrdcMasterConfig(mastereId, assignmentConfigs);
    }

}
