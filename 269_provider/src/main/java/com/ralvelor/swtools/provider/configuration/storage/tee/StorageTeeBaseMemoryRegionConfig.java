/*
 * Holds a memory region's start and size as BigInteger values, bound to required XML attributes,
 * and converts the region to and from YAML. Writing wraps the list from createYamlStorable in a
 * child node named by getYamlId. Reading checks that the node's id matches getYamlId, then passes
 * its children, with any map layer skipped, to loadYamlConvertible. Equality and hash use only
 * start and size, together with the exact runtime class.
 */
package com.ralvelor.swtools.provider.configuration.storage.tee;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.number.NumberFormatter;
import com.ralvelor.swtools.common.utils.yaml.IYamlConvertible;
import com.ralvelor.swtools.common.utils.yaml.IYamlStorable;
import com.ralvelor.swtools.common.utils.yaml.YamlStorableHelper;
import com.ralvelor.swtools.common.utils.yaml.YamlStorableList;
import com.ralvelor.swtools.common.utils.yaml.YamlStorableValue;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Objects;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

/**
 * Memory region given by its start address and size. Subclasses change the node name and the
 * stored keys by overriding getYamlId, createYamlStorable and loadYamlConvertible. The fill and
 * update entry points are final.
 */
@Root(strict = false)
public class StorageTeeBaseMemoryRegionConfig implements IYamlConvertible {

    /**
     * The zero default keeps equals and hashCode working on a region made by the no-argument
     * constructor before XML reading sets the attribute.
     */
    @Attribute(name = StorageTeeIds.START, required = true)
    private BigInteger start = BigInteger.ZERO;

    @Attribute(name = StorageTeeIds.SIZE, required = true)
    private BigInteger size = BigInteger.ZERO;

    public StorageTeeBaseMemoryRegionConfig() {
        super();
    }

    public StorageTeeBaseMemoryRegionConfig(final BigInteger start, final BigInteger size) {
        this.start = start;
        this.size = size;
    }

    public BigInteger getStart() {
        return start;
    }

    public void setStart(final BigInteger start) {
        this.start = start;
    }

    public BigInteger getSize() {
        return size;
    }

    public void setSize(final BigInteger size) {
        this.size = size;
    }

    /**
     * The same key is used for writing and for matching in updateFromYamlStorable, so what a
     * subclass writes is what it reads back.
     */
    protected String getYamlId() {
        return StorageTeeIds.BASE_REGION_ID;
    }

    protected List<IYamlStorable> createYamlStorable() {
        // Addresses are written in hexadecimal with the 0x prefix.
        final List<IYamlStorable> storable = new ArrayList<>();
        storable.add(new YamlStorableValue(StorageTeeIds.START, NumberFormatter.formatHexadecimalWithHexaPrefix(getStart(), 8)));
        storable.add(new YamlStorableValue(StorageTeeIds.SIZE, NumberFormatter.formatHexadecimalWithHexaPrefix(getSize(), 8)));
        return storable;
    }

    @Override
    public final void fillYamlStorable(final IYamlStorable yaml) {
        // A fresh list is built on each call, so the node always shows the current start and size.
        yaml.addYamlChild(new YamlStorableList<IYamlStorable>(getYamlId(), createYamlStorable(), false));
    }

    protected boolean loadYamlConvertible(final Collection<IYamlStorable> children) {
        // Both keys are required; a region without one of them is not loaded.
        BigInteger startLoc = null;
        BigInteger sizeLoc = null;
        // Children that are not values, and values with other ids, are ignored; a key given twice
        // keeps the later value.
        for (final IYamlStorable childYaml : children) {
            if (childYaml instanceof YamlStorableValue) {
                if (childYaml.getYamlId().equals(StorageTeeIds.START)) {
                    startLoc = NumberFormatter.getBigInteger(childYaml.getYamlValue());
                } else if (childYaml.getYamlId().equals(StorageTeeIds.SIZE)) {
                    sizeLoc = NumberFormatter.getBigInteger(childYaml.getYamlValue());
                }
            }
        }
        if ((startLoc == null) || (sizeLoc == null)) {
            return false;
        }
        // Fields are set only after both keys are found, so a failed load leaves the region
        // unchanged.
        setStart(startLoc);
        setSize(sizeLoc);
        return true;
    }

    @Override
    public final boolean updateFromYamlStorable(final IYamlStorable yaml) {
        // A node with another id returns false without its children being read.
        if (!yaml.getYamlId().equals(getYamlId())) {
            return false;
        }
        return loadYamlConvertible(YamlStorableHelper.getChildrenAndSkipMapLayer(yaml));
    }

    @Override
    public int hashCode() {
        return Objects.hash(start, size);
    }

    @Override
    public boolean equals(final @Nullable Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        // The exact class match means a subclass instance never equals a base region with the same
        // start and size.
        if (getClass() != obj.getClass()) {
            return false;
        }
        final StorageTeeBaseMemoryRegionConfig other = (StorageTeeBaseMemoryRegionConfig) obj;
        return start.equals(other.start) && size.equals(other.size);
    }

    @Override
    public String toString() {
        // BigInteger prints in decimal, so start 0x1000 and size 0x200 give
        // StorageTeeBaseMemoryRegionConfig [start=4096, size=512].
        return getClass().getSimpleName() + " [start=" + start + ", size=" + size + "]";
    }
}
