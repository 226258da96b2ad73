/*
 * Rebuilds a grid's right-click menu from the current row selection each time the menu is shown.
 * menuShown disposes the old items, collects the selected SectorDomains through
 * getSelectedRegions, and decides which submenus apply. createMenuItems then adds a quickfix
 * submenu for a single selection, bulk enable, lock, exclusive-access-lock and semaphore setters,
 * and per-domain security-level and access-template submenus. Each leaf item's listener captures
 * the selection list from show time, rebuilds the matching config list on click, and hands the
 * change to the TeeController singleton. The domain count fixed at construction decides whether
 * per-domain submenus are nested under domain names or attached directly.
 */
package com.ralvelor.swtools.tee.gui.security_config.sectors;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.common.utils.stream.CollectorsUtils;
import com.ralvelor.swtools.tee.controller.TeeController;
import com.ralvelor.swtools.tee.controller.TeeProblemResolveProvider;
import com.ralvelor.swtools.tee.gui.Messages;
import com.ralvelor.swtools.tee.gui.security_config.ColumnType;
import com.ralvelor.swtools.tee.gui.widgets.ATreeHugger;
import com.ralvelor.swtools.tee.model.config.GenericRdcLocks;
import com.ralvelor.swtools.tee.model.config.IDisableableConfig;
import com.ralvelor.swtools.tee.model.config.ILockableConfig;
import com.ralvelor.swtools.tee.model.config.IModelSecurityConfig;
import com.ralvelor.swtools.tee.model.config.ISemaphoreConfig;
import com.ralvelor.swtools.tee.model.config.ISlaveConfig;
import com.ralvelor.swtools.tee.model.config.ITemplateProvidable;
import com.ralvelor.swtools.tee.model.config.RelativeMemRegionConfig;
import com.ralvelor.swtools.tee.model.config.TemplateConfig;
import com.ralvelor.swtools.tee.model.config.Xrdc2ExclusiveAccessLocks;
import com.ralvelor.swtools.tee.model.config.xrdc2.IXrdc2ExclusiveAccessLockableConfig;
import com.ralvelor.swtools.tee.model.config.xrdc2.IXrdc2LockableConfig;
import com.ralvelor.swtools.tee.model.data.attribution_unit.ISecurityLevel;
import com.ralvelor.swtools.tee.model.data.trust_model.IModelBase;
import com.ralvelor.swtools.tee.model.problems.ITeeGenericProblem;
import com.ralvelor.swtools.tee.model.problems.ITeeProblemResolution;
import com.ralvelor.swtools.tee.model.problems.TeeProblemsContainer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.function.Function;
import java.util.function.Supplier;
import java.util.stream.Stream;

import org.eclipse.jface.viewers.TreeNode;
import org.eclipse.nebula.widgets.grid.Grid;
import org.eclipse.nebula.widgets.grid.GridItem;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.MenuAdapter;
import org.eclipse.swt.events.MenuEvent;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Item;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Widget;

public class SectorsMenuAdapter extends MenuAdapter {
	protected Grid	   menuAdapterGrid;		 // grid component that the context menu is attached to
	protected Menu	   menuAdapterMenu;		 // context menu to add menuShown listener to

	/**
	 * Taken once from domainNames.size() in the constructor, so the loops in createMenuItems and
	 * addQuickfix always run over the same number of domains.
	 */
	private final int	domainsCount;		 // count of available domains
	private final List<String> domainNames;		 // list of domain names
	private ITemplateProvidable templatesProvider;	 // provider of the templates

	/**
	 * Supplier of up-to-date problems container.
	 */
	protected Supplier<TeeProblemsContainer> problemsSupplier;

	/**
	 * Defines which access states are used by configurable peripherals.
	 */
	protected List<ISecurityLevel> securityLevels;

	/**
	 * Grid and menu are kept rather than read once, because the grid's selection and column
	 * headers are queried again on every menuShown call.
	 */
	public SectorsMenuAdapter(Grid grid, Menu menu, List<String> domainNames,
			List<ISecurityLevel> securityLevels,
			ITemplateProvidable templatesProvider,
			Supplier<TeeProblemsContainer> problemsSupplier) {
		this.domainsCount = domainNames.size();
		this.domainNames = domainNames;
		this.menuAdapterGrid = grid;
		this.menuAdapterMenu = menu;
		this.templatesProvider = templatesProvider;
		this.problemsSupplier = problemsSupplier;
		this.securityLevels = securityLevels;
	}

