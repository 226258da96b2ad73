package com.ralvelor.swtools.tee.gui.memorymap;

import static com.ralvelor.swtools.common.utils.lang.CollectionsUtils.emptyUnmodifiableList;
import static com.ralvelor.swtools.common.utils.lang.CollectionsUtils.unmodifiableSet;
import static com.ralvelor.swtools.tee.gui.memorymap.IMemoryMapSingleCell.MemMapCellStylePrefs.ADDRESS_RANGE;
import static com.ralvelor.swtools.tee.gui.memorymap.IMemoryMapSingleCell.MemMapCellStylePrefs.BOLD_FONT;
import static com.ralvelor.swtools.tee.gui.memorymap.IMemoryMapSingleCell.MemMapCellStylePrefs.HORIZONTAL_GRID;
import static com.ralvelor.swtools.tee.gui.memorymap.IMemoryMapSingleCell.MemMapCellStylePrefs.MONOSPACED_FONT;
import static com.ralvelor.swtools.tee.gui.memorymap.IMemoryMapSingleCell.MemMapCellStylePrefs.VERTICAL_GRID;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.number.BigIntRegion;
import com.ralvelor.swtools.tee.gui.Messages;
import com.ralvelor.swtools.tee.gui.TeeColors;
import com.ralvelor.swtools.tee.gui.memorymap.IMemoryMapSingleCell.MemMapCellStylePrefs;
import com.ralvelor.swtools.tee.gui.memorymap.internal.MemoryMapCell;
import com.ralvelor.swtools.tee.model.data.attribution_unit.Attribute;
import com.ralvelor.swtools.tee.model.data.attribution_unit.ISecurityLevelRwxState;
import com.ralvelor.swtools.tee.model.data.attribution_unit.SecurityLevel;
import com.ralvelor.swtools.tee.model.memoryaccess.MemoryRegionWithAddressSpace;
import com.ralvelor.swtools.tee.model.memorymap.MemoryMapCellData;
import com.ralvelor.swtools.tee.model.memorymap.MemoryMapCellSecLevels;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Objects;
import java.util.Set;
import java.util.function.BiFunction;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.eclipse.swt.graphics.Color;

/**
 * The class encapsulating the logic of creating cells and applying the styling (in the form of {@link MemMapCellStylePrefs}) to them.
 */
public class MemoryMapCellFactory {
    /**
     * Style for the address range column: the range in brackets and a monospaced font.
     */
    static final Set<MemMapCellStylePrefs> ADDR_RANGE_CELL_STYLE_PREFS =
            unmodifiableSet(EnumSet.of(ADDRESS_RANGE, MONOSPACED_FONT));

    /** the cell style preferences for use when no styling is to be applied to cells */
    public static final @NonNull Set<@NonNull MemMapCellStylePrefs> EMPTY_STYLE_PREFS =
            unmodifiableSet(EnumSet.noneOf(MemMapCellStylePrefs.class));

    /** cell style preferences for drawing the horizontal grid of the cell */
    public static final @NonNull Set<@NonNull MemMapCellStylePrefs> HORIZONTAL_GRID_STYLE_PREFS =
            unmodifiableSet(EnumSet.of(HORIZONTAL_GRID));
    /** default cell style: vertical and horizontal grid, bold font */
    public static final @NonNull Set<@NonNull MemMapCellStylePrefs> DEFAULT_COL_STYLE_PREFS =
            unmodifiableSet(EnumSet.of(VERTICAL_GRID, HORIZONTAL_GRID, BOLD_FONT));
    /** applicable to the first column of cells */
    public static final @NonNull Set<@NonNull MemMapCellStylePrefs> FIRST_COL_STYLE_PREFS =
            unmodifiableSet(EnumSet.of(VERTICAL_GRID));
    /** applicable to the last column of cells */
    public static final @NonNull Set<@NonNull MemMapCellStylePrefs> LAST_COL_STYLE_PREFS =
            unmodifiableSet(EMPTY_STYLE_PREFS);

    /**
     * List containing all the regions being rendered in the view, including regions not covered
     * by instances (so called "inaccessible" regions).
     */
    protected List<@NonNull MemoryRegionWithAddressSpace> allRegions = emptyUnmodifiableList();

