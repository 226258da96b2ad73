/*
 * Eclipse view that shows a ModularInitGrid under a header with two filter lists, one for init
 * mode and one for core selection, a reset button and expand/collapse toolbar buttons.
 * createPartControl builds the header first and then the grid, and registers a listener with the
 * shared GuiController that rebuilds the filter entries; the listener is unregistered when the
 * grid is disposed. The two filter fields hold the current choices, with null meaning "all", and
 * every filter change passes both of them to the grid's refreshInput. Filter entries come from the
 * item names of the profile's MCU init modules.
 */
package com.ralvelor.swtools.clocks.view;

import com.ralvelor.swtools.clocks.data.elements.ClockInitModule;
import com.ralvelor.swtools.clocks.data.elements.CoreSelectConfigElement;
import com.ralvelor.swtools.clocks.data.elements.IElement;
import com.ralvelor.swtools.clocks.main.Messages;
import com.ralvelor.swtools.clocks.ui.ModularInitGrid;
import com.ralvelor.swtools.clocks.ui.events.GuiController;
import com.ralvelor.swtools.common.ui.utils.swt.SWTFactoryProxy;
import com.ralvelor.swtools.common.ui.utils.swt.UtilsImage;
import com.ralvelor.swtools.common.ui.utils.swt.widgets.InstantSearchList;
import com.ralvelor.swtools.common.utils.NonNullByDefault;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.CollectionMap;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.utils.events.IEventListener;
import com.ralvelor.swtools.utils.resources.IToolsImages;
import com.ralvelor.swtools.utils.view.ToolView;

import java.net.URL;
import java.util.LinkedHashSet;
import java.util.Objects;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.layout.GridLayoutFactory;
import org.eclipse.nebula.jface.gridviewer.GridColumnLayout;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;

@NonNullByDefault
public class ModularInitView extends ToolView {

	@SuppressWarnings("hiding")
	private static final Logger LOGGER = LogManager.getLogger(ModularInitView.class);

	public static final String ID = "com.ralvelor.swtools.clocks.ModularInitView"; //$NON-NLS-1$

	protected final GuiController guiController = GuiController.getInstance();

	private static final int SPACING = 3;

	/**
	 * Localized labels for the "no filter" entry of each list. Choosing one stores null in the
	 * matching filter field, and refreshFilters always inserts it as the first entry.
	 */
	private static final String INIT_ALL = Messages.get().ModularInitView_InitFilter_All;
	private static final String CORE_ALL = Messages.get().ModularInitView_CoreFilter_All;

	private @Nullable Composite mainComposite;

	protected @Nullable InstantSearchList initFilter;
	/**
	 * Null means no init-mode filtering; the value is passed as the first argument of
	 * refreshInput.
	 */
	protected @Nullable String initModeFilter = null;

	protected @Nullable InstantSearchList coreFilter;
	/**
	 * Null means no core filtering; the value is passed as the second argument of refreshInput.
	 */
	protected @Nullable String coreSelectionFilter = null;

	/**
	 * Stays null until createPartControl runs with a non-null parent, so requireModularInitGrid
	 * throws before then.
	 */
	private @Nullable ModularInitGrid modularInitGrid;

	@Override
	public void createPartControl(@Nullable Composite parent) {
		// With a null parent nothing is built and only an error is logged, leaving every widget
		// field null.
		if (parent != null) {
			Composite defaultComposite = createDefaultComposite(parent);
			// Single-column layout with 3 pixels of vertical spacing between header and grid and a
			// 3-pixel top margin.
			defaultComposite.setLayout(GridLayoutFactory.fillDefaults().spacing(0, SPACING).extendedMargins(0, 0, SPACING, 0).create());
			// save main composite so we can access it later
			setMainComposite(defaultComposite);
			
			// The header is added before the grid composite so it sits above it. Its listeners
			// fetch the grid only when clicked, through requireModularInitGrid, so the grid need
			// not exist yet.
			createHeader(defaultComposite);

			Composite gridComposite = new Composite(defaultComposite, SWT.NONE);
			gridComposite.setLayout(new GridColumnLayout());
			gridComposite.setLayoutData(GridDataFactory.fillDefaults().grab(true, true).create());

			// The disposed check keeps a late event from rebuilding filters once the view's grid
			// has been torn down.
			IEventListener profileListener = e -> {
				if(modularInitGrid != null && !modularInitGrid.getGrid().isDisposed()) {
					refreshFilters();
				}
			};
			modularInitGrid = new ModularInitGrid(gridComposite);
			// Unregisters the listener from the singleton controller when the grid goes away, so
			// the controller stops calling into a closed view.
			modularInitGrid.getGrid().addDisposeListener(e -> guiController.removeModelListener(profileListener));
			guiController.addListener(64, profileListener);
			
			// Fills both filter lists for the first time and clears both filter fields.
			refreshFilters();
			
		} else {
			LOGGER.log(Level.SEVERE, "Cannot create the "+ID+" because parent composite is null."); //$NON-NLS-1$ //$NON-NLS-2$
		}
	}

