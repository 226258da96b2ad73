/*
 * Holds a memory sector group read from XML through Simple XML annotations: a name, an optional
 * description, address spaces given either as one attribute or as a list, and inline
 * multiple_sectors entries. Queries against a MemoryMap gather the available sectors of each
 * MultipleSectors entry, filtered by the effective address spaces. From these they derive the
 * lowest start address, the absolute regions, or display regions placed into each region of the
 * enclosing memory area.
 */
package com.ralvelor.swtools.tee.model.data.trust_model.sectors;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.common.utils.number.ARegion;
import com.ralvelor.swtools.common.utils.number.BigIntRegion;
import com.ralvelor.swtools.common.utils.stream.CollectorsUtils;
import com.ralvelor.swtools.tee.model.data.memorymap.IMemoryArea;
import com.ralvelor.swtools.tee.model.data.memorymap.MemoryMap;
import com.ralvelor.swtools.tee.model.data.trust_model.IMemoryGroup;
import com.ralvelor.swtools.tee.model.data.trust_model.regions.MultipleRegionsBase;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;

public class MemorySectorGroup implements IMemoryGroup {

    private String groupName = "";

    @Attribute(name = "description", required = false)
    public @Nullable String description;

    @Attribute(name = "address_space", required = false)
    private @Nullable String addressSpace;

    @ElementList(name = "address_spaces", entry = "address_space", inline = false, required = false)
    private List<String> addressSpaces = new ArrayList<>();

    @ElementList(type = MultipleSectors.class, entry = "multiple_sectors", required = false, inline = true)
    List<MultipleSectors> multipleSectors = new ArrayList<>();

    @Override
    @Attribute(name = "name", required = true)
    public String getGroupName() {
        return this.groupName;
    }

    @Attribute(name = "name", required = true)
    public void setGroupName(final String groupName) {
        this.groupName = groupName;
    }

    public @Nullable String getDescription() {
        return this.description;
    }

    /**
     * Address space names (like "flash"), for which the descriptor will be used.
     * If none are defined, it's applicable for all spaces.
     *
     * @return the address space names
     */
    public List<String> getAddressSpaces() {
        // A single address_space attribute takes precedence, so any address_spaces list is ignored
        // whenever the attribute is set.
        if (addressSpace != null) {
            return Collections.singletonList(addressSpace);
        }
        return addressSpaces;
    }

    public List<MultipleSectors> getMultipleSectors() {
        return multipleSectors;
    }

    public Collection<AvailableMultipleSectors> getAvailableMultipleSectors(final MemoryMap memMap) {
        Collection<AvailableMultipleSectors> result = new ArrayList<>();
        // Passes an empty space collection rather than getAddressSpaces(), so the group's own
        // address-space settings play no part in this overload, unlike the two-argument one.
        multipleSectors.forEach(s -> result.addAll(s.getAvailableSectors(memMap, Collections.emptyList())));
        return result;
    }

    public Collection<AvailableMultipleSectors> getAvailableMultipleSectors(final MemoryMap memoryMap,
            final Collection<String> spaces) {
        Collection<AvailableMultipleSectors> result = new ArrayList<>();
        multipleSectors.forEach(s -> result.addAll(s.getAvailableSectors(memoryMap, spaces)));
        return result;
    }

    /**
     * NOTE: do not confuse with {@link #getAddressSpaces()} and {@link #getAvailableMultipleSectors(MemoryMap, Collection)}.
     * Here we find the lowest address from the available multiple sectors.
     *
     * @return never <code>null</code>
     */
    @Override
    public BigInteger getLowestAddress(final MemoryMap memMap) {
        // Uses the effective address spaces, so a single address_space attribute is taken into
        // account here.
        return CollectionsUtils.requireNonNull(getAvailableMultipleSectors(memMap, getAddressSpaces()).stream()
                .map(MultipleRegionsBase::getStartAddr)
                .min(BigIntRegion.BIGINT_COMPARATOR));
    }

    /**
     * Yields one region per available MultipleSectors, in the order they were collected, with no
     * sorting or merging.
     */
    @Override
    public List<BigIntRegion> getRegions(final MemoryMap memMap) {
        return getAvailableMultipleSectors(memMap, getAddressSpaces()).stream()
                .map(MultipleSectors::getRegion)
                .collect(CollectorsUtils.toList());
    }

    /**
     * @return a collection of {@link BigIntRegion} for this group, cut from lowest to highest address
     *         and relative to the area lowest address.
     */
    @Override
    public List<BigIntRegion> getDisplayedRegions(final MemoryMap memMap) {
        List<BigIntRegion> regionsInGroup = getRegions(memMap);
        // An empty group skips the area lookup and returns the empty list unchanged.
        if (!regionsInGroup.isEmpty()) {
            // The overall extent runs from the smallest start to the largest end, so gaps between
            // sectors fall inside it.
            BigInteger start = CollectionsUtils.requireNonNull(regionsInGroup.stream()
                    .map(ARegion::getStart)
                    .min(BigIntRegion.BIGINT_COMPARATOR));
            BigInteger end = CollectionsUtils.requireNonNull(regionsInGroup.stream()
                    .map(ARegion::getEnd)
                    .max(BigIntRegion.BIGINT_COMPARATOR));
            /* use the memory area to know the total size */
            IMemoryArea memArea = Objects.requireNonNull(memMap.getBaseArea(start, getAddressSpaces(), true));
            // Turns the extent into offsets from the area base, e.g. sectors 0x1000..0x1FFF and
            // 0x3000..0x3FFF in an area at 0x0 give 0x1000..0x3FFF.
            BigIntRegion relativeRegion = new BigIntRegion(start.subtract(memArea.getAddress()), end.subtract(memArea.getAddress()));

            // Each area region gets one copy of the relative extent shifted by its start, e.g.
            // area regions starting at 0x0 and 0x8000 give 0x1000..0x3FFF and 0x9000..0xBFFF. The
            // area region's end is not consulted.
            return memArea.getRegions().stream()
                    .map(r -> new BigIntRegion(r.getStart().add(relativeRegion.getStart()), r.getStart().add(relativeRegion.getEnd())))
                    .collect(CollectorsUtils.toList());
        }
        return regionsInGroup;
    }

    @Override
    public boolean contains(final BigInteger addr) {
        // Checks every configured sector region directly, without a memory map or address-space
        // filtering, so it can match sectors that getRegions leaves out.
        if (CollectionsUtils.findAny(multipleSectors, s -> s.getRegion().contains(addr)) != null) {
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Uses only the name and the sector count, which equal objects always share, so it stays
        // consistent with equals.
        return groupName.hashCode() + multipleSectors.size();
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        if (this == obj) {
            return true;
        }

        if (obj == null || (getClass() != obj.getClass())) {
            return false;
        }

        MemorySectorGroup other = (MemorySectorGroup) obj;

        // Address spaces are not compared, so groups that differ only in address spaces are equal.
        if (Objects.equals(getGroupName(), other.getGroupName())
                && Objects.equals(getDescription(), other.getDescription())
                && Objects.equals(getMultipleSectors(), other.getMultipleSectors())) {
            return true;
        }
        return false;
    }

    @Override
    public String toString() {
        // Prints at most the first three sectors to keep the output short.
        return String.format("MemorySectorGroup [groupName=%s, description=%s, multipleSectors=%s]", groupName,
                description, multipleSectors.subList(0, Math.min(multipleSectors.size(), 3)));
    }
}
