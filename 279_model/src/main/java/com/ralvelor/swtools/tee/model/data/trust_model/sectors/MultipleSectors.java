package com.ralvelor.swtools.tee.model.data.trust_model.sectors;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.common.utils.number.BigIntRegion;
import com.ralvelor.swtools.common.utils.number.NumberFormatter;
import com.ralvelor.swtools.tee.model.data.memorymap.IMemoryArea;
import com.ralvelor.swtools.tee.model.data.memorymap.MemoryMap;
import com.ralvelor.swtools.tee.model.data.trust_model.regions.MultipleRegionsBase;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Objects;
import java.util.logging.Logger;

import org.simpleframework.xml.Attribute;

/**
 * A continuous set of sectors of equal size
 */
public class MultipleSectors extends MultipleRegionsBase {
    static private final Logger LOGGER = LogManager.getLogger(MultipleSectors.class);
    /**
     * Must be positive before getRegions or getAvailableSectors run. With zero, their loops never
     * advance.
     */
    protected BigInteger sectorSize = BigInteger.ZERO;

    @Override
    public BigInteger getSize() {
        return getRegion().getSize();
    }

    @Attribute(name = "sector_size", required = true)
    public String getSectorSizeStr() {
        return sectorSize.toString();
    }

    @Attribute(name = "sector_size", required = true)
    public void setSectorSizeStr(final String sectorSizeStr) {
        // Underscores are digit separators, e.g. "4_096" becomes "4096" before parsing.
        this.sectorSize = NumberFormatter.getBigInteger(sectorSizeStr.replace("_", ""));
    }

    public BigInteger getSectorSize() {
        return sectorSize;
    }

    @Override
    public BigIntRegion getRegion() {
        return new BigIntRegion(getStartAddr(), getEndAddr());
    }

    public Collection<BigIntRegion> getRegions() {
        Collection<BigIntRegion> result = new ArrayList<>();
        // The end address is inclusive. Example: start 0x0, end 0xFFF, size 0x400 gives four
        // sectors at 0x0, 0x400, 0x800 and 0xC00.
        for (BigInteger addr = getStartAddr(); addr.compareTo(getEndAddr()) <= 0; addr = addr.add(getSectorSize())) {
            result.add(BigIntRegion.create(addr, getSectorSize()));
        }
        return result;
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + Objects.hash(sectorSize);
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

        if ((obj == null) || (getClass() != obj.getClass())) {
            return false;
        }

        MultipleSectors other = (MultipleSectors) obj;
        return Objects.equals(this.sectorSize, other.sectorSize);
    }

    @Override
    public String toString() {
        return String.format("MultipleSectors [%s, sectorSize=%s]", super.toString(), sectorSize);
    }

    /**
     * Go through sectors and ensure all possible areas intersecting the given sectors are found. <br/>
     * Note sectors can be split into several ranges.
     *
     * @param memoryMap
     *        memory map to use for availability
     * @param addressSpaces
     *        list of address spaces to consider
     * @return the list non-overlapping ranges where start and end addresses are valid in the given address space
     */
    public Collection<AvailableMultipleSectors> getAvailableSectors(final MemoryMap memoryMap,
            final Collection<String> addressSpaces) {
        Collection<AvailableMultipleSectors> result = new ArrayList<>();
        BigInteger locStartAddr = startAddr;
        // The end address is inclusive. Each pass either skips one sector or consumes a whole run
        // in one area.
        while (locStartAddr.compareTo(endAddr) <= 0) {
            if ((memoryMap.getBaseArea(locStartAddr, addressSpaces, true) == null)) {
                // no memory area found at this address
                locStartAddr = locStartAddr.add(sectorSize);
                continue;
            }
            IMemoryArea area = memoryMap.getBaseArea(locStartAddr, addressSpaces, true);
            if (area == null) {
                break;
            }
            // scan for sectors that belong to the same memory area
            BigInteger testEndAddr = locStartAddr.add(sectorSize).subtract(BigInteger.ONE);
            BigInteger validEndAddr = null;
            while (testEndAddr.compareTo(endAddr) <= 0) {
                // check if the end is in the same memory area
                if (area.equals(memoryMap.getBaseArea(testEndAddr, addressSpaces, false))) {
                    validEndAddr = testEndAddr;
                } else {
                    break;
                }
                testEndAddr = testEndAddr.add(sectorSize);
            }
            // The first sector's last byte lies in another area. The sector is logged and skipped
            // so the scan still advances.
            if (validEndAddr == null) {
                // there should always be at least one sector
                assert false : "found sector split into two areas";
                IMemoryArea endArea = memoryMap.getBaseArea(testEndAddr, addressSpaces, false);
                LOGGER.severe(() -> new StringBuilder("TEE: Found sector split into two memory areas ").append(area)
                        .append(" and ").append(endArea).toString());
                locStartAddr = locStartAddr.add(sectorSize);
                continue;
            }
            // Example: start 0x0, size 0x400, area ending at 0x7FF gives the range 0x0..0x7FF.
            // Scanning resumes at 0x800.
            result.add(new AvailableMultipleSectors(locStartAddr, validEndAddr, this, area));
            // continue right after the found range
            locStartAddr = validEndAddr.add(BigInteger.ONE);
        }
        return result;
    }

}