	private void createHeader(Composite parent) {
		Composite headerComposite = new Composite(parent, SWT.NONE);
		headerComposite.setLayout(GridLayoutFactory.fillDefaults().numColumns(2).create());
		headerComposite.setLayoutData(GridDataFactory.fillDefaults().grab(true, false).align(SWT.FILL, SWT.CENTER).create());

		createHeaderFilters(headerComposite);

		createHeaderExpandCollapseButtons(headerComposite);
	}

	private void createHeaderFilters(Composite parent) {
		Composite filtersComposite = new Composite(parent, SWT.NONE);
		filtersComposite.setLayout(GridLayoutFactory.fillDefaults().numColumns(3).extendedMargins(SPACING, 0, 0, 0).create());
		filtersComposite.setLayoutData(GridDataFactory.fillDefaults().align(SWT.BEGINNING, SWT.CENTER).create());

		createInitFilter(filtersComposite);

		createCoreFilter(filtersComposite);

		createResetFiltersButton(filtersComposite);
	}
	
	private void createResetFiltersButton(Composite parent) {
		Button reset = new Button(parent, SWT.PUSH);
		reset.setText(Messages.get().ModularInitView_ResetFilters_Label);
		reset.setToolTipText(Messages.get().ModularInitView_ResetFilters_ToolTip);
		SWTFactoryProxy.INSTANCE.setTestId(reset, "clocksModularInitResetFilters");
		reset.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(@Nullable SelectionEvent e) {
				
				// Each filter is reset only if its control was created. The grid is then refreshed
				// once with both fields, which are null whenever their control exists.
				if(initFilter != null) {
					initFilter.select(INIT_ALL);
					initModeFilter = null;
				}
				
				if(coreFilter != null) {
					coreFilter.select(CORE_ALL);
					coreSelectionFilter = null;
				}
				
				requireModularInitGrid().refreshInput(initModeFilter, coreSelectionFilter);
			}
		});
	}

	private void createInitFilter(Composite parent) {
		Composite initComposite = new Composite(parent, SWT.NONE);
		initComposite.setLayout(GridLayoutFactory.fillDefaults().numColumns(2).create());
		initComposite.setLayoutData(GridDataFactory.fillDefaults().create());

		Label initLabel = new Label(initComposite, SWT.NONE);
		initLabel.setText(Messages.get().ModularInitView_InitFilter_Label);
		initLabel.setToolTipText(Messages.get().ModularInitView_InitFilter_ToolTip);

		// The chained assignment stores the control in the field and in a local variable that the
		// null annotations treat as non-null.
		InstantSearchList initFilterControl = initFilter = new InstantSearchList(initComposite, SWT.BORDER);
		initFilterControl.setToolTipText(Messages.get().ModularInitView_InitFilter_ToolTip);
		SWTFactoryProxy.INSTANCE.setTestId(initFilterControl, "clocksModularInitModeFilter");
		initFilterControl.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(@Nullable SelectionEvent e) {
				if(e != null) {
					String text = e.text;
					// e.text is the chosen entry. The "all" label becomes null, and any other name
					// is kept while the core filter is left unchanged; picking mode "M" refreshes
					// the grid with ("M", current core filter).
					initModeFilter = text.equals(INIT_ALL) ? null : text;
					requireModularInitGrid().refreshInput(initModeFilter, coreSelectionFilter);
				}
			}
		});
	}

	private void createCoreFilter(Composite parent) {
		Composite coreComposite = new Composite(parent, SWT.NONE);
		coreComposite.setLayout(GridLayoutFactory.fillDefaults().numColumns(2).create());
		coreComposite.setLayoutData(GridDataFactory.fillDefaults().create());

		Label coreLabel = new Label(coreComposite, SWT.NONE);
		coreLabel.setText(Messages.get().ModularInitView_CoreFilter_Label);
		coreLabel.setToolTipText(Messages.get().ModularInitView_CoreFilter_ToolTip);

		InstantSearchList coreFilterControl = coreFilter = new InstantSearchList(coreComposite, SWT.BORDER);
		coreFilterControl.setToolTipText(Messages.get().ModularInitView_CoreFilter_ToolTip);
		SWTFactoryProxy.INSTANCE.setTestId(coreFilterControl, "clocksModularInitCoreFilter");
		coreFilterControl.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(@Nullable SelectionEvent e) {
				if(e != null) {
					String text = e.text;
					// Same as the init filter: the "all" label becomes null, and the init-mode
					// filter is passed unchanged alongside the new core value.
					coreSelectionFilter = text.equals(CORE_ALL) ? null : text;
					requireModularInitGrid().refreshInput(initModeFilter, coreSelectionFilter);
				}
			}
		});
	}

	private void createHeaderExpandCollapseButtons(Composite parent) {
		ToolBar expandCollapseToolBar = new ToolBar(parent, SWT.FLAT);
		// Grabbing horizontal space with END alignment pushes the toolbar to the right-hand column
		// of the header.
		expandCollapseToolBar.setLayoutData(GridDataFactory.fillDefaults().grab(true, true).align(SWT.END, SWT.CENTER).create());

		URL expandAllIconUrl = IToolsImages.getPluginIconUrl("org.eclipse.ui/icons/full/elcl16/expandall.png"); //$NON-NLS-1$
		URL collapseAllIconUrl = IToolsImages.getPluginIconUrl("org.eclipse.ui/icons/full/elcl16/collapseall.png"); //$NON-NLS-1$
		
		// If either icon URL cannot be resolved, neither button is created and the toolbar stays
		// empty.
		if(expandAllIconUrl != null && collapseAllIconUrl != null) {
			ToolItem expand = new ToolItem(expandCollapseToolBar, SWT.PUSH);
			expand.setImage(UtilsImage.getImage(expandAllIconUrl));
			expand.setToolTipText(Messages.get().ModularInitView_ExpandButton_ToolTip);
			SWTFactoryProxy.INSTANCE.setTestId(expand, "clocksModularInitExpandAll");
			expand.addSelectionListener(new SelectionAdapter() {
				@Override
				public void widgetSelected(@Nullable SelectionEvent e) {
					requireModularInitGrid().getGridViewer().expandAll();
				}
			});
			
			ToolItem collapse = new ToolItem(expandCollapseToolBar, SWT.PUSH);
			collapse.setImage(UtilsImage.getImage(collapseAllIconUrl));
			collapse.setToolTipText(Messages.get().ModularInitView_CollapseButton_ToolTip);
			SWTFactoryProxy.INSTANCE.setTestId(collapse, "clocksModularInitCollapseAll");
			collapse.addSelectionListener(new SelectionAdapter() {
				@Override
				public void widgetSelected(@Nullable SelectionEvent e) {
					requireModularInitGrid().getGridViewer().collapseAll();
				}
			});
		}
	}
	
	/**
	 * Rebuilds both lists from the current profile. LinkedHashSet keeps insertion order, so "all"
	 * stays first, and it drops repeats: if two modules both offer an item named "A", the list
	 * gets one "A". Both filter fields end up null.
	 */
	protected void refreshFilters() {
		Set<String> initModeFilterItems = new LinkedHashSet<>();
		Set<String> coreSelectionFilterItems = new LinkedHashSet<>();
		initModeFilterItems.add(INIT_ALL);
		coreSelectionFilterItems.add(CORE_ALL);
		
		// Only the modules, the keys of the map, are read; the element collections mapped to them
		// are ignored.
		CollectionMap<ClockInitModule, IElement> initModulesRefs = guiController.getProfile().getMcu().getInitModulesRefs();
		initModulesRefs.forEach((module, elements) -> {
			module.getInitConfig().getItems().forEach(item -> initModeFilterItems.add(item.getName()));
			// A module without a core configuration adds nothing to the core list but still adds
			// its init items.
			CoreSelectConfigElement coreConfig = module.getCoreConfig();
			if(coreConfig != null) {
				coreConfig.getItems().forEach(item -> coreSelectionFilterItems.add(item.getName()));
			}
		});
		
		InstantSearchList initFilterControl = initFilter;
		if(initFilterControl != null) {
			initFilterControl.setItems(initModeFilterItems.toArray(new String[0]));
			// Selects the "all" entry, because it was inserted first. The initModeFilter and
			// coreSelectionFilter fields are cleared to match.
			initFilterControl.select(CollectionsUtils.first(initModeFilterItems));
			initModeFilter = null;
			// Re-lays out the control after its item list has been replaced.
			initFilterControl.layout();
		}
		
		InstantSearchList coreFilterControl = coreFilter;
		if(coreFilterControl != null) {
			coreFilterControl.setItems(coreSelectionFilterItems.toArray(new String[0]));
			// The first entry is CORE_ALL, so the core list is set back to "all" to match the
			// cleared field.
			coreFilterControl.select(CollectionsUtils.first(coreSelectionFilterItems));
			coreSelectionFilter = null;
			coreFilterControl.layout();
		}
	}

	/**
	 * @param mainComposite the mainComposite to set
	 */
	public void setMainComposite(@Nullable Composite mainComposite) {
		this.mainComposite = mainComposite;
	}

	/**
	 * @return the mainComposite
	 */
	public @Nullable Composite getMainComposite() {
		return mainComposite;
	}

	/**
	 * Used by every button and filter listener; throws NullPointerException if the grid was never
	 * created.
	 */
	public ModularInitGrid requireModularInitGrid() {
		return Objects.requireNonNull(modularInitGrid);
	}

}
