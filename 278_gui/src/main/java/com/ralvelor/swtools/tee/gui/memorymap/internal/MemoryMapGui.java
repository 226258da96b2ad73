/*
 * Builds a tabbed memory map view with two parts: a toolbar of access controls and display
 * options, and below it a header widget and a scrollable rows widget that draw the same
 * MemoryMapInput. Tabs, masters and domain indexes come from the
 * ISecurityPeripheralMemoryMapProvider, while master configs and profile data come from the
 * TeeController singleton. The chosen master name and security-level pair are remembered for each
 * set of selected tab indexes, in two maps keyed by Idxs, and checkbox states are stored through
 * StorageHelper. updateTab refreshes the master and security controls first, then control
 * visibility, then the input, because the later steps read the master that the first step may
 * reset. After size or scroll changes, the header is realigned with the rows, often through
 * asyncExec so that layout has finished first.
 */
package com.ralvelor.swtools.tee.gui.memorymap.internal;

import static com.ralvelor.swtools.tee.gui.memorymap.MemoryMapInputFactory.AttrUnitsDetails.BASIC;
import static com.ralvelor.swtools.tee.gui.memorymap.MemoryMapInputFactory.AttrUnitsDetails.NONE;
import static com.ralvelor.swtools.tee.model.data.attribution_unit.Attribute.PRIVILEGED;
import static com.ralvelor.swtools.tee.model.data.attribution_unit.Attribute.SECURE;
import static com.ralvelor.swtools.tee.model.data.attribution_unit.AttributionUnitType.TZ_SAU_IDAU;

import com.ralvelor.swtools.common.ui.utils.swt.SWTFactoryProxy;
import com.ralvelor.swtools.common.ui.utils.swt.UtilsImage;
import com.ralvelor.swtools.common.ui.utils.swt.widgets.InstantSearchList;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils.Pair;
import com.ralvelor.swtools.common.utils.os.OSDetect;
import com.ralvelor.swtools.common.utils.stream.CollectorsUtils;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.tee.controller.TeeController;
import com.ralvelor.swtools.tee.gui.Messages;
import com.ralvelor.swtools.tee.gui.memorymap.MemoryMapInput;
import com.ralvelor.swtools.tee.gui.memorymap.MemoryMapInputFactory;
import com.ralvelor.swtools.tee.gui.memorymap.MemoryMapInputFactory.AttrUnitsDetails;
import com.ralvelor.swtools.tee.gui.memorymap.TeeMemoryMapHeaderWidget;
import com.ralvelor.swtools.tee.gui.memorymap.TeeMemoryMapRowsWidget;
import com.ralvelor.swtools.tee.gui.widgets.ATabFolder;
import com.ralvelor.swtools.tee.gui.widgets.StructuredName;
import com.ralvelor.swtools.tee.model.config.IFunctionalGroup;
import com.ralvelor.swtools.tee.model.config.IMasterConfig;
import com.ralvelor.swtools.tee.model.config.IMasterConfigAbstractFactory;
import com.ralvelor.swtools.tee.model.config.ISecurityPeripheralConfig;
import com.ralvelor.swtools.tee.model.config.xtrdc.XtrdcMasterDomainConfig;
import com.ralvelor.swtools.tee.model.data.attribution_unit.Attribute;
import com.ralvelor.swtools.tee.model.data.attribution_unit.IAttributionUnit;
import com.ralvelor.swtools.tee.model.data.attribution_unit.ISecurityLevel;
import com.ralvelor.swtools.tee.model.data.attribution_unit.MswAttributionUnit;
import com.ralvelor.swtools.tee.model.data.attribution_unit.SecurityLevel;
import com.ralvelor.swtools.tee.model.data.trust_model.MasterBase;
import com.ralvelor.swtools.tee.model.memoryaccess.IResultingMemoryAccess;
import com.ralvelor.swtools.tee.model.memoryaccess.SauIdauMemoryAccess;
import com.ralvelor.swtools.tee.model.memorymap.Filters;
import com.ralvelor.swtools.tee.model.tooltip.TeeMasterTooltipCreator;
import com.ralvelor.swtools.utils.editor.EditorUtils;
import com.ralvelor.swtools.utils.resources.IToolsImages;
import com.ralvelor.swtools.utils.resources.ToolsColors;
import com.ralvelor.swtools.utils.storage.StorageHelper;
import com.ralvelor.swtools.utils.tooltip.ToolTipableFormatter;

import java.net.URL;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.layout.GridLayoutFactory;
import org.eclipse.jface.layout.RowDataFactory;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.layout.RowData;
import org.eclipse.swt.layout.RowLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.ScrollBar;

/**
 * Widget which is dedicated to display memory map associated with tab.
 */
public final class MemoryMapGui extends ATabFolder {

    /**
     * Its selection is stored under a key built from the selected tab indexes, so each tab
     * combination keeps its own on/off state (default off). When selected, the master and security
     * controls are shown and access information is included in the input.
     */
    final Button filterAccessCheckbox;
    private final Label masterComboLabel;
    final InstantSearchList masterCombo;
    /**
     * Together with execPrivilegeCheckbox this maps onto the SECURE and PRIVILEGED attributes of
     * the level being viewed; pairToSecLevel turns the two selections into one of the four
     * constants below.
     */
    Button secStateCheckbox;
    Button execPrivilegeCheckbox;
    private final Composite toolbarComposite;
    private final Composite accessFilterComposite;
    private final Composite showOptionsComposite;
    final Button showDetailsCheckbox;
    final Button showMergedSauIdauCheckbox;
    /**
     * A single factory serves every tab; createMemoryMapInput calls setParams before each
     * createInput, so the parameters from the previous build never carry over.
     */
    private final MemoryMapInputFactory memMapInputFactory;
    /**
     * The header lives in its own ScrolledComposite without scrollbars; alignMapHeader moves it
     * sideways to follow the horizontal scroll of mapRowsComposite.
     */
    private final TeeMemoryMapHeaderWidget mapHeaderWidget;
    private final TeeMemoryMapRowsWidget mapRowsWidget;
    private final Composite mapWrapperComposite;
    private final ScrolledComposite mapHeaderComposite;
    private final ScrolledComposite mapRowsComposite;
    /**
     * Holds the filter-access, show-details and merged SAU/IDAU choices; the latter two use fixed
     * keys shared by all tabs.
     */
    final StorageHelper storageHelper;
    /**
     * Last master selected for particular tabs
     */
    private Map<Idxs, String> selectedMasterUiNames = new HashMap<>();
    /**
     * Last security level selected for particular tabs
     */
    private Map<Idxs, Pair<Boolean, Boolean>> selectedSecurityLevelMasterMultiLevels = new HashMap<>();
    /**
     * Filter row shown next to the display options; any change to it only rebuilds the map input.
     */
    private FiltersGui filtersGui;
    private Label masterInfoImage;
    private Label masterInfoSeparator;

