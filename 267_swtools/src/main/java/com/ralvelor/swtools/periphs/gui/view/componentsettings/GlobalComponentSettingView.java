/*
 * Shows an Eclipse view that lists the global config set of each configured component, each drawn
 * by a ConfigSetControl inside a scrolled composite. createPartControl builds only the empty
 * scrolled area and registers part listeners. The content itself is built by recreate once the
 * view is visible, either from a deferred asyncExec or from the partVisible handler. The inherited
 * state field and requiredAction record controller or validation events that arrive while the view
 * is hidden, so a recreate or refresh is replayed when it becomes visible again. scrollTo, used by
 * init, createContent and the static open methods, finds a component's config set control and
 * scrolls to it after a delay.
 */
package com.ralvelor.swtools.periphs.gui.view.componentsettings;

import com.ralvelor.swtools.common.ui.utils.GcUtils;
import com.ralvelor.swtools.common.ui.utils.progress.UIJobHelper;
import com.ralvelor.swtools.common.ui.utils.swt.FontFactory;
import com.ralvelor.swtools.common.ui.utils.swt.SWTFactoryProxy;
import com.ralvelor.swtools.common.ui.utils.swt.ScrolledCompositeHelper;
import com.ralvelor.swtools.common.ui.utils.views.GenericSelectionProvider;
import com.ralvelor.swtools.common.ui.utils.views.PartListener2Adapter;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.expression.ExpressionException;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.common.utils.runtime.DelayedActionExecutorAdapter;
import com.ralvelor.swtools.common.utils.runtime.DelayedExecution;
import com.ralvelor.swtools.common.utils.stream.CollectorsUtils;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.configuration.SwToolsProduct;
import com.ralvelor.swtools.derivative.swt.GridDataComponents;
import com.ralvelor.swtools.derivative.swt.GridLayoutComponents;
import com.ralvelor.swtools.periphs.controller.APeriphController;
import com.ralvelor.swtools.periphs.controller.Controller;
import com.ralvelor.swtools.periphs.controller.events.EventTypes;
import com.ralvelor.swtools.periphs.gui.Messages;
import com.ralvelor.swtools.periphs.gui.controller.IControllerWrapper;
import com.ralvelor.swtools.periphs.gui.controller.PeriphControllerWrapper;
import com.ralvelor.swtools.resourcetables.model.config.IChild;
import com.ralvelor.swtools.resourcetables.model.config.IComponentConfig;
import com.ralvelor.swtools.resourcetables.model.config.IConfigSetConfig;
import com.ralvelor.swtools.utils.events.IEventListener;
import com.ralvelor.swtools.utils.view.ToolView;
import com.ralvelor.swtools.validation.engine.IValidationProblem;
import com.ralvelor.swtools.validation.engine.ValidationEngineFactory;
import com.ralvelor.swtools.validation.engine.ValidationProblemListenerAdapter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.ui.IPartListener;
import org.eclipse.ui.IViewSite;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.IWorkbenchPartReference;
import org.eclipse.ui.PartInitException;

public class GlobalComponentSettingView extends EditorViewBase {
    /**
     * Delay passed both to DelayedExecution in init and to UIJobHelper.runUIJob in scrollTo before
     * scrolling starts.
     */
    private static final int DELAY_BEFORE_SCROLLING = 200;

    @NonNull
    protected static final Logger LOGGER = LogManager.getLogger(GlobalComponentSettingView.class);

    /**
     * Grid columns of the title row; createTitleRow puts a single label in it.
     */
    public static final int TITLE_ROW_COLS = 3;
    /**
     * Grid columns of the content composite; the title row spans all of them.
     */
    public static final int COMPONENT_COLS = 2;
    /**
     * Column count handed to each ConfigSetControl.create call.
     */
    public static final int CONFIG_SET_COLS = 3;

    @NonNull
    public static final String ID = "com.ralvelor.swtools.periphs.gui.view.globalcomponentsettings";

    /**
     * Minimum content width in ems; createContent multiplies it by the measured em width.
     */
    private static final int MIN_WIDTH_EMS = 45;

    /**
     * Shared controller; every listener added to it goes into registeredListeners so dispose can
     * remove it.
     */
    protected final APeriphController controller = Controller.getInstance();

    @Nullable
    private IChildControl componentSettingControl = null;

    /**
     * Filled by registerEventListener and walked by dispose to unregister each listener from the
     * controller.
     */
    @NonNull
    protected final Collection<@NonNull IEventListener> registeredListeners = new ArrayList<>();

