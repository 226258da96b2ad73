/*
 * Workbench view that shows the clock diagram: a global settings strip on top and a DiagramCanvas
 * below it, which fills the remaining space. createPartControl builds the layout and activates a
 * key-binding context. It then registers the canvas with UiController and, in that order, adds
 * toolbar actions, a context menu and a double-click handler; all three reach the canvas through
 * getDiagramCanvas, so they depend on the canvas already existing. The context menu is rebuilt
 * from scratch each time GuiController delivers an event to its listener, based on the currently
 * selected element. When the main composite is disposed, the GuiController listeners and the
 * perspective listener are removed; dispose() deactivates the context, clears the canvas
 * registration and closes the legend.
 */
package com.ralvelor.swtools.clocks.view;

import com.ralvelor.swtools.clocks.data.IClockComponent;
import com.ralvelor.swtools.clocks.data.IMcu;
import com.ralvelor.swtools.clocks.data.elements.ClockOutput;
import com.ralvelor.swtools.clocks.data.elements.IClockElement;
import com.ralvelor.swtools.clocks.data.model.IClocksConfig;
import com.ralvelor.swtools.clocks.data.model.SettingsConfig;
import com.ralvelor.swtools.clocks.data.settings.ISetting;
import com.ralvelor.swtools.clocks.main.Messages;
import com.ralvelor.swtools.clocks.ui.DiagramLegend;
import com.ralvelor.swtools.clocks.ui.GlobalSettingsConfiguration;
import com.ralvelor.swtools.clocks.ui.IValueChangeListener;
import com.ralvelor.swtools.clocks.ui.UiController;
import com.ralvelor.swtools.clocks.ui.diagram.DiagramCanvas;
import com.ralvelor.swtools.clocks.ui.events.GuiController;
import com.ralvelor.swtools.clocks.ui.table.SettingValueChangeListener;
import com.ralvelor.swtools.clocks.ui.table.SettingsTable;
import com.ralvelor.swtools.clocks.ui.toolbar.SearchToolbarContribution;
import com.ralvelor.swtools.common.ui.utils.perspectives.PerspectivesHelper;
import com.ralvelor.swtools.common.ui.utils.swt.SWTFactoryProxy;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.utils.events.IEventListener;
import com.ralvelor.swtools.utils.events.ToolEvent;
import com.ralvelor.swtools.utils.view.ToolView;

import java.text.MessageFormat;
import java.util.HashSet;
import java.util.Set;
import java.util.logging.Logger;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IToolBarManager;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IActionBars;
import org.eclipse.ui.IPerspectiveDescriptor;
import org.eclipse.ui.IPerspectiveListener;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.contexts.IContextActivation;
import org.eclipse.ui.contexts.IContextService;

/**
 * View class whose widgets and listeners are created in createPartControl and torn down partly by
 * a dispose listener on the main composite and partly in dispose().
 */
@SuppressWarnings("boxing")
public class DiagramView extends ToolView {
    /**
     * View ID
     */
    @NonNull
    public static final String ID         = "com.ralvelor.swtools.clocks.DiagramView"; //$NON-NLS-1$
    
    /**
     * DiagramView Context ID
     */
    @NonNull
    public static final String CONTEXT_ID= "com.ralvelor.swtools.clocks.contexts.diagramView"; //$NON-NLS-1$
    
    /**
     * Written to only when the toolbar manager cannot be obtained in createButtons.
     */
    @NonNull
    private static final Logger LOGGER = LogManager.getLogger(DiagramView.class);
    /**
     * Zoom increment handed to DiagramCanvas.zoomBy: +0.5 for the zoom-in button and -0.5 for the
     * zoom-out button.
     */
    private static final double ZOOM_STEP = 0.5;
    /**
     * Created lazily by showLegend and then reused; closed on a "viewHide" perspective change,
     * when the view is not active after a perspective switch, and in dispose.
     */
    @Nullable
    DiagramLegend legend;
    