    /**
     * The two attributes every constant below is built from; the constants cover all four
     * secure/non-secure and privileged/unprivileged combinations.
     */
    private static final List<Attribute> ATTRS = CollectionsUtils.unmodifiableList(Arrays.asList(SECURE, PRIVILEGED));

    public static final ISecurityLevel NS_U = new SecurityLevel(IAttributionUnit.createAttributesMap(ATTRS));
    public static final ISecurityLevel NS_P = new SecurityLevel(IAttributionUnit.createAttributesMap(ATTRS, PRIVILEGED));
    public static final ISecurityLevel S_U = new SecurityLevel(IAttributionUnit.createAttributesMap(ATTRS, SECURE));
    public static final ISecurityLevel S_P = new SecurityLevel(IAttributionUnit.createAttributesMap(ATTRS, SECURE, PRIVILEGED));

    /**
     * The %s is filled with the selected tab indexes joined by "_", e.g. tabs {0, 2} give
     * "memoryMapFilterAccess_0_2".
     */
    private static final String FILTER_ACCESS_STORAGE_KEY_PREFIX = "memoryMapFilterAccess_%s";

    /**
     * Loaded with default true, so the map shows details until the user turns them off.
     */
    public static final String SHOW_DETAILS_STORAGE_KEY = "memoryMapShowDetails";

    public static final String SHOW_MERGED_SAU_IDAU_STORAGE_KEY = "memoryMapShowMergedSauIdau";

    /**
     * May be null; the constructor sets the image only when a URL was found, leaving the label
     * empty otherwise.
     */
    @Nullable private static final URL INFO_ICON_URL =
            IToolsImages.getPluginIconUrl("org.eclipse.jface/org/eclipse/jface/dialogs/images/message_info.png");

    /**
     * Not final: setSecurityPeripheralMemoryMapProvider can replace it, and all later tab, master
     * and domain lookups go through the new one.
     */
    private ISecurityPeripheralMemoryMapProvider securityPeripheralMemoryMapProvider;

