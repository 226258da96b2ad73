/*
 * Same slave storage as the RDC variant, but typed to StorageTeeXrdc2CheckerSlaveConfig, which
 * createSlaveStorage hands to the parent when it rebuilds slaves from YAML.
 */
package com.ralvelor.swtools.provider.configuration.storage.tee;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.ElementList;

public abstract class AStorageTeeXrdc2CheckerConfig extends AStorageTeeGenericRdcSectorsConfig<StorageTeeXrdc2CheckerSlaveConfig> {

    @ElementList(name="slaves", entry = "slave", type=StorageTeeXrdc2CheckerSlaveConfig.class, inline = false, required = false)
    private ArrayList<StorageTeeXrdc2CheckerSlaveConfig> slaves;

    {
        slaves = new ArrayList<>();
    }

    @Override
    public void setSlaves(List<StorageTeeXrdc2CheckerSlaveConfig> slaves)
    {
        // Copies the given list, so later changes to the caller's list do not reach this config;
        // getSlaves, by contrast, returns the live list.
        this.slaves = new ArrayList<>(slaves);
    }

    @Override
    public List<StorageTeeXrdc2CheckerSlaveConfig> getSlaves() {
        return this.slaves;
    }


    @Override
    protected StorageTeeXrdc2CheckerSlaveConfig createSlaveStorage()
    {
        return new StorageTeeXrdc2CheckerSlaveConfig();
    }


}
