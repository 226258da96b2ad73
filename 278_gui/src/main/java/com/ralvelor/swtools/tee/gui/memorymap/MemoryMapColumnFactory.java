/*
 * Builds the columns of a memory map table for one profile. The columns are area and peripheral
 * labels, one column per attribute-unit memory access, a spacer, a result column, address labels,
 * and optional user-region and FLW columns. setParams sets the state that every column builder
 * reads: profile, memory map, ResultColumnProvider, valid regions, master config and domain
 * indexes. It then hands the valid regions to the inherited updateAllRegions. So createColumns
 * gives columns for the most recent setParams call. Most builders pass the inherited createCells a
 * per-row item lookup, an item-to-region mapping, a filter, a cell constructor and two tooltip
 * texts.
 */
package com.ralvelor.swtools.tee.gui.memorymap;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.common.utils.number.BigIntRegion;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.tee.controller.TeeController;
import com.ralvelor.swtools.tee.gui.Messages;
import com.ralvelor.swtools.tee.gui.memorymap.internal.MemoryMapCell;
import com.ralvelor.swtools.tee.gui.memorymap.internal.MemoryMapCellAdapter;
import com.ralvelor.swtools.tee.gui.memorymap.internal.MemoryMapColumn;
import com.ralvelor.swtools.tee.gui.memorymap.internal.MemoryMapColumnAdapter;
import com.ralvelor.swtools.tee.gui.view.problems.TeeProblemOpenHandler;
import com.ralvelor.swtools.tee.model.config.IMasterConfig;
import com.ralvelor.swtools.tee.model.config.IMemRegionConfig;
import com.ralvelor.swtools.tee.model.config.IProblematicConfig;
import com.ralvelor.swtools.tee.model.config.TeeProfile;
import com.ralvelor.swtools.tee.model.config.UserMemRegionConfig;
import com.ralvelor.swtools.tee.model.data.Area;
import com.ralvelor.swtools.tee.model.data.IMcu;
import com.ralvelor.swtools.tee.model.data.Peripheral;
import com.ralvelor.swtools.tee.model.data.TrustModelExtender;
import com.ralvelor.swtools.tee.model.data.memorymap.IMemoryArea;
import com.ralvelor.swtools.tee.model.data.memorymap.MemAreaType;
import com.ralvelor.swtools.tee.model.data.memorymap.MemoryArea;
import com.ralvelor.swtools.tee.model.data.memorymap.MemoryMap;
import com.ralvelor.swtools.tee.model.data.trust_model.MasterBase;
import com.ralvelor.swtools.tee.model.memoryaccess.AttrUnitMemoryAccess;
import com.ralvelor.swtools.tee.model.memoryaccess.MdacMemoryAccess;
import com.ralvelor.swtools.tee.model.memoryaccess.MemoryRegionWithAddressSpace;
import com.ralvelor.swtools.tee.model.memorymap.Filters;
import com.ralvelor.swtools.tee.model.memorymap.MemoryMapCellData;
import com.ralvelor.swtools.tee.model.memorymap.ResultColumnProvider;
import com.ralvelor.swtools.tee.model.problems.TeeGenericProblem;
import com.ralvelor.swtools.tee.model.problems.TeeProblemsContainer;
import com.ralvelor.swtools.validation.engine.ProblemUtils;

import java.math.BigInteger;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.EnumSet;
import java.util.List;
import java.util.Objects;

import org.eclipse.swt.graphics.Color;

/**
 * Row regions (allRegions), shared style prefs and the cell helpers come from
 * MemoryMapCellFactory.
 */
class MemoryMapColumnFactory extends MemoryMapCellFactory {

	/**
	 * Column width value for a column whose width is adjusted automatically
	 */
	private static final int AUTO_COLUMN_WIDTH = 0;

	/**
	 * Default column width when not automatically adjusted
	 */
	private static final int DEFAULT_COLUMN_WIDTH = 150;

	/**
	 * Default column space width
	 */
	private static final int SPACE_COLUMN_WIDTH = 5;