    /**
     * Creates new MemoryMapGui
     *
     * @param parentComposite                   Composite on which gui wil be create
     * @param securityPeripheralMemoryMapProvider memory map provider
     */
    public MemoryMapGui(final Composite parentComposite,
                        final ISecurityPeripheralMemoryMapProvider securityPeripheralMemoryMapProvider) {
        super(parentComposite);
        GridLayoutFactory.fillDefaults().applyTo(parentComposite);
        this.storageHelper = new StorageHelper(7);

        // The toolbar grabs only horizontal space; the map wrapper added later grabs both
        // directions and so takes all remaining height.
        this.toolbarComposite = new Composite(getTabContainer(), SWT.NONE);
        GridDataFactory.fillDefaults().grab(true, false).applyTo(toolbarComposite);
        toolbarComposite.setLayout(new GridLayout());

        this.accessFilterComposite = new Composite(toolbarComposite, SWT.NONE);
        GridDataFactory.fillDefaults().grab(true, false).applyTo(accessFilterComposite);
        accessFilterComposite.setLayout(createRowLayout());

        final Label separator = new Label(toolbarComposite, SWT.HORIZONTAL | SWT.SEPARATOR);
        separator.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

        this.showOptionsComposite = new Composite(toolbarComposite, SWT.NONE);
        GridDataFactory.fillDefaults().grab(true, false).applyTo(showOptionsComposite);
        showOptionsComposite.setLayout(createRowLayout());

        // Its initial state is read from storage for the tab selection current at construction
        // time; updateTabControls re-reads it on every tab change.
        this.filterAccessCheckbox = new Button(accessFilterComposite, SWT.CHECK);
        RowDataFactory.swtDefaults().applyTo(filterAccessCheckbox);
        filterAccessCheckbox.setText(Messages.get().MemoryMapView_FilterAccess);
        updateFilterAccessCheckbox();
        SWTFactoryProxy.INSTANCE.setTestId(filterAccessCheckbox, "com.ralvelor.swtools.tee.MemoryMapFilterAccess");

        this.masterComboLabel = new Label(accessFilterComposite, SWT.NONE);
        RowDataFactory.swtDefaults().applyTo(masterComboLabel);
        masterComboLabel.setText(Messages.get().MemoryMapView_MasterSelectionLabel);
        // The label's preferred height becomes the row height; setHeight applies it to the
        // checkbox's RowData (set just above) so both sit at the same height in the centered row.
        final int rowHeight = calculateHeight(masterComboLabel);
        setHeight(filterAccessCheckbox, rowHeight);

        this.masterCombo = new InstantSearchList(accessFilterComposite, SWT.BORDER);
        RowDataFactory.swtDefaults().applyTo(masterCombo);
        SWTFactoryProxy.INSTANCE.setTestId(masterCombo, "com.ralvelor.swtools.tee.MemoryMapMasterCombo");

        this.masterInfoImage = new Label(accessFilterComposite, SWT.NONE);
        RowDataFactory.swtDefaults().applyTo(masterInfoImage);
        // Copied to a local so the null check and the use read the same value of the nullable
        // field.
        var infoIcon = INFO_ICON_URL;
        if (infoIcon != null) {
            masterInfoImage.setImage(UtilsImage.getImage(infoIcon));
        }

        // Separates the master selector and info icon from the two security checkboxes, sized to
        // the same row height as the label.
        this.masterInfoSeparator = addSeparator(accessFilterComposite);

        this.secStateCheckbox = new Button(accessFilterComposite, SWT.CHECK);
        secStateCheckbox.setText(Messages.get().MemoryMapView_SecModeSelectionLabel);
        secStateCheckbox.setLayoutData(new RowData());
        SWTFactoryProxy.INSTANCE.setHtmlTooltip(secStateCheckbox, Messages.get().MemoryMapView_SecModeSelectionTooltip);
        SWTFactoryProxy.INSTANCE.setTestId(secStateCheckbox, "com.ralvelor.swtools.tee.MemoryMapSecurityState");

        this.execPrivilegeCheckbox = new Button(accessFilterComposite, SWT.CHECK);
        execPrivilegeCheckbox.setText(Messages.get().MemoryMapView_ExecPrivilegeSelectionLabel);
        execPrivilegeCheckbox.setLayoutData(new RowData());
        SWTFactoryProxy.INSTANCE.setHtmlTooltip(execPrivilegeCheckbox,
                Messages.get().MemoryMapView_ExecPrivilegeSelectionTooltip);
        SWTFactoryProxy.INSTANCE.setTestId(execPrivilegeCheckbox, "com.ralvelor.swtools.tee.MemoryMapExecMode");

        this.showDetailsCheckbox = new Button(showOptionsComposite, SWT.CHECK);
        showDetailsCheckbox.setText(Messages.get().MemoryMapView_ShowDetailsLabel);
        // Restores the saved choice before listeners are attached; setSelection does not fire
        // selection events in SWT.
        showDetailsCheckbox.setSelection(storageHelper.loadBool(SHOW_DETAILS_STORAGE_KEY, true));
        SWTFactoryProxy.INSTANCE.setHtmlTooltip(showDetailsCheckbox, Messages.get().MemoryMapView_ShowDetailsTooltip);
        SWTFactoryProxy.INSTANCE.setTestId(showDetailsCheckbox, "com.ralvelor.swtools.tee.MemoryMapFilterDetails");

        this.showMergedSauIdauCheckbox = new Button(showOptionsComposite, SWT.CHECK);
        showMergedSauIdauCheckbox.setText(Messages.get().MemoryMapView_ShowMergedSauIdauLabel);
        // Enabled only while details are shown; updateDisabledState later also requires a master
        // with several security levels.
        showMergedSauIdauCheckbox.setEnabled(showDetailsCheckbox.getSelection());
        showMergedSauIdauCheckbox.setSelection(storageHelper.loadBool(SHOW_MERGED_SAU_IDAU_STORAGE_KEY, true));
        showMergedSauIdauCheckbox.setLayoutData(new RowData());
        SWTFactoryProxy.INSTANCE.setHtmlTooltip(showMergedSauIdauCheckbox,
                Messages.get().MemoryMapView_ShowMergedSauIdauTooltip);
        SWTFactoryProxy.INSTANCE.setTestId(showMergedSauIdauCheckbox, "com.ralvelor.swtools.tee.MemoryMapShowMerged");

        // Filters are named after this class's simple name, "MemoryMapGui".
        this.filtersGui = new FiltersGui(showOptionsComposite, new Filters(getClass().getSimpleName()));

        // Zero margins and spacing in the wrapper keep the header directly on top of the rows so
        // their columns line up.
        mapWrapperComposite = new Composite(getTabContainer(), SWT.BORDER);
        mapWrapperComposite.setBackground(ToolsColors.SwToolsColors.getColor("com.ralvelor.swtools.utils.default_BG"));
        GridLayout tightLayout = new GridLayout();
        tightLayout.horizontalSpacing = 0;
        tightLayout.verticalSpacing = 0;
        tightLayout.marginHeight = 0;
        tightLayout.marginWidth = 0;
        mapWrapperComposite.setLayout(tightLayout);
        GridDataFactory.fillDefaults().grab(true, true).applyTo(mapWrapperComposite);

        // Expands only horizontally and does not grab vertical space, so it keeps the header's own
        // height.
        mapHeaderComposite = new ScrolledComposite(mapWrapperComposite, SWT.NONE);
        mapHeaderComposite.setExpandHorizontal(true);
        GridDataFactory.fillDefaults().grab(true, false).applyTo(mapHeaderComposite);

        mapHeaderWidget = new TeeMemoryMapHeaderWidget(mapHeaderComposite, EditorUtils.getSourceCodeFont());
        SWTFactoryProxy.INSTANCE.setTestId(mapHeaderWidget, "com.ralvelor.swtools.tee.MemoryMapWidget");
        mapHeaderComposite.setContent(mapHeaderWidget);

        // The rows view has both scrollbars and expands both ways; its minimum size is set from
        // the rows widget's preferred size, so scrollbars appear only when the content is larger.
        mapRowsComposite = new ScrolledComposite(mapWrapperComposite,
                SWT.V_SCROLL | SWT.H_SCROLL);
        mapRowsComposite.setExpandHorizontal(true);
        mapRowsComposite.setExpandVertical(true);
        GridDataFactory.fillDefaults().grab(true, true).applyTo(mapRowsComposite);

        // Built with the profile current at construction; setParams hands it the current profile
        // again on every input build.
        memMapInputFactory = new MemoryMapInputFactory(TeeController.getInstance().getProfile());
        mapRowsWidget = new TeeMemoryMapRowsWidget(mapRowsComposite, EditorUtils.getSourceCodeFont());
        SWTFactoryProxy.INSTANCE.setTestId(mapRowsWidget, "com.ralvelor.swtools.tee.MemoryMapWidget");
        mapRowsComposite.setContent(mapRowsWidget);

        // Assigned before setupListeners and updateFolder so the methods here that read the
        // provider see it.
        this.securityPeripheralMemoryMapProvider = securityPeripheralMemoryMapProvider;
        setupListeners();
        updateFolder();
    }

    /**
     * Called directly and through asyncExec; by the time a queued call runs, the widget may be
     * disposed, hence the early return.
     */
    void alignMapHeader() {
        if (mapHeaderWidget.isDisposed()) {
            return;
        }
        Point headerSize = mapHeaderWidget.computeSize(SWT.DEFAULT, SWT.DEFAULT, false);
        Point wrapperSize = mapWrapperComposite.getSize();

        ScrollBar vScroll = mapRowsComposite.getVerticalBar();

        final int borderWidth = mapWrapperComposite.getBorderWidth();
        // The header width is the wrapper's inner width, e.g. an 800 px wrapper with a 1 px border
        // gives 798.
        headerSize.x = wrapperSize.x - 2 * borderWidth;

        // On Windows a visible vertical scrollbar takes space from the rows view, so the header
        // shrinks by its width: 798 minus a 17 px bar gives 781, keeping the columns aligned.
        if (vScroll != null && vScroll.getVisible() && OSDetect.isWindows()) {
            headerSize.x -= vScroll.getSize().x;
        }

        mapHeaderComposite.setSize(headerSize);
        ScrollBar hScroll = mapRowsComposite.getHorizontalBar();
        // With horizontal scrolling, the header is moved left by the rows origin, e.g. rows
        // scrolled 120 px right put the header at x = -120; without a horizontal bar it goes back
        // to 0.
        if (hScroll != null && hScroll.isVisible()) {
            Point location = mapHeaderWidget.getLocation();
            location.x = -mapRowsComposite.getOrigin().x;
            mapHeaderWidget.setLocation(location);
        } else {
            mapHeaderWidget.setLocation(0, 0);
        }
    }

