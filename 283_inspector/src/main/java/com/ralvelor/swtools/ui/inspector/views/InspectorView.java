/*
 * Hosts the property inspector for one project component or other object inside an Eclipse view,
 * and keeps its menus, toolbar, history and undo context in step with that object. A change of
 * object starts in setInspectorData(Object) or in the back/forward actions. These go through
 * _setInspectorData, which records history, marks the request as in progress and resolves an
 * IInspectorListProvider on a worker thread. The result is then applied on the UI thread by
 * setInspectorData(descriptors, owner), which moves the bean and project listeners, switches
 * undo/redo context, rebuilds menus, retitles the part and notifies plugins and listeners. Project
 * manager and project callbacks re-select a default or remembered component on activation, reload
 * or configuration change. The inspector helper and the actions must exist, as createPartControl
 * builds them, before any of these paths run.
 */
package com.ralvelor.swtools.ui.inspector.views;

import com.ralvelor.swtools.common.ui.utils.progress.UIJobHelper;
import com.ralvelor.swtools.common.ui.utils.services.Rap;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.configuration.SwToolsProductConfiguration;
import com.ralvelor.swtools.configuration.debug.PEDebug;
import com.ralvelor.swtools.core.Bean;
import com.ralvelor.swtools.core.BeanHeader;
import com.ralvelor.swtools.core.CPU;
import com.ralvelor.swtools.core.Comp;
import com.ralvelor.swtools.core.Configuration;
import com.ralvelor.swtools.core.IComponent;
import com.ralvelor.swtools.core.IProjectManagerListener;
import com.ralvelor.swtools.core.ItemVisibility;
import com.ralvelor.swtools.core.PEApplication;
import com.ralvelor.swtools.core.PEinterface.IPEBeanEventsListener;
import com.ralvelor.swtools.core.PEinterface.IPEProject;
import com.ralvelor.swtools.core.PEinterface.IPEProjectObject;
import com.ralvelor.swtools.core.PEinterface.PEProjectEventsAdapter;
import com.ralvelor.swtools.core.PEinterface.PEProjectSynchronousEventsAdapter;
import com.ralvelor.swtools.core.ProjectManager;
import com.ralvelor.swtools.core.ProjectManagerAdapter;
import com.ralvelor.swtools.core.ProjectPE;
import com.ralvelor.swtools.core.adapters.IInspectorDescriptor;
import com.ralvelor.swtools.core.adapters.IInspectorListProvider;
import com.ralvelor.swtools.ui.inspector.IComponentInspector;
import com.ralvelor.swtools.ui.inspector.IInspectorPluginViewer;
import com.ralvelor.swtools.ui.inspector.InspectorActivator;
import com.ralvelor.swtools.ui.inspector.InspectorStrings;
import com.ralvelor.swtools.ui.inspector.events.IInspectorComponentChanged;
import com.ralvelor.swtools.ui.inspector.events.IInspectorViewListener;
import com.ralvelor.swtools.ui.inspector.forwardbackward.ForwardBackward;
import com.ralvelor.swtools.ui.inspector.menus.TreeActions;
import com.ralvelor.swtools.ui.inspector.ui.InspectorFolderHelper;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import org.eclipse.core.commands.operations.IOperationHistory;
import org.eclipse.core.commands.operations.IUndoContext;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.SafeRunner;
import org.eclipse.core.runtime.preferences.IEclipsePreferences;
import org.eclipse.core.runtime.preferences.InstanceScope;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.ActionContributionItem;
import org.eclipse.jface.action.GroupMarker;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IContributionItem;
import org.eclipse.jface.action.IContributionManager;
import org.eclipse.jface.action.IMenuListener;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.IToolBarManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.util.SafeRunnable;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.custom.BusyIndicator;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.ui.IActionBars;
import org.eclipse.ui.IExportWizard;
import org.eclipse.ui.IMemento;
import org.eclipse.ui.ISaveablePart2;
import org.eclipse.ui.IViewSite;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.IWorkbenchPartSite;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.actions.ActionFactory;
import org.eclipse.ui.contexts.IContextService;
import org.eclipse.ui.operations.RedoActionHandler;
import org.eclipse.ui.operations.UndoActionHandler;
import org.eclipse.ui.part.ViewPart;
import org.eclipse.ui.wizards.IWizardDescriptor;
import org.osgi.framework.Bundle;
import org.osgi.service.prefs.BackingStoreException;

/**
 * Besides being a view, it receives bean change events through beanChanged and acts as a saveable
 * part whose dirty state and save are delegated to the project of the shown object. A primary
 * instance is registered with the activator, while instances opened with a secondary id are
 * pinned.
 */
public class InspectorView extends ViewPart implements IInspectorPluginViewer, IPEBeanEventsListener, ISaveablePart2 {
    
    /**
     * Project data key holding the id of the component last shown for that project;
     * projectReloaded reads it back to reselect the same component after a reload.
     */
    @NonNull static final String KEY_LAST_COMPONENT_ID = InspectorView.class.getCanonicalName() + ".lastComponentId";

    /**
     * Id of the pull-down menu separator group; the view level actions are appended into this
     * group, both initially and when updateMenusForComponent rebuilds them.
     */
    @NonNull
    private static final String MENU_GROUP_COM_PROCESSOREXPERT_VIEWLEVELS = "com.processorexpert.viewlevels";

    @Deprecated
    protected static final boolean NO_INSPECTOR_FOR_DEVICE_INIT = true;
    /**
     * Preference key for the graphical area checkbox; makeActions reads it (default false) and
     * showGraphicalArea writes it, and saveState flushes it.
     */
    @NonNull
    private static final String GRAPHICAL_MODE_STATE = "graphicalModeEnabled";
    
    /**
     * Three display modes shared by the view level actions and the graphical mode action, chosen
     * per component from its inspector options in updateMenusForComponent: enabled, shown but
     * disabled, or not shown at all.
     */
    private static final int INSP_ACTION_ENABLED = 1;
    private static final int INSP_ACTION_DISABLED = 2;
    private static final int INSP_ACTION_HIDDEN = 3;
    
    /**
     * Both modes start enabled, so updateMenusForComponent only rebuilds the toolbar and menu when
     * a component's options move either mode away from its previous value.
     */
    private int showLevelActions = INSP_ACTION_ENABLED;
    private int showGraphAction = INSP_ACTION_ENABLED;
    
    /**
     * Tabbed inspector UI helper, created in createPartControl; every method that touches it
     * assumes the part control has already been created.
     */
    InspectorFolderHelper inspector;
    /**
     * One radio action per visibility level, indexed by level minus the low bound; the action at
     * index 2 is kept in the array but never placed in the menu or toolbar.
     */
    IAction levelFilterActions[];
    
    /**
     * History of shown objects behind the back and forward actions; entries are pushed by
     * updateForwardBackward and the history is disposed together with the view.
     */
    @NonNull
    private final ForwardBackward<@Nullable Object> forwardBackward = new ForwardBackward<@Nullable Object>();