    /**
     * Returns the given regions with the gaps between them filled by regions without an address space.
     */
    protected static @NonNull List<@NonNull MemoryRegionWithAddressSpace> fillRegions(
            @NonNull
            final List<@NonNull MemoryRegionWithAddressSpace> regionsWithoutSpaces) {
        final List<@NonNull MemoryRegionWithAddressSpace> result = new ArrayList<>();
        // The loop assumes the input is sorted by start address. An empty input yields an empty
        // result.
        BigInteger lastAddr = getLowestAddress(regionsWithoutSpaces);
        for (final @NonNull MemoryRegionWithAddressSpace region : regionsWithoutSpaces) {
            // The first region never gets a gap before it, because lastAddr starts at the lowest
            // start address. For example, [0x0, 0xFF] followed by [0x200, 0x2FF] gets the gap
            // [0x100, 0x1FF] with a null address space.
            if (region.isAbove(lastAddr)) {
                // We add a region before region considered
                result.add(new MemoryRegionWithAddressSpace(new BigIntRegion(lastAddr, region.getStart().subtract(BigInteger.ONE)), null));
            }
            result.add(region);
            // The next gap can only begin after the end of the region just added.
            lastAddr = region.getEnd().add(BigInteger.ONE);
        }
        return result;
    }

    /**
     * Updates the list {@link #allRegions} containing all the regions being rendered in the view, including
     * regions not covered by instances (so called "inaccessible" regions).
     */
    protected void updateAllRegions(final List<@NonNull MemoryRegionWithAddressSpace> regionsWithoutSpaces) {
        // The list is replaced, not modified. Call this before getSpan-based cell creation,
        // because createCells and createCellsForAddressRange read allRegions.
        allRegions = fillRegions(regionsWithoutSpaces);
    }

    /** Colour for cells with blocked or no access */
    private Color bgColorInaccessible = TeeColors.getInaccesibleRegionColor();

    protected @Nullable Color getCellBackground(final @NonNull MemoryMapCellData cellData) {
        switch (cellData.getAccessType()) {
        case ACCESS_BLOCKED:
        case NO_ACCESS:
            return bgColorInaccessible;
        case ACCESS_NOT_AFFECTED:
            // Null means the view uses its default background.
            return null;
        default:
            final @Nullable MemoryMapCellSecLevels allowedLevels = cellData.getAllowedSecurityLevels();
            if (allowedLevels == null) {
                // Cells other than ACCESS_BLOCKED, NO_ACCESS and ACCESS_NOT_AFFECTED are expected
                // to carry allowed levels. Without assertions enabled, the cell falls back to the
                // inaccessible colour.
                assert false;
                return bgColorInaccessible;
            }
            final @Nullable ISecurityLevelRwxState secLevelToDisplay = allowedLevels.getSecLevelToDisplay();
            if (secLevelToDisplay == null) {
                // No level to display also leaves the default background.
                return null;
            }
            return TeeColors.getStateBgColor(secLevelToDisplay.getSecurityLevel());
        }
    }

    protected @Nullable Color getCellBgGradient(final @NonNull MemoryMapCellData cellData, final boolean useNscGradient) {
        // Only fully accessible cells get a gradient; null means no gradient.
        final boolean hasFullAccess = cellData.getAccessType() == MemoryMapCellData.AccessType.FULL_ACCESS;
        if (!hasFullAccess) {
            return null;
        }
        final @Nullable MemoryMapCellSecLevels allowedLevels = cellData.getAllowedSecurityLevels();
        if (allowedLevels == null) {
            // Without assertions enabled, a missing level set just means no gradient.
            assert false;
            return null;
        }
        final @Nullable ISecurityLevelRwxState levelToDisplay = allowedLevels.getSecLevelToDisplay();
        final boolean hasNonSecureState = (levelToDisplay != null) && levelToDisplay.getSecurityLevel().hasAttribute(Attribute.NS_CALLABLE);

        // The gradient is used only when the caller asks for it and the displayed level has
        // NS_CALLABLE. Its colour is that of the same level with SECURE unset.
        if (hasNonSecureState && useNscGradient) {
            // Duplicate and remove secure attribute
            final SecurityLevel unsecureNscState = SecurityLevel.duplicateUnsettingAttribute(levelToDisplay.getSecurityLevel(), Attribute.SECURE);
            return TeeColors.getStateBgColor(unsecureNscState);
        }
        return null;
    }