    /** Mapping from the config sets to be displayed to their controls. */
    @NonNull
    protected final Map<@NonNull IConfigSetConfig, ConfigSetControl> configSetControls = new HashMap<>();

    /** Listener for changes in size of the content area. */
    @Nullable
    private Listener resizeListener;

    /**
     * Installed as the site's selection provider in init, but only when the view has a secondary
     * id.
     */
    protected GenericSelectionProvider viewSelectionProvider = new GenericSelectionProvider();


    /**
     * Data key under which controls keep their test id string; scrollTo reads it to find the
     * control to scroll to.
     */
    @NonNull
    private static final String TEST_ID_KEY = "test-id";

    @NonNull
    protected final IControllerWrapper controllerWrapper = PeriphControllerWrapper.getInstance();

    /**
     * Work postponed while the view is hidden; RECREATE outranks REFRESH because a recreate also
     * refreshes. The partVisible handler consumes it, and hide or close reset it to NO_ACTION.
     */
    @NonNull
    protected ActionRequired requiredAction = ActionRequired.NO_ACTION;

    /**
     * Listener on changes of project config validity
     */
    @NonNull
    private ValidationProblemListenerAdapter validationsListener = new ValidationProblemListenerAdapter() {
        @Override
        public void validationProblemsChanged(
                @NonNull Collection<@NonNull IValidationProblem> affectedValidationProblems) {
            // Validation events can come before createPartControl has built the content composite
            // or after it is disposed; both cases are skipped.
            if (contentComposite != null && !contentComposite.isDisposed()) {
                refreshIfVisible(IChildControl.UpdateType.PROBLEM_DECORATION);
            }
        }
    };

    /**
     * Assigned in createPartControl; its minimum width and height are set in createContent,
     * refreshSettings and the resize listener.
     */
    protected ScrolledComposite scrolledComposite;

    @Override
    public void init(IViewSite site) throws PartInitException {
        // The site is set before the secondary id check, so a view without a secondary id still
        // has a site but gets no selection provider, title, image or scroll-on-open listener.
        setSite(site);
        String secondaryId = site.getSecondaryId();
        if (secondaryId == null) {
            return;
        }

        site.setSelectionProvider(viewSelectionProvider);
        setPartName(Messages.get().GlobalComponentSettingView_GlobalSettings);
        setTitleImage(ToolView.getDecoratedImage("views/component_global.png", -1));

        // Scroll to the config set given by the secondary id of the view once the view is opened.
        getSiteSafe().getPage().addPartListener(new IPartListener() {

            @Override
            public void partOpened(IWorkbenchPart part) {
                // The page notifies this listener about every part, so only the opening of this
                // view triggers the scroll.
                if (part.equals(GlobalComponentSettingView.this)) {
                    // The scroll is delayed so the asynchronously created content has a chance to
                    // exist; scrollTo then adds its own UI job delay on top.
                    DelayedExecution ex = new DelayedExecution(
                            Messages.get().GlobalComponentSettingView_ScrollToConfigSet,
                            new DelayedActionExecutorAdapter() {
                                @Override
                                public void runAction() {
                                    scrollTo(secondaryId, null);
                                }
                            }, DELAY_BEFORE_SCROLLING);
                    ex.requestExecution();
                }
            }

            @Override
            public void partDeactivated(IWorkbenchPart part) {
                // The listener removes itself on the first deactivation of any part on the page,
                // after which later opens no longer scroll.
                getSiteSafe().getPage().removePartListener(this);
            }

            @Override
            public void partClosed(IWorkbenchPart part) {
                // Nothing to do here.
            }

            @Override
            public void partBroughtToTop(IWorkbenchPart part) {
                // Nothing to do here.
            }

            @Override
            public void partActivated(IWorkbenchPart part) {
                // Nothing to do here.
            }
        });
    }

    @Override
    public void dispose() {
        // Unregistering from the validation engine and the controller first stops their events
        // from reaching this view once its widgets go away.
        ValidationEngineFactory.removeListener(this.validationsListener);
        for (IEventListener listener : this.registeredListeners) {
            this.controller.removeListener(listener);
        }
        super.dispose();
    }

    @Override
    protected @NonNull Composite getDefaultCompositeSpecificImplementation(Composite basic) {
        // createPartControl casts the result of createDefaultComposite to ScrolledComposite, which
        // relies on this override.
        return new ScrolledComposite(basic, SWT.V_SCROLL | SWT.H_SCROLL);
    }