	/**
	 * Called with a possibly null event that is never read; all input comes from the grid's
	 * current selection.
	 */
	@Override
	public void menuShown(@Nullable MenuEvent e) {
		// First remove old menu items
		Arrays.stream(menuAdapterMenu.getItems()) //
				.forEach(Widget::dispose);

		// The flags below use allMatch, which is true for an empty stream, so with nothing
		// selected every flag is true; the selectedSectors.isEmpty() check further down is what
		// keeps an empty selection from producing menus.
		List<SectorDomains> selectedSectors = this.getSelectedRegions();
		// If the state is common for each configurable peripheral,
		// the common state can be set.
		Collection<ISecurityLevel> commonAvailableLevels = this.getSecurityLevelsIntersection(selectedSectors);
		// If there are templates defined, template access can be set to memory regions.
		List<TemplateConfig> templateConfigs = this.templatesProvider.getTemplateConfigs();
		boolean showEnableMenu = selectedSectors.stream()
				.map(SectorDomains::getDisableableConfig)
				.allMatch(Objects::nonNull);
		// Besides every selected sector having the config, this submenu also needs a grid column
		// whose header text equals the exclusive-access-lock column title, so grids without that
		// column never offer it.
		boolean showXrdc2ExclusiveAccessLockMenu = selectedSectors.stream()
				.map(SectorDomains::getXrdc2ExclusiveAccessLockableConfig)
				.allMatch(Objects::nonNull)
				&& Arrays.stream(this.menuAdapterGrid.getColumns())
				.map(Item::getText)
				.anyMatch(text -> text.equals(ColumnType.XRDC2_EXCLUSIVE_ACCESS_LOCK.getTitle()));
		boolean showXrdc2LockMenu = selectedSectors.stream()
				.map(SectorDomains::getXrdc2LockableConfig)
				.allMatch(Objects::nonNull);
		boolean showLockMenu = selectedSectors.stream()
				.map(SectorDomains::getLockableConfig)
				.allMatch(Objects::nonNull);
		boolean showSemaphoreMenu = selectedSectors.stream()
				.map(SectorDomains::getSemaphoreConfig)
				.allMatch(Objects::nonNull);

		// commonAvailableLevels is declared nullable, so it is null-checked before isEmpty.
		boolean hasContentToShow = !templateConfigs.isEmpty()
				|| showEnableMenu
				|| showXrdc2ExclusiveAccessLockMenu
				|| showXrdc2LockMenu
				|| showLockMenu
				|| showSemaphoreMenu
				|| commonAvailableLevels != null && !commonAvailableLevels.isEmpty();
		// Do not create an empty menu
		if (hasContentToShow && !selectedSectors.isEmpty()) {
			// The intersection may be null, while createMenuItems needs a non-null collection, so
			// it is passed through CollectionsUtils.safeCollection.
			createMenuItems(selectedSectors, CollectionsUtils.safeCollection(commonAvailableLevels),
					showEnableMenu,
					showXrdc2ExclusiveAccessLockMenu,
					showXrdc2LockMenu,
					showLockMenu,
					showSemaphoreMenu);
		}
	}