    protected static @NonNull BigInteger getLowestAddress(final @NonNull List<@NonNull MemoryRegionWithAddressSpace> listToGetAddressFrom) {
        try {
            // Collections.min throws NoSuchElementException on an empty list, which is mapped to
            // address zero below.
            final @Nullable MemoryRegionWithAddressSpace min = Collections.min(listToGetAddressFrom, BigIntRegion.START_COMPARATOR);
            assert min != null;
            return min.getStart();
        } catch (@SuppressWarnings("unused") final NoSuchElementException e) {
            return BigInteger.ZERO;
        }
    }


    /**
     * Returns the number of rows that the cell containing {@code memRegion} will span in the Memory Map view.
     * <p>
     * The rows are defined by {@code allRegions}; only regions with the same address space as {@code memRegion}
     * are considered, and each of them whose start address lies within {@code memRegion} counts as one row.
     *
     * @param memRegion  the region that cell to which grid is checked belongs to
     * @param allRegions the list of all regions to scan
     * @return the number of rows that will be spanned by the cell
     */
    public static int getSpan(final @NonNull MemoryRegionWithAddressSpace memRegion,
            final @NonNull List<@NonNull MemoryRegionWithAddressSpace> allRegions) {
        // Regions of different address spaces may overlap numerically, so only rows of memRegion's
        // own space are scanned.
        final List<@NonNull MemoryRegionWithAddressSpace> allRegionsWithSameAddressSpace =
                allRegions.stream().filter(r -> Objects.equals(r.getAddressSpace(), memRegion.getAddressSpace()))
                .collect(Collectors.toList());

        int span = 0;

        // a negative result of binarySearch() encodes the insertion point as (-(insertion point) - 1)
        int firstRegionToInspect = Collections.binarySearch(allRegionsWithSameAddressSpace, memRegion, BigIntRegion.START_COMPARATOR);
        if (firstRegionToInspect < 0) {
            // From the JavaDoc of java.util.Collections.binarySearch():
            // "...insertion point is defined as the point at which the key would be inserted into the list:
            // ... the index of the first element greater than the key, ..."
            firstRegionToInspect = Math.abs(firstRegionToInspect) - 1;
        }

        // Rows that start inside memRegion are counted. The scan stops at the first row lying
        // above memRegion's end, because later rows in a sorted list cannot start inside it.
        for (int i = firstRegionToInspect; i < allRegionsWithSameAddressSpace.size(); ++i) {
            final BigIntRegion rowRegion = allRegionsWithSameAddressSpace.get(i);
            if (memRegion.contains(rowRegion.getStart())) {
                span++;
            } else if (rowRegion.isAbove(memRegion.getEnd())) {
                break;
            }
        }
        // The span is 0 when no row of the same address space starts within memRegion, for example
        // when allRegions is empty.
        assert span > 0 : "The function is supposed to be called for regions with span >= 1";
        return span;
    }

    /**
     * Creates an instance of empty cell.
     *
     * @param memRegion the address layout region to which the created cell appertains
     * @param tooltip   the tooltip that might explain the absence of the cell
     *
     * @return a valid {@link MemoryMapCell}
     */
    protected MemoryMapCell createEmptyCell(final @NonNull MemoryRegionWithAddressSpace memRegion,
            final @Nullable String tooltip) {
        // The span comes from allRegions, so memRegion must have at least one row of its address
        // space starting inside it.
        return new MemoryMapCell(EMPTY_STYLE_PREFS, null, tooltip, getSpan(memRegion, this.allRegions), null);
    }