    @Override
    public void createPartControl(Composite parent) {
        final ScrolledComposite scolledCompositeLoc = (ScrolledComposite) createDefaultComposite(parent);
        this.scrolledComposite = scolledCompositeLoc;
        SWTFactoryProxy.INSTANCE.setTestId(scolledCompositeLoc, "periphsGlobalComponentSettingViewContent");
        final Composite compositeLoc = new Composite(scolledCompositeLoc, SWT.NONE);
        this.contentComposite = compositeLoc;
        // Two columns, so the title row spans both and config set controls lay themselves out
        // within them.
        GridLayoutComponents layout = new GridLayoutComponents(COMPONENT_COLS, false);
        layout.marginWidth = 8;
        layout.horizontalSpacing = 8;
        compositeLoc.setLayout(layout);
        scolledCompositeLoc.setContent(compositeLoc);
        // Expanding in both directions makes the minimum width and height set in createContent
        // decide when scroll bars appear.
        scolledCompositeLoc.setExpandHorizontal(true);
        scolledCompositeLoc.setExpandVertical(true);
        getSiteSafe().getPage().addPartListener(new PartListener2Adapter() {
            @Override
            public void partVisible(IWorkbenchPartReference partRef) {
                // getPart(false) gets the part without restoring it; events for any other part are
                // ignored.
                if (getViewSiteNonNull().getPart() != partRef.getPart(false))
                    return;
                // Returning from hidden replays the postponed work. Example: a SETTING_CHANGE
                // while hidden sets REFRESH, and here it becomes refreshSettings(NORMAL), even if
                // the postponed event was an INITIALIZATION.
                if (state == State.CREATED_HIDDEN) {
                    state = State.CREATED_VISIBLE;
                    if (requiredAction == ActionRequired.RECREATE) {
                        recreate();
                    } else if (requiredAction == ActionRequired.REFRESH) {
                        refreshSettings(IChildControl.UpdateType.NORMAL);
                    }
                    requiredAction = ActionRequired.NO_ACTION;
                } else if (state == State.READY_TO_CREATE) {
                    state = State.CREATED_VISIBLE;
                    recreate();
                    requiredAction = ActionRequired.NO_ACTION;
                }
            }

            @Override
            public void partHidden(IWorkbenchPartReference partRef) {
                // Only the visible-to-hidden transition is recorded; clearing requiredAction means
                // the hidden period starts with no pending work.
                if (getViewSiteNonNull().getPart() == partRef.getPart(false)
                        && state == State.CREATED_VISIBLE) {
                    state = State.CREATED_HIDDEN;
                    requiredAction = ActionRequired.NO_ACTION;
                }
            }

            @Override
            public void partClosed(IWorkbenchPartReference partRef) {
                // After closing, state returns to UNINITIALIZED so a later createPartControl goes
                // through deferred creation again.
                if (getViewSiteNonNull().getPart() == partRef.getPart(false)) {
                    // close listening
                    getSiteSafe().getPage().removePartListener(this);
                    state = State.UNINITIALIZED;
                    requiredAction = ActionRequired.NO_ACTION;
                }
            }
        });
        // Runs after createPartControl returns. In UNINITIALIZED the partVisible handler does
        // nothing, so creation always starts here by moving to READY_TO_CREATE.
        parent.getDisplay().asyncExec(() -> {
            // defer the creation to ensure view is created
            // but only if it has not already been created by the partVisible handler
            if (state == State.UNINITIALIZED) {
                state = State.READY_TO_CREATE;
                IWorkbenchPage page = getSiteSafe().getPage();
                IWorkbenchPart part = getSiteSafe().getPart();
                // Returning here leaves READY_TO_CREATE in place, so a later partVisible still
                // builds the content.
                if (page == null || part == null) {
                    LOGGER.fine("[TOOL] GUI: page or part is set to null");
                    return;
                }
                // When the view is not yet visible the state stays READY_TO_CREATE and the
                // partVisible handler builds the content later.
                if (page.isPartVisible(part)) {
                    recreate();
                    contentComposite.forceFocus();
                    state = State.CREATED_VISIBLE;
                }
            }
        });
        // Listeners are registered at once in every state; the change listener itself uses state
        // to decide between recreating now, marking RECREATE or waiting.
        registerEventListener();
        ValidationEngineFactory.addListener(this.validationsListener);
    }

