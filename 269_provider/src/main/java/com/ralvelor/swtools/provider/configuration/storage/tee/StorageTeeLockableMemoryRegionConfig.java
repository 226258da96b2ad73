/*
 * A memory region configuration, with start and size held in the base class, that adds a slot
 * index and a locked flag. Both are stored as required XML attributes and as the YAML values
 * "index" and "locked". createYamlStorable puts those two values ahead of the base entries.
 * loadYamlConvertible lets the base parse the same children first and reads the two values only if
 * that succeeds.
 */
package com.ralvelor.swtools.provider.configuration.storage.tee;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.yaml.IYamlStorable;
import com.ralvelor.swtools.common.utils.yaml.YamlStorableValue;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Objects;

import org.simpleframework.xml.Attribute;

public class StorageTeeLockableMemoryRegionConfig extends StorageTeeBaseMemoryRegionConfig {
    @Attribute(name = "locked", required = true)
    private boolean locked = false;
    @Attribute(name = "index", required = true)
    private int index = 0;

    public StorageTeeLockableMemoryRegionConfig() {
        super();
    }

    public StorageTeeLockableMemoryRegionConfig(final BigInteger start, final BigInteger size, final int index, final boolean locked) {
        super(start, size);
        this.locked = locked;
        this.index = index;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(final int index) {
        this.index = index;
    }

    public boolean isLocked() {
        return locked;
    }

    public void setLocked(final boolean locked) {
        this.locked = locked;
    }

    @Override
    protected List<IYamlStorable> createYamlStorable() {
        final List<IYamlStorable> storable = new ArrayList<>();
        // Output order is index, then locked, then whatever the base class produces.
        storable.add(new YamlStorableValue("index", Integer.toString(getIndex())));
        storable.add(new YamlStorableValue("locked", Boolean.toString(isLocked())));
        storable.addAll(super.createYamlStorable());
        return storable;
    }

    @Override
    protected boolean loadYamlConvertible(final Collection<IYamlStorable> children) {
        if (!super.loadYamlConvertible(children)) {
            return false;
        }
        // These defaults apply when a key is absent, so a load without "index" or "locked" resets
        // the fields to 0 and false rather than keeping their earlier values.
        boolean lockedLoc = false;
        int indexLoc = 0;
        for (final IYamlStorable childYaml : children) {
            if (childYaml instanceof YamlStorableValue) {
                if (childYaml.getYamlId().equals("index")) {
                    // Integer.parseInt accepts only decimal text: a value such as "0x10" throws
                    // NumberFormatException instead of making the load return false.
                    indexLoc = Integer.parseInt(childYaml.getYamlValue());
                } else if (childYaml.getYamlId().equals("locked")) {
                    // Boolean.parseBoolean yields true only for "true" in any letter case, so text
                    // such as "yes" or "1" loads as false.
                    lockedLoc = Boolean.parseBoolean(childYaml.getYamlValue());
                }
            }
        }
        setIndex(indexLoc);
        setLocked(lockedLoc);
        return true;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = super.hashCode();
        // Folds locked, then index, into the base hash using the usual multiply-by-31 scheme.
        result = prime * result + Boolean.hashCode(locked);
        result = prime * result + Integer.hashCode(index);
        return result;
    }

    @Override
    public boolean equals(final @Nullable  Object obj) {
        if (this == obj) {
            return true;
        }
        if (!super.equals(obj)) {
            return false;
        }
        // The cast depends on super.equals having already rejected null and objects of other
        // classes.
        final StorageTeeLockableMemoryRegionConfig other = Objects.requireNonNull((StorageTeeLockableMemoryRegionConfig) obj);
        if ((index == other.index) && (locked == other.locked)) {
            return true;
        }
        return false;
    }
}