	/**
	 * Builds top-level entries in a fixed order: quickfix, then the enable, lock and semaphore
	 * toggles, then the per-domain entries. The show flags are trusted as given, so each flag must
	 * only be true when every region has that config.
	 */
	protected void createMenuItems(List<SectorDomains> selectedRegions,
			Collection<ISecurityLevel> commonAvailableStates,
			boolean showEnableMenu,
			boolean showXrdc2ExclusiveAccessLockMenu,
			boolean showXrdc2LockMenu,
			boolean showLockMenu,
			boolean showSemaphoreMenu) {
		// Quickfix for problems at the configs is only for single selected item
		if (selectedRegions.size() == 1) {
			addQuickfix(selectedRegions.get(0), this.menuAdapterMenu);
		}
		if (showEnableMenu) {
			Menu enableMenu = createSubMenu(this.menuAdapterMenu, Messages.get().SectorsMenuAdapter_SetEnableTo);
			addMenuItemsToEnableMenu(selectedRegions, enableMenu);
		}
		if (showXrdc2ExclusiveAccessLockMenu) {
			Menu ealMenu = createSubMenu(this.menuAdapterMenu, Messages.get().SectorsMenuAdapter_SetExclusiveAccessLockTo);
			addMenuItemsToXrdc2ExclusiveAccessLockMenu(selectedRegions, ealMenu);
		}
		if (showXrdc2LockMenu) {
			Menu lockMenu = createSubMenu(this.menuAdapterMenu, Messages.get().SectorsMenuAdapter_SetLockTo);
			addMenuItemsToXrdc2LockMenu(selectedRegions, lockMenu);
		}
		if (showLockMenu) {
			Menu lockMenu = createSubMenu(this.menuAdapterMenu, Messages.get().SectorsMenuAdapter_SetLockTo);
			addMenuItemsToLockMenu(selectedRegions, lockMenu);
		}
		if (showSemaphoreMenu) {
			Menu semaphoreMenu = createSubMenu(this.menuAdapterMenu, Messages.get().SectorsMenuAdapter_SetSemaphoreTo);
			addMenuItemsToSemaphoreMenu(selectedRegions, semaphoreMenu);
		}

		// With names ["A", "B"], two cascade items "A" and "B" are added, each holding its own
		// security-level and template submenus bound to index 0 or 1. With a single domain, those
		// submenus go straight into the top menu.
		for (int i = 0; i < this.domainsCount; i++) {
			final int domainIdx = i;
			Menu domainMenu = this.hasMultipleDomains() ? new Menu(this.menuAdapterMenu) : this.menuAdapterMenu;
			if (this.hasMultipleDomains()) {
				MenuItem domainMenuItem = new MenuItem(this.menuAdapterMenu, SWT.CASCADE);
				domainMenuItem.setMenu(domainMenu);
				domainMenuItem.setText(this.domainNames.get(domainIdx));
			}
			// If the access state is common for each configurable peripheral,
			// the common state can be set.
			if (!commonAvailableStates.isEmpty()) {
				Menu setSecurityLevelMenu = createSubMenu(domainMenu,
						Messages.get().SectorsMenuAdapter_SetSecurityLevelTo);
				addMenuItemsToSecurityLevelMenu(selectedRegions, commonAvailableStates, domainIdx,
						setSecurityLevelMenu);
			}

			// The template list is fetched again for each domain; when it is empty, no template
			// submenu appears.
			List<TemplateConfig> templates = templatesProvider.getTemplateConfigs();
			if (!templates.isEmpty()) {
				Menu setAccessTemplateMenu = createSubMenu(domainMenu,
						Messages.get().SectorsMenuAdapter_SetAccessTemplateTo);
				addMenuItemsToAccessTemplateMenu(selectedRegions, domainIdx, setAccessTemplateMenu, templates);
			}
		}
	}

	/**
	 * The new Menu(parentMenu) constructor creates a drop-down menu in the parent's shell, which
	 * the cascade item then opens under the given label.
	 */
	private static Menu createSubMenu(Menu parentMenu, String label) {
		MenuItem menuItem = new MenuItem(parentMenu, SWT.CASCADE);
		Menu subMenu = new Menu(parentMenu);
		menuItem.setMenu(subMenu);
		menuItem.setText(label);
		return subMenu;
	}

	private static void addMenuItemsToXrdc2ExclusiveAccessLockMenu(List<SectorDomains> selectedRegions,
			Menu parentMenu) {
		// One item per Xrdc2ExclusiveAccessLocks constant. On click, getInstancesOf keeps only the
		// configs that are IXrdc2ExclusiveAccessLockableConfig instances, and the whole list is
		// changed in one controller call.
		for (Xrdc2ExclusiveAccessLocks value : Xrdc2ExclusiveAccessLocks.values()) {
			MenuItem menuItem = new MenuItem(parentMenu, SWT.NONE);
			menuItem.setText(value.getName());
			menuItem.addSelectionListener(new SelectionAdapter() {
				@Override
				public void widgetSelected(SelectionEvent e) {
					List<IXrdc2ExclusiveAccessLockableConfig> configs = CollectionsUtils.getInstancesOf(
									selectedRegions.stream()
											.map(SectorDomains::getXrdc2ExclusiveAccessLockableConfig),
									IXrdc2ExclusiveAccessLockableConfig.class)
							.collect(CollectorsUtils.toList());
					TeeController.getInstance().setConfigsExclusiveAccessLockState(configs, value);
				}
			});
		}
	}

