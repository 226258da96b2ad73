package com.ralvelor.swtools.provider.configuration.storage.tee;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.yaml.IYamlConvertible;
import com.ralvelor.swtools.common.utils.yaml.IYamlStorable;
import com.ralvelor.swtools.common.utils.yaml.YamlStorableHelper;
import com.ralvelor.swtools.common.utils.yaml.YamlStorableList;
import com.ralvelor.swtools.common.utils.yaml.YamlStorableValue;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Objects;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

/**
 * Class representing shared memory attribute properties for a Memory Protection Unit (MPU) memory attribute configuration
 *
 */
@Root(name = "region_properties", strict = false)
public class StorageTeeMpuSharedAttributes implements IYamlConvertible {

    /** Yaml ID of {@link #cacheable} attribute under memory attribute config */
    public static final String CACHEABLE_ID = "cacheable";
    /** Yaml ID of {@link #writeBacked} attribute under memory attribute config */
    public static final String WRITE_BACKED_ID = "write_back";
    /** Yaml ID of {@link #readAllocated} attribute under memory attribute config */
    public static final String READ_ALLOCATED_ID = "read_allocation";
    /** Yaml ID of {@link #writeAllocated} attribute under memory attribute config */
    public static final String WRITE_ALLOCATED_ID = "write_allocation";
    /** Yaml ID of {@link #transientAttr} attribute under memory attribute config */
    public static final String TRANSIENT_ID = "transientness";

    /** Id of this memory attribute */
    @Attribute(name = "id", required = true)
    private java.lang.String id = "";
    /** Cacheable property */
    @Attribute(name = CACHEABLE_ID, required = false)
    private @Nullable Boolean cacheable;
    /** Write-backed property */
    @Attribute(name = WRITE_BACKED_ID, required = false)
    private @Nullable Boolean writeBacked;
    /** Read-allocation hit policy */
    @Attribute(name = READ_ALLOCATED_ID, required = false)
    private @Nullable Boolean readAllocated;
    /** Write-allocation hit policy */
    @Attribute(name = WRITE_ALLOCATED_ID, required = false)
    private @Nullable Boolean writeAllocated;
    /** Transient trait of the memory region */
    @Attribute(name = TRANSIENT_ID, required = false)
    private @Nullable Boolean transientAttr;

    /**
     * Constructor setting the id property
     *
     * @param id
     *            the id property to set
     */
    public StorageTeeMpuSharedAttributes(final java.lang.String id) {
        super();
        this.id = id;
    }

    /** Empty storage config constructor, required for persistence */
    public StorageTeeMpuSharedAttributes() {
    }

    @Override
    public void fillYamlStorable(final IYamlStorable yaml) {
        // The id is always written. Each Boolean trait is written only when set, so null means
        // "unspecified" and survives a save and load unchanged.
        final List<IYamlStorable> storage = new ArrayList<>();

        storage.add(new YamlStorableValue("id", getId()));
        if (this.cacheable != null) {
            storage.add(new YamlStorableValue(CACHEABLE_ID, Boolean.toString(isCacheable())));
        }
        if (this.writeBacked != null) {
            storage.add(new YamlStorableValue(WRITE_BACKED_ID, Boolean.toString(isWriteBacked())));
        }
        if (this.readAllocated != null) {
            storage.add(new YamlStorableValue(READ_ALLOCATED_ID, Boolean.toString(isReadAllocated())));
        }
        if (this.writeAllocated != null) {
            storage.add(new YamlStorableValue(WRITE_ALLOCATED_ID, Boolean.toString(isWriteAllocated())));
        }
        if (this.transientAttr != null) {
            storage.add(new YamlStorableValue(TRANSIENT_ID, Boolean.toString(isTransientAttr())));
        }

        // The "region_properties" wrapper is the map layer that StorageTeeMpuMemoryAttrConfig
        // skips when reading entries back.
        yaml.addYamlChild(new YamlStorableList<>("region_properties", storage, Boolean.TRUE));
    }