    protected @NonNull IViewSite getViewSiteNonNull() {
        IViewSite site = getViewSite();
        // The assert states that a view site exists after init; with assertions disabled the value
        // is returned without a check.
        assert site != null;
        return site;
    }

    /**
     * Registers the listeners for controller events that require recreating or refreshing the view.
     */
    private void registerEventListener() {
        IEventListener changesListener = event -> {
            // Changes raised by this view itself are ignored.
            if (event.originator != this) {
                if (state == State.CREATED_VISIBLE) {
                    // Display.getCurrent is null off the UI thread, in which case no recreate is
                    // scheduled; on the UI thread the recreate is queued rather than run inside
                    // the event.
                    Display display = Display.getCurrent();
                    if (display != null) {
                        display.asyncExec(this::recreate);
                    }
                } else if (state == State.CREATED_HIDDEN) {
                    // A hidden view only records the recreate, replacing any pending REFRESH; the
                    // partVisible handler performs it later.
                    requiredAction = ActionRequired.RECREATE;
                }
                // Else postpone it to when the view gets created.
            }
        };
        // CHANGE triggers recreation, SETTING_CHANGE a normal refresh and INITIALIZATION an initialization refresh.
        controller.addListener(EventTypes.CHANGE, changesListener);
        this.registeredListeners.add(changesListener);

        // Unlike the change listener, this one does not check the event originator.
        IEventListener settingListener = event -> {
            refreshIfVisible(IChildControl.UpdateType.NORMAL);
        };
        this.controller.addListener(EventTypes.SETTING_CHANGE, settingListener);
        this.registeredListeners.add(settingListener);

        IEventListener initializationListener = event -> {
            refreshIfVisible(IChildControl.UpdateType.INITIALIZATION);
        };
        this.controller.addListener(EventTypes.INITIALIZATION, initializationListener);
        this.registeredListeners.add(initializationListener);
    }

    /**
     * Refreshes the settings, or postpones the refresh while the view is hidden.
     */
    protected void refreshIfVisible(IChildControl.@NonNull UpdateType updateType) {
        // Hidden: record a refresh unless a recreate is already pending. In every other state,
        // uninitialized or ready to create included, the refresh runs at once.
        if (state == State.CREATED_HIDDEN) {
            if (requiredAction != ActionRequired.RECREATE) {
                requiredAction = ActionRequired.REFRESH;
            } else {
                // Recreate comes to replace a refresh that will anyway
                // need to be redone
            }
        } else {
            refreshSettings(updateType);
        }
    }

    void createTitleRow(@NonNull Composite parent) {
        // The row spans all content columns, and INHERIT_FORCE makes its children take the
        // parent's background.
        Composite titleRow = new Composite(parent, SWT.NONE);
        titleRow.setLayoutData(new GridDataComponents(SWT.FILL, SWT.CENTER, true, false, COMPONENT_COLS, 1));
        titleRow.setBackgroundMode(SWT.INHERIT_FORCE);
        GridLayoutComponents titleRowLayout = new GridLayoutComponents(TITLE_ROW_COLS, false);
        titleRowLayout.marginHeight = 0;
        titleRowLayout.marginWidth = 0;
        titleRow.setLayout(titleRowLayout);
        Label title = new Label(titleRow, SWT.WRAP);
        FontFactory.changeStyle(title, SWT.BOLD);
        // The title is bold and one and a half times the base font size; WRAP lets it break on
        // narrow views.
        FontFactory.scaleFontSize(title, 1.5);
        title.setText(Messages.get().GlobalComponentSettingView_GlobalSettings);
        title.setLayoutData(new GridDataComponents(SWT.FILL, SWT.FILL, true, false));
    }