    /**
     * Null until createPartControl creates the canvas; every use through getDiagramCanvas relies
     * on that having happened.
     */
    @Nullable
    DiagramCanvas  diagramCanvas;
    
    /**
     * Same composite as the one returned by createDefaultComposite; the context menu uses its
     * shell as the parent for the Find Setting action.
     */
    @Nullable
    Composite      mainComposite;
    
    /**
     * Every IEventListener registered with GuiController is also kept here, so the dispose
     * listener in createPartControl can unregister each one.
     */
    @NonNull Set<@NonNull IEventListener> listeners = new HashSet<>();
    
    /**
     * Assigned in the context-menu listener's initializer and passed to each SettingsTable action
     * the menu creates; it stays null until createContextMenu has run.
     */
    @Nullable
    IValueChangeListener changeListener;
  
    /**
     * Added as the last toolbar contribution; openSearchList opens its control.
     */
    @NonNull
    private SearchToolbarContribution searchToolbar = new SearchToolbarContribution();

    /**
     * Token returned by activateContext, kept so dispose can deactivate exactly this activation
     * and then drop it.
     */
    @Nullable
    private IContextActivation contextActivation;

    /**
     * Precondition: createPartControl must already have assigned the canvas, which the assertion
     * checks when assertions are enabled.
     */
    public @NonNull DiagramCanvas getDiagramCanvas() {
        assert diagramCanvas != null;
        return diagramCanvas;
    }

    /**
     * The handler looks up the working config at click time, not at attach time, so a double click
     * opens the details view only while the canvas currently holds a config and is ignored
     * otherwise.
     */
    private void attachDoubleClickListener() {
        final Listener doubleClickListener = e -> {
            final IClocksConfig config = getDiagramCanvas().getWorkingConfig();
            if (config != null)
                GuiController.showDetailsView();
        };
        getDiagramCanvas().getCanvas().addListener(SWT.MouseDoubleClick, doubleClickListener);
    }
    
    /**
     * Opens the control of the search item that createButtons added to the toolbar.
     */
    public void openSearchList() {
        searchToolbar.getSearchItem().getControl().open();
    }