    /**
     * Creates the cells for the regions in {@link #allRegions}: a cell for each region with cell data,
     * spanning over all the rows it covers, and an empty cell for each region without cell data.
     *
     * @param getCellData the function which returns the actual cell data for a certain memory map base region
     * @param getRegion the function which retrieves the latter from the cell data
     * @param noDevice the function which checks whether there is no device for a region without cell data
     * @param cellFactory the factory that provides a cell instance for the underlying data and (possibly <em>updated</em>) span
     * @param noDeviceTooltip the tooltip explaining that no device is displayed for the empty cell
     * @param peripheralsFilteredOutTooltip the tooltip for an empty cell whose device has been filtered out
     *
     * @return a list of instances of {@link IMemoryMapCell}
     *
     */
    protected <T> @NonNull List<@NonNull IMemoryMapCell> createCells(
            final @NonNull Function<@NonNull MemoryRegionWithAddressSpace, @Nullable T> getCellData,
            final @NonNull Function<@NonNull T, @NonNull MemoryRegionWithAddressSpace> getRegion,
            final @NonNull Function<@NonNull MemoryRegionWithAddressSpace, @NonNull Boolean> noDevice,
            final @NonNull BiFunction<@NonNull T, @NonNull Integer, @NonNull IMemoryMapCell> cellFactory,
            final @Nullable String noDeviceTooltip,
            final @Nullable String peripheralsFilteredOutTooltip) {
        int totalSpan = 0;
        final List<@NonNull IMemoryMapCell> result = new ArrayList<>();

        // the address after the last cell with data, for each address space
        final Map<@Nullable String, BigInteger> nextAddrs = new HashMap<>();
        for (final MemoryRegionWithAddressSpace currRegion : this.allRegions) {
            // A region starting below the next address of its own address space is skipped. A
            // numerically lower region of another space starts a new cell.
            if (currRegion.getStart().compareTo(nextAddrs.getOrDefault(currRegion.getAddressSpace(), BigInteger.ZERO)) < 0) {
                // the current "subregion" is affiliated to the region handled in a previous
                // iteration
                continue;
            }

            final T regionData = getCellData.apply(currRegion);
            if (regionData == null) {
                // Without cell data, the tooltip shows whether no device exists there or the
                // device was filtered out.
                final String tooltip = noDevice.apply(currRegion) ? noDeviceTooltip : peripheralsFilteredOutTooltip;
                result.add(createEmptyCell(currRegion, tooltip));
                totalSpan++;
                continue;
            }

            final MemoryRegionWithAddressSpace cellRegion = getRegion.apply(regionData);
            // When the data region ends where the current row ends, the span is 1 without a scan.
            // Otherwise the rows from the current row's start to the data region's end are
            // counted.
            final int span = (cellRegion.getEnd().compareTo(currRegion.getEnd()) == 0) ? 1 :
                    getSpan(new MemoryRegionWithAddressSpace(currRegion.getStart(), cellRegion.getEnd(), currRegion.getAddressSpace()),
                            this.allRegions);
            result.add(cellFactory.apply(regionData, span));
            // The next address of the space moves only after a cell with data. Empty cells leave
            // it unchanged.
            nextAddrs.put(currRegion.getAddressSpace(), cellRegion.getEnd().add(BigInteger.ONE));
            totalSpan += span;
        }
        // Every row of allRegions must be covered exactly once. Empty cells count as one row, and
        // skipped subregions are already included in the span of an earlier cell.
        assert totalSpan == allRegions.size();
        return result;
    }

    /**
     * Create cells for the address range column - this means that each cell "contains" a single region of <code>allRegions</code>
     * as a whole, with an empty cell for each gap between the regions.
     */
    protected @NonNull List<@NonNull IMemoryMapCell> createCellsForAddressRange() {
        final List<@NonNull IMemoryMapCell> result = new ArrayList<>();
        BigInteger lastAddr = getLowestAddress(this.allRegions);
        for (final @NonNull MemoryRegionWithAddressSpace region : this.allRegions) {
            // Gap cells use a null address space and the no-device tooltip.
            if (region.isAbove(lastAddr)) {
                result.add(createEmptyCell(
                        new MemoryRegionWithAddressSpace(lastAddr, region.getStart().subtract(BigInteger.ONE), null),
                        Messages.get().MemoryMapView_CellTooltip_NoConnectedDevice));
            }
            // A region of allRegions always spans at least its own row, since its own start lies
            // inside it.
            result.add(new MemoryMapCell(ADDR_RANGE_CELL_STYLE_PREFS, null, null, getSpan(region, this.allRegions), null));
            lastAddr = region.getEnd().add(BigInteger.ONE);
        }
        return result;
    }

}
