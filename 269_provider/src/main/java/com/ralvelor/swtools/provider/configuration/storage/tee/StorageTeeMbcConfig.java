/*
 * Configuration of the "mbc" YAML section. It holds an optional list of checker memory slaves,
 * written as a "slaves" XML element, and can look up a slave by id and address. createSlaveStorage
 * supplies empty slave objects of this concrete type for the generic base class to fill.
 */
package com.ralvelor.swtools.provider.configuration.storage.tee;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.number.BigIntRegion;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import org.simpleframework.xml.ElementList;

public class StorageTeeMbcConfig extends AStorageTeeGenericRdcSectorsConfig<StorageTeeCheckerMemorySlaveConfig> {
    @ElementList(name = "slaves", entry = "slave", type = StorageTeeCheckerMemorySlaveConfig.class, inline = false, required = false)
    private @Nullable ArrayList<StorageTeeCheckerMemorySlaveConfig> slaves;

    /**
     * Returns the first slave whose id equals id and whose memory region contains regionStart. A
     * slave with no region matches any address, even a null one. A null id or a null slave list
     * gives null.
     */
    public @Nullable StorageTeeCheckerMemorySlaveConfig findSlave(final @Nullable String id, final @Nullable BigInteger regionStart) {
        if ((id != null) && (slaves != null)) {
            for (final StorageTeeCheckerMemorySlaveConfig slave : slaves) {
                if (Objects.equals(slave.getSlaveId(), id)) {
                    final StorageTeeBaseMemoryRegionConfig memRegion = slave.getMemRegion();
                    if ((memRegion == null) || ((regionStart != null) &&
                            BigIntRegion.create(memRegion.getStart(), memRegion.getSize()).contains(regionStart))) {
                        return slave;
                    }
                }
            }
        }
        return null;
    }

    @Override
    public @Nullable StorageTeeCheckerMemorySlaveConfig findSlave(final @Nullable String id, final @Nullable BigInteger regionStart, final @Nullable BigInteger regionSize) {
        // The region size is ignored: matching here is only by id and start address.
        return findSlave(id, regionStart);
    }

    @Override
    protected String getYamlId() {
        return "mbc";
    }

    @Override
    public List<StorageTeeCheckerMemorySlaveConfig> getSlaves() {
        // Returns the stored list itself, so changes made through it affect this object. When
        // nothing is stored, an immutable empty list is returned.
        return (slaves != null)
                ? slaves
                : Collections.emptyList();
    }

    @Override
    public void setSlaves(final List<StorageTeeCheckerMemorySlaveConfig> slaves) {
        // The input is copied, and an empty input is stored as null, so getSlaves still reports an
        // empty list.
        this.slaves = !slaves.isEmpty() ? new ArrayList<>(slaves) : null;
    }

    @Override
    protected StorageTeeCheckerMemorySlaveConfig createSlaveStorage() {
        return new StorageTeeCheckerMemorySlaveConfig();
    }
}
