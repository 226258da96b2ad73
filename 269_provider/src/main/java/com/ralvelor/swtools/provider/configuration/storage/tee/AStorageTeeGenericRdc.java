package com.ralvelor.swtools.provider.configuration.storage.tee;

import java.util.List;

/**
 * Generic RDC for TEE storage regroups specific RDC (Resource Domain Controller) parts :
 * <br/>- template definition for access rules,
 * <br/>- domain assignments definition in master configurations,
 * <br/>- domain access rules definition in slaves configurations.
 *
 *
 * @param <MT> Type of master, extending {@link AStorageTeeGenericRdcMasterConfig}
 * @param <DAT> Type of domain assignments, extending {@link StorageTeeGenericRdcMasterDomainAssignmentBase}
 */
public abstract class AStorageTeeGenericRdc<MT extends AStorageTeeGenericRdcMasterConfig<DAT>, DAT extends StorageTeeGenericRdcMasterDomainAssignmentBase> extends StorageTeeSecurityPeripheralBase {

    /**
     * Master configurations, one per master.
     * 
     * @return the master configuration
     */
    abstract public List<MT> getMasterConfigs();

    /**
     * Set the list of configurations, one per master
     * 
     * @param masterConfig list of configurations
     */
    abstract public void setMasterConfigs(final List<MT> masterConfig);
}
