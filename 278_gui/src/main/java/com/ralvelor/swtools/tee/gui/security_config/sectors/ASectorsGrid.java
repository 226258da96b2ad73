/*
 * Builds an abstract tree grid of memory groups and their sector-domain rows, backed by a
 * SectorsInput, where subclasses decide which columns exist through createColumns and
 * updateColumns. The constructor creates a composite with a GridColumnLayout, builds the
 * GridTreeViewer on it, and adds a resize listener that re-sizes the columns from their packed
 * widths. It also installs a default comparator that orders rows by absolute start address and
 * then by label. setInput stores the input, swaps in its memory map, refreshes the columns and
 * context menu, then hands the root nodes to the superclass. The select overloads filter the
 * input's sector domains, expand the groups that contain them and select them in the viewer.
 */
package com.ralvelor.swtools.tee.gui.security_config.sectors;

import com.ralvelor.swtools.common.ui.utils.swt.FontFactory;
import com.ralvelor.swtools.common.ui.utils.swt.SWTFactoryProxy;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.ArraysUtils;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.common.utils.number.BigIntRegion;
import com.ralvelor.swtools.common.utils.stream.CollectorsUtils;
import com.ralvelor.swtools.common.utils.text.ComparatorHelpers;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.tee.gui.Messages;
import com.ralvelor.swtools.tee.gui.TeeAnimationHelper;
import com.ralvelor.swtools.tee.gui.security_config.ATableWithToolbar;
import com.ralvelor.swtools.tee.gui.security_config.ColumnType;
import com.ralvelor.swtools.tee.gui.widgets.ATreeHugger;
import com.ralvelor.swtools.tee.model.config.IConfigWithRelativeMemRegionConfig;
import com.ralvelor.swtools.tee.model.config.IProblematicConfig;
import com.ralvelor.swtools.tee.model.config.ISlaveConfig;
import com.ralvelor.swtools.tee.model.config.ITemplateProvidable;
import com.ralvelor.swtools.tee.model.config.MemRegionConfig;
import com.ralvelor.swtools.tee.model.config.TemplateConfig;
import com.ralvelor.swtools.tee.model.data.Peripheral;
import com.ralvelor.swtools.tee.model.data.memorymap.IMemoryArea;
import com.ralvelor.swtools.tee.model.data.memorymap.MemoryMap;
import com.ralvelor.swtools.tee.model.data.trust_model.IMemoryGroup;
import com.ralvelor.swtools.tee.model.data.trust_model.ISlave;
import com.ralvelor.swtools.tee.model.problems.TeeProblemsContainer;
import com.ralvelor.swtools.tee.model.utils.RegionConfigUtils;
import com.ralvelor.swtools.utils.editor.EditorUtils;
import com.ralvelor.swtools.utils.preferences.KEPreferences;
import com.ralvelor.swtools.utils.swt.appearance.DefaultColorSchemeSetter;
import com.ralvelor.swtools.validation.engine.ProblemUtils;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.function.BiPredicate;
import java.util.function.Predicate;
import java.util.logging.Logger;
import java.util.stream.Collectors;

import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.viewers.ColumnLayoutData;
import org.eclipse.jface.viewers.ColumnViewer;
import org.eclipse.jface.viewers.ColumnWeightData;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreeNode;
import org.eclipse.jface.viewers.TreeNodeContentProvider;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerComparator;
import org.eclipse.nebula.jface.gridviewer.GridColumnLabelProvider;
import org.eclipse.nebula.jface.gridviewer.GridColumnLayout;
import org.eclipse.nebula.jface.gridviewer.GridTreeViewer;
import org.eclipse.nebula.jface.gridviewer.GridViewerColumn;
import org.eclipse.nebula.widgets.grid.Grid;
import org.eclipse.nebula.widgets.grid.GridColumn;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ControlAdapter;
import org.eclipse.swt.events.ControlEvent;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Layout;
import org.eclipse.swt.widgets.Menu;

public abstract class ASectorsGrid extends ATreeHugger {
	
	/**
	 * Column and display switches passed to the constructor; within this class only
	 * SLAVE_INDEX_COLUMN is read, and it changes the first column's title, row labels and sort
	 * keys to indices.
	 */
	public enum Options {
		ACCESS_TEMPLATE_COLUMN,
		BOOLEAN_LOCK_COLUMN,
		ENABLE_COLUMN,
		END_ADDRESS_COLUMN,
		XRDC2_EAL_COLUMN,
		GENERIC_RDC_LOCK_COLUMN,
		SECTORS_COLUMN,
		SECURITY_LEVEL_COLUMN,
		SEMAPHORE_COLUMN,
		SIZE_COLUMN,
		SLAVE_INDEX_COLUMN,
		START_ADDRESS_COLUMN;
	}
	
	/** Logger */
	protected static final Logger LOGGER = LogManager.getLogger(ASectorsGrid.class);
	