	/**
	 * Default style of memory area cells (with right bracket and text align right)
	 */
	private static final EnumSet<IMemoryMapSingleCell.MemMapCellStylePrefs> MEM_AREA_CELL_STYLE = EnumSet.of(IMemoryMapSingleCell.MemMapCellStylePrefs.RIGHT_BRACKET,
			IMemoryMapSingleCell.MemMapCellStylePrefs.TEXT_ALIGN_RIGHT);

	/**
	 * Default style of user region cells (with left bracket and text align left)
	 */
	private static final EnumSet<IMemoryMapSingleCell.MemMapCellStylePrefs> USER_REGION_CELL_STYLE = EnumSet.of(IMemoryMapSingleCell.MemMapCellStylePrefs.LEFT_BRACKET,
			IMemoryMapSingleCell.MemMapCellStylePrefs.TEXT_ALIGN_LEFT);

	/**
	 * Profile of the factory
	 */
	protected TeeProfile profile;

	/**
	 * Memory map of MCU from the profile
	 */
	private MemoryMap memMap;

	/**
	 * Provider of the resulting column
	 */
	private ResultColumnProvider resultColumn;

	/**
	 * List of valid regions of the profile
	 */
	protected List<MemoryRegionWithAddressSpace> regionsWithoutSpaces = CollectionsUtils.emptyUnmodifiableList();

	/**
	 * Indexes of the domains included for filtering
	 */
	protected int[] domainIdxs = new int[1];

	/**
	 * Optional master configuration
	 */
	@Nullable
	private IMasterConfig masterConfig;

	/**
	 * Ends in non-attribute-unit mode with no master, because initializeRegions calls setParams
	 * with attrUnitMode false. domainIdxs is then the default one-element array holding 0.
	 */
	public MemoryMapColumnFactory(TeeProfile profile) {
		this.profile = profile;
		this.memMap = profile.getMcu().getMemoryMap();
		// This provider is built in attribute-unit mode, but setParams in initializeRegions
		// replaces it straight away.
		this.resultColumn = new ResultColumnProvider(this.profile, null, true, this.domainIdxs);
		initializeRegions();
	}

	public MemoryMap getMemMap() {
		return memMap;
	}

	/**
	 * Reapplies the current profile and domain indexes through setParams, so the constructor fills
	 * regions the same way later updates do.
	 */
	private final void initializeRegions() {
		setParams(profile, null, false, domainIdxs);
	}

	/**
	 * At least one domain index is required, because getConnectedArea reads domainIdxs[0]. The
	 * varargs array is stored as given, not copied.
	 */
	public void setParams(TeeProfile profile, @Nullable IMasterConfig master, boolean attrUnitMode, final int... domainIdxs) {
		assert domainIdxs.length > 0;
		this.domainIdxs = domainIdxs;
		this.profile = profile;
		this.memMap = profile.getMcu().getMemoryMap();
		this.resultColumn = new ResultColumnProvider(this.profile, master, attrUnitMode, this.domainIdxs);
		// Rows whose region is missing from this list are marked as space rows in the
		// attribute-unit columns.
		this.regionsWithoutSpaces = resultColumn.getValidRegions();
		this.masterConfig = master;

		// Runs last, so the fields set above are in place when the inherited row list is rebuilt.
		updateAllRegions(this.regionsWithoutSpaces);
	}

	/**
	 * Flattens one level. An access with no sub-accesses is kept, and an access with sub-accesses
	 * is replaced by them and dropped itself. For example, A with no subs and B with B1 and B2
	 * give [A, B1, B2].
	 */
	private static List<AttrUnitMemoryAccess> getAttrSubUnitMemoryAccesses(Collection<AttrUnitMemoryAccess> list) {
		List<AttrUnitMemoryAccess> result = new ArrayList<>();
		list.forEach(attrUnit -> {
			if (attrUnit.getSubMemoryAccesses().isEmpty()) {
				result.add(attrUnit);
			} else {
				result.addAll(attrUnit.getSubMemoryAccesses());
			}
		});
		return result;
	}

