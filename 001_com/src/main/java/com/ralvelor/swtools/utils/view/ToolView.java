package com.ralvelor.swtools.utils.view;

import com.ralvelor.swtools.common.ui.utils.progress.UIJobHelper;
import com.ralvelor.swtools.common.ui.utils.swt.SWTUtils;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.configuration.SwToolsProduct;
import com.ralvelor.swtools.configuration.SwToolsProductConfiguration;
import com.ralvelor.swtools.controller.AController;
import com.ralvelor.swtools.provider.configuration.IConfigChangeContext;
import com.ralvelor.swtools.provider.configuration.ISharedConfiguration;
import com.ralvelor.swtools.provider.configuration.ISharedConfigurationListener;
import com.ralvelor.swtools.provider.configuration.SharedConfigurationAdapter;
import com.ralvelor.swtools.provider.configuration.SharedConfigurationFactory;
import com.ralvelor.swtools.provider.configuration.storage.StorageTool;
import com.ralvelor.swtools.utils.controller.shared.SharedController;
import com.ralvelor.swtools.utils.events.IEventListener;
import com.ralvelor.swtools.utils.preferences.IKEPreferenceListener;
import com.ralvelor.swtools.utils.preferences.KEPreferences;
import com.ralvelor.swtools.utils.resources.ToolsImages;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.logging.Logger;

import org.eclipse.core.commands.operations.IOperationHistory;
import org.eclipse.core.commands.operations.IUndoContext;
import org.eclipse.jface.action.IStatusLineManager;
import org.eclipse.jface.viewers.IDecoration;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Widget;
import org.eclipse.ui.IActionBars;
import org.eclipse.ui.IPerspectiveDescriptor;
import org.eclipse.ui.IPerspectiveListener;
import org.eclipse.ui.IViewSite;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchPartSite;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.actions.ActionFactory;
import org.eclipse.ui.commands.ICommandService;
import org.eclipse.ui.operations.RedoActionHandler;
import org.eclipse.ui.operations.UndoActionHandler;
import org.eclipse.ui.part.ViewPart;
import org.eclipse.ui.services.IServiceLocator;

/**
 * Superclass for all tool views.
 * If you need to implement status bar refresh, override refreshStatus()
 *
 */

public abstract class ToolView extends ViewPart
{
    @NonNull
    protected static final Logger LOGGER = LogManager.getLogger(ToolView.class);
    @NonNull
    private SharedConfigurationAdapter sharedConfigAdapter;
    @NonNull
    private ISharedConfiguration sharedConfiguration = SharedConfigurationFactory.getSharedConfigurationSingleton();

    @NonNull
    private IPerspectiveListener perspectiveListener;
    /**
     * Window the perspective listener was added to, so it is removed from the same window.
     */
    private IWorkbenchWindow perspectiveWindow;
    @NonNull
    private IEventListener sharedControllerListener;
    @NonNull
    private IKEPreferenceListener preferenceListener;
    /**
     * Set once registerWorkbenchUndoRedo succeeds, so the handlers are created only once.
     */
    private boolean undoRegistered;
    /**
     * Set by dispose. A refresh that was queued while the view was open and runs after it closed
     * is dropped: the closed view's site has no workbench window any more.
     */
    private boolean disposed;
    
    /**
     * Name of the platform.properties property that designates the help doc bundle. 
     */
    @NonNull
    public static final String PLATFORM_PRODUCT_PROPERTY_DOC_ID = "documentationBundleId"; //$NON-NLS-1$
    @NonNull
    public static final String DEFAULT_DOC_BUNDLE = "com.ralvelor.swtools.doc.mcuxweb"; //$NON-NLS-1$

    /**
     * disabling of any of control data with this key is not possible even if any parent (or parents of parent) is disabled
     */
    @NonNull
    public static final String IS_FORM_DISABLING_FORBIDDEN = "isDisablingForbidden"; //$NON-NLS-1$

    
    private UndoActionHandler undoActionHandler;
    private RedoActionHandler redoActionHandler;
    /**
     * Null until createDefaultComposite or setToolMainControl is called, and every enable or focus
     * operation is skipped until then.
     */
    @Nullable
    Control composite;
    /**
     * Starts false, so setEnabled(false) does nothing before the view has been enabled once.
     */
    protected boolean isEnabled;
    @Nullable
    private ISharedConfigurationListener toolListener;
    @Nullable
    private AController controllerOfListeners;
    @NonNull
    private Set<@NonNull IEventListener> registeredListeners = new HashSet<>();    