	public static final Font SECTORS_FONT = EditorUtils.getSourceCodeFont();
	/**
	 * Derived from SECTORS_FONT with only the style changed to bold, so both fonts share the
	 * source-code face.
	 */
	public static final Font BOLD_FONT = FontFactory.changeStyle(SECTORS_FONT, SWT.BOLD);
	
	/**
	 * Relative weights for ColumnWeightData set through setColumnWeight, e.g. a sectors column
	 * (80) next to one security column (20) gets four times its share of space. The resize
	 * listener later replaces them with packed widths.
	 */
	private static final int SECTOR_COLUMN_WEIGHT = 80;
	private static final int SECURITY_COLUMN_WEIGHT = 20;
	private static final int ACCESS_TEMPLATE_COLUMN_WEIGHT = 30;
	private static final int EXCLUSIVE_ACCESS_LOCK_COLUMN_WEIGHT = 20;
	private static final int LOCK_COLUMN_WEIGHT = 20;
	private static final int SEMAPHORE_COLUMN_WEIGHT = 20;
	
	private static final int ENABLE_COLUMN_WEIGHT = 20;
	private static final int ADDRESS_COLUMN_WEIGHT = 40;
	private static final int SIZE_COLUMN_WEIGHT = 40;
	
	/**
	 * Fixed in the constructor before createColumns runs, because createSectorsColumn reads it for
	 * the header text and tooltip.
	 */
	private final String slaveColumnTitle;
	
	protected Grid grid;
	/**
	 * Starts as an empty map so labels and sorting can run before any input exists; setInput
	 * replaces it with the input's map.
	 */
	protected MemoryMap memMap = new MemoryMap();

	private Composite mainComposite;
	
	/**
	 * Null until setInput; select(Collection), select(ISlaveConfig) and select(BigIntRegion,
	 * IMemoryArea) call requireNonNull on it and throw before then.
	 */
	@Nullable
	private SectorsInput input;
	protected Set<Options> options;

	/**
	 * The order of steps matters: mainComposite must exist before the viewer is created on it,
	 * slaveColumnTitle before createColumns, and grid before the listener and the columns that use
	 * it. createColumns runs inside this constructor, so subclass implementations run before their
	 * own field initializers. setupTableMenu here sees no input and installs an empty menu.
	 */
	protected ASectorsGrid(Composite parent, String title, @Nullable String slaveColumnTitle, boolean titlebar, boolean expandButtons, Set<Options> options) {
		super(parent, title, expandButtons);
		this.options = options;
		
		if (!titlebar) {
			hideTitleBar();
		}
		
		mainComposite = createMainComposite(this.getContentComposite());
		
		if (options.contains(Options.SLAVE_INDEX_COLUMN)) {
			this.slaveColumnTitle = ColumnType.INDEX.getTitle();
			
		} else {
			this.slaveColumnTitle = slaveColumnTitle == null ? Messages.get().SectorsGrid_SectorsColumnTitle : slaveColumnTitle;
		}
		
		setTreeViewer(createGridTreeViewer());
		
		grid = requireTreeViewer().getGrid();
		grid.addControlListener(getGridResizeListener());

		createColumns();
		setGridProperties();

		setupTableMenu();
				
		grid.requestLayout();
	}
	
	/**
	 * On each resize, every column is packed to its content width, that width becomes its minimum,
	 * and its layout data becomes ColumnWeightData(width, width). Extra space is then shared in
	 * proportion to the packed widths, e.g. packed widths of 120 and 60 split spare pixels 2:1.
	 * This happens only when the grid's parent uses a GridColumnLayout.
	 */
	private ControlAdapter getGridResizeListener() {
		return new ControlAdapter() {
			@Override
			public void controlResized(@Nullable ControlEvent e) {
				Composite gridParent = grid.getParent();
				if (gridParent != null) {
					Layout layout = gridParent.getLayout();
					if (layout instanceof GridColumnLayout) {
						GridColumnLayout layout2 = (GridColumnLayout) layout;
						GridColumn[] columns = grid.getColumns();
						for (GridColumn column : columns) {
							column.pack();
							int width = column.getWidth();
							column.setMinimumWidth(width);
							ColumnLayoutData data = new ColumnWeightData(width, width);
							layout2.setColumnData(column, data);
						}
					}
				}
			}
		};
	}

	/**
	 * Called once from the constructor, before any input is set.
	 */
	public abstract void createColumns();
	/**
	 * Called from setInput after memMap is replaced and before the new root nodes reach the
	 * viewer.
	 */
	public abstract void updateColumns();
	
	private void setGridProperties() {
		DefaultColorSchemeSetter.setDefaultColorScheme(grid);
		grid.setLinesVisible(true);
		grid.setHeaderVisible(true);
		SWTFactoryProxy.INSTANCE.setTreeLinesVisible(grid, false);
	}