	private static void addMenuItemsToXrdc2LockMenu(List<SectorDomains> selectedRegions, Menu parentMenu) {
		// One item per GenericRdcLocks constant. The click handler filters the selection's XRDC2
		// lockable configs the same way and passes the chosen constant to setConfigsLockState.
		for (GenericRdcLocks value : GenericRdcLocks.values()) {
			MenuItem menuItem = new MenuItem(parentMenu, SWT.NONE);
			menuItem.setText(value.getName());
			menuItem.addSelectionListener(new SelectionAdapter() {
				@Override
				public void widgetSelected(SelectionEvent e) {
					List<IXrdc2LockableConfig> configs = CollectionsUtils.getInstancesOf(
							selectedRegions.stream()
									.map(SectorDomains::getXrdc2LockableConfig),
							IXrdc2LockableConfig.class).collect(CollectorsUtils.toList());
					TeeController.getInstance().setConfigsLockState(configs, value);
				}
			});
		}
	}

	private static void addMenuItemsToLockMenu(List<SectorDomains> selectedRegions, Menu parentMenu) {
		// The factory binds the boolean each listener applies, so the Locked item sets true and
		// the Unlocked item sets false on all selected lockable configs.
		Function<Boolean, SelectionAdapter> selectionFunction = valueToSet -> new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				List<ILockableConfig> configs = CollectionsUtils.getInstancesOf(
						selectedRegions.stream()
								.map(SectorDomains::getLockableConfig),
						ILockableConfig.class).collect(CollectorsUtils.toList());
				TeeController.getInstance().setConfigsLockState(configs, valueToSet.booleanValue());
			}
		};

		MenuItem menuItem = new MenuItem(parentMenu, SWT.NONE);
		menuItem.setText(Messages.get().SectorsMenuAdapter_LockState_Locked);
		menuItem.addSelectionListener(selectionFunction.apply(true));

		menuItem = new MenuItem(parentMenu, SWT.NONE);
		menuItem.setText(Messages.get().SectorsMenuAdapter_LockState_Unlocked);
		menuItem.addSelectionListener(selectionFunction.apply(false));
	}

	private static void addMenuItemsToEnableMenu(List<SectorDomains> selectedRegions, Menu parentMenu) {
		// Same two-item pattern as the lock menu: Enabled applies true and Disabled applies false
		// to the selection's disableable configs.
		Function<Boolean, SelectionAdapter> selectionFunction = valueToSet -> new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				List<IDisableableConfig> configs = CollectionsUtils.getInstancesOf(
								selectedRegions.stream()
										.map(SectorDomains::getDisableableConfig),
								IDisableableConfig.class)
						.collect(CollectorsUtils.toList());
				TeeController.getInstance().setConfigsEnabledState(configs, valueToSet);
			}
		};

		MenuItem menuItem = new MenuItem(parentMenu, SWT.NONE);
		menuItem.setText(Messages.get().SectorsMenuAdapter_EnableState_Enabled);
		menuItem.addSelectionListener(selectionFunction.apply(true));

		menuItem = new MenuItem(parentMenu, SWT.NONE);
		menuItem.setText(Messages.get().SectorsMenuAdapter_EnableState_Disabled);
		menuItem.addSelectionListener(selectionFunction.apply(false));
	}

	private static void addMenuItemsToSemaphoreMenu(List<SectorDomains> selectedRegions, Menu parentMenu) {
		// Use applies true and Do not use applies false to the selection's semaphore configs
		// through setConfigsSemaphoreState.
		Function<Boolean, SelectionAdapter> selectionFunction = valueToSet -> new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				List<ISemaphoreConfig> configs = CollectionsUtils.getInstancesOf(
								selectedRegions.stream()
										.map(SectorDomains::getSemaphoreConfig),
								ISemaphoreConfig.class)
						.collect(CollectorsUtils.toList());
				TeeController.getInstance().setConfigsSemaphoreState(configs, valueToSet);
			}
		};

		MenuItem menuItem = new MenuItem(parentMenu, SWT.NONE);
		menuItem.setText(Messages.get().SectorsMenuAdapter_SemaphoreState_Use);
		menuItem.addSelectionListener(selectionFunction.apply(true));

		menuItem = new MenuItem(parentMenu, SWT.NONE);
		menuItem.setText(Messages.get().SectorsMenuAdapter_SemaphoreState_DoNotUse);
		menuItem.addSelectionListener(selectionFunction.apply(false));
	}

	/**
	 * Checks each domain index of the single region, mapping the index to the highest-level
	 * problems for that domain's slave config. Domains without problems are left out of the map.
	 */
	private void addQuickfix(SectorDomains selectedRegion, Menu parentMenu) {
		TeeProblemsContainer teeProblemsContainer = this.problemsSupplier.get();

		// key - domain idx, value - list of problems
		Map<Integer, List<ITeeGenericProblem>> domainsProblemsMap = new HashMap<>();
		for (int i = 0; i < this.domainsCount; i++) {
			ISlaveConfig slaveConfig = selectedRegion.getDomain(i).getSlaveConfig();
			List<ITeeGenericProblem> highestLevelProblemsInDomain = teeProblemsContainer
					.getHighestLevelProblemsFor(slaveConfig);
			if (!highestLevelProblemsInDomain.isEmpty()) {
				domainsProblemsMap.put(i, highestLevelProblemsInDomain);
			}
		}

		// The submenu is created only if at least one collected problem has a resolution; problems
		// without resolutions add no items.
		boolean quickFixAvailable = domainsProblemsMap.values().stream()
				.flatMap(Collection::stream)
				.anyMatch(teeProblem -> !teeProblem.getResolutions().isEmpty());
		if (quickFixAvailable) {
			Menu quickfixMenu = createSubMenu(parentMenu, Messages.get().SectorsMenuAdapter_Quickfix);
			for (Map.Entry<Integer, List<ITeeGenericProblem>> entry : domainsProblemsMap.entrySet()) {
				// With several domains, each domain's resolutions go under a submenu named after
				// it; otherwise they go directly into the quickfix submenu.
				Menu domainMenu = this.hasMultipleDomains() ?
						createDomainMenu(quickfixMenu, entry.getKey()) : quickfixMenu;
				assert domainMenu != null;
				addMenuItemsToDomainMenu(domainMenu, entry.getValue());
			}
		}
	}

	/**
	 * Adds one item per resolution of each problem, labelled with the resolution's label. Clicking
	 * it passes that exact problem and resolution pair to TeeProblemResolveProvider.fixProblem.
	 */
	private static void addMenuItemsToDomainMenu(Menu domainMenu, List<ITeeGenericProblem> domainProblems) {
		for (ITeeGenericProblem teeGenericProblem : domainProblems) {
			for (ITeeProblemResolution resolution : teeGenericProblem.getResolutions()) {
				MenuItem resolutionItem = new MenuItem(domainMenu, SWT.NONE);
				resolutionItem.setText(resolution.getLabel());
				resolutionItem.addSelectionListener(new SelectionAdapter() {
					@Override
					public void widgetSelected(SelectionEvent e) {
						TeeProblemResolveProvider.fixProblem(teeGenericProblem, resolution);
					}
				});
			}
		}
	}

	private Menu createDomainMenu(Menu parentMenu, Integer domainIdx) {
		return createSubMenu(parentMenu, this.domainNames.get(domainIdx));
	}

	/**
	 * Adds one item per template, labelled through SectorDomain.getTemplateLabel. On click, the
	 * slave configs of every selected region at domainIdx are collected without type filtering and
	 * set to that template in one call.
	 */
	private static void addMenuItemsToAccessTemplateMenu(List<SectorDomains> selectedRegions, int domainIdx,
			Menu parentMenu, List<TemplateConfig> templates) {
		for (TemplateConfig template : templates) {
			MenuItem menuItem = new MenuItem(parentMenu, SWT.NONE);
			menuItem.setText(SectorDomain.getTemplateLabel(template));
			menuItem.addSelectionListener(new SelectionAdapter() {
				@Override
				public void widgetSelected(SelectionEvent e) {
					List<ISlaveConfig> configs = selectedRegions
							.stream()
							.map((region) -> region.getDomain(domainIdx).getSlaveConfig())
							.collect(CollectorsUtils.toList());
					TeeController.getInstance().setSlavesTemplate(
									configs,
									template, domainIdx
							);
				}
			});
		}
	}

	private static void addMenuItemsToSecurityLevelMenu(List<SectorDomains> selectedRegions,
			Collection<ISecurityLevel> commonAvailableLevels, int domainIdx, Menu parentMenu) {
		// Only levels common to the selection are listed, shown by abbreviation. The listener
		// applies the chosen level at the captured domainIdx.
		for (ISecurityLevel securityLevel : commonAvailableLevels) {
			MenuItem menuItem = new MenuItem(parentMenu, SWT.NONE);
			menuItem.setText(securityLevel.getAbbreviation());
			menuItem.addSelectionListener(new SelectionAdapter() {
				@Override
				public void widgetSelected(SelectionEvent e) {
					// A Supplier is used because a Stream can be consumed only once, and the slave
					// configs must be scanned twice, once per target type.
					Supplier<Stream<ISlaveConfig>> slaveConfigs = () -> selectedRegions.stream()
							.map((region) -> region.getDomain(domainIdx).getSlaveConfig());
					List<RelativeMemRegionConfig> regions = CollectionsUtils.getInstancesOf(
									slaveConfigs.get(),
									RelativeMemRegionConfig.class)
							.collect(CollectorsUtils.toList());
					// The raw List cast is needed because filtering by the raw
					// IModelSecurityConfig class loses the generic parameter.
					List<IModelSecurityConfig<? extends IModelBase>> peripheralConfigs = (List) CollectionsUtils.getInstancesOf(
									slaveConfigs.get(),
									IModelSecurityConfig.class
							)
							.collect(CollectorsUtils.toList());
					TeeController controller = TeeController.getInstance();
					// Memory regions and peripheral configs are updated inside one runTransaction
					// call, so both setters run as one grouped change.
					controller.runTransaction(() -> {
						controller.setMemRegionsSecurityLevel(regions, securityLevel, domainIdx);
						controller.setConfigsStates(peripheralConfigs, securityLevel, domainIdx);
					});
				}
			});
		}
	}

	/**
	 * Determines access states available in all of the selected regions as an intersection.
	 *
	 * @return intersection of security levels
	 */
	protected @Nullable Collection<ISecurityLevel> getSecurityLevelsIntersection(List<SectorDomains> selectedRegions) {
		// Every selected region adds its own copy of the same securityLevels list. So for levels
		// [L1, L2] and three regions, the intersection of three identical lists is [L1, L2]. With
		// no regions, the input is empty and the result is whatever CollectionsUtils.intersection
		// returns for that, which is why the return is nullable.
		Collection<Collection<ISecurityLevel>> itemsAvailableStates = new ArrayList<>();
		selectedRegions.forEach((config) -> itemsAvailableStates.add(new ArrayList<>(this.securityLevels)));
		return CollectionsUtils.intersection(itemsAvailableStates);
	}

	private List<SectorDomains> getSelectedRegions() {
		// Resolves grid rows to SectorDomains values; rows whose data is not a TreeNode are
		// skipped.
		GridItem[] selection = this.menuAdapterGrid.getSelection();
		List<SectorDomains> selectedRegions = new ArrayList<>();
		List<TreeNode> nodesToInspect = new ArrayList<>();
		for (GridItem gridItem : selection) {
			Object data = gridItem.getData();
			if (!(data instanceof TreeNode treeNode)) {
				continue;
			}
			TreeNode[] childrenNodes = treeNode.getChildren();
			// A row with children stands for its direct children, unless
			// ATreeHugger.isChildSelected returns true for it and the selection. In that case only
			// the row itself is inspected, so the children selected alongside it are not added
			// twice through it.
			if (childrenNodes != null && !ATreeHugger.isChildSelected(treeNode, selection)) {
				nodesToInspect.addAll(CollectionsUtils.safeList(childrenNodes));
			} else {
				nodesToInspect.add(treeNode);
			}
		}
		// Only nodes whose value is a SectorDomains survive. Grouping rows inspected as
		// themselves, or children of other types, are dropped here.
		for (TreeNode treeNode : nodesToInspect) {
			Object value = treeNode.getValue();
			if (value instanceof SectorDomains) {
				selectedRegions.add((SectorDomains) value);
			}
		}
		return selectedRegions;
	}

	/**
	 * Zero or one domain count as single, which gives the flat menu layout.
	 */
	private boolean hasMultipleDomains() {
		if (this.domainsCount > 1) {
			return true;
		}
		return false;
	}
}
