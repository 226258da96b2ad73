package com.ralvelor.swtools.provider.configuration.storage.tee;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.CollectionMap;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.common.utils.yaml.IYamlStorable;
import com.ralvelor.swtools.common.utils.yaml.YamlStorableHelper;
import com.ralvelor.swtools.common.utils.yaml.YamlStorableList;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

/**
 * Checker config whose slave list is held by the subclass through ISlavesStorage. This class adds
 * slave lookup and reads and writes the list under the YAML key "slaves".
 */
public abstract class AStorageTeeGenericRdcSectorsConfig<T extends StorageTeeCheckerMemorySlaveConfig>
        extends AStorageTeeGenericRdcCheckerConfig implements ISlavesStorage<T>
{
    /**
     * Called once per YAML slave entry, so each parsed entry fills its own new instance.
     */
    protected abstract T createSlaveStorage();

    /**
     * Finds a slave based on the slaveId and optionally memory region start and size. The first occurrence of a slave
     * matching the id and (if provided) the memory region is returned.
     * @param slaveId The id of the slave, null for no slave.
     * @param memRegionStart The start address if the memory region of the slave. If null, the slave can skip it's
     *                        address. If provided, a slave only matches if both the id and the same memory region is
     *                        associated with that slave.
     * @param memRegionSize The size of the memory region of the slave, same behavior as for {@code memRegionStart}.
     * @return The first slave found with matching details, null if no combination exists in the checker
     */
    public @Nullable T findSlave(@Nullable String slaveId, @Nullable BigInteger memRegionStart,
            @Nullable BigInteger memRegionSize)
    {
        // A null id matches nothing, even a slave whose own id is null.
        if (slaveId == null) {
            return null;
        }

        List<T> slaves = getSlaves();
        for (T each : slaves) {
            if (Objects.equals(each.getSlaveId(), slaveId)) {
                // A slave with no memory region matches on id alone. Otherwise start and size must
                // both equal the arguments, and a null argument is skipped.
                if (each.getMemRegion() == null
                        || ((memRegionStart == null || Objects.equals(memRegionStart, each.getMemRegionStart()))
                        && (memRegionSize == null || Objects.equals(memRegionSize, each.getMemRegionSize())))) {
                    return each;
                }
            }
        }

        return null;
    }

    /**
     * Puts all slaves in a map with their corresponding slave id.
     * @return Map with as key the slave id and the corresponding slave associated with it.
     */
    public CollectionMap<String, T> getSlaveStoragesBySlave() {
        CollectionMap<String, T> result = new CollectionMap<>(HashMap.class, ArrayList.class);

        for (T each : getSlaves()) {
            String slaveId = each.getSlaveId();
            // Slaves without an id are left out of the map. Slaves that share an id all go under
            // that key.
            if (slaveId != null) {
                result.add(slaveId, each);
            }
        }

        return result;
    }

    @Override
    protected void addUnderlyingYaml(List<IYamlStorable> storable)
    {
        List<T> slavesLoc = getSlaves();

        YamlStorableList<IYamlStorable> slavesYaml = new YamlStorableList<>("slaves", true);
        slavesYaml.setForceSequence(true);
        slavesLoc.forEach(each -> each.fillYamlStorable(slavesYaml));
        // Always added, so a config with no slaves still writes an empty "slaves" entry.
        storable.add(slavesYaml);
    }

    @Override
    protected boolean updatePropertyFromYaml(IYamlStorable yaml)
    {
        if (yaml.getYamlId().equals("slaves")) {
            List<T> slavesFromYaml = new ArrayList<>();

            Collection<? extends IYamlStorable> slavesYamls = yaml.getYamlChildren();
            for (IYamlStorable each : CollectionsUtils.safeCollection(slavesYamls)) {

                // Entries wrapped in a "slave" map layer are unwrapped first, so wrapped and bare
                // entries both parse.
                if (each instanceof YamlStorableList) {
                    each = YamlStorableHelper.skipMapLayer((YamlStorableList<?>) each, "slave");
                }

                T fromYaml = createSlaveStorage();
                // An entry that fails to parse is dropped silently and does not fail the load.
                if (fromYaml.updateFromYamlStorable(each)) {
                    slavesFromYaml.add(fromYaml);
                }
            }
            // Replaces the whole list, so slaves not present in the YAML are removed.
            setSlaves(slavesFromYaml);
            return true;
        }

        return super.updatePropertyFromYaml(yaml);
    }

    @Override
    public int hashCode()
    {
        int result = super.hashCode();
        // Only the slave count goes into the hash. This stays consistent with equals, because
        // equal lists have equal sizes.
        result = 31 * result + getSlaves().size();
        return result;
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        if (this == obj) {
            return true;
        }
        if (!super.equals(obj)) {
            return false;
        }
        if ((obj == null) || (this.getClass() != obj.getClass())) {
            return false;
        }
        AStorageTeeGenericRdcSectorsConfig<?> other = (AStorageTeeGenericRdcSectorsConfig<?>) obj;
        return Objects.equals(getSlaves(), other.getSlaves());
    }

    @Override
    public String toString() {
        List<T> slaves = getSlaves();
        // Only the first three slaves are printed, to keep the output short.
        return String.format("%s [%s, using_global_templates=%s, slaves=%s]",
                AStorageTeeGenericRdcSectorsConfig.class.getSimpleName(), super.toString(), usingGlobalTemplates,
                slaves.subList(0, Math.min(slaves.size(), 3)));
    }
}
