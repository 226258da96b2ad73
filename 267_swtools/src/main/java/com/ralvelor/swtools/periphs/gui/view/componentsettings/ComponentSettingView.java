/*
 * Provides the workbench view that edits one component instance: a title row, name, mode and
 * peripheral editors, an optional link to global settings, and a tree of child setting controls.
 * init parses the view's secondary ID into a ComponentSettingViewInput, and every later lookup
 * goes through the controller using that input's UUID or its type and name. createPartControl
 * builds only an empty scrolled container and defers content creation until the part is visible.
 * The inherited state field and requiredAction together decide whether a controller or validation
 * event rebuilds the view now, refreshes it now, or is remembered until the part is shown again.
 * The static open methods build the secondary ID and choose which permitted occurrence of the view
 * to show or reveal.
 */
package com.ralvelor.swtools.periphs.gui.view.componentsettings;

import com.ralvelor.swtools.common.ui.utils.GcUtils;
import com.ralvelor.swtools.common.ui.utils.swt.ControlDecorationUtils;
import com.ralvelor.swtools.common.ui.utils.swt.FontFactory;
import com.ralvelor.swtools.common.ui.utils.swt.SWTFactoryProxy;
import com.ralvelor.swtools.common.ui.utils.swt.ScrolledCompositeHelper;
import com.ralvelor.swtools.common.ui.utils.swt.widgets.InstantSearchList;
import com.ralvelor.swtools.common.ui.utils.swt.widgets.ToggleButton;
import com.ralvelor.swtools.common.ui.utils.views.GenericSelectionProvider;
import com.ralvelor.swtools.common.ui.utils.views.PartListener2Adapter;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.expression.ExpressionException;
import com.ralvelor.swtools.common.utils.expression.IContext;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.configuration.SwToolsProduct;
import com.ralvelor.swtools.core.service.scriptapi.db.IRegParentPeripheralAPI;
import com.ralvelor.swtools.core.service.scriptapi.db.IRegistersDatabaseAPI;
import com.ralvelor.swtools.derivative.swt.GridDataComponents;
import com.ralvelor.swtools.derivative.swt.GridLayoutComponents;
import com.ralvelor.swtools.periphs.controller.APeriphController;
import com.ralvelor.swtools.periphs.controller.events.EventTypes;
import com.ralvelor.swtools.periphs.gui.Messages;
import com.ralvelor.swtools.periphs.gui.view.DocumentationView;
import com.ralvelor.swtools.periphs.gui.view.componentsettings.IChildControl.UpdateType;
import com.ralvelor.swtools.periphs.gui.wrappers.ComponentInstanceWrapper;
import com.ralvelor.swtools.periphs.model.data.Categories;
import com.ralvelor.swtools.provider.configuration.SharedConfigurationFactory;
import com.ralvelor.swtools.provider.configuration.storage.ProcessorCore;
import com.ralvelor.swtools.provider.configuration.storage.periphs.AStoragePeriphsComponent;
import com.ralvelor.swtools.resourcetables.model.config.ArrayConfig;
import com.ralvelor.swtools.resourcetables.model.config.IChild;
import com.ralvelor.swtools.resourcetables.model.config.IChildProvidable;
import com.ralvelor.swtools.resourcetables.model.config.IComponentConfig;
import com.ralvelor.swtools.resourcetables.model.config.IComponentInstanceConfig;
import com.ralvelor.swtools.resourcetables.model.config.IConfigSetConfig;
import com.ralvelor.swtools.resourcetables.model.config.IFunctionalGroup;
import com.ralvelor.swtools.resourcetables.model.config.RegistersModelSingleton;
import com.ralvelor.swtools.resourcetables.model.data.ConfigurationComponentTypeId;
import com.ralvelor.swtools.resourcetables.model.data.IConfigurationComponent;
import com.ralvelor.swtools.resourcetables.model.data.MasterPeripheral;
import com.ralvelor.swtools.resourcetables.model.validation.ValidationHelper;
import com.ralvelor.swtools.resourcetables.properties.Properties;
import com.ralvelor.swtools.utils.events.IEventListener;
import com.ralvelor.swtools.utils.preferences.KEPreferences;
import com.ralvelor.swtools.utils.profiler.Profiler;
import com.ralvelor.swtools.utils.progress.ProgressUtils;
import com.ralvelor.swtools.utils.resources.ToolsColors;
import com.ralvelor.swtools.utils.resources.ToolsImages;
import com.ralvelor.swtools.utils.support.markdown.MarkDownSupport;
import com.ralvelor.swtools.utils.text.TextBoxHelper;
import com.ralvelor.swtools.utils.tooltip.ToolTipableFormatter;
import com.ralvelor.swtools.utils.tooltip.ToolTipableImplementation;
import com.ralvelor.swtools.utils.tooltip.ToolTipableMarkdownDescriptionDecorator;
import com.ralvelor.swtools.utils.view.ToolView;
import com.ralvelor.swtools.validation.engine.IValidationProblem;
import com.ralvelor.swtools.validation.engine.ValidationEngineFactory;
import com.ralvelor.swtools.validation.engine.ValidationProblemListenerAdapter;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.function.Supplier;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.RowData;
import org.eclipse.swt.layout.RowLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Link;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IPartListener;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IViewSite;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.IWorkbenchPartReference;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PartInitException;

/**
 * The view's lifecycle state moves through UNINITIALIZED, READY_TO_CREATE, CREATED_VISIBLE and
 * CREATED_HIDDEN. Listeners added in init, addPartHandlers and registerEventListener drive those
 * moves, and every content rebuild goes through recreate.
 */
public class ComponentSettingView extends EditorViewBase {
    @NonNull
    static final Logger LOGGER = LogManager.getLogger(ComponentSettingView.class);

    /**
     * Separates component type from component name in the identification part of a secondary ID.
     */
    @NonNull
    public static final String SECONDARY_ID_NAME_TYPE_SEPARATOR = "/";
    /**
     * Separates the identification part of a secondary ID from the occurrence number that openView
     * appends.
     */
    @NonNull
    public static final String SECONDARY_ID_IDENTIFICATION_OCCURENCE_SEPARATOR = "|";
    @NonNull
    public static final String SECONDARY_ID_GROUP_TYPE = "type";
    @NonNull
    public static final String SECONDARY_ID_GROUP_NAME = "name";
    @NonNull
    public static final String SECONDARY_ID_GROUP_UUID = "uuid";
    @NonNull
    public static final String SECONDARY_ID_GROUP_OCCURRENCE = "occurrence";
    /**
     * Matches either "type/name|occurrence" or "uuid|occurrence". The type/name branch is tried
     * first, so any identification with a slash is read as type and name. For example,
     * "adc/adc_0|1" gives type "adc", name "adc_0", a null uuid group and occurrence "1". "abc|0"
     * has no slash, so it gives uuid "abc" and occurrence "0".
     */
    @NonNull
    public static final Pattern SECONDARY_ID_GROUPS_PATTERN = Pattern.compile("(((?<type>.*?)/(?<name>.*?))|(?<uuid>.*?))\\|(?<occurrence>.*)");

    public static final int TITLE_ROW_COLS = 4;
    public static final int COMPONENT_COLS = 2;
    //configset
    public static final int CONFIG_SET_COLS = 3;
    public static final int SET_COLS = 2;
    public static final int NUM_OF_CONFIGSET_LABEL_COLUMNS = 2;

    /**
     * Total columns of the shared mode/peripheral row built by createModeAndPeripheralLine.
     */
    private static final int MODE_PERIPHERAL_COLUMNS = 10;
    private static final int PERIPHERAL_COLUMN_SPAN = 4;
    /**
     * The mode part spans 10 - 4 = 6 columns and the peripheral part 4, so the shared row is split
     * six to four.
     */
    private static final int MODE_COLUMN_SPAN = MODE_PERIPHERAL_COLUMNS - PERIPHERAL_COLUMN_SPAN;

    /**
     * View ID passed to showView, and also used in openView to find existing references of this
     * view.
     */
    @NonNull
    public static final String ID = "com.ralvelor.swtools.periphs.gui.view.componentsettings";
    @NonNull
    public static final String ERROR_DECORATION_KEY = "error_decoration";

    /**
     * Minimum content width in em units. createContent multiplies it by the measured em width,
     * using 100 when SwToolsProduct.isUctProduct() holds and 70 otherwise.
     */
    private static final int MIN_WIDTH_EMS = SwToolsProduct.isUctProduct() ? 100 : 70;

    /**
     * Created in createPartControl. recreate, createContent and refreshSettings read it without a
     * null check, so they must not run before createPartControl.
     */
    protected ScrolledComposite scrolledComposite;
    /**
     * Set in init from the secondary ID. It stays null when the site has no secondary ID, and
     * createPartControl then builds nothing.
     */
    ComponentSettingViewInput componentInput;
    /**
     * Root control of the instance's child settings. createControlsOfInstance keeps it only while
     * it belongs to the same instance and is not disposed. focusOnChild walks it to find and
     * scroll to a setting.
     */
    @Nullable private IChildControl componentSettingControl = null;
    /**
     * Every listener added to the controller is kept here so that dispose can remove each one
     * again.
     */
    @NonNull final Collection<@NonNull IEventListener> registeredListeners = new ArrayList<>();
    /**
     * Config set controls keyed by their config set. updateControls forwards each update type to
     * them, and recreate disposes all of them before rebuilding.
     */
    @NonNull final Map<@NonNull IConfigSetConfig, ConfigSetControl> configSetControls = new HashMap<>();

    /**
     * The combos, labels, text box and checkbox below exist only when their row was built. For
     * example, the mode combo is missing when the mode is hidden and the peripheral combo when
     * there is no master peripheral, so every reader checks for null and disposal.
     */
    @Nullable private InstantSearchList comboBoxMode;
    @Nullable private Listener resizeListener;
    @Nullable private Label labelName;
    @Nullable private Text textBoxName;
    @Nullable private Label labelMode;
    @Nullable private Label labelPeripheral;
    @Nullable private InstantSearchList comboBoxPeripheral;
    @Nullable private Label labelCustomName;
    @Nullable private Button buttonCustomName;
    //Holds information if a component name is valid and is used for applying right coloring on UI to show errors
    boolean nameIsValid = true;
    
    /**
     * Installed as the site's selection provider in init. partOpened fills it with a wrapper of
     * the edited instance so other parts can react to the selection.
     */
    protected GenericSelectionProvider viewSelectionProvider = new GenericSelectionProvider();
    
    /**
     * Work postponed while the part is hidden. RECREATE is never downgraded to REFRESH by
     * refreshIfVisible, and partVisible performs the pending action and resets it to NO_ACTION.
     */
    @NonNull ActionRequired requiredAction = ActionRequired.NO_ACTION;

