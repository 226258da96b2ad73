/*
 * Holds the base memory areas read from a memory map XML file and answers lookups over them and
 * their aliases. loadMemoryMap reads the file, then validate logs duplicate ids and conflicting
 * address-space lists without rejecting the map. Lookups build a flat list in which each base area
 * is followed by its own aliases. They then pick an area by containment, exact start or end
 * address, region overlap or address space. The highest end address is cached and reset whenever a
 * base area is added.
 */
package com.ralvelor.swtools.tee.model.data.memorymap;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.files.UtilsDecryption;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.common.utils.number.BigIntRegion;
import com.ralvelor.swtools.common.utils.stream.CollectorsUtils;
import com.ralvelor.swtools.tee.model.memoryaccess.MemoryRegionWithAddressSpace;

import java.io.File;
import java.io.InputStream;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.function.Function;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Collectors;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.core.Persister;

/**
 * Root node, used by simple xml
 */
@Root(name = "memory_areas", strict = false)
public class MemoryMap {

    private static final Logger LOGGER = LogManager.getLogger(MemoryMap.class);

    /**
     * Filled from each inline area element under the memory_areas root; this list alone decides
     * equals and hashCode.
     */
    @ElementList(entry = "area", inline = true, required = false, type = MemoryArea.class)
    private ArrayList<MemoryArea> memAreas = new ArrayList<>();
    /**
     * Cache for getHighestAddr in which zero means not computed, so a map whose highest end
     * address is zero is recomputed on every call.
     */
    protected BigInteger highestAddr = BigInteger.ZERO;

    public List<MemoryArea> getBaseAreas() {
        return CollectionsUtils.unmodifiableList(memAreas);
    }

    public void addBaseMemArea(MemoryArea area) {
        memAreas.add(area);
        // Resets the cache so the new area's end address is counted on the next getHighestAddr.
        highestAddr = BigInteger.ZERO;
    }

    public List<IMemoryArea> getAllAreas() {
        List<IMemoryArea> result = new ArrayList<>();
        // The order is each base area followed by its aliases, before the next base area.
        memAreas.forEach(m -> {
            result.add(m);
            result.addAll(m.getAliases());
        });
        return result;
    }

    public List<MemoryRegionWithAddressSpace> getAllBlockedRegions() {
        List<MemoryRegionWithAddressSpace> result = new ArrayList<>();
        memAreas.forEach(m -> {
            // Only base areas are checked, and the address space of each result is left null.
            BlockedArea blockedArea = m.getBlockedArea();
            if (blockedArea != null) {
                result.add(new MemoryRegionWithAddressSpace(blockedArea.getRegion(), null));
            }
        });
        return result;
    }

    public List<IMemoryArea> getAllAreasByAddress() {
        // Sorting this ordered stream is stable, so areas with the same start keep the
        // base-then-alias order.
        return getAllAreas().stream().sorted((a1, a2) -> a1.getAddress().compareTo(a2.getAddress()))
                .collect(CollectorsUtils.toList());
    }

    public BigInteger getHighestAddr() {
        if (highestAddr.equals(BigInteger.ZERO)) {
            BigInteger endAddrSpace = getAllAreas()
                    .stream().map(IMemoryArea::getEndAddress).max((a, b) -> a.compareTo(Objects.requireNonNull(b)))
                    .orElse(BigInteger.ZERO);
            assert endAddrSpace != null;
            highestAddr = endAddrSpace;
        }
        return highestAddr;
    }

    public @Nullable IMemoryArea getAnyArea(String id) {
        return CollectionsUtils.findAny(getAllAreas(), a -> a.getId().equals(id));
    }
    
    private static @Nullable IMemoryArea getArea(Collection<? extends IMemoryArea> areas, BigInteger addr,
            boolean startAddr) {
        // startAddr picks whether the start or the end address must equal addr exactly.
        Function<IMemoryArea, BigInteger> addrToTest = a -> startAddr ? a.getAddress() : a.getEndAddress();
        return CollectionsUtils.findAny(areas, a -> addrToTest.apply(a).equals(addr));
    }

    private static @Nullable IMemoryArea getAnyArea(Collection<? extends IMemoryArea> areas, BigInteger addr) {
        return CollectionsUtils.findAny(areas, a -> a.contains(addr));
    }

