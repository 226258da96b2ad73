/*
 * Shows every active core peripheral of the MCU as a checkbox row that lists the component
 * instances using it, and lets the user enable, disable or create those instances from the
 * checkbox. createPartControl builds a filter row (toggle, search text, order-dialog button) above
 * a table whose rows getDataForTableViewer builds from the controller. Rows are rebuilt when the
 * registered tool event arrives and are otherwise only refreshed. The shared fields filterString
 * and filterShowUsedOrRequestedPeripherals are written by the filter widgets and read by the
 * viewer filter, so each change to them is followed by a refresh. Validation problems feed the
 * status icons, the tooltips and the requested-peripheral state, and the validation listener added
 * with the table is removed in dispose.
 */
package com.ralvelor.swtools.periphs.gui.view;

import com.ralvelor.swtools.common.ui.utils.perspectives.PerspectivesHelper;
import com.ralvelor.swtools.common.ui.utils.swt.SWTFactoryProxy;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.common.utils.os.OSDetect;
import com.ralvelor.swtools.common.utils.stream.CollectorsUtils;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.core.service.scriptapi.db.IRegParentPeripheralAPI;
import com.ralvelor.swtools.core.service.scriptapi.db.IRegistersDatabaseAPI;
import com.ralvelor.swtools.periphs.controller.APeriphController;
import com.ralvelor.swtools.periphs.controller.Controller;
import com.ralvelor.swtools.periphs.gui.Messages;
import com.ralvelor.swtools.periphs.gui.controller.IControllerWrapper;
import com.ralvelor.swtools.periphs.gui.dialogs.initializationorder.InitializationOrderDialog;
import com.ralvelor.swtools.periphs.gui.dialogs.initializationorder.InitializationOrderDialogProperties;
import com.ralvelor.swtools.periphs.gui.view.componentsettings.ComponentSettingViewHelper;
import com.ralvelor.swtools.periphs.gui.view.provider.PeripheralInitResolveHandler;
import com.ralvelor.swtools.resourcetables.model.config.IChild;
import com.ralvelor.swtools.resourcetables.model.config.IComponentInstanceConfig;
import com.ralvelor.swtools.resourcetables.model.config.IFunctionalGroup;
import com.ralvelor.swtools.resourcetables.model.data.ConfigurationComponentTypeId;
import com.ralvelor.swtools.resourcetables.model.validation.ValidationHelper;
import com.ralvelor.swtools.utils.events.IEventListener;
import com.ralvelor.swtools.utils.events.ToolEvent;
import com.ralvelor.swtools.utils.progress.ProgressUtils;
import com.ralvelor.swtools.utils.resources.ToolsImages;
import com.ralvelor.swtools.utils.text.TextBoxHelper;
import com.ralvelor.swtools.utils.tooltip.ToolTipableFormatter;
import com.ralvelor.swtools.utils.tooltip.ToolTipableImplementation;
import com.ralvelor.swtools.utils.tooltip.ToolTipableMarkdownDescriptionDecorator;
import com.ralvelor.swtools.validation.engine.IValidationProblem;
import com.ralvelor.swtools.validation.engine.ProblemUtils;
import com.ralvelor.swtools.validation.engine.ValidationEngineFactory;
import com.ralvelor.swtools.validation.engine.ValidationProblemListenerAdapter;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.logging.Logger;

import org.eclipse.jface.layout.TableColumnLayout;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.CheckboxTableViewer;
import org.eclipse.jface.viewers.ColumnLabelProvider;
import org.eclipse.jface.viewers.ColumnWeightData;
import org.eclipse.jface.viewers.ICheckStateProvider;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TableViewerColumn;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerCell;
import org.eclipse.jface.viewers.ViewerFilter;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.FocusAdapter;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IViewSite;

/**
 * Peripherals view.
 * <p>
 * Provides a list of all peripherals of supported MCU with instance name and checkbox indicating if peripheral is used.
 * <p>
 * Contains:<br>
 * - filter box - search peripheral/instance name<br>
 * - filter button - show all peripherals/show used peripherals<br>
 * - table - to display peripherals - used by components/checkbox (to quickly initialize peripheral)<br>
 */
public class PeripheralsView extends APeriphsViewBase {
    /** Id of filter checkbox event. */
    @NonNull
    private static final String FILTER_USED_OR_REQUESTED_PERIPHERALS = "filterUsedOrRequestedPeripherals"; //$NON-NLS-1$

    /** Id of items in tool bar. */
    @NonNull
    private static final String TOOL_ITEM_ACTION = "Action";

    /** ID of view. */
    @NonNull
    public static final String ID = "com.ralvelor.swtools.periphs.gui.view.peripheralsView";

    /**
     * Static so that the static configurePeripheral can log through it without a view instance.
     */
    @NonNull
    protected final static Logger LOGGER = LogManager.getLogger(PeripheralsView.class);

    /**
     * Outer composite built in createPartControl; the filter row and the table's own composite are
     * its children.
     */
    @Nullable
    Composite mainComposite;

    /**
     * Sole parent of the table. It carries the TableColumnLayout, which sizes columns only when
     * the table is the composite's only child, and it is the control that setFocus focuses.
     */
    @Nullable
    Composite twComposite;

    /**
     * The checkbox viewer, null until createTableViewer runs, so each method that uses it copies
     * it into a local and checks for null first.
     */
    @Nullable
    CheckboxTableViewer tw;

    /** Minimum width of column in pixels. All columns fill whole space, they are not set to fixed size. */
    private static final int COLUMN_MIN_WIDTH = 120;