	/**
	 * The viewer reads TreeNode hierarchies, so the input given to it must be TreeNode arrays such
	 * as SectorsInput.getRootNodes().
	 */
	private GridTreeViewer createGridTreeViewer() {

		GridTreeViewer gridTreeViewer = new GridTreeViewer(mainComposite);
		
		SWTFactoryProxy.INSTANCE.enableHtmlTooltipFor(gridTreeViewer);

		gridTreeViewer.setContentProvider(new TreeNodeContentProvider());
		// Orders nodes by absolute start address, falling back to a natural-order comparison of
		// labels when the addresses are equal or either one is unknown. For example, a group
		// starting at 0x1000 sorts before one at 0x2000.
		gridTreeViewer.setComparator(new ViewerComparator() {

			@Override
			public int compare(@Nullable Viewer viewer, @Nullable Object e1, @Nullable Object e2) {
				if ((e1 instanceof TreeNode) && (e2 instanceof TreeNode)) {
					TreeNode node1 = (TreeNode) e1;
					TreeNode node2 = (TreeNode) e2;

					BigInteger start1 = getStartAddressForSorting(node1);
					BigInteger start2 = getStartAddressForSorting(node2);

					int addressCompare = 0;

					if ((start1 != null) && (start2 != null)) {
						addressCompare = BigIntRegion.BIGINT_COMPARATOR.compare(start1, start2);
					}

					if (addressCompare == 0) {
						return ComparatorHelpers.compareAscendingNatural(getLabel(node1), getLabel(node2));

					} else {
						return addressCompare;
					}
				}
				// should never happen
				LOGGER.severe("Unexpected elements in comparator of " + ASectorsGrid.class.getSimpleName()); //$NON-NLS-1$
				// Fallback for non-TreeNode elements, so the comparator still returns a consistent
				// result after logging.
				return String.valueOf(e1).compareTo(String.valueOf(e2));
			}

			// Groups use their lowest address in the current memMap. Memory sectors use the area
			// base plus the relative region start, e.g. base 0x20000000 with start 0x400 gives
			// 0x20000400. Peripherals and index mode return 0, so their labels decide the order;
			// other values return null.
			private @Nullable BigInteger getStartAddressForSorting(TreeNode treeNode) {
				Object value = treeNode.getValue();
				if (value instanceof IMemoryGroup) {
					IMemoryGroup group = (IMemoryGroup) value;
					return group.getLowestAddress(memMap);
				}
				if (value instanceof SectorDomains) {
					SectorDomains sectorDomains = (SectorDomains) value;
					ISlave slave = sectorDomains.getSlave();
					if((!(slave instanceof Peripheral)) && !options.contains(Options.SLAVE_INDEX_COLUMN)) {
						return sectorDomains.getMemoryArea().getAddress().add(sectorDomains.getRegion().getStart());

					} else {
						return BigInteger.valueOf(0);
					}
				}
				// should never happen
				LOGGER.severe(() -> "Unexpected element in comparator of " + ASectorsGrid.class.getSimpleName()); //$NON-NLS-1$
				return null;
			}

		});

		return gridTreeViewer;
	}

	/**
	 * The GridColumnLayout set here is what setColumnWeight and the resize listener look for; with
	 * any other layout, both do nothing.
	 */
	private static Composite createMainComposite(Composite parent) {
		Composite newComposite = new Composite(parent, SWT.NONE);
		newComposite.setLayoutData(GridDataFactory.fillDefaults().grab(true, true).create());
		newComposite.setLayout(new GridColumnLayout());

		return newComposite;
	}

	/**
	 * Runs on construction and on every setInput; the old menu is disposed so repeated inputs do
	 * not leave stale menus on the grid. The menu listener is added only when an input exists.
	 */
	protected void setupTableMenu() {
		
		Menu oldMenu = grid.getMenu();
		if (oldMenu != null && !oldMenu.isDisposed()) {
			oldMenu.dispose();
		}
		Menu menu = new Menu(grid);
		grid.setMenu(menu);
		
		SectorsInput inLoc = getInput();
		if (inLoc != null) {

			// Read-only adapter over the input captured in inLoc: writes are ignored and reads
			// return that input's templates.
			ITemplateProvidable templateProvidable = new ITemplateProvidable() {

				@Override
				public void setTemplateConfigs(List<TemplateConfig> templates, boolean update) {
					// Intentionally empty
				}

				@Override
				public List<TemplateConfig> getTemplateConfigs() {
					return inLoc.getTemplates();
				}
			};

			// The problems supplier is bound to inLoc, so the menu keeps using this input until
			// setupTableMenu runs again.
			menu.addMenuListener(new SectorsMenuAdapter(grid, menu, inLoc.getDomainNames(),
			        inLoc.getSecurityLevels(), templateProvidable, inLoc::getProblems));
		}
	}

