package com.ralvelor.swtools.provider.configuration.storage.tee;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.number.NumberFormatter;
import com.ralvelor.swtools.common.utils.yaml.IYamlStorable;
import com.ralvelor.swtools.common.utils.yaml.YamlStorableValue;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Objects;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

/**
 * Class representing a Memory Protection Unit (MPU) configuration ported for TEE
 *
 */
@Root(strict = false, name = "region")
public class StorageTeeMpuRegion extends StorageTeeDisableableMemoryRegionConfig {
    /** Yaml ID of a {@link #executable} attribute */
    public static final String EXECUTABLE_ID = "executable";
    /** Yaml ID of a {@link #readOnly} attribute */
    public static final String READ_ONLY_ID = "read_only";
    /** Yaml ID of a {@link #shareability} attribute */
    public static final String SHAREABILITY_ID = "shareability";
    /** Yaml ID of a {@link #memoryAttribute} attribute */
    public static final String MEMORY_ATTRIBUTE_ID = "attributes_index";
    /** Yaml ID of a {@link #subRegionDisable} attribute */
    public static final String SUB_REGION_DISABLE = "srd";

    /** execution right */
    @Attribute(name = EXECUTABLE_ID, required = true)
    private boolean executable;
    /** write right */
    @Attribute(name = READ_ONLY_ID, required = true)
    private java.lang.String readOnly = Boolean.toString(false);
    /** Shareability trait */
    @Attribute(name = SHAREABILITY_ID, required = false)
    private @Nullable String shareability;
    /** Index of the used memory attribute referenced by this region */
    @Attribute(name = MEMORY_ATTRIBUTE_ID, required = true)
    private int memoryAttribute;
    /** Subregion disable mask, 1 disables a sub region */
    @Attribute(name = SUB_REGION_DISABLE, required = false)
    private @Nullable BigInteger subRegionDisable;

    /**
     * Creates a memory protection unit configuration region for TEE
     *
     * @param start
     *            start (included) of this memory region
     * @param size
     *            size of memory region
     * @param domainId
     *            security of this memory region
     * @param index
     *            index of this memory region
     * @param enable
     *            true if the region is protecting something, false otherwise
     * @param executable
     *            true if the memory region is executable
     * @param readOnly
     *            read only flag of the memory region
     * @param shareability
     *            shareability trait of the memory region, null if none
     * @param subRegionsDisable
     *            subregions disable for accesses
     * @param memoryAttribute
     *            index of memory attribute used for accessing this memory region
     */
    public StorageTeeMpuRegion(final BigInteger start, final BigInteger size, final String domainId, final int index, final boolean enable,
        final boolean executable, final java.lang.String readOnly, final @Nullable String shareability, final @Nullable BigInteger subRegionsDisable,
        final int memoryAttribute) {
        // The base class holds the start, size, domain, index and enable state; only the
        // MPU-specific fields are set here.
        super(start, size, domainId, index, enable);

        this.executable = executable;
        this.readOnly = readOnly;
        this.shareability = shareability;
        this.subRegionDisable = subRegionsDisable;
        this.memoryAttribute = memoryAttribute;
    }

    /** Empty storage config constructor, required for persistence */
    public StorageTeeMpuRegion() {
    }

    /**
     *
     * @return memory attribute index used for this memory region
     */
    public int getMemoryAttribute() {
        return this.memoryAttribute;
    }

    /**
     *
     * @return when present, the shareability trait of this memory region, null if not shareable
     */
    public @Nullable String getShareability() {
        return this.shareability;
    }

    /**
     *
     * @return true of the region is read only, false otherwise
     */
    public java.lang.String getReadOnly() {
        return this.readOnly;
    }

    /**
     *
     * @return true if the region is executable, false otherwise
     */
    public boolean isExecutable() {
        return this.executable;
    }

    /**
     *
     * @param shareability
     *            when present, make this memory region shareable. Null otherwise
     */
    public void setShareability(final @Nullable String shareability) {
        this.shareability = shareability;
    }

    /**
     *
     * @param memoryAttribute
     *            index of memory attribute used for this memory region
     */
    public void setMemoryAttribute(final int memoryAttribute) {
        this.memoryAttribute = memoryAttribute;
    }

    /**
     *
     * @param readOnly
     *            true if memory region is read only
     */
    public void setReadOnly(final java.lang.String readOnly) {
        this.readOnly = readOnly;
    }

    /**
     *
     * @param executable
     *            true if memory region is executable
     */
    public void setExecutable(final boolean executable) {
        this.executable = executable;
    }