    /**
     * With USED_IN_COL_WEIGHT the two weights split the free width 20:80. For a 700 px wide table
     * the peripheral column gets about 140 px and the used-in column about 560 px, and neither
     * goes below COLUMN_MIN_WIDTH.
     */
    private static final int PERIPHERAL_COL_WEIGHT = 20; // not physical size in pixels, but relative
    private static final int USED_IN_COL_WEIGHT = 80; // not physical size in pixels, but relative

    /** Index of column. */
    private static final int PERIPHERAL_COL_IDX = 0;
    /** Index of column. */
    public static final int USED_IN_COL_IDX = 1;

    /** Used for filtering by peripheral/instance name. */
    @NonNull
    String filterString = ""; //$NON-NLS-1$

    /** filter text box in which user can write peripheral/instance name to filter data */
    @Nullable
    private Text filterBox;

    /** True if shows only used & requested peripherals, false if shows all. */
    boolean filterShowUsedOrRequestedPeripherals = false;

    /** Toggle item to display only used or requested peripherals. */
    @Nullable
    private ToolItem usedOrRequestedPeripheralToolItem;

    /**
     * Refreshes the table when validation problems change.
     */
    @NonNull
    private ValidationProblemListenerAdapter validationsListener = new ValidationProblemListenerAdapter() {
        // Called by the validation engine. Repainting the rows is enough, because the status
        // icons, the tooltips and the filter's requested state all read validation problems when
        // they are rendered.
        @Override
        public void validationProblemsChanged(Collection<@NonNull IValidationProblem> problems) {
            TableViewer viewer = PeripheralsView.this.tw;
            // The listener stays registered until dispose, so a notification can arrive after the
            // table widget is gone, and refreshing a disposed table would fail.
            if (viewer != null && !viewer.getTable().isDisposed()) {
                viewer.refresh();
            }
        }
    };

    @Override
    public void createPartControl(final Composite parent) {
        Composite composite = createDefaultComposite(parent);

        // A default GridLayout has one column, so the filter row and the table composite are
        // stacked vertically.
        GridLayout layout = new GridLayout();
        composite.setLayout(layout);

        mainComposite = composite;
        // Order matters here. The filter row is created first so it sits above the table, and the
        // context menu is built last because it attaches to tw, which only createTableViewer sets.
        createFilterPart(composite);
        createTableViewer(composite);
        createContextMenu();
    }