    /**
     * Listeners are registered here rather than in createPartControl, so refreshes can arrive
     * before the site or composite exist. Both refreshStatusBar and refreshViewEnabledState return
     * early in that case.
     */
    protected ToolView() {
        Runnable refreshRunnable = new Runnable() {
            @Override
            public void run() {
                // Display.getCurrent() is non-null only on a UI thread, so a refresh requested
                // from any other thread is silently dropped.
                Display display = Display.getCurrent();
                if (display == null) {
                    return;
                }
                display.asyncExec(() -> {
                    if (!disposed) {
                        refreshStatus();
                    }
                });
            }
        };

        Runnable resetRunnable = new Runnable() {
            @Override
            public void run() {
                // Unlike the refresh runnable, this reaches the display through the site's shell
                // and so works from any thread. It does nothing until the site is set.
                IWorkbenchPartSite site = ToolView.this.getSite();
                Shell shell = site != null ? site.getShell() : null;
                Display display = shell != null ? shell.getDisplay() : null;
                if (display != null) {
                    display.asyncExec(ToolView.this::resetView);
                }
            }
        };
        
        this.sharedConfigAdapter = StatusBarHelper.createSharedConfigAdapter(refreshRunnable, resetRunnable);
        this.perspectiveListener = StatusBarHelper.createPerspectiveListener(refreshRunnable);
        this.sharedControllerListener = StatusBarHelper.createSharedControllerListener(refreshRunnable);
        
        this.sharedConfiguration.addListener(sharedConfigAdapter);
        SharedController.getInstance().addListener(-1, sharedControllerListener);
        this.perspectiveWindow = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
        this.perspectiveWindow.addPerspectiveListener(perspectiveListener);
        // Run once at construction, so the initial refresh is queued only when the view is built
        // on the UI thread.
        refreshRunnable.run();
        this.preferenceListener = () -> updateOperationHistoryLimit();
        KEPreferences.addListener(preferenceListener);
    }

    /**
     * Toggles every modifiable descendant of the default composite. Nothing happens before
     * createDefaultComposite, after disposal, when the state already matches, or when the
     * composite itself is flagged as not disablable. In that last case isEnabled is also left
     * unchanged.
     */
    public void setEnabled(boolean enabled) {
        Control compositeLoc = this.composite;
        if (compositeLoc != null && !compositeLoc.isDisposed() && enabled != isEnabled()) {
            Set<@NonNull Control> controlsToSet = new HashSet<>();
            // Compared by identity, so only the Boolean.TRUE instance (which autoboxing of true
            // yields) marks a control as protected.
            if(compositeLoc.getData(IS_FORM_DISABLING_FORBIDDEN) != Boolean.TRUE) {
                controlsToSet = getControlsRecursively(compositeLoc);
                Set<@NonNull Control> modifiableControls = getModifiableControls(controlsToSet);
                modifiableControls.stream().forEach( c -> c.setEnabled(enabled) );                
                isEnabled = enabled;
            }
        }
    }

    protected boolean isEnabled() {
        return isEnabled;
    }

    /**
     * Gets the image of the view with the decorator of its problem level in the bottom left corner.
     * 
     * @param icon path of the image (see {@link ToolsImages#getLocalImage(String)})
     * @param problemLevel highest problem level: 0 or less for none, 1 for a warning, 2 or more for an error
     * @return the image, without a decorator when there is no problem; owned by the image registry
     */
    public static @NonNull Image getDecoratedImage(@NonNull String icon, int problemLevel) {
        if (problemLevel <= 0) {
            return ToolsImages.getLocalImage(icon);
        }
        return ToolsImages.getImageWithProblemDecorator(icon, problemLevel, IDecoration.BOTTOM_LEFT);
    }

    /**
     * Excludes the widget from the enabling and disabling of the whole view by {@link #setEnabled(boolean)}: the
     * widget is flagged with {@link #IS_FORM_DISABLING_FORBIDDEN}, so it (and its parents) keep their own state.
     * 
     * @param widget widget whose enabled state the view does not control
     */
    public static void disableGlobalControlOfEnabledFlag(@NonNull Widget widget) {
        widget.setData(IS_FORM_DISABLING_FORBIDDEN, Boolean.TRUE);
    }

