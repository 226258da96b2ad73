/*
 * Wizard page that lists modular package aggregators on the left of a two-pane sash and shows the
 * highlighted one's name, version and description on the right. The visible list is always rebuilt
 * the same way: clearPage disposes the old item composites, applayAllFilters narrows the model
 * (hardware dialog selection, search text, then the checked tool-item filter), and fillPage
 * creates one item composite per aggregator and tags it with that aggregator. Ticking an item's
 * check button adds or removes the aggregator in the shared data provider, then refreshes the
 * dialog's uninstall/reinstall buttons and counters and the page-complete flag. createControl must
 * run before setVisible, refresh or any listener, since they all use the widgets it builds; a
 * display-wide KeyUp filter added while building the toolbar is removed in dispose.
 */
package com.ralvelor.s32ds.rcp.modular.installer.ui.window;

import com.ralvelor.s32ds.rcp.modular.HWFamily;
import com.ralvelor.s32ds.rcp.modular.ModularObject;
import com.ralvelor.s32ds.rcp.modular.installer.core.MIPackAgregator;
import com.ralvelor.s32ds.rcp.modular.installer.core.internal.MIPackComporator;
import com.ralvelor.s32ds.rcp.modular.installer.core.utils.ModularInstallerUtils;
import com.ralvelor.s32ds.rcp.modular.installer.ui.Activator;
import com.ralvelor.s32ds.rcp.modular.installer.ui.MIMessages;
import com.ralvelor.s32ds.rcp.modular.installer.ui.MIRegistryImages;
import com.ralvelor.s32ds.rcp.modular.installer.ui.internal.MIWindowDialog;
import com.ralvelor.s32ds.rcp.modular.installer.ui.listeners.SelectionManager;
import com.ralvelor.s32ds.rcp.modular.installer.ui.window.adapters.ReinstallSelectionAdapter;
import com.ralvelor.s32ds.rcp.modular.installer.ui.window.adapters.UninstallSelectionAdapter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Optional;
import java.util.TreeSet;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.wizard.IWizard;
import org.eclipse.jface.wizard.IWizardContainer;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.events.ControlAdapter;
import org.eclipse.swt.events.ControlEvent;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.FocusListener;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.KeyListener;
import org.eclipse.swt.events.MenuEvent;
import org.eclipse.swt.events.MenuListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;
import org.eclipse.ui.PlatformUI;

public class MIWizardPackPage extends WizardPage {

	/** custom constants */
	private static final String TAG_PACKAGE = "package"; //$NON-NLS-1$
	/**
	 * Action ids handed to createMenuItem; its switch sends install and any id without its own
	 * case to the next wizard page.
	 */
	private static final int MENU_ID_UPDATE = 0;
	private static final int MENU_ID_INSTALL = 1;
	private static final int MENU_ID_UNINSTALL = 2;
	private static final int MENU_ID_REINSTALL = 3;

	/** UI stuff */
	private SashForm shBase;
	private Composite cmpsLeftPart;
	private Composite cmpsRightPart;
	private Composite cmpsPackageLst;
	private Composite cmpsPackOverview;
	private ScrolledComposite leftScrollView;
	private ScrolledComposite rightScrollView;
	/**
	 * Filter tool items in the order new, installed, updates; the ALT handler selects index 0 and
	 * the arrow handlers move the selection along this order.
	 */
	private List<ToolItemWithCustomFilter> filtersButton;
	/**
	 * Check buttons of the items currently shown; emptied at the start of each non-empty fillPage.
	 */
	private List<Button> cmpsBtnList = new ArrayList<Button>();
	/**
	 * Dialog from the last time the hardware toggle was switched on; while the toggle is selected
	 * its chosen packs replace the full model as the base of applayAllFilters.
	 */
	private HardwareSelectDialog hardwareSelectDialog;
	
	private CLabel lblPackName;
	private StyledText lblPackVersion;
	private StyledText txtOverViewDescr;
	private Button hWfilter;

	/** custom vars */
	private MIWizardDataProvider dataProvider;
	private SelectionManager selectionManger = null;
	/**
	 * Last trimmed search text; keyReleased rebuilds the list only when the text differs from it,
	 * so keys such as arrows or Shift do not trigger a rebuild.
	 */
	private String filterText;
	private Text textSearch;
	/**
	 * Aggregator last shown in the overview; fillPage matches it by identity to find the new
	 * composite to reselect after a rebuild.
	 */
	private MIPackAgregator selectedPackage;
	/**
	 * Composite to reselect after the list is rebuilt; set in fillPage and reset to null by
	 * setSelectedAction once used.
	 */
	private Composite itemToSelect;
	/**
	 * Display-wide KeyUp filter that drives the filter tool items from the keyboard; added in
	 * createToolBar and removed in dispose.
	 */
	private Listener altKeyListener;

	/**
	 * @param pageName
	 */
	protected MIWizardPackPage(String pageName, MIWizardDataProvider dataProvider) {
		super(pageName);
		this.dataProvider = dataProvider;
		// Both are built in the constructor because createControl hands the scroll view to the
		// selection manager and createToolBar registers the key listener.
		createSelectionManger();
		altKeyListener = createListener();
	}