	/**
	 * @param input sectors input to display
	 */
	public void setInput(SectorsInput input) {

		this.input = input;
		memMap = input.getMemoryMap();
		updateColumns();
		setupTableMenu();
		super.setInput(input.getRootNodes());
	}
	
	public @Nullable SectorsInput getInput() {
		return input;
	}
	
	/**
	 * The caller creates the GridColumn; domainIdx picks which domain the cell reads and edits.
	 * The providers get this::getInput, so they always read the current input, not the one present
	 * at creation.
	 */
	protected void setupTemplateColumn(GridColumn templateColumn, int domainIdx) {
		templateColumn.setText(ColumnType.ACCESS_TEMPLATE.getTitle());
		templateColumn.setHeaderTooltip(ColumnType.ACCESS_TEMPLATE.getDescription());
		
		setColumnWeight(templateColumn, ACCESS_TEMPLATE_COLUMN_WEIGHT);
		
		createAndSetupTemplateViewerColumn(templateColumn, domainIdx);
	}

	private void createAndSetupTemplateViewerColumn(GridColumn templateColumn, int domainIdx) {
		GridViewerColumn templateViewerColumn = new GridViewerColumn(requireTreeViewer(), templateColumn);
		
		templateViewerColumn.setLabelProvider(new SectorsGridColumnHelper.TemplateViewerColumnLabelProvider(domainIdx, this::getInput));
		templateViewerColumn.setEditingSupport(new SectorsGridColumnHelper.TemplateViewerColumnEditing(requireTreeViewer(), grid, domainIdx, this::getInput));
	}
	
	protected void setupSecurityColumn(GridColumn securityColumn, int domainIdx) {
		securityColumn.setText(ColumnType.SECURITY_LEVEL.getTitle());
		securityColumn.setHeaderTooltip(ColumnType.SECURITY_LEVEL.getDescription());
		
		setColumnWeight(securityColumn, SECURITY_COLUMN_WEIGHT);

		createAndSetupSecurityViewerColumn(securityColumn, domainIdx);
	}

	private void createAndSetupSecurityViewerColumn(GridColumn securityColumn, int domainIdx) {
		GridViewerColumn securityViewerColumn = new GridViewerColumn(requireTreeViewer(), securityColumn);
		
		securityViewerColumn.setLabelProvider(new SectorsGridColumnHelper.SecurityViewerColumnLabelProvider(domainIdx, this::getInput));
		securityViewerColumn.setEditingSupport(new SectorsGridColumnHelper.SecurityViewerColumnEditing(requireTreeViewer(), grid, domainIdx, this::getInput));
	}
	
	/**
	 * Marking the column as the tree column puts the expand controls and indentation in it. Its
	 * text comes from getLabel, and clicking its header switches to label sorting.
	 */
	protected void createSectorsColumn() {
		GridColumn sectorsColumn = new GridColumn(grid, SWT.NONE);
		sectorsColumn.setText(slaveColumnTitle);
		sectorsColumn.setHeaderTooltip(slaveColumnTitle);
		setColumnWeight(sectorsColumn, SECTOR_COLUMN_WEIGHT);

		SWTFactoryProxy.INSTANCE.setTree(sectorsColumn, true);
		
		createAndSetupSectorViewerColumn(sectorsColumn);
	}

	private void createAndSetupSectorViewerColumn(GridColumn sectorsColumn) {
		GridViewerColumn sectorsViewerColumn = new GridViewerColumn(requireTreeViewer(), sectorsColumn);
		
		GridColumnLabelProvider labelProvider = new SectorsGridColumnHelper.SectorViewerColumnLableProvider(grid, this::getLabel, this::getInput);
		
		sectorsViewerColumn.setLabelProvider(labelProvider);
		
		addColumnSortListener(sectorsColumn, labelProvider);
	}

	/**
	 * Works for any column despite the parameter name; it does nothing if the main composite's
	 * layout is not a GridColumnLayout.
	 */
	protected void setColumnWeight(GridColumn sectorsColumn, int weight) {
		ColumnWeightData columnWeightData = new ColumnWeightData(weight);
		Layout layout = mainComposite.getLayout();
		if (layout instanceof GridColumnLayout) {
			GridColumnLayout gridColumnLayout = (GridColumnLayout) layout;
			gridColumnLayout.setColumnData(sectorsColumn, columnWeightData);
		}
	}