    /**
     * Added in createPartControl and removed in dispose. It reacts to changed validation problems
     * by refreshing problem decorations and, if the registers model asks for it, regenerating
     * registers.
     */
    @NonNull
    private ValidationProblemListenerAdapter validationsListener = new ValidationProblemListenerAdapter() {
        @Override
        public void validationProblemsChanged(@NonNull final Collection<@NonNull IValidationProblem> validationProblems) {
            // Validation events can arrive before content exists or after the view's widgets are
            // gone, so decorations are refreshed only while the content composite is alive.
            if (contentComposite != null && !contentComposite.isDisposed()) {
                refreshIfVisible(UpdateType.PROBLEM_DECORATION);
            }

            RegistersModelSingleton registerModelSingleton = RegistersModelSingleton.getInstance();
            // This check is independent of the view's own state, so the registers are regenerated
            // from the functional group's assigns and the registers view is refreshed even when
            // this view is hidden.
            if (registerModelSingleton.isRegenerationNeeded()) {
                registerModelSingleton.refreshRegistersFromAssigns(getController().getFunctionalGroup());
                getController().refreshRegistersView();
            }
        }
    };

    /**
     * Called once by the workbench before createPartControl. It decodes the secondary ID, resolves
     * the component, and installs one part listener for open, close and focus handling.
     */
    @Override
    public void init(IViewSite site) throws PartInitException {
        // The site is set before the early return so the part is always attached to its site, even
        // when it has no input.
        setSite(site);
        final String secondaryId = site.getSecondaryId();
        // Without a secondary ID, componentInput stays null and no selection provider or part
        // listener is installed.
        if (secondaryId == null) {
            return;
        }

        site.setSelectionProvider(this.viewSelectionProvider);

        final Matcher matcher = SECONDARY_ID_GROUPS_PATTERN.matcher(secondaryId);
        // Stays -1 when the ID does not match the pattern. partClosed then passes -1 as the
        // occurrence to remove.
        int occurrence = -1/*invalid*/;
        String uuid = "";
        String name = "";
        String type = "";
        // Groups of the branch that did not match are null and go through UtilsText.safeString.
        // The occurrence group must hold a decimal integer, otherwise Integer.parseInt throws
        // NumberFormatException out of init.
        if (matcher.matches()) {
            uuid = UtilsText.safeString(matcher.group(SECONDARY_ID_GROUP_UUID));
            type = UtilsText.safeString(matcher.group(SECONDARY_ID_GROUP_TYPE));
            name = UtilsText.safeString(matcher.group(SECONDARY_ID_GROUP_NAME));
            occurrence = Integer.parseInt(UtilsText.safeString(matcher.group(SECONDARY_ID_GROUP_OCCURRENCE)));
        }
        final int occurrenceFinal = occurrence;
        
        // For a UUID-form ID, type and name come from empty or null groups. getComponentType and
        // getComponentName fill them in later from the resolved instance.
        ComponentSettingViewInput input = new ComponentSettingViewInput(type, name);
        input.setUUID(uuid);
        this.componentInput = input;
        // getComponent prefers the UUID when it is not empty. When an instance is found, its own
        // UUID replaces the parsed one, so views opened by type and name also look up by UUID
        // afterwards.
        final IChild inputSetting = getComponent();
        if (inputSetting instanceof IComponentInstanceConfig) {
            IComponentInstanceConfig instance = (IComponentInstanceConfig) inputSetting;
            this.componentInput.setUUID(instance.getUUID());
            // Components with registers initialization open the registers view, identified by its
            // literal view ID, alongside this view.
            if (instance.getComponent().isRegistersInitialization()) {
                // regview should be shown when csview is shown
                site.getPage().showView("com.ralvelor.swtools.framework.RegistersView");
            }
        }
        
        // register part listener to be notified when this part is activated (selected tab, typically) / deactivated
        getSiteSafe().getPage().addPartListener(new IPartListener() {
            // On this part's opening, the instance is found by UUID, or by type and name when the
            // UUID is empty. Only a found instance is published as the view's selection. If
            // neither an instance nor a configured component exists, the part name and editor
            // registration are skipped.
            @Override
            public void partOpened(IWorkbenchPart part) {
                if (part.equals(ComponentSettingView.this)) {
                    IComponentConfig component = getController().getConfiguredComponent(getComponentType());
                    String uuid = componentInput.getUUID();
                    IComponentInstanceConfig componentInstance;
                    if (UtilsText.isEmpty(uuid)) {
                        componentInstance = getController().getComponentInstance(getComponentType(), getComponentName());
                    } else {
                        componentInstance = getController().getComponentInstance(uuid);
                    }
                    @Nullable AStoragePeriphsComponent storageComponent = null;
                    if (componentInstance != null) {
                        storageComponent = componentInstance.getStorageComponent();
                        viewSelectionProvider.setSelection(new StructuredSelection(new ComponentInstanceWrapper(componentInstance, getControllerWrapper())));
                    } else if (component != null) {
                        storageComponent = component.getStorageComponent();
                    } else {
                        return;
                    }
                    // Uses the setting captured in init, so the title reflects the name at init
                    // time and not a rename made since then.
                    setPartName(inputSetting == null ? null : inputSetting.getUiName());
                    // Registers the storage component as edited under the functional group's
                    // storage group in ComponentSettingViewHelper. partClosed and the change
                    // listener undo this registration.
                    ComponentSettingViewHelper.getInstance().addEditor(getController().getFunctionalGroup().getStorageFuncGroup(), storageComponent);
                }
            }
            
            @Override
            public void partDeactivated(IWorkbenchPart part) {
            }
            
            // Uses the input and occurrence captured in init to release this view's editor
            // registration and its occurrence slot, so openView can offer that occurrence again.
            @Override
            public void partClosed(IWorkbenchPart part) {
                // unregister edited component if again navigated to it in configuration view
                if (part.equals(ComponentSettingView.this)) {
                    final ComponentSettingViewInput inputOfClosedEditor = componentInput;
                    if (inputOfClosedEditor != null) {
                        ComponentSettingViewHelper.getInstance().removeEditor(inputOfClosedEditor,
                                getController().getFunctionalGroup().getStorageFuncGroup().getUUID());
                        ComponentSettingViewHelper.getInstance().removePermittedOccurrence(ComponentSettingViewHelper.createSecondaryId(inputOfClosedEditor),
                                occurrenceFinal);
                    }
                    // The listener unregisters itself after this part closes, because it is tied
                    // to this view and the page would otherwise keep calling it.
                    getSiteSafe().getPage().removePartListener(this);
                }
            }
            
            // Both bringing this part to the top and activating it lead to the same registers-view
            // update.
            @Override
            public void partBroughtToTop(IWorkbenchPart part) {
                handleViewFocusedEvent(part);
            }
            
            // Only instances with registers initialization make the registers model select this
            // instance and refresh the registers view when this part gains focus.
            private void handleViewFocusedEvent(IWorkbenchPart part) {
                //initialization for component should be handled upon focusing of a view
                if (part.equals(ComponentSettingView.this) && inputSetting instanceof IComponentInstanceConfig) {
                    IComponentInstanceConfig instance = (IComponentInstanceConfig) inputSetting;
                    if (instance.getComponent().isRegistersInitialization()) {
                        RegistersModelSingleton.getInstance().setSelectedComponent(instance);
                        getController().refreshRegistersView();
                    }
                }
            }

            @Override
            public void partActivated(IWorkbenchPart part) {
                handleViewFocusedEvent(part);
            }
        });
    }
    
    /**
     * Removes the validation listener and every controller listener this view added. The part
     * listeners remove themselves when the part closes.
     */
    @Override
    public void dispose() {
        ValidationEngineFactory.removeListener(this.validationsListener);
        for (IEventListener listener : this.registeredListeners) {
            getController().removeListener(listener);
        }
        super.dispose();
    }

    /**
     * createPartControl casts the result of createDefaultComposite to ScrolledComposite, so this
     * hook must keep returning one.
     */
    @Override
    @NonNull
    protected Composite getDefaultCompositeSpecificImplementation(Composite basic) {
        return new ScrolledComposite(basic, SWT.H_SCROLL | SWT.V_SCROLL);
    }

    /**
     * Builds only the scrolling frame and content composite. The actual controls are created
     * later, either by the queued runnable below or by partVisible. Both listener registrations
     * and the title icon update happen right away.
     */
    @Override
    public void createPartControl(final Composite parent) {
        if (this.componentInput == null) {
            return;
        }
        //scrolled composite
        final @NonNull ScrolledComposite scrolledCompositeLoc = ((@NonNull ScrolledComposite) createDefaultComposite(parent));
        this.scrolledComposite = scrolledCompositeLoc;
        // Test IDs let UI tests locate this widget.
        SWTFactoryProxy.INSTANCE.setTestId(scrolledCompositeLoc, "periphsComponentSettingViewContent");
        //content composite inside the scrolled composite
        this.contentComposite = new Composite(scrolledCompositeLoc, SWT.NULL);
        // The content grid has two columns. Most rows built later span both columns, and the child
        // control tree is created with 2 columns to match it.
        final GridLayoutComponents layout = new GridLayoutComponents(2, false);
        layout.marginWidth = 8;
        layout.horizontalSpacing = 8;
        this.contentComposite.setLayout(layout);
        scrolledCompositeLoc.setContent(contentComposite);
        // With both expand flags set, the content fills the viewport and the min width and min
        // height set in createContent and refreshSettings decide when scroll bars appear.
        scrolledCompositeLoc.setExpandHorizontal(true);
        scrolledCompositeLoc.setExpandVertical(true);

        // Part visibility handlers must be in place before the queued runnable runs, because a
        // part that is not visible then is created by partVisible instead.
        addPartHandlers();

        //create the content later if the view is visible at that time
        parent.getDisplay().asyncExec(() -> {
            //default state
            if (ComponentSettingView.this.state == State.UNINITIALIZED) {
                // READY_TO_CREATE is set first, so a part that is still hidden when this runs can
                // be created later by partVisible.
                ComponentSettingView.this.state = State.READY_TO_CREATE;
                //part activation
                final IWorkbenchPage page = getSiteSafe().getPage();
                IWorkbenchPart part = getSiteSafe().getPart();
                //check if part and page exists
                if (page == null || part == null) {
                    LOGGER.fine("[TOOL] GUI: page or part is set to null");
                    return;
                }
                //check if view is visible
                if (page.isPartVisible(part)) {
                    //create view
                    ComponentSettingView.this.recreate();
                    // The content receives focus only in the path that creates it immediately,
                    // that is, when the part is visible at this point.
                    ComponentSettingView.this.contentComposite.forceFocus();
                    // The async block only acts from UNINITIALIZED. Content already created by
                    // partVisible in the meantime is not created a second time.
                    ComponentSettingView.this.state = State.CREATED_VISIBLE;
                }
            }

        });
        
        // Listeners are registered even before content exists. Their handlers check the state and
        // the presence of an instance before touching widgets.
        registerEventListener();
        ValidationEngineFactory.addListener(this.validationsListener);
        // Update view icon decorated by possible problems
        updateErrorIndicators();
    }