	/**
	 * BASIC gives the top-level accesses, ALL gives them flattened to sub-units, and NONE or any
	 * other value gives an empty list, so no per-unit columns are built.
	 */
	private List<AttrUnitMemoryAccess> getAttrUnitMemoryAccesses(MemoryMapInputFactory.AttrUnitsDetails details) {
		switch (details) {
		case BASIC:
			return resultColumn.getAttrUnitMemoryAccesses();
		case ALL:
			return getAttrSubUnitMemoryAccesses(resultColumn.getAttrUnitMemoryAccesses());
		case NONE:
		default:
			return CollectionsUtils.emptyUnmodifiableList();
		}
	}

	/**
	 * Looks only at the masters of the first domain index. It prefers an area that starts exactly
	 * at the address and falls back to one that covers it. Only MEMORY areas are returned. If the
	 * area itself does not contain the address, its aliases (for a concrete MemoryArea) are
	 * searched for one that does. Otherwise the result is null.
	 */
	private @Nullable IMemoryArea getConnectedArea(final BigInteger address, @Nullable final String addressSpace) {
		assert this.domainIdxs.length > 0;
		List<MasterBase> masters = profile.getMasters(this.domainIdxs[0]);
		IMcu mcu = profile.getMcu();
		Area area = mcu.getAreaWithStart(address, masters, addressSpace);
		if (area == null) {
			area = mcu.getAreaAt(address, masters, addressSpace);
		}
		if (area != null && area.getMemoryArea().getType() == MemAreaType.MEMORY) {
			IMemoryArea memoryArea = area.getMemoryArea();
			if (memoryArea.contains(address)) {
				return memoryArea;
			}
			if (memoryArea instanceof MemoryArea) {
				return CollectionsUtils.findAny(((MemoryArea) memoryArea).getAliases(),
						alias -> alias.contains(address));
			}
		}
		return null;
	}

	private IMemoryMapColumn createMemoryAreasLabelColumn() {
		List<IMemoryMapCell> cells = createCells(
				region -> {
					IMemoryArea area = memMap.getArea(region.getStart());
					// Keeps only non-MEMORY areas. MEMORY areas are labelled in the PERIPHS column
					// through getConnectedArea instead.
					return (area == null || area.getType() != MemAreaType.MEMORY) ? area : null;
				},
				IMemoryArea::getRegionWithAddressSpace,
				r -> Boolean.TRUE,
				(area, span) -> new MemoryMapCell(MEM_AREA_CELL_STYLE, area.getName(), getMemAreaTooltip(area),
						span.intValue(),
						null),
				null,
				null);
		return new MemoryMapColumn("MEM-AREAS", null, null, FIRST_COL_STYLE_PREFS, AUTO_COLUMN_WIDTH, cells, false);
	}

	/**
	 * Returns a Boolean so it can serve as the filter lambda for createCells. For an area it is
	 * true when none of its regions holds an MCU area. For a BigIntRegion it is true when
	 * getAreaIn finds none. For null or any other type it is TRUE.
	 */
	private <T> Boolean noDevice(@Nullable final T areaOrRegion) {
		if (areaOrRegion instanceof IMemoryArea) {
			IMemoryArea area = (IMemoryArea) areaOrRegion;
			return area.getRegions().stream().noneMatch(r -> profile.getMcu().getAreaIn(r) != null);
		} else if (areaOrRegion instanceof BigIntRegion) {
			BigIntRegion region = (BigIntRegion) areaOrRegion;
			return profile.getMcu().getAreaIn(region) == null;
		}
		return Boolean.TRUE;
	}