    /**
     * Rebuilds the input for the current tab selection; used by listeners that change only what is
     * drawn, not which master is selected.
     */
    protected void updateTabInput() {
        updateTabInput(getAllSelectedTabIndexes());
    }

    private void setupListeners() {
        // On every resize of the viewport, the minimum size is reset from the widget's preferred
        // size so the scrollbars match the content.
        mapRowsComposite.addListener(SWT.Resize, event -> mapRowsComposite.setMinSize(mapRowsWidget
                .computeSize(SWT.DEFAULT, SWT.DEFAULT, false)));
        // The header is realigned later through asyncExec, after the resize and layout pass have
        // set the final sizes it reads.
        mapHeaderComposite.addListener(SWT.Resize, event -> {
            mapRowsWidget.computeSize(SWT.DEFAULT, SWT.DEFAULT, false);
            mapRowsComposite.getDisplay().asyncExec(this::alignMapHeader);
        });

        ScrollBar memHScrollBar = mapRowsComposite.getHorizontalBar();
        assert memHScrollBar != null;
        // Horizontal scrolling of the rows must shift the header by the same amount.
        memHScrollBar.addSelectionListener(new SelectionAdapter() {
            @Override
            public void widgetSelected(SelectionEvent e) {
                alignMapHeader();
            }
        });

        // The chosen name is stored for the current tab combination before updating, because
        // updateTab reads it back from the map.
        masterCombo.addSelectionListener(new SelectionAdapter() {
            @Override
            public void widgetSelected(SelectionEvent e) {
                setSelectedMasterUiName(getAllSelectedTabIndexes(), masterCombo.getText());
                updateSelectedTab();
            }
        });
        // The pair is stored only for multi-level masters; for a single-level master the level
        // comes from its config, so storing it would change nothing.
        secStateCheckbox.addSelectionListener(new SelectionAdapter() {
            @Override
            public void widgetSelected(SelectionEvent e) {
                if (isMasterMultiLevelsSelected()) {
                    setSelectedSecurityLevelMultiMaster(getAllSelectedTabIndexes(),
                            new Pair<>(secStateCheckbox.getSelection(), execPrivilegeCheckbox.getSelection()));
                }
                updateSelectedTab();
            }
        });
        execPrivilegeCheckbox.addSelectionListener(new SelectionAdapter() {
            @Override
            public void widgetSelected(SelectionEvent e) {
                if (isMasterMultiLevelsSelected()) {
                    setSelectedSecurityLevelMultiMaster(getAllSelectedTabIndexes(),
                            new Pair<>(secStateCheckbox.getSelection(), execPrivilegeCheckbox.getSelection()));
                }
                updateSelectedTab();
            }
        });
        // Saved under the key for the current tab combination, then the whole tab is refreshed
        // because visibility and master config depend on it.
        filterAccessCheckbox.addSelectionListener(new SelectionAdapter() {
            @Override
            public void widgetSelected(final SelectionEvent e) {
                storageHelper.saveBool(getFilterAccessStorageKey(), filterAccessCheckbox.getSelection());
                updateSelectedTab();
            }
        });
        // Details change what the input contains and whether the merged checkbox may be used, so
        // both steps follow.
        showDetailsCheckbox.addSelectionListener(new SelectionAdapter() {
            @Override
            public void widgetSelected(final SelectionEvent e) {
                storageHelper.saveBool(SHOW_DETAILS_STORAGE_KEY, showDetailsCheckbox.getSelection());
                updateTabInput();
                updateDisabledState();
            }
        });
        showMergedSauIdauCheckbox.addSelectionListener(new SelectionAdapter() {
            @Override
            public void widgetSelected(final SelectionEvent e) {
                // The merged option only changes the details level of the input, so rebuilding the
                // input is enough.
                storageHelper.saveBool(SHOW_MERGED_SAU_IDAU_STORAGE_KEY, showMergedSauIdauCheckbox.getSelection());
                updateTabInput();
            }
        });
        // Filter changes only alter which rows the input holds.
        getFiltersGui().setOnSelectAction(this::updateTabInput);
    }

    /**
     * Example: selected tabs {1, 3} give idxsKey "1_3" and key "memoryMapFilterAccess_1_3"; a
     * different set of tabs gives a different key.
     */
    String getFilterAccessStorageKey() {
        final int[] idxs = getAllSelectedTabIndexes();
        final String idxsKey = Arrays.stream(idxs).mapToObj(Integer::toString)
                .collect(CollectorsUtils.joining("_"));
        return String.format(FILTER_ACCESS_STORAGE_KEY_PREFIX, idxsKey);
    }

    /**
     * Makes the stored master and security pair valid for the current tabs, then syncs the combo,
     * tooltips and checkboxes; updateTab calls it before anything that reads the selection.
     */
    void refreshMasterAndSecurityLevelControls() {
        final String[] masterNames = getMasterNames(); //NOSONAR
        assert masterNames != null;

        int[] selectedTabs = getAllSelectedTabIndexes(); // NOSONAR

        // When the stored name no longer matches a master, or that master is hidden, the first
        // master for the tabs is chosen, or the empty name when there is none.
        MasterBase masterByUiName = getMasterByUiName(getSelectedMasterUiName(selectedTabs), selectedTabs);
        if (masterByUiName == null || !isMasterVisible(masterByUiName)) {
            MasterBase master = getFirstMaster();
            if (master != null) {
                setSelectedMasterUiName(selectedTabs, master.getName());
            } else {
                setSelectedMasterUiName(selectedTabs, "");
            }
        }

        //refresh combos only while names not equals
        if (!Arrays.asList(masterNames).equals(masterCombo.getItems())) {
            masterCombo.setItems(masterNames);

            // Reselects by the stored name after new items are set.
            masterCombo.select(getSelectedMasterUiName(selectedTabs)); // NOSONAR
            masterCombo.requestLayout();
        }

        updateTooltips();

        // Without a master config, the levels of a new MswAttributionUnit are used as the list of
        // allowed states.
        IMasterConfig selMasterCfg = getSelectedMasterConfig();

        List<ISecurityLevel> masterCfgStates = selMasterCfg != null ? selMasterCfg.getSecurityLevels()
                : new MswAttributionUnit().getSecurityLevels();

        // True only for an XtrdcMasterDomainConfig when the global option "XRDC_PID_TSM" is set
        // (default false).
        boolean tsmEnabled = selMasterCfg instanceof XtrdcMasterDomainConfig //NOSONAR
                && TeeController.getInstance().getFnGroup().getSecurityPeripheralConfig().getGlobalOptionsConfig()
                        .getBooleanOption("XRDC_PID_TSM", false);

        // The NS_P entry is removed from the list before the checks below, so it is never offered
        // as a choice.
        if (tsmEnabled) {
            //filter out the non-secure privileged state
            masterCfgStates.removeIf(n -> n.equals(NS_P));
        }

        // If no allowed state matches the stored pair, or no pair is stored, the pair is reset to
        // the first allowed state's attributes; with an empty list the stored pair stays as it
        // was.
        if (!isMasterHandlesSelctedSecurity(masterCfgStates, pairToSecLevel(getSelectedSecurityLevelMultiMaster(selectedTabs)))) {
            ISecurityLevel firstMasterState = CollectionsUtils.firstOrNull(masterCfgStates);
            if (firstMasterState != null) {
                setSelectedSecurityLevelMultiMaster(selectedTabs, new Pair<>(firstMasterState.hasAttribute(SECURE),
                        firstMasterState.hasAttribute(PRIVILEGED)));
            }
        }

        // Checkboxes are updated only after the pair may have been reset, so they show the
        // corrected level.
        updateAccessFilters(masterCfgStates, tsmEnabled);
        updateDisabledState();
    }