    /**
     * Makes the given control the one that enable and focus operations act on, in place of the
     * default composite.
     */
    public void setToolMainControl(@NonNull Control control) {
        this.composite = control;
    }

    public @Nullable Control getToolMainControl() {
        return composite;
    }

    public void setFocus() {
        Control compositeLoc = composite;
        if (compositeLoc != null && !compositeLoc.isDisposed()) {
            // Skips refocusing when focus is already inside the view, so a focused child control
            // keeps its focus.
            if(!isViewFocused()) {
                compositeLoc.setFocus();
            }
        }
    }
    
    /**
     * Convenience method to check whether the current View has focus.
     * May be used to avoid setting focus when is already set to some parent widgets
     * @return true if current view is focused
     */
    public boolean isViewFocused() {
        Control compositeLoc = composite;
        if (compositeLoc == null)
            return false;
        // getFocusControl may be null when the application has no focus, and then this returns
        // false.
        Control focusedControl = compositeLoc.getDisplay().getFocusControl();
        return SWTUtils.isWidgetChildOf(focusedControl, compositeLoc);
    }

    /**
     * Returns the controls whose enabled state may change. A control flagged with
     * IS_FORM_DISABLING_FORBIDDEN is dropped together with every ancestor. For example, with
     * composite A holding section S holding flagged tree T, the set {A, S, T, B}, where B is a
     * sibling of T, becomes {B}. T stays usable because neither it nor its containers are toggled.
     * Removing an ancestor outside the set is a no-op.
     */
    private static @NonNull Set<@NonNull Control> getModifiableControls(@NonNull Set<@NonNull Control> controlsToSet) {
        Set<@NonNull Control> modifiableControls = new HashSet<>(controlsToSet);
        
        for(Control control:controlsToSet) {
            if (control.getData(IS_FORM_DISABLING_FORBIDDEN) == Boolean.TRUE) {
                modifiableControls.remove(control);
                for(Composite parent = control.getParent(); parent != null; parent = parent.getParent()) {
                    modifiableControls.remove(parent);
                }
            }
        }
        return modifiableControls;
    }

    /**
     * recursive approach for disabling controls (with protection of for example tree view when disabling Sections)
     * @param control - tested control
     * @return set of controls that should be disabled or enabled
     */
    private @NonNull Set<@NonNull Control> getControlsRecursively(@NonNull Control control) {
        Set<@NonNull Control> controlsToSet = new HashSet<>();
        // The result includes the control itself as well as every descendant.
        if(control instanceof Composite) {
            for(@NonNull Control childControl:((Composite)control).getChildren() ) {
                controlsToSet.addAll(getControlsRecursively(childControl));
            }
        }
        controlsToSet.add(control);
        return controlsToSet;
    }
    
    /**
     * Creates the composite used by {@link #createDefaultComposite(Composite)}; views that need
     * another kind of composite (e.g. a scrolled one) override this.
     *
     * @param basic the parent of the new composite
     * @return a plain composite by default
     */
    protected @NonNull Composite getDefaultCompositeSpecificImplementation(@NonNull Composite basic) {
        return new Composite(basic, SWT.NONE);
    }

    /**
     * Use this method when creating the composite in createPartControl
     *  
     * @param parent
     */
    public @NonNull Composite createDefaultComposite(@NonNull Composite parent) {
        final Composite compositeLoc = getDefaultCompositeSpecificImplementation(parent);
        this.composite = compositeLoc;
        final StorageTool activeToolStorage = getActiveToolStorage();
        // need to do this in next UI loop, otherwise other components might not be fully loaded yet
        if (activeToolStorage != null) {
            Objects.requireNonNull(Display.getCurrent()).asyncExec(()
                    -> setEnabled(activeToolStorage.isEnabled()));            
        }
        this.toolListener = new SharedConfigurationAdapter() {
            @Override
            public void configurationChanged(ISharedConfiguration sharedConfigurationLoc, IConfigChangeContext changeContext) {
                // Only changes whose source is a StorageTool can flip the tool's enabled flag, so
                // other configuration changes are ignored.
                UIJobHelper.runNowOrInJob(() -> {
                    if (changeContext.getSource() instanceof StorageTool) {
                        StorageTool activeToolStorageLoc = getActiveToolStorage();
                        if (activeToolStorageLoc != null) {
                            boolean setEnable = activeToolStorageLoc.isEnabled();
                            if (isEnabled() != setEnable) {
                                setEnabled(setEnable);
                            }
                        }
                    }
                }, "setting enable state of a view", compositeLoc.getDisplay()); //$NON-NLS-1$
            }
        };
        this.sharedConfiguration.addListener(toolListener);
        return compositeLoc;
    }
    
