/*
 * Holds an MRC configuration as a list of indexed checker slaves for the generic RDC sectors base
 * class. That base class is supplied with a factory for new slave entries and with the YAML ID
 * mrc. findSlave looks up a slave by ID and index together. equals and hashCode add the slave list
 * to the base result.
 */
package com.ralvelor.swtools.provider.configuration.storage.tee;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.simpleframework.xml.ElementList;

/**
 * XRDC2 (MCU-RDC)  MRC configuration storage
 *
 */
public class StorageTeeXrdc2MrcConfig extends AStorageTeeGenericRdcSectorsConfig<StorageTeeXrdc2IndexedCheckerSlaveConfig> {
    /**
     * The slaves list is optional in XML and is wrapped in a slaves element.
     */
    @ElementList(name = "slaves", entry = "slave", type = StorageTeeXrdc2IndexedCheckerSlaveConfig.class,
            inline = false, required = false)
    private ArrayList<StorageTeeXrdc2IndexedCheckerSlaveConfig> slaves = new ArrayList<>();

    public @Nullable StorageTeeXrdc2IndexedCheckerSlaveConfig findSlave(String id, int index) {
        // Both the ID and the index must match, so ID "x" with index 2 finds only the entry that
        // has both. The call is id.equals(...), so a null id throws NullPointerException, while an
        // entry with a null slave ID simply does not match.
        return CollectionsUtils.findAny(slaves, slave -> id.equals(slave.getSlaveId()) && slave.getIndex() == index);
    }

    @Override
    public void setSlaves(List<StorageTeeXrdc2IndexedCheckerSlaveConfig> slaves) {
        // Copies the argument, so later changes to the caller's list do not affect this object.
        this.slaves = new ArrayList<>(slaves);
    }

    @Override
    public List<StorageTeeXrdc2IndexedCheckerSlaveConfig> getSlaves() {
        // Returns the live list, not a copy.
        return slaves;
    }

    @Override
    protected StorageTeeXrdc2IndexedCheckerSlaveConfig createSlaveStorage() {
        // Returns a new empty slave entry on each call, for use by the base class.
        return new StorageTeeXrdc2IndexedCheckerSlaveConfig();
    }

    @Override
    protected String getYamlId() {
        // The ID is the singular mrc, unlike the mrcs section name in StorageTeeXrdc2.
        return "mrc";
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        // Combines the base hash with the slave list, which is order-sensitive.
        result = 31 * result + Objects.hash(slaves);
        return result;
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        if (this == obj)
            return true;
        if (!super.equals(obj))
            return false;
        // Relies on super.equals having already returned false for a null argument.
        assert obj != null;
        if (getClass() != obj.getClass())
            return false;
        StorageTeeXrdc2MrcConfig other = (StorageTeeXrdc2MrcConfig) obj;
        return Objects.equals(slaves, other.slaves);
    }
}