    /**
     * Builds an anonymous listener that owns the canvas's popup menu and repopulates it on each
     * GuiController event, then registers that listener.
     */
    private void createContextMenu() {

        // The instance initializer runs when the listener object is constructed, so the menu is
        // attached to the canvas and changeListener is set before the listener is registered or
        // handles any event.
        final IEventListener listener= new IEventListener() { 
            @NonNull
            private final Menu menu = new Menu(getDiagramCanvas().getCanvas().getShell(),
                                               64);
    
            {
                // Tags the menu with a test id, as is done for the main composite.
                SWTFactoryProxy.INSTANCE.setTestId(menu, "graphContextMenu"); //$NON-NLS-1$
                getDiagramCanvas().getCanvas().setMenu(menu);
                changeListener = new SettingValueChangeListener(menu);
            }
    
            @Override
            public void handle(final @NonNull ToolEvent event) {
                // Old items are disposed first, so the menu shows only entries for the current
                // selection instead of piling up across events.
                for (MenuItem item : menu.getItems())
                    item.dispose();
    
                // The selected id may be null, in which case no element or component lookup
                // happens and only the trailing "edit all settings" entry is added.
                final String selectedElementId = GuiController.getInstance().getSelectedElement();
                
                final IClocksConfig config     = getDiagramCanvas().getWorkingConfig();
                // With no working config the method returns after clearing, which leaves the menu
                // empty.
                if (config == null) {
                    return;
                }
                final IMcu                  mcu = config.getMcu();
                // This first lookup is replaced below by the element's parent component whenever
                // the id also resolves to a clock element.
                IClockComponent    clockComponent = selectedElementId == null ? null : mcu.getClockComponent(selectedElementId);
                final IClockElement clockElement = selectedElementId == null ? null : mcu.getClockElement(selectedElementId);
                

                // When an element is selected, entries are added in this order: enable/disable,
                // lock/unlock, find, enable output, advanced resolver, local settings, then
                // settings of the element.
                if (clockElement != null) {
                    final ISetting settingToLockUnlockOfClkElement = clockElement.getMainSetting();
    
                    // The enable/disable toggle is offered only for a main setting that reports
                    // itself as user-enableable.
                    if (settingToLockUnlockOfClkElement != null && settingToLockUnlockOfClkElement.isUserEnableable()) {
                        createEnableMenuItem(settingToLockUnlockOfClkElement, config);
                    }

                    if (settingToLockUnlockOfClkElement != null) {
                        // createMenuItemFromAction adds the lock/unlock entry only if the action
                        // reports itself enabled.
                        SettingsTable.LockUnlockAction lockAction = new SettingsTable.LockUnlockAction(settingToLockUnlockOfClkElement,
                                                                                                       changeListener,
                                                                                                       null);
                        createMenuItemFromAction(lockAction);
                        
                        // add "Find Setting" menu entry
                        if (mainComposite != null) {
	                        // The Find Setting action needs a parent shell, so it is skipped when
	                        // either the composite or its shell is null.
	                        Shell shell = mainComposite.getShell();
	                        if (shell != null) {
		                        SettingsTable.FindSettingValueAction findAction = new SettingsTable.FindSettingValueAction(settingToLockUnlockOfClkElement,
		                        																						  changeListener,
		                        																						  null,
		                        																						  shell);
		                        createMenuItemFromAction(findAction);
		                        
	                        }
                        }
                    }
                    
                    // configuration specific actions for clock outputs
                    if (clockElement instanceof ClockOutput) {
                        // The working config is read again here, and the output entries below are
                        // skipped if it is null.
                        final IClocksConfig workingConfig = getDiagramCanvas().getWorkingConfig();
                        if (workingConfig != null) {
                            if (settingToLockUnlockOfClkElement != null) {
                                // "Enable Output" menu entry
                                if (clockElement.isDisabled(workingConfig)) {
                                    SettingsTable.EnableOutputAction enableAction = new SettingsTable.EnableOutputAction(settingToLockUnlockOfClkElement,
                                                                                                                         changeListener,
                                                                                                                         null);
                                    createMenuItemFromAction(enableAction);
                                }
                                // "Run Advanced Resolver" menu entry
                                if (!clockElement.isValid(workingConfig)) {
                                    SettingsTable.AdvancedResolverAction advancedResolverAction = new SettingsTable.AdvancedResolverAction(settingToLockUnlockOfClkElement,
                                                                                                                                           changeListener,
                                                                                                                                           null);
                                    createMenuItemFromAction(advancedResolverAction);
                                }
                            }
                        }
                        // "Edit settings of ..." menu entry for the local configuration elements
                        // only if the connection config has a not empty list of configuration elements
                        if (!clockElement.getLocalConfigElementSettings().isEmpty()) {
                            final String edLocalTemplate = Messages.get().DiagramView_EditSettingsOf;
                            final String edLocalText     = UtilsText.safeString(MessageFormat.format(edLocalTemplate,
                                                                                                     clockElement.getName()));
                            
                            createMenuItem(edLocalText, clockElement.getID(), true);
                        }
                    }
    
                    // Clock outputs get the "on path to" wording and every other element gets
                    // "edit settings of"; both are formatted with the element's name.
                    String edSettingsTemplate = Messages.get().DiagramView_EditSettingsOf;
                    if (clockElement instanceof ClockOutput)
                        edSettingsTemplate = Messages.get().DiagramView_EditSettingsOnPathTo;
                    
                    final String edSettingsText = UtilsText.safeString(MessageFormat.format(edSettingsTemplate,
                                                                                            clockElement.getName()));
    
                    createMenuItem(edSettingsText, clockElement.getID(), false);
                    // From here on the component entry refers to the element's owning component,
                    // not to whatever the selected id resolved to directly.
                    clockComponent = clockElement.getParentComponent(mcu);
                }
    
                // This entry is reached either through a directly selected component or through
                // the parent of a selected element.
                if (clockComponent != null) { // component is defined, so
                                              // element or peripheral is defined
                    final String edSettingsText = UtilsText.safeString(MessageFormat.format(Messages.get().DiagramView_EditSettingsOf,
                                                                                            clockComponent.getName()));
    
                    createMenuItem(edSettingsText, clockComponent.getID(), false);
    
                }
    
                // Added on every rebuild that has a config; it passes a null id to
                // openShellWithSettingsOf.
                final String edAllSettingatText = UtilsText.safeString(Messages.get().DiagramView_EditAllSettings);
                createMenuItem(edAllSettingatText, null, false);
            }
    
            // Returns null and adds nothing for a disabled action; a null action text becomes an
            // empty label, and selecting the item runs the action.
            private @Nullable MenuItem createMenuItemFromAction(@NonNull Action action) {
                if (action.isEnabled()) {
                    final MenuItem item = new MenuItem(menu, SWT.PUSH);
                    String itemName = action.getText();
                    if (itemName != null)
                        item.setText(itemName);
                    else {
                        item.setText(""); //$NON-NLS-1$
                    }
                    item.addSelectionListener(new SelectionAdapter() {
                        @Override
                        public void widgetSelected(final SelectionEvent e) {
                            action.run();
                        }
    
                    });
                    return item;
                }
                return null;
            }
            
            // The id and flag are captured by the selection handler and passed to
            // GuiController.openShellWithSettingsOf when the item is chosen.
            private @NonNull MenuItem createMenuItem(@NonNull final String text, final @Nullable String ID,
                                                     final boolean showConfigElementsMenuItem) {
                final MenuItem item= new MenuItem(menu, SWT.PUSH);
                item.setText(text);
                item.addSelectionListener(new SelectionAdapter() {
                    @Override
                    public void widgetSelected(final SelectionEvent e) {
                        GuiController.getInstance().openShellWithSettingsOf(ID, showConfigElementsMenuItem);
                    }
    
                });
                return item;
            }
    
            // The label reflects the user-enabled state at the moment the menu is built: an
            // enabled setting shows the disable text and a disabled one shows the enable text,
            // each followed by the element id.
            private @NonNull MenuItem createEnableMenuItem(final @NonNull ISetting setting, final @NonNull IClocksConfig config) {
                final MenuItem item = new MenuItem(menu, SWT.PUSH);
                SettingsConfig settingsConfig = config.getSettingsConfig();
                boolean userEnableState = settingsConfig.isUserEnabled(setting);
                String enableItemLbl = userEnableState ? Messages.get().DiagramView_DisableSetting : Messages.get().DiagramView_EnableSetting;
               
                item.setText(enableItemLbl + " " + setting.getElement().getID()); //$NON-NLS-1$
                item.addSelectionListener(new SelectionAdapter() {
                    @Override
                    public void widgetSelected(final SelectionEvent e) {
                        // The config captured when the menu was built is used, together with the
                        // view's shell and a true flag.
                        GuiController.getInstance().changeUserEnableStateOf(setting,
                                                                             config,
                                                                             getViewSite().getShell(),
                                                                             true);
                    }
                });
                return item;
            }
        };
        
        // The listener is registered with GuiController under code 8 and recorded in listeners so
        // the dispose listener can remove it later.
        GuiController.getInstance().addListener(8, listener);
        listeners.add(listener);
    }
    