    /**
     * Null when there is no active page, no perspective, or no product registered for the
     * perspective.
     */
    @Nullable StorageTool getActiveToolStorage() {
        IWorkbenchPage activePage = getSiteNonNull().getWorkbenchWindow().getActivePage();
        if (activePage != null) {
            IPerspectiveDescriptor perspective = activePage.getPerspective();            
            if(perspective != null) {
                return getActiveToolStorage(perspective.getId());
            }
        }
        return null;
    }
    
    @Nullable StorageTool getActiveToolStorage(@Nullable String activePerspectiveId) {
        if(activePerspectiveId == null){
            return null;
        }
        SwToolsProduct activeProduct = SwToolsProductConfiguration.getRegisteredProductForPerspective(activePerspectiveId);
        StorageTool activeToolStorage = null;
        if (activeProduct != null) {
            activeToolStorage = sharedConfiguration.getTools().getTool(activeProduct.getProductId());
        }
        return activeToolStorage;
    }
    
    

    /**
     * Override this method if you need refresh of status bar actions (undo, redo)
     * Or view needs to be grayed out depending on config state or perspective
     */
    protected void refreshStatus() {
        refreshStatusBar();
        refreshViewEnabledState();
    }

    private void refreshViewEnabledState() {
        IViewSite viewSite = getViewSite();
        if(viewSite == null)
            return;
                
        IWorkbenchPage activePage = getSiteNonNull().getWorkbenchWindow().getActivePage();

        if (activePage != null) {
            IPerspectiveDescriptor perspective = activePage.getPerspective();
            if (perspective != null) {
                String perspectiveID = perspective.getId();
                StorageTool activeToolStorage = getActiveToolStorage(perspectiveID);
                if (activeToolStorage != null) {
                    setEnabled(activeToolStorage.isEnabled());
                }

            }
        }
    }

    protected void refreshStatusBar() {
        IViewSite viewSite = getViewSite();
        if(viewSite == null)
            return;
        
        IActionBars actionBars = Objects.requireNonNull(getViewSite()).getActionBars();

        IWorkbenchPage activePage = getSiteNonNull().getWorkbenchWindow().getActivePage();

        if (activePage != null) {
            // Registration needs a site, so it is retried on each refresh until it succeeds once.
            if (!undoRegistered) {
                undoRegistered = registerWorkbenchUndoRedo();
            }
            IPerspectiveDescriptor perspective = activePage.getPerspective();
            if (perspective != null) {
                final String perspectiveID = perspective.getId();
                final IStatusLineManager manager = actionBars.getStatusLineManager();
                if (manager != null) {
                    final Shell shell = getSiteNonNull().getShell();
                    if (shell != null) {
                        // The handlers and action bars must be touched on the UI thread, so this
                        // work runs as a UI job on the shell's display.
                        UIJobHelper.runUIJob(() -> {
                            StatusBarHelper.refreshStatusBar(manager, perspectiveID);
                            if (undoActionHandler != null) {
                                undoActionHandler.setContext(sharedConfiguration.getUndoContext());
                                undoActionHandler.update();
                            }
                            if (redoActionHandler != null) {
                                redoActionHandler.setContext(sharedConfiguration.getUndoContext());
                                redoActionHandler.update();
                            }
                            IServiceLocator serviceLocator = actionBars.getServiceLocator();
                            if (serviceLocator != null) {
                                @Nullable ICommandService commandService = serviceLocator.getService(ICommandService.class);
                                if (commandService != null) {
                                    // The window filter limits the refresh to undo/redo elements
                                    // shown in this view's workbench window.
                                    Map<String, IWorkbenchWindow> filter = new HashMap<>();                                    
                                    filter.put("org.eclipse.ui.IWorkbenchWindow", getSiteNonNull().getPage().getWorkbenchWindow()); //$NON-NLS-1$
                                    commandService.refreshElements("org.eclipse.ui.edit.undo", filter); //$NON-NLS-1$
                                    commandService.refreshElements("org.eclipse.ui.edit.redo", filter); //$NON-NLS-1$
                                }
                            }
                            actionBars.updateActionBars();
                        }, "update status bar", true, shell.getDisplay()); //$NON-NLS-1$
                    }
                }
            }
        }
    }

