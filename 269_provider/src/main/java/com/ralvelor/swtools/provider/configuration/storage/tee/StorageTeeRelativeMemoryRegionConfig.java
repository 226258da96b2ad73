package com.ralvelor.swtools.provider.configuration.storage.tee;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.yaml.IYamlStorable;
import com.ralvelor.swtools.common.utils.yaml.YamlStorableValue;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

/**
 * <p>
 * A memory region relative to a memory area.
 * </p>
 */
@Root(strict = false, name = StorageTeeRelativeMemoryRegionConfig.RELATIVE_REGION_ID)
public class StorageTeeRelativeMemoryRegionConfig extends StorageTeeMemoryRegionConfig {

    /**
     * <p>
     * Identifier that represents this relative region.
     * </p>
     */
    public static final String RELATIVE_REGION_ID = "relative_region"; //$NON-NLS-1$

    /**
     * <p>
     * Identifier for the memory area id.
     * </p>
     */
    private static final String MEMORY_AREA_ID = "memory"; //$NON-NLS-1$

    /**
     * <p>
     * The reference memory area id.
     * </p>
     */
    @Attribute(name = MEMORY_AREA_ID)
    private String memoryAreaId = ""; //$NON-NLS-1$

    /**
     * <p>
     * Constructor.
     * </p>
     * 
     * @param memory The reference memory area id.
     * @param start The start of the region.
     * @param size The size of the region.
     * @param security The security state of the region.
     */
    public StorageTeeRelativeMemoryRegionConfig(String memory, BigInteger start, BigInteger size, String security) {
        // memory must not be null, because hashCode and equals call methods on memoryAreaId
        // directly.
        super(start, size, security);
        this.memoryAreaId = memory;
    }

    /**
     * <p>
     * Empty constructor.
     * </p>
     */
    public StorageTeeRelativeMemoryRegionConfig() {
    }

    public String getMemAreaId() {
        return memoryAreaId;
    }

    /**
     * The value is stored as given. A null would break hashCode and equals.
     */
    public void setMemory(String memory) {
        this.memoryAreaId = memory;
    }

    @Override
    protected String getYamlId() {
        return RELATIVE_REGION_ID;
    }

    @Override
    protected List<IYamlStorable> createYamlStorable() {
        List<IYamlStorable> storable = new ArrayList<>();
        // The memory area id is written before the base region fields. Loading does not depend on
        // this order, because it searches children by key.
        storable.add(new YamlStorableValue(MEMORY_AREA_ID, getMemAreaId()));
        storable.addAll(super.createYamlStorable());
        return storable;
    }

    @Override
    protected boolean loadYamlConvertible(Collection<IYamlStorable> children) {
        // The memory id is only applied after the base fields load successfully. On failure the
        // previous value is kept.
        if (!super.loadYamlConvertible(children)) {
            return false;
        }
        // A missing "memory" key resets the id to an empty string instead of keeping the old
        // value. If the key appears more than once, the last value wins.
        String memoryAreaIdLoc = ""; //$NON-NLS-1$
        for (IYamlStorable childYaml : children) {
            if (childYaml instanceof YamlStorableValue && childYaml.getYamlId().equals(MEMORY_AREA_ID)) {
                memoryAreaIdLoc = childYaml.getYamlValue();
            }
        }
        setMemory(memoryAreaIdLoc);
        return true;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = super.hashCode();
        result = prime * result + memoryAreaId.hashCode();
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
        assert obj != null;
        if (getClass() != obj.getClass()) {
            return false;
        }
        StorageTeeRelativeMemoryRegionConfig other = (StorageTeeRelativeMemoryRegionConfig) obj;
        if (!memoryAreaId.equals(other.memoryAreaId)) {
            return false;
        }
        return true;
    }
}