    /**
     * A state matches when, for each of SECURE and PRIVILEGED that it handles, its value equals
     * the selected one (the XOR is true when they differ); attributes it does not handle are
     * ignored. Example: a state handling only SECURE with secure set matches both S_U and S_P. A
     * null selection never matches, which forces a reset.
     */
    private static boolean isMasterHandlesSelctedSecurity(List<ISecurityLevel> masterCfgStates,
            @Nullable ISecurityLevel selectedSecurityLevel) {
        if (selectedSecurityLevel != null) {
            // check if master handles the selected security level
            return masterCfgStates.stream().anyMatch(state -> {
                boolean isHandled = true; // NOSONAR
                if (state.handlesAttribute(SECURE)
                        && state.hasAttribute(SECURE) ^ selectedSecurityLevel.hasAttribute(SECURE)) {
                    isHandled = false; // NOSONAR
                }
                if (state.handlesAttribute(PRIVILEGED)
                        && state.hasAttribute(PRIVILEGED) ^ selectedSecurityLevel.hasAttribute(PRIVILEGED)) {
                    isHandled = false; // NOSONAR
                }
                return isHandled;
            });
        }
        return false;
    }

    /**
     * Enables or disables the checkboxes first, then chooses the level they show: the selected
     * one, else NS_P in the TSM case with no allowed states, else the first allowed state. Outside
     * that case, an empty list with no selection makes get(0) throw IndexOutOfBoundsException, so
     * callers are expected to pass at least one state.
     */
    private void updateAccessFilters(List<ISecurityLevel> allowedStates, boolean tsmEnabled) {
        ISecurityLevel selSecLevel = getSelectedMasterSecurityLevel();
        disableAccessFilters(allowedStates, selSecLevel);

        if (tsmEnabled && allowedStates.isEmpty() && selSecLevel == null) {
            //tsm handled only N&P
            selSecLevel = NS_P;
        }

        if (selSecLevel == null) {
            selSecLevel = allowedStates.get(0);
        }

        setAccessFilters(selSecLevel);
    }

    /**
     * With no selected level, both checkboxes are disabled; if the selected level's map lacks
     * either attribute, the enabled states are left unchanged.
     */
    private void disableAccessFilters(List<ISecurityLevel> allowedStates,
            @Nullable ISecurityLevel selectedSecurityLevel) {
        if (selectedSecurityLevel != null) {
            Map<Attribute, Boolean> attributesMap = selectedSecurityLevel.getAttributesMap();
            Boolean selectedSecure = attributesMap.get(SECURE);
            Boolean selectedPriv = attributesMap.get(PRIVILEGED);
            if (selectedSecure != null && selectedPriv != null) {
                boolean secEnable = isSecurityLevelCheckBoxEnabled(allowedStates, selectedSecure, selectedPriv, SECURE);
                boolean privEnabled = isSecurityLevelCheckBoxEnabled(allowedStates, selectedSecure, selectedPriv,
                        PRIVILEGED);
                secStateCheckbox.setEnabled(secEnable);
                execPrivilegeCheckbox.setEnabled(privEnabled);
            }
        } else {
            secStateCheckbox.setEnabled(false);
            execPrivilegeCheckbox.setEnabled(false);
        }

    }

    /**
     * A checkbox is enabled when clicking it leads to an allowed state: one that handles both
     * attributes and equals the current selection with only this attribute flipped. Example:
     * selection S_P with allowed states S_P and S_U: SECURE looks for NS_P and is disabled,
     * PRIVILEGED looks for S_U and is enabled.
     */
    private static boolean isSecurityLevelCheckBoxEnabled(List<ISecurityLevel> allowedStates, boolean secure,
            boolean privilege, Attribute attribute) {
        Predicate<ISecurityLevel> handlesAttributes = s -> s.handlesAttribute(SECURE)
                && s.handlesAttribute(PRIVILEGED);
        // For the flipped attribute, the XOR negates the current value; for the other attribute it
        // keeps it.
        Predicate<ISecurityLevel> hasSec = s -> s.hasAttribute(SECURE) == ((attribute == SECURE) ^ (secure));
        Predicate<ISecurityLevel> hasPriv = s -> s.hasAttribute(PRIVILEGED) == ((attribute == PRIVILEGED) ^ (privilege));

        return allowedStates.stream().anyMatch(handlesAttributes.and(hasSec).and(hasPriv));
    }

    /**
     * Setting selections this way does not fire the checkbox listeners, so no stored pair is
     * changed.
     */
    private void setAccessFilters(ISecurityLevel state) {
        secStateCheckbox.setSelection(state.hasAttribute(SECURE));
        execPrivilegeCheckbox.setSelection(state.hasAttribute(PRIVILEGED));
    }

    /**
     * The info icon and combo show the selected master's tooltip, or a "not selected" message;
     * then each combo item gets its own tooltip, and items without a config get none.
     */
    private void updateTooltips() {
        IMasterConfig selectedMasterConfig = getSelectedMasterConfig();
        String tooltipText = selectedMasterConfig == null
                ? Messages.get().MemoryMapView_MasterNotSelectedTooltip
                : getMasterTooltip(selectedMasterConfig);
        setMasterTooltip(tooltipText);

        for (String masterName : masterCombo.getItems()) {
            IMasterConfig masterConfig = getMasterConfig(getAllSelectedTabIndexes(), masterName);
            if (masterConfig != null) {
                masterCombo.addItemToolTip(masterName, getMasterTooltip(masterConfig));
            }
        }
    }