	private void createSelectionManger() {
		// Anonymous manager that links item selection in the left list to the overview pane and to
		// the check buttons.
		selectionManger = new SelectionManager() {
			
			@Override
			public void highlightPackage() {
				Composite cmpPackItem = getSelection();
				if (cmpPackItem != null) {
					// The tag is set by fillPage, so only item composites built from an aggregator
					// update the overview.
					Object packData = cmpPackItem.getData(TAG_PACKAGE);
					if (packData instanceof MIPackAgregator) {
						selectedPackage = (MIPackAgregator) packData;
						// When an update exists the overview shows the update pack rather than the
						// current one, so the user sees the version that would be installed.
						if (selectedPackage.hasUpdatePack()) {
							// show update pack
							setPackageOverview(selectedPackage.getUpdatePack().getName(), selectedPackage.getUpdatePack().getVersion(),
									selectedPackage.getUpdatePack().getDescription());
						} else {
							// default pack
							setPackageOverview(selectedPackage.getPack().getName(), selectedPackage.getPack().getVersion(),
									selectedPackage.getPack().getDescription());
						}
						// Recomputes the minimum size at the current width so a long, wrapped
						// description gets a vertical scroll range.
						Rectangle r = rightScrollView.getClientArea();
						rightScrollView.setMinSize(cmpsPackOverview.computeSize(r.width, SWT.DEFAULT));
					}
				}
				
			}
			
			public void selectPackage() {
				Composite cmpPackItem = getSelection();

				// Walks root, then inner composite, then its controls; with the layout from
				// createPackItem this toggles the single check button of the item.
				for (Control child : cmpPackItem.getChildren()) {
					if (child instanceof Composite) {
						Composite childComposite = (Composite) child;
						for (Control cmps : childComposite.getChildren()) {
							if (cmps instanceof Button) {
								// A programmatic setSelection does not fire a SWT selection event,
								// so selectWidget is called directly to update the provider and
								// buttons.
								boolean selection = !((Button) cmps).getSelection();
								((Button) cmps).setSelection(selection);
								selectWidget(cmpPackItem, selection);
							}
						}
					}
				}
				
			}
			
			@Override
			public void selectNextComposite() {
				// Moves keyboard focus to the overview pane, guarded because the pane may not
				// exist yet or may be disposed.
				if (cmpsRightPart != null && !cmpsRightPart.isDisposed()) {
					cmpsRightPart.setFocus();
				}
			}
		};
	}

