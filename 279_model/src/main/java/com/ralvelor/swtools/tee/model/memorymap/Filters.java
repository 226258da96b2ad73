package com.ralvelor.swtools.tee.model.memorymap;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.number.BigIntRegion;
import com.ralvelor.swtools.common.utils.number.Range;
import com.ralvelor.swtools.tee.model.data.memorymap.IMemoryArea;
import com.ralvelor.swtools.tee.model.data.memorymap.MemoryMap;
import com.ralvelor.swtools.tee.model.memoryaccess.MemoryRegionWithAddressSpace;
import com.ralvelor.swtools.utils.storage.StorageHelper;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;

/** Model that contains parameters to filter the contents of a memory map widget. */
public class Filters {
    //region Storage keys

    /** Key String for retrieving and storing the bool if flash should be shown in the memory map. */
    private static final String SHOW_FLASH_STORAGE_KEY = "filtersShowFlash";

    /** Key String for retrieving and storing the bool if data should be shown in the memory map. */
    private static final String SHOW_SRAM_STORAGE_KEY = "filtersShowSram";

    /** Key String for retrieving and storing the bool if peripherals should be shown in the memory map. */
    private static final String SHOW_PERIPHERALS_STORAGE_KEY = "filtersShowPeripherals";

    /** Key String for retrieving and storing the bool if external ram should be shown in the memory map. */
    private static final String SHOW_EXTERNAL_RAM_STORAGE_KEY = "filtersShowExternalRam";

    /** Key String for retrieving and storing the bool if external devices should be shown in the memory map. */
    private static final String SHOW_EXTERNAL_DEVICES_STORAGE_KEY = "filtersShowExternalDevices";

    /** Key String for retrieving and storing the bool if domain-specific information should be shown in the memory map. */
    private static final String FILTER_DOMAIN_STORAGE_KEY = "filtersDomain";

    /** Storage used to persist the filter states. */
    private StorageHelper storageHelper = new StorageHelper(7);

    //endregion

    //region Regions

    /** Region of flash addresses. */
    public static final BigIntRegion FLASH_REGION = new BigIntRegion(0x00000000L, 0x1FFFFFFFL);

    /** Region of data addresses. */
    public static final BigIntRegion DATA_REGION = new BigIntRegion(0x20000000L, 0x3FFFFFFFL);

    /** Region of peripheral addresses. */
    public static final BigIntRegion PERIPHERAL_REGION = new BigIntRegion(0x40000000L, 0x5FFFFFFFL);

    /** Region of RAM addresses. */
    public static final BigIntRegion RAM_REGION = new BigIntRegion(0x60000000L, 0x9FFFFFFFL);

    /** Region of device addresses. */
    public static final BigIntRegion DEVICE_REGION = new BigIntRegion(0xA0000000L, 0xDFFFFFFFL);

    //endregion

    /** The prefix to use when storing values to the storage. */
    private final String storageKeyPrefix;

    /**
     * Creates a Filters model with restored state.
     * 
     * @param storageKeyPrefix
     *            Storage prefix to use when retrieving and storing the values.
     */
    public Filters(String storageKeyPrefix) {
        // Stores only the prefix and writes nothing, so every flag reads back what is already
        // stored under this prefix. With nothing stored, flash, SRAM, external RAM and external
        // devices default to shown, and peripherals and domain filtering default to off.
        this.storageKeyPrefix = storageKeyPrefix;
    }

    /**
     * Creates a Filters model.
     * @see #Filters(String)
     * @param showFlash Change the initial state of whether flash is shown.
     * @param showData Change the initial state of whether data is shown.
     * @param showPeripherals Change the initial state of whether peripherals are shown.
     * @param showExternalRam Change the initial state of whether external ram is shown.
     * @param showExternalDevices Change the initial state of whether external devices are shown.
     * @param storageKeyPrefix Storage prefix to use when retrieving and storing the values.
     */
    @SuppressWarnings("squid:S00107")
    public Filters(boolean showFlash, boolean showData, boolean showPeripherals, boolean showExternalRam, boolean showExternalDevices, String storageKeyPrefix) {
        // The prefix must be assigned before the setters run, because every setter builds its
        // storage key from it. The setters are final, so calling them here cannot reach an
        // override. The domain flag is not written here and keeps its stored value.
        this.storageKeyPrefix = storageKeyPrefix;
        setShowFlash(showFlash);
        setShowData(showData);
        setShowPeripherals(showPeripherals);
        setShowExternalRam(showExternalRam);
        setShowExternalDevices(showExternalDevices);
    }