	private IMemoryMapColumn createMemoryLabelColumn() {
		TrustModelExtender trustModelEx = profile.getMcu().getTrustModelExtender();
		// Peripheral lookups use the ID of the first core only.
		String coreId = CollectionsUtils.first(profile.getMcu().getCores()).getID();

		List<IMemoryMapCell> cells = createCells(
				region -> {
					// A row with a peripheral at its start yields the row region itself. Otherwise
					// it yields the connected memory area, which may be null.
					Peripheral periph = trustModelEx.findPeripheralForAddress(coreId, region.getStart());
					if (periph == null) {
						return getConnectedArea(region.getStart(), region.getAddressSpace());
					}
					return region;
				},
				areaOrRegion -> areaOrRegion instanceof IMemoryArea
						? ((IMemoryArea) areaOrRegion).getRegionWithAddressSpace()
						: (MemoryRegionWithAddressSpace) areaOrRegion,
				this::noDevice,
				(areaOrRegion, span) -> {
					if (areaOrRegion instanceof IMemoryArea) {
						IMemoryArea area = (IMemoryArea) areaOrRegion;
						return new MemoryMapCell(MEM_AREA_CELL_STYLE, area.getName(),
								getMemAreaTooltip(area),
								span.intValue(),
								null);
					} else {
						BigIntRegion region = (BigIntRegion) areaOrRegion;
						// The lookup lambda yields a region only when a peripheral was found at
						// that start address, so this repeated lookup is expected to be non-null.
						Peripheral periph = Objects.requireNonNull(
								trustModelEx.findPeripheralForAddress(coreId, region.getStart()));
						return new MemoryMapCell(
								MEM_AREA_CELL_STYLE,
								periph.getName(),
								MessageFormat.format(Messages.get().MemoryMapView_Tooltip_Slave,
										UtilsText.htmlB(periph.getName()), periph.getId()),
								span.intValue(),
								null);
					}
				},
				Messages.get().MemoryMapView_CellTooltip_NoConnectedDevice,
				Messages.get().MemoryMapView_CellTooltip_DeviceFilteredOut);

		return new MemoryMapColumn("PERIPHS", null, null, FIRST_COL_STYLE_PREFS, AUTO_COLUMN_WIDTH, cells, false);
	}

	/**
	 * Falls back to the area name when the description is empty, then appends the executable and
	 * read-only flags as separate <br/>-separated lines.
	 */
	private static String getMemAreaTooltip(IMemoryArea area) {
		StringBuilder tooltipBuilder = new StringBuilder();
		String descr = area.getDescription();
		if (UtilsText.isEmpty(descr)) {
			descr = area.getName();
		}
		tooltipBuilder.append(descr).append("<br/>"); //$NON-NLS-1$
		tooltipBuilder.append(
				MessageFormat.format(Messages.get().MemConfig_ColumnTooltip_ExecutableArea,
						Boolean.toString(area.isExecutable())));
		tooltipBuilder.append("<br/>"); //$NON-NLS-1$
		tooltipBuilder.append(
				MessageFormat.format(Messages.get().MemConfig_ColumnTooltip_ReadOnlyArea,
						Boolean.toString(area.isReadOnly())));
		return tooltipBuilder.toString();
	}

	private IMemoryMapColumn createColumnForAttrUnit(AttrUnitMemoryAccess memAccess) {
		// Each row's own region is its item, so cells are produced per row region.
		List<IMemoryMapCell> cells = createCells(region -> region,
				r -> r,
				this::noDevice,
				(region, span) -> {
					// Cell data is taken at the region start for the current master config and the
					// row's address space.
					MemoryMapCellData cellData = memAccess.getCellData(region.getStart(), masterConfig,
							region.getAddressSpace());
					boolean spaceRow = MemoryRegionWithAddressSpace.findRegion(
							regionsWithoutSpaces,
							region.getStart(),
							region.getAddressSpace()) == null;

					return new MemoryMapCellAdapter(spaceRow, cellData, span,
							getCellBackground(cellData),
							getCellBgGradient(cellData, true));
				},
				Messages.get().MemoryMapView_CellTooltip_SecurityNotAffected,
				null);

		MemoryMapColumnAdapter memoryMapColumnAdapter = new MemoryMapColumnAdapter(memAccess, DEFAULT_COL_STYLE_PREFS,
				AUTO_COLUMN_WIDTH, cells);

		// A cell click opens the configuration behind it. For an MDAC access that is the master
		// config. For other accesses it is the access's problematic config at the clicked row. A
		// null result opens nothing.
		memoryMapColumnAdapter.setCellListener(event -> {
			IProblematicConfig problematicConfig = memAccess instanceof MdacMemoryAccess
					? masterConfig
					: memAccess.getProblematicConfig(event.row.getRegion().getStart(),
							event.row.getAddressSpace());
			if (problematicConfig != null) {
				TeeProblemOpenHandler.openConfig(
						TeeGenericProblem.ViewKind.SECURITY_ACCESS_CONFIGURATION,
						problematicConfig);
			}
		});
		return memoryMapColumnAdapter;
	}