    /**
     * Override this method if you need to do something special when a configuration change is undone / redone with removing project resources of this tool
     * Eg. clear tvo remove the displayed objects
     */
    protected void resetView() {
    }

    /**
     * Remember to unregister listeners when calling super
     * 
     */
    @Override
    public void dispose() {
        disposed = true;
        // Only the last controller passed to addRegisteredListener is remembered. Every registered
        // listener is removed from that one.
        AController controllerLoc = this.controllerOfListeners;
        if (controllerLoc != null)
        {
            this.registeredListeners.forEach( l -> controllerLoc.removeListener(l) );
        }

        this.sharedConfiguration.removeListener(sharedConfigAdapter);
        if(toolListener != null) {
            this.sharedConfiguration.removeListener(toolListener);
        }
        SharedController.getInstance().removeListener(sharedControllerListener);
        KEPreferences.removeListener(preferenceListener);
        
        this.perspectiveWindow.removePerspectiveListener(perspectiveListener);
        super.dispose();
    }

    /**
     * Binds the global undo/redo actions to the shared configuration's undo context, so all tool
     * views share one history. Returns false when there is no site yet.
     */
    public boolean registerWorkbenchUndoRedo() {
        IWorkbenchPartSite site = getSite();
        if (site != null) {
            this.undoActionHandler = new UndoActionHandler(site, sharedConfiguration.getUndoContext());
            this.redoActionHandler = new RedoActionHandler(site, sharedConfiguration.getUndoContext());
            if (site instanceof IViewSite) {
                IActionBars actionBars = ((IViewSite) site).getActionBars();
                if (undoActionHandler != null) {
                    actionBars.setGlobalActionHandler(ActionFactory.UNDO.getId(), undoActionHandler);
                }
                if (redoActionHandler != null) {
                    actionBars.setGlobalActionHandler(ActionFactory.REDO.getId(), redoActionHandler);
                }
            }
            return true;
        }
        return false;
    }
    
    @Override
    public Object getAdapter(Class adapter) {
        // Lets workbench operation support find the shared undo context through this view.
        if (IUndoContext.class.equals(adapter)) {
            IUndoContext undoContext  = sharedConfiguration.getUndoContext();
            return adapter.cast(undoContext);
        }
        return super.getAdapter(adapter);
    }

    /**
     * True when control is ancestor itself or nested anywhere below it. For example, a button
     * inside a group inside ancestor yields true, and a control in another shell yields false.
     */
    public static  boolean isControlAncestor(@NonNull Control control, @NonNull Composite ancestor)
    {
        Composite ourParent = ancestor;
        Control controlLoop = control;

        while(controlLoop != null && controlLoop != ourParent)
            controlLoop = controlLoop.getParent();

        if( controlLoop != null)
            return true;
        return false;
    }    
    
    /**
     * Called from the preference listener whenever preferences change. The limit applies to the
     * shared undo context, and the refresh that follows lets undo/redo enablement reflect any
     * trimmed history.
     */
    protected void updateOperationHistoryLimit() {
        final int undoRedoSteps = KEPreferences.getUndoHistorySize();
        final IWorkbench workbench = PlatformUI.getWorkbench();
        final IOperationHistory operationHistory = workbench.getOperationSupport().getOperationHistory();
        operationHistory.setLimit(sharedConfiguration.getUndoContext(), undoRedoSteps);
        refreshStatus();
    }
    
    protected @NonNull IWorkbenchPartSite getSiteNonNull() {
        // Checked only when assertions are enabled. A missing site still fails with
        // NullPointerException below.
        assert Display.getCurrent() != null;
        return Objects.requireNonNull(getSite());
    }

    /**
     * @return the workbench page this view is shown in (the page of the view's site)
     */
    protected @NonNull IWorkbenchPage getWorkbenchPage() {
        return Objects.requireNonNull(getSiteNonNull().getPage());
    }
    
    /**
     * Register listener with propagation to disposal of this view
     */
    public void addRegisteredListener(@NonNull IEventListener listener, @NonNull AController controller){
        registeredListeners.add(listener);
        if (controllerOfListeners != null && controllerOfListeners != controller) {
            LOGGER.severe("Only one controller is allowed per view, the listener unregistering will not work properly"); //$NON-NLS-1$
        }
        controllerOfListeners = controller;        
    }

}
