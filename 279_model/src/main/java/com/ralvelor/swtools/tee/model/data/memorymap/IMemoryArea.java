/*
 * Describes a memory area by its identity, start and size, address spaces, access flags and
 * optional cache and device attributes, and derives region queries from them. The default methods
 * build on getAddress, getSize, getRegion, getRegions and getAddressSpaces. An implementer that
 * overrides getRegions to add more regions changes what findRegionContaining and
 * getRelativeAddress find. The contains and overlaps methods still look only at getRegion. The
 * static helpers decide whether two areas overlap from their regions and their address-space
 * lists.
 */
package com.ralvelor.swtools.tee.model.data.memorymap;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.common.utils.number.BigIntRegion;
import com.ralvelor.swtools.tee.model.memoryaccess.MemoryRegionWithAddressSpace;

import java.math.BigInteger;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public interface IMemoryArea {
    String getId();
    String getName();
    @Nullable
    String getDescription();

    BigInteger getAddress();
    BigInteger getSize();

    List<String> getAddressSpaces();
    List<String> getSpaces();

    MemAreaType getType();
    boolean isReadOnly();
    boolean isExecutable();

    @Nullable
    MemoryType getMemoryType();
    @Nullable
    Shareability getShareability();
    @Nullable
    Boolean getCacheable();
    @Nullable
    Boolean getWriteBacked();
    @Nullable
    Boolean isReadAllocated();
    @Nullable
    Boolean isWriteAllocated();
    @Nullable
    Boolean getTransientness();
    @Nullable
    DeviceMemoryAttributes getDeviceAttributes();
    MemoryArea getBaseArea();

    default List<BigIntRegion> getRegions() {
        return Arrays.asList(getRegion());
    }

    default BigInteger getEndAddress() {
        return this.getRegion().getEnd();
    }

    default BigIntRegion getRegion() {
        return BigIntRegion.create(getAddress(), getSize());
    }

    default MemoryRegionWithAddressSpace getRegionWithAddressSpace() {
        return new MemoryRegionWithAddressSpace(getRegion(), CollectionsUtils.firstOrNull(getAddressSpaces()));
    }

    /**
     * Prefers a region that starts exactly at addr over any other region that merely contains it.
     * Returns null when no region contains it.
     */
    default @Nullable BigIntRegion findRegionContaining(BigInteger addr) {
        BigIntRegion region = CollectionsUtils.findAny(getRegions(), r -> r.getStart().equals(addr));
        return region != null? region : CollectionsUtils.findAny(getRegions(), r -> r.contains(addr));
    }

    /**
     * Returns one of getRegions that lies inside the given region, not one that contains it.
     * Returns null if there is none.
     */
    default @Nullable BigIntRegion findRegionIntersectingContained(BigIntRegion region) {
        return CollectionsUtils.findAny(getRegions(), region::contains);
    }

    default boolean contains(BigInteger addr) {
        return this.getRegion().contains(addr);
    }

    /**
     * Resolves the address against whichever region of getRegions holds it, so for an alias
     * address the offset comes from that alias region. Logs a warning and returns null when no
     * region holds it.
     */
    default @Nullable BigInteger getRelativeAddress(BigInteger addr) {
        BigIntRegion cuRegion = this.findRegionContaining(addr);
        if(cuRegion != null) {
            return cuRegion.getRelativeAddress(addr);
        } else {
            LogManager.getLogger(IMemoryArea.class).warning(() -> "Asking for relative address of addr: " + addr + " in region: " + this.toString() +
                    "that does not belong in the region.");
            return null;
        }
    }

    /**
     * An empty list agrees with everything. Two non-empty lists disagree only when they share no
     * name: [A, B] and [B] agree, [A] and [B] do not, and [] and [B] agree.
     */
    static boolean addressSpacesAgree(List<String> majorAddressSpaces, List<String> minorAddressSpaces) {
        if(!majorAddressSpaces.isEmpty() && !minorAddressSpaces.isEmpty() && Collections.disjoint(majorAddressSpaces, minorAddressSpaces)) {
            return false;
        }

        return true;
    }

    /**
     * Two areas overlap only if their regions have a valid intersection and their address spaces
     * agree.
     */
    static boolean regionsOverlap(BigIntRegion majorRegion, List<String> majorAddressSpaces,
                                  BigIntRegion minorRegion, List<String> minorAddressSpaces) {
        if(majorRegion.intersection(minorRegion).isValid() && addressSpacesAgree(majorAddressSpaces, minorAddressSpaces)) {
            return true;
        }

        return false;
    }

    default boolean overlaps(BigIntRegion region, List<String> addressSpaces) {
        return regionsOverlap(this.getRegion(), this.getAddressSpaces(), region, addressSpaces);
    }

    @Nullable
    BlockedArea getBlockedArea();
}