	/**
	 * One empty cell spans every row, which gives a fixed 5-pixel gap between the attribute-unit
	 * columns and the result column.
	 */
	private IMemoryMapColumn createSpaceColumn() {
		List<IMemoryMapCell> cells = Arrays
				.asList(new IMemoryMapCell[] { new MemoryMapCell(EMPTY_STYLE_PREFS, "", null, allRegions.size(), null) });
		return new MemoryMapColumn("SPACE", null, null, DEFAULT_COL_STYLE_PREFS, SPACE_COLUMN_WIDTH, cells, false);
	}

	private IMemoryMapColumn createResultColumn() {
		List<IMemoryMapCell> cells = createCells(region -> {
			// The item is the provider's configured region at the row start, so one cell can cover
			// several rows.
			return resultColumn.getRegionAt(region.getStart(), region.getAddressSpace());
		}, r -> r,
				this::noDevice,
				(cfgRegion, span) -> {
					MemoryMapCellData cellData = resultColumn.getCellData(cfgRegion.getStart(), masterConfig,
							cfgRegion.getAddressSpace());

					// The NSC gradient is used only when a master config is set and its master
					// does instruction fetch. The attribute-unit columns always pass true.
					boolean useNscGradient = masterConfig != null && masterConfig.getMaster().isInstructionFetch();
					Color gradientColor = getCellBgGradient(cellData, useNscGradient);
					Color bgColor = getCellBackground(cellData);

					// The cell is a space row when its region is absent from the resulting memory
					// access of all selected domain indexes.
					boolean spaceRow = profile.getResultingMemoryAccess(domainIdxs).getMemoryRegionsWithAddressSpace()
							.stream().noneMatch(r -> r.equals(cfgRegion));
					return new MemoryMapCellAdapter(spaceRow, cellData, span, bgColor, gradientColor);
				},
				Messages.get().MemoryMapView_CellTooltip_NoConnectedDevice,
				Messages.get().MemoryMapView_CellTooltip_DeviceFilteredOut);

		// Unlike the other columns, this one gets a fixed width of 150 instead of auto width.
		return new MemoryMapColumnAdapter(resultColumn, DEFAULT_COL_STYLE_PREFS, DEFAULT_COLUMN_WIDTH, cells);
	}

	private IMemoryMapColumn createAddressLabelsColumn() {
		return new MemoryMapColumn("ADDR-RANGE", null, null, LAST_COL_STYLE_PREFS, AUTO_COLUMN_WIDTH, createCellsForAddressRange(), false);
	}

	private IMemoryMapColumn createUserRegionsColumn() {
		// Looks up a user region config at each row start. The cell severity is the highest
		// severity among that region's problems.
		List<IMemoryMapCell> cells = createCells(region ->
				profile.getUserMemConfig().findMemRegionConfigAt(region.getStart()),
				IMemRegionConfig::getRegionWithAddressSpace,
				r -> Boolean.TRUE,
				(userRegion, span) -> new MemoryMapCell(USER_REGION_CELL_STYLE, userRegion.getName(),
						createUserRegionTooltip(userRegion),
						span.intValue(),
						null,
						ProblemUtils.getHighestSeverityLevel(profile.getProblems().getProblemsFor(userRegion).stream())),
				null,
				null);
		return new MemoryMapColumn("USER-REGIONS", null, null, LAST_COL_STYLE_PREFS, AUTO_COLUMN_WIDTH, cells, false); // $NON-NLS-1$
	}