    @Override
    protected List<IYamlStorable> createYamlStorable() {
        // Create sub-region yaml
        final List<IYamlStorable> storable = new ArrayList<>();

        storable.add(new YamlStorableValue(EXECUTABLE_ID, Boolean.toString(isExecutable())));
        // readOnly is kept as text and written verbatim, not normalised to a boolean.
        storable.add(new YamlStorableValue(READ_ONLY_ID, getReadOnly()));
        // Optional traits are left out entirely when null, so loading them back gives null again.
        if (this.shareability != null) {
            storable.add(new YamlStorableValue(SHAREABILITY_ID, this.shareability));
        }
        if (this.subRegionDisable != null) {
            // The mask is written in decimal. For example, a mask disabling sub-regions 0 and 1
            // (binary 11) is written as "3".
            storable.add(new YamlStorableValue(SUB_REGION_DISABLE, this.subRegionDisable.toString()));
        }
        storable.add(new YamlStorableValue(MEMORY_ATTRIBUTE_ID, Integer.toString(getMemoryAttribute())));

        // This class's keys come before the base-class keys in the output list.
        storable.addAll(super.createYamlStorable());
        return storable;
    }

    @Override
    protected boolean loadYamlConvertible(final Collection<IYamlStorable> children) {
        // Base-class fields are loaded first. If that fails, nothing of this class is touched and
        // false is returned.
        if (!super.loadYamlConvertible(children)) {
            return false;
        }
        boolean executableLoc = false;
        String readOnlyLoc = null;
        String shareabilityLoc = null;
        int memoryAttributeLoc = 0;
        BigInteger subRegionsDisableLoc = null;

        for (final IYamlStorable childYaml : children) {
            if (childYaml instanceof YamlStorableValue) {
                if (childYaml.getYamlId().equals(EXECUTABLE_ID)) {
                    // parseBoolean yields true only for "true", ignoring case. Any other text, or
                    // a missing key, gives false.
                    executableLoc = Boolean.parseBoolean(childYaml.getYamlValue());
                } else if (childYaml.getYamlId().equals(READ_ONLY_ID)) {
                    readOnlyLoc = childYaml.getYamlValue();
                } else if (childYaml.getYamlId().equals(SHAREABILITY_ID)) {
                    shareabilityLoc = childYaml.getYamlValue();
                } else if (childYaml.getYamlId().equals(MEMORY_ATTRIBUTE_ID)) {
                    // Non-integer text throws NumberFormatException before any field of this class
                    // is assigned. A missing key gives 0.
                    memoryAttributeLoc = Integer.parseInt(childYaml.getYamlValue());
                } else if (childYaml.getYamlId().equals(SUB_REGION_DISABLE)) {
                    subRegionsDisableLoc = NumberFormatter.getBigInteger(childYaml.getYamlValue());
                }
            }
        }

        this.setExecutable(executableLoc);
        // Unlike the other fields, readOnly keeps its current value when the key is absent, which
        // is "false" on a fresh object.
        if (readOnlyLoc != null) {
            this.setReadOnly(readOnlyLoc);
        }
        // A missing shareability or srd key resets the field to null.
        this.setShareability(shareabilityLoc);
        this.setMemoryAttribute(memoryAttributeLoc);
        this.setSubRegionsDisable(subRegionsDisableLoc);
        return true;
    }

    /**
     *
     * @return when present, the sub disable bit mask. Null otherwise
     */
    public @Nullable BigInteger getSubRegionDisable() {
        return this.subRegionDisable;
    }

    /**
     *
     * @param subRegionDisable
     *            sub disable bit mask. Set for memory region having sub paged regions
     */
    public void setSubRegionsDisable(final @Nullable BigInteger subRegionDisable) {
        this.subRegionDisable = subRegionDisable;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = super.hashCode();
        // The hash uses readOnly parsed as a boolean while equals compares the raw text. Equal
        // strings give equal hashes; "TRUE" and "true" share a hash but are not equal.
        result = prime * result
            + Objects.hash(this.executable, this.memoryAttribute, Boolean.valueOf(this.readOnly), this.shareability, this.subRegionDisable);
        return result;
    }

    @Override
    public boolean equals(final @Nullable Object obj) {
        if (this == obj) {
            return true;
        }
        // The base-class comparison runs first, so regions that differ in start, size, domain,
        // index or enable are rejected before the class check.
        if (!super.equals(obj)) {
            return false;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        final StorageTeeMpuRegion other = (StorageTeeMpuRegion) obj;
        return this.executable == other.executable
            && this.memoryAttribute == other.memoryAttribute
            && Objects.equals(this.readOnly, other.readOnly)
            && Objects.equals(this.shareability, other.shareability)
            && Objects.equals(this.subRegionDisable, other.subRegionDisable);
    }
}