    /**
     * Keeps the view's state in step with visibility. A hidden part postpones work, and becoming
     * visible either performs the postponed action or performs the first creation.
     */
    protected void addPartHandlers() {
        //Part handler
        getSiteSafe().getPage().addPartListener(new PartListener2Adapter() {
            //Visible
            @Override
            public void partVisible(final IWorkbenchPartReference partRef) {
                // The page reports every part, so events for other parts are ignored by comparing
                // with this site's part.
                if (getViewSiteNonNull().getPart() != partRef.getPart(false)) {
                    return;
                }
                //state should be set to visibility
                if (ComponentSettingView.this.state == State.CREATED_HIDDEN) {
                    // The state is set to visible before recreating, so refreshIfVisible calls
                    // made during the rebuild do not postpone themselves again.
                    ComponentSettingView.this.state = State.CREATED_VISIBLE;
                    //recreate if required
                    if (ComponentSettingView.this.requiredAction == ActionRequired.RECREATE) {
                        // RECREATE rebuilds all widgets. REFRESH only updates the existing ones
                        // with UpdateType.NORMAL.
                        recreate();
                    } else if (ComponentSettingView.this.requiredAction == ActionRequired.REFRESH) {
                        refreshSettings(UpdateType.NORMAL);
                    }
                    ComponentSettingView.this.requiredAction = ActionRequired.NO_ACTION;
                    //Create only if ready to create
                } else if (ComponentSettingView.this.state == State.READY_TO_CREATE) {
                    // First creation for a part that was not visible when the queued runnable in
                    // createPartControl ran.
                    ComponentSettingView.this.state = State.CREATED_VISIBLE;
                    //create
                    recreate();
                    ComponentSettingView.this.requiredAction = ActionRequired.NO_ACTION;
                }
            }

            //Hidden
            @Override
            public void partHidden(final IWorkbenchPartReference partRef) {
                if (getViewSiteNonNull().getPart() != partRef.getPart(false)) {
                    return;
                }
                // Only created content can become hidden. Hiding a part that is not yet created
                // leaves the state unchanged, and any pending action is discarded.
                if (ComponentSettingView.this.state == State.CREATED_VISIBLE) {
                    ComponentSettingView.this.state = State.CREATED_HIDDEN;
                    ComponentSettingView.this.requiredAction = ActionRequired.NO_ACTION;
                }
            }

            //partClosed
            @Override
            public void partClosed(final IWorkbenchPartReference partRef) {
                // Only this part's closing is handled. The listener then removes itself and resets
                // the state, so later visibility events do nothing until the view is created
                // again.
                if (getViewSiteNonNull().getPart() != partRef.getPart(false)) {
                    return;
                }

                getSiteSafe().getPage().removePartListener(this);
                //mark as destroyed
                ComponentSettingView.this.state = State.UNINITIALIZED;
                ComponentSettingView.this.requiredAction = ActionRequired.NO_ACTION;
            }
        });
    }

    /**
     * The assert is checked only with assertions enabled. Without them, a null site is returned as
     * is.
     */
    protected @NonNull IViewSite getViewSiteNonNull() {
        IViewSite site = getViewSite();
        assert(site != null);
        return site;
    }

    /**
     * Subscribes three controller listeners and records each in registeredListeners. CHANGE may
     * close or rebuild the view, SETTING_CHANGE refreshes config-set settings, and INITIALIZATION
     * refreshes after initialization.
     */
    private void registerEventListener() {
        // Runs on every CHANGE event under a profiler span. It first decides whether the edited
        // instance still exists, then whether this view must rebuild, and finally always updates
        // the title icon and tooltips.
        IEventListener changesListener = event -> {
            final Profiler profiler = Profiler.getInstance(getController().getProductId());
            final BigInteger profilerIndex = profiler.start(this, "ComponentSettingView event handling");

            final IComponentInstanceConfig componentSetting = getController().getComponentInstance(this.componentInput.getUUID());
            // When the instance is gone, uuid becomes "". Unless some instance has an empty UUID,
            // both noneMatch checks below then return true.
            String uuid = componentSetting != null ? componentSetting.getUUID() : "";

            // Two scopes are checked. The view closes when the instance is no longer in the
            // functional group, but its editor registration is dropped only when the instance is
            // gone from the whole profile.
            boolean shouldCloseView = getController().getFunctionalGroup().getInstances().values().stream().noneMatch(
                instance -> instance.getUUID().equals(uuid));
            boolean shouldRemoveViewFromOpened = getController().getProfile().getAllInstances().stream().noneMatch(
                instance -> instance.getUUID().equals(uuid));
            
            if (shouldRemoveViewFromOpened) {
                ComponentSettingViewInput componentInputReference = componentInput;
                if (componentInputReference != null) {
                    ComponentSettingViewHelper.getInstance().removeEditor(componentInputReference,
                            getController().getFunctionalGroup().getStorageFuncGroup().getUUID());
                }
            }
            if (shouldCloseView) {
                // Display.getCurrent is null off the UI thread, so a CHANGE raised on another
                // thread does not hide the view. Hiding is queued to run after the current event
                // completes.
                final Display display = Display.getCurrent();
                if (display != null && !scrolledComposite.isDisposed()) {
                    display.asyncExec(() -> {
                        IWorkbenchWindow workbenchWindow = getViewSiteNonNull().getWorkbenchWindow();
                        if (workbenchWindow == null) {
                            return;
                        }
                        IWorkbenchPage page = workbenchWindow.getActivePage();
                        if (page != null) {
                            page.hideView(this);
                        }
                    });
                }
            }
            // Changes this view started itself pass the view as originator and are not rebuilt
            // again here. Other changes rebuild at once if visible, or mark RECREATE if hidden,
            // which outranks any pending REFRESH.
            if (event.originator != this) {
                if (ComponentSettingView.this.state == State.CREATED_VISIBLE) {
                    final Display display = Display.getCurrent();
                    if (display != null) {
                        display.asyncExec(this::recreate);
                    }
                } else if (ComponentSettingView.this.state == State.CREATED_HIDDEN) {
                    ComponentSettingView.this.requiredAction = ActionRequired.RECREATE;
                }
            }
            // These two calls run after an async hide has only been queued, so they may update
            // widgets of a view that is about to be hidden.
            updateErrorIndicators();
            updateTooltips();
            profiler.stop(profilerIndex, this, null);
        };
        getController().addListener(EventTypes.CHANGE, changesListener);
        registeredListeners.add(changesListener);

        // Setting changes refresh with NORMAL_CONFIGSET, or are postponed through refreshIfVisible
        // while hidden.
        IEventListener settingListener = event -> refreshIfVisible(UpdateType.NORMAL_CONFIGSET);
        getController().addListener(EventTypes.SETTING_CHANGE, settingListener);
        registeredListeners.add(settingListener);

        IEventListener initializationListener = event -> refreshIfVisible(UpdateType.INITIALIZATION);
        getController().addListener(EventTypes.INITIALIZATION, initializationListener);
        registeredListeners.add(initializationListener);
    }

    /**
     * While hidden, only the title icon is updated, because it is visible on the tab. The controls
     * get a REFRESH later unless a RECREATE is already pending. In any other state, including
     * before creation, refreshSettings runs at once and returns if no instance is found.
     */
    protected void refreshIfVisible(final @NonNull UpdateType updateType) {
        if (this.state == State.CREATED_HIDDEN) {
            if (this.requiredAction != ActionRequired.RECREATE) {
                this.requiredAction = ActionRequired.REFRESH;
            }
            updateErrorIndicators();
        } else {
            refreshSettings(updateType);
        }
    }

    /**
     * Computes the title icon's problem level as the higher of the validation dependency level and
     * the component's own messages. The own messages are checked in the order info = 0, warning =
     * 1, error = 2, so the most severe one present wins, and -1 means none. For example, a warning
     * with a dependency level of 2 gives max(2, 1) = 2. With no component the icon becomes null.
     */
    protected void updateErrorIndicators() {
        final IChild component = getComponent();
        Image image = null;
        if (component != null) {
            final int dependenciesLevel = ValidationHelper.getHighestSeverityComponentValidationProblemLevel(component);
            int settingsLevel = -1;
            if (component.getInfo() != null) {
                settingsLevel = 0;
            }
            if (component.getWarning() != null) {
                settingsLevel = 1;
            }
            if (component.getError() != null) {
                settingsLevel = 2;
            }
            final int problemLevel = dependenciesLevel > settingsLevel ? dependenciesLevel : settingsLevel;
            image = ToolView.getDecoratedImage("views/component_local.png", problemLevel);
        }
        setTitleImage(image);
    }

    /**
     * Three controls are paired with three error suppliers by index: the name with the
     * not-unique-name error, the mode with mode availability, and the peripheral with the
     * master-peripheral error. Controls that were not built are skipped.
     */
    protected void updateErrorDecorators(final @NonNull IComponentInstanceConfig compInstance) {
        @Nullable
        final Control[] editors = {this.textBoxName, this.comboBoxMode, this.comboBoxPeripheral};
        // The supplier order must match the editors array, because the loop pairs entries by
        // index.
        final Supplier<@Nullable String>[] suppliers = new Supplier[]{compInstance::getNotUniqueNameError, () -> getModeError(compInstance), () -> getPeripheralError(compInstance)};
        assert editors.length == suppliers.length;
        for (int i = 0; i < editors.length; i++) {
            final Control editor = editors[i];
            final Supplier<@Nullable String> supplier = suppliers[i];
            if (editor != null && supplier != null) {
                ControlDecorationUtils.updateControlDecoration(editor, supplier);
            }
        }
    }

    /**
     * Returns null when the current mode is available in the instance's expression context.
     * Otherwise it returns the localized "mode not available" message shown on the mode combo.
     */
    private static String getModeError(final @NonNull IComponentInstanceConfig instance) {
        if (instance.getMode().isAvailable(instance.getExpressionContext())) {
            return null;
        } else {
            return Messages.get().ComponentSettingView_ModeIsNotAvailable;
        }
    }