    /**
     * Builds the title row and config set controls, scrolls to the secondary id's component, then
     * sets minimum sizes and adds a resize listener; recreate removes that listener first so
     * repeated calls do not stack listeners.
     */
    void createContent() {
        Composite contentCompositeLoc = this.contentComposite;
        if (contentCompositeLoc != null) {
            createTitleRow(contentCompositeLoc);
            updateAllConfigSets(contentCompositeLoc);
        }

        // The secondary id is passed to scrollTo as a component type id.
        String secondaryId = getViewSiteNonNull().getSecondaryId();
        if (secondaryId != null) {
            scrollTo(secondaryId, null);
        }
        // Example: with an em width of 8 pixels the minimum width is 8 × 45 = 360 pixels.
        scrolledComposite.setMinWidth(GcUtils.getEmWidth(scrolledComposite, true) * MIN_WIDTH_EMS);
        // The minimum height is the content height at the current client width, so wrapped text
        // makes the content taller and brings in vertical scrolling.
        scrolledComposite.setMinHeight(this.contentComposite
                .computeSize(scrolledComposite.getClientArea().width, SWT.DEFAULT).y);
        resizeListener = event -> {
            // Resizes while the view is not visible are ignored; the next refresh or recreate
            // recomputes the height.
            if (!getSiteSafe().getPage().isPartVisible(GlobalComponentSettingView.this)) {
                return;
            }
            this.scrolledComposite.setMinHeight(
                    contentComposite.computeSize(scrolledComposite.getClientArea().width, SWT.DEFAULT).y);
        };
        contentComposite.addListener(SWT.Resize, resizeListener);
    }

    void updateAllConfigSets(@NonNull Composite composite) {
        // Collects the global config set of each configured component, dropping components without
        // one; the display order follows the map's iteration order.
        List<IConfigSetConfig> configSets = controller.getProfile().getConfiguredComponents().entrySet()
                .stream()
                .map(x -> x.getValue().getGlobalConfigSet())
                .filter(Objects::nonNull)
                .collect(CollectorsUtils.toList());
        updateConfigSetsContent(configSets, composite);
    }

    private void updateConfigSetsContent(@NonNull List<@NonNull IConfigSetConfig> configSets,
            @NonNull Composite composite) {
        // Removing through the key set view drops the map entries for config sets that are no
        // longer configured.
        this.configSetControls.keySet().retainAll(configSets);
        for (IConfigSetConfig configSet : configSets) {
            ConfigSetControl configSetControl = this.configSetControls.get(configSet);
            // Existing controls are reused unless disposed; after recreate every control is
            // disposed, so each one is built again here.
            if (configSetControl == null || configSetControl.isDisposed()) {
                configSetControl = (ConfigSetControl) ChildControlFactory
                        .create(configSet, PeriphControllerWrapper.getInstance(),
                                null);
                // A null from the factory is logged and the config set is skipped, so it gets no
                // map entry.
                if (configSetControl == null) {
                    LOGGER.log(Level.SEVERE, "[TOOL] Attempt to create control failed for config set: {0}", configSet);
                    continue;
                }
                configSetControl.create(composite, CONFIG_SET_COLS);
            }
            // New and reused controls alike get a NORMAL update before being stored.
            configSetControl.update(IChildControl.UpdateType.NORMAL);
            configSetControls.put(configSet, configSetControl);
        }
    }

    void recreate() {
        // Nothing is rebuilt once the content composite is disposed.
        if (contentComposite.isDisposed()) {
            return;
        }
        // Redraw stays off while widgets are disposed and rebuilt, and the finally block turns it
        // back on even when an ExpressionException is caught.
        contentComposite.setRedraw(false);
        try {
            if (resizeListener != null)
                contentComposite.removeListener(SWT.Resize, resizeListener);
            if (componentSettingControl != null) {
                componentSettingControl.dispose();
            }
            for (ConfigSetControl configSetControl : configSetControls.values()) {
                configSetControl.dispose();
            }
            // Disposing the remaining children also removes the title row and anything not owned
            // by a config set control.
            for (Control ctrl : contentComposite.getChildren())
                ctrl.dispose();
            createContent();
        } catch (ExpressionException e) {
            e.log();
        } finally {
            contentComposite.setRedraw(true);
        }
        // Laying out after redraw is restored makes the new children take their size and position.
        contentComposite.layout();
    }

    /**
     * Opens the global component settings view for the given component.
     *
     * @param viewSite      the view site providing the workbench page
     * @param componentType id of the component type.
     * @param activate      not used
     * @return true if the view was opened, false if anything was wrong
     */
    public static boolean open(@NonNull IViewSite viewSite, @NonNull String componentType, boolean activate) {
        // The activate flag is ignored; the call delegates with no problematic child.
        IWorkbenchPage iWorkbenchPage = viewSite.getPage();
        if (iWorkbenchPage != null) {
            return open(iWorkbenchPage, componentType, null);
        } else {
            return false;
        }
    }