    /**
     * @return {@code true} if flash should be shown in the memory map.
     */
    public boolean isShowFlash() {
        // Nothing is held in fields. Every getter reads the storage again, so two Filters objects
        // with the same prefix see and change the same flags.
        return this.storageHelper.loadBool(this.storageKeyPrefix + SHOW_FLASH_STORAGE_KEY, true);
    }

    /**
     * @return {@code true} if data should be shown in the memory map.
     */
    public boolean isShowSram() {
        return this.storageHelper.loadBool(this.storageKeyPrefix + SHOW_SRAM_STORAGE_KEY, true);
    }

    /**
     * @return {@code true} if peripherals should be shown in the memory map.
     */
    public boolean isShowPeripherals() {
        // Peripherals are the only region hidden by default.
        return this.storageHelper.loadBool(this.storageKeyPrefix + SHOW_PERIPHERALS_STORAGE_KEY, false);
    }

    /**
     * @return {@code true} if external RAM should be shown in the memory map.
     */
    public boolean isShowExternalRam() {
        return this.storageHelper.loadBool(this.storageKeyPrefix + SHOW_EXTERNAL_RAM_STORAGE_KEY, true);
    }

    /**
     * @return {@code true} if external devices should be shown in the memory map.
     */
    public boolean isShowExternalDevices() {
        return this.storageHelper.loadBool(this.storageKeyPrefix + SHOW_EXTERNAL_DEVICES_STORAGE_KEY, true);
    }

    /**
     * @return {@code true} if domain-specific information should be shown in the memory map.
     */
    public boolean isFilterDomains() {
        return this.storageHelper.loadBool(this.storageKeyPrefix + FILTER_DOMAIN_STORAGE_KEY, false);
    }

    //region Setters

    /**
     * Set and store the filter state for flash.
     * @param showFlash {@code true} if flash should be shown in the memory map.
     */
    public final void setShowFlash(boolean showFlash) {
        this.storageHelper.saveBool(this.storageKeyPrefix + SHOW_FLASH_STORAGE_KEY, showFlash);
    }

    /**
     * Set and store the filter state for data.
     * @param showData {@code true} if data should be shown in the memory map.
     */
    public final void setShowData(boolean showData) {
        // Writes the SRAM key, which isShowSram reads back. The data and SRAM names refer to the
        // same flag.
        this.storageHelper.saveBool(this.storageKeyPrefix + SHOW_SRAM_STORAGE_KEY, showData);
    }

    /**
     * Set and store the filter state for peripherals.
     * @param showPeripherals {@code true} if peripherals should be shown in the memory map.
     */
    public final void setShowPeripherals(boolean showPeripherals) {
        this.storageHelper.saveBool(this.storageKeyPrefix + SHOW_PERIPHERALS_STORAGE_KEY, showPeripherals);
    }

    /**
     * Set and store the filter state for external RAM.
     * @param showExternalRam {@code true} if external RAM should be shown in the memory map.
     */
    public final void setShowExternalRam(boolean showExternalRam) {
        this.storageHelper.saveBool(this.storageKeyPrefix + SHOW_EXTERNAL_RAM_STORAGE_KEY, showExternalRam);
    }

    /**
     * Set and store the filter state for external devices.
     * @param showExternalDevices {@code true} if external devices should be shown in the memory map.
     */
    public final void setShowExternalDevices(boolean showExternalDevices) {
        this.storageHelper.saveBool(this.storageKeyPrefix + SHOW_EXTERNAL_DEVICES_STORAGE_KEY, showExternalDevices);
    }

    /**
     * Set and store the filter state for domain-specific information.
     * @param filterDomain {@code true} if domain-specific information should be shown in the memory map.
     */
    public final void setFilterDomain(boolean filterDomain) { this.storageHelper.saveBool(this.storageKeyPrefix + FILTER_DOMAIN_STORAGE_KEY, filterDomain); }
    //endregion

    //region Filter

