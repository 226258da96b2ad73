package com.ralvelor.swtools.provider.configuration.storage.tee;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.simpleframework.xml.ElementList;

/**
 * <p>
 * RDC MRC storage. Contains memory regions and optionally slaves.
 * </p>
 */
public class StorageTeeRdcMrcConfig extends AStorageTeeGenericRdcSectorsConfig<StorageTeeRdcIndexedCheckerSlaveConfig> {
    /**
     * <p>
     * List of slaves.
     * </p>
     */
    @ElementList(name = "slaves", entry = "slave", type = StorageTeeRdcIndexedCheckerSlaveConfig.class, inline = false, required = false) //$NON-NLS-1$ //$NON-NLS-2$
    private ArrayList<StorageTeeRdcIndexedCheckerSlaveConfig> slaves = new ArrayList<>();

    /**
     * <p>
     * Returns the {@link StorageTeeRdcIndexedCheckerSlaveConfig} for the given {@code slaveId} and by the {@code index}.
     * </p>
     * 
     * @param slaveId Id of the slave to get.
     * @param index Index of the slave to get.
     * @return Found configuration, or {@code null} if none found.
     */
    public @Nullable StorageTeeRdcIndexedCheckerSlaveConfig findSlave(String slaveId, int index) {
        // slaveId must not be null. Both the slave id and the index must match. Returns null when
        // no slave matches.
        return CollectionsUtils.findAny(slaves, slave -> slaveId.equals(slave.getSlaveId()) && slave.getIndex() == index);
    }

    @Override
    public List<StorageTeeRdcIndexedCheckerSlaveConfig> getSlaves() {
        // Returns the live list, so changes made by callers change this configuration.
        return slaves;
    }

    @Override
    public void setSlaves(List<StorageTeeRdcIndexedCheckerSlaveConfig> slaves) {
        // Stores a copy, so later changes to the caller's list do not reach this object.
        this.slaves = new ArrayList<>(slaves);
    }

    @Override
    protected StorageTeeRdcIndexedCheckerSlaveConfig createSlaveStorage() {
        return new StorageTeeRdcIndexedCheckerSlaveConfig();
    }

    @Override
    protected String getYamlId() {
        return "mrc"; //$NON-NLS-1$
    }

    @Override
    public int hashCode() {
        // Combines the base hash with the slaves, matching the fields that equals compares.
        return super.hashCode() + Objects.hash(slaves);
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        if (this == obj) {
            return true;
        }
        // The base equals already rejects null, so the assert and cast below can rely on obj being
        // non-null.
        if (!super.equals(obj)) {
            return false;
        }
        assert obj != null;
        if (getClass() != obj.getClass()) {
            return false;
        }
        StorageTeeRdcMrcConfig other = (StorageTeeRdcMrcConfig) obj;
        return Objects.equals(slaves, other.slaves);
    }

}