    /**
     * Builds a 4-column title row: title and category, an optional documentation button, the lock
     * button and the enable toggle. The title spans 1 column when the documentation button exists
     * and 2 otherwise, so the row always fills 4 columns (1+1+1+1 or 2+1+1).
     */
    private void createTitleRow(@NonNull Composite parent, @NonNull IComponentInstanceConfig componentInstanceConfig) {
        int titleGridDataAdvancedColumns = 1;

        IConfigurationComponent component = componentInstanceConfig.getComponent();
        // Create the title row as an own Composite for easier handling of columns
        // e.g. we want one Composite at column 1; the button can be at column 2 and documentation link can be at column 3 or 4.
        final Composite titleRow = new Composite(parent, SWT.NONE);
        // Whole row should span entire width
        titleRow.setLayoutData(new GridDataComponents(SWT.FILL, SWT.CENTER, true, false, 2, 1));
        titleRow.setBackgroundMode(SWT.INHERIT_FORCE);
        final GridLayoutComponents titleRowlayout = new GridLayoutComponents(4, false);
        titleRowlayout.marginHeight = 0;
        titleRowlayout.marginWidth = 0;
        titleRow.setLayout(titleRowlayout);

        // The description resolved in the instance's context is used as the title. The label is
        // the fallback when the resolved description is null.
        final String titleString = component.getResolvedDescription(componentInstanceConfig.getExpressionContext());

        final Composite titleComposite = new Composite(titleRow, SWT.NONE);
        titleComposite.setLayoutData(new GridDataComponents());
        final RowLayout dc = new RowLayout();
        dc.marginHeight = 0;
        dc.marginWidth = 0;
        titleComposite.setLayout(dc);
        //title
        final Label label = new Label(titleComposite, SWT.WRAP);
        label.setLayoutData(new RowData());
        label.setText(titleString == null ? component.getLabel(componentInstanceConfig.getExpressionContext()) : titleString);
        FontFactory.scaleFontSize(label, 1.5);
        FontFactory.changeStyle(label, SWT.BOLD);
        // Store size constrains for further calculations
        String categoryText = "";
        // The title's natural size is measured after the font is enlarged and made bold, because
        // the category label is aligned against this height.
        final Point tes = label.computeSize(SWT.DEFAULT, SWT.DEFAULT);
        //category part
        final String cat = component.getCategory();
        // A category gets a label only when the controller has categories and resolves a non-empty
        // label for it in the instance's context.
        if (!UtilsText.isEmpty(cat)) {
            final String category = UtilsText.safeString(cat);
            final IContext context = componentInstanceConfig.getExpressionContext();
            final Categories categories = getController().getCategories();
            if (categories != null) {
                categoryText = categories.getCategoryLabel(category, context);
            }
        }
        if (!UtilsText.isEmpty(categoryText)) {
            final Composite categoryComposite = new Composite(titleComposite, SWT.NONE);
            final GridLayoutComponents catLayout = new GridLayoutComponents();
            catLayout.marginHeight = 0;
            catLayout.marginWidth = 0;
            categoryComposite.setLayout(catLayout);
            final Label labelCat = new Label(categoryComposite, SWT.NONE);
            labelCat.setLayoutData(new GridDataComponents(SWT.LEFT, SWT.BOTTOM, false, false));
            labelCat.setText("[" + categoryText + "]");
            SWTFactoryProxy.INSTANCE.setTestId(labelCat, "periphsCategoryLabel");
            FontFactory.changeStyle(labelCat, SWT.ITALIC);
            final Point catS = labelCat.computeSize(SWT.DEFAULT, SWT.DEFAULT);
            // The category composite is as tall as the title, and its top margin pushes the italic
            // label to the title's bottom. For example, a 30-pixel title and a 16-pixel category
            // give a top margin of 14.
            catLayout.marginTop = tes.y - catS.y;
            categoryComposite.setLayoutData(new RowData(catS.x, tes.y));
        }

        // Without documentation, the extra column goes to the title instead of a documentation
        // button.
        final boolean isDocumentationPresent = componentInstanceConfig.getConfigCompTypeId().isDocumentationPresent();
        if (isDocumentationPresent) {
            final ConfigurationComponentTypeId confCompTypeId = componentInstanceConfig.getConfigCompTypeId();
            createLinkToDocumentation(titleRow, confCompTypeId);
        } else {
            // In case we don't place the documentation link next to title we want the title to span 2 columns
            titleGridDataAdvancedColumns++;
        }
        // Button order fixes the column order: lock, then enable. The title's layout data is set
        // after the buttons because its span depends on whether the documentation button was
        // added.
        createLockButton(titleRow, componentInstanceConfig);
        createEnableButton(titleRow, componentInstanceConfig);
        // Title Composite should take up all space and also decide about the width of the grid
        titleComposite.setLayoutData(new GridDataComponents(SWT.LEFT, SWT.FILL, true, false, titleGridDataAdvancedColumns, 1));
    }

    /**
     * Creates the title row and the instance part for the instance found by UUID, then updates
     * every indicator and tooltip and sets the scrolling minimum sizes. With no instance, it only
     * sets the part name and creates no widgets, no size limits and no resize listener.
     */
    void createContent() {
        final IChild inputSetting = getComponent();
        // The part name follows getComponent, which may look up by type and name when the UUID is
        // empty.
        setPartName(inputSetting == null ? null : inputSetting.getUiName());
        final Composite contentCompositeLoc = this.contentComposite;
        final IComponentInstanceConfig componentInstanceConfig = getController().getComponentInstance(this.componentInput.getUUID());
        if (componentInstanceConfig == null) {
            return;
        }

        // contentComposite is tested for null only around the widget creation. The size calls
        // below dereference it directly.
        if (contentCompositeLoc != null) {
            createTitleRow(contentCompositeLoc, componentInstanceConfig);

            createInstancePart(contentCompositeLoc, componentInstanceConfig);
        }
        // Update decorations
        updateErrorIndicators();
        // Decorations are applied after the widgets exist, because updateErrorDecorators works on
        // the combos and the name field created above.
        updateErrorDecorators(componentInstanceConfig);
        updateTooltips();
        // We need to set up the minimum width to avoid cutting off some elements from view
        this.scrolledComposite.setMinWidth(GcUtils.getEmWidth(this.scrolledComposite, true) * MIN_WIDTH_EMS);

        // calculate current min height
        this.scrolledComposite.setMinHeight(this.contentComposite.computeSize(this.scrolledComposite.getClientArea().width, SWT.DEFAULT).y);
        // The minimum height is recomputed at the current client width on each resize, so wrapping
        // content that grows taller triggers a vertical scroll bar. This is skipped while the part
        // is not visible.
        this.resizeListener = new Listener() {
            @Override
            public void handleEvent(final Event event) {
                if (!getSiteSafe().getPage().isPartVisible(ComponentSettingView.this)) {
                    return;
                }
                ComponentSettingView.this.scrolledComposite.setMinHeight(ComponentSettingView.this.contentComposite.computeSize(ComponentSettingView.this.scrolledComposite.getClientArea().width, SWT.DEFAULT).y);
            }
        };
        // recreate removes this listener before rebuilding, so each rebuild leaves exactly one
        // resize listener in place.
        this.contentComposite.addListener(SWT.Resize, this.resizeListener);
    }

    /**
     * Lays out the instance editor in rows: an optional comment, the name row, mode and
     * peripheral, an optional global-settings link, and the child control tree. It ends with a
     * NORMAL update so the enablement and lock state apply at once.
     */
    private void createInstancePart(@NonNull Composite parent, @NonNull IComponentInstanceConfig componentSetting) {
        final String comment = componentSetting.getComment();
        // A comment row is added only for a non-empty comment. Its value label shows the text
        // shortened by UtilsText.cutOffAfter.
        if (!comment.isEmpty()) {
            //comment
            Label label = new Label(parent, SWT.NONE);
            this.labelName = label;
            label.setLayoutData(new GridDataComponents(SWT.LEFT, SWT.CENTER, false, false, 1, 1));
            label.setText(Messages.get().ComponentSettingView_CommentLabel);
            //comment
            label = new Label(parent, SWT.NONE);
            this.labelName = label;
            label.setLayoutData(new GridDataComponents(SWT.LEFT, SWT.CENTER, false, false, 1, 1));
            label.setText(UtilsText.safeString(UtilsText.cutOffAfter(comment, 10)));
        }
        //Component name
        createNamePart(parent, componentSetting);
        // This mode/peripheral line contains either:
        // - the mode and peripheral next to each other
        // OR
        // - mode control and peripheral control each on their own row

        // Show mode
        final MasterPeripheral masterPeripheral = componentSetting.getMode().getMasterPeripheral();
        // The UI_COMPONENT_MODE_HIDDEN option hides the mode editor. The peripheral editor is
        // shown whenever the current mode has a master peripheral.
        final boolean showModeControl = !componentSetting.isOptionSet("UI_COMPONENT_MODE_HIDDEN");
        // Show peripheral
        final boolean showPeripheralControl = masterPeripheral != null;
        // When both editors are shown they share one row. Otherwise each shown editor takes its
        // own label and combo pair in the two-column content grid.
        if (showModeControl && showPeripheralControl) {
            createModeAndPeripheralLine(parent, componentSetting, Objects.requireNonNull(masterPeripheral));
        } else {
            if (showModeControl) {
                createModeControl(componentSetting, parent);
            }
            if (masterPeripheral != null) {
                createPeripheralControl(componentSetting, masterPeripheral, parent);
            }
        }
        // The global-settings link is added only when the controller has a global config set for
        // this type.
        String componentType = getComponentType();
        if (getController().hasGlobalConfigSet(componentType)) {
            createLinkToGlobalConfig(componentType);
        }
        //editor
        createControlsOfInstance(parent, componentSetting);

        //update
        updateControls(UpdateType.NORMAL);
    }

    /**
     * Views opened by UUID start with an empty type, so the type is taken from the instance found
     * by UUID. The result stays empty if that lookup fails.
     */
    private @NonNull String getComponentType() {
        String componentType = this.componentInput.getComponentType();
        if (UtilsText.isEmpty(componentType)) {
            IComponentInstanceConfig instance = getController().getComponentInstance(this.componentInput.getUUID());
            if (instance != null) {
                componentType = instance.getType();
            }
        }
        return componentType;
    }

    /**
     * Same fallback as getComponentType, for the component name.
     */
    private @NonNull String getComponentName() {
        String componentName = this.componentInput.getComponent();
        if (UtilsText.isEmpty(componentName)) {
            IComponentInstanceConfig instance = getController().getComponentInstance(this.componentInput.getUUID());
            if (instance != null) {
                componentName = instance.getName();
            }
        }
        return componentName;
    }

    /**
     * Reuses the existing root control only when it belongs to this instance and is not disposed.
     * Otherwise it disposes any old root, builds a new one through ChildControlFactory, and
     * creates its widgets in a two-column grid.
     */
    private void createControlsOfInstance(final @NonNull Composite parent, final @NonNull IComponentInstanceConfig instance) {
        IChildControl componentSettingControlLoc = this.componentSettingControl;
        if (componentSettingControlLoc == null || !componentSettingControlLoc.getChild().equals(instance) || componentSettingControlLoc.isDisposed()) {
            if (componentSettingControlLoc != null) {
                componentSettingControlLoc.dispose();
            }
            //create root
            componentSettingControlLoc = ChildControlFactory.create(instance, getControllerWrapper(), null);
            // The factory may return null, in which case no child settings are shown and later
            // updates skip the root.
            this.componentSettingControl = componentSettingControlLoc;
            if (componentSettingControlLoc != null) {
                // The root has no parent control and hides its label and border. The title row and
                // name field above already identify the instance.
                componentSettingControlLoc.setParentControl(null);
                componentSettingControlLoc.getControlOptions().labelHidden(true);
                componentSettingControlLoc.getControlOptions().borderHidden(true);
            }
        }
        if (componentSettingControlLoc != null) {
            // create is called on every rebuild, even when the root object was reused.
            componentSettingControlLoc.create(parent, 2);
        }
    }
    