	/**
	 * A null value gives an empty label. In index mode, a sector with a region config shows that
	 * config's relative index; otherwise a node shows its position among its parent's children,
	 * e.g. the third child shows "2". Root nodes with no parent fall through to the normal labels.
	 */
	public String getLabel(TreeNode node) {

		Object element = node.getValue();

		if (element == null) {
			return ""; //$NON-NLS-1$
		}

		if (options.contains(Options.SLAVE_INDEX_COLUMN)) {
			if (element instanceof SectorDomains) {
				SectorDomains sectorDomains = (SectorDomains) element;
				IConfigWithRelativeMemRegionConfig regionConfig = sectorDomains.getRegionConfig();
				if (regionConfig != null) {
					return Integer.toString(regionConfig.getRelativeMemRegionConfig().getIndex());
				}
			}
			TreeNode parent = node.getParent();
			if (parent != null) {
				return Integer.toString(ArraysUtils.indexOf(parent.getChildren(), node));
			}
		}
		
		if (element instanceof IMemoryGroup) {
			IMemoryGroup group = (IMemoryGroup) element;

			// A group with no displayed regions still gets a label ending in ": ".
			StringBuilder memAreaLabelBuilder = new StringBuilder();

			memAreaLabelBuilder.append(group.getGroupName());
			memAreaLabelBuilder.append(": "); //$NON-NLS-1$

			List<BigIntRegion> regionsToDisplay = group.getDisplayedRegions(memMap);
			if (!regionsToDisplay.isEmpty()) {
				memAreaLabelBuilder.append(getRegionsLabel(regionsToDisplay));
			}

			return memAreaLabelBuilder.toString();
		}

		if (element instanceof SectorDomains) {
			SectorDomains sectorDomains = (SectorDomains) element;

			ISlave slave = sectorDomains.getSlave();
			if (slave instanceof Peripheral) {
				return slave.getName();
				
			} else {
				// Memory sectors show absolute regions, built from the relative region and the
				// memory area.
				List<BigIntRegion> regionsToDisplay = RegionConfigUtils.convertToAbsoluteRegions(sectorDomains.getRegion(), sectorDomains.getMemoryArea(), true);
				return getRegionsLabel(regionsToDisplay);
			}
		}

		return UtilsText.safeToString(element);
	}