    /**
     * graphicalModeAction toggles the graphical area, newInspectorLook toggles the tabs look, and
     * inspectorGraphicalMode mirrors the newInspectorLook check state for isNewInspectorEnabled.
     */
    private Action graphicalModeAction;
    private Action newInspectorLook;
    private boolean inspectorGraphicalMode = true;

    /**
     * Object currently shown. It is volatile because it is read by the plugin notification threads
     * and by project callbacks outside the code that assigns it.
     */
    volatile Object inspectorsOwner;
    /**
     * Object requested through _setInspectorData but not yet applied;
     * setInspectorData(descriptors, owner) clears it, and selectDefaultComponentOrDefer checks it
     * so a pending switch into the same project is not overridden.
     */
    volatile Object inspectorsOwnerInProgress;
    IMemento memento;
    private InspectorExtensions inspectorExtensions;
    /**
     * Filled from the inspector extensions in createPartControl; notifyInspectorChangeListeners
     * casts every element to InspectorPlugin.
     */
    private ArrayList<Object> inspectorPlugins = new ArrayList<Object>();
    Composite parentComposite;
    private Action actionSaveTemplate;
    private Action actionLightError;
    @Nullable private Action backwardAction;
    @Nullable private Action forwardAction;
    private Action actionDetachPinnedInspector;
    /**
     * Registered with the project manager for the whole life of the view and removed in dispose.
     */
    private IProjectManagerListener projectManagerListener;

    /**
     * Attached only to the project of the shown component, and moved from project to project by
     * setInspectorData(descriptors, owner).
     */
    private PEProjectEventsAdapter projectListener;
    /**
     * Synchronized list; addDataChangeListener also locks it so that the duplicate check and the
     * add happen as one step.
     */
    private Collection<IInspectorViewListener> inspectorListeners = Collections.synchronizedCollection(new ArrayList<IInspectorViewListener>());
    /**
     * Instance-scope preference node; inspector settings live in its child node "inspector", which
     * is loaded in createPartControl and saved in saveState.
     */
    private IEclipsePreferences prefs;
    private TreeActions treeActions;
    
    /**
     * Pinned views ignore project activation and configuration changes, do not notify listeners,
     * have no back or forward actions, and hide themselves when their object goes away.
     */
    private boolean pinned = false;
    /**
     * Undo and redo handlers stay null when makeActions skips creating them; otherwise their
     * context follows the undo context of the shown component's project.
     */
    @Nullable private UndoActionHandler undoAction;
    @Nullable private RedoActionHandler redoAction;

    public InspectorView() {
        // Preferences come from the instance scope, so they are kept per workspace rather than per
        // view instance.
        this.prefs = new InstanceScope().getNode("com.ralvelor.swtools.ui.inspector");
    }

    @Override
    @SuppressWarnings("null")
    public void init(IViewSite site, IMemento memento) throws PartInitException {
        super.init(site, memento);
        if (site.getSecondaryId() != null) {
            setPinned(true);
        } else {
            InspectorActivator.getDefault().setInspectorView(this);
        }
        this.memento = memento;
    }

    protected void setPinned(boolean pinned) {
        this.pinned = pinned;
    }
    
    public boolean isPinned() {
        return this.pinned;
    }