    /**
     * Adds six actions and then the search contribution; the order of the add calls sets the
     * toolbar order. Each lambda resolves the canvas only when its button is clicked.
     */
    private void createButtons() {
            
            final IActionBars actionBars = getViewSite().getActionBars();
            final IToolBarManager toolBar = actionBars.getToolBarManager();
            
            GuiController controller = GuiController.getInstance();
            // A missing toolbar manager is logged as severe and triggers an assertion failure when
            // assertions are enabled; no buttons are added in that case.
            if (toolBar != null) { //should NEVER be null
                 // Toggles whether the canvas draws signal direction.
                 toolBar.add(controller.createToolbarAction("icons/direction_flow_toggle.png",    // iconPath   //$NON-NLS-1$
                                                            Messages.get().DiagramView_SignalFlowToggle, // toolTipText 
                                                            "graphToolBarFlowToggle",                     // idPrefix //$NON-NLS-1$
                                                            () -> getDiagramCanvas().toggleSignalDirectionDrawing()));
                 toolBar.add(controller.createToolbarAction("icons/zoom_in.png",                       // iconPath   //$NON-NLS-1$ 
                                                            Messages.get().DiagramView_ZoomInTooltip,   // toolTipText
                                                            "graphToolBarZoomIn",                     // idPrefix     //$NON-NLS-1$
                                                             () -> getDiagramCanvas().zoomBy(ZOOM_STEP,false)));
                 toolBar.add(controller.createToolbarAction("icons/zoom_out.png",                     // iconPath      //$NON-NLS-1$
                                                            Messages.get().DiagramView_ZoomOutTooltip, // toolTipText 
                                                            "graphToolBarZoomout",                     // idPrefix      //$NON-NLS-1$   
                                                             () -> getDiagramCanvas().zoomBy(-ZOOM_STEP,false)));
                 // Passes false to moveAndFillDiagram for the horizontal-fit button and true for
                 // the vertical-fit button below.
                 toolBar.add(controller.createToolbarAction("icons/fit_horizontal.png",               // iconPath       //$NON-NLS-1$
                                                            Messages.get().DiagramView_BtnFitHorizontallyToolTip, // toolTipText
                                                            "graphToolBarFitHorizontally",            // idPrefix        //$NON-NLS-1$
                                                            () -> getDiagramCanvas().moveAndFillDiagram(false)));
                 toolBar.add(controller.createToolbarAction("icons/fit_vertical.png",             // iconPath             //$NON-NLS-1$
                                                            Messages.get().DiagramView_BtnFitVerticallyToolTip,         // toolTipText 
                                                            "graphToolBarFitVertically",                  // idPrefix    //$NON-NLS-1$
                                                             () -> getDiagramCanvas().moveAndFillDiagram(true)));
                 // Opens the legend through showLegend, which creates it on first use.
                 toolBar.add(controller.createToolbarAction("icons/legend.png",                      // iconPath       //$NON-NLS-1$
                                                            Messages.get().DiagramLegend_DialogTitle,   // toolTipText
                                                            "graphToolBarLegend",                       // idPrefix     //$NON-NLS-1$
                                                             this::showLegend));
                 
                 // Added after the six actions, so the search control sits at the end of the
                 // toolbar.
                 toolBar.add(searchToolbar);
            } else {
                LOGGER.severe("Cannot create buttons in toolbar, as toolbar manager cannot be obtained"); //$NON-NLS-1$
                assert false; //should NEVER be the case
            }
    }
    