    /**
     * Because isMasterMultiLevelsSelected returns true when there is no master config, the merged
     * checkbox then depends only on show details.
     */
    void updateDisabledState() {
        boolean masterMultiLevelSelected = isMasterMultiLevelsSelected();
        showMergedSauIdauCheckbox.setEnabled(showDetailsCheckbox.getSelection() && masterMultiLevelSelected);
    }

    /**
     * Formats the creator's tooltip for the master using the controller's security peripheral
     * config.
     */
    private static String getMasterTooltip(IMasterConfig masterConfig) {
        return ToolTipableFormatter.getToolTipText(TeeMasterTooltipCreator.createMasterTooltip(masterConfig,
                TeeController.getInstance().getSecurityPeripheralConfig()));
    }

    @Nullable
    ISecurityLevel getSelectedMasterSecurityLevel() {
        IMasterConfig masterCfg = getSelectedMasterConfig();
        if (masterCfg == null) {
            return null;
        }
        if (isMasterMultiLevelsSelected()) {
            return pairToSecLevel(getSelectedSecurityLevelMultiMaster(getAllSelectedTabIndexes()));
        }
        return masterCfg.getSecurityLevels().isEmpty() ? null : masterCfg.getSecurityLevel();
    }

    /**
     * First element is the secure state, second the privilege; e.g. (true, false) gives S_U and
     * (false, true) gives NS_P.
     */
    private static @Nullable ISecurityLevel pairToSecLevel(@Nullable Pair<Boolean, Boolean> pair) {
        if (pair == null) {
            return null;
        }
        if (getSecFromPair(pair)) {
            // S
            if (getExecFromPair(pair)) {
                // P
                return S_P;
            } else {
                // U
                return S_U;
            }
        } else {
            // NS
            if (getExecFromPair(pair)) {
                // P
                return NS_P;
            } else {
                // U
                return NS_U;
            }
        }
    }

    /**
     * Unboxes the Boolean, so a null element would throw NullPointerException.
     */
    private static boolean getExecFromPair(Pair<Boolean, Boolean> pair) {
        return pair.getSecond();
    }

    private static boolean getSecFromPair(Pair<Boolean, Boolean> pair) {
        return pair.getFirst();
    }

    /**
     * A missing master config counts as multi-level, which keeps the security checkboxes and the
     * stored pair in use.
     */
    boolean isMasterMultiLevelsSelected() {
        IMasterConfig masterCfg = getSelectedMasterConfig();
        if (masterCfg == null) {
            return true;
        }
        return masterCfg.hasMultipleSecurityLevels();
    }

    private static @Nullable MasterBase
                      getMasterByUiName(final String name, final int... domainIdxs) { //NOSONAR
        return CollectionsUtils.findAny(TeeController.getInstance().getProfile().getMasters(domainIdxs),
                m -> name.equals(m.getName()));
    }

    /**
     * Only RowData carries a height here; controls with any other layout data are left unchanged.
     */
    private static void setHeight(final Control controlToSetHeightTo, int height) {
        Object layoutData = controlToSetHeightTo.getLayoutData();
        if (layoutData instanceof RowData) {
            ((RowData) layoutData).height = height;
        }
    }

    /**
     * -1 is SWT.DEFAULT, so this is the label's preferred height with no size hint.
     */
    private static int calculateHeight(Control labelToGetHeightFrom) {
        return labelToGetHeightFrom.computeSize(-1, -1).y;
    }

    /**
     * center with fill false keeps each control at its own height, vertically centered in the row,
     * with no top or bottom margin.
     */
    private static RowLayout createRowLayout() {
        RowLayout layout = new RowLayout();
        layout.fill = false;
        layout.marginTop = 0;
        layout.marginBottom = 0;
        layout.center = true;
        return layout;
    }

    /**
     * Uses masterComboLabel's height, so it must be called after that label exists, as the
     * constructor does.
     */
    private Label addSeparator(Composite composite) {
        Label separator = new Label(composite, SWT.SEPARATOR);
        RowDataFactory.swtDefaults().applyTo(separator);

        final int rowHeight = calculateHeight(masterComboLabel);
        setHeight(separator, rowHeight);
        return separator;
    }

    /**
     * @return true if user wants to see access information, false otherwise
     */
    public boolean showAccessInfo() {
        // Read by updateTabControls and createMemoryMapInput; the factory receives its negation.
        return filterAccessCheckbox.getSelection();
    }

    @Override
    protected void updateTab(int... indexes) {
        refreshMasterAndSecurityLevelControls();
        updateTabControls(indexes);
        updateTabInput(indexes);
    }

    protected void updateTabControls(int... indexes) {
        // Reloads the stored filter-access state for the new tab combination before any visibility
        // check reads it.
        updateFilterAccessCheckbox();
        // The master selector also shows when access info is off if the provider asks to always
        // display it; the security checkboxes, icon and separator follow access info alone.
        setControlVisibility(masterComboLabel,
                showAccessInfo() || securityPeripheralMemoryMapProvider.alwaysDisplayMasterCombo());
        setControlVisibility(masterCombo,
                showAccessInfo() || securityPeripheralMemoryMapProvider.alwaysDisplayMasterCombo());
        setControlVisibility(masterInfoImage, showAccessInfo());
        setControlVisibility(masterInfoSeparator, showAccessInfo());
        setControlVisibility(secStateCheckbox, showAccessInfo());
        setControlVisibility(execPrivilegeCheckbox, showAccessInfo());

        // Visibility here also controls the input, because getSelectedMasterConfigForMemMapInput
        // checks the combo and checkboxes through their layout exclude flag.
        setControlVisibility(showMergedSauIdauCheckbox, isMergedSauIdauCheckboxVisible(indexes));

        filtersGui.getDomainFilter().setVisible(isDomainFilterVisible(indexes));

        // Hidden controls are excluded from layout, so both rows must lay out again to close the
        // gaps.
        accessFilterComposite.requestLayout();
        showOptionsComposite.requestLayout();
    }

    /**
     * Hidden for AHB providers and flattened generic RDC providers; otherwise shown only when the
     * selected master covers more than one domain index, e.g. two indexes show it and one hides
     * it.
     */
    private boolean isDomainFilterVisible(int... indexes) {
        if (securityPeripheralMemoryMapProvider instanceof AhbMemoryMapProvider) {
            return false;
        }
        if (securityPeripheralMemoryMapProvider instanceof GenericRdcMemoryMapProvider
                && ((GenericRdcMemoryMapProvider) securityPeripheralMemoryMapProvider).isFlatten()) {
            return false;
        }
        int[] domainIdxs = securityPeripheralMemoryMapProvider.getDomainIdxs(getSelectedMasterUiName(indexes), indexes);
        if (domainIdxs.length > 1) {
            return true;
        }
        return false;
    }