    @Override
    public boolean updateFromYamlStorable(final IYamlStorable yaml) {
        java.lang.String idLoc = "";
        Boolean cacheableLoc = null;
        Boolean writeBackedLoc = null;
        Boolean readAllocatedLoc = null;
        Boolean writeAllocatedLoc = null;
        Boolean transientAttrLoc = null;

        // The wrapper layer is skipped so that the value children are reached whether or not the
        // node comes wrapped.
        final Collection<IYamlStorable> children = YamlStorableHelper.getChildrenAndSkipMapLayer(yaml);

        for (final IYamlStorable childYaml : children) {

            final java.lang.String yamlId = childYaml.getYamlId();

            if (childYaml instanceof YamlStorableValue) {

                if (yamlId.equals("id")) {
                    idLoc = childYaml.getYamlValue();

                } else if (yamlId.equals(CACHEABLE_ID)) {
                    cacheableLoc = childYaml.getValueAsBoolean();

                } else if (yamlId.equals(WRITE_BACKED_ID)) {
                    writeBackedLoc = childYaml.getValueAsBoolean();

                } else if (yamlId.equals(READ_ALLOCATED_ID)) {
                    readAllocatedLoc = childYaml.getValueAsBoolean();

                } else if (yamlId.equals(WRITE_ALLOCATED_ID)) {
                    writeAllocatedLoc = childYaml.getValueAsBoolean();

                } else if (yamlId.equals(TRANSIENT_ID)) {
                    transientAttrLoc = childYaml.getValueAsBoolean();
                }
            }
        }

        // Every field is replaced, so a trait missing from the YAML becomes null rather than
        // keeping its previous value.
        this.id = idLoc;
        this.cacheable = cacheableLoc;
        this.writeBacked = writeBackedLoc;
        this.readAllocated = readAllocatedLoc;
        this.writeAllocated = writeAllocatedLoc;
        this.transientAttr = transientAttrLoc;
        // This always returns true, so callers never drop an entry because of missing or unknown
        // keys.
        return true;
    }

    /**
     * @return if the memory attribute is cacheable
     */
    public boolean isCacheable() {
        // An unset trait reads as false here, so these getters cannot tell unset from false.
        // equals can: null and FALSE differ.
        return this.cacheable != null ? this.cacheable.booleanValue() : false;
    }

    /**
     * @return if the memory attribute is write backed
     */
    public boolean isWriteBacked() {
        return this.writeBacked != null ? this.writeBacked.booleanValue() : false;
    }

    /**
     * @return if the read allocation policy is active for this memory attribute
     */
    public boolean isReadAllocated() {
        return this.readAllocated != null ? this.readAllocated.booleanValue() : false;
    }

    /**
     * @return if the write allocation policy is active for this memory attribute
     */
    public boolean isWriteAllocated() {
        return this.writeAllocated != null ? this.writeAllocated.booleanValue() : false;
    }

    /**
     * @return if the transient property is active for this memory attribute
     */
    public boolean isTransientAttr() {
        return this.transientAttr != null ? this.transientAttr.booleanValue() : false;
    }

    /**
     * @return the {@link #id} property
     */
    public java.lang.String getId() {
        return this.id;
    }

    /**
     * @param id
     *            the id to set
     */
    public void setId(final java.lang.String id) {
        this.id = id;
    }

    /**
     * @param cacheable
     *            the cacheable property to set
     */
    public void setCacheable(final boolean cacheable) {
        // The setters take a primitive, so once a trait is set it cannot be returned to null
        // through them.
        this.cacheable = cacheable;
    }

    /**
     * @param writeBacked
     *            the writeBacked property to set
     */
    public void setWriteBacked(final boolean writeBacked) {
        this.writeBacked = writeBacked;
    }

    /**
     * @param readAllocated
     *            the readAllocated property to set
     */
    public void setReadAllocated(final boolean readAllocated) {
        this.readAllocated = readAllocated;
    }

    /**
     * @param writeAllocated
     *            the writeAllocated property to set
     */
    public void setWriteAllocated(final boolean writeAllocated) {
        this.writeAllocated = writeAllocated;
    }

    /**
     * @param transientAttr
     *            the transientAttr property to set
     */
    public void setTransientAttr(final boolean transientAttr) {
        this.transientAttr = transientAttr;
    }

    @Override
    public int hashCode() {
        // The hash covers the same six fields that equals compares, which keeps the two
        // consistent.
        return Objects.hash(this.id, this.writeBacked, this.cacheable, this.readAllocated, this.transientAttr, this.writeAllocated);
    }

    @Override
    public boolean equals(final @Nullable Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        final StorageTeeMpuSharedAttributes other = (StorageTeeMpuSharedAttributes) obj;
        return this.id.equals(other.id)
            && Objects.equals(this.writeBacked, other.writeBacked)
            && Objects.equals(this.cacheable, other.cacheable)
            && Objects.equals(this.readAllocated, other.readAllocated)
            && Objects.equals(this.transientAttr, other.transientAttr)
            && Objects.equals(this.writeAllocated, other.writeAllocated);
    }
}