    /**
     * Places the mode editor (6 of 10 columns) and the peripheral editor (4 of 10) side by side in
     * one full-width row. Each half has its own two-column grid for its label and combo, with zero
     * margins so they line up with the rows above.
     */
    private void createModeAndPeripheralLine(final @NonNull Composite parent, final @NonNull IComponentInstanceConfig instance, final @NonNull MasterPeripheral masterPeripheral) {
        final Composite modePeripheralComposite = new Composite(parent, SWT.NULL);
        final GridLayoutComponents modePeripheralCompositeLayout = new GridLayoutComponents(MODE_PERIPHERAL_COLUMNS, true);
        modePeripheralCompositeLayout.marginWidth = 0;
        modePeripheralCompositeLayout.marginHeight = 0;
        modePeripheralComposite.setLayout(modePeripheralCompositeLayout);
        modePeripheralComposite.setLayoutData(new GridDataComponents(SWT.FILL, SWT.FILL, true, false, 2, 1));

        final Composite modeComposite = new Composite(modePeripheralComposite, SWT.NULL);
        final GridLayoutComponents modeCompositeLayout = new GridLayoutComponents(2, false);
        // Reset the margins to "own" margin width
        modeCompositeLayout.marginWidth = 0;
        modeCompositeLayout.marginHeight = 0;
        modeComposite.setLayout(modeCompositeLayout);
        modeComposite.setLayoutData(new GridDataComponents(SWT.FILL, SWT.FILL, true, false, MODE_COLUMN_SPAN, 1));
        createModeControl(instance, modeComposite);

        final Composite peripheralComposite = new Composite(modePeripheralComposite, SWT.NULL);
        final GridLayoutComponents peripheralCompositeLayout = new GridLayoutComponents(2, false);
        // Reset the margins to "own" margin width
        peripheralCompositeLayout.marginWidth = 0;
        peripheralCompositeLayout.marginHeight = 0;
        peripheralComposite.setLayout(peripheralCompositeLayout);
        peripheralComposite.setLayoutData(new GridDataComponents(SWT.FILL, SWT.FILL, true, false, PERIPHERAL_COLUMN_SPAN, 1));
        createPeripheralControl(instance, masterPeripheral, peripheralComposite);
    }
    
    /**
     * Builds a 4-column name row: name label, name text, custom-name label and custom-name
     * checkbox. Renames go through the controller, and a separate error listener updates the
     * decoration and nameIsValid on each edit.
     */
    private void createNamePart(final @NonNull Composite parent, final @NonNull IComponentInstanceConfig instance) {
        final Composite nameComposite = new Composite(parent, SWT.NULL);
        final GridLayoutComponents ncl = new GridLayoutComponents(4, false);
        ncl.marginWidth = 0;
        nameComposite.setLayout(ncl);
        nameComposite.setLayoutData(new GridDataComponents(SWT.FILL, SWT.CENTER, true, false, 2, 1));
        Label label = new Label(nameComposite, SWT.NONE);
        this.labelName = label;
        label.setLayoutData(new GridDataComponents(SWT.LEFT, SWT.CENTER, false, false));
        label.setText(Messages.get().ComponentEditor_Name);

        final IChild component = getComponent();
        Text text = new Text(nameComposite, SWT.BORDER);
        // The text limit and editability depend on the custom-name flag at build time.
        // updateControls enables or disables the field again later from the same flag.
        if (instance.isCustomNameEnabled()) {
            // only enable limitation when custom type is selected
            // otherwise can be a problem when using " character
            text.setTextLimit(31);
        } else {
            text.setEnabled(false);
        }
        this.textBoxName = text;
        text.setText(component != null ? component.getUiName() : "");
        // Each accepted edit tries a rename inside a controller transaction. Only on success are
        // the input's name and the part title changed, so later type and name lookups use the new
        // name.
        TextBoxHelper.attachModifyListeners(text, newName -> {
            getController().runTransaction(() -> {
                //try to propose name;
                if (getController().renameComponentInstance(instance, newName, ComponentSettingView.this, true)) {
                    ComponentSettingView.this.componentInput.setComponent(newName);
                    setPartName(newName);
                    updateControls(UpdateType.NORMAL);
                }
            });
        });
        // Decides the error for a typed name. A name the controller rejects gets the not-unique
        // error. If the text equals the current name, ignoring case, the instance's own not-unique
        // error replaces it and may be null. For example, typing "ADC0" for an instance named
        // "adc0" gives no error if that name is unique.
        TextBoxHelper.attachModifyErrorListener(instance::getUiName, text, (newName) -> {
            final boolean isSameText = instance.getUiName().equalsIgnoreCase(newName);
            final boolean isNameUsable = getController().isNameUsable(newName);
            String errorText = null;
            if (!isNameUsable) {
                errorText = Messages.get().ComponentEditor_NameNotUniqueError;
            }
            if (isSameText) {
                errorText = instance.getNotUniqueNameError();
            }

            final String error = errorText;
            // Update the nameIsValid variable for further refresh of coloring
            if (errorText != null) {
                ComponentSettingView.this.nameIsValid = false;
            } else {
                ComponentSettingView.this.nameIsValid = true;
            }

            ControlDecorationUtils.updateControlDecoration(text, () -> error);
            updateTooltips();
            if (errorText != null) {
                return TextBoxHelper.Status.INVALID;
            }
            return TextBoxHelper.Status.OK;
        });
        // The initial colouring marks a name that is already not unique when the view is built.
        // The error listener above updates only nameIsValid and the decoration.
        if (instance.getNotUniqueNameError() != null) {
            this.nameIsValid = false;
            //COLOR error
            text.setBackground(ToolsColors.SwToolsColors.getColor("com.ralvelor.swtools.utils.error_BG"));
            text.setForeground(ToolsColors.SwToolsColors.getColor("com.ralvelor.swtools.utils.error_FG"));
        }
        ControlDecorationUtils.createErrorDecoration(text, SWT.NONE, ToolsImages.getStatusDecoratorImg(2));
        SWTFactoryProxy.INSTANCE.setTestId(text, "periphsCompNameEditor");
        text.setLayoutData(new GridDataComponents(SWT.FILL, SWT.CENTER, true, false));

        //custom naming
        label = new Label(nameComposite, SWT.NONE);
        label.setText(Messages.get().ComponentSettingView_CustomName);
        final ToolTipableImplementation tooltipCustomName = new ToolTipableImplementation();
        tooltipCustomName.setUiName(Messages.get().ComponentSettingView_CustomName);
        tooltipCustomName.setDescription(Messages.get().ComponentSettingView_CustomNameDescription);
        final String toolTipText = ToolTipableFormatter.getToolTipText(new ToolTipableMarkdownDescriptionDecorator(tooltipCustomName));
        SWTFactoryProxy.INSTANCE.setHtmlTooltip(label, toolTipText);
        label.setLayoutData(new GridDataComponents(SWT.LEFT, SWT.CENTER, false, false));
        this.labelCustomName = label;

        final Button button = new Button(nameComposite, SWT.CHECK);
        SWTFactoryProxy.INSTANCE.setTestId(button, "periphsCompNameCustomCheckbox");
        button.setLayoutData(new GridDataComponents(SWT.LEFT, SWT.CENTER, false, false));
        // The checkbox starts from the instance's flag. Toggling it only informs the controller,
        // and the name field's enablement changes on the next updateControls.
        button.setSelection(instance.isCustomNameEnabled());
        button.addSelectionListener(new SelectionAdapter() {
            @Override
            public void widgetSelected(final SelectionEvent e) {
                getController().setInstanceToCustomNameMode(instance, button.getSelection(), ComponentSettingView.class);
            }
        });
        SWTFactoryProxy.INSTANCE.setHtmlTooltip(button, toolTipText);
        this.buttonCustomName = button;
    }

    /**
     * Creates the combobox used to select a component's peripheral.
     *
     * @param instance          the component which shall be configured
     * @param masterPeripheral  the master peripheral describing valid selections for this component
     * @param parent            the parent composite in which this control shall be embedded
     */
    private void createPeripheralControl(final @NonNull IComponentInstanceConfig instance,
                                         final @NonNull MasterPeripheral masterPeripheral,
                                         final @NonNull Composite parent) {
        // Adds the peripheral label and combo. The combo lists every peripheral of the functional
        // group that matches the master peripheral's types, with tooltips from the registers
        // database, and selecting one sets the peripheral and rebuilds the view.
        Label label = new Label(parent, SWT.NONE);
        this.labelPeripheral = label;
        label.setLayoutData(new GridDataComponents(SWT.LEFT, SWT.CENTER, false, false));
        label.setText(Messages.get().ComponentEditor_Peripheral);

        final InstantSearchList combo = new InstantSearchList(parent, SWT.BORDER);
        this.comboBoxPeripheral = combo;
        SWTFactoryProxy.INSTANCE.setTestId(combo, "periphsCompPeriphCombo");
        GridDataComponents layoutData = new GridDataComponents(SWT.FILL, SWT.FILL, true, false);
        combo.setLayoutData(layoutData);

        IFunctionalGroup functionalGroup = instance.getChildContext().getFunctionalGroup();
        // Without a functional group, the combo stays empty with no selection listener, decoration
        // or background.
        if (functionalGroup == null) {
            LOGGER.log(Level.SEVERE, "Instance \"{0}\" is not part of any functional group, but functional group is required here.", instance.getName());
            return;
        }

        // Create the List of all peripherals activated by this functional group to display it inside the drop down
        @NonNull final String[] items = masterPeripheral.getPeripherals().stream()
                .map(functionalGroup::getAvailablePeripherals)
                .flatMap(x -> x.stream())
                .toArray(String[]::new);

        // Here we add the peripherals names inside the drop down. To each "Peripheral Name" we add the peripheral full name
        // (e.g. "CCM"  - "Clock Control Module")
        combo.setItems(items);
        // Each tooltip starts with the peripheral name and adds the full name when the registers
        // database knows the peripheral. The builder is empty only for an empty item, in which
        // case the tooltip is null.
        final IRegistersDatabaseAPI registersDb = getController().getMcu().getRegistersDb();
        if (registersDb != null) {
            for (final String item : items) {
                final StringBuilder builder = new StringBuilder(item);
                final IRegParentPeripheralAPI peripheral = registersDb.getPeripheral(item);
                if (peripheral != null) {
                    final String fullName = peripheral.getFullName();
                    builder.append(" ").append("-").append(" ").append(fullName);
                }
                // Set components tooltip
                combo.addItemToolTip(item, builder.length() == 0 ? null : builder.toString());
            }
        }
        ControlDecorationUtils.createErrorDecoration(combo, SWT.TOP | SWT.LEFT, ToolsImages.getStatusDecoratorImg(2));
        final String selectedPeripheral = instance.getPeripheral();
        // A null current peripheral leaves the combo without a selection.
        if (selectedPeripheral != null) {
            combo.setSelection(selectedPeripheral);
        }
        combo.addSelectionListener(new SelectionAdapter() {
            @Override
            public void widgetSelected(final SelectionEvent e) {
                assert(getSite() != null);
                // Selections arriving while the part is hidden are ignored.
                if (!getSite().getPage().isPartVisible(ComponentSettingView.this)) {
                    return;
                }
                @NonNull final String peripheralToSet = UtilsText.safeString(((InstantSearchList) e.widget).getText());
                // The peripheral is looked up by the view's UUID and set under a progress
                // runnable. The view passes itself as originator, so its CHANGE listener does not
                // rebuild again, and it rebuilds itself right after.
                ProgressUtils.run(new IRunnableWithProgress() {
                    @Override
                    public void run(final IProgressMonitor monitor) {
                        final String uuid = ComponentSettingView.this.componentInput.getUUID();
                        getController().setPeripheral(uuid, peripheralToSet, ComponentSettingView.this);
                    }
                });
                recreate();
            }
        });
        Color background = combo.getDisplay().getSystemColor(SWT.COLOR_LIST_BACKGROUND);
        // An error background marks a master-peripheral error at build time. updateErrorDecorators
        // keeps the decoration current afterwards.
        if (instance.getMasterPeripheralError() != null) {
            background = ToolsColors.SwToolsColors.getColor("com.ralvelor.swtools.utils.error_BG");
        }
        combo.setBackground(background);
    }

