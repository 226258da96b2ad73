/*
 * Abstract factory for master domain assignment configs and their storage forms, generic over the
 * master, assignment, config and storage types. createMasterDomainAssignmentConfigs yields at most
 * one config, and only when the assignment allows MDA descriptors. The single-config path first
 * builds a master config with the inherited createMasterConfig, then passes it to a subclass hook.
 * Subclasses also convert configs to storage objects. Both default-assignment methods return null
 * here.
 */
package com.ralvelor.swtools.tee.model.config.generic_rdc;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.provider.configuration.storage.tee.AStorageTeeGenericRdcMasterConfig;
import com.ralvelor.swtools.provider.configuration.storage.tee.StorageTeeGenericRdcMasterDomainAssignmentBase;
import com.ralvelor.swtools.tee.model.config.AMasterConfigFactoryBase;
import com.ralvelor.swtools.tee.model.config.IMasterConfig;
import com.ralvelor.swtools.tee.model.config.ISecurityPeripheralConfig;
import com.ralvelor.swtools.tee.model.data.trust_model.generic_rdc.AGenericRdcMaster;
import com.ralvelor.swtools.tee.model.data.trust_model.generic_rdc.MasterAssignment;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * MT is the master and DAT its assignment type. DACT is the produced config type, SDAT its storage
 * form, and SMT the storage master that holds a list of SDAT.
 */
public abstract //
class AGenericRdcMasterConfigAbstractFactory< //
    MT extends AGenericRdcMaster<DAT>, //
    DAT extends MasterAssignment, //
    DACT extends AGenericRdcMasterDomainAssignmentConfig, //
    SDAT extends StorageTeeGenericRdcMasterDomainAssignmentBase, //
    SMT extends AStorageTeeGenericRdcMasterConfig<SDAT>>
    extends AMasterConfigFactoryBase
{
    /**
     * Creates master domain assignments 
     * @param master the master whose domain assignments will be created
     * @param domainAssignment the domain assignment of the master
     * @param securityPeripheralConfig the security peripheral config
     * @return the master domain assignment configs, empty if the assignment has no MDA descriptors
     */
    public Collection<DACT> createMasterDomainAssignmentConfigs(MT master,
            DAT domainAssignment,
            ISecurityPeripheralConfig securityPeripheralConfig)
    {
        // The result is a new list that the caller may change. A maximum of zero or less leaves it
        // empty.
        List<DACT> configs = new ArrayList<>();

        // For example, a maximum of 0 gives an empty list, while a maximum of 3 still gives
        // exactly one config.
        if(domainAssignment.getMdaDescriptorsMax() > 0)
        {
            configs.add(createMasterDomainAssignmentConfig(master, domainAssignment, securityPeripheralConfig));
        }

        return configs;
    }

    public DACT createMasterDomainAssignmentConfig(MT master,
            DAT domainAssignment,
            ISecurityPeripheralConfig securityPeripheralConfig)
    {
        // The master config is built before the subclass hook, because the hook takes it in place
        // of the raw master.
        IMasterConfig masterConfig = createMasterConfig(master, securityPeripheralConfig);
        return createMasterDomainAssignmentConfig(masterConfig, domainAssignment);
    }

    public abstract DACT createMasterDomainAssignmentConfig(IMasterConfig masterConfig,
            DAT domainAssignment);

    public abstract SDAT createStorageMasterDomainAssignment(DACT domainAssignmentConfig);

    /**
     * Subclasses may return null instead of a storage master.
     */
    public abstract @Nullable SMT createStorageMasterConfig(String id, List<SDAT> domainAssignments);

    /**
     * This version provides no default assignment for any master.
     */
    public @Nullable DAT createDefaultDomainAssignment(MT master)
    {
        return null;
    }

    /**
     * The input domain is not read here; the result is always null.
     */
    public @Nullable DAT createDefaultDomainAssignment(MT master, int inputDomain)
    {
        return null;
    }
}