    private void createTableViewer(@NonNull Composite parent) {
        // The table gets its own composite because TableColumnLayout, set on this composite in
        // setupTableProperties, has to lay out a composite whose only child is the table.
        twComposite = new Composite(parent, SWT.NONE);
        twComposite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));

        // SWT.CHECK gives each row the checkbox that the check-state provider and listener work
        // with, and FULL_SELECTION selects the whole row rather than just the first cell.
        CheckboxTableViewer tableViewer =
                new CheckboxTableViewer(
                        new Table(Objects.requireNonNull(twComposite),
                                SWT.CHECK | SWT.H_SCROLL | SWT.V_SCROLL | SWT.FULL_SELECTION));

        Table table = tableViewer.getTable();
        SWTFactoryProxy.INSTANCE.setTestId(table, "periphsPeriphsTable");
        // tw is assigned before the helpers below run, because createColumns and setupTableViewer
        // read the field instead of taking the viewer as a parameter.
        tw = tableViewer;

        // Needed because the used-in column builds its tooltips with HTML line breaks.
        SWTFactoryProxy.INSTANCE.enableHtmlTooltipFor(tableViewer);

        // Columns and their label providers are created here, before setupTableViewer sets the
        // first input, so the first rows are drawn with both columns.
        setupTableProperties(table);
        addMouseDoubleClickListener(table);

        setupTableViewer();

        // The matching removal happens in dispose.
        ValidationEngineFactory.addListener(validationsListener);
    }

    void createContextMenu() {
        // Both providers read the current first selected row when the menu asks, not when the menu
        // is built. With nothing selected, or with a non-row element, they return an empty list
        // and null respectively.
        ComponentMenuCreator.IComponentSelectionProvider selectionProvider = () -> {
            TableViewerDataModel firstElement = null;
            Object first = null;
            if (tw != null) {
                first = tw.getStructuredSelection().getFirstElement();
            }
            if (first instanceof TableViewerDataModel tableViewerDataModel) {
                firstElement = tableViewerDataModel;
            }

            return firstElement == null ? Collections.emptyList() : firstElement.getComponentInstanceConfigs();
        };

        ComponentMenuCreator.IPeripheralSelectionProvider peripheralProvider = new ComponentMenuCreator.IPeripheralSelectionProvider() {
            @Override
            public @Nullable String getSelection() {
                TableViewerDataModel firstElement = null;
                Object first = null;
                if (tw != null) {
                    first = tw.getStructuredSelection().getFirstElement();
                }
                if (first instanceof TableViewerDataModel tableViewerDataModel) {
                    firstElement = tableViewerDataModel;
                }

                return firstElement == null ? null : firstElement.getPeripheral();
            }
        };

        Viewer viewer = tw;
        if (viewer != null) {
            // No context menu is created when the viewer was not built.
            new ComponentMenuCreator(
                    selectionProvider,
                    peripheralProvider,
                    new ComponentMenuCreator.ComponentMenuOptions(true),
                    getControllerWrapper())
                    .createMenu(viewer, getViewSite());
        }
    }

    /**
     * Creates the filter buttons, the filter text box and a button opening the initialization order dialog.
     *
     * @param parent
     *            parent composite
     */
    private void createFilterPart(final @NonNull Composite parent) {
        Composite filterComposite = new Composite(parent, SWT.NONE);

        // The three columns hold, in creation order, the toolbar toggle, the search text (the only
        // one that grabs extra width) and the order-dialog button pinned to the right.
        GridLayout filterCompositeLayout = new GridLayout(3, false);
        filterCompositeLayout.horizontalSpacing = 10;
        filterCompositeLayout.marginHeight = 0;
        filterCompositeLayout.marginWidth = 0;
        filterComposite.setLayout(filterCompositeLayout);
        filterComposite.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false));

        createFilterButtons(filterComposite);
        createFilterTextBox(filterComposite);

        Button openInitializationDlg = //
                new Button(filterComposite, SWT.PUSH);
        SWTFactoryProxy.INSTANCE.setTestId(openInitializationDlg, "periphsOpenReorderDialog");
        SWTFactoryProxy.INSTANCE.setHtmlTooltip(openInitializationDlg,
                Messages.get().InitializationOrderDialog_OpenDialogButtonTooltip);
        openInitializationDlg.setImage(ToolsImages.getImage("icons/reorder.png"));
        openInitializationDlg.setLayoutData(new GridData(SWT.RIGHT, SWT.FILL, false, false));
        openInitializationDlg.addSelectionListener(new SelectionAdapter() {
            @Override
            public void widgetSelected(SelectionEvent e) {
                // The dialog needs a parent shell; if the site has none, the click does nothing.
                Shell shell = getSiteNonNull().getShell();
                if (shell != null) {
                    InitializationOrderDialogProperties properties =
                            new InitializationOrderDialogProperties(shell, getControllerWrapper());
                    InitializationOrderDialog.open(properties);
                }
            }
        });
    }

    private void createFilterTextBox(final @NonNull Composite filterComposite) {
        GridData gd;
        // SWT.SEARCH gives a search-styled field that shows the message text below as a hint while
        // it is empty.
        Text filterBoxLoc = new Text(filterComposite, SWT.SEARCH);
        gd = new GridData(SWT.FILL, SWT.TOP, true, false);
        filterBoxLoc.setLayoutData(gd);
        filterBoxLoc.setMessage(
                UtilsText.safeString(com.ralvelor.swtools.utils.Messages.get().RegistersView_TypeFilterText));

        SWTFactoryProxy.INSTANCE.setTestId(filterBoxLoc, "periphsPeriphsFilterText");
        // The filter is re-read on every modification and again when focus leaves the box. Both
        // paths go through getFilterStringAndRefresh, so filterString and the table stay in step.
        TextBoxHelper.attachModifyListeners(
                filterBoxLoc, s -> {
                    getFilterStringAndRefresh(filterBoxLoc);
                });
        filterBoxLoc.addFocusListener(new FocusAdapter() {
            @Override
            public void focusLost(FocusEvent e) {
                getFilterStringAndRefresh(filterBoxLoc);
            }
        });
        SWTFactoryProxy.INSTANCE.setHtmlTooltip(filterBoxLoc, Messages.get().PeripheralsView_FilterTooltip);
        // Kept in a field so that resetView can clear the visible text together with filterString.
        filterBox = filterBoxLoc;
    }

    /**
     * Creates toggle button to show only used or requested peripherals.
     *
     * @param filterComposite parent composite
     */
    private void createFilterButtons(final @NonNull Composite filterComposite) {

        // handling select event and casting widgets
        SelectionAdapter toolbarItemListener = new SelectionAdapter() {
            @Override
            public void widgetSelected(SelectionEvent e) {
                // The listener dispatches on the action key stored with setData on each tool item,
                // so more toggles can share it by adding a case. An item without that key makes
                // requireNonNull throw.
                Object src = e.getSource();
                if (src instanceof ToolItem toolItem) {
                    boolean selected = toolItem.getSelection();

                    String action = Objects.requireNonNull((String) toolItem.getData(TOOL_ITEM_ACTION));

                    switch (action) {
                    case FILTER_USED_OR_REQUESTED_PERIPHERALS -> filterShowUsedOrRequestedPeripherals = selected;
                    default -> {
                        // nothing to do
                    }
                    }
                }

                // The table is refreshed for any tool item, including unknown actions, so the
                // filter always re-evaluates rows against the current flag.
                TableViewer tableViewer = tw;
                if (tableViewer != null) {
                    tableViewer.refresh();
                }
            }
        };

        // creating the tool bar
        ToolBar filterButtonsBar = new ToolBar(filterComposite, SWT.FLAT);
        filterButtonsBar.setLayoutData(new GridData(SWT.FILL, SWT.FILL, false, false));

        // new button for showing used peripherals
        ToolItem usedOrRequestedPeripheralToolItemLoc = new ToolItem(filterButtonsBar, SWT.CHECK);
        SWTFactoryProxy.INSTANCE.setTestId(
                usedOrRequestedPeripheralToolItemLoc, "periphsPeriphsFilterInitializedButton");
        usedOrRequestedPeripheralToolItemLoc.setImage(ToolsImages.getImage("icons/filter.png"));
        usedOrRequestedPeripheralToolItemLoc.setToolTipText(Messages.get().PeripheralsView_ShowOnlyUsedOrRequestedPeripherals);
        // Starts from the field's current value so the button's pressed state matches the filter
        // in use.
        usedOrRequestedPeripheralToolItemLoc.setSelection(filterShowUsedOrRequestedPeripherals);
        usedOrRequestedPeripheralToolItemLoc.setData(TOOL_ITEM_ACTION, FILTER_USED_OR_REQUESTED_PERIPHERALS);
        usedOrRequestedPeripheralToolItemLoc.addSelectionListener(toolbarItemListener);
        usedOrRequestedPeripheralToolItem = usedOrRequestedPeripheralToolItemLoc;
    }

    private void setupTableViewer() {
        TableViewer tableViewer = tw;

        if (tableViewer != null) {
            // The input is a plain list of rows, which ArrayContentProvider passes through as the
            // table's elements. The filter and the check-state provider are installed before the
            // first setInput, so the initial rows are already filtered and checked.
            tableViewer.setContentProvider(ArrayContentProvider.getInstance());
            this.addFilter();
            this.setCheckStateProvider();
            this.addCheckStateListener();

            // A single event always rebuilds the rows from the controller. In a batch, rows are
            // rebuilt only if some event has the same type id that was passed to registerListener.
            // Otherwise a refresh re-runs labels, filter and check states on the existing rows.
            registerListener(
                    3,
                    new IEventListener() {
                        @Override
                        public void handle(@NonNull ToolEvent e) {
                            tableViewer.setInput(getDataForTableViewer());
                        }

                        @Override
                        public void handle(@NonNull Collection<@NonNull ToolEvent> events) {
                            boolean hasChangeEvent = events.stream().anyMatch(e -> e.isType(3));
                            if (hasChangeEvent) {
                                tableViewer.setInput(getDataForTableViewer());
                            } else {
                                tableViewer.refresh();
                            }
                        }
                    });

            tableViewer.setInput(getDataForTableViewer());
        }

    }

    /**
     * Adds a listener enabling/disabling or configuring the peripheral when its checkbox changes.
     */
    private void addCheckStateListener() {
        CheckboxTableViewer tableViewer = tw;
        if (tableViewer == null) {
            return;
        }

        tableViewer.addCheckStateListener(
                event -> {
                    // Checking a row that has no instances hands the peripheral to
                    // configurePeripheral. Checking a row that has instances enables all of them,
                    // and unchecking disables all of them, each through ProgressUtils.run.
                    TableViewerDataModel row = (TableViewerDataModel) event.getElement();
                    final String peripheral = row.getPeripheral();
                    final List<@NonNull IComponentInstanceConfig> configs = row.getComponentInstanceConfigs();
                    if (event.getChecked()) {
                        if (configs.isEmpty()) {
                            configurePeripheral(
                                    peripheral,
                                    Controller.getInstance().getFunctionalGroup(),
                                    this,
                                    getControllerWrapper());
                        } else {
                            ProgressUtils.run((IRunnableWithProgress) m -> getController().setComponentInstancesEnabled(configs, true, this));
                        }
                    } else {
                        ProgressUtils.run((IRunnableWithProgress) m -> getController().setComponentInstancesEnabled(configs, false, this));
                    }

                    // The refresh is skipped when the table is already disposed. On macOS only,
                    // the changed row is also made the selection before the refresh.
                    if (!tableViewer.getTable().isDisposed()) {
                        if (OSDetect.isMac()) {
                            tableViewer.setSelection(new StructuredSelection(row));
                        }
                        tableViewer.refresh();
                    }
                });
    }

    /**
     * Creates a component instance for the peripheral, or opens the add component dialog.
     *
     * @param peripheral peripheral to configure
     * @param group functional group of the new instance
     * @param caller originator of the change
     * @param controllerWrapper controller wrapper
     */
    public static void configurePeripheral(final @NonNull String peripheral, @NonNull final IFunctionalGroup group,
            final @NonNull Object caller,
            final @NonNull IControllerWrapper controllerWrapper) {
        APeriphController controller = controllerWrapper.getController();

        // openView is true only when the peripherals perspective is active and the requested group
        // is the controller's current functional group. It is passed on to the first creation path
        // and to the dialog.
        boolean openView =
                PerspectivesHelper.isPerspectiveActive("com.ralvelor.swtools.periphs.gui.perspective") && controller.getFunctionalGroup() == group;

        IViewPart viewPart = ComponentSettingViewHelper.getViewPart();
        IViewSite viewSite = viewPart == null ? null : viewPart.getViewSite();

        // Creation needs the site of the component settings view; without it nothing is created
        // and the failure is only logged.
        if (viewSite == null) {
            LOGGER.severe("[TOOL] Could not configure peripheral due to no view found");
            return;
        }

        List<@NonNull ConfigurationComponentTypeId> components =
                controller.getComponentsOfPeripheral(peripheral);

        // Components that the profile cannot display are removed from the list in place, before
        // any of the checks below look at its size or entries.
        AddComponentDialogHelper.filterNonDisplayableComponents(components, controller.getProfile());
        // Direct creation needs three things: exactly one remaining candidate, no problem message
        // for it in this group and peripheral, and no templates to choose from. Example: a
        // peripheral usable by a single template-free component gets an instance at once, with no
        // dialog.
        if (
            // components set contains only one item
            components.size() == 1 //
                    // item has no problem (e.g. different functional group, platform...)
                    && AddComponentDialogHelper.getProblemMessage(
                            components.get(0),
                            controllerWrapper,
                            group.getName(),
                            peripheral) == null
                    // componentType has NO templates
                    && !(AddComponentDialogHelper.componentHasTemplates(components.get(0), controllerWrapper.getController()))) {

            AddComponentDialogHelper.createInstance(
                    new AddComponentDialogEntry(components.get(0)),
                    peripheral,
                    group,
                    viewSite,
                    openView,
                    controllerWrapper.getGUIController(),
                    caller,
                    true);
        } else {
            // Check if all elements in components have the same type.
            // If yes, add instance of the type, which is already used.
            if (!components.isEmpty()) {
                // Second path. Example: candidates whose IDs differ but whose getType both return
                // the same type T. If the profile already has an active component of type T
                // without templates, an instance of that active component is created and its view
                // is opened (true here, whatever openView is).
                String typeOfFirstComponent = components.get(0).getType();

                boolean onlyOneComponentType =
                        components.stream().allMatch(
                                compTypeId -> compTypeId.getType().equals(typeOfFirstComponent));
                if (onlyOneComponentType) {
                    ConfigurationComponentTypeId alreadyUsedComponent =
                            controller.getProfile().getActiveComponents().getComponentTypeIdByType(typeOfFirstComponent);

                    if (alreadyUsedComponent != null && !(AddComponentDialogHelper.componentHasTemplates(
                            alreadyUsedComponent, controllerWrapper.getController()))) {

                        AddComponentDialogHelper.createInstance(
                                new AddComponentDialogEntry(alreadyUsedComponent),
                                peripheral,
                                group,
                                viewSite,
                                true,
                                controllerWrapper.getGUIController(),
                                caller,
                                true);

                        // Returns so that the dialog below is not opened as well.
                        return;
                    }
                }
            }

            // Open AddComponent dialog only if there is no need to create instances of advanced component
            AddComponentDialog.open(viewSite, peripheral, group.getName(), openView, true, controllerWrapper);
        }
    }

    /**
     * Sets the provider of checked and grayed state of table rows.
     */
    private void setCheckStateProvider() {
        CheckboxTableViewer tableViewer = tw;
        if (tableViewer != null) {
            tableViewer.setCheckStateProvider(new ICheckStateProvider() {

                @Override
                public boolean isGrayed(final Object element) {
                    // A row is grayed when its instances disagree. XOR with the first instance's
                    // enabled flag is true for any instance in the other state: enabled plus
                    // disabled gives grayed, while two disabled instances do not.
                    final TableViewerDataModel row = (TableViewerDataModel) element;

                    final List<@NonNull IComponentInstanceConfig> configs = row.getComponentInstanceConfigs();
                    if (!configs.isEmpty()) {
                        final boolean firstEnabled = configs.get(0).isEnabled();
                        return configs.stream().anyMatch(c -> c.isEnabled() ^ firstEnabled);
                    }
                    return false;
                }

                @Override
                public boolean isChecked(final Object element) {
                    // Checked when at least one instance is enabled, so a mixed row shows as
                    // checked and grayed, and a row without instances is unchecked.
                    final TableViewerDataModel row = (TableViewerDataModel) element;

                    final List<@NonNull IComponentInstanceConfig> configs = row.getComponentInstanceConfigs();
                    if (!configs.isEmpty()) {
                        // at least one component is enabled
                        if (configs.stream().anyMatch(IChild::isEnabled)) {
                            return true;
                        }
                    }
                    return false;
                }
            });
        }
    }

    /**
     * Adds filter to CheckboxTableViewer.
     * <p>
     * Only items displayed in table viewer are used for filtering => they have to be added to viewer, too.
     */
    private void addFilter() {
        TableViewer tableViewer = tw;

        if (tableViewer != null) {
            tableViewer.addFilter(new ViewerFilter() {
                @Override
                public boolean select(final Viewer viewer, final Object parentElement, final Object element) {
                    // The filter text is matched, ignoring case, against the peripheral name or
                    // the UI name of any of its instances. The row must also be supported.
                    // Example: with text "spi" and the toggle on, a row "SPI1" with no instances
                    // is shown only while some validation problem requests SPI1.
                    TableViewerDataModel row = (TableViewerDataModel) element;

                    final boolean peripheralIsInitialized = !row.getComponentInstanceConfigs().isEmpty();

                    // determines whether the filter expression matches the string of the instances names
                    final boolean instancesNameMatchesFilterString =
                            row.getComponentInstanceConfigs().stream().anyMatch(
                                    instance -> UtilsText.containsIgnoreCase(instance.getUiName(), filterString));

                    final boolean peripheralNameMatchesFilterString = UtilsText.containsIgnoreCase(row.getPeripheral(), filterString);
                    final boolean rowMatchesFilterString = peripheralNameMatchesFilterString || instancesNameMatchesFilterString;

                    // Peripherals for which the controller offers no component are always hidden,
                    // whatever the filter text or toggle says.
                    final boolean peripheralSupported = !getController().getComponentsOfPeripheral(row.getPeripheral()).isEmpty();

                    final boolean rowPassedFiltering = peripheralSupported && rowMatchesFilterString;

                    // Recomputed from the current validation problems for each row on every filter
                    // pass, so the requested state follows the validation listener's refreshes.
                    final boolean peripheralRequested = getRequestedPeripherals().contains(row.getPeripheral());

                    // With the toggle on, a row needs at least one instance or a request; with the
                    // toggle off, every row that passed the name and support checks is shown.
                    final boolean showUsedOrRequested = filterShowUsedOrRequestedPeripherals && (peripheralIsInitialized || peripheralRequested);

                    final boolean showAllAvailable = !filterShowUsedOrRequestedPeripherals;

                    if (rowPassedFiltering && (showUsedOrRequested || showAllAvailable)) {
                        return true;
                    }

                    return false;
                }
            });
        }
    }

    /**
     * @return peripherals requested by validation problems that can be resolved by initializing the peripheral
     */
    static @NonNull List<@NonNull String> getRequestedPeripherals() {
        // Collects the resource id of each validation problem that PeripheralInitResolveHandler
        // can handle. The same id may appear more than once, which does not matter for the
        // contains check in the filter.
        List<@NonNull String> peripherals = new ArrayList<>();
        Collection<@NonNull IValidationProblem> problems = ValidationEngineFactory.getValidationProblemsCollection();
        for (IValidationProblem problem : problems) {
            if (PeripheralInitResolveHandler.INSTANCE.canHandle(problem)) {
                peripherals.add(problem.getDependency().getResourceId());
            }
        }
        return peripherals;
    }

    /**
     * Opens the view of the first component instance of a row on double-click.
     *
     * @param table table of the viewer
     */
    private void addMouseDoubleClickListener(final Table table) {
        // The cell under the click point identifies the row. Clicks outside any cell, and rows
        // without instances, do nothing. When several instances share the peripheral, only the
        // first one's view is opened.
        table.addListener(SWT.MouseDoubleClick, event -> {
            Point pt = new Point(event.x, event.y);
            TableViewer tableViewer = tw;
            if (tableViewer != null) {
                ViewerCell viewerCell = tableViewer.getCell(pt);
                if (viewerCell != null) {
                    TableViewerDataModel row = (TableViewerDataModel) viewerCell.getElement();
                    final List<@NonNull IComponentInstanceConfig> instances = row.getComponentInstanceConfigs();
                    if (!instances.isEmpty()) {
                        // let's take the first component
                        getGUIController().openViewOfInstance(getViewSite(), instances.get(0), true);
                    }
                }
            }
        });
    }

    /**
     * Sets properties of table.
     * @param table table of the viewer
     */
    private void setupTableProperties(final Table table) {

        // The columns have to exist before TableColumnLayout can be given weight data for them
        // below.
        createColumns();

        table.setHeaderVisible(true);
        table.setLinesVisible(true);

        // fill all available space = columns will not have fixed size, their size is always set to fill up available space
        TableColumnLayout tableColumnLayout = new TableColumnLayout();
        // Once set, the column layout recomputes column widths from the weights each time
        // twComposite is resized.
        Composite composite = twComposite;
        if (composite != null) {
            composite.setLayout(tableColumnLayout);
        }
        if(table.getColumn(PERIPHERAL_COL_IDX) != null) {
            tableColumnLayout.setColumnData(table.getColumn(PERIPHERAL_COL_IDX), new ColumnWeightData(PERIPHERAL_COL_WEIGHT, COLUMN_MIN_WIDTH, true));
        }
        if (table.getColumn(USED_IN_COL_IDX) != null) {
            tableColumnLayout.setColumnData(table.getColumn(USED_IN_COL_IDX), new ColumnWeightData(USED_IN_COL_WEIGHT, COLUMN_MIN_WIDTH, true));
        }
    }

    @Override
    public void setFocus() {
        // Focus goes to the table's composite, which only exists after createPartControl.
        Composite composite = twComposite;
        if (composite != null) {
            composite.setFocus();
        }
    }

    private void createColumns() {
        TableViewerColumn col;

        // Creation order fixes the column indices: the peripheral column is created first
        // (PERIPHERAL_COL_IDX 0) and the used-in column second (USED_IN_COL_IDX 1).
        col = createTableViewerColumn(UtilsText.safeString(Messages.get().PeripheralsView_PeripheralColumn));
        col.setLabelProvider(
                new ColumnLabelProvider() {
                    @Override
                    public String getText(final Object element) {
                        TableViewerDataModel row = (TableViewerDataModel) element;
                        return row.getPeripheral();
                    }

                    @Override
                    public Image getImage(Object element) {
                        if (element instanceof TableViewerDataModel model) {
                            // Problems are looked up by peripheral name in a map collected again
                            // on every paint. A peripheral with no entry shows no icon; otherwise
                            // it shows the icon of its most severe problem.
                            Map<@NonNull String, @NonNull List<@NonNull IValidationProblem>> problems =
                                    ValidationHelper.collectValidationProblemsOnPeripheralsTool();

                            List<@NonNull IValidationProblem> problemsOfPeripheral = problems.get(model.getPeripheral());
                            if (problemsOfPeripheral == null) {
                                return null;
                            }

                            IValidationProblem problem = ProblemUtils.getHighestSeverityProblem(problemsOfPeripheral.stream());
                            if (problem == null) {
                                return null;
                            }
                            return ToolsImages.getStatusIcon(problem.getProblemLevel());
                        }
                        return null;
                    }

                    @Override
                    public String getToolTipText(Object element) {
                        if (element instanceof TableViewerDataModel model) {
                            Map<@NonNull String, @NonNull List<@NonNull IValidationProblem>> problems =
                                    ValidationHelper.collectValidationProblemsOnPeripheralsTool();

                            ToolTipableImplementation tooltip = new ToolTipableImplementation();
                            StringBuilder errorBuilder = new StringBuilder();
                            StringBuilder warningBuilder = new StringBuilder();
                            StringBuilder infoBuilder = new StringBuilder();
                            // Problems are sorted by level into error, warning and info text, and
                            // each line appears only once. Two problems with identical dependency
                            // text add a single line to their section.
                            List<@NonNull IValidationProblem> problemsOfPeripheral = problems.get(model.getPeripheral());
                            List<@NonNull String> usedErrorDescriptions = new ArrayList<>();
                            List<@NonNull String> usedWarningDescriptions = new ArrayList<>();
                            List<@NonNull String> usedInfoDescriptions = new ArrayList<>();
                            if (problemsOfPeripheral != null) {
                                for (IValidationProblem problem : problemsOfPeripheral) {
                                    String dependencyText = createDependencyText(problem);
                                    // problem levels: 0 info, 1 warning, 2 and 3 error
                                    switch (problem.getProblemLevel()) {
                                    case 0 -> {
                                        if (!usedInfoDescriptions.contains(dependencyText)) {
                                            usedInfoDescriptions.add(dependencyText);
                                            infoBuilder.append(dependencyText);
                                        }
                                    }
                                    case 1 -> {
                                        if (!usedWarningDescriptions.contains(dependencyText)) {
                                            usedWarningDescriptions.add(dependencyText);
                                            warningBuilder.append(dependencyText);
                                        }
                                    }
                                    case 2, 3 -> {
                                        if (!usedErrorDescriptions.contains(dependencyText)) {
                                            usedErrorDescriptions.add(dependencyText);
                                            errorBuilder.append(dependencyText);
                                        }
                                    }
                                    default -> {
                                        // do nothing
                                    }

                                    }
                                }
                            }

                            tooltip.setError(errorBuilder.toString());
                            tooltip.setWarning(warningBuilder.toString());
                            tooltip.setInfo(infoBuilder.toString());
                            ToolTipableMarkdownDescriptionDecorator decoratedTooltip =
                                    new ToolTipableMarkdownDescriptionDecorator(tooltip);

                            // This first formatting pass only shows whether any problem text
                            // exists.
                            String toolTipText = ToolTipableFormatter.getToolTipText(decoratedTooltip);

                            String id = model.getPeripheral();
                            String name = model.getFullNameOfPeripheral();
                            // The header with full name and id is added when there are problems or
                            // when the full name differs from the id. Formatting again through the
                            // decorator that wraps the same tooltip object then includes it.
                            // Example: a peripheral whose full name equals its name and that has
                            // no problems gets no tooltip.
                            if (!toolTipText.isEmpty() || !name.equals(id)) {
                                tooltip.setUiName(name);
                                tooltip.setId(id);
                            }

                            toolTipText = ToolTipableFormatter.getToolTipText(decoratedTooltip);

                            return toolTipText.isEmpty() ? null : toolTipText;
                        }

                        return null;
                    }

                    private @NonNull String createDependencyText(@NonNull IValidationProblem problem) {
                        // Builds "<description> (<required-by text> <source>)" ending in CRLF, so
                        // several entries in one section appear on separate lines.
                        StringBuilder builder = new StringBuilder(200);
                        builder.append(problem.getDependency().getDescription());
                        builder.append(" ");
                        builder.append("(");
                        builder.append(Messages.get().PeripheralsView_Dependency_RequiredBy);
                        builder.append(" ");
                        builder.append(problem.getDependency().getSource());
                        builder.append(")");
                        builder.append("\r\n");
                        return UtilsText.safeString(builder.toString());
                    }

                });

        col = createTableViewerColumn(UtilsText.safeString(Messages.get().PeripheralsView_UsedInColumn));
        col.setLabelProvider(
                new ColumnLabelProvider() {

                    /**
                     * @param instance
                     * @return Component instance name, with details on state icon when instance is disabled
                     */
                    private @NonNull String fullTextLabel(final @NonNull IComponentInstanceConfig instance) {
                        // Enabled instances show their plain name. Disabled ones are wrapped in
                        // the localized disabled-label pattern, whose {0} receives the name.
                        return instance.isEnabled() ? instance.getName()
                                : MessageFormat.format(UtilsText.safeString(Messages.get().PeripheralsView_DisabledComponentLabel),
                                        instance.getName());
                    }

                    @Override
                    public String getText(final Object element) {
                        // Example: instances uart0 (enabled) and uart1 (disabled) on a peripheral
                        // the controller marks as used give "uart0, <disabled label for
                        // uart1>[<user-init suffix>]".
                        TableViewerDataModel row = (TableViewerDataModel) element;
                        final String instanceNames =
                                row.getComponentInstanceConfigs().stream().map(c -> fullTextLabel(c)).collect(CollectorsUtils.joining(", "));

                        if (getController().isPeripheralMarkedAsUsed(row.getPeripheral())) {
                            return MessageFormat.format("{0}[{1}]", instanceNames, Messages.get().PeripheralsView_UserInitSuffix);
                        } else {
                            return instanceNames;
                        }
                    }

                    @Override
                    public String getToolTipText(final Object element) {
                        if (element instanceof TableViewerDataModel model) {
                            final List<@NonNull IComponentInstanceConfig> instances =
                                    model.getComponentInstanceConfigs();

                            // One tooltip per instance, separated by HTML line breaks, which the
                            // viewer renders because HTML tooltips were enabled in
                            // createTableViewer. An empty result means no tooltip is shown.
                            String result = UtilsText.join(
                                    instances.stream().map(
                                            x -> UtilsText.safeString(ComponentsView.getTooltipText(
                                                    x,
                                                    getController().getCategories()))),
                                    "<br/><br/>");

                            return result.isEmpty() ? null : result;
                        }

                        return null;
                    }

                    @Override
                    public Image getImage(final Object element) {
                        // Instances are checked in order and each one overwrites image, so the
                        // icon reflects the last instance. The exception is that the first
                        // instance with driver problems at level 2 returns the error icon at once.
                        // A comment gives the legend icon only if no later status icon replaces
                        // it.
                        Image image = null;
                        if (element instanceof TableViewerDataModel model) {
                            final List<@NonNull IComponentInstanceConfig> instances =
                                    model.getComponentInstanceConfigs();

                            // problem levels: 0 info, 1 warning, 2 error
                            for (IComponentInstanceConfig instance : instances) {
                                String comment = instance.getComment();
                                if (!comment.isEmpty()) {
                                    image = ToolsImages.getImage("icons/legend.png");
                                }
                                if (!ValidationHelper.getDriverValidationProblems(instance, 2).isEmpty()) {
                                    return ToolsImages.getStatusIcon(2);
                                }

                                int problemLevel = ValidationHelper.getHighestSeverityComponentValidationProblemLevel(instance);
                                // The instance's own error, warning and info markers are combined
                                // with its highest component validation level, and error wins over
                                // warning, which wins over info.
                                if (instance.getError() != null || problemLevel >= 2) {
                                    image = ToolsImages.getStatusIcon(2);
                                } else if (instance.getWarning() != null || problemLevel == 1) {
                                    image = ToolsImages.getStatusIcon(1);
                                } else if (instance.getInfo() != null || problemLevel == 0) {
                                    image = ToolsImages.getStatusIcon(0);
                                }
                            }
                        }

                        return image;
                    }

                });


    }

    /**
     * Create column in viewer for table
     * @param title - title of column
     * @return TableViewerColumn
     */
    private @NonNull TableViewerColumn createTableViewerColumn(final @NonNull String title) {
        // TableViewerColumn is for easier handling of column
        TableViewerColumn viewerColumn = new TableViewerColumn(tw, 4);

        // Each new column is appended after the existing ones. No width is set here, because the
        // weights given in setupTableProperties size it.
        TableColumn column = viewerColumn.getColumn();
        column.setText(title);
        column.setResizable(true);

        return viewerColumn;
    }

    /**
     * Gets the data on the columns of the peripheral tool and creates {@link TableViewerDataModel} from it.
     *
     * @return dataCollection
     */
    protected @NonNull List<@NonNull TableViewerDataModel> getDataForTableViewer() {
        List<@NonNull TableViewerDataModel> dataCollection = new ArrayList<>();
        // One row per active core peripheral, in the order the controller returns them.
        Collection<@NonNull String> peripheralInstances = getController().getActiveCorePeripherals();
        IRegistersDatabaseAPI registersDb = getController().getMcu().getRegistersDb();
        for (String peripheralInstanceName : peripheralInstances) {
            String fullPeripheralName = peripheralInstanceName;
            // The full name falls back to the instance name when there is no register database or
            // the database does not know the peripheral.
            if (registersDb != null) {
                IRegParentPeripheralAPI peripheral = registersDb.getPeripheral(peripheralInstanceName);
                if (peripheral != null) {
                    fullPeripheralName = peripheral.getFullName();
                }
            }

            // creates the TableViewerDataModel for every peripheral in the list.
            dataCollection.add(
                    new TableViewerDataModel(peripheralInstanceName, fullPeripheralName,
                            getController().getComponentInstanceConfigs(peripheralInstanceName)));
        }

        return dataCollection;
    }

    /**
     * Row of the peripherals table.<br>
     *
     */
    private static class TableViewerDataModel {

        @NonNull
        private String peripheral;

        @NonNull
        private String fullNameOfPeripheral;

        @NonNull
        private List<@NonNull IComponentInstanceConfig> componentInstanceConfigs;

        /**
         * Creates an item of table viewer
         *
         * @param peripheral peripheral name
         * @param fullNameOfPeripheral full name of the peripheral
         * @param compConfigs component instances using the peripheral
         */
        TableViewerDataModel(@NonNull String peripheral, @NonNull String fullNameOfPeripheral, @NonNull List<@NonNull IComponentInstanceConfig> compConfigs) {
            this.peripheral = peripheral;
            this.componentInstanceConfigs = compConfigs;
            this.fullNameOfPeripheral = fullNameOfPeripheral;
        }

        /**
         * @return peripheral
         */
        public @NonNull String getPeripheral() {
            return this.peripheral;
        }

        public @NonNull String getFullNameOfPeripheral() {
            return this.fullNameOfPeripheral;
        }

        /**
         * @return component instance configs using the peripheral
         */
        public @NonNull List<@NonNull IComponentInstanceConfig> getComponentInstanceConfigs() {
            return this.componentInstanceConfigs;
        }

        @Override
        public int hashCode() {
            // Equality and hash use only the peripheral name. A row rebuilt by
            // getDataForTableViewer therefore equals the earlier row for the same peripheral, even
            // with a new instance list, and viewer lookups such as setSelection with a row find
            // the item by name alone.
            return Objects.hash(this.peripheral);
        }

        @Override
        public boolean equals(final Object obj) {
            if (this == obj) {
                return true;
            }
            if (obj == null) {
                return false;
            }
            if (getClass() != obj.getClass()) {
                return false;
            }
            TableViewerDataModel other = (TableViewerDataModel) obj;
            return Objects.equals(this.peripheral, other.peripheral);
        }
    }

    @Override
    protected void resetView() {
        // Clears both filters and the toggle's pressed state, then refreshes so that every
        // supported peripheral is shown again.
        super.resetView();

        filterString = ""; //$NON-NLS-1$
        if (filterBox != null) {
            filterBox.setText("");
        }
        filterShowUsedOrRequestedPeripherals = false;
        if (usedOrRequestedPeripheralToolItem != null) {
            usedOrRequestedPeripheralToolItem.setSelection(false);
        }

        TableViewer tableViewer = tw;
        if (tableViewer != null) {
            tableViewer.refresh();
        }
    }

    @Override
    public void dispose() {
        // Removes the listener added in createTableViewer before the part is disposed, so no
        // further validation notifications reach this view.
        ValidationEngineFactory.removeListener(validationsListener);
        super.dispose();
    }

    void getFilterStringAndRefresh(final @NonNull Text filterBoxLoc) {
        // safeString keeps filterString non-null, as the filter requires; the refresh then re-runs
        // the filter on every row.
        filterString = UtilsText.safeString(filterBoxLoc.getText());
        TableViewer tableViewer = tw;
        if (tableViewer != null) {
            tableViewer.refresh();
        }
    }
}