    /**
     * Creates the combobox used to select a component's mode.
     *
     * @param instance  the component which shall be configured
     * @param parent    the parent composite in which this control shall be embedded
     */
    private void createModeControl(final @NonNull IComponentInstanceConfig instance, final @NonNull Composite parent) {
        // Adds the mode label and combo filled with the available mode labels, preselects the
        // current mode's label, and on selection changes the mode through the controller and
        // rebuilds the view.
        final Label modeLabel = new Label(parent, SWT.NONE);
        this.labelMode = modeLabel;
        modeLabel.setLayoutData(new GridDataComponents(SWT.LEFT, SWT.CENTER, false, false));
        modeLabel.setText(Messages.get().ComponentEditor_Mode);

        final InstantSearchList modeComboLoc = new InstantSearchList(parent, SWT.BORDER);
        this.comboBoxMode = modeComboLoc;
        SWTFactoryProxy.INSTANCE.setTestId(modeComboLoc, "periphsCompModeCombo");
        modeComboLoc.setLayoutData(new GridDataComponents(SWT.FILL, SWT.FILL, true, false));
        // set mode into combobox
        modeComboLoc.setItems(getAvailableModeLabels(instance));
        // The current mode is selected by its UI name, resolved in the same context as the list. A
        // mode that is currently unavailable is not in the list, which getModeError reports.
        modeComboLoc.select(instance.getMode().getUIName(instance.getExpressionContext()));
        modeComboLoc.addSelectionListener(new SelectionAdapter() {
            @Override
            public void widgetSelected(final SelectionEvent e) {
                assert(getSite() != null);
                if (!getSite().getPage().isPartVisible(ComponentSettingView.this)) {
                    return;
                }
                // The label and UUID are read on the UI thread before the progress runnable, and
                // changeMode receives the mode's UI label, not an ID.
                final String modeSelection = UtilsText.safeString(((InstantSearchList) e.widget).getText());
                final String uuid = ComponentSettingView.this.componentInput.getUUID();
                ProgressUtils.run(monitor -> {
                    getController().changeMode(uuid, modeSelection, ComponentSettingView.this);
                });
                recreate();
            }
        });
        ControlDecorationUtils.createErrorDecoration(modeComboLoc, SWT.TOP | SWT.LEFT, ToolsImages.getStatusDecoratorImg(2));
    }

    /**
     * Returns a list of human-readable mode names for all modes available for a given component.
     * <p>
     * Availability is taken to be a combination of:
     * <ul>
     *     <li>the mode being available on the concrete MCU</li>
     *     <li>the mode being available on the currently selected CPU core</li>
     *     <li>the mode being marked as available in the instance's expression context</li>
     * </ul>
     * <p>
     * Each available mode will have its {@code uiName} resolved using the instance's evaluation context.
     *
     * @param instance the component instance for which modes shall be retrieved
     * @return all available mode labels
     */
    public @NonNull String @NonNull [] getAvailableModeLabels(IComponentInstanceConfig instance) {
        return instance
                .getComponent()
                .getScenarios()
                .stream()
                // We have to filter out the scenarios which are not available (inhibited by cores and others)
                .filter(y -> y.isAvailable(instance.getExpressionContext()))
                // filter relies on available peripherals on mcu being parsed
                .filter(y -> {
                    // A scenario with a master peripheral is available only if the MCU has at
                    // least one peripheral of one of its types. A scenario without one passes this
                    // check.
                    final MasterPeripheral masterPeripheral = y.getMasterPeripheral();
                    boolean available = false;
                    if (masterPeripheral != null) {
                        // available if at least one of the peripherals exists on the mcu
                        for (final String periph : masterPeripheral.getPeripherals()) {
                            if (!getController().getMcu().getPeripherals(periph).isEmpty()) {
                                available = true;
                                break;
                            }
                        }
                    } else {
                        available = true;
                    }
                    // Core entries are regular expressions matched against the whole selected core
                    // ID. For example, the pattern "core[0-9]" accepts "core1" but not "core10". A
                    // null list or no selected core means no core restriction, while an empty list
                    // with a selected core excludes the scenario.
                    final List<@NonNull String> cores = y.getCores();
                    final ProcessorCore selectedCore = SharedConfigurationFactory
                            .getSharedConfigurationSingleton()
                            .getCommonConfig()
                            .getSelectedCore();
                    if (cores != null && selectedCore != null) {
                        final String coreId = selectedCore.getID();
                        boolean anyModeAvailable = false;
                        for (String core : cores) {
                            if (coreId.matches(core)) {
                                anyModeAvailable = true;
                                break;
                            }
                        }
                        available = available && anyModeAvailable;
                    }
                    return available;
                })

                .map(y -> y.getUIName(instance.getExpressionContext()))
                .toArray(String[]::new);
    }

    /**
     * Kept as a named supplier so it lines up with the mode and name errors in
     * updateErrorDecorators and updateTooltips.
     */
    private static @Nullable String getPeripheralError(final @NonNull IComponentInstanceConfig config) {
        //Peripheral
        return config.getMasterPeripheralError();
    }

    /**
     * Adds its widgets directly to contentComposite: a full-width separator, an empty spacer row,
     * a bold heading and a link. The anchor markup makes the type name clickable, and clicking it
     * opens GlobalComponentSettingView for this type.
     */
    private void createLinkToGlobalConfig(@NonNull String componentType) {
        Label empty = new Label(contentComposite, SWT.SEPARATOR | SWT.HORIZONTAL);
        empty.setLayoutData(new GridDataComponents(SWT.FILL, SWT.CENTER, true, false, 2, 1));
        empty = new Label(contentComposite, SWT.NONE);
        empty.setLayoutData(new GridDataComponents(SWT.LEFT, SWT.TOP, false, false, 2, 1));

        empty = new Label(contentComposite, SWT.NONE);
        empty.setLayoutData(new GridDataComponents(SWT.LEFT, SWT.TOP, false, false, 1, 1));
        empty.setText(Messages.get().ComponentEditor_ComponentGlobalSettings);
        FontFactory.changeStyle(empty, SWT.BOLD);

        Link link = new Link(contentComposite, SWT.NONE);
        link.setLayoutData(new GridDataComponents(SWT.LEFT, SWT.CENTER, false, false, 1, 1));
        link.setText("<A>" + componentType + "</A>");
        SWTFactoryProxy.INSTANCE.setTestId(link, "periphsCompGlobalConfigSetLink");
        link.addListener(SWT.Selection, event -> GlobalComponentSettingView.open(getSiteSafe().getPage(), componentType, null));
    }

    /**
     * The button has an icon and tooltip but no text. If the icon is missing, the assert fails
     * when assertions are enabled, and otherwise the button stays blank.
     */
    private static void createLinkToDocumentation(@NonNull Composite parent, @NonNull ConfigurationComponentTypeId confCompTypeId) {
        final Button btn = new Button(parent, SWT.NONE);
        final Image img = ToolsImages.getImage("views/documentation.png");
        if (img == null) {
            assert(false): "image not found: views/documentation.png";
        } else {
            btn.setImage(img);
        }
        
        SWTFactoryProxy.INSTANCE.setTestId(btn, "periphsComponentSettingViewDocumentation");
        SWTFactoryProxy.INSTANCE.setHtmlTooltip(btn, UtilsText.safeString(Messages.get().ComponentSettingView_Documentation));
        btn.setLayoutData(new GridDataComponents(SWT.LEFT, SWT.CENTER, false, false));
        btn.addSelectionListener(new SelectionAdapter() {
            @Override
            public void widgetSelected(SelectionEvent e) {
                // The documentation view is opened through the site of the view part that
                // ComponentSettingViewHelper returns. The click does nothing when that part or its
                // site is missing.
                final IViewPart view = ComponentSettingViewHelper.getViewPart();
                if (view == null) {
                    return;
                }
                IViewSite viewSite = view.getViewSite();
                if (viewSite == null) {
                    return;
                }
                //open documentation view
                DocumentationView.open(viewSite, confCompTypeId.getTypeId(), true);
            }
        });
    }