    /**
     * Hidden when there are no SAU configs. For an AHB provider with an attribution unit master,
     * it shows only when that master's unit type is TZ_SAU_IDAU; with no such master, the domain
     * check below is used.
     */
    private boolean isMergedSauIdauCheckboxVisible(int... indexes) {
        TeeController controller = TeeController.getInstance();
        if (controller.getSauConfigs().isEmpty()) {
            return false;
        }
        assert indexes.length > 0;

        if (securityPeripheralMemoryMapProvider instanceof AhbMemoryMapProvider) {
            MasterBase attributionUnitMaster = securityPeripheralMemoryMapProvider.getAttributionUnitMaster(indexes);
            if (attributionUnitMaster != null) {
                return attributionUnitMaster.getSecAttrUnitType().equals(TZ_SAU_IDAU);
            }
        }

        final int[] domainIdxs = securityPeripheralMemoryMapProvider.getDomainIdxs(getSelectedMasterUiName(indexes),
                indexes);
        IResultingMemoryAccess resultingMemoryAccess = controller.getProfile().getResultingMemoryAccess(domainIdxs);
        // If there are some SAU/IDAU(s) merged with another AU(s), the
        // "Merged SAU/IDAU" checkbox should be displayed
        return resultingMemoryAccess.getAttrUnitMemoryAccesses(TZ_SAU_IDAU).stream()
                .anyMatch(SauIdauMemoryAccess.class::isInstance);
    }

    /**
     * New tab combinations have no stored value, so they start with access filtering off.
     */
    private void updateFilterAccessCheckbox() {
        boolean savedSelection = storageHelper.loadBool(getFilterAccessStorageKey(), false);
        filterAccessCheckbox.setSelection(savedSelection);
    }


    protected void updateTabInput(int... indexes) {
        // One input is shared by rows and header so both show the same columns.
        MemoryMapInput input = createTabInput(indexes);
        mapRowsWidget.setInput(input);
        mapRowsWidget.redraw();
        // Minimum size is recomputed at once so scrollbars match the new content without waiting
        // for a resize.
        mapRowsComposite.setMinSize(mapRowsWidget.computeSize(SWT.DEFAULT, SWT.DEFAULT, false));

        mapHeaderWidget.setInput(input);
        mapHeaderWidget.redraw();
        mapHeaderComposite.setMinWidth(mapHeaderWidget.computeWidth());
        // Alignment is queued until after layout, since it reads the final wrapper and scrollbar
        // sizes.
        mapHeaderComposite.getDisplay().asyncExec(this::alignMapHeader);
    }

    private MemoryMapInput createTabInput(int... indexes) {
        AttrUnitsDetails details;
        // Details off gives NONE; details on with merged SAU/IDAU gives BASIC; details on without
        // it gives ALL.
        if (showDetailsCheckbox.getSelection()) {
            details = showMergedSauIdauCheckbox.getSelection() ? BASIC : AttrUnitsDetails.ALL;
        } else {
            details = NONE;
        }

        return createMemoryMapInput(details, getFiltersGui().getFilters(), indexes);
    }

    private MemoryMapInput createMemoryMapInput(AttrUnitsDetails details,
                                                Filters filters, int... tabIdxs) {
        // The factory keeps state, so setParams must come right before createInput; the domain
        // indexes come from the provider for the selected master and these tabs.
        assert tabIdxs.length > 0;
        IMasterConfig masterConfig = getSelectedMasterConfigForMemMapInput(tabIdxs);

        TeeController controller = TeeController.getInstance();
        memMapInputFactory.setParams(controller.getProfile(), masterConfig, !showAccessInfo(),
                securityPeripheralMemoryMapProvider.getDomainIdxs(getSelectedMasterUiName(tabIdxs), tabIdxs));
        return memMapInputFactory.createInput(details, filters,
                TeeController.getInstance().getProfile().getMcu().getMemoryMap());
    }

    /**
     * Get master config for currently selected master and security attributes.
     *
     * @return selected master config
     */
    public @Nullable IMasterConfig getSelectedMasterConfigForMemMapInput(int... tabIdxs) {
        // While the master combo is in the layout, the selected master's config is used; for a
        // multi-level master with visible checkboxes, a config is made for the configurable level
        // matching both checkboxes, falling back to the combined config if none matches. When the
        // combo is excluded, the provider's attribution unit master for all selected tabs (not
        // tabIdxs) is used, or null.
        IMasterConfigAbstractFactory masterConfigFactory = TeeController.getInstance().getProfile()
                .getMasterConfigFactory(tabIdxs);
        if (isVisibleWithinView(masterCombo)) {
            String masterUiName = getSelectedMasterUiName(tabIdxs);
            IMasterConfig result = getMasterConfig(tabIdxs, masterUiName);
            if (result != null && result.hasMultipleSecurityLevels()
                    && isVisibleWithinView(secStateCheckbox)) {
                ISecurityLevel state = CollectionsUtils.findAny(result.getConfigurableSecurityLevels(),
                        s -> s.hasAttribute(SECURE) == secStateCheckbox.getSelection()
                                && s.hasAttribute(PRIVILEGED) == execPrivilegeCheckbox.getSelection());
                if (state != null) {
                    ISecurityPeripheralConfig securityPeripheralConfig = TeeController.getInstance().getProfile()
                            .getSecurityPeripheralConfig();
                    return masterConfigFactory.createMasterConfig(result.getMaster(), state,
                            securityPeripheralConfig);
                }
            }
            return result;
        }
        MasterBase attributionUnitMaster = securityPeripheralMemoryMapProvider
                .getAttributionUnitMaster(getAllSelectedTabIndexes());
        if (attributionUnitMaster != null) {
            return masterConfigFactory.createAttrUnitMasterConfig(attributionUnitMaster);
        }

        return null;
    }

