/*
 * Shows the installable packs from the wizard data provider as a tabbed, scrollable list on the
 * left, with the highlighted pack's name, version and description on the right, and lets the user
 * toggle packs for installation. Each change to a tab, the search text, the hardware filter or a
 * category button runs setSelectedAction. That hides every item, filters the provider's
 * aggregators through the text filter, the tab predicate, hwPredicate and categoryPredicate, and
 * re-shows the result in comparator order. Item composites are cached in pack2composite and
 * pack2button: fillPage creates them only while that cache is empty, and otherwise only makes
 * cached items visible again. Toggling a pack adds it to or removes it from the data provider's
 * selection, then the page-complete state, the dialog's uninstall/reinstall buttons and the
 * counters are recomputed.
 */
package com.ralvelor.s32ds.rcp.modular.installer.ui.window.pages;

import com.ralvelor.s32ds.ext.rcp.jface.ListDialogWithToggle;
import com.ralvelor.s32ds.ext.rcp.jface.listeners.AutoMouseWheelSupportForWin7;
import com.ralvelor.s32ds.rcp.modular.ModularObject;
import com.ralvelor.s32ds.rcp.modular.ModularPack;
import com.ralvelor.s32ds.rcp.modular.installer.core.MIPackAgregator;
import com.ralvelor.s32ds.rcp.modular.installer.core.internal.MIPackAlphabetComparator;
import com.ralvelor.s32ds.rcp.modular.installer.core.utils.ModularInstallerUtils;
import com.ralvelor.s32ds.rcp.modular.installer.ui.MIMessages;
import com.ralvelor.s32ds.rcp.modular.installer.ui.MIRegistryImages;
import com.ralvelor.s32ds.rcp.modular.installer.ui.dialogs.AddDialog;
import com.ralvelor.s32ds.rcp.modular.installer.ui.dialogs.HardwareSelectDialog;
import com.ralvelor.s32ds.rcp.modular.installer.ui.internal.MICopyInfoDialog;
import com.ralvelor.s32ds.rcp.modular.installer.ui.internal.MIWindowDialog;
import com.ralvelor.s32ds.rcp.modular.installer.ui.internal.ModularInstallerUIActivator;
import com.ralvelor.s32ds.rcp.modular.installer.ui.listeners.SelectionManager;
import com.ralvelor.s32ds.rcp.modular.installer.ui.preferences.ModularUpdatesPreferencePage;
import com.ralvelor.s32ds.rcp.modular.installer.ui.window.MIGridDataFactory;
import com.ralvelor.s32ds.rcp.modular.installer.ui.window.MIGridLayoutFactory;
import com.ralvelor.s32ds.rcp.modular.installer.ui.window.MIWizard;
import com.ralvelor.s32ds.rcp.modular.installer.ui.window.MIWizardDataProvider;
import com.ralvelor.s32ds.rcp.modular.installer.ui.window.MIWizardUtil;
import com.ralvelor.s32ds.rcp.modular.installer.ui.window.adapters.ReinstallSelectionAdapter;
import com.ralvelor.s32ds.rcp.modular.installer.ui.window.adapters.UninstallSelectionAdapter;
import com.ralvelor.s32ds.rcp.modular.installer.ui.window.pages.listeners.PackMenuMenuListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.TreeSet;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.preference.PreferenceDialog;
import org.eclipse.jface.widgets.WidgetFactory;
import org.eclipse.jface.window.Window;
import org.eclipse.jface.wizard.IWizard;
import org.eclipse.jface.wizard.IWizardContainer;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.SWT;
import org.eclipse.swt.browser.Browser;
import org.eclipse.swt.custom.BusyIndicator;
import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.events.ControlAdapter;
import org.eclipse.swt.events.ControlEvent;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.KeyListener;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Link;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.dialogs.PreferencesUtil;
import org.osgi.service.prefs.Preferences;

/**
 * The page for selecting the packs to be installed
 *
 */
public class MIWizardPackPage extends WizardPage
{

	/**
	 * {@code Text HTML} Supported
	 */
	private static final String COM_NXP_S32DS_HTML_TEXT = "com.ralvelor.s32ds.html.support.text"; //$NON-NLS-1$

	/**
	 * Key under which each pack item composite stores its MIPackAgregator via setData;
	 * selectWidget and the selection manager read it back to find the pack behind a clicked item.
	 */
	private static final String TAG_PACKAGE = "package";

	/**
	 * Category given to packs whose category list is empty, so they still get a filter button;
	 * adjustPredicate recognises that button by comparing its tooltip with this string.
	 */
	private static final String OTHER_CATEGORY = "Other";

	/**
	 * Horizontal sash holding the pack list on the left and the overview on the right, split 1:1
	 * in createControl.
	 */
	private SashForm shBase;
	private Composite cmpsLeftPart;
	private Composite cmpsRightPart;

	/**
	 * Parent of one composite per pack item; it is the content of leftScrollView and is hidden,
	 * refilled or disposed by the clear methods.
	 */
	private Composite cmpsPackageLst;

	/**
	 * The single scrolled view used as the control of all three tabs, so switching tabs only
	 * changes which predicate filters its content.
	 */
	private org.eclipse.swt.custom.ScrolledComposite leftScrollView;

	private Composite cmpsPackOverview;

	/** list of the selection buttons of the created pack items */
	private List<Button> cmpsBtnList = new ArrayList<>();

	private CLabel lblPackName;
	private CLabel lblPackVersion;

	private Browser descriptionBrowser;

	/**
	 * Source of the aggregator set and owner of the selected packs; the page keeps no selection of
	 * its own beyond the toggle buttons.
	 */
	private MIWizardDataProvider dataProvider;

	/**
	 * Replaced on every applyAllFilters call by the provider's current set, so it never holds data
	 * across filter runs.
	 */
	private TreeSet<MIPackAgregator> agregators = new TreeSet<>();

	/**
	 * Last trimmed search text; createControl sets it to an empty string so the key listener's
	 * equals call never sees null.
	 */
	private String filterText;

	private CLabel lblOverView;

	private CTabFolder folder;

	/**
	 * Aggregator last highlighted by the selection manager; fillPage matches it by identity to
	 * find itemToSelect.
	 */
	private MIPackAgregator selectedPackage;

	/**
	 * Composite of selectedPackage found while filling the list; setSelectedAction highlights it
	 * and then resets it to null.
	 */
	private Composite itemToSelect;

	/**
	 * Created in the constructor because createTabs hands it the scroll view before any item
	 * exists; it drives the overview through highlightPackage.
	 */
	private SelectionManager selectionManger = null;

	private Button deviceFilterButton;

	/**
	 * Hardware filter from HardwareSelectDialog; it accepts all packs when the toggle is off,
	 * after a cancelled dialog it keeps its previous value, and refreshWizard resets it.
	 */
	private Predicate<MIPackAgregator> hwPredicate;

	/**
	 * Category filter rebuilt by adjustPredicate from the toggle state of the category buttons.
	 */
	private Predicate<MIPackAgregator> categoryPredicate;

	private Text textSearch;

	/**
	 * Mouse wheel helper bound to leftScrollView; released in dispose.
	 */
	private AutoMouseWheelSupportForWin7 listener;

	/**
	 * Orders every TreeSet of packs built here; the sort menu swaps it between the two alphabet
	 * comparators.
	 */
	private Comparator<MIPackAgregator> comparator;

	/**
	 * Row holding the "Filter by" label, one toggle per category and the search field;
	 * refreshWizard disposes and rebuilds its children.
	 */
	private Composite filterRootComposite;

	/**
	 * Category toggle buttons keyed by category string, filled by createButtonForCategory.
	 */
	private HashMap<String, Button> category2button = new HashMap<>();

