/*
 * A per-domain checker config for memory slaves: besides the wrapped slave config and domain
 * index, it holds a list of memory regions that can be disabled and a separate, growing list of
 * extra slave configs. Only the region list takes part in equality and hashing; the extra slave
 * configs and the address spaces do not.
 */
package com.ralvelor.swtools.tee.model.config.generic_rdc;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.tee.model.config.DisableableMemRegionConfig;
import com.ralvelor.swtools.tee.model.config.ISlaveConfig;
import com.ralvelor.swtools.tee.model.data.trust_model.ISlave;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CheckerMemorySlaveDomainConfig extends CheckerSlaveDomainConfig {


    protected List<DisableableMemRegionConfig> memRegionConfigs;

    private List<ISlaveConfig> slaveConfigs = new ArrayList<>();


    /**
     * @param slaveConfig the slave config being wrapped for this domain
     * @param domainIdx   index of the domain (0-based)
     * @param memRegions  memory regions to be processed for this domain
     */
    public CheckerMemorySlaveDomainConfig(ISlaveConfig slaveConfig, int domainIdx,
        List<DisableableMemRegionConfig> memRegions) {
        super(slaveConfig, domainIdx);
        // The region list is kept by reference, so changes the caller makes to it are seen here.
        this.memRegionConfigs = memRegions;
    }

    /**
     * @return the memRegionConfigs
     */
    public List<DisableableMemRegionConfig> getMemoryRegionConfigs() {
        return memRegionConfigs;
    }

    public List<String> getAddressSpaces() {
        ISlave slave = getSlaveConfig().getSlave();

        // When the wrapped slave config has no slave, an empty list is returned instead of null.
        return slave != null ? slave.getAddressSpaces() : Collections.emptyList();
    }

    public void addSlaveConfig(ISlaveConfig slaveConfig) {
        // Duplicates are not checked, so adding the same config twice lists it twice.
        slaveConfigs.add(slaveConfig);
    }

    public List<ISlaveConfig> getSlaveConfigs() {
        return slaveConfigs;
    }

    @Override
    public int hashCode() {
        // Adding the region hash to the base hash fits equals, which needs both the base fields
        // and the region lists to be equal.
        return super.hashCode() + memRegionConfigs.hashCode();
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (super.equals(obj)) {
            if (getClass() != obj.getClass()) {
                return false;
            }
            return memRegionConfigs.equals(((CheckerMemorySlaveDomainConfig) obj).memRegionConfigs);
        }
        else {
            return false;
        }
    }

}