    private static List<? extends IMemoryArea> getAllAreas(Collection<? extends IMemoryArea> areas, BigInteger addr) {
        return CollectionsUtils.findAll(areas, a -> a.contains(addr));
    }

    private static @Nullable IMemoryArea getAnyArea(Collection<? extends IMemoryArea> areas, BigIntRegion region) {
        // An area matches when its region overlaps the given one, judged by whether the
        // intersection is valid.
        return CollectionsUtils.findAny(areas, a -> a.getRegion().intersection(region).isValid());
    }
    
    public @Nullable IMemoryArea getBaseArea(BigInteger address) {
        return getAnyArea(getBaseAreas(), address);
    }

    public @Nullable IMemoryArea getBaseArea(BigInteger address, Collection<String> addressSpaces, boolean startAddr) {
        var baseAreas = getBaseAreas();
        // Without address spaces, an exact start or end match is preferred and containment is the
        // fallback; with address spaces, startAddr is ignored and only containment among base
        // areas with no spaces or a shared space is used.
        if (addressSpaces.isEmpty()) {
            IMemoryArea area = MemoryMap.getArea(baseAreas, address, startAddr);
            return (area != null) ? area : MemoryMap.getAnyArea(baseAreas, address);
        } else {
            return MemoryMap.getAnyArea(baseAreas.stream()
                            .filter(a -> a.getAddressSpaces().isEmpty()
                                    || !Collections.disjoint(addressSpaces, a.getAddressSpaces()))
                            .collect(Collectors.toList()),
                    address);
        }
    }

    public @Nullable IMemoryArea getArea(BigInteger address) {
        return getAnyArea(getAllAreas(), address);
    }
    
    public @Nullable IMemoryArea getArea(BigInteger address, @Nullable String addressSpace) {
        // Only the first entry of each area's address-space list is compared with addressSpace.
        List<IMemoryArea> areasWithSameAddressSpace = getAllAreas().stream()
                .filter(area -> Objects.equals(CollectionsUtils.firstOrNull(area.getAddressSpaces()), addressSpace))
                .collect(Collectors.toList());
        return getAnyArea(areasWithSameAddressSpace, address);
    }
    
    public List<? extends IMemoryArea> getAreas(BigInteger address) {
        return getAllAreas(getAllAreas(), address);
    }

    public @Nullable IMemoryArea getArea(BigIntRegion region) {
        return getAnyArea(getAllAreas(), region);
    }

    public static @Nullable MemoryMap loadMemoryMap(final File source) {
        // The stream is closed by try-with-resources on both success and failure.
        try (InputStream is = UtilsDecryption.getFileInputStream(source)) {

            // Reads non-strictly, matching strict = false on the root.
            final MemoryMap root = Objects.requireNonNull(
                    new Persister().read(MemoryMap.class, is, false));

            root.validate(source.getAbsolutePath());
            return root;
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, e, () -> "Error loading procesor memory map file: " + source.getAbsolutePath());
            return null;
        }
    }

    /**
     * Only logs, so duplicate ids and conflicting address-space lists never stop loading; aliases
     * are included, so an alias reusing a base area's id is reported.
     */
    private void validate(final String fn) {
        Set<String> ids = new HashSet<>();
        List<IMemoryArea> memoryAreas = this.getAllAreas();
        memoryAreas.forEach(a -> {
            if (!ids.add(a.getId())) {
                LOGGER.severe(() -> fn + ": Duplicated ID of memory area: " + a.getId());
            }
        });

        memoryAreas.forEach(a -> {
            List<String> spaces = a.getSpaces();
            List<String> addressSpaces = a.getAddressSpaces();
            // A non-empty spaces list that differs from the address spaces is reported once per
            // area, aliases included, since aliases take both lists from their parent.
            if (!spaces.isEmpty() && !spaces.equals(addressSpaces)) {
                LOGGER.warning(() -> a.getId() + " contains two representaions of address space and elemnt one is ignored");
            }
        });
    }
    
    @Override
    public int hashCode() {
        // Only the area list takes part; the cached highest address is ignored.
        return memAreas.hashCode();
    }
    
    @Override
    public boolean equals(@Nullable Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        MemoryMap other = (MemoryMap) obj;
        return Objects.equals(memAreas, other.memAreas);
    }
}