    /**
     * Stores the view level and the selected page in the memento, then writes the inspector
     * settings and flushes the node; a flush failure is only printed.
     */
    public void saveState(IMemento memento) {
        super.saveState(memento);
        memento.putInteger("visibility", this.inspector.getViewLevel());
        memento.putString("page", this.inspector.getSelectedPage());
        this.inspector.savePreferences(this.prefs.node("inspector")); //$NON-NLS-1$
        try {
            this.prefs.flush();
        } catch (BackingStoreException e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Logs through the activator and also shows the message in an information dialog, which is
     * skipped until the part control exists.
     */
    public void logAppend(int Severity, String Message) {
        InspectorActivator.logAppend(Severity, Message);
        showMessage(Message);
    }

    /**
     * The order matters. The inspector must exist before makeActions, which wraps its viewer and
     * applies the graphical setting, and the actions must exist before the menus and toolbar are
     * filled. Listeners are installed last, so project events only arrive once the UI can handle
     * them.
     */
    public void createPartControl(Composite parent) {
        this.parentComposite = parent;
        this.inspector = new InspectorFolderHelper(parent);
        this.inspector.loadPreferences(this.prefs.node("inspector")); //$NON-NLS-1$
        this.inspector.setInspectorViewOwner(this);
        this.makeActions();
        IActionBars bars = getViewSite().getActionBars();
        this.fillLocalPullDown(bars.getMenuManager());
        this.fillLocalToolBar(bars.getToolBarManager());
        this.hookContextMenu();
        this.hookDoubleClickAction();
        this.hookToSelectionProviders();
        this.getInspectorPlugins();
        this.setContextHelp();
        this.installListeners();
        activateContext();
    }

    /**
     * Shows a sensible default for a project. It returns early when the shown Comp or the
     * in-progress Comp already belongs to that project; forceChange only bypasses the first of
     * these checks. Otherwise it picks the active CPU or, failing that, the first bean. If there
     * is no candidate while the project is still being created or loaded, it waits for a project
     * event and retries.
     */
    void selectDefaultComponentOrDefer(ProjectPE projectPE, boolean forceChange) {
        if (!forceChange && inspectorsOwner != null && inspectorsOwner instanceof Comp) {
            Comp comp = (Comp) inspectorsOwner;
            if (comp.getProject() == projectPE)
                return;
        }
        Object inProgress = inspectorsOwnerInProgress;
        if (inProgress != null && inProgress instanceof Comp ){
            Comp comp = (Comp) inProgress;
            if (comp.getProject()==projectPE)
                return;
        }
        // Works on a copy of the bean list, so the first-element fallback is not affected by
        // concurrent changes to the project.
        List<@NonNull Bean> components = projectPE.getBeansCopy();
        
        Object activeCpu = projectPE.getActiveCpu();
        if ((activeCpu == null) && (components.size() > 0)) {
            activeCpu = (Comp) components.get(0);
        }
        // With a null candidate this clears the view; if nothing is shown,
        // setInspectorData(Object) returns at once because both values are null.
        setInspectorData(activeCpu);
        if ((activeCpu == null) && (projectPE.isProjectCreating() || !projectPE.isStructureLoaded())) {
            // One-shot listener: whichever of validated, partially loaded or reloaded comes first
            // triggers the retry.
            projectPE.addListener(new PEProjectSynchronousEventsAdapter() {
                private void retry(IPEProject project) {
                    // Removing itself before retrying keeps the retry to one run, even if the
                    // retry registers a fresh listener.
                    project.removeListener(this);
                    if (inspectorsOwner == null) {
                        selectDefaultComponentOrDefer((ProjectPE) project, false);
                    }
                }
                @Override
                public void projectValidated(IPEProject project) {
                    retry(project);
                }
                @Override
                public void projectPartiallyLoaded(IPEProject project) {
                    retry(project);
                }
                @Override
                public void projectReloaded(IPEProject project) {
                    retry(project);
                }
            });
        }
    }

    /**
     * Creates and registers the project manager listener; the project listener is only created
     * here and is attached later by setInspectorData(descriptors, owner).
     */
    private void installListeners() {
        projectManagerListener = new ProjectManagerAdapter() {
            @Override
            public void projectAdded(ProjectPE project) {
            }
            // Clears the view when the shown component belongs to the removed project, so no stale
            // object stays bound.
            @Override
            public void projectRemoved(ProjectPE project) {
                if (inspectorsOwner!=null && inspectorsOwner instanceof Comp &&
                        ((Comp)inspectorsOwner).getProject()==project) {
                    setInspectorData(null);
                }
            }

            // Follows the active project unless pinned: a null project clears the view, and any
            // other project gets its default unless a component from it is already shown or
            // pending.
            @Override
            public void projectActivated(ProjectPE project) {
                if (isPinned())
                    return;
                
                if (project==null) {
                    if (inspectorsOwner!=null) 
                        setInspectorData(null);
                } else {
                    selectDefaultComponentOrDefer(project, false);
                }
            }
        };
        ProjectManager.getDefault().addListener(projectManagerListener);
        
        projectListener = new PEProjectSynchronousEventsAdapter() {
            // Saving and validating can both change the dirty state, so both refresh the part's
            // dirty flag.
            @Override
            public void projectSaved(IPEProject project) {
                updateDirtyStatus();
            }
            
            @Override
            public void projectValidated(IPEProject project) {
                updateDirtyStatus();
            }

            // If the shown CPU becomes disabled, a new default is forced. forceChange is needed
            // here: the CPU belongs to the same project, so the normal check would return early.
            @Override
            public void initialConfigurationChanged(IPEProject project) {
                if (isPinned())
                    return;
                
                if (!(inspectorsOwner instanceof CPU))
                    return;

                CPU cpu = (CPU) inspectorsOwner;
                if (!cpu.isComponentEnabled()) {
                    selectDefaultComponentOrDefer((ProjectPE) project, true);
                }
            }

            // Only reacts when nothing is shown or a Comp from this project is shown. It first
            // tries the id stored under KEY_LAST_COMPONENT_ID, and falls back to the default when
            // there is no id or no component with it.
            @Override
            public void projectReloaded(IPEProject project) {
                if ((inspectorsOwner!=null) && !(inspectorsOwner instanceof Comp)) {
                    return;
                }
                
                //reselect the last component after project is closed and/or re-opened:
                if ((inspectorsOwner == null) || (((Comp) inspectorsOwner).getProject() == project)) {
                    Number componentId = (Number) (project.getData(KEY_LAST_COMPONENT_ID));
                    if (componentId != null) {
                        Comp comp = project.getComp(componentId.longValue());
                        if (comp!=null) {
                            setInspectorData(comp);
                            return;
                        }
                    }
                    selectDefaultComponentOrDefer((ProjectPE)project, false);
                }
            }
            
            // Saves the old property values before the reload. If the requester is a different
            // Comp, the view switches to it; if the requester is a Number, it is stored as the
            // last component id so projectReloaded reselects it. The adapter's default answer is
            // returned unchanged.
            @Override
            public boolean projectQueryReload(IPEProject project, Object requestor) {
                inspector.saveOldPropertiesValues();
                if (!isPinned()) {
                    if ((requestor instanceof Comp)
                            && (requestor != inspectorsOwner)) {
                        setInspectorData(requestor);
                    } else if (requestor instanceof Number) {
                        // the requestor is the current component id
                        project.setData(KEY_LAST_COMPONENT_ID, requestor);
                    }
                }
                return super.projectQueryReload(project, requestor);
            }
        };
    }

    /**
     * Pending focus request, consumed by the next setInspectorData(descriptors, owner): null means
     * none, an empty id means focus the error item, and anything else names a property.
     */
    String focusRequestpropertyId = null;
    /**
     * The field is cleared before acting, so each request is served exactly once even if focusing
     * triggers another data change.
     */
    private void handlePendingFocusRequest() {
        if (focusRequestpropertyId != null) {
            String propertyId = focusRequestpropertyId;
            focusRequestpropertyId = null;
            if (UtilsText.isEmpty(propertyId)) {
                inspector.focusToErrorItem();
            } else {
                inspector.focusProperty(propertyId);
            }
        }
    }

    /**
     * Attaches the inspector's context help id to the parent composite.
     */
    private void setContextHelp() {
        PlatformUI.getWorkbench().getHelpSystem().setHelp(this.parentComposite, "com.ralvelor.swtools.ui.inspector.Inspector"); //$NON-NLS-1$
    }

    private void getInspectorPlugins() {
        this.inspectorExtensions = new InspectorExtensions();
        this.inspectorPlugins = this.inspectorExtensions.getInspectorPlugins();
    }

    /**
     * Making the inspector viewer the site's selection provider lets other workbench parts see
     * selections made in the inspector.
     */
    private void hookToSelectionProviders() {
        IWorkbenchPartSite site = getSite();
        if (site != null) {
            site.setSelectionProvider(this.inspector.getViewer());
        }
    }

    /**
     * The popup menu is rebuilt on every show through fillContextMenu, because removeAllWhenShown
     * is set. It is registered with the site under the viewer so that extensions can contribute to
     * it.
     */
    private void hookContextMenu() {
        MenuManager menuMgr = new MenuManager("#PopupMenu"); //$NON-NLS-1$
        menuMgr.add(new GroupMarker("group.managing")); //$NON-NLS-1$
        menuMgr.add(new GroupMarker("additions")); //$NON-NLS-1$
        menuMgr.setRemoveAllWhenShown(true);
        menuMgr.addMenuListener(new IMenuListener() {
            public void menuAboutToShow(IMenuManager manager) {
                InspectorView.this.fillContextMenu(manager);
            }
        });
        Menu menu = menuMgr.createContextMenu(this.inspector.getViewer().getControl());
        this.inspector.getViewer().getControl().setMenu(menu);
        getSite().registerContextMenu(menuMgr, this.inspector.getViewer());
    }

    /**
     * Checks the action whose index equals the current view level, and appends every action except
     * the one at index 2 to the given group.
     */
    protected void addViewLevelActionsToMenu(IMenuManager manager, String groupMenu, IAction[] levelActions) {
        for (int i = 0; i < levelActions.length; i++) {
            levelActions[i].setChecked(i == this.inspector.getViewLevel());
            // append to group adds action to manager somewhere before group marker ("additional")
            if(i != 2) // the action at index 2 is not added
                manager.appendToGroup(groupMenu, levelActions[i]);
        }
    }

    /**
     * Builds the view's pull-down menu. A menu listener refreshes the enabled state of the actions
     * each time the menu opens. The tabs look action is only added when the graphical inspector
     * bundle is installed, and the back/forward actions only in unpinned views, which makeActions
     * always supplies with both.
     */
    protected void fillLocalPullDown(IMenuManager manager) {
        manager.add(new Separator(MENU_GROUP_COM_PROCESSOREXPERT_VIEWLEVELS));
        
        addViewLevelActionsToMenu(manager, MENU_GROUP_COM_PROCESSOREXPERT_VIEWLEVELS, this.levelFilterActions);

        manager.addMenuListener(new IMenuListener() {
            public void menuAboutToShow(@Nullable IMenuManager mmanager) {
                checkEnabledActions();
            }
        });
        manager.add(new Separator("com.processorexpert.errors"));
        manager.add(this.actionLightError);
        manager.add(new Separator("com.processorexpert.other"));
        this.treeActions.fillContextMenu(manager);
        manager.add(this.actionSaveTemplate);
        manager.add(new Separator("com.processorexpert.detach"));
        manager.add(this.actionDetachPinnedInspector);
        Bundle b = Platform.getBundle("com.ralvelor.swtools.ui.inspector.graphical");
        if (b != null) {
            manager.add(new Separator());
            manager.add(this.newInspectorLook);
        }
        manager.add(new Separator("com.processorexpert.forwardbackward"));
        if (!isPinned()) {
            manager.add(Objects.requireNonNull(this.backwardAction));
            manager.add(Objects.requireNonNull(this.forwardAction));
        }
    }

    /**
     * Derives the two action modes from the component's comma-separated UI_InspectorOptions entry;
     * a later option overrides an earlier one for the same action. For example,
     * "view_level_hidden,graphical_ui_disabled" hides the level actions and disables graphical
     * mode. Objects that are not components always get both actions enabled.
     */
    private void updateMenusForComponent() {
        int prevShowLevelActions = this.showLevelActions;
        int prevshowGraphAction = this.showGraphAction;
        this.showLevelActions = INSP_ACTION_ENABLED;
        this.showGraphAction = INSP_ACTION_ENABLED;
        if (this.inspectorsOwner != null && this.inspectorsOwner instanceof IComponent) {
            IComponent comp = (IComponent) this.inspectorsOwner;
            String inspOptionsString = comp.getOptionsEntryString("UI_InspectorOptions");
            if(inspOptionsString != null) {
                String[] inspOptions = inspOptionsString.split(",");
                for (String option : inspOptions) {
                    if("graphical_ui_disabled".equals(option)) {
                        this.showGraphAction = INSP_ACTION_DISABLED;
                    } else if("graphical_ui_hidden".equals(option)) {
                        this.showGraphAction = INSP_ACTION_HIDDEN;
                    } else if("view_level_disabled".equals(option)) {
                        this.showLevelActions = INSP_ACTION_DISABLED;
                    } else if("view_level_hidden".equals(option)) {
                        this.showLevelActions = INSP_ACTION_HIDDEN;
                    }
                } 
            }
        }
        // The rebuild runs only on a change of mode: the toolbar is cleared and refilled, and the
        // level actions are taken out of the view menu and put back unless hidden.
        if(prevshowGraphAction != this.showGraphAction || prevShowLevelActions != this.showLevelActions) {
            IActionBars bars = getViewSite().getActionBars();
            // update menu actions
            IToolBarManager toolBarManager = bars.getToolBarManager();
            toolBarManager.removeAll();
            this.fillLocalToolBar(toolBarManager);
            IMenuManager viewMenu = bars.getMenuManager();
            removeActionsFromMenu(viewMenu, this.levelFilterActions);
            if(this.showLevelActions != INSP_ACTION_HIDDEN) {
                addViewLevelActionsToMenu(viewMenu, MENU_GROUP_COM_PROCESSOREXPERT_VIEWLEVELS, this.levelFilterActions);
            } 
            // A disabled or hidden level selector forces the level at the last action's index, so
            // the user cannot end up stuck on a lower level with no way to change it.
            if(this.showLevelActions != INSP_ACTION_ENABLED) { // force level if disabled or hidden
                inspector.setViewLevel((byte)(this.levelFilterActions.length - 1));
            }
            bars.updateActionBars();
        }
    }
    
    /**
     * Recomputes enablement before a menu shows. The template action needs a component that is not
     * a Configuration, and a CPU switches its label to board configuration export. Light errors
     * need component support, detaching needs an owner and an unpinned view, and the tabs look is
     * off when the custom view is preferred.
     */
    protected void checkEnabledActions() {
        this.actionSaveTemplate
                .setEnabled(this.inspectorsOwner != null && this.inspectorsOwner instanceof IComponent && !(this.inspectorsOwner instanceof Configuration));
        this.actionSaveTemplate.setText((this.inspectorsOwner instanceof CPU) ? InspectorStrings.InspectorView_ExportBoardCfgPopUpLabel
                : InspectorStrings.InspectorView_SaveComponentAsTemplate);

        this.actionLightError.setEnabled(this.inspectorsOwner!=null && this.inspectorsOwner instanceof IComponent && ((IComponent)this.inspectorsOwner).isLightErrorSupport());
        this.actionDetachPinnedInspector.setEnabled(this.inspectorsOwner!=null && !isPinned());
        this.treeActions.setEnabled(this.inspectorsOwner!=null);
        this.newInspectorLook.setEnabled(!PEApplication.isCustomViewPreferred());

        updateActionState();
    }

    protected void updateActionState() {
        // Keeps the light error checkbox in step with the component's flag; beanChanged also calls
        // this after a refresh.
        this.actionLightError.setChecked(this.inspectorsOwner!=null && this.inspectorsOwner instanceof IComponent && ((IComponent)this.inspectorsOwner).isLightErrorsIgnored());
    }
    
    /**
     * Refreshes enablement first, because the context menu is rebuilt from scratch on each show.
     */
    void fillContextMenu(IMenuManager manager) {
        checkEnabledActions();
        this.treeActions.fillContextMenu(manager);
    }
    
    /**
     * Removes contribution items whose action is one of the given actions, compared by identity;
     * items that do not wrap an action are left in place.
     */
    protected void removeActionsFromMenu(IContributionManager manager, IAction[] actions) {
        final IContributionItem[] items = manager.getItems();
        for (final IContributionItem item : items) {
            if(item instanceof ActionContributionItem) {
                ActionContributionItem actItem = (ActionContributionItem) item;
                IAction itemAction = actItem.getAction();
                for (final IAction act : actions) {
                    if(itemAction == act) {
                        manager.remove(item);
                        break;
                    }
                }
            }
        }
    }
    
    /**
     * Fills the toolbar from the current modes; it is called at creation and after removeAll in
     * updateMenusForComponent. Level actions get item ids equal to their action ids and are
     * disabled unless the mode is enabled, and index 2 is again skipped. A hidden mode removes
     * existing items instead of adding them.
     */
    private void fillLocalToolBar(IToolBarManager manager) {
        if(this.showLevelActions != INSP_ACTION_HIDDEN) {
            for (int i = 0; i < this.levelFilterActions.length; i++) {
                this.levelFilterActions[i].setChecked(i == this.inspector.getViewLevel());
                this.levelFilterActions[i].setEnabled(this.showLevelActions == INSP_ACTION_ENABLED);
                final ActionContributionItem actItem = new ActionContributionItem(this.levelFilterActions[i]);
                actItem.setId(this.levelFilterActions[i].getId());
                if(i != 2) { // the action at index 2 is not added
                    manager.add(actItem);
                }
            }
        } else {
            removeActionsFromMenu(manager, levelFilterActions);
        }
        
        if(showGraphAction != INSP_ACTION_HIDDEN) { 
            this.graphicalModeAction.setEnabled(showGraphAction == INSP_ACTION_ENABLED);
            manager.add(this.graphicalModeAction);
        } else {
            removeActionsFromMenu(manager, new IAction[] {this.graphicalModeAction});
        }
        
        if (!isPinned()) {
            manager.add(Objects.requireNonNull(this.backwardAction));
            manager.add(Objects.requireNonNull(this.forwardAction));
        }
    }

    /**
     * Creates every action the menus and toolbar use. The tree action listener passes expand all
     * and collapse all on to the inspector so it can track the expansion state.
     */
    private void makeActions() {
        this.treeActions = new TreeActions(this.inspector.getViewer());
        this.treeActions.setActionsListener(new TreeActions.ITreeActionListener() {
            public void treeActionExecuted(IAction action) {
                if("com.processorexpert.treeactions.expandall".equals(action.getId())) {
                    InspectorView.this.inspector.handleAllExpanded();
                }
                if("com.processorexpert.treeactions.collapseall".equals(action.getId())) {
                    InspectorView.this.inspector.handleAllCollapsed();
                }
            }
        });
        // The array size depends on the debug mode, which can widen the upper level; for example,
        // bounds 0 and 3 give four actions.
        this.levelFilterActions = new Action[ItemVisibility.getVisibilityHigh(isDebugMode())-ItemVisibility.getVisibilityLow()+1];
        for (byte i = ItemVisibility.getVisibilityLow(); i <= ItemVisibility.getVisibilityHigh(isDebugMode()); i++) {
            this.levelFilterActions[i] = new Action(ItemVisibility.levelToHumanString(i), IAction.AS_RADIO_BUTTON) {
                // Radio actions also run when they become unchecked, so only the newly checked
                // action acts. It finds its own index and converts it to a level by adding the low
                // bound.
                public void run() {
                    if (!isChecked())
                        return;
                    for (byte j = 0; j < InspectorView.this.levelFilterActions.length; j++) {
                        if (InspectorView.this.levelFilterActions[j] == this) {
                            int prevLevel = InspectorView.this.inspector.getViewLevel();
                            byte newLevel = (byte)(j + ItemVisibility.getVisibilityLow());
                            // Choosing the current level again does nothing, which avoids
                            // resetting the input and reloading the pages.
                            if (prevLevel == newLevel) {
                                return;
                            }
                            InspectorView.this.inspector.setViewLevel(newLevel);
                            InspectorView.this.inspector.setInput(InspectorView.this.inspector.getInput());
                            // switching to or from level 3 rebuilds all pages, otherwise a refresh is enough
                            if(newLevel!=3 && prevLevel!=3) {
                                InspectorView.this.inspector.refresh(); 
                            } else {
                                InspectorView.this.inspector.itemsReloaded();
                                InspectorView.this.inspector.reloadCustomPages();
                            }
                            return;
                        }
                    }
                }
            };
            this.levelFilterActions[i].setToolTipText(InspectorStrings.InspectorView_ChangeVisibilityTooltip + ItemVisibility.levelToHumanString(i));
            // The id includes the level name; fillLocalToolBar reuses it as the toolbar item id.
            this.levelFilterActions[i].setId("com.processorexpert.viewlevel.action." + ItemVisibility.viewLevelToStr[i]);
        }
        // Opens an export wizard for the shown Comp: the board configuration export when the bean
        // header says it is a CPU bean, otherwise the component export. A wizard that fails to
        // create is logged and the action stops. The wizard gets a selection holding the shown
        // object and opens on the active part's window shell.
        this.actionSaveTemplate = new Action() {
            public void run() {
                if (InspectorView.this.inspectorsOwner != null && InspectorView.this.inspectorsOwner instanceof Comp) {
                    BeanHeader bh = ((Comp)InspectorView.this.inspectorsOwner).getHeader();
                    boolean isPEB = false;
                    if(bh != null)
                        isPEB = bh.isCpuBean();
                    IExportWizard wizard = null;
                    assert InspectorView.this.inspectorsOwner != null;
                    IWizardDescriptor wizardDescr = PlatformUI.getWorkbench().getExportWizardRegistry().findWizard(
                            isPEB?"com.ralvelor.swtools.core.ui.importexport.boardconfiguration.exportboardconfiguration":
                                "com.ralvelor.swtools.core.ui.importexport.project.exportcomponents");
                    try {
                        wizard = (IExportWizard)wizardDescr.createWizard();
                    } catch (CoreException e) {
                        InspectorActivator.log(e);
                        return;
                    }
                    assert wizard!=null;
                    final IWorkbenchPart targetPart = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getPartService().getActivePart();
                    assert targetPart != null;
                    final IWorkbenchPartSite site = Objects.requireNonNull(targetPart.getSite());
                    IWorkbenchWindow window = site.getWorkbenchWindow();
                    wizard.init(window.getWorkbench(), new StructuredSelection(InspectorView.this.inspectorsOwner));
                    WizardDialog dialog = new WizardDialog(window.getShell(), wizard);
                    dialog.open();
                }
            }
        };
        // Initial label only; checkEnabledActions sets it again before each menu show, once an
        // owner is known.
        this.actionSaveTemplate.setText((this.inspectorsOwner instanceof CPU) ? InspectorStrings.InspectorView_ExportBoardCfgPopUpLabel : InspectorStrings.InspectorView_SaveComponentAsTemplate);

        this.graphicalModeAction = new Action(InspectorStrings.InspectorView_GraphicalMode, Action.AS_CHECK_BOX) {
            public void run() {
                InspectorView.this.showGraphicalArea(isChecked());
            }
        };
        // The saved graphical state, default false, is applied to the inspector right away so that
        // the first pages already show or hide the area.
        boolean persistedValue = this.prefs.getBoolean(GRAPHICAL_MODE_STATE, false);
        this.graphicalModeAction.setChecked(persistedValue);
        this.inspector.showGraphicalArea(persistedValue, true);
        this.newInspectorLook = new Action(InspectorStrings.InspectorView_MenuTabsView, Action.AS_CHECK_BOX) {
            public void run() {
                InspectorView.this.changeInspectorLook(isChecked());
            }
        };
        // The tabs look starts from the application preference, and inspectorGraphicalMode copies
        // it so that isNewInspectorEnabled is valid before the user touches the action.
        this.newInspectorLook.setChecked(PEApplication.isTabsViewPreferred());
        this.inspectorGraphicalMode = this.newInspectorLook.isChecked();

        // Sets the component's light error flag and reloads the custom pages under a busy cursor;
        // objects that are not Comps are ignored.
        this.actionLightError = new Action(InspectorStrings.InspectorView_LightErrorsOverride, Action.AS_CHECK_BOX) {
            public void run() {
                if (InspectorView.this.inspectorsOwner instanceof Comp) {
                    BusyIndicator.showWhile(Display.getCurrent(), new Runnable() {
                        public void run() {
                            Comp comp = (Comp) InspectorView.this.inspectorsOwner;
                            comp.setLightErrorsIgnored(isChecked());
                            InspectorView.this.inspector.reloadCustomPages();
                        }
                    });
                }
            }
        };
        // Starts unchecked; updateActionState sets the real value once a component is shown.
        this.actionLightError.setChecked(false);

        // Opens a separate pinned inspector on the shown Comp via the activator.
        this.actionDetachPinnedInspector = new Action(
                InspectorStrings.InspectorView_MenuOpenPinnedView) {
            public void run() {
                if ((InspectorView.this.inspectorsOwner instanceof Comp)) {
                    InspectorActivator.getDefault().createPinnedView(InspectorView.this.inspectorsOwner);
                }
            }
        };

        // Back and forward start disabled; updateForwardBackward enables them and sets their
        // labels as history builds up. Their icons come from the RAP or the standard workbench
        // plugin, depending on Rap.isActive().
        Action action = new Action() {
            public void run() {
                forward();
            }
        };
        action.setText(InspectorStrings.InspectorView_Forward);
        ImageDescriptor descriptor;
        if (Rap.isActive()) {
            descriptor = InspectorActivator.getImageDescriptor("platform:/plugin/org.eclipse.rap.ui/icons/full/elcl16/forward_nav.gif");
        } else {
            descriptor = InspectorActivator.getImageDescriptor("platform:/plugin/org.eclipse.ui/icons/full/elcl16/forward_nav.gif");
        }
        action.setImageDescriptor(descriptor);
        action.setEnabled(false);
        this.forwardAction = action;

        action = new Action() {
            public void run() {
                backward();
            }
        };
        action.setText(InspectorStrings.InspectorView_Backward);
        if (Rap.isActive()) {
            descriptor = InspectorActivator.getImageDescriptor("platform:/plugin/org.eclipse.rap.ui/icons/full/elcl16/backward_nav.gif");
        } else {
            descriptor = InspectorActivator.getImageDescriptor("platform:/plugin/org.eclipse.ui/icons/full/elcl16/backward_nav.gif");
        }
        action.setImageDescriptor(descriptor);
        action.setEnabled(false);
        this.backwardAction = action;
        
        // Undo and redo handlers are created only when that product is not registered. They become
        // the view's global undo/redo handlers, start on the global context, and are retargeted
        // per component in setInspectorData.
        if (!SwToolsProductConfiguration.isProductRegistered("Pins")) {
            // Create the undo and redo action handlers and register them as global action handlers
            undoAction = new UndoActionHandler(getSite(), IOperationHistory.GLOBAL_UNDO_CONTEXT);
            redoAction = new RedoActionHandler(getSite(), IOperationHistory.GLOBAL_UNDO_CONTEXT);
            
            IActionBars actionBars = getViewSite().getActionBars();
            actionBars.setGlobalActionHandler(ActionFactory.UNDO.getId(), undoAction);
            actionBars.setGlobalActionHandler(ActionFactory.REDO.getId(), redoAction);
        }
    }
    
    public boolean forwardEnabled() {
        return this.forwardBackward.hasNext();
    }
    
    public boolean backwardEnabled() {
        return this.forwardBackward.hasPrevious();
    }
    
    /**
     * Navigating passes false for the history flag, so reaching an entry through the history does
     * not push it back onto the history. With nothing ahead, it only disables the button.
     */
    public void forward() {
        if (!this.forwardBackward.hasNext()) {
            if (this.forwardAction != null) {
                this.forwardAction.setEnabled(false);
            }
            return;
        }
        Object next = this.forwardBackward.getNext(true);
        _setInspectorData(next, false, false);
    }
    
    public void backward() {
        if (!this.forwardBackward.hasPrevious()) {
            if (this.backwardAction != null) {
                this.backwardAction.setEnabled(false);
            }
            return;
        }
        Object previous = this.forwardBackward.getPrevious(true);
        _setInspectorData(previous, false, false);
    }
    
    /**
     * Records the choice that isNewInspectorEnabled reports and reloads the custom pages so they
     * are rebuilt with it.
     */
    protected void changeInspectorLook(boolean graphicalView) {
        this.inspectorGraphicalMode = graphicalView;
        this.inspector.reloadCustomPages();
    }

    public boolean isNewInspectorEnabled() {
        return this.inspectorGraphicalMode;
    }
    
    /**
     * Applies the state to the inspector and stores it under GRAPHICAL_MODE_STATE; saveState
     * flushes the node later.
     */
    public void showGraphicalArea(boolean state) {
        this.inspector.showGraphicalArea(state, true);
        this.prefs.putBoolean(GRAPHICAL_MODE_STATE, state);
    }

    private void hookDoubleClickAction() {
    }

    private void showMessage(String message) {
        if (this.parentComposite!=null) {
	        MessageDialog.openInformation(
	            this.parentComposite.getShell(),
	            "Inspector", //$NON-NLS-1$
	            message);
        }
    }

    /**
     * Guards against focus requests that arrive after the widgets have been disposed.
     */
    public void setFocus() {
        if (this.parentComposite.isDisposed())
            return;
        
        this.inspector.setFocus();
    }

    /**
     * Locks the synchronized collection so that the duplicate check and the add cannot interleave
     * with another add; a listener is never stored twice.
     */
    public void addDataChangeListener(IInspectorViewListener listener) {
        synchronized(this.inspectorListeners) {
            if (!this.inspectorListeners.contains(listener))
                this.inspectorListeners.add(listener);
        }
    }

    public void removeDataChangeListener(IInspectorViewListener listener) {
        this.inspectorListeners.remove(listener);
    }
    
    public IComponentInspector getInspector() {
        return this.inspector;
    }

    /**
     * Applies a new object on the UI thread. It unhooks this view and the project listener from
     * the old project object, resets undo/redo to the global context, and, for a component, hooks
     * the new bean and project and moves undo/redo to the project's context. It then rebuilds
     * menus, loads the inspector, retitles, notifies listeners when unpinned, refreshes the dirty
     * flag and serves any pending focus request.
     */
    public void setInspectorData(IInspectorDescriptor[] descriptors, Object inspectorsOwner) {
        if ((this.inspectorsOwner!=null) && (this.inspectorsOwner instanceof IPEProjectObject)) { // remove old bindings
            IPEProjectObject bean = (IPEProjectObject) this.inspectorsOwner;
            bean.removeListener(this);
            IPEProject project = bean.getProject();
            if (project!=null) {
                project.removeListener(this.projectListener);
            }
        }
        
        final UndoActionHandler undoActionTmp = this.undoAction;
        final RedoActionHandler redoActionTmp = this.redoAction;
        if (undoActionTmp != null)
            undoActionTmp.setContext(IOperationHistory.GLOBAL_UNDO_CONTEXT); // clear old context
        if (redoActionTmp != null)
            redoActionTmp.setContext(IOperationHistory.GLOBAL_UNDO_CONTEXT);

        // Clearing the in-progress marker here tells selectDefaultComponentOrDefer that no switch
        // is pending any more.
        this.inspectorsOwner = inspectorsOwner; // switch owner
        this.inspectorsOwnerInProgress = null;
        if ((this.inspectorsOwner!=null) &&
                (this.inspectorsOwner instanceof IComponent)) { // install new bindings, switch undo context 
            Comp bean = (Comp) this.inspectorsOwner;
            ProjectPE project = (ProjectPE) bean.getProject();

            // A deleted component is shown as nothing: both the parameter and the field are
            // nulled, so the inspector receives no owner and no descriptors.
            if (bean.isComponentDeleted()) {
                // component was already deleted, no listener installation or anything
                inspectorsOwner = null;
                this.inspectorsOwner = null;
                descriptors = null;
            } else {
                bean.addListener(this);
                if (project != null) {
                    project.addListener(this.projectListener);
                    // Remembers the component id on its project so that projectReloaded can
                    // reselect it.
                    project.setData(KEY_LAST_COMPONENT_ID, new Long(bean
                            .getCompID()));
                }
            }

            if (project != null) {
                if (undoActionTmp != null)
                    undoActionTmp.setContext(project.getUndoContext());
                if (redoActionTmp != null)
                    redoActionTmp.setContext(project.getUndoContext());
            }
        }

        if (undoActionTmp != null)
            undoActionTmp.update();
        if (redoActionTmp != null)
            redoActionTmp.update();

        // Menus are updated before the inspector gets its data, so that a view level forced by the
        // component's options is already set when the pages are built.
        updateMenusForComponent();
        this.inspector.setInspectorData(descriptors, inspectorsOwner);
        updatePartName();
        if (!isPinned()) {
            notifyInspectorChangeListeners();
        }
        updateDirtyStatus();
        handlePendingFocusRequest();
    }

    /**
     * Retitles the part. A shown Comp adds its name, with "pinned" in pinned views and a suffix
     * when the component is disabled; for example, a disabled Comp named X in a pinned view gives
     * " - pinned X  (disabled component)". Configurations use the configuration title. The work
     * runs directly on the UI thread, or otherwise as a UI job, which checks disposal again
     * because it may run later.
     */
    private void updatePartName() {
        if (parentComposite.isDisposed()) {
            return;
        }
        final Runnable runnable = new Runnable() {
            public void run() {
                if (parentComposite.isDisposed()) {
                    return;
                }
                if (InspectorView.this.inspectorsOwner instanceof Comp) {
                    Comp comp = ((Comp) InspectorView.this.inspectorsOwner);
                    String extraInfo = MessageFormat.format(isPinned() ? " - pinned {0} "
                                    : " - {0}", comp.getName());
                    if (!comp.isComponentEnabled()) {
                        extraInfo = extraInfo + " (disabled component)";
                    }
                    if (InspectorView.this.inspectorsOwner instanceof Configuration) {
                        InspectorView.this.setPartName(InspectorStrings.VIEW_CONFIGURATION_INSPECTOR + extraInfo);
                    } else {
                        InspectorView.this.setPartName(InspectorStrings.VIEW_COMPONENT_INSPECTOR + extraInfo);
                    }
                } else {
                    InspectorView.this.setPartName(InspectorStrings.VIEW_COMPONENT_INSPECTOR);
                }
            }
        };
        if (Display.getCurrent() == this.parentComposite.getDisplay())
            runnable.run();
        else
            UIJobHelper.runUIJobSystem(runnable, this.parentComposite.getDisplay());
    }
    
    /**
     * Always goes through a UI job to fire PROP_DIRTY, which makes the workbench query isDirty
     * again; several callers run outside the UI thread.
     */
    void updateDirtyStatus() {
        if (parentComposite.isDisposed()) {
            return;
        }
        UIJobHelper.runUIJobSystem(new Runnable() {
            public void run() {
                firePropertyChange(ISaveablePart2.PROP_DIRTY);
            }
        }, parentComposite.getDisplay());
    }

    /**
     * Each plugin contributor gets its own new thread on every call and reads the owner only when
     * that thread runs, so it may see a later owner. View listeners run through SafeRunner over an
     * array snapshot, so one failing listener does not stop the others.
     */
    private synchronized void notifyInspectorChangeListeners() {
        Iterator iterator = this.inspectorPlugins.iterator();
        while (iterator.hasNext()) {
            final Object obj = iterator.next();
            final InspectorPlugin plug = (InspectorPlugin) obj;
            Thread thread = new Thread(new Runnable() {
                public void run() {
                    IInspectorComponentChanged contrib = plug.getContributor();
                    if (contrib != null) {
                        try {
                            contrib.componentChanged(InspectorView.this.inspectorsOwner);
                        } catch (Exception e) {
                        }
                    }
                }
            }, InspectorStrings.InspectorView_InspectorThreadName);
            thread.start();
        }
        for (final IInspectorViewListener listener : this.inspectorListeners.toArray(new IInspectorViewListener[0])) {
            SafeRunner.run(new SafeRunnable() {
                @Override
                public void run() throws Exception {
                    listener.componentChanged(InspectorView.this.inspectorsOwner);
                }
            });
        }
    }
    
    /**
     * Same as setInspectorData(this.inspectorsOwner), but forces re-fetching the
     * inspector descriptors and resetting the inspectors pages.
     */
    protected void reloadInspectorData() {
        // Because of the forced reload, the shown object is pushed into the history again.
        if (this.inspectorsOwner == null) 
            return;
        
        _setInspectorData(this.inspectorsOwner, true);
    }

    /**
     * Ignores a request for the object already shown, or a clear when nothing is shown; any other
     * request goes through the asynchronous path and is recorded in the history.
     */
    public void setInspectorData(Object obj) {
        if ((this.inspectorsOwner==null) && (obj==null))
            return;
        if (this.inspectorsOwner==obj)
            return;
            
        _setInspectorData(obj, false);
    }
    
    /**
     * Optionally pushes the new object into the history, then updates the enabled state of both
     * buttons. Labels and tooltips name the neighbouring entry when it is a Comp, for example
     * "Forward to" plus the Comp's label, and fall back to the plain word otherwise. Nothing is
     * updated before makeActions has created the actions.
     */
    private void updateForwardBackward(Object newComponent, boolean updateContent) {
        if (updateContent) {
            this.forwardBackward.put(newComponent);
        }
        final Action fAction = this.forwardAction;
        final Action bAction = this.backwardAction;
        if (fAction == null || bAction == null) {
            return;
        }
        fAction.setEnabled(this.forwardBackward.hasNext());
        bAction.setEnabled(this.forwardBackward.hasPrevious());
        String nextName = "";
        String prevName = "";
        if (this.forwardBackward.hasNext()) {
            Object nextObject = this.forwardBackward.getNext(false);
            if (nextObject instanceof Comp) {
                nextName = ((Comp)nextObject).getLabel();
            }
        }
        if (this.forwardBackward.hasPrevious()) {
            Object prevObject = this.forwardBackward.getPrevious(false);
            if (prevObject instanceof Comp) {
                prevName = ((Comp)prevObject).getLabel();
            }
        }
        String tooltipNext = "".equals(nextName) ? InspectorStrings.InspectorView_Forward : InspectorStrings.InspectorView_ForwardTo + " " + nextName;
        String tooltipPrev = "".equals(prevName) ? InspectorStrings.InspectorView_Backward : InspectorStrings.InspectorView_BackwardTo + " " + prevName;
        fAction.setToolTipText(tooltipNext); 
        bAction.setToolTipText(tooltipPrev);
        fAction.setText(tooltipNext);
        bAction.setText(tooltipPrev);
    }
    
    /**
     * Records history and the in-progress marker at once. A worker thread then looks up the
     * inspector list provider through the platform adapter manager, and a UI job applies the
     * result. Both steps stop if the view has been disposed in the meantime.
     */
    private void _setInspectorData(final Object obj, final boolean forceReload, final boolean updateForwardBackward) {
        updateForwardBackward(obj, updateForwardBackward);
        this.inspectorsOwnerInProgress = obj;
        Thread thread = new Thread(new Runnable() {
            @SuppressWarnings("unchecked")
            public void run() {
                if (InspectorView.this.parentComposite.isDisposed()) {
                    return;
                }
                final IInspectorListProvider inspListProvider;
                if (obj != null) {
                    inspListProvider = Platform.getAdapterManager()
                            .getAdapter(obj, IInspectorListProvider.class);
                } else {
                    inspListProvider = null;
                }
                UIJobHelper.runUIJobSystem(new Runnable() {
                    public void run() {
                        if (InspectorView.this.parentComposite.isDisposed())
                            return;
                        // A null object clears the view; a pinned view then hides itself, because
                        // it has nothing left to show.
                        if (obj == null) {
                            InspectorView.this.setInspectorData(null, null);
                            if (isPinned()) {
                                final IViewSite site = Objects.requireNonNull(InspectorView.this.getViewSite());
                                final IWorkbenchPage activePage = site.getWorkbenchWindow().getActivePage();
                                if (activePage != null)
                                    activePage.hideView(InspectorView.this);
                            }
                        } else {
                            // A request for the same object is dropped unless it is a forced
                            // reload, which avoids rebuilding identical pages when requests
                            // repeat.
                            if ((!forceReload) && (InspectorView.this.inspectorsOwner == obj)) { // don't update views in case
                                return; // we are trying to display the same
                                // object we already do
                            }
                            // An object with no provider is shown as nothing, rather than keeping
                            // the previous object's pages.
                            if(inspListProvider!=null) {
                                InspectorView.this.setInspectorData(inspListProvider.getListDescriptors(), obj);
                            } else {
                                InspectorView.this.setInspectorData(null, null);
                            }
                        }
                    }
                }, InspectorView.this.parentComposite.getDisplay());
            }
        }, "Inspector View - set Inspector Data");
        thread.start();
    }

    /**
     * This shorthand always records the object in the history; only back and forward use the
     * three-argument form with false.
     */
    private void _setInspectorData(final Object obj, final boolean forceReload) {
        _setInspectorData(obj, forceReload, true);
    }
    
    public int getViewLevel() {
        return this.inspector.getViewLevel();
    }
    
    /**
     * Sets the level programmatically and checks the radio action whose index matches it, so the
     * menu and toolbar agree with the inspector.
     */
    public void setViewLevel(byte viewLevel) {
        this.inspector.setViewLevel(viewLevel);
        for (int i = 0; i < this.levelFilterActions.length; i++) {
            this.levelFilterActions[i].setChecked(i == this.inspector.getViewLevel());
        }
        
        this.inspector.refresh();
    }

    /**
     * Only events for the shown object count. Type 2 refreshes the items, the light error check
     * and the title; 5 reloads all inspector data; 4 reloads the items; 3 clears the view. Every
     * event, including other types, refreshes the dirty flag.
     */
    public void beanChanged(IComponent component, int changeType) {
        if (component!=this.inspectorsOwner)
            return;
        
        switch (changeType) {
        case 2:
            this.inspector.refresh();
            updateActionState();
            updatePartName();
            break;
        case 5:
            reloadInspectorData();
            break;
        case 4:
            this.inspector.itemsReloaded();
            break;
        case 3:
            setInspectorData(null);
            break;
        }
        updateDirtyStatus();
    }
    
    /**
     * Saving means saving the whole project of the shown object; without a project object only the
     * dirty flag is refreshed.
     */
    public void doSave(IProgressMonitor monitor) {
        if (this.inspectorsOwner!=null && this.inspectorsOwner instanceof IPEProjectObject) {
            IPEProjectObject comp = (IPEProjectObject)this.inspectorsOwner;
            IPEProject project = comp.getProject();
            assert project!=null;
            project.doSave(monitor);
        }
        updateDirtyStatus();
    }

    public void doSaveAs() {
        // do nothing
    }
    
    /**
     * The view is dirty exactly when the shown object's project is dirty; with no project object
     * it is never dirty.
     */
    public boolean isDirty() {
        if (this.inspectorsOwner!=null && this.inspectorsOwner instanceof IPEProjectObject) {
            IPEProjectObject comp = (IPEProjectObject)this.inspectorsOwner;
            IPEProject project = comp.getProject();
            assert project!=null;
            return project.isDirty();
        }
        return false;
    }
    
    public boolean isSaveAsAllowed() {
        return false;
    }
    
    /**
     * Returning false means the workbench does not prompt to save when the view closes, since the
     * project stays open elsewhere.
     */
    public boolean isSaveOnCloseNeeded() {
        return false;
    }

    public int promptToSaveOnClose() {
        return ISaveablePart2.YES;
    }

    /**
     * Clearing the data first detaches the bean and project listeners while the inspector is still
     * alive to receive the null owner. Only then are the inspector disposed, the primary view
     * unregistered, the project manager listener removed and the history disposed.
     */
    public void dispose() {
        setInspectorData(null, null);
        this.inspector.dispose();
        if (!isPinned())
            InspectorActivator.getDefault().setInspectorView(null);
        ProjectManager projectManager = ProjectManager.getDefault();
        projectManager.removeListener(projectManagerListener);
        this.forwardBackward.dispose();
        super.dispose();
    }

    /**
     * The debug flag decides the upper visibility level, and so the number of level actions built
     * in makeActions.
     */
    public boolean isDebugMode() {
        return PEDebug.isFSLdebug();
    }

    /**
     * Lookup order: the viewer interface itself, then the inspector's own adapters, then the undo
     * context of a shown Comp's project, then the default view adapters.
     */
    public @NonNull Object getAdapter(@SuppressWarnings("rawtypes") Class adapter) {
        if (adapter==IInspectorPluginViewer.class)
            return this;

        Object result = this.inspector.getAdapter(adapter);
        if (result!=null)
            return result;

        if ((adapter==IUndoContext.class) && (inspectorsOwner!=null) && (inspectorsOwner instanceof Comp)) {
            ProjectPE project = (ProjectPE) ((Comp)inspectorsOwner).getProject();
            if (project!=null) {
                return project.getUndoContext();
            }
        }

        return super.getAdapter(adapter);
    }
    

    /**
     * Activates the inspector's key binding context on this view's site, so its bindings apply
     * while the view is active.
     */
    private void activateContext() {
        IContextService contextService = Objects.requireNonNull(getSite()).getService(IContextService.class);
        assert contextService!=null;
        contextService.activateContext("com.ralvelor.swtools.ui.inspector.views.InspectorView.context"); //$NON-NLS-1$
    }

}