	/**
	 * Walks the rows, and when a row starts where the FLW region starts, adds one cell spanning
	 * the FLW region. nextAddr then skips later rows that start below the FLW end + 1. Example:
	 * FLW 0x1000 to 0x1FFF with row starts 0x1000, 0x1800 and 0x2000 gives an FLW cell at 0x1000,
	 * skips 0x1800 and adds an empty cell at 0x2000. With no FLW region, every row gets an empty
	 * cell.
	 */
	private IMemoryMapColumn createFlwRegion() {
		List<IMemoryMapCell> cells = new ArrayList<>();
		BigInteger nextAddr = BigInteger.ZERO;
		for (MemoryRegionWithAddressSpace region : allRegions) {
			if (region.getStart().compareTo(nextAddr) < 0) {
				continue;
			}
			BigIntRegion flwRegion = profile.getFlwRegion();
			if (flwRegion != null && flwRegion.getStart().equals(region.getStart())) {
				cells.add(new MemoryMapCell(USER_REGION_CELL_STYLE,
						Messages.get().MemoryMapView_column_region_flw,
						Messages.get().MemoryMapView_Tooltip_Flw,
						getSpan(new MemoryRegionWithAddressSpace(flwRegion, null), allRegions),
						null));
				nextAddr = flwRegion.getEnd().add(BigInteger.ONE);
			} else {
				cells.add(createEmptyCell(region, null));
			}
		}

		return new MemoryMapColumn("FLW-REGION", null, null, LAST_COL_STYLE_PREFS, AUTO_COLUMN_WIDTH, cells, false); // $NON-NLS-1$
	}

	private String createUserRegionTooltip(UserMemRegionConfig userRegion) {
		// The name is wrapped in <b> tags before being placed into the message template.
		String tooltip = MessageFormat.format(
				Messages.get().MemoryMapView_Tooltip_UserRegion,
				new StringBuilder("<b>").append(userRegion.getName()).append("</b>").toString()); //$NON-NLS-1$ //$NON-NLS-2$
		// Problem text and description are each appended after a <br/> only when non-empty.
		final String problems = TeeProblemsContainer
				.formatProblemsForTooltip(profile.getProblems().getProblemsFor(userRegion));
		if (!problems.isEmpty()) {
			tooltip += "<br/>" + problems; //$NON-NLS-1$
		}
		if (!UtilsText.isEmpty(userRegion.getDescription())) {
			tooltip += "<br/>" + userRegion.getDescription(); //$NON-NLS-1$
		}
		return tooltip;
	}

	/**
	 * The list order is fixed. The area labels column comes first, only when peripherals are
	 * shown. Then come the peripheral labels, the per-unit columns, the spacer (only when details
	 * is not NONE), the result column and the address labels. The user-regions column comes next,
	 * only when user region configs exist. The FLW column comes last, only when the controller
	 * enables FLW.
	 */
	protected List<IMemoryMapColumn> createColumns(MemoryMapInputFactory.AttrUnitsDetails details, Filters filters) {
		List<IMemoryMapColumn> result = new ArrayList<>();
		if (filters.isShowPeripherals()) {
			result.add(createMemoryAreasLabelColumn());
		}
		result.add(createMemoryLabelColumn());

		for (AttrUnitMemoryAccess memAccess : getAttrUnitMemoryAccesses(details)) {
			result.add(createColumnForAttrUnit(memAccess));
		}

		if (details != MemoryMapInputFactory.AttrUnitsDetails.NONE) {
			result.add(createSpaceColumn());
		}
		result.add(createResultColumn());

		result.add(createAddressLabelsColumn());

		if (profile.getUserMemConfig().getRegionConfigs().isEmpty() == false) {
			result.add(createUserRegionsColumn());
		}

		if (TeeController.getInstance().isFlwEnabled()) {
			result.add(createFlwRegion());
		}

		return result;
	}
}