	/**
	 * Cache of created item composites; while it is empty fillPage creates items, otherwise it
	 * only shows cached ones.
	 */
	private HashMap<MIPackAgregator, Composite> pack2composite = new HashMap<>();

	/**
	 * Selection toggle of each created pack item, used by the clear button and to restore checks
	 * in setVisible.
	 */
	private HashMap<MIPackAgregator, Button> pack2button = new HashMap<>();

    /**
     * Constructor
     *
     * @param pageName
     *            The page name
     * @param dataProvider
     *            The wizard data provider
     */
	public MIWizardPackPage(String pageName, MIWizardDataProvider dataProvider)
	{
		super(pageName);
		this.dataProvider = dataProvider;
		// Both filters start by accepting every pack until the user narrows them.
		this.hwPredicate = t -> true;
		this.categoryPredicate = t-> true;
		// Must run before createControl, since createTabs calls selectionManger.setComposite.
		createSelectionManger();
		// Matches the sort menu, where the direct item is checked initially.
		this.comparator = MIPackAlphabetComparator.ALPHABET_COMPARATOR_DIRECT;
	}

    /**
     * Create the page controls
     *
     * @param parent
     *            The parent composite
     */
	@Override
	public void createControl(Composite parent)
	{
		// Lays out, top to bottom, the filter row, a thin separator and the sash with list and
		// overview.
		Composite pageComposite = new Composite(parent, SWT.NONE);
		pageComposite.setLayout(MIGridLayoutFactory.createGridlayout(0, 0, 1, false));
		pageComposite.setBackground(MIWizardUtil.CLR_BG_WHITE);

		filterRootComposite = new Composite(pageComposite, SWT.NONE);
		filterRootComposite.setLayoutData(MIGridDataFactory.createVerticalData());
		filterRootComposite.setBackground(MIWizardUtil.CLR_BG_WHITE);
		// Runs before the tabs are built because it creates textSearch, which applyAllFilters
		// reads on every filter run.
		createFilterBlock();

		// Separator row with a 1 pixel bottom margin under the filter row.
		GridLayout separatorGridLayout = new GridLayout(1, false);
		separatorGridLayout.marginBottom = 1;

		Composite sepComposite = new Composite(pageComposite, SWT.NONE);
		sepComposite.setLayout(separatorGridLayout);
		sepComposite.setBackground(MIWizardUtil.CLR_BG_WHITE);
		sepComposite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, false, false));
		// Bottom separator
		Label separatorBottom = new Label(sepComposite, SWT.SEPARATOR | SWT.HORIZONTAL);
		separatorBottom.setBackground(Display.getDefault().getSystemColor(SWT.COLOR_WHITE));
		separatorBottom.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

		shBase = new SashForm(pageComposite, SWT.HORIZONTAL | SWT.SMOOTH);
		shBase.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));

		cmpsLeftPart = new Composite(shBase, SWT.NONE);
		cmpsLeftPart.setLayout(MIGridLayoutFactory.createGridlayout(0, 0, 1, false));
		cmpsLeftPart.setBackground(MIWizardUtil.CLR_BG_WHITE);
		// createTabPart creates leftScrollView, which the wheel-support listener created next
		// needs, so this call must come first.
		createTabPart(cmpsLeftPart);

		// add mouse wheel scrolling support for the package list
		listener = new AutoMouseWheelSupportForWin7(leftScrollView);

		cmpsRightPart = new Composite(shBase, SWT.NONE);
		cmpsRightPart.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		cmpsRightPart.setLayout(MIGridLayoutFactory.createGridlayout(0, 0, 1, false));
		cmpsRightPart.setBackground(MIWizardUtil.CLR_BG_WHITE);

		lblOverView = new CLabel(cmpsRightPart, SWT.NONE);
		lblOverView.setText(MIMessages.label_overview_txt);
		GridData layoutData = new GridData(SWT.CENTER, SWT.CENTER, false, false);
		// Fixed 40 pixel height for the overview heading.
		layoutData.heightHint = 40;
		lblOverView.setLayoutData(layoutData);
		lblOverView.setBackground(MIWizardUtil.CLR_BG_WHITE);

		// Creates lblPackName and lblPackVersion, which setPackageOverview and clearTitleInfo
		// write to.
		createOverviewToolBar(cmpsRightPart);

		cmpsPackOverview = new Composite(cmpsRightPart, SWT.NONE);
		cmpsPackOverview.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));
		cmpsPackOverview.setLayout(MIGridLayoutFactory.createGridlayout(0, 0, 1, false));
		cmpsPackOverview.setBackground(MIWizardUtil.CLR_BG_WHITE);
		createPackOverview(cmpsPackOverview);
		// Adds the manage-sites, add-sites and copy-info links under the description browser.
		createDialogButton(cmpsPackOverview);

		// Both calls register listeners only when the wizard container is an MIWindowDialog.
		initUninstallButton();
		initReinstallButton();

		shBase.setWeights(new int[] { 1, 1 });

		setControl(pageComposite);
		// The page is complete only when the selection is non-empty and every selected pack is
		// also in the install/update set, as validatePage checks.
		setPageComplete(validatePage());
		filterText = ""; //$NON-NLS-1$
		itemToSelect = null;
		leftScrollView.setFocus();
		// The custom label fonts below are set after applyDialogFont so that call does not replace
		// them.
		Dialog.applyDialogFont(parent);

		MIWizardUtil.setLabelFont(lblOverView, 18, SWT.BOLD);

		MIWizardUtil.setLabelFont(lblPackName, 14, SWT.BOLD);
	}

    /**
     * Warns once per session about packs listed under error group 4 of the provider, unless the
     * user earlier ticked the dialog's toggle; each entry shows the pack name and id, and the
     * toggle state is written back to the preference store.
     */
    private void showDuplicatePackDiffIdPopUp()
    {
		Set<MIPackAgregator> errorPacks = dataProvider.getModelObjectWithErrors().get(4);
		// A stored true for this key turns the warning off for good.
		if (!ModularInstallerUIActivator.getInstance().getPreferenceStoreForModularPreferencePage().getBoolean("duplicate_pack_diff_id_pref_store_key", false)) //$NON-NLS-1$
		{
			if (!errorPacks.isEmpty())
			{
	    		// Deferred with asyncExec so the dialog opens after the current list build
	    		// finishes rather than in the middle of it.
	    		Display.getDefault().asyncExec(() ->
	    		{
					ListDialogWithToggle dialog = ListDialogWithToggle.open(IStatus.WARNING, getShell(), MIMessages.MIWizardPackPage_DuplicatePackDiffIdTitle, MIMessages.MIWizardPackPage_DuplicatePackDiffIdText, MIMessages.MIWizardPackPage_DuplicatePackDiffIdToggleText, false, new String[] { MIMessages.MIWizardPackPage_DuplicatePackDiffIdButtonOkText },
							errorPacks.stream().map(pack -> String.format(MIMessages.MIWizardPackPage_DuplicatePackDiffIdPackFormat, pack.getPack().getName(), pack.getPack().getId())).collect(Collectors.toList()));
					// Saving the toggle here makes a ticked box suppress the dialog on later
					// calls.
					ModularInstallerUIActivator.getInstance().getPreferenceStoreForModularPreferencePage().putBoolean("duplicate_pack_diff_id_pref_store_key", dialog.getToggleState()); //$NON-NLS-1$
	    		});
			}
		}
    }

	/**
	 * The tab folder's top-right area holds, in a four-column grid, the clear button, the hardware
	 * filter toggle and the sort toolbar.
	 */
	private void createTabPart(Composite composite)
	{
		folder = new CTabFolder(composite, SWT.BORDER);
		folder.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		folder.setBackground(MIWizardUtil.CLR_BG_WHITE);
		// Keeps at least 20 characters of each tab title visible.
		folder.setMinimumCharacters(20);

		createTabs();

		Composite subTabComposite = new Composite(folder, SWT.NONE);
		subTabComposite.setLayout(new GridLayout(4, false));
		subTabComposite.setLayoutData(new GridData(SWT.WRAP, SWT.WRAP, false, false));

		createClearButton(subTabComposite);

		creatFiltersButtons(subTabComposite);
		createSortingItems(subTabComposite);

		folder.setTopRight(subTabComposite);

		folder.setBorderVisible(true);

		// Any tab switch re-runs the whole filter chain with the new tab's predicate.
		folder.addListener(SWT.Selection, event -> setSelectedAction());

		// Selected tab gradient: grey to white at 40% and back to grey at 60%, drawn vertically.
		folder.setSelectionBackground(new Color[] { MIWizardUtil.CLR_BG_GREY, MIWizardUtil.CLR_BG_WHITE, MIWizardUtil.CLR_BG_GREY },
				new int[] { 40, 60 }, true);
	}

	/**
	 * A toolbar push item opens a menu with two check items; SortSelectionAdapter keeps exactly
	 * one of them checked and swaps the comparator.
	 */
	private void createSortingItems(Composite subTabComposite)
	{
		ToolBar toolBar = new ToolBar(subTabComposite, SWT.FLAT | SWT.RIGHT);
		ToolItem toolItem = new ToolItem(toolBar, SWT.PUSH);
		toolItem.setImage(MIRegistryImages.IMG_SORTING);
		toolItem.setToolTipText(MIMessages.MIWizardPackPage_SortingToolTip);
		Menu menu = new Menu(toolBar); 
		MenuItem itemSortDirect = new MenuItem(menu, SWT.CHECK);
		itemSortDirect.setText(MIMessages.MIWizardPackPage_DirectSorting); 
		MenuItem itemSortIndirect = new MenuItem(menu, SWT.CHECK);
		itemSortIndirect.setText(MIMessages.MIWizardPackPage_IndirectSorting);   

		itemSortDirect.addSelectionListener(new SortSelectionAdapter(MIPackAlphabetComparator.ALPHABET_COMPARATOR_DIRECT, menu));
		itemSortIndirect.addSelectionListener(new SortSelectionAdapter(MIPackAlphabetComparator.ALPHABET_COMPARATOR_INDIRECT, menu));
		// Direct order is the default set in the constructor, so its item starts checked.
		itemSortDirect.setSelection(true);

		toolItem.addSelectionListener(new SelectionAdapter()
		{
			@Override
			public void widgetSelected(SelectionEvent e)
			{
				// The menu is placed at the bottom-left corner of the tool item, converted to
				// display coordinates.
				Rectangle b = toolItem.getBounds();
				Point p = toolItem.getParent().toDisplay(new Point(b.x, b.y + b.height));
				menu.setLocation(p.x, p.y);
				menu.setVisible(true);
			}
		});
	}

	/**
	 * A toggle used as a push button: each press deselects every pack, then the toggle is reset so
	 * it never stays pressed.
	 */
	private void createClearButton(Composite subTabComposite)
	{
		Button clearButton = new Button(subTabComposite, SWT.TOGGLE);
		clearButton.setToolTipText(MIMessages.MIWizardPackPage_ClearSelectionTooltip);
		clearButton.setImage(ModularInstallerUIActivator.getInstance().getImage("platform:/plugin/org.eclipse.cdt.ui/icons/elcl16/clear_co.gif")); //$NON-NLS-1$
		clearButton.addSelectionListener(new SelectionAdapter()
		{
			@Override
			public void widgetSelected(SelectionEvent e)
			{
				// Only currently selected toggles are unchecked and removed from the provider;
				// this covers created items only, through pack2button.
				for (Map.Entry<MIPackAgregator, Button> entry : pack2button.entrySet())
				{
					MIPackAgregator packAggregator = entry.getKey();
					Button packButton = entry.getValue();
					if (packButton.getSelection())
					{
						packButton.setSelection(false);
						dataProvider.removeSelectionObject(packAggregator);
					}
				}
				clearButton.setSelection(false);
				// Page state and the dialog's buttons and counters are recomputed after the
				// selection has emptied.
				setPageComplete(validatePage());
				updateUninstallAndReinstallButton(getWindowDialog());
			}
		});
	}

	/**
	 * Hardware filter toggle; its listener opens the hardware dialog when switched on.
	 */
	private void creatFiltersButtons(Composite subTabComposite)
	{
		deviceFilterButton = new Button(subTabComposite, SWT.TOGGLE);
		deviceFilterButton.setToolTipText(MIMessages.MIWizardPackPage_FilteringByHardware);
		deviceFilterButton.setImage(ModularInstallerUIActivator.getInstance().getImage("platform:/plugin/org.eclipse.ui.ide/icons/full/elcl16/filter_ps.png")); //$NON-NLS-1$
		deviceFilterButton.addSelectionListener(createHWFilterSelectionListener());
	}

	/**
	 * Three tabs share one scroll view and differ only in the predicate they carry: all packs,
	 * packs with an available or update pack, and packs with an installed pack.
	 */
	private void createTabs()
	{
		CTabItemWithPredicate allTab = new CTabItemWithPredicate(folder, SWT.FILL, t -> true);
		// A pack counts as new or available when it has either an available pack or an update
		// pack.
		CTabItemWithPredicate newAndAvailableTab = new CTabItemWithPredicate(folder, SWT.FILL, t -> ((t.getAvailablePack() != null) || (t.getUpdatePack() != null)));
		CTabItemWithPredicate ibstalledTab = new CTabItemWithPredicate(folder, SWT.FILL, t -> (t.getInstalledPack() !=null));

		allTab.setText(MIMessages.Installation_packages_all);
		allTab.setImage(ModularInstallerUIActivator.getInstance().getImage("btn_avaliable.png")); //$NON-NLS-1$
		newAndAvailableTab.setText(MIMessages.Installation_packages_available);
		newAndAvailableTab.setImage(ModularInstallerUIActivator.getInstance().getImage("btn_update.png")); //$NON-NLS-1$
		ibstalledTab.setText(MIMessages.Installation_packages_installed);
		ibstalledTab.setImage(ModularInstallerUIActivator.getInstance().getImage("btn_installed.png")); //$NON-NLS-1$

		leftScrollView = new org.eclipse.swt.custom.ScrolledComposite(folder, SWT.V_SCROLL);
		leftScrollView.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));
		leftScrollView.setLayout(MIGridLayoutFactory.createGridlayout(0, 0, 1, false));
		leftScrollView.setBackground(MIWizardUtil.CLR_BG_WHITE);
		// The selection manager tracks highlighted items inside this scroll view.
		selectionManger.setComposite(leftScrollView);

		cmpsPackageLst = new Composite(leftScrollView, SWT.NONE);
		cmpsPackageLst.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));
		cmpsPackageLst.setLayout(MIGridLayoutFactory.createGridlayout(0, 0, 1, false));
		cmpsPackageLst.setBackground(MIWizardUtil.CLR_BG_WHITE);

		leftScrollView.setContent(cmpsPackageLst);
		leftScrollView.setExpandHorizontal(true);
		leftScrollView.setExpandVertical(true);
		// On each resize the minimum size is computed from the list at the current client width,
		// so content wraps horizontally and scrolls only vertically; updateLayoutPage fires
		// synthetic Resize events to re-run this.
		leftScrollView.addControlListener(new ControlAdapter()
		{
			@Override
			public void controlResized(ControlEvent e)
			{
				Rectangle r = leftScrollView.getClientArea();
				leftScrollView.setMinSize(cmpsPackageLst.computeSize(r.width, SWT.DEFAULT));
			}

		});

		// The same control is attached to every tab, so no tab owns separate item widgets.
		allTab.setControl(leftScrollView);
		newAndAvailableTab.setControl(leftScrollView);
		ibstalledTab.setControl(leftScrollView);
		folder.setSelection(allTab);
	}

	/**
	 * Reloads after site or preference changes: resets the hardware and category filters, disposes
	 * all items and clears both caches, reloads data via MIWizard.refreshData, reruns filtering,
	 * then rebuilds the filter row because the category set may have changed.
	 */
	private void refreshWizard()
	{
		this.hwPredicate = t -> true;
		this.categoryPredicate = t -> true;
		IWizard wizard = getWizard();
		if (wizard instanceof MIWizard)
		{
			deviceFilterButton.setSelection(false);
			MIWizard miWizard = (MIWizard) wizard;
			clearLayerWithDispose(cmpsPackageLst);
			pack2composite.clear();
			pack2button.clear();
			// Old item listeners are dropped before the items are recreated.
			selectionManger.removeListeners();
			miWizard.refreshData();
			// The synthetic selection runs setSelectedAction while the old search field still
			// exists, because applyAllFilters reads it; the filter row is disposed only
			// afterwards.
			folder.notifyListeners(SWT.Selection, new Event());

			// Disposes the category buttons and the search field, so the search text is lost and
			// the new category buttons start unselected.
			Arrays.asList(filterRootComposite.getChildren()).forEach(control -> control.dispose());
			category2button.clear();
			createFilterBlock();
			filterRootComposite.layout(true);
		}
	}

	/**
	 * Connects the dialog's uninstall button to an adapter sharing this page's data provider; it
	 * does nothing outside an MIWindowDialog.
	 */
	private void initUninstallButton()
	{
		MIWindowDialog dialog = getWindowDialog();
		if (dialog != null)
		{
			UninstallSelectionAdapter adapter = new UninstallSelectionAdapter(dataProvider, getShell(), getWizard(), dialog);
			dialog.addUninstallButtonListener(adapter);
		}
	}
	
	/**
	 * Same as initUninstallButton, for the reinstall button.
	 */
	private void initReinstallButton()
	{
		MIWindowDialog dialog = getWindowDialog();
		if (dialog != null)
		{
			ReinstallSelectionAdapter adapter = new ReinstallSelectionAdapter(dataProvider, getShell(), getWizard(), dialog);
			dialog.addReinstallButtonListener(adapter);
		}
	}

	/**
	 * Builds one row: a label, a toggle per distinct category across all model packs, and the
	 * search field.
	 */
	private void createFilterBlock()
	{
		Set<String> categoryStrings = dataProvider.getModelObject().stream() 
				.flatMap(getCategories())
				.collect(Collectors.toSet());

		// Column count is the category count plus the label and the search field, so everything
		// fits in a single row; for 3 categories it has 5 columns.
		GridLayout layout = new GridLayout(categoryStrings.size() + 2, false);
		filterRootComposite.setLayout(layout);

		GridData layoutData = new GridData(SWT.FILL, SWT.FILL, true, false);
		// Fixed 18 pixel height for the search field.
		layoutData.heightHint = 18;

		Label textFilterBy = new Label(filterRootComposite, SWT.LEFT);
		textFilterBy.setText(MIMessages.MIWizardPackPage_FilterBy);
		textFilterBy.setBackground(MIWizardUtil.CLR_BG_WHITE);
		
		// Buttons appear in the set's iteration order, which Collectors.toSet does not define.
		categoryStrings.forEach(this::createButtonForCategory);

		textSearch = new Text(filterRootComposite, SWT.BORDER);
		textSearch.setMessage(MIMessages.MIWizardPackPage_TypeToSearch);
		textSearch.setLayoutData(layoutData);
		textSearch.addKeyListener(createTextSearchListener());
		// Search input is capped at 250 characters.
		textSearch.setTextLimit(250);
	}

	/**
	 * Maps a pack to its distinct categories, or to a single "Other" when it has none; a pack with
	 * an empty category list yields the stream of just "Other".
	 */
	private Function<? super MIPackAgregator, ? extends Stream<? extends String>> getCategories()
	{
		return pack -> {
			Set<String> categories = new HashSet<>(pack.getPack().getCategories());
			if (categories.isEmpty())
			{
				categories.add(OTHER_CATEGORY);
			}
			return categories.stream();
		};
	}

	/**
	 * The tooltip holds the category string, which adjustPredicate uses to recognise the "Other"
	 * button.
	 */
	private Button createButtonForCategory(String categoryString)
	{
		Button button = WidgetFactory.button(SWT.TOGGLE)
				.image(ModularInstallerUIActivator.getImageForCategory(categoryString)).tooltip(categoryString)
				.create(filterRootComposite);
		button.setSelection(false);
		button.addMouseListener(getMouseListener(button));
		return category2button.put(categoryString, button);
	}

	/**
	 * Single clicks rebuild the category filter on mouse up, after the toggle has flipped; a
	 * double click mass-toggles the other buttons.
	 */
	private MouseListener getMouseListener(Button button)
	{
		return new MouseListener()
		{
			@Override
			public void mouseUp(MouseEvent event)
			{
				adjustPredicate();
			}

			@Override
			public void mouseDown(MouseEvent event)
			{
			}

			@Override
			public void mouseDoubleClick(MouseEvent event)
			{
				// If no category is selected, a double click selects all of them; otherwise it
				// clears every button except the clicked one, which keeps its state.
				boolean valueToSet = false;
				if (category2button.values().stream().filter(Button::getSelection).count() == 0)
				{
					valueToSet = true;
				}
				for (Button buttonFromCategory : category2button.values())
				{
					if (button.equals(buttonFromCategory) && !valueToSet)
					{
						continue;
					}
					buttonFromCategory.setSelection(valueToSet);
				}

				adjustPredicate();
			}
		};
	}

	/**
	 * Rebuilds categoryPredicate from the toggles and refreshes the list while the busy cursor is
	 * shown; a null display makes BusyIndicator use the current one.
	 */
	private void adjustPredicate()
	{
		BusyIndicator.showWhile(null, () ->
		{
			// With nothing selected the base predicate returns true and everything passes;
			// otherwise it returns false and only the ORed category tests below can admit a pack.
			boolean noneSelected = category2button.values().stream().noneMatch(b -> !b.isDisposed() && b.getSelection());
			categoryPredicate = t -> {
				return noneSelected;
			};
			for (Map.Entry<String, Button> item : category2button.entrySet())
			{
				// A disposed button stops the loop without refreshing the list, leaving the
				// predicate as built so far.
				if (item.getValue().isDisposed())
				{
					return;
				}
				if (item.getValue().getToolTipText().equals(OTHER_CATEGORY) && item.getValue().getSelection())
				{
					// The "Other" button admits packs whose own category list is empty, matching
					// getCategories.
					categoryPredicate = categoryPredicate.or(t -> t.getPack().getCategories().isEmpty());
				}

				if (item.getValue().getSelection())
				{
					// A pack passes when the selected category string contains one of its
					// categories; findFirst yields a match and map turns it into true, while an
					// empty result gives false.
					categoryPredicate = categoryPredicate
							.or(t -> t.getPack().getCategories().stream().filter(item.getKey()::contains).findFirst().map(Objects::nonNull).orElse(false));
				}
			}
			// Re-runs filtering with the new predicate.
			setSelectedAction();
		});
	}

	/**
	 * Right-aligned row of three links, separated by vertical separators, in a five-column grid;
	 * each link acts on mouse down or on releasing the space key.
	 */
	private void createDialogButton(Composite composite)
	{
		Composite rootComposite = new Composite(composite, SWT.NONE);
		rootComposite.setLayout(new GridLayout(1, false));
		rootComposite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
		rootComposite.setBackground(MIWizardUtil.CLR_BG_WHITE);

		Composite compositeChild = new Composite(rootComposite, SWT.RIGHT);
		compositeChild.setLayout(new GridLayout(5, false));
		compositeChild.setLayoutData(new GridData(SWT.RIGHT, SWT.FILL, true, false));
		compositeChild.setBackground(MIWizardUtil.CLR_BG_WHITE);

		Link preferenceLink = new Link(compositeChild, SWT.NONE);
		preferenceLink.setText(MIMessages.MIWizardPackPage_ManageSites);
		preferenceLink.setBackground(Display.getDefault().getSystemColor(SWT.COLOR_TRANSPARENT));
		preferenceLink.addMouseListener(createPrefenceLinkMouseListener());
		preferenceLink.addKeyListener(createPreferenceLinkKeyListener());

		// separator
		Label lableSeparator = new Label(compositeChild, SWT.SEPARATOR | SWT.VERTICAL);
		lableSeparator.setBackground(Display.getDefault().getSystemColor(SWT.COLOR_WHITE));
		GridData separatorLayoutData = new GridData(GridData.FILL_VERTICAL);
		// Separators are 10 pixels tall; the same layout data object is reused for the second
		// separator.
		separatorLayoutData.heightHint = 10;
		lableSeparator.setLayoutData(separatorLayoutData);

		Link addRepositoryLink = new Link(compositeChild, SWT.NONE);
		addRepositoryLink.setLayoutData(new GridData(SWT.FILL, SWT.FILL, false, false, 1, 1));
		addRepositoryLink.setBackground(Display.getDefault().getSystemColor(SWT.COLOR_TRANSPARENT));
		addRepositoryLink.setText(MIMessages.MIWizardPackPage_AddUpdateSites);
		addRepositoryLink.addMouseListener(createAddRepositoryLinkMouseListener());
		addRepositoryLink.addKeyListener(createAddRepositoryLinkKeyListener());

		lableSeparator = new Label(compositeChild, SWT.SEPARATOR | SWT.VERTICAL);
		lableSeparator.setBackground(Display.getDefault().getSystemColor(SWT.COLOR_WHITE));
		lableSeparator.setLayoutData(separatorLayoutData);

		Link copyDialogLink = new Link(compositeChild, SWT.NONE);
		copyDialogLink.setBackground(Display.getDefault().getSystemColor(SWT.COLOR_TRANSPARENT));
		copyDialogLink.setText(MIMessages.MIWizardPackPage_CopyInfoLink);
		copyDialogLink.addMouseListener(createCopyDialogLinkMouseListener());
		copyDialogLink.addKeyListener(createCopyDialogLinkKeyListener());
	}

	/**
	 * Space opens the copy-info dialog, the keyboard counterpart of the mouse listener.
	 */
	private KeyListener createCopyDialogLinkKeyListener()
	{
		return new KeyListener()
		{
			@Override
			public void keyReleased(KeyEvent e)
			{
				if (e.keyCode == SWT.SPACE)
				{
					MICopyInfoDialog copyInfoDialog = new MICopyInfoDialog(getShell());
					copyInfoDialog.open();
				}
			}

			@Override
			public void keyPressed(KeyEvent e)
			{

			}
		};
	}

	/**
	 * Space opens the repository file dialog.
	 */
	private KeyListener createAddRepositoryLinkKeyListener()
	{
		return new KeyListener()
		{

			@Override
			public void keyReleased(KeyEvent e)
			{
				if (e.keyCode == SWT.SPACE)
				{
					openRepositoryDialog();
				}
			}

			@Override
			public void keyPressed(KeyEvent e)
			{

			}
		};
	}

	/**
	 * Space opens the modular updates preference page.
	 */
	private KeyListener createPreferenceLinkKeyListener()
	{
		return new KeyListener()
		{

			@Override
			public void keyReleased(KeyEvent e)
			{
				if (e.keyCode == SWT.SPACE)
				{
					openPreferenceLinkDialog();
				}
			}

			@Override
			public void keyPressed(KeyEvent e)
			{

			}
		};
	}

	/**
	 * Hides all items, shows those passing every filter and reports whether any matched; callers
	 * use the result to style the search field.
	 */
	private boolean findPackagesByKey()
	{
		boolean isFind = false;

		// Items that pass the filters are shown again; the rest stay hidden after clearPage.
		TreeSet<MIPackAgregator> listUnits = applyAllFilters();

		clearPage();
		if (!listUnits.isEmpty())
		{
			fillPage(listUnits);
			selectionManger.setItemSelected(itemToSelect);
			isFind = true;
		}

		// A synthetic resize keeps the scroll range correct even when nothing matched.
		updateLayoutPage();

		setPageComplete(validatePage());
		return isFind;
	}

	/**
	 * Applies, in order, the provider's text filter on the raw search text, the selected tab's
	 * predicate, hwPredicate and categoryPredicate, collecting into a TreeSet ordered by the
	 * current comparator.
	 */
	private TreeSet<MIPackAgregator> applyAllFilters()
	{
		agregators.clear();
		agregators = dataProvider.getModelObject();
		// The cast holds because createTabs adds only CTabItemWithPredicate tabs.
		CTabItemWithPredicate cTabItem = (CTabItemWithPredicate) folder.getSelection();
		return dataProvider.filterListItemsByKey(agregators, textSearch.getText()).stream() //
				.filter(cTabItem.getPredicate()) //
				.filter(hwPredicate)
				.filter(categoryPredicate)
				.collect(Collectors.toCollection(()-> new TreeSet<>(comparator)));
	}

	/**
	 * A null or empty set returns at once, leaving the list as clearPage left it, all hidden.
	 */
	private void fillPage(TreeSet<MIPackAgregator> modularObjects)
	{
		if (modularObjects == null || modularObjects.isEmpty())
		{
			return;
		}
		// createPacks appends one toggle per created item, so the list restarts empty for each
		// build.
		cmpsBtnList.clear();
		if (!pack2composite.isEmpty())
		{
			// A non-empty cache means items exist; only the matching ones are made visible and
			// included in the layout again.
			enablePacks(modularObjects);
		}
		else
		{
			// First build: the duplicate-id warning is checked, then the given packs get new
			// items.
			showDuplicatePackDiffIdPopUp();
			createPacks(modularObjects);
		}

		selectionManger.setItemSelected(itemToSelect);
		cmpsPackageLst.layout(true);
		updateLayoutPage();
	}

	/**
	 * Creates an item per pack with a toggle wired to selectWidget and an actions menu whose
	 * default action moves the wizard to the next page, then records each item in both caches.
	 */
	private void createPacks(TreeSet<MIPackAgregator> modularObjects)
	{
		PackPagePackItemCreator creator = new PackPagePackItemCreator(dataProvider)
		{
			@Override
			public SelectionAdapter createCmpsBtnListener(Composite cmpsItemRoot, Button cmpsBtn)
			{
				return new SelectionAdapter()
				{
					@Override
					public void widgetSelected(SelectionEvent e)
					{
						selectWidget(cmpsItemRoot, cmpsBtn.getSelection());
					}
				};
			}

			@Override
			public void addListenerToMenu(Menu actionsMenu)
			{
				PackMenuMenuListener listener = new PackMenuMenuListener(dataProvider, actionsMenu, getWindowDialog())
				{
					@Override
					public void defaultCallback()
					{
						getWizard().getContainer().showPage(getNextPage());
					}
				};
				actionsMenu.addMenuListener(listener);
			}
		};

		for (MIPackAgregator unit : modularObjects)
		{
			// createPackItem appends the new item's toggle to cmpsBtnList, so the last element
			// after the call is this pack's button.
			Composite item = creator.createPackItem(unit, selectionManger, cmpsPackageLst, cmpsBtnList);
			pack2button.put(unit, getLastCmpsBtn(cmpsBtnList));
			// Tags the composite with its pack so listeners can map a widget back to its
			// aggregator.
			item.setData(TAG_PACKAGE, unit);
			pack2composite.put(unit, item);
			// Identity comparison with the last highlighted aggregator picks the item to
			// re-highlight.
			if (unit == selectedPackage)
			{
				itemToSelect = item;
			}
		}
	}

	/**
	 * Returns null for a null or empty list, else the last toggle added.
	 */
	private Button getLastCmpsBtn(List<Button> cmpsButtons)
	{
		if (cmpsButtons == null || cmpsButtons.isEmpty())
		{
			return null;
		}
		return cmpsBtnList.get(cmpsBtnList.size() -1);
	}

	/**
	 * Each given pack must already be in pack2composite, since the item is looked up and used
	 * without a null check.
	 */
	private void enablePacks(TreeSet<MIPackAgregator> modularObjects)
	{
		for (MIPackAgregator packAgregator : modularObjects)
		{
			Composite item = pack2composite.get(packAgregator);
			item.setVisible(true);
			// Re-includes the item in the grid so it takes space again.
			setLayoutDataExclude(item, false);
			if (packAgregator == selectedPackage)
			{
				itemToSelect = item;
			}
		}
	}

	/**
	 * Hides every item without disposing it, blanks the overview and marks the page incomplete
	 * until callers recompute validatePage.
	 */
	private void clearPage()
	{
		clearLayer(cmpsPackageLst);
		clearTitleInfo();
		cmpsPackageLst.layout();
		cmpsPackageLst.pack();
		setPageComplete(false);
	}

	/**
	 * The synthetic Resize events make the scroll view's listener recompute its minimum size and
	 * relayout the right side and folder.
	 */
	private void updateLayoutPage()
	{
		leftScrollView.notifyListeners(SWT.Resize, new Event());
		cmpsRightPart.notifyListeners(SWT.Resize, new Event());
		folder.notifyListeners(SWT.Resize, new Event());
	}

	/**
	 * Clears the provider's data, refills the list from every model object with no filter applied,
	 * then empties the search text.
	 */
	public void refresh()
	{
		clearPage();
		dataProvider.clearData();
		fillPage(dataProvider.getModelObject().stream().collect(Collectors.toCollection(()-> new TreeSet<>(comparator))));
		selectionManger.setItemSelected(itemToSelect);
		clearFilters();
		updateLayoutPage();
	}

	private void createPackOverview(Composite parent)
	{
		Composite cmpstxtOverView = new Composite(parent, SWT.WRAP);
		cmpstxtOverView.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 0, 0));
		cmpstxtOverView.setBackground(MIWizardUtil.CLR_BG_WHITE);
		cmpstxtOverView.setLayout(MIGridLayoutFactory.createGridlayout(0, 0, 1, false));

		descriptionBrowser = new Browser(cmpstxtOverView, SWT.WRAP);
		// Setting doit to false suppresses the browser's own context menu.
		descriptionBrowser.addMenuDetectListener(event -> event.doit = false);
		descriptionBrowser.setLayoutData(MIGridDataFactory.createDefaulData());
		descriptionBrowser.setBackground(MIWizardUtil.CLR_BG_WHITE);


	}

    /**
     * Set the package overview
     *
     * @param packName
     *            The package name
     * @param packVersion
     *            The package version
     * @param description
     *            The package description
     */
	public void setPackageOverview(String packName, String packVersion, String description)
	{
		setPackageOverview(packName, packVersion, description, ""); //$NON-NLS-1$
	}

    /**
     * Set the package overview
     *
     * @param packName
     *            The package name
     * @param packVersion
     *            The package version
     * @param description
     *            The package description
     * @param htmlText
     *            The package description in HTML, used instead of the plain one when not empty
     */
	public void setPackageOverview(String packName, String packVersion, String description, String htmlText)
	{
		// The browser gets either the given HTML or an escaped form of the plain description, with
		// line breaks applied.
		String browserTest = transformTextForBrowser(description, htmlText);
		descriptionBrowser.setText(browserTest);
		lblPackName.setText(packName);
		lblPackVersion.setText(NLS.bind(MIMessages.Installation_info_version, packVersion));
		cmpsPackOverview.layout();
		cmpsRightPart.layout();
	}

	/**
	 * Non-empty htmlText is used verbatim, otherwise the description is HTML-escaped; multi-line
	 * text then has each non-blank line wrapped in break tags and blank lines dropped, so "a\n\nb"
	 * becomes "<br>a</br><br>b</br>", while single-line text is returned unchanged.
	 */
	private String transformTextForBrowser(String description, String htmlText)
	{
		if (htmlText != null && !htmlText.isEmpty())
		{
			description = htmlText;
		}
		else
		{
			description = escapeHtml(description);
		}
		String htmlDescription = description;
		String newLine = "\n"; //$NON-NLS-1$
		String newLineOpenTag = "<br>"; //$NON-NLS-1$
		String newLineCloseTag = "</br>"; //$NON-NLS-1$
		String[] split = description.split(newLine);
		if (split.length > 1)
		{
			StringBuilder builder = new StringBuilder();
			for (String line : split)
			{
				if (line.trim().isEmpty())
				{
					continue;
				}
				builder.append(newLineOpenTag);
				builder.append(line);
				builder.append(newLineCloseTag);
			}
			htmlDescription = builder.toString();
		}
		return htmlDescription;
	}

	/**
	 * Replaces the five HTML-special characters with entities and keeps the rest; null gives null,
	 * and "a<b" gives "a&lt;b".
	 */
	private static String escapeHtml(String text)
	{
		if (text == null)
		{
			return null;
		}
		StringBuilder builder = new StringBuilder(text.length());
		for (char c : text.toCharArray())
		{
			switch (c)
			{
				case '&':
					builder.append("&amp;"); //$NON-NLS-1$
					break;
				case '<':
					builder.append("&lt;"); //$NON-NLS-1$
					break;
				case '>':
					builder.append("&gt;"); //$NON-NLS-1$
					break;
				case '"':
					builder.append("&quot;"); //$NON-NLS-1$
					break;
				case '\'':
					builder.append("&#39;"); //$NON-NLS-1$
					break;
				default:
					builder.append(c);
			}
		}
		return builder.toString();
	}

	/**
	 * Blue band with the pack name and version in white labels, above the description.
	 */
	private void createOverviewToolBar(Composite parent)
	{
		Composite groupLabel = new Composite(parent, SWT.NONE);
		groupLabel.setLayout(new GridLayout(1, false));
		groupLabel.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		groupLabel.setBackground(MIWizardUtil.CLR_BG_BLUE);

		lblPackName = new CLabel(groupLabel, SWT.NONE);
		lblPackName.setLayoutData(new GridData(SWT.BEGINNING, SWT.CENTER, true, false));
		lblPackName.setBackground(MIWizardUtil.CLR_BG_BLUE);
		lblPackName.setForeground(MIWizardUtil.CLR_BG_WHITE);

		lblPackVersion = new CLabel(groupLabel, SWT.NONE);
		lblPackVersion.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		lblPackVersion.setBackground(MIWizardUtil.CLR_BG_BLUE);
		lblPackVersion.setForeground(MIWizardUtil.CLR_BG_WHITE);
	}

	/**
	 * True restores black on white; false shows the red-on-grey style used when no pack matches
	 * the search.
	 */
	private void setStyleSearchField(boolean isDefault)
	{
		if (isDefault)
		{
			textSearch.setForeground(Display.getDefault().getSystemColor(SWT.COLOR_BLACK));
			textSearch.setBackground(MIWizardUtil.CLR_BG_WHITE);
		}
		else
		{
			textSearch.setForeground(MIWizardUtil.CLR_SEARCH_RED);
			textSearch.setBackground(MIWizardUtil.CLR_SEARCH_GREY);
		}
	}

	/**
	 * Central refresh after any filter change; findPackagesByKey runs the filters again and its
	 * result decides the search field style.
	 */
	private void setSelectedAction()
	{
		clearPage();
		fillPage(applyAllFilters());
		setPageComplete(validatePage());
		setStyleSearchField(findPackagesByKey());
		if (itemToSelect != null)
		{
			selectionManger.setItemSelected(itemToSelect);
			// Cleared after use so a stale item is not re-highlighted on the next refresh.
			itemToSelect = null;
		}
		updateLayoutPage();
	}

	/**
	 * Sends the install/update and uninstall selection counts to the dialog's buttons.
	 */
	private void checkSelectedModularObjects()
	{
		getWindowDialog().updateButtonsCounters(dataProvider.getSelectedModularObjectsForInstallUpdate().size(), dataProvider.getSelectedModularObjectsForUninstall().size());
	}

	/**
	 * Adds or removes the item's pack in the provider's selection according to the toggle state,
	 * refreshes page and dialog state, then highlights the item, which updates the overview.
	 */
	private void selectWidget(Composite cmpsItemRoot, Boolean cmpsBtn)
	{
		Object obj = cmpsItemRoot.getData(TAG_PACKAGE);
		if (obj instanceof MIPackAgregator)
		{
			MIPackAgregator mObject = (MIPackAgregator) obj;
			if (cmpsBtn.booleanValue())
			{
				dataProvider.addSelectionObject(mObject);
			}
			else
			{
				dataProvider.removeSelectionObject(mObject);
			}
			setPageComplete(validatePage());
		}
		MIWindowDialog windowDialog = getWindowDialog();
		updateUninstallAndReinstallButton(windowDialog);
		selectionManger.setItemSelected(cmpsItemRoot);
	}

	/**
	 * Enables uninstall and reinstall from every model object's installed pack, null for packs
	 * with none, and the current selection, then updates the counters; it does nothing when the
	 * container is not an MIWindowDialog.
	 */
	private void updateUninstallAndReinstallButton(MIWindowDialog windowDialog)
	{
		if (windowDialog != null)
		{
			windowDialog.showUninstallButton(ModularInstallerUtils.configureUnistallButton(dataProvider.getModelObject().stream().map(mObject -> mObject.getInstalledPack()).collect(Collectors.toList()), dataProvider.getSelectedModularObjects()));
			windowDialog.showReinstallButton(ModularInstallerUtils.configureReistallButton(dataProvider.getModelObject().stream().map(mObject -> mObject.getInstalledPack()).collect(Collectors.toList()), dataProvider.getSelectedModularObjects()));
			checkSelectedModularObjects();
		}
	}

	/**
	 * Hides children and excludes them from the grid so they take no space, keeping the widgets
	 * for reuse; each child must carry GridData.
	 */
	private void clearLayer(Composite cmps)
	{
		if (cmps == null || cmps.isDisposed())
		{
			return;
		}
		for (Control iter : cmps.getChildren())
		{
			iter.setVisible(false);
			// exclude element from current layout
			setLayoutDataExclude(iter, true);
		}
	}

	private void clearTitleInfo()
	{
		descriptionBrowser.setText(""); //$NON-NLS-1$
		lblPackName.setText(""); //$NON-NLS-1$
		lblPackVersion.setText(""); //$NON-NLS-1$
	}

	/**
	 * Removes the selection manager's listeners and releases the wheel helper after the page's
	 * controls are disposed.
	 */
	@Override
	public void dispose()
	{
		super.dispose();
		selectionManger.removeListeners();
		listener.dispose();
	}

	/**
	 * On each show: rebuilds the list with the current filters, highlights the first item if none
	 * is highlighted, syncs the dialog buttons, re-checks toggles for packs already selected in
	 * the provider, updates counters and page state, and sets the help context.
	 */
	@Override
	public void setVisible(boolean visible)
	{
		super.setVisible(visible);
		if (visible)
		{
			clearPage();

			fillPage(applyAllFilters());

			if (selectionManger != null && selectionManger.getSelection() == null)
			{
				selectionManger.setFisrtItemSelected();
			}

			MIWindowDialog windowDialog = getWindowDialog();
			if (windowDialog != null)
			{
				windowDialog.showUninstallButton(ModularInstallerUtils.configureUnistallButton(dataProvider.getModelObject().stream().map(mObject -> mObject.getInstalledPack()).collect(Collectors.toList()),dataProvider.getSelectedModularObjects()));
				windowDialog.showReinstallButton(ModularInstallerUtils.configureReistallButton(dataProvider.getModelObject().stream().map(mObject -> mObject.getInstalledPack()).collect(Collectors.toList()),dataProvider.getSelectedModularObjects()));
			}

			textSearch.clearSelection();

			checkButtonsOfSelectedPacks();
			checkSelectedModularObjects();
			setPageComplete(validatePage());
			PlatformUI.getWorkbench().getHelpSystem().setHelp(getWizard().getContainer().getShell(), "com.ralvelor.s32ds.rcp.modular.installer.ui.PackPage"); //$NON-NLS-1$
		}
	}

	/**
	 * The provider holds the selection across page changes; this copies it back onto the toggles
	 * of created items.
	 */
	private void checkButtonsOfSelectedPacks()
	{
		for (MIPackAgregator packAgregator : dataProvider.getSelectedPackAgregators())
		{
			if (pack2button.containsKey(packAgregator))
			{
				Button btn = pack2button.get(packAgregator);
				if (btn != null)
				{
					btn.setSelection(true);
				}
			}
		}
	}

	/**
	 * Resets only the search text; tab, hardware and category filters are kept.
	 */
	private void clearFilters()
	{
		textSearch.setText(""); //$NON-NLS-1$
	}

	/**
	 * Null when the wizard runs in another container type, which callers must check.
	 */
	private MIWindowDialog getWindowDialog()
	{
		IWizard wizard = getWizard();
		IWizardContainer container = wizard.getContainer();
		if (container instanceof MIWindowDialog)
		{
			return (MIWindowDialog) container;
		}
		return null;
	}

	/**
	 * True only when at least one pack is selected and every selected pack is also in the
	 * install/update set; with {A, B} selected and only {A} installable the page stays incomplete.
	 */
	private boolean validatePage()
	{
		Collection<ModularPack> selectedModularObjects = dataProvider.getSelectedModularObjects();
		if (selectedModularObjects.isEmpty())
		{
			return false;
		}
		Collection<ModularPack> updateObjs = dataProvider.getSelectedModularObjectsForInstallUpdate();
		for (ModularObject modularObject : selectedModularObjects)
		{
			if (!updateObjs.contains(modularObject))
			{
				return false;
			}
		}

		return true;
	}

	/**
	 * Only hides the uninstall button, and only in an MIWindowDialog.
	 */
	public void disposeActionButtons()
	{
		IWizard wizard = getWizard();
		IWizardContainer container = wizard.getContainer();
		if (container instanceof MIWindowDialog)
		{
			MIWindowDialog dialog = (MIWindowDialog) container;
			dialog.showUninstallButton(false);
		}
	}

	/**
	 * Every key release re-runs filtering, restyles the search field by whether anything matched
	 * and returns focus to the field after the list is rebuilt.
	 */
	private KeyListener createTextSearchListener()
	{
		return new KeyListener()
		{
			@Override
			public void keyReleased(KeyEvent e)
			{
				String searchKey = textSearch.getText().trim();
				if (!filterText.equals(searchKey))
				{
					filterText = searchKey;
				}
				setStyleSearchField(findPackagesByKey());
				textSearch.setFocus();
			}

			@Override
			public void keyPressed(KeyEvent e)
			{

			}
		};
	}

	/**
	 * The hardware dialog gets the currently filtered packs; switching on and pressing OK installs
	 * its predicate, cancelling turns the toggle back off, and switching off accepts all packs
	 * again.
	 */
	private SelectionListener createHWFilterSelectionListener()
	{
		return new SelectionAdapter()
		{
			@Override
			public void widgetSelected(SelectionEvent e)
			{
				TreeSet<MIPackAgregator> applyAllFilters = applyAllFilters();
				HardwareSelectDialog hardwareSelectDialog = new HardwareSelectDialog(leftScrollView.getShell(), applyAllFilters);
				if (deviceFilterButton.getSelection())
				{
					if (hardwareSelectDialog.open() == Window.OK)
					{
						hwPredicate = hardwareSelectDialog.getPredicate();
					}
					else
					{
						deviceFilterButton.setSelection(false);
					}
				}
				else
				{
					hwPredicate = t -> true;
				}
				setSelectedAction();
			}
		};
	}

	/**
	 * highlightPackage shows the update pack's name, version and description when one exists, else
	 * the base pack's, while the HTML text always comes from the base pack; selectNextComposite
	 * moves focus to the overview.
	 */
	private void createSelectionManger()
	{
		selectionManger = new SelectionManager()
		{
			@Override
			public void highlightPackage()
			{
				Composite cmpPackItem = getSelection();
				if (cmpPackItem != null)
				{
					Object packData = cmpPackItem.getData(TAG_PACKAGE);
					if (packData instanceof MIPackAgregator)
					{
						selectedPackage = (MIPackAgregator) packData;
						if (selectedPackage.hasUpdatePack())
						{
							setPackageOverview(selectedPackage.getUpdatePack().getName(), selectedPackage.getUpdatePack().getVersion(),
									selectedPackage.getUpdatePack().getDescription(), selectedPackage.getPack().getProperty(COM_NXP_S32DS_HTML_TEXT));
						}
						else
						{
							setPackageOverview(selectedPackage.getPack().getName(), selectedPackage.getPack().getVersion(),
									selectedPackage.getPack().getDescription(), selectedPackage.getPack().getProperty(COM_NXP_S32DS_HTML_TEXT));
						}
					}
				}
			}

			@Override
			public void selectNextComposite()
			{
				if ((cmpsRightPart != null) && (!cmpsRightPart.isDisposed()))
				{
					cmpsRightPart.setFocus();
				}
			}
		};
	}

	/**
	 * Makes the two sort items mutually exclusive and rebuilds the list under the chosen
	 * comparator.
	 */
	private class SortSelectionAdapter extends SelectionAdapter
	{
		private Comparator<MIPackAgregator> itemComparator;
		private Menu menu;

		private SortSelectionAdapter(Comparator<MIPackAgregator> comparator, Menu menu)
		{
			this.itemComparator = comparator;
			this.menu = menu;
		}

		@Override
		public void widgetSelected(SelectionEvent e)
		{
			Arrays.asList(menu.getItems()).forEach(item -> item.setSelection(false));
			MenuItem item = (MenuItem) e.widget;
			item.setSelection(true);
			comparator = itemComparator;
			// Disposing items and clearing pack2composite forces fillPage to create fresh items in
			// the new order; pack2button entries are overwritten as they are recreated.
			clearLayerWithDispose(cmpsPackageLst);
			pack2composite.clear();
			selectionManger.removeListeners();
			BusyIndicator.showWhile(null, () ->
			{
				// Items are created for every model pack first, so the cache is complete and
				// setSelectedAction then only hides those outside the filters.
				fillPage(dataProvider.getModelObject().stream() //
						.collect(Collectors.toCollection(() -> new TreeSet<>(comparator))));
				setSelectedAction();
			});
		}
	}

	/**
	 * Mouse down opens the copy-info dialog.
	 */
	private MouseAdapter createCopyDialogLinkMouseListener()
	{
		return new MouseAdapter()
		{

			@Override
			public void mouseDown(MouseEvent event)
			{
				MICopyInfoDialog copyInfoDialog = new MICopyInfoDialog(getShell());
				copyInfoDialog.open();
			}
		};
	}

	/**
	 * Mouse down opens the repository file dialog.
	 */
	private MouseAdapter createAddRepositoryLinkMouseListener()
	{
		return new MouseAdapter()
		{

			@Override
			public void mouseDown(MouseEvent event)
			{
				openRepositoryDialog();
			}
		};
	}

	/**
	 * Lets the user pick one or more repository files with the preference page's extensions,
	 * stores the chosen names and folder in the modular preference store, then reloads the wizard.
	 */
	private void openRepositoryDialog()
	{
		FileDialog dialog = new FileDialog(getShell(), SWT.OPEN | SWT.MULTI);
		dialog.setText(MIMessages.ModularInstaller_RepositoryFile);
		dialog.setFilterExtensions(ModularUpdatesPreferencePage.EXTENSIONS);
		dialog.open();
		AddDialog.storeRepositories(dialog.getFileNames(), dialog.getFilterPath(), ModularInstallerUIActivator.getInstance().getPreferenceStoreForModularPreferencePage());
		refreshWizard();
	}

	/**
	 * Opens the preference dialog limited to the modular updates page; once it closes, syncs the
	 * dialog's start-up checkbox with the "showOnStartUp" preference, default true, and reloads
	 * the wizard.
	 */
	private void openPreferenceLinkDialog()
	{
        PreferenceDialog createPreferenceDialogOn = PreferencesUtil.createPreferenceDialogOn(cmpsRightPart.getShell(), "com.ralvelor.s32ds.rcp.modular.installer.ui.preferences.page.modular.updates", //$NON-NLS-1$
        		new String[] { "com.ralvelor.s32ds.rcp.modular.installer.ui.preferences.page.modular.updates" }, null); //$NON-NLS-1$
        createPreferenceDialogOn.open();
        Preferences pref = ModularInstallerUIActivator.getInstance().getPreferenceStoreForModularPreferencePage();
        getWindowDialog().selectOnStartUpButton(pref.getBoolean("showOnStartUp", true)); //$NON-NLS-1$
        refreshWizard();
	}

	private MouseAdapter createPrefenceLinkMouseListener()
	{
		return new MouseAdapter()
		{

			@Override
			public void mouseDown(MouseEvent event)
			{
				openPreferenceLinkDialog();
			}
		};
	}

	/**
	 * Unlike clearLayer this disposes the children, so callers must also clear pack2composite to
	 * keep fillPage from reusing dead widgets.
	 */
	private void clearLayerWithDispose(Composite cmps)
	{
		if (cmps == null || cmps.isDisposed())
		{
			return;
		}
		for (Control iter : cmps.getChildren())
		{
			iter.dispose();
		}
	}

	/**
	 * Excluded controls are skipped by GridLayout when sizing; the cast requires GridData as
	 * layout data.
	 */
	private void setLayoutDataExclude(Control control, boolean value)
	{
		GridData gridData = (GridData) control.getLayoutData();
		gridData.exclude = value;
	}
}