    /**
     * Opens the global component settings view for the given component.
     *
     * @param workbenchPage    the active workbench page
     * @param componentType    id of the component type.
     * @param problematicChild child to select and focus, or null
     * @return true if the view was opened, false if anything was wrong
     */
    public static boolean open(@Nullable IWorkbenchPage workbenchPage, @NonNull String componentType,
            @Nullable IChild problematicChild) {
        if (workbenchPage != null) {
            try {
                // showView creates the view or brings the existing one forward; it is then
                // activated and scrolled to the component.
                GlobalComponentSettingView openedView = (GlobalComponentSettingView) workbenchPage.showView(ID);
                workbenchPage.activate(openedView);
                openedView.scrollTo(componentType, problematicChild);
                return true;
            } catch (PartInitException e) {
                // A view that fails to initialize is reported only through the false result.
                return false;
            }
        } else {
            return false;
        }
    }

    void scrollTo(@NonNull String componentType, @Nullable IChild problematicChild) {
        Composite contentCompositeLoc = this.contentComposite;
        // Before createPartControl there is nothing to scroll.
        if (contentCompositeLoc == null) {
            return;
        }
        Runnable runnable = () -> {
            // Scroll to component settings
            IComponentConfig configuredComponent = controller.getConfiguredComponent(componentType);
            if (configuredComponent == null) {
                return;
            }
            IConfigSetConfig globalConfigSet = configuredComponent.getGlobalConfigSet();
            // No control exists yet when the content has not been built, and nothing happens then.
            ConfigSetControl configSetControl = configSetControls.get(globalConfigSet);
            if (configSetControl != null) {
                // The main control's test id wins over the label's when both exist; with neither,
                // the empty string is passed to the scroll helper.
                String testId = "";
                Control mainControlLoc = configSetControl.mainControl;
                Control labelControlLoc = configSetControl.labelControl;
                if (labelControlLoc != null) {
                    testId = UtilsText.safeString((String) labelControlLoc.getData(TEST_ID_KEY));
                }
                if (mainControlLoc != null) {
                    testId = UtilsText.safeString((String) mainControlLoc.getData(TEST_ID_KEY));
                }
                ScrolledCompositeHelper.scrollToControlWithId(contentCompositeLoc, testId);
                if (problematicChild != null) {
                    // The UCT product uses a different selection variant
                    if (SwToolsProduct.isUctProduct()) {
                        ComponentSettingViewHelper.selectChildrenOnPath(configSetControl,
                                problematicChild.getId(), null, IChildControl.UpdateType.NORMAL);
                    } else {
                        ComponentSettingViewHelper.selectChildrenOnPath(configSetControl,
                                problematicChild.getId(), IChildControl.UpdateType.NORMAL);
                    }
                    // The child's control is found by this test id prefix plus the child id and
                    // gets focus when present.
                    String childTestID = "periphsSettCtrl_" + problematicChild.getId();
                    Control control = ScrolledCompositeHelper.getControlWithTestId(contentCompositeLoc, childTestID);
                    if (control != null) {
                        control.setFocus();
                    }
                }
            }
        };
        // The lookup and scroll run as a UI job on the content's display after the delay, so the
        // content built by a recreate is laid out first.
        UIJobHelper.runUIJob(
                runnable,
                Messages.get().GlobalComponentSettingView_ScrollToConfigSet,
                false,
                contentCompositeLoc.getDisplay(),
                DELAY_BEFORE_SCROLLING);
    }

    @Override
    protected void refreshStatus() {
        refreshStatusBar();
    }

    /**
     * Updates the displayed component and config set settings according to the current project
     * config in the controller.
     */
    void refreshSettings(IChildControl.@NonNull UpdateType updateType) {
        updateControls(updateType);
        // PROBLEM_DECORATION updates keep the current minimum height; every other type recomputes
        // it from the content at the current client width.
        if (updateType != IChildControl.UpdateType.PROBLEM_DECORATION) {
            scrolledComposite
                    .setMinHeight(contentComposite.computeSize(scrolledComposite.getClientArea().width, SWT.DEFAULT).y);
        }
    }

    void updateControls(IChildControl.@NonNull UpdateType updateType) {
        // Redraw is suppressed during the updates and restored in the finally block even when an
        // update throws.
        contentComposite.setRedraw(false);
        try {
            if (componentSettingControl != null) {
                componentSettingControl.update(updateType);
            }
            configSetControls.values().forEach(x -> x.update(updateType));
        } finally {
            contentComposite.setRedraw(true);
        }
    }
}