    /**
     * Creates a toggle button used to enable or disable the given instance within our view.
     *
     * @param parent the parent composite in which this button shall be embedded
     * @param componentInstanceConfig the component configuration that shall be disabled/enabled by this button
     */
    private void createEnableButton(@NonNull Composite parent, @NonNull IComponentInstanceConfig componentInstanceConfig) {
        // The runnable flips the instance's enabled flag through the controller under a progress
        // runnable and then rebuilds the view, so the toggle and all controls reflect the new
        // state.
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                ProgressUtils.run(monitor -> {
                    getController().setComponentInstancesEnabled(CollectionsUtils.asList(componentInstanceConfig), !componentInstanceConfig.isEnabled(), this);
                });
                recreate();
            }
        };
        // The toggle starts from the instance's current enabled flag. Its test ID includes the
        // component name so each instance's toggle can be told apart.
        final ToggleButton toggleButton = new ToggleButton(parent, componentInstanceConfig.isEnabled(), "periphsEnableInstanceButton_" + getComponentName(), runnable);
        SWTFactoryProxy.INSTANCE.setHtmlTooltip(toggleButton, Messages.get().ComponentSettingView_EnableDisableComponentInstance);
        SWTFactoryProxy.INSTANCE.setTestId(toggleButton, "periphsEnableInstanceButton_" + getComponentName());
        toggleButton.setLayoutData(new GridDataComponents(SWT.LEFT, SWT.CENTER, false, false));
        ToolView.disableGlobalControlOfEnabledFlag(toggleButton);
    }

    /**
     * Creates the lock button to lock/unlock editing of the currently edited component instance.
     *
     * @param parent                    the parent composite in which this button shall be embedded
     * @param componentInstanceConfig   the component which shall be locked/unlocked by this button
     */
    private void createLockButton(@NonNull Composite parent, @NonNull IComponentInstanceConfig componentInstanceConfig) {
        // Each press flips the editing lock through the controller. The icon and tooltip are fixed
        // from the lock state when the button is built, so they only change when the view is
        // rebuilt.
        Runnable runnable = () -> {
            ProgressUtils.run(monitor -> {
                getController().setEditingLockOfInstance(componentInstanceConfig, !componentInstanceConfig.isEditingLocked());
            });
        };
        Button button = new Button(parent, SWT.TOGGLE);
        button.setImage(ToolsImages.getImage(componentInstanceConfig.isEditingLocked() ? "icons/locked.png" : "icons/unlocked.png"));
        button.addSelectionListener(new SelectionAdapter() {
            @Override
            public void widgetSelected(@NonNull SelectionEvent e) {
                runnable.run();
            }
        });
        SWTFactoryProxy.INSTANCE.setHtmlTooltip(button, componentInstanceConfig.isEditingLocked() ? Messages.get().ComponentSettingView_UnlockEditingOfComponentInstance : Messages.get().ComponentSettingView_LockEditingOfComponentInstance);
        SWTFactoryProxy.INSTANCE.setTestId(button, "periphsLockEditingButton");
        button.setLayoutData(new GridDataComponents(SWT.LEFT, SWT.CENTER, false, false));
    }
    
    /**
     * Rebuilds all content from scratch. It disposes the root control, the config set controls and
     * every child widget, then calls createContent. Redraw is turned off and property verification
     * is disabled for the duration, and both are restored in finally even if creation fails.
     */
    void recreate() {
        // parent may be already disposed due to asyncExec
        if (this.contentComposite.isDisposed()) {
            // Rebuilds are often queued with asyncExec, so the composite can be disposed by the
            // time this runs.
            return;
        }
        final Profiler profiler = Profiler.getInstance(getController().getProductId());
        final BigInteger profilerIndex = profiler.start(this, "ComponentSettingView recreate of " + getComponentName());
        this.contentComposite.setRedraw(false);
        //disable verifications
        try {
            Properties.disableVerification();
            // The old resize listener is removed because createContent adds a new one, and
            // otherwise one more listener would pile up on each rebuild.
            if (this.resizeListener != null) {
                this.contentComposite.removeListener(SWT.Resize, this.resizeListener);
            }
            if (this.componentSettingControl != null) {
                this.componentSettingControl.dispose();
            }
            for (ConfigSetControl configSetControl : this.configSetControls.values()) {
                configSetControl.dispose();
            }
            // Disposing the composite's remaining children removes widgets that belong to no
            // control object, such as the title row and the name row.
            for (Control ctrl : this.contentComposite.getChildren()) {
                ctrl.dispose();
            }
            createContent();
        } catch (ExpressionException e) {
            // Expression errors are logged. The view may then be left with only the part built
            // before the failure.
            e.log();
        } finally {
            Properties.enableVerification();
            this.contentComposite.setRedraw(true);
        }
        // Layout runs after redraw is turned back on, so the new widgets are placed once.
        this.contentComposite.layout();
        profiler.stop(profilerIndex, this, null);
    }

    /**
     * Convenience overload that takes the page from the view site. It returns false when the site
     * has no page.
     */
    public static boolean open(final @NonNull IViewSite viewSite, final @NonNull String componentType, final @NonNull String componentName, boolean activate) {
        IWorkbenchPage iWorkbenchPage = viewSite.getPage();
        if (iWorkbenchPage != null) {
            return open(iWorkbenchPage, componentType, componentName, activate, null);
        }
        return false;
    }
    
    /**
     * Same as the type and name overload, but identifies the instance by UUID.
     */
    public static boolean open(final @NonNull IViewSite viewSite, final @NonNull String uuid, boolean activate) {
        IWorkbenchPage iWorkbenchPage = viewSite.getPage();
        if (iWorkbenchPage != null) {
            return open(iWorkbenchPage, uuid, activate, null);
        }
        return false;
    }
    
    /**
     * Open {@link ComponentSettingView} invoked in one of other views.
     * @param activate
     *      if {@code true} then open view is activated (shown on the front), otherwise is just opened
     */
    public static boolean open(final @Nullable IWorkbenchPage workbenchPage, final @NonNull String componentType, final @NonNull String componentName, boolean activate, final @Nullable IChild problematicChild) {
        // Restores any invalid views through the helper first, then opens a view whose secondary
        // ID is built from type and name. It returns false for a null page or when showView throws
        // PartInitException.
        if (workbenchPage != null) {
            ComponentSettingViewHelper.getInstance().reopenInvalidViews();
            try {
                ComponentSettingViewInput input = new ComponentSettingViewInput(componentType, componentName);
                String identificationBase = ComponentSettingViewHelper.createSecondaryId(input);
                openView(workbenchPage, ID, identificationBase, activate, problematicChild);
            } catch (final PartInitException e) {
                return false;
            }
            return true;
        }
        return false;
    }
    
    /**
     * Walks the permitted occurrences in the set's iteration order and shows a new view for the
     * first one that is not open. If all are open, it reveals the last open one in that order. For
     * example, with {0, 1} where "x|0" is open, it opens "x|1"; with both open, it reveals "x|1".
     * An empty set shows nothing.
     */
    protected static void openView(@NonNull IWorkbenchPage workbenchPage, @NonNull String viewId, @NonNull String identificationBase, boolean activate, @Nullable IChild problematicChild) throws PartInitException {
        Integer lastOpenOccurrence = -1;
        // for this settings UUID / name+type, all possible occurrences
        Set<@NonNull Integer> permittedOccurrences = ComponentSettingViewHelper.getInstance().getPermittedOccurrences(identificationBase);
        for (Integer i : permittedOccurrences) {
            String identification = identificationBase + SECONDARY_ID_IDENTIFICATION_OCCURENCE_SEPARATOR + i.toString();
            // Only references with this view's ID count, and each is compared by its full
            // secondary ID, including the occurrence.
            boolean viewPresent = Arrays.asList(workbenchPage.getViewReferences())
                .stream()
                .filter(x -> ID.equals(x.getId()))
                .anyMatch(x -> identification.equals(x.getSecondaryId()));
            // check if obtained i-th view is already open - focus shall be set on already opened view
            if (!viewPresent) {
                // activate picks VIEW_ACTIVATE, which brings the view to the front, and otherwise
                // VIEW_VISIBLE. The occurrence shown here becomes part of the ID that init parses.
                final IViewPart view = workbenchPage.showView(viewId, identification, activate ? org.eclipse.ui.IWorkbenchPage.VIEW_ACTIVATE : org.eclipse.ui.IWorkbenchPage.VIEW_VISIBLE);
                if (problematicChild != null && view != null) {
                    focusOnChild(view, problematicChild);
                }
                return;
            } else {
                lastOpenOccurrence = i;
            }
        }
        
        // in case all occurrences are opened, we need to set focus on last open occurrence
        if (lastOpenOccurrence != -1) {
            final IViewPart view = workbenchPage.showView(viewId, identificationBase + SECONDARY_ID_IDENTIFICATION_OCCURENCE_SEPARATOR + lastOpenOccurrence.toString(), activate ? org.eclipse.ui.IWorkbenchPage.VIEW_ACTIVATE : org.eclipse.ui.IWorkbenchPage.VIEW_VISIBLE);
            if (problematicChild != null && view != null) {
                focusOnChild(view, problematicChild);
            }
        }
    }
    
    /**
     * Open {@link ComponentSettingView} invoked in one of other views.
     * @param activate
     *      if {@code true} then open view is activated (shown on the front), otherwise is just opened
     */
    public static boolean open(final @Nullable IWorkbenchPage workbenchPage, final @NonNull String uuid, boolean activate, final @Nullable IChild problematicChild) {
        // An empty type and name make the secondary ID the UUID form, which init parses back into
        // the uuid group.
        if (workbenchPage != null) {
            ComponentSettingViewHelper.getInstance().reopenInvalidViews();
            try {
                ComponentSettingViewInput input = new ComponentSettingViewInput("", "");
                input.setUUID(uuid);
                String identificationBase = ComponentSettingViewHelper.createSecondaryId(input);
                openView(workbenchPage, ID, identificationBase, activate, problematicChild);
            } catch (final PartInitException e) {
                return false;
            }
            return true;
        }
        return false;
    }

    /**
     * Focuses the view's main control if it is not already focused, then queues the work of
     * selecting and scrolling to the child. Queuing places it after runnables already posted on
     * the display, such as the deferred content creation. Each step returns quietly if the
     * instance, root control, content or scrolled composite is missing.
     */
    public static void focusOnChild(@NonNull IViewPart view, @NonNull IChild child) {
        if (view instanceof ComponentSettingView) {
            final ComponentSettingView settingView = (ComponentSettingView) view;
            if (!settingView.isViewFocused()) {
                Objects.requireNonNull(settingView.getToolMainControl()).setFocus();
            }
            settingView.contentComposite.getDisplay().asyncExec(() -> {
                final IComponentInstanceConfig compInstance = settingView.getController().getComponentInstance(settingView.componentInput.getUUID());
                if (compInstance == null) {
                    return;
                }
                String childId = child.getId();
                String compInstanceName = compInstance.getName();
                final IChildControl instanceControl = settingView.componentSettingControl;
                if (instanceControl == null) {
                    return;
                }
                final Composite composite = instanceControl.getContent();
                if (composite == null) {
                    return;
                }
                final ScrolledComposite scrolledComposite = ScrolledCompositeHelper.findScrolledComposite(composite);
                if (scrolledComposite == null) {
                    return;
                }
                // Both branches select the controls on the path to the child. A locked instance
                // uses FORCE_DISABLE so the selection does not re-enable its controls.
                if (SwToolsProduct.isUctProduct()) {
                    ComponentSettingViewHelper.selectChildrenOnPath(instanceControl, child.getId(), null, compInstance.isEditingLocked() ? UpdateType.FORCE_DISABLE : UpdateType.NORMAL);
                } else {
                    ComponentSettingViewHelper.selectChildrenOnPath(instanceControl, child.getId(), compInstance.isEditingLocked() ? UpdateType.FORCE_DISABLE : UpdateType.NORMAL);
                }
                //scroll to test id
                if (childId.equals(compInstanceName)) {
                    ScrolledCompositeHelper.scrollByNumberOfLines(composite, 1, -scrolledComposite.getOrigin().y);
                } else {
                    String childTestID = "periphsSettCtrl_" + childId;
                    // Settings are found by the test ID formed from the prefix and the child ID.
                    // When a control is found it is scrolled into view, animated if preferences
                    // allow, and focused.
                    Control control = ScrolledCompositeHelper.getControlWithTestId(composite, childTestID);
                    // if it is possible to directly scroll to control with given test ID, scroll to it
                    if (control != null) {
                        if (KEPreferences.isAnimationsEnabled()) {
                            ScrolledCompositeHelper.animateScrollToControlWithId(composite, childTestID);
                        } else {
                            ScrolledCompositeHelper.scrollToControlWithId(composite, childTestID);
                        }
                        control.setFocus();
                    } else { // otherwise we are probably looking for a row of an array
                        // When no control has that test ID, the child is taken to sit inside an
                        // array row. The offset is applied in a further queued runnable.
                        final Integer offset = getOffsetToArrayRow(instanceControl, childId);
                        if (offset != null) {
                            // scroll by said offset to see the concerned array's row
                            composite.getDisplay().asyncExec(() -> ScrolledCompositeHelper.scrollByNumberOfLines(composite, 1, offset));
                        }
                    }
                }
            });
        }
    }

    /**
     * Searches the control tree depth-first for the control whose child has childId and returns
     * that child's array row index. On the way back up, each ArrayControl converts the offset with
     * getOffsetToRow, and other providers pass it through unchanged. It returns null when the
     * child is not found or has no array ancestor.
     */
    private static Integer getOffsetToArrayRow(@NonNull IChildControl childControl, @NonNull String childId) {
        Integer offset = null;
        final String currentChildID = childControl.getChild().getId();
        if (childId.equals(currentChildID)) {
            return getArrayRowNumber(childControl.getChild());
        }
        if (childControl instanceof ChildProvidableControlBase) {
            final ChildProvidableControlBase childProvidableControlBase = (ChildProvidableControlBase) childControl;
            final List<@NonNull IChildControl> children = childProvidableControlBase.getChildren();
            for (final IChildControl child : children) {
                offset = getOffsetToArrayRow(child, childId);
                if (offset != null) {
                    if (childControl instanceof ArrayControl) {
                        final ArrayControl arrayControl = (ArrayControl) childControl;
                        return arrayControl.getOffsetToRow(offset);
                    } else {
                        return offset;
                    }
                }
            }
        }
        return offset;
    }

    /**
     * Climbs the parent chain to the nearest ArrayConfig and returns the index of the ancestor
     * that is its direct child, which is the row. For example, a setting inside the third row
     * gives 2. It returns null when no array ancestor exists before the chain ends.
     */
    private static Integer getArrayRowNumber(IChild child) {
        if (child != null) {
            final IChildProvidable parent = child.getChildContext().getParent();
            if (parent instanceof ArrayConfig) {
                return parent.getChildren().indexOf(child);
            } else {
                return getArrayRowNumber(parent);
            }
        }
        return null;
    }

    protected void refreshStatus() {
        refreshStatusBar();
    }

    /**
     * Updates existing widgets without rebuilding them: the title icon, then the control states,
     * decorations and tooltips. Except for PROBLEM_DECORATION, it also refills the mode list from
     * the current available modes and recomputes the minimum scroll height.
     */
    void refreshSettings(@NonNull UpdateType updateType) {
        final IComponentInstanceConfig componentInstanceConfig = getController().getComponentInstance(this.componentInput.getUUID());
        if (componentInstanceConfig == null) {
            return;
        }
        updateErrorIndicators();
        updateControls(updateType);
        updateErrorDecorators(componentInstanceConfig);
        updateTooltips();

        if (updateType != UpdateType.PROBLEM_DECORATION) {
            // The mode list is refilled because available modes can change with settings, core or
            // peripherals. This lookup uses type and name, while the first lookup used the UUID.
            final IComponentInstanceConfig componentSetting =
                    getController().getComponentInstance(getComponentType(), getComponentName());
            final InstantSearchList combo = this.comboBoxMode;
            if (componentSetting != null && combo != null && !combo.isDisposed()) {
                combo.setItems(getAvailableModeLabels(componentSetting));
                combo.select(componentSetting.getMode().getUIName(componentSetting.getExpressionContext()));
            }

            this.scrolledComposite.setMinHeight(this.contentComposite.computeSize(this.scrolledComposite.getClientArea().width, SWT.DEFAULT).y);
        }
    }
    
    /**
     * Pushes an update type to the root control and the config set controls, then sets the
     * enablement of the top widgets. A locked instance forces FORCE_DISABLE regardless of the
     * requested type. Redraw is off for the duration and restored in finally, even on the early
     * return.
     */
    void updateControls(@NonNull UpdateType updateType) {
        this.contentComposite.setRedraw(false);
        final Profiler profiler = Profiler.getInstance(getController().getProductId());
        final BigInteger index = profiler.start(ComponentSettingView.class, profiler.isEnabled()
                ? "Component settings view update " + updateType + " of " + getComponentName() : "");

        IChild component = getComponent();
        if (component != null) {
            // The cast assumes getComponent returned an instance config, as in every view built
            // from a component instance.
            updateType = ((IComponentInstanceConfig) component).isEditingLocked() ? UpdateType.FORCE_DISABLE : updateType;
        }
        final UpdateType finalUpdateType = updateType;
        try {
            if (this.componentSettingControl != null) {
                this.componentSettingControl.update(finalUpdateType);
            }
            this.configSetControls.values().forEach(x -> x.update(finalUpdateType));
            // A decoration-only update stops after the child controls, without touching enablement
            // or tooltips.
            if (finalUpdateType == UpdateType.PROBLEM_DECORATION) {
                return;
            }
            // The mode, peripheral, custom-name and label widgets are enabled only for an enabled,
            // unlocked instance. The name text also needs the custom-name flag.
            boolean enabled = component != null && component.isEnabled() && !((IComponentInstanceConfig) component).isEditingLocked();
            @Nullable Control[] controls = {
                    this.comboBoxMode, this.comboBoxPeripheral, this.buttonCustomName,
                    this.labelName, this.labelMode, this.labelPeripheral, this.labelCustomName};
            for (final Control control : controls) {
                if (control != null && !control.isDisposed()) {
                    control.setEnabled(enabled);
                }
            }
            Text textBoxNameLoc = this.textBoxName;
            if (textBoxNameLoc != null && component != null) {
                boolean customNameEnabled = ((IComponentInstanceConfig) component).isCustomNameEnabled();
                textBoxNameLoc.setEnabled(customNameEnabled && enabled);
            }
            updateTooltips();
        } finally {
            this.contentComposite.setRedraw(true);
            profiler.stop(index, ComponentSettingView.class, null);
        }
    }

    /**
     * Builds name, mode and peripheral tooltips from the current widget values and applies each
     * one to its label and its editor. It does nothing when no instance is found by UUID, and
     * widgets that were not built or are disposed are skipped.
     */
    void updateTooltips() {
        final ToolTipableImplementation tooltipName = new ToolTipableImplementation();
        final ToolTipableImplementation tooltipMode = new ToolTipableImplementation();
        final ToolTipableImplementation tooltipPeripheral = new ToolTipableImplementation();

        final IComponentInstanceConfig componentSetting = getController().getComponentInstance(this.componentInput.getUUID());
        if (componentSetting == null) {
            return;
        }

        // Name
        final Text textbox = this.textBoxName;
        if (textbox != null) {
            if (!textbox.isDisposed()) {
                final String nameValue = UtilsText.safeString(textbox.getText());
                // The error depends on nameIsValid, which the name error listener updates on each
                // edit.
                final String error = getNameErrorMessageTooltip(componentSetting, nameValue);
                tooltipName.setError(error);
                tooltipName.setValueName(nameValue);
            }
            tooltipName.setUiName(Messages.get().ComponentEditor_Name);
            tooltipName.setDescription(Messages.get().ComponentEditor_NameDescription);
        }

        // Mode
        InstantSearchList combobox = this.comboBoxMode;
        if (combobox != null) {
            if (!combobox.isDisposed()) {
                // The mode tooltip value is the combo text, an en dash and the mode description,
                // converted from Markdown to HTML.
                final String markDownToHtml = MarkDownSupport.markDownToHtml(combobox.getText() + " " + "\u2013" + " " + componentSetting.getMode().getDescription(), null);
                tooltipMode.setValueName(markDownToHtml);
            }
            tooltipMode.setUiName(Messages.get().ComponentEditor_Mode);
            tooltipMode.setDescription(Messages.get().ComponentEditor_ModeDescription);
        }

        // Peripheral
        combobox = this.comboBoxPeripheral;
        if (combobox != null && !combobox.isDisposed()) {
            final String peripheral = combobox.getText();
            if (!combobox.isDisposed()) {
                tooltipPeripheral.setValueName(peripheral);
                // The peripheral's full name from the registers database becomes the value
                // description when the database knows the name in the combo.
                final IRegistersDatabaseAPI registersDb = getController().getMcu().getRegistersDb();
                if (registersDb != null) {
                    final IRegParentPeripheralAPI peripheralDb = registersDb.getPeripheral(peripheral);
                    if (peripheralDb != null) {
                        tooltipPeripheral.setValueDescription(peripheralDb.getFullName());
                    }
                }
            }
            tooltipPeripheral.setUiName(Messages.get().ComponentEditor_Peripheral);
            tooltipPeripheral.setDescription(Messages.get().ComponentEditor_PeripheralDescription);
            tooltipPeripheral.setError(getPeripheralError(componentSetting));
        }

        // set tooltips to the controls
        final @NonNull ToolTipableImplementation @NonNull [] tooltips = {tooltipName, tooltipMode, tooltipPeripheral};
        // Labels and editors must keep the same order as the tooltips, because the loop pairs them
        // by index.
        final Label[] labels = {this.labelName, this.labelMode, this.labelPeripheral};
        final Control[] editors = {this.textBoxName, this.comboBoxMode, this.comboBoxPeripheral};
        for (int index = 0; index < tooltips.length; index++) {
            @NonNull final ToolTipableImplementation tooltip = tooltips[index];
            final Label label = labels[index];
            final Control editor = editors[index];

            final String toolTipText = ToolTipableFormatter.getToolTipText(new ToolTipableMarkdownDescriptionDecorator(tooltip));

            final Label nonNullLabel = label;
            if (nonNullLabel != null && !nonNullLabel.isDisposed()) {
                SWTFactoryProxy.INSTANCE.setHtmlTooltip(nonNullLabel, toolTipText);
            }

            final Control nonNullEditor = editor;
            if (nonNullEditor != null && !nonNullEditor.isDisposed()) {
                SWTFactoryProxy.INSTANCE.setHtmlTooltip(nonNullEditor, toolTipText);
            }
        }
    }

    /**
     * Chooses the name tooltip's error. While the name is flagged invalid, a valid identifier gets
     * the conflict error for that name, and any other text gets the not-an-identifier message.
     * While the name is valid, only the instance's own not-unique error can appear, so the result
     * may be null.
     */
    private @Nullable String getNameErrorMessageTooltip(final @NonNull IComponentInstanceConfig instance, final @NonNull String newName) {
        final boolean nameIsIdentifier = APeriphController.isNameValid(newName);
        String error = null;
        if (!this.nameIsValid) {
            if (nameIsIdentifier) {
                error = instance.getNameConflictErrorInternal(instance, newName);
            } else {
                error = Messages.get().ComponentEditor_NameNotIdentifierError;
            }
        } else {
            String notUniqueNameError = instance.getNotUniqueNameError();
            if (notUniqueNameError != null) {
                error = notUniqueNameError;
            }
        }
        return error;
    }

    /**
     * Prefers the UUID when it is not empty and otherwise looks up by type and name. It returns
     * null before init has set an input, or when the controller finds no instance.
     */
    private @Nullable IChild getComponent() {
        final ComponentSettingViewInput componentInputLoc = this.componentInput;
        if (componentInputLoc != null) {
            if (!componentInputLoc.getUUID().isEmpty()) {
                return getController().getComponentInstance(componentInputLoc.getUUID());
            }
            return getController().getComponentInstance(componentInputLoc.getComponentType(), componentInputLoc.getComponent());
        }
        return null;
    }
}
