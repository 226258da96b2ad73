/*
 * Concrete slave storage for the RDC checker: keeps StorageTeeRdcCheckerSlaveConfig entries in a
 * list bound to the XML slaves element, and supplies fresh instances to the parent when it
 * rebuilds slaves from YAML.
 */
package com.ralvelor.swtools.provider.configuration.storage.tee;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.ElementList;

/**
 * XML RdcChecker element
 */
public abstract class AStorageTeeRdcCheckerConfig extends AStorageTeeGenericRdcSectorsConfig<StorageTeeRdcCheckerSlaveConfig> {

    @ElementList(name="slaves", entry = "slave", type=StorageTeeRdcCheckerSlaveConfig.class, inline = false,
            required = false)
    private ArrayList<StorageTeeRdcCheckerSlaveConfig> slaves;

    {
        // Initialized here so a checker without a slaves element starts with an empty list, not
        // null.
        slaves = new ArrayList<>();
    }

    @Override
    public List<StorageTeeRdcCheckerSlaveConfig> getSlaves()
    {
        return slaves;
    }

    @Override
    public void setSlaves(List<StorageTeeRdcCheckerSlaveConfig> slaves)
    {
        this.slaves = new ArrayList<>(slaves);
    }

    @Override
    protected StorageTeeRdcCheckerSlaveConfig createSlaveStorage()
    {
        return new StorageTeeRdcCheckerSlaveConfig();
    }
}
