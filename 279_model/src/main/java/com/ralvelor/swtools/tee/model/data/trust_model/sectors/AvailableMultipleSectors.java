/*
 * Represents a slice of a MultipleSectors range that MultipleSectors.getAvailableSectors found to
 * lie inside a single memory area. It copies the sector size and the continue-indexing flag from
 * the source range and keeps its own start and end addresses. It also records the memory area, and
 * equality and hashing take that area into account on top of the inherited fields.
 */
package com.ralvelor.swtools.tee.model.data.trust_model.sectors;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.tee.model.data.memorymap.IMemoryArea;

import java.math.BigInteger;
import java.util.Objects;

/**
 * Continuous set of sectors
 */
public class AvailableMultipleSectors extends MultipleSectors {
    /** From which memory area the sectors-region originates */
    final IMemoryArea area;

    public AvailableMultipleSectors(final BigInteger startAddr, final BigInteger endAddr,
            final MultipleSectors multipleSectors, final IMemoryArea area) {
        // The start must be strictly below the end; this is checked only when assertions are
        // enabled.
        assert startAddr.compareTo(endAddr) < 0;
        this.area = area;
        this.startAddr = startAddr;
        this.endAddr = endAddr;
        this.sectorSize = multipleSectors.sectorSize;
        this.continueMemoryIndexing = multipleSectors.isContinueMemoryIndexing();
    }

    public IMemoryArea getMemoryArea() {
        return area;
    }

    @Override
    public int hashCode() {
        // The area is added to the hash so that hashCode stays consistent with equals, which also
        // compares the area.
        return super.hashCode() + Objects.hash(area);
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        if (this == obj) {
            return true;
        }
        if (!super.equals(obj)) {
            return false;
        }
        // The cast below depends on this exact-class check. The object is non-null here because
        // MultipleSectors.equals returns false for null.
        if (getClass() != Objects.requireNonNull(obj).getClass()) {
            return false;
        }
        AvailableMultipleSectors other = (AvailableMultipleSectors) obj;
        return Objects.equals(area, other.area);
    }
}