    /**
     * Creates the legend on the active workbench window's shell on the first call only; later
     * calls reopen the same instance.
     */
    private void showLegend() {
        if (legend== null) {
            Shell shell = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell();
            legend= new DiagramLegend(shell);
        }
        assert legend != null;
        legend.open();
    }

    /**
     * Builds the UI in order: activate the context, add the settings strip, create and register
     * the canvas, then add the toolbar, menu, double-click and perspective hooks.
     */
    @Override
    public void createPartControl(Composite parent) {
        IContextService contextService = getSite().getService(IContextService.class);
        // The activation is kept in contextActivation so dispose can undo it.
        contextActivation = contextService.activateContext(CONTEXT_ID);
        assert parent != null;
        final Composite defaultComposite = createDefaultComposite(parent);
        mainComposite = defaultComposite;
        GridLayout gridLayout= new GridLayout(1, false);
        defaultComposite.setLayout(gridLayout);
        
        // Settings strip fills the width and keeps its natural height, while the bordered canvas
        // composite below grabs all the remaining space.
        Composite settingsComposite = new Composite(defaultComposite, SWT.NONE);
        settingsComposite.setLayoutData(new GridData(SWT.FILL, SWT.BEGINNING, true, false));
        createGlobalSettingsComposite(settingsComposite);
        
        // canvas composite
        final Composite configComposite= new Composite(defaultComposite, SWT.BORDER);
        configComposite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
        configComposite.setLayout(new FillLayout());
        // The canvas starts from a copy of the diagram data of the profile's MCU, taken from
        // GuiController.
        diagramCanvas = new DiagramCanvas(configComposite,
                                          GuiController.getInstance().getProfile().getMcu().getDiagramDataCopy(),
                                          null);
        
        // Registered so other UI code can reach the canvas; dispose resets the registration to
        // null.
        UiController.getInstance().setDiagramCanvasInstance(diagramCanvas);
        
        SWTFactoryProxy.INSTANCE.setTestId(mainComposite, "graphWindow"); //$NON-NLS-1$

        // These three steps must come after the canvas is assigned, because they reach it through
        // getDiagramCanvas, and the context-menu initializer uses it right away.
        createButtons();
       
        createContextMenu();

        attachDoubleClickListener();
        
        IPerspectiveListener perspectiveListener = createPerspectiveListener();
        IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
        // The window is captured so the dispose listener removes the perspective listener from the
        // same window it was added to.
        window.addPerspectiveListener(perspectiveListener);
        // Cleanup is tied to the composite's lifetime: every GuiController listener in listeners
        // is removed, and the perspective listener is detached.
        defaultComposite.addDisposeListener(e -> {
            listeners.forEach(x -> GuiController.getInstance().removeModelListener(x));
            window.removePerspectiveListener(perspectiveListener);
        });
    }

//BEGIN InternalPerspectiveListener
    /**
     * IPerspectiveListener to dispose legend when not needed in certain perspectives 
     */
    @NonNull IPerspectiveListener createPerspectiveListener() {
        // Closes the legend, if one exists, when a "viewHide" change is reported or when a newly
        // activated perspective has no active instance of this view.
        return new IPerspectiveListener() {
            //  This method is called when a perspective in a window is changed.
            @Override
			public void perspectiveChanged(IWorkbenchPage page,
                                           IPerspectiveDescriptor perspective,
                                           String changeId) {
                // Only the "viewHide" change id is acted on; every other change id leaves the
                // legend open.
                if ("viewHide".equals(changeId))  //$NON-NLS-1$
                    if (legend != null) 
                        legend.close();
            }
            
            @Override
            public void perspectiveActivated(IWorkbenchPage page, IPerspectiveDescriptor perspective) {
                // A null result means this view is not active in the activated perspective, so an
                // open legend is closed.
                if (null == PerspectivesHelper.findActiveView(ID)) {
                    // if view not visible, close the legend if it is open
                    if (legend != null)
                        legend.close();
                }
            }
            
        };
    }
//END InternalperspectiveListener

    @Override
    public void setFocus() {
        // Redraws the canvas on focus; before createPartControl the canvas is null and nothing
        // happens.
        if (diagramCanvas != null)
            diagramCanvas.draw();
    }
    
    @Override
    public void dispose() {
        
        // The context is deactivated at most once, because the token is cleared after use.
        IContextService contextService = getSite().getService(IContextService.class);
        if (contextActivation != null) {
            contextService.deactivateContext(contextActivation);
            contextActivation = null;
        }
        
        // Clears the registration made in createPartControl so UiController no longer holds this
        // view's canvas.
        UiController.getInstance().setDiagramCanvasInstance(null);
        
        // Closes the legend only if showLegend ever created it.
        if (legend != null)
            legend.close();
        
        super.dispose();
    }

    
    /**
     * Return the GlobalSettingsConfiguration composite
     * 
     * @param parent specifies the parent composite
     * @return the created global settings configuration
     */
    private static @NonNull GlobalSettingsConfiguration createGlobalSettingsComposite(@NonNull final Composite parent) {
        // Builds the global settings widgets inside the given parent, which createPartControl lays
        // out to fill the width at natural height.
        return new GlobalSettingsConfiguration(parent);
    }
}