    /**
     * Takes all configs for this master name; if more than 1 are available, creates a master config with all
     * security levels
     */
    public @Nullable IMasterConfig getMasterConfig(int[] tabIdxs, String masterUiName) {
        // Build master config using the first master config from domain parts
        int[] domainIdxs = securityPeripheralMemoryMapProvider.getDomainIdxs(masterUiName, tabIdxs);
        // Configs are gathered from the functional group for the master's domain indexes and
        // matched by master id.
        IFunctionalGroup fnGroup = TeeController.getInstance().getFnGroup();

        // Null when the provider knows no master by this name for these tabs.
        MasterBase masterBase = securityPeripheralMemoryMapProvider.getMaster(masterUiName, tabIdxs);
        if (masterBase == null) {
            return null;
        }

        final String masterId = masterBase.getId();
        List<IMasterConfig> masterConfigs = fnGroup.getMasterConfigs(domainIdxs).stream()
                .filter(mc -> masterId.equals(mc.getMaster().getId()))
                .toList();
        if (masterConfigs.isEmpty()) {
            return null;
        }
        // A single match is returned as is; several are merged below.
        if (masterConfigs.size() == 1) {
            return masterConfigs.get(0);
        }
        // The merged config uses the first config's master and the distinct union of all levels,
        // e.g. configs with [S_P] and [NS_U] give one config with [S_P, NS_U]; duplicates are
        // dropped using ISecurityLevel equality.
        IMasterConfigAbstractFactory masterConfigFactory = fnGroup.getMasterConfigFactory(domainIdxs);
        MasterBase master = masterConfigs.get(0).getMaster();
        List<ISecurityLevel> securityLevels = masterConfigs.stream()
                .flatMap(mc -> mc.getSecurityLevels().stream())
                .distinct()
                .toList();
        return masterConfigFactory.createAttrUnitMasterConfig(master, securityLevels);
    }

    /**
     * Looks up the stored name and config for the current tab selection; returns null when nothing
     * matches.
     */
    public @Nullable IMasterConfig getSelectedMasterConfig() {
        String masterUiName = getSelectedMasterUiName(getAllSelectedTabIndexes());
        return getMasterConfig(getAllSelectedTabIndexes(), masterUiName);
    }

    /**
     * Besides hiding, the exclude flag stops a hidden control from taking space in its layout;
     * only RowData and GridData are handled.
     */
    private static void setControlVisibility(Control control, boolean visible) {
        control.setVisible(visible);
        Object layoutData = control.getLayoutData();
        if (layoutData instanceof RowData) {
            ((RowData) layoutData).exclude = !visible;
        } else if (layoutData instanceof GridData) {
            ((GridData) layoutData).exclude = !visible;
        } else {
            assert false : "GridData and RowData supported only";
        }
    }

    /**
     * Checks the layout exclude flag set by setControlVisibility rather than isVisible, so the
     * result does not depend on whether the parent is showing.
     */
    private static boolean isVisibleWithinView(Control control) {
        Object layoutData = control.getLayoutData();
        if (layoutData instanceof RowData) {
            return !((RowData) layoutData).exclude;
        }
        assert false : "Expected control with RowData";
        return false;
    }

    /**
     * Lookup depends on the order of the indexes, so {0, 1} and {1, 0} are separate entries.
     */
    public String getSelectedMasterUiName(final int... tabIdxs) {
        return UtilsText.safeString(selectedMasterUiNames.get(new Idxs(tabIdxs)));
    }

    public void setSelectedMasterUiName(final int[] tabIdxs, final String selectedMasterUiName) {
        // Overwrites any earlier name stored for the same tab combination.
        selectedMasterUiNames.put(new Idxs(tabIdxs), selectedMasterUiName);
    }

    public @Nullable Pair<Boolean, Boolean> getSelectedSecurityLevelMultiMaster(final int... tabIdxs) {
        // Null when nothing was stored for this tab combination.
        return selectedSecurityLevelMasterMultiLevels.get(new Idxs(tabIdxs));
    }

    public void setSelectedSecurityLevelMultiMaster(final int[] tabIdxs,
            Pair<Boolean, Boolean> pair) {
        selectedSecurityLevelMasterMultiLevels.put(new Idxs(tabIdxs), pair);
    }

    public FiltersGui getFiltersGui() {
        return filtersGui;
    }

    /**
     * Set a tooltip for master selector.
     *
     */
    public void setMasterTooltip(String toolTip) {
        // Both the info icon and the combo get the same text.
        SWTFactoryProxy.INSTANCE.setHtmlTooltip(masterInfoImage, toolTip);
        masterCombo.setToolTipText(toolTip);
    }

    public int getSelectedDomainIdx() {
        // Uses the single selected tab index, not the whole selection.
        return securityPeripheralMemoryMapProvider.getDomainIdx(getSelectedTabIndex());
    }

    public void setSecurityPeripheralMemoryMapProvider(ISecurityPeripheralMemoryMapProvider securityPeripheralMemoryMapProvider) {
        this.securityPeripheralMemoryMapProvider = securityPeripheralMemoryMapProvider;
    }

    @Override
    protected Collection<StructuredName> getTabNames() {
        // The tab list comes from the current provider, so replacing the provider changes which
        // tabs can be built.
        return securityPeripheralMemoryMapProvider.getTabNames();
    }

    /**
     * Get all master names for selected tabs as an array.
     *
     * @return master names
     */
    public String[] getMasterNames() {
        // Used by refreshMasterAndSecurityLevelControls to fill the combo for the current tabs.
        return securityPeripheralMemoryMapProvider.getMasterNames(getAllSelectedTabIndexes());
    }

    /**
     * Get visibility status for given master for selected tabs.
     *
     * @return visibility status
     */
    public boolean isMasterVisible(MasterBase masterBase) {
        return securityPeripheralMemoryMapProvider.isMasterVisible(getAllSelectedTabIndexes(), masterBase);
    }

    /**
     * @return first available {@link MasterBase} for selected tabs
     */
    public @Nullable MasterBase getFirstMaster() {
        // Null when the provider returns no masters for the selected tabs.
        Collection<MasterBase> masters = securityPeripheralMemoryMapProvider.getMasters(getAllSelectedTabIndexes());
        return CollectionsUtils.firstOrNull(masters);
    }

    /**
     * Map key giving an int array value equality; it keeps the caller's array, so changing that
     * array after use as a key would break lookups.
     */
    private static class Idxs {

        int[] idxs;

        public Idxs(int[] idxs) {
            this.idxs = idxs;
        }

        @Override
        public int hashCode() {
            final int prime = 31;
            int result = 1;
            // Built from Arrays.hashCode, so keys equal under Arrays.equals get the same hash.
            result = prime * result + Arrays.hashCode(idxs);
            return result;
        }

        @Override
        public boolean equals(@Nullable Object obj) {
            if (this == obj) {
                return true;
            }
            if (obj == null) {
                return false;
            }
            // Exact class check, so only another Idxs can be equal.
            if (getClass() != obj.getClass()) {
                return false;
            }
            Idxs other = (Idxs) obj;
            return Arrays.equals(idxs, other.idxs);
        }

    }

}
