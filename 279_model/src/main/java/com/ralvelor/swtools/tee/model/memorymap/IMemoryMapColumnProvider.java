package com.ralvelor.swtools.tee.model.memorymap;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.common.utils.number.BigIntRegion;
import com.ralvelor.swtools.tee.model.config.IMasterConfig;
import com.ralvelor.swtools.tee.model.memoryaccess.MemoryAccessUtils;
import com.ralvelor.swtools.tee.model.memoryaccess.MemoryRegionWithAddressSpace;

import java.math.BigInteger;
import java.util.List;

/**
 * An interface implemented by all classes that represent columns in the Memory Map.
 */
public interface IMemoryMapColumnProvider {

    /**
     * Returns an id representing the column.
     * @return id
     */
    String getId();

    /**
     * Returns a list of regions in the column that are displayed in the Memory Map.
     *
     * Regions are <b>not disjoint</b>.
     *
     * @return regions in the column.
     */
    List<BigIntRegion> getRegions();

    /**
     * Returns a list of regions in the column specified by this provider.
     * @return regions in the column.
     */
    List<MemoryRegionWithAddressSpace> getMemoryRegionsWithAddressSpace();

    /**
     * Returns a list of regions that are valid.
     * @return list of valid regions
     */
    @SuppressWarnings("java:S1452")
    default List<MemoryRegionWithAddressSpace> getValidRegions() {
        // Recomputed from getMemoryRegionsWithAddressSpace on every call, with nothing cached. The
        // second argument is always an empty unmodifiable list.
        return MemoryAccessUtils.splitRegionsWithAddressSpace(getMemoryRegionsWithAddressSpace(), CollectionsUtils.emptyUnmodifiableList());
    }

    /**
     * Returns a region of this column which contains address or {@code null} if no such region exists.
     * @param addr address
     * @param addressSpace address space, may be {@code null}
     * @return region containing the address or {@code null}
     */
    default @Nullable MemoryRegionWithAddressSpace getRegionAt(BigInteger addr, @Nullable String addressSpace) {
        // Searches the address-space-aware regions rather than getRegions. The address space is
        // passed through unchanged even when it is null.
        return MemoryRegionWithAddressSpace.findRegion(getMemoryRegionsWithAddressSpace(), addr, addressSpace);
    }

    /**
     * Returns a title for this column.
     * @return title
     */
    String getTitle();

    /**
     * Returns a tooltip text for this column.
     * @return tooltip.
     */
    String getTooltip();

    /**
     * Returns cell data for an address within this column.
     * @param addr address
     * @param selectedMasterConfig A selected master configuration, may be {@code null}.
     * @param addressSpace An optional address space, may be {@code null}.
     * @return cell data.
     */
    MemoryMapCellData getCellData(BigInteger addr, @Nullable IMasterConfig selectedMasterConfig, @Nullable String addressSpace);
}