	@Override
	public void createControl(Composite parent) {

		// Builds left pane (toolbar, search row, scrolled package list) and right pane (header,
		// scrolled overview), then wires the dialog buttons.
		shBase = new SashForm(parent, SWT.HORIZONTAL);
		shBase.setLayoutData(MIGridDataFactory.createDefaulData());

		// #############################################################
		// # LEFT PART 
		// #############################################################
		
		cmpsLeftPart = new Composite(shBase, SWT.NONE);
		cmpsLeftPart.setLayout(MIGridLayoutFactory.createGridlayout(0, 5, 1, false));
		cmpsLeftPart.setBackground(MIWizardUtil.CLR_BG_WHITE);
		filtersButton = new ArrayList<ToolItemWithCustomFilter>();
		// Order matters: the toolbar must exist before the search field, because createHwFilter
		// enables the hardware toggle through applayAllFilters, which reads filtersButton and
		// textSearch.
		createToolBar(cmpsLeftPart);		
		createSearchField(cmpsLeftPart);
		
		
		leftScrollView = new ScrolledComposite(cmpsLeftPart, SWT.V_SCROLL);
		leftScrollView.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));
		leftScrollView.setLayout(MIGridLayoutFactory.createGridlayout(0, 5, 1, false));
		leftScrollView.setBackground(MIWizardUtil.CLR_BG_WHITE);
		selectionManger.setComposite(leftScrollView);
		
		// PACKAGE LIST
		cmpsPackageLst = new Composite(leftScrollView, SWT.BORDER);
		cmpsPackageLst.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));
		cmpsPackageLst.setLayout(MIGridLayoutFactory.createGridlayout(0, 0, 1, false));
		cmpsPackageLst.setBackground(MIWizardUtil.CLR_BG_WHITE);

		// Expanding content plus the resize listener below keeps the list as wide as the view and
		// recomputes its height at that width; updateLayoutPage fires this listener on purpose.
		leftScrollView.setContent(cmpsPackageLst);
		leftScrollView.setExpandHorizontal(true);
		leftScrollView.setExpandVertical(true);
		leftScrollView.addControlListener(new ControlAdapter() {
			public void controlResized(ControlEvent e) {
				Rectangle r = leftScrollView.getClientArea();
				leftScrollView.setMinSize(cmpsPackageLst.computeSize(r.width, SWT.DEFAULT));
			}
		});

		
		// #############################################################
		// # RIGHT PART 
		// #############################################################

		// ROOT
		cmpsRightPart = new Composite(shBase, SWT.BORDER);
		cmpsRightPart.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));
		cmpsRightPart.setLayout(MIGridLayoutFactory.createGridlayout(0, 0, 1, false));
		cmpsRightPart.setBackground(MIWizardUtil.CLR_BG_WHITE);

		// OVERVIEW TOOLBAR
		createOverviewToolBar(cmpsRightPart);
		
		// SCROLLVIEW
		rightScrollView = new ScrolledComposite(cmpsRightPart, SWT.V_SCROLL);
		rightScrollView.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));
		rightScrollView.setLayout(MIGridLayoutFactory.createGridlayout(0, 5, 1, false));
		rightScrollView.setBackground(MIWizardUtil.CLR_BG_WHITE);

		cmpsPackOverview = new Composite(rightScrollView, SWT.NONE);
		cmpsPackOverview.setLayoutData(new GridData(SWT.FILL, SWT.FILL, false, false, 1, 1));
		cmpsPackOverview.setLayout(MIGridLayoutFactory.createGridlayout(0, 5, 1, false));
		cmpsPackOverview.setBackground(MIWizardUtil.CLR_BG_WHITE);
		createPackOverview(cmpsPackOverview);
		
		rightScrollView.setContent(cmpsPackOverview);
		rightScrollView.setExpandHorizontal(true);
		rightScrollView.setExpandVertical(true);
		rightScrollView.addControlListener(new ControlAdapter() {

			public void controlResized(ControlEvent e) {
				Rectangle r = rightScrollView.getClientArea();
				rightScrollView.setMinSize(cmpsPackOverview.computeSize(r.width, SWT.DEFAULT));
			}
		});

		// Both calls only attach listeners when the wizard container is an MIWindowDialog;
		// otherwise nothing is wired.
		initUninstallButton();
		initReinstallButton();

		// Gives both panes equal width at start.
		shBase.setWeights(new int[] { 1, 1 });

		setControl(shBase);
		// Starts incomplete unless the provider already holds a selection consisting only of
		// install/update objects.
		setPageComplete(validatePage());
		// Reset after the controls exist so the first key release compares against an empty
		// string.
		filterText = "";
		itemToSelect = null;
	}

	private void initUninstallButton() {
		// getWindowDialog returns null for any other container, in which case the uninstall button
		// gets no listener.
		MIWindowDialog dialog = getWindowDialog();
		if (dialog != null) {
			UninstallSelectionAdapter adapter = new UninstallSelectionAdapter(dataProvider, getShell(),
					getWizard(), dialog);
			dialog.addUninstallButtonListener(adapter);
		}
	}
	
	private void initReinstallButton() {
		MIWindowDialog dialog = getWindowDialog();
		if (dialog != null) {
			ReinstallSelectionAdapter adapter = new ReinstallSelectionAdapter(dataProvider, getShell(),
					getWizard(), dialog);
			dialog.addReinstallButtonListener(adapter);
		}
	}

	private void createSearchField(Composite parent) {
		Composite cmpsSearch = new Composite(parent, SWT.BORDER);
		// Search row has two columns: the text field and the hardware toggle created at its end.
		cmpsSearch.setLayoutData(MIGridDataFactory.createVerticalData());
		cmpsSearch.setBackground(MIWizardUtil.CLR_BG_WHITE);
		cmpsSearch.setLayout(MIGridLayoutFactory.createGridlayout(0, 0, 2, false));
		

		textSearch = new Text(cmpsSearch, SWT.NONE);
		textSearch.setMessage("Type to Search...");	
		textSearch.setLayoutData(MIGridDataFactory.createSearchData());
		textSearch.addKeyListener(new KeyListener() {
			public void keyReleased(KeyEvent e) {
				String searchKey = textSearch.getText().trim();
				// Example: typing "ca" then "can" rebuilds twice, while releasing Shift leaves
				// "can" unchanged and does nothing.
				if (!filterText.equals(searchKey)) {
					filterText = searchKey;
					findPackagesByKey();					
					// Focus is put back on the field so typing can continue after the list is
					// rebuilt.
					textSearch.setFocus();
				}
			}

			public void keyPressed(KeyEvent e) {}			
		});
		
		createHwFilter(cmpsSearch);
	}


	/**
	 * @param cmpsSearch
	 */
	private void createHwFilter(Composite cmpsSearch)
	{
		// Toggle button whose selected state makes the hardware dialog's chosen packs the base set
		// of every later filtering.
		hWfilter = new Button(cmpsSearch, SWT.TOGGLE);
		hWfilter.setImage(Activator.getDefault().getImageRegistry().get(MIRegistryImages.IMG_FILTER_ICON));
		hWfilter.setToolTipText(MIMessages.MIWizardPackPage_FilteringByHardware);
		// Called after hWfilter and textSearch are assigned, since the enable check filters
		// through both.
		setEnebledHWFilterButton();
		hWfilter.addSelectionListener(createHWFilterSelectionListener(cmpsSearch));
		// Losing focus hands the list selection back to its first item.
		hWfilter.addFocusListener(createHWFilterFocusListener());

	}

	/**
	 * @return
	 */
	private FocusListener createHWFilterFocusListener()
	{
		return new FocusListener()
			{
	
				@Override
				public void focusLost(FocusEvent e)
				{
					selectionManger.setFirstSelection();
				}
	
				@Override
				public void focusGained(FocusEvent e)
				{
					//Do nothing
				}
			};
	}

	/**
	 * @param cmpsSearch
	 * @return
	 */
	private SelectionListener createHWFilterSelectionListener(Composite cmpsSearch)
	{
		return new SelectionListener()
			{
				@Override
				public void widgetSelected(SelectionEvent e)
				{
					// When switched on, the dialog is offered only the aggregators that pass the
					// current search text and checked tool item, and it is recreated on every
					// switch-on.
					if (MIWizardPackPage.this.hWfilter.getSelection()) 
					{
						TreeSet<MIPackAgregator> agregators = dataProvider.getModelObject();
						TreeSet<MIPackAgregator> filtredCollections = dataProvider.filterListItemsByKey(agregators, textSearch.getText());
						for (ToolItemWithCustomFilter item : filtersButton) 
						{
							if (item.getToolItem().getSelection())
							{
								filtredCollections = item.getFilterCollection(filtredCollections);
							}
						}
						hardwareSelectDialog = new HardwareSelectDialog(cmpsSearch.getShell(),filtredCollections);
						int open = hardwareSelectDialog.open();
						// A return code of 1 empties the dialog's chosen packs, which the check
						// below treats the same as choosing nothing.
						if (1 == open) 
						{
							hardwareSelectDialog.getSelectedModularPacks().clear();
						}
					}
				
					// An empty choice turns the toggle back off and leaves the list as it was; on
					// switch-off with a non-empty earlier choice, the rebuild below uses the full
					// model again.
					if (hardwareSelectDialog.getSelectedModularPacks().isEmpty()) 
					{
						hWfilter.setSelection(false);
						return;
					}
					
					// Example: the dialog returns {A, B} with search "x" and Installed checked;
					// the list becomes those of A and B matching "x" that have an installed pack.
					TreeSet<MIPackAgregator> applayAllFilters = applayAllFilters();
					
					dataProvider.clearData();			
					clearPage();
					fillPage(applayAllFilters);
					
					MIWindowDialog windowDialog = getWindowDialog();
					// The shown list changed, so the dialog buttons and counters are recomputed
					// from the provider's selection.
					updateUninstallAndReinstallButton(windowDialog);
					setPageComplete(validatePage());
				}
	
	
				@Override
				public void widgetDefaultSelected(SelectionEvent e)
				{
					//Do nothing
				}
			};
	}

	private void setEnebledHWFilterButton()
	{
		// Enables the toggle exactly when at least one aggregator passing the current filters has
		// a non-empty hardware family collection; with the toggle on, that is judged on the
		// dialog's chosen packs.
		Optional<Collection<HWFamily>> findFirst = applayAllFilters().stream()
			.map(pack -> pack.getPack().getHWFamilies())
			.filter(collection -> !collection.isEmpty())
			.findFirst();
		
		if (findFirst.isPresent()) hWfilter.setEnabled(true);
		else hWfilter.setEnabled(false);
	}

	/**
	 * Returns true when the filtered set is non-empty; setSelectedAction uses the result to style
	 * the search field.
	 */
	private boolean findPackagesByKey() {
		boolean isFind = false;
		setEnebledHWFilterButton();
		
		TreeSet<MIPackAgregator> listUnits = applayAllFilters();
		clearPage();
		// An empty result leaves the list blank and the page incomplete, since clearPage already
		// ran.
		if (!listUnits.isEmpty()) {
			fillPage(listUnits);
			selectionManger.setItemSelected(itemToSelect);
			isFind = true;
		}
		
		updateLayoutPage();
		setPageComplete(validatePage());
		return isFind;
	}

	private TreeSet<MIPackAgregator> applayAllFilters()
	{
		TreeSet<MIPackAgregator> agregators;
		// The dialog's chosen packs are used only while the toggle is pressed and a dialog has
		// been opened at least once.
		if (hWfilter.getSelection() && hardwareSelectDialog != null) 
		{
			agregators = hardwareSelectDialog.getSelectedModularPacks();
		} else 
			agregators = dataProvider.getModelObject();
		
		// Example: model of 10, 4 match the search text, 2 of those have an installed pack with
		// Installed checked, so 2 are returned.
		TreeSet<MIPackAgregator> filtredCollections = dataProvider.filterListItemsByKey(agregators, textSearch.getText()); 
		for (ToolItemWithCustomFilter item : filtersButton) 
		{
			// The click handler clears the other tool items, so normally at most one narrows the
			// set.
			if (item.getToolItem().getSelection())
			{
				filtredCollections = item.getFilterCollection(filtredCollections);
			}
		}
		return filtredCollections;
	}

	/**
	 * 
	 * @param modularObjects
	 */
	private void fillPage(TreeSet<MIPackAgregator> modularObjects) {
		// Null or empty input returns before any selection or layout work, so the page stays as
		// clearPage left it.
		if ( modularObjects == null || modularObjects.isEmpty()) {
			return;
		}
		cmpsBtnList.clear();
		
		for (MIPackAgregator unit : modularObjects) {
			Composite item = createPackItem(unit);
			// Tag read back by highlightPackage and selectWidget to map an item composite to its
			// aggregator.
			item.setData(TAG_PACKAGE, unit);
			// Identity test: only the same aggregator instance that was highlighted marks its new
			// composite for reselection.
			if(unit==selectedPackage) {
				itemToSelect = item;
			}
		}

		selectionManger.setItemSelected(itemToSelect);
		
		// layout(true) discards cached sizes because all children were replaced; the resize events
		// then recompute both scroll ranges.
		cmpsPackageLst.layout(true);
		updateLayoutPage();
		
	}
	
	private void clearPage() {
		// Detaches the manager's listeners before the item composites they were added to are
		// disposed.
		selectionManger.removeListeners();
		clearLayer(cmpsPackageLst);
		clearTitleInfo();
		cmpsPackageLst.layout();

		// Callers that rebuild the list revalidate afterwards; until then the page is incomplete.
		setPageComplete(false);
	}
	
	private void updateLayoutPage() {
		// Firing Resize runs the ControlAdapters added in createControl, which recompute the
		// scrolled minimum sizes.
		leftScrollView.notifyListeners(SWT.Resize, new Event());
		rightScrollView.notifyListeners(SWT.Resize, new Event());
	}

	public void refresh() {
		clearPage();
		dataProvider.clearData();
		// Rebuilds from the whole model ordered by MIPackComporator, ignoring the search text and
		// tool items, which clearFilters then resets to match.
		this.fillPage(dataProvider.getModelObject().stream().collect(Collectors.toCollection(() -> new TreeSet<MIPackAgregator>(MIPackComporator.COMPORATOR))));
		setEnebledHWFilterButton();
		selectionManger.setItemSelected(itemToSelect);
		clearFilters();
		updateLayoutPage();
	}
	

	private void createPackOverview(Composite parent) {
		// Overview body: a bold title above a read-only, wrapping description.
		CLabel lblOverView = new CLabel(parent, SWT.NONE);
		lblOverView.setText(MIMessages.label_overview_txt);
		lblOverView.setLayoutData(MIGridDataFactory.createVerticalData());
		lblOverView.setBackground(MIWizardUtil.CLR_BG_WHITE);
		MIWizardUtil.setFontHeghtLabel(lblOverView, 13, SWT.BOLD);
		Composite cmpstxtOverView = new Composite(parent, SWT.NONE);
		cmpstxtOverView.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false, 1, 1));
		cmpstxtOverView.setBackground(MIWizardUtil.CLR_BG_WHITE);
		cmpstxtOverView.setLayout(MIGridLayoutFactory.createGridlayout(5, 5, 1, false));
		txtOverViewDescr = new StyledText(cmpstxtOverView, SWT.WRAP);
		txtOverViewDescr.setLayoutData(MIGridDataFactory.createVerticalData());
		txtOverViewDescr.setEditable(false);
		txtOverViewDescr.setLeftMargin(5);
		txtOverViewDescr.setBackground(MIWizardUtil.CLR_BG_WHITE);
	}

	/**
	 * @param packName
	 * @param packVersion
	 * @param description
	 */
	public void setPackageOverview(String packName, String packVersion, String description) {
		// The labels are created in createOverviewToolBar, so this may only be called after
		// createControl.
		txtOverViewDescr.setText(description);
		lblPackName.setText(packName);
		// NLS.bind fills the version into the localized version template.
		lblPackVersion.setText(NLS.bind(MIMessages.Installation_info_version, packVersion));
		// Reflows the pane after the text changes so the header and description take their new
		// sizes.
		cmpsPackOverview.layout();
		rightScrollView.layout();	
	}

	
	/**
	 * @param parent
	 */
	private void createOverviewToolBar(Composite parent) {
		Composite cmpsPackOverviewToolBar = new Composite(parent, SWT.NONE);
		cmpsPackOverviewToolBar.setLayoutData(MIGridDataFactory.createOverviewToolBarData());
		cmpsPackOverviewToolBar.setBackground(MIWizardUtil.CLR_BG_BLUE);
		// Two-column header: name and version on the left, an action group on the right.
		cmpsPackOverviewToolBar.setLayout(MIGridLayoutFactory.createGridlayout(0, 5, 2, false));

		Composite groupLabel = new Composite(cmpsPackOverviewToolBar, SWT.NONE);
		groupLabel.setLayout(MIGridLayoutFactory.createGridlayout(0, 5, 1, false));
		groupLabel.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));
		groupLabel.setBackground(MIWizardUtil.CLR_BG_BLUE);

		Composite groupAction = new Composite(cmpsPackOverviewToolBar, SWT.RIGHT_TO_LEFT);
		groupAction.setLayout(new GridLayout());
		groupAction.setLayoutData(MIGridDataFactory.createVerticalData());
		groupAction.setBackground(MIWizardUtil.CLR_BG_BLUE);

		lblPackName = new CLabel(groupLabel, SWT.NONE);
		lblPackName.setLayoutData(MIGridDataFactory.createVerticalData());
		lblPackName.setBackground(MIWizardUtil.CLR_BG_BLUE);
		lblPackName.setForeground(MIWizardUtil.CLR_BG_WHITE);
		MIWizardUtil.setFontHeghtLabel(lblPackName, 13, SWT.BOLD);

		lblPackVersion = new StyledText(groupLabel, SWT.NONE);
		lblPackVersion.setLayoutData(MIGridDataFactory.createDefaulData());
		lblPackVersion.setBackground(MIWizardUtil.CLR_BG_BLUE);
		lblPackVersion.setForeground(MIWizardUtil.CLR_BG_WHITE);
		lblPackVersion.setEditable(false);
	}

	/**
	 * @param parent
	 */
	private void createToolBar(Composite parent) {
		
		ToolBar cmpsToolBar = new ToolBar(parent, SWT.HORIZONTAL | SWT.RIGHT);
		GridDataFactory.fillDefaults().align(SWT.END, SWT.CENTER).grab(true, false).applyTo(cmpsToolBar);
		cmpsToolBar.setBackground(MIWizardUtil.CLR_BG_WHITE);
		// Each tool item is a check item wrapped with a predicate on one pack slot of the
		// aggregator.
		ToolItem newPacks = createToolItem(cmpsToolBar, SWT.CHECK, MIMessages.label_new_txt, Activator.getDefault().getImageRegistry().get(MIRegistryImages.IMG_BTN_AVALIABLE), null, MIMessages.label_new_txt);
		ToolItemWithCustomFilter customFilterNewPacks = new ToolItemWithCustomFilter(newPacks) {
			public Predicate<MIPackAgregator> getPredicate() {
				return new Predicate<MIPackAgregator>() {
					@Override
					public boolean test(MIPackAgregator t) {
						// Keeps aggregators that have an available pack.
						if (t.getAvailablePack()!=null) {
							return true;
						}
						return false;
					}	
				};
			};
		};
		filtersButton.add(customFilterNewPacks);
		
		
		ToolItem installedPacks = createToolItem(cmpsToolBar, SWT.CHECK, MIMessages.label_installed_txt, Activator.getDefault().getImageRegistry().get(MIRegistryImages.IMG_BTN_INSTALLED), null, MIMessages.label_installed_txt);
		ToolItemWithCustomFilter customFilternInstalledPacks = new ToolItemWithCustomFilter(installedPacks) {
			public Predicate<MIPackAgregator> getPredicate() {
				return new Predicate<MIPackAgregator>() {
					@Override
					public boolean test(MIPackAgregator t) {
						// Keeps aggregators that have an installed pack.
						if (t.getInstalledPack()!=null) {
							return true;
						}
						return false;
					}	
				};
			};
		};
		filtersButton.add(customFilternInstalledPacks);
		
		ToolItem updatesPacks = createToolItem(cmpsToolBar, SWT.CHECK, MIMessages.label_updates_txt, Activator.getDefault().getImageRegistry().get(MIRegistryImages.IMG_BTN_UPDATE), null, MIMessages.label_updates_txt);
		ToolItemWithCustomFilter customFilternUpdatesPacks = new ToolItemWithCustomFilter(updatesPacks) {
			public Predicate<MIPackAgregator> getPredicate() {
				return new Predicate<MIPackAgregator>() {
					@Override
					public boolean test(MIPackAgregator t) {
						// Keeps aggregators that have an update pack.
						if (t.getUpdatePack()!=null) {
							return true;
						}
						return false;
					}	
				};
			};
		};		
		filtersButton.add(customFilternUpdatesPacks);
		
		for (ToolItemWithCustomFilter item : filtersButton) {
			// Makes the items mutually exclusive: a click clears every other item, rechecks the
			// hardware toggle, then rebuilds; unchecking the clicked item leaves no filter, so the
			// full list returns.
			item.getToolItem().addSelectionListener(new SelectionAdapter() {
				@Override
				public void widgetSelected(SelectionEvent e) {
					for (ToolItemWithCustomFilter iCustomFilter : filtersButton) 
					{
						if (!e.widget.equals(iCustomFilter.getToolItem())) 
						{
							iCustomFilter.getToolItem().setSelection(false);
							setEnebledHWFilterButton();
						}
					}
					MIWizardPackPage.this.setSelectedAction(e);
				}
			});
		}
		
		// Added on the display, so it sees KeyUp from every widget of the display, including the
		// search field, until dispose removes it.
		getShell().getDisplay().addFilter(SWT.KeyUp, altKeyListener);
	}

	/**
	 * @return
	 */
	private Listener createListener()
	{
		// ALT clears the checked filter if there is one, otherwise checks the first; right and
		// left arrows move the checked state to the neighbouring item.
		return new Listener() {
			
			@Override
			public void handleEvent(Event event)
			{
				if (event.keyCode == SWT.ALT)
				{	
					// Example: with Installed checked, ALT unchecks it and shows the unfiltered
					// list; pressing ALT again checks New.
					for (ToolItemWithCustomFilter customFilter : filtersButton) 
					{
						if(customFilter.getToolItem().getSelection()) 
						{
							customFilter.getToolItem().setSelection(false);
							clearPage();
							fillPage(applayAllFilters());
							shBase.getParent().setFocus();
							return;
						}
					}				
					ToolItemWithCustomFilter toolItemWithCustomFilter = filtersButton.get(0);
					toolItemWithCustomFilter.getToolItem().setSelection(true);
					clearPage();
					fillPage(applayAllFilters());
								
				} else if (event.keyCode == SWT.ARROW_RIGHT)
				{
					// Right arrow: the checked item passes its state to the next one; on the last
					// item, or with none checked, nothing changes.
					for (Iterator<ToolItemWithCustomFilter> iterator = filtersButton.iterator(); iterator.hasNext();)
					{
						ToolItemWithCustomFilter next = iterator.next();
						if (next.getToolItem().getSelection() && iterator.hasNext()) 
						{
							next.getToolItem().setSelection(false);
							iterator.next().getToolItem().setSelection(true);
							clearPage();
							fillPage(applayAllFilters());
							return;
						}
					}
					
					
				} else if (event.keyCode == SWT.ARROW_LEFT)
				{
					// Left arrow: the first item is held as the previous one and the rest are
					// scanned for the checked item; the inner loop drains the iterator, so the
					// outer loop runs once.
					for (Iterator<ToolItemWithCustomFilter> iterator = filtersButton.iterator(); iterator.hasNext();)
					{
						if (iterator.hasNext()) 
						{
							ToolItemWithCustomFilter preToolItemWithCustomFilter = iterator.next();
							while (iterator.hasNext())
							{
								ToolItemWithCustomFilter next = iterator.next();
								// Example: Updates checked, so Installed is checked instead; with
								// New checked, nothing matches and the state stays.
								if (next.getToolItem().getSelection()) 
								{
									next.getToolItem().setSelection(false);
									preToolItemWithCustomFilter.getToolItem().setSelection(true);
									clearPage();
									fillPage(applayAllFilters());
									return;
								}
									preToolItemWithCustomFilter = next;
							}
							
						}
					}
				} 
			}
			
		};
	}


	/**
	 * @param isDefault
	 */
	private void setStyleSearchField(boolean isDefault) {
		// Default style is black on white; the red-on-grey style marks a search that found
		// nothing.
		if (isDefault) 
		{
			textSearch.setForeground(Display.getDefault().getSystemColor(SWT.COLOR_BLACK));
			textSearch.setBackground(MIWizardUtil.CLR_BG_WHITE);
		} else 
		{
			textSearch.setForeground(MIWizardUtil.CLR_SEARCH_RED);
			textSearch.setBackground(MIWizardUtil.CLR_SEARCH_GREY);
		}
	}

	private void setSelectedAction(SelectionEvent e) {
		
		// Rebuild with the new filters; findPackagesByKey then rebuilds again and reports whether
		// anything matched.
		clearPage();		
		fillPage(applayAllFilters());
		setPageComplete(validatePage());
		setStyleSearchField(findPackagesByKey());

		// Reselects the remembered item once, then forgets it so a later rebuild does not reuse a
		// composite from this list.
		if (itemToSelect != null) {
			selectionManger.setItemSelected(itemToSelect);
			itemToSelect = null;
		}
		
		updateLayoutPage();
	}

	/**
	 * Check selected ModularObjects and update the label for Install button
	 */
	private void checkSelectedModularObjects() 
	{
		// Pushes the sizes of the provider's selection sets to the dialog to update the button
		// counters.
		getWindowDialog().updateButtonsCounters(dataProvider.getSelectedModularObjectsForInstallUpdate().size(), dataProvider.getSelectedModularObjectsForUninstall().size(), dataProvider.getSelectedModularObjectsForUninstall().size());
	}



	/**
	 * @param unit
	 */
	public Composite createPackItem(MIPackAgregator unit) {
		
		// Controls handed to the selection manager so that clicks on them act for the whole item.
		List<Control> controls = new ArrayList<Control>();
		// PACKAGE ITEM 
		Composite cmpsItemRoot = new Composite(cmpsPackageLst, SWT.NONE);
		cmpsItemRoot.setLayoutData(MIGridDataFactory.createVerticalData());
		cmpsItemRoot.setLayout(MIGridLayoutFactory.createGridlayout(5, 5, 1, false));
		cmpsItemRoot.setBackground(MIWizardUtil.CLR_BG_ITEM);
		
		Composite cmpsItem = new Composite(cmpsItemRoot, SWT.NONE);
		cmpsItem.setLayoutData(MIGridDataFactory.createPackItemData());
		cmpsItem.setLayout(MIGridLayoutFactory.createGridlayout(0, 0, 2, false));
		cmpsItem.setBackground(MIWizardUtil.CLR_BG_ITEM);
		controls.add(cmpsItem);

		// The check button is created first so it takes the first cell of the two-column item
		// grid.
		Button cmpsBtn = createButton(unit, cmpsItemRoot, cmpsItem);
		cmpsBtnList.add(cmpsBtn);

		CLabel lblPackStatus = new CLabel(cmpsItem, SWT.NONE);
		lblPackStatus.setLayoutData(MIGridDataFactory.createPackSubItemData());
		lblPackStatus.setBackground(MIWizardUtil.CLR_BG_ITEM);

		// The update block runs second, so an aggregator that is installed and has an update shows
		// the update status.
		if (unit.getInstalledPack() != null) {
			lblPackStatus.setImage(Activator.getDefault().getImageRegistry().get(MIRegistryImages.IMG_DECORATOR_INSTALLED));
			lblPackStatus.setText(MIMessages.Installation_status_installed);
			MIWizardUtil.setStyleForItemUnitStatus(lblPackStatus);
		}
		if (unit.hasUpdatePack()) {
			lblPackStatus.setImage(Activator.getDefault().getImageRegistry().get(MIRegistryImages.IMG_DECORATOR_UPDATE));
			lblPackStatus.setText(MIMessages.Installation_status_update_available);
			MIWizardUtil.setStyleForItemUnitStatus(lblPackStatus);
		}
		controls.add(lblPackStatus);
		
		CLabel lblPackName = new CLabel(cmpsItem, SWT.NONE);
		lblPackName.setLayoutData(MIGridDataFactory.createPackSubItemData());
		lblPackName.setText(unit.getPack().getName());
		lblPackName.setBackground(MIWizardUtil.CLR_BG_ITEM);
		lblPackName.setForeground(MIWizardUtil.CLR_ITEM_NAME);
		controls.add(lblPackName);

		MIWizardUtil.setStyleForItemUnitName(lblPackName);
		
		CLabel lblVersion = new CLabel(cmpsItem, SWT.NONE);
		lblVersion.setLayoutData(MIGridDataFactory.createPackSubItemData());
		String version = unit.getPack().getVersion();
		// An installed aggregator shows its installed version; otherwise the pack's own version is
		// shown.
		if (unit.getInstalledPack() != null) {
			version = unit.getInstalledPack().getVersion();
		}
		lblVersion.setText(NLS.bind(MIMessages.Installation_info_version, version));
		lblVersion.setBackground(MIWizardUtil.CLR_BG_ITEM);
		lblVersion.setForeground(MIWizardUtil.CLR_ITEM_VERSION);
		controls.add(lblVersion);
		
		MIWizardUtil.setStyleForItemUnitVersion(lblVersion);
		
		// Registers the item root with its child controls so the manager can track which item is
		// selected.
		selectionManger.addSelectionItem(cmpsItemRoot, controls);

		// One menu shared by the item and all its controls; its entries are rebuilt each time it
		// opens.
		Menu actionsMenu = new Menu(cmpsItemRoot);
		actionsMenu.addMenuListener(createMenuListener(cmpsBtn, actionsMenu));
		cmpsItemRoot.setMenu(actionsMenu);
		cmpsItem.setMenu(actionsMenu);
		cmpsBtn.setMenu(actionsMenu);
		lblPackStatus.setMenu(actionsMenu);
		lblPackName.setMenu(actionsMenu);
		lblVersion.setMenu(actionsMenu);
		
		return cmpsItemRoot;
	}

	/**
	 * @param cmpsBtn
	 * @param actionsMenu
	 * @return
	 */
	private MenuListener createMenuListener(Button cmpsBtn, Menu actionsMenu)
	{
		return new MenuListener() {
			@Override
			public void menuShown(MenuEvent e) {
				Object source = e.getSource();
				if (source instanceof Menu) {
					Menu list = (Menu) source;
					// Old entries are disposed first so entries from an earlier opening never pile
					// up.
					for (MenuItem item : list.getItems()) {
						item.dispose();
					}
				}
				// With nothing selected the menu opens with no entries.
				if (!dataProvider.getSelectedModularObjects().isEmpty()) {
					// The mapped list holds each aggregator's installed pack and contains null for
					// those not installed.
					boolean showUnistall = ModularInstallerUtils.configureUnistallButton(dataProvider.getModelObject().stream().map(mObject -> mObject.getInstalledPack()).collect(Collectors.toList()), dataProvider.getSelectedModularObjects());
					boolean showReinstall = ModularInstallerUtils.configureReistallButton(dataProvider.getModelObject().stream().map(mObject -> mObject.getInstalledPack()).collect(Collectors.toList()), dataProvider.getSelectedModularObjects());
					Collection<? extends ModularObject> selectedModularObjectsForInstallUpdate = dataProvider.getSelectedModularObjectsForInstallUpdate();
			
					// Uninstall, and when allowed Reinstall, are offered only when none of the
					// selected objects is for install/update.
					if (showUnistall && dataProvider.getSelectedModularObjectsForInstallUpdate().isEmpty())
					{
						createMenuItem(actionsMenu, cmpsBtn, MIMessages.MIWizardPackPage_UninstallName, MENU_ID_UNINSTALL);
						if (showReinstall) {
							createMenuItem(actionsMenu, cmpsBtn, MIMessages.MIWizardPackPage_ReinstallName, MENU_ID_REINSTALL);
						}	
					} else if (!selectedModularObjectsForInstallUpdate.isEmpty() && selectedModularObjectsForInstallUpdate.size() == dataProvider.getSelectedModularObjects().size())
					{
						createMenuItem(actionsMenu, cmpsBtn, MIMessages.MIWizardPackPage_InstallName, MENU_ID_INSTALL);
					} 
				}
			}
			
			@Override
			public void menuHidden(MenuEvent e) {
			}
		};
	}


	/**
	 * @param unit
	 * @param cmpsItemRoot
	 * @param cmpsItem
	 * @return
	 */
	private Button createButton(MIPackAgregator unit, Composite cmpsItemRoot, Composite cmpsItem) {
		
		Button cmpsBtn = new Button(cmpsItem, SWT.CHECK);
		// Image looked up by pack id; ImageRegistry.get returns null for an unknown key, leaving
		// the button without an image.
		Image image = Activator.getDefault().getImageRegistry().get(unit.getPack().getId());
		cmpsBtn.setImage(image);

		cmpsBtn.setLayoutData(MIGridDataFactory.createPackItemImgData());
		cmpsBtn.setBackground(MIWizardUtil.CLR_BG_ITEM);
		cmpsBtn.addSelectionListener(createCmpsBtnListener(cmpsItemRoot, cmpsBtn));

		// Pre-checks the button when the provider's selection already holds this pack, so ticks
		// survive a list rebuild.
		if (dataProvider.getSelectedModularObjects().contains(unit.getPack())) {
			cmpsBtn.setSelection(true);
		}

		return cmpsBtn;
	}
	
	/**
	 * @param cmpsItemRoot
	 * @param cmpsBtn
	 * @return
	 */
	private SelectionAdapter createCmpsBtnListener(Composite cmpsItemRoot, Button cmpsBtn) {	
		return new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {					
				// Passes the button's new state so the provider selection follows the user's
				// click.
				selectWidget(cmpsItemRoot, cmpsBtn.getSelection());
			}

		};
	}
	
	/**
	 * @param cmpsItemRoot
	 * @param cmpsBtn
	 */
	private void selectWidget(Composite cmpsItemRoot, Boolean cmpsBtn) {
		// Adds or removes the aggregator tagged on the item, then revalidates; an item without the
		// tag only updates the buttons and selection.
		Object obj = cmpsItemRoot.getData(TAG_PACKAGE);
		if (obj instanceof MIPackAgregator) {
			MIPackAgregator mObject = (MIPackAgregator) obj;
			if (cmpsBtn) {
				dataProvider.addSelectionObject(mObject);
			} else {
				dataProvider.removeSelectionObject(mObject);
			}
			setPageComplete(validatePage());
		}

		MIWindowDialog windowDialog = getWindowDialog();
		this.updateUninstallAndReinstallButton(windowDialog);
		// Also makes the clicked item the selected one in the list.
		selectionManger.setItemSelected(cmpsItemRoot);
	}
	
	
	/**
	 * @param windowDialog
	 */
	private void updateUninstallAndReinstallButton(MIWindowDialog windowDialog)
	{
		if (windowDialog != null) {
			// Shows uninstall and reinstall depending on the installed packs of the model and the
			// current selection.
			windowDialog.showUninstallButton(ModularInstallerUtils.configureUnistallButton(dataProvider.getModelObject().stream().map(mObject -> mObject.getInstalledPack()).collect(Collectors.toList()), dataProvider.getSelectedModularObjects()));
			windowDialog.showReinstallButton(ModularInstallerUtils.configureReistallButton(dataProvider.getModelObject().stream().map(mObject -> mObject.getInstalledPack()).collect(Collectors.toList()), dataProvider.getSelectedModularObjects()));
			checkSelectedModularObjects();
		}
	}

	/**
	 * @param actionsMenu
	 * @param menuText
	 * @param actionId
	 */
	private void createMenuItem(Menu actionsMenu, Button cmpsBtn, String menuText, int actionId) {
		MenuItem menuItem = new MenuItem(actionsMenu, SWT.NONE);
		menuItem.setText(menuText);
		menuItem.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				
				
				// Install, and any id without its own case, move the wizard to the next page;
				// reinstall and uninstall are handed to the dialog.
				switch (actionId) {
				default:
				case MENU_ID_INSTALL:
					getWizard().getContainer().showPage(getNextPage());
					break;
				case MENU_ID_REINSTALL:
					getWindowDialog().invokeReinstall();
					break;
				case MENU_ID_UNINSTALL:
					getWindowDialog().invokeUninstall();
					
					break;
				}

			}
		});
	}

	/**
	 * @param cmps
	 */
	private void clearLayer(Composite cmps) {
		// Null or disposed composites are skipped.
		if (cmps == null || cmps.isDisposed()) {
			return;
		}

		Control[] children = cmps.getChildren();
		for (Control child : children) {
			if (child instanceof Composite) {
				Composite childComp = (Composite) child;
				// The shared item menu is set on the grandchildren, the children and the item
				// itself; disposing an already disposed SWT widget does nothing, so repeated
				// dispose calls are harmless.
				for (Control ctrlChild : childComp.getChildren()) {				
					Menu menu = ctrlChild.getMenu();
					if (menu != null) {
						menu.dispose();
					}		
					if(ctrlChild.isDisposed()) {
					}
				}
			}
			Menu menu = child.getMenu();
			if (menu != null) {
				menu.dispose();
			}
			// Disposing each child also disposes its widgets, emptying the list.
			child.dispose();			
		}
	}
	
	/**
	 * Blanks the overview so no details remain for an item that is no longer shown.
	 */
	private void clearTitleInfo() {
		txtOverViewDescr.setText("");
		lblPackName.setText("");
		lblPackVersion.setText("");
	}

	/**
	 * 
	 * @param parent
	 * @param style
	 * @param text
	 * @param image
	 * @param hotImage
	 * @param toolTiptext
	 * @return
	 */
	private ToolItem createToolItem(ToolBar parent, int style, String text, Image image, Image hotImage,
			String toolTiptext) {
		// Creates a tool item with the given style, text, images and tooltip; hotImage may be
		// null.
		ToolItem item = new ToolItem(parent, style);
		item.setText(text);
		item.setImage(image);
		item.setHotImage(hotImage);
		item.setToolTipText(toolTiptext);
		return item;
	}

	@Override
	public void dispose() {
		super.dispose();
		selectionManger.removeListeners();
		// The filter lives on the display, which outlives this page, so it has to be removed here.
		getShell().getDisplay().removeFilter(SWT.KeyUp, altKeyListener);
	}

	@Override
	public void setVisible(boolean visible) {
		super.setVisible(visible);
		if (visible) {
			// On every show the page starts fresh: full model list, hardware toggle off, no search
			// text or checked filter.
			clearPage();
			hWfilter.setSelection(false);
			fillPage(dataProvider.getModelObject());
			// Falls back to the first item when no item is selected.
			if(selectionManger!=null &&  selectionManger.getSelection() == null) {
				selectionManger.setFisrtItemSelected();
			}
			MIWindowDialog windowDialog = getWindowDialog();
			if (windowDialog != null) {
				windowDialog.showUninstallButton(ModularInstallerUtils.configureUnistallButton(dataProvider.getModelObject().stream().map(mObject -> mObject.getInstalledPack()).collect(Collectors.toList()), dataProvider.getSelectedModularObjects()));
				windowDialog.showReinstallButton(ModularInstallerUtils.configureReistallButton(dataProvider.getModelObject().stream().map(mObject -> mObject.getInstalledPack()).collect(Collectors.toList()), dataProvider.getSelectedModularObjects()));
			}
			
			textSearch.clearSelection();
			this.clearFilters();
			// Counters are pushed here without the null check on the dialog used above.
			checkSelectedModularObjects();
			setPageComplete(validatePage());
			// Binds the wizard shell to this page's context help id.
			PlatformUI.getWorkbench().getHelpSystem().setHelp(getWizard().getContainer().getShell(), "com.ralvelor.s32ds.rcp.modular.installer.ui.PackPage"); //$NON-NLS-1$
			Composite selection = selectionManger.getSelection();
			if (selection != null) {
				selection.setFocus();
			}
		}
	}

	private void clearFilters()
	{
		// setText fires no key event, so this does not rebuild the list; callers rebuild or have
		// already rebuilt it.
		textSearch.setText(""); //$NON-NLS-1$
		filtersButton.stream().forEach(toolIt -> toolIt.getToolItem().setSelection(false));	
	}	

	/**
	 * @return the windowDialog
	 */
	private MIWindowDialog getWindowDialog() {
		IWizard wizard = getWizard();
		IWizardContainer container = wizard.getContainer();
		// Returns the container only when it is the installer dialog; any other container gives
		// null, which callers check.
		if (container instanceof MIWindowDialog) {
			return (MIWindowDialog) container;
		}
		return null;
	}
	
	
	/**
	 * @return
	 */
	private boolean validatePage()
	{
		// Complete only when the selection is non-empty and each selected object is also in the
		// install/update set.
		Collection<? extends ModularObject> selectedModularObjects = dataProvider.getSelectedModularObjects();
		if (selectedModularObjects.isEmpty())
		{
			return false;			
		}
		
		Collection<? extends ModularObject> updateObjs = dataProvider.getSelectedModularObjectsForInstallUpdate();
		
		// Example: selected {A, B} with install/update {A} gives false, so an uninstall-only or
		// mixed selection never completes the page.
		for (ModularObject modularObject : selectedModularObjects)
		{
			if (!updateObjs.contains(modularObject))
			{
				return false;
			}
		}
		return true;
	}

	public void disposeActionButtons()
	{
		IWizard wizard = getWizard();
		IWizardContainer container = wizard.getContainer();
		// Hides only the uninstall button, and only when the container is the installer dialog.
		if (container instanceof MIWindowDialog) {
			MIWindowDialog dialog = (MIWindowDialog) container;
			dialog.showUninstallButton(false);
			
		}
	}

}