    /**
     * Filters a list of regions according to this filter configuration.
     * @param regionsToFilter Regions that are being filtered.
     * @param memoryMap Used to determine whether region could be shown according to this filter configuration.
     *                  See also {@link #checkBaseIntersection(MemoryMap, MemoryRegionWithAddressSpace, BigIntRegion) the filter implementation}.
     *                  If {@code null} is passed, no area checking is performed.
     * @return Filtered regions.
     */
    public List<MemoryRegionWithAddressSpace> filter(Iterable<MemoryRegionWithAddressSpace> regionsToFilter, @Nullable MemoryMap memoryMap) {
        // Keeps the input order and drops entries that compare equal, since the same region can be
        // added once for each filter region it matches.
        LinkedHashSet<MemoryRegionWithAddressSpace> resultSet = new LinkedHashSet<>();

        // Built once per call, so the storage is read once rather than once for every input
        // region.
        List<BigIntRegion> mergedFilterRegions = getMergedFilterRegions();

        for(MemoryRegionWithAddressSpace regionToFilter : regionsToFilter) {
            for(BigIntRegion filterRegion : mergedFilterRegions) {

                Range<BigInteger> intersection = filterRegion.intersection(regionToFilter);
                // Computed before the validity check because the else branch below also needs it.
                boolean baseIntersection = checkBaseIntersection(memoryMap, regionToFilter, filterRegion);

                // add an intersection with an area to the set
                if(intersection.isValid()) {
                    // When memoryMap is null this is always true, so only the clipped part is
                    // kept. For example, with only flash shown, region 0x1FFFFF00–0x200000FF
                    // becomes 0x1FFFFF00–0x1FFFFFFF.
                    if(baseIntersection) {
                        resultSet.add(new MemoryRegionWithAddressSpace(
                            new BigIntRegion(intersection.getMin(), intersection.getMax()), regionToFilter.getAddressSpace())
                        );
                    }

                // the region that we filter does not intersect the filter region -> show the whole region
                // if its base area intersects the filter region
                } else if (memoryMap != null && baseIntersection) {
                    // Only reached with a memory map. The region lies outside this filter region
                    // but its base area overlaps it, so the region is added unclipped.
                    resultSet.add(new MemoryRegionWithAddressSpace(
                        new BigIntRegion(regionToFilter.getMin(), regionToFilter.getMax()), regionToFilter.getAddressSpace())
                    );
                }
            }
        }

        // An empty list results when all flags are off or no region matches.
        return new ArrayList<>(resultSet);
    }

    /**
     *
     * @param memoryMap Used to determine whether region could be shown according to this filter configuration.
     *                  If {@code null} is passed, no area checking is performed and this method returns {@code true}.
     * @param regionToFilter The region for which to determine whether it should be shown
     * @param filterRegion One of the regions defined by this filter configuration, sometimes one or more of the
     *                     {@link #getMergedFilterRegions() merged regions}.
     * @return {@code false} if {@code memoryMap} is not {@code null} and this area would not be shown according to
     *         this filter configuration, {@code true} otherwise.
     */
    private static boolean checkBaseIntersection(@Nullable MemoryMap memoryMap, MemoryRegionWithAddressSpace regionToFilter, BigIntRegion filterRegion) {
        if(memoryMap == null) {
            return true;
        } else {
            final String addressSpace = regionToFilter.getAddressSpace();
            // The base area is looked up by the region's start address only, within the region's
            // own address space.
            IMemoryArea baseArea = memoryMap.getArea(regionToFilter.getStart(), addressSpace);
            if(baseArea != null) {
                Range<BigInteger> intersection = filterRegion.intersection(baseArea.getBaseArea().getRegion());
                return intersection.isValid();
            } else {
                // When the start address belongs to no area, the region is hidden under every
                // filter region.
                return false;
            }
        }
    }

    /**
     * Resolves the configuration of this memory map widget into a list of (disjoint) regions.
     * @return a list of merged regions.
     */
    private List<BigIntRegion> getMergedFilterRegions() {
        // Each region constant starts one address past the end of the previous one. Enabled
        // neighbours therefore form one continuous range. Addresses above 0xDFFFFFFF fall in no
        // filter region and are never shown.
        List<BigIntRegion> regionsToMerge = new ArrayList<>();

        if(isShowFlash()) {
            regionsToMerge.add(FLASH_REGION);
        }

        if(isShowSram()) {
            regionsToMerge.add(DATA_REGION);
        }

        if(isShowPeripherals()) {
            regionsToMerge.add(PERIPHERAL_REGION);
        }

        if(isShowExternalRam()) {
            regionsToMerge.add(RAM_REGION);
        }

        if(isShowExternalDevices()) {
            regionsToMerge.add(DEVICE_REGION);
        }

        List<BigIntRegion> mergedRegions = BigIntRegion.merge(regionsToMerge, Collections.emptyList());
        return BigIntRegion.joinSuccessors(mergedRegions);
    }
    //endregion

}