	/**
	 * The LinkedHashSet drops duplicate regions but keeps first-seen order. The first region is
	 * written plainly and each later one in parentheses, e.g. [A, B, A] gives "hex(A) (hex(B))".
	 * An empty list gives an empty string.
	 */
	private static String getRegionsLabel(List<BigIntRegion> regions) {
		if (!regions.isEmpty()) {
			Set<BigIntRegion> mergedRegions = new LinkedHashSet<>();
			mergedRegions.addAll(regions);

			StringBuilder stringBuilder = new StringBuilder(RegionConfigUtils.regionToHex(CollectionsUtils.first(mergedRegions)));
			for (int i = 1; i < mergedRegions.size(); i++) {
				stringBuilder.append(" ").append("(").append(RegionConfigUtils.regionToHex(CollectionsUtils.get(mergedRegions, i))).append(")"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			}

			return UtilsText.safeString(stringBuilder.toString());
		}

		return ""; //$NON-NLS-1$
	}

	@Override
	protected String getExpandIdPrefix() {
		return "TEE_SECTORS_GROUP_EXPANDED_"; //$NON-NLS-1$
	}

	@Override
	public @Nullable String getTreeNodeName(TreeNode node) {
		String name = null;
		if (node.getValue() instanceof IMemoryGroup) {
			IMemoryGroup group = (IMemoryGroup) node.getValue();
			if (group != null) {
				name = group.getGroupName();
			}
		}
		return name;
	}

	/**
	 * Expands, to all levels, each root group that contains the absolute start of any given
	 * sector, so the selected rows can be shown. Each config is wrapped in a new TreeNode, and the
	 * selection matches viewer nodes because JFace TreeNode equality compares values. The
	 * selection is animated when the preference allows; otherwise it is set and revealed directly.
	 */
	public void select(Collection<SectorDomains> configs) {

		GridTreeViewer treeViewerLoc = requireTreeViewer();
		
		for (TreeNode rootNode : Objects.requireNonNull(input).getRootNodes()) {
			Object rootValueObject = Objects.requireNonNull(rootNode.getValue());
			if(rootValueObject instanceof IMemoryGroup) {
				IMemoryGroup group = (IMemoryGroup) rootValueObject;
				if (configs.stream().anyMatch(config -> group.contains(config.getMemoryArea().getAddress().add(config.getRegion().getStart())))) {
					treeViewerLoc.expandToLevel(rootNode, -1);
				}
			}
		}

		StructuredSelection selection = new StructuredSelection(configs.stream().map(TreeNode::new).toArray());
		if (KEPreferences.isAnimationsEnabled()) {
			TeeAnimationHelper.setSelection(treeViewerLoc, selection);
		} else {
			treeViewerLoc.setSelection(selection, true);
		}
	}

	/**
	 * A sector matches when any of its absolute regions has a valid intersection with the config's
	 * region, and the config's address spaces include all of the sector area's spaces. Without an
	 * input this returns false instead of throwing. The result is true only if something was
	 * selected.
	 */
	public boolean select(MemRegionConfig memRegionConfig) {

		List<SectorDomains> sectors = new ArrayList<>();

		SectorsInput sectorsInput = getInput();
		if (sectorsInput != null) {

			BiPredicate<SectorDomains, IMemoryArea> containsRegion = (sectorDomains, memory) -> {
				return RegionConfigUtils.convertToAbsoluteRegions(sectorDomains.getRegion(), memory, true)
				        .stream()
				        .anyMatch(region -> region.intersection(memRegionConfig.getRegion()).isValid());
			};

			Predicate<SectorDomains> containsAddressSpaces = sectorDomains -> {
				return memRegionConfig.getAddressSpaces().containsAll(sectorDomains.getMemoryArea().getAddressSpaces());
			};

			sectors.addAll(sectorsInput.getSectorDomains().filter(secConfig -> {
				IMemoryArea memory = secConfig.getMemoryArea();
				if (containsRegion.test(secConfig, memory) && containsAddressSpaces.test(secConfig)) {
					return true;
				} else {
					return false;
				}
			}).collect(Collectors.toList()));
		}

		if (!sectors.isEmpty()) {
			select(sectors);
			return true;
		}

		return false;
	}

	public boolean select(ISlaveConfig slaveConfig) {
		// Matches sectors whose domains contain the given slave config; it throws if no input is
		// set.
		List<SectorDomains> sectorDomainsToSelect = Objects.requireNonNull(input).getSectorDomains().filter(sectorDomain -> {
			return sectorDomain.containsConfig(slaveConfig);
		}).collect(CollectorsUtils.toList());

		if (sectorDomainsToSelect.isEmpty()) {
			return false;

		} else {
			select(sectorDomainsToSelect);
			return true;
		}
	}

	public boolean select(BigIntRegion region, IMemoryArea area) {

		// Needs both containment of the region in the sector's own region and an equal memory area
		// id; sectors in other areas are skipped even when their ranges match.
		List<SectorDomains> sectorDomainsToSelect = Objects.requireNonNull(input).getSectorDomains().filter(sectorDomain -> {
			return sectorDomain.getRegion().contains(region) && area.getId().equals(sectorDomain.getMemoryArea().getId());
		}).collect(CollectorsUtils.toList());

		if (sectorDomainsToSelect.isEmpty()) {
			return false;

		} else {
			select(sectorDomainsToSelect);
			return true;
		}
	}

	public Grid getGrid() {
		return grid;
	}

	/**
	 * Gathers the slave config of every domain of every sector and asks the input's problems
	 * container for the highest severity among them. It returns -1 when no input is set.
	 */
	public int getHighestProblemSeverityLevel() {

		SectorsInput inputLoc = this.input;
		if (inputLoc != null) {

			TeeProblemsContainer problems = inputLoc.getProblems();

			List<IProblematicConfig> slaveConfigs = inputLoc.getSectorDomains()
			        .flatMap(sectorDomains -> sectorDomains.getDomains().stream())
			        .map(SectorDomain::getSlaveConfig)
			        .collect(CollectorsUtils.toList());

			return ProblemUtils.getHighestSeverityLevel(problems.getProblemsForConfigs(slaveConfigs));
		}
		return -1;
	}

	/**
	 * Every create*Column method follows the same pattern: it creates the GridColumn, takes the
	 * header text and tooltip from ColumnType, sets its weight, then attaches the label provider
	 * and the editor.
	 */
	protected void createXrdc2ExclusiveAccessLockColumn() {
		
		GridColumn ealColumn = new GridColumn(grid, SWT.NONE);
		ealColumn.setText(ColumnType.XRDC2_EXCLUSIVE_ACCESS_LOCK.getTitle());
		ealColumn.setHeaderTooltip(ColumnType.XRDC2_EXCLUSIVE_ACCESS_LOCK.getDescription());
		
		setColumnWeight(ealColumn, EXCLUSIVE_ACCESS_LOCK_COLUMN_WEIGHT);
		
		createAndSetupXrdc2ExclusiveAccessLockViewerColumn(ealColumn);
	}

	protected void createXrdc2LockColumn() {
		
		GridColumn lockColumn = new GridColumn(grid, SWT.NONE);
		lockColumn.setText(ColumnType.XRDC2_LOCK.getTitle());
		lockColumn.setHeaderTooltip(ColumnType.XRDC2_LOCK.getDescription());
		
		// Shares LOCK_COLUMN_WEIGHT with createLockColumn.
		setColumnWeight(lockColumn, LOCK_COLUMN_WEIGHT);
		
		createAndSetupXrdc2LockViewerColumn(lockColumn);
	}

	protected void createLockColumn() {
		
		GridColumn lockColumn = new GridColumn(grid, SWT.NONE);
		lockColumn.setText(ColumnType.LOCK.getTitle());
		lockColumn.setHeaderTooltip(ColumnType.LOCK.getDescription());
		
		setColumnWeight(lockColumn, LOCK_COLUMN_WEIGHT);
		
		createAndSetupLockViewerColumn(lockColumn);
	}

	protected void createSemaphoreColumn() {
		
		GridColumn lockColumn = new GridColumn(grid, SWT.NONE);
		lockColumn.setText(ColumnType.SEMAPHORE.getTitle());
		lockColumn.setHeaderTooltip(ColumnType.SEMAPHORE.getDescription());
		
		setColumnWeight(lockColumn, SEMAPHORE_COLUMN_WEIGHT);
		
		createAndSetupSemaphoreViewerColumn(lockColumn);
	}

	protected void createStartAddressColumn() {
		
		GridColumn startAddressColumn = new GridColumn(grid, SWT.NONE);
		startAddressColumn.setText(ColumnType.START_ADDRESS.getTitle());
		startAddressColumn.setHeaderTooltip(ColumnType.START_ADDRESS.getDescription());
		
		setColumnWeight(startAddressColumn, ADDRESS_COLUMN_WEIGHT);
		
		createAndSetupStartAddressViewerColumn(startAddressColumn);
	}

	protected void createEndAddressColumn() {
		
		GridColumn endAddressColumn = new GridColumn(grid, SWT.NONE);
		endAddressColumn.setText(ColumnType.END_ADDRESS.getTitle());
		endAddressColumn.setHeaderTooltip(ColumnType.END_ADDRESS.getDescription());
		
		setColumnWeight(endAddressColumn, ADDRESS_COLUMN_WEIGHT);
		
		createAndSetupEndAddressViewerColumn(endAddressColumn);
	}

	protected void createSizeColumn() {
		
		GridColumn sizeColumn = new GridColumn(grid, SWT.NONE);
		sizeColumn.setText(ColumnType.SIZE.getTitle());
		sizeColumn.setHeaderTooltip(ColumnType.SIZE.getDescription());
		
		setColumnWeight(sizeColumn, SIZE_COLUMN_WEIGHT);
		
		createAndSetupSizeViewerColumn(sizeColumn);
	}

	protected void createEnableColumn() {
		
		GridColumn enableColumn = new GridColumn(grid, SWT.NONE);
		enableColumn.setText(ColumnType.ENABLED.getTitle());
		enableColumn.setHeaderTooltip(ColumnType.ENABLED.getDescription());
		
		setColumnWeight(enableColumn, ENABLE_COLUMN_WEIGHT);
		
		createAndSetupEnableViewerColumn(enableColumn);
	}

	private void createAndSetupXrdc2ExclusiveAccessLockViewerColumn(GridColumn ealColumn) {
		GridViewerColumn ealViewerColumn = new GridViewerColumn(requireTreeViewer(), ealColumn);
		
		ealViewerColumn.setLabelProvider(new SectorsGridColumnHelper.Xrdc2ExclusiveAccessLockViewerColumnLabelProvider());
		ColumnViewer viewer = ealViewerColumn.getViewer();
		// Editing support is attached only when the viewer column reports a viewer; without one
		// the column displays values but cannot be edited.
		if(viewer != null) {
			ealViewerColumn.setEditingSupport(new SectorsGridColumnHelper.Xrdc2ExclusiveAccessLockViewerColumnEditing(viewer, grid));
		}
	}

	private void createAndSetupXrdc2LockViewerColumn(GridColumn lockColumn) {
		GridViewerColumn lockViewerColumn = new GridViewerColumn(requireTreeViewer(), lockColumn);
		
		lockViewerColumn.setLabelProvider(new SectorsGridColumnHelper.Xrdc2LockViewerColumnLabelProvider());
		ColumnViewer viewer = lockViewerColumn.getViewer();
		if(viewer != null) {
			lockViewerColumn.setEditingSupport(new SectorsGridColumnHelper.Xrdc2LockViewerColumnEditing(viewer, grid));
		}
	}

	private void createAndSetupLockViewerColumn(GridColumn lockColumn) {
		GridViewerColumn lockViewerColumn = new GridViewerColumn(requireTreeViewer(), lockColumn);
		
		lockViewerColumn.setLabelProvider(new SectorsGridColumnHelper.LockViewerColumnLabelProvider());
		ColumnViewer viewer = lockViewerColumn.getViewer();
		if(viewer != null) {
			lockViewerColumn.setEditingSupport(new SectorsGridColumnHelper.LockViewerColumnEditing(viewer));
		}
	}

	private void createAndSetupSemaphoreViewerColumn(GridColumn lockColumn) {
		GridViewerColumn semaphoreViewerColumn = new GridViewerColumn(requireTreeViewer(), lockColumn);
		
		semaphoreViewerColumn.setLabelProvider(new SectorsGridColumnHelper.SemaphoreViewerColumnLabelProvider());
		ColumnViewer viewer = semaphoreViewerColumn.getViewer();
		if(viewer != null) {
			semaphoreViewerColumn.setEditingSupport(new SectorsGridColumnHelper.SemaphoreViewerColumnEditing(viewer));
		}
	}

	private void createAndSetupStartAddressViewerColumn(GridColumn startAddressColumn) {
		GridViewerColumn enableViewerColumn = new GridViewerColumn(requireTreeViewer(), startAddressColumn);
		
		enableViewerColumn.setLabelProvider(new SectorsGridColumnHelper.StartAddressViewerColumnLabelProvider());
		ColumnViewer viewer = enableViewerColumn.getViewer();
		if(viewer != null) {
			enableViewerColumn.setEditingSupport(new SectorsGridColumnHelper.StartAddressViewerColumnEditing(viewer));
		}
	}

	private void createAndSetupEndAddressViewerColumn(GridColumn endAddressColumn) {
		GridViewerColumn endAddressViewerColumn = new GridViewerColumn(requireTreeViewer(), endAddressColumn);
		
		endAddressViewerColumn.setLabelProvider(new SectorsGridColumnHelper.EndAddressViewerColumnLabelProvider());
		ColumnViewer viewer = endAddressViewerColumn.getViewer();
		if(viewer != null) {
			endAddressViewerColumn.setEditingSupport(new SectorsGridColumnHelper.EndAddressViewerColumnEditing(viewer));
		}
	}

	private void createAndSetupSizeViewerColumn(GridColumn sizeColumn) {
		GridViewerColumn sizeViewerColumn = new GridViewerColumn(requireTreeViewer(), sizeColumn);
		
		sizeViewerColumn.setLabelProvider(new SectorsGridColumnHelper.SizeViewerColumnLabelProvider());
		ColumnViewer viewer = sizeViewerColumn.getViewer();
		if(viewer != null) {
			sizeViewerColumn.setEditingSupport(new SectorsGridColumnHelper.SizeViewerColumnEditing(viewer));
		}
	}

	private void createAndSetupEnableViewerColumn(GridColumn enableColumn) {
		GridViewerColumn enableViewerColumn = new GridViewerColumn(requireTreeViewer(), enableColumn);
		
		enableViewerColumn.setLabelProvider(new SectorsGridColumnHelper.EnableGridColumnLabelProvider());
		ColumnViewer viewer = enableViewerColumn.getViewer();
		if(viewer != null) {
			enableViewerColumn.setEditingSupport(new SectorsGridColumnHelper.EnableGridColumnEditing(viewer));
		}
	}

	/**
	 * A header click toggles this column's sort state through switchSortColumn and installs a
	 * label-based comparator. That comparator replaces the default address comparator for as long
	 * as the viewer exists.
	 */
	private void addColumnSortListener(GridColumn column, GridColumnLabelProvider labelProvider) {
		column.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				column.setSort(ATableWithToolbar.switchSortColumn(grid, column));
				requireTreeViewer().setComparator(createComparator(column, labelProvider));
			}
		});
	}

	/**
	 * The sort direction is read from the column on every compare, so later header clicks take
	 * effect without a new comparator. With no sort direction, every pair compares as 0 and the
	 * existing order is kept.
	 */
	private static ViewerComparator createComparator(GridColumn column, GridColumnLabelProvider labelProvider) {
		return new ViewerComparator() {

			@Override
			public int compare(@Nullable Viewer viewer, Object e1, Object e2) {
				if ((e1 instanceof TreeNode) && (e2 instanceof TreeNode)) {
					TreeNode node1 = (TreeNode) e1;
					TreeNode node2 = (TreeNode) e2;
					switch (column.getSort()) {
						case SWT.UP:
							return compareNodesAscending(node1, node2);
						case SWT.DOWN:
							return compareNodesDescending(node1, node2);
						default:
							return 0;
					}
				}
				return super.compare(viewer, e1, e2);
			}

			// Nodes whose children are null come before the others in descending order; after
			// that, labels compare in descending natural order, with null labels treated through
			// safeString.
			private int compareNodesDescending(TreeNode node1, TreeNode node2) {
				boolean periph1 = node1.getChildren() == null;
				boolean periph2 = node2.getChildren() == null;
				if (periph1 != periph2) {
					return periph1 ? -1 : 1;
				}
				return ComparatorHelpers.compareDescendingNatural(
						UtilsText.safeString(labelProvider.getText(node1)),
						UtilsText.safeString(labelProvider.getText(node2)));
			}

			// Swapping the arguments reverses both rules, so in ascending order leaf nodes come
			// last and labels rise.
			private int compareNodesAscending(TreeNode node1, TreeNode node2) {
				return compareNodesDescending(node2, node1);
			}
		};
	}

}
