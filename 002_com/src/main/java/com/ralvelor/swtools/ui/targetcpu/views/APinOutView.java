/*
 * Abstract Eclipse view base that draws a CPU package pin-out for the active project and keeps it
 * in step with project, project-manager and pin/peripheral configuration events. createPartControl
 * has the subclass build its widgets, creates and registers the listeners, installs the selection
 * provider and then shows the active or first project. Mouse handling on an IOView updates the
 * selection, the tooltip text and the redraw, and a context menu offers route, filter and
 * highlight actions. Highlighting runs as a background Job that first cancels earlier highlighting
 * jobs of this view, maps the chosen devices to pins and peripherals, and hands them to the
 * subclass's redrawHighlight. Subclasses supply the drawing hooks: createContent, showProject,
 * isInvalid, invalidate, handleMouseSelect and redrawHighlight.
 */
package com.ralvelor.swtools.ui.targetcpu.views;

import com.ralvelor.swtools.common.ui.utils.progress.UIJobHelper;
import com.ralvelor.swtools.common.ui.utils.services.Rap;
import com.ralvelor.swtools.common.ui.utils.swt.ITooltipProvider;
import com.ralvelor.swtools.common.ui.utils.swt.SWTFactoryProxy;
import com.ralvelor.swtools.common.ui.utils.swt.widgets.IZoomIncrement;
import com.ralvelor.swtools.common.ui.utils.views.GenericSelectionProvider;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.common.utils.lang.Triplet;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.core.IComponent;
import com.ralvelor.swtools.core.IProjectManagerListener;
import com.ralvelor.swtools.core.PEinterface.IPEProject;
import com.ralvelor.swtools.core.PEinterface.PEProjectEventsAdapter;
import com.ralvelor.swtools.core.PEinterface.PEProjectSynchronousEventsAdapter;
import com.ralvelor.swtools.core.ProjectList;
import com.ralvelor.swtools.core.ProjectManager;
import com.ralvelor.swtools.core.ProjectManagerAdapter;
import com.ralvelor.swtools.core.ProjectPE;
import com.ralvelor.swtools.core.db.ExternalSignalConnectorPin;
import com.ralvelor.swtools.core.db.ICPUDeviceAllocable;
import com.ralvelor.swtools.core.db.ICPUDeviceWithImage;
import com.ralvelor.swtools.core.db.ICPUPeripheral;
import com.ralvelor.swtools.core.db.IConnectorPin;
import com.ralvelor.swtools.core.db.ICpuPin;
import com.ralvelor.swtools.core.db.IProcessorRoutableDevice;
import com.ralvelor.swtools.core.db.NotConnectedConnectorPin;
import com.ralvelor.swtools.core.peripheralspinsconfiguration.FilterRoutingEventInfo;
import com.ralvelor.swtools.core.peripheralspinsconfiguration.HighlightingEventInfo;
import com.ralvelor.swtools.core.peripheralspinsconfiguration.IListener;
import com.ralvelor.swtools.core.peripheralspinsconfiguration.PeripheralsPinsConfiguration;
import com.ralvelor.swtools.core.peripheralspinsconfiguration.PeripheralsPinsConfiguration.HighlightType;
import com.ralvelor.swtools.core.peripheralspinsconfiguration.PeripheralsPinsUtils;
import com.ralvelor.swtools.core.peripheralspinsconfiguration.UiEvent;
import com.ralvelor.swtools.provider.analytics.ActionAnalyticsBuilder;
import com.ralvelor.swtools.provider.configuration.storage.pins.StorageConnector;
import com.ralvelor.swtools.ui.targetcpu.Messages;
import com.ralvelor.swtools.ui.targetcpu.cpupackage.IOView;
import com.ralvelor.swtools.utils.view.ToolView;

import java.lang.reflect.InvocationTargetException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Objects;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.action.IMenuListener;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionProvider;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseListener;
import org.eclipse.swt.events.MouseMoveListener;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.Widget;
import org.eclipse.ui.IWorkbenchActionConstants;
import org.eclipse.ui.IWorkbenchPartSite;

public abstract class APinOutView extends ToolView implements ITooltipProvider,IZoomIncrement {
	
	@NonNull protected static final Logger LOGGER = LogManager.getLogger(APinOutView.class);

	
	/**
	 * Not assigned in this class; getMainComposite returns it as is.
	 */
	protected @Nullable ScrolledComposite scrolledComp;
	/**
	 * Built in createProjectListeners, attached to a project when it is activated, and detached in
	 * projectRemoved and in dispose.
	 */
	protected PEProjectEventsAdapter projectListener;
	/**
	 * Registered with the project manager in createPartControl and removed in dispose.
	 */
	protected IProjectManagerListener projectManagerListener;
	protected @NonNull ProjectManager projectManager;
	/** Last highlighting info that was provided when the view was hidden. */
	@Nullable HighlightingEventInfo lastHighlightingInfo;
	/**
	 * Captured in createPartControl; projectActivated passes it to the UI job, so it must be set
	 * before that listener fires.
	 */
	Display fDisplay;
	/** provides currently selected elements */
	protected @NonNull ISelectionProvider myProvider;
	/**
	 * Not assigned here except cleared in dispose. While it is null,
	 * getPeripheralsPinsConfiguration falls back to the shared instance and the highlighting job
	 * returns early. The mouse and component-selection handlers assert that it is non-null.
	 */
	protected @Nullable PeripheralsPinsConfiguration configuration;
	
	/**
	 * Kept only so that dispose can unregister the exact listener instances that
	 * createProjectListeners registered.
	 */
	private @Nullable IListener highlightingListener;
	private @Nullable IListener compSelectedListener;

	/**
	 * default constructor
	 */
	public APinOutView() {
		super();
		this.projectManager = ProjectManager.getDefault();
		this.myProvider = new GenericSelectionProvider();		
		PeripheralsPinsConfiguration.HighlightType.UNUSED.name();
		
		
	}
	
	/**
	 * Backing value for getToolTipText, written through ioSetToolTipText; an empty value is
	 * reported as null.
	 */
	@Nullable String ioTooltip=null;
	
	@Override
	public void createPartControl(@NonNull Composite parent) {
		// Stored before the listeners exist, because projectActivated schedules its UI job on this
		// display.
		fDisplay = parent.getDisplay();
		
		Composite composite = createDefaultComposite(parent);
		composite.setLayout(new FillLayout());
		// The subclass widgets are built before any listener or showProject call, so the first
		// drawing has something to draw into.
		createContent(composite);
		
		// The listeners must be created first: createProjectListeners assigns
		// projectManagerListener, and registering it earlier would pass null.
		createProjectListeners();		
		this.projectManager.addListener(this.projectManagerListener);
		// A view without a site fails here with a NullPointerException instead of silently having
		// no selection provider.
		Objects.requireNonNull(getSite()).setSelectionProvider(myProvider);
		
		// Show the project automatically
		final ProjectList projectList = this.projectManager.getProjectList();
		final Collection<ProjectPE> projects = projectList.getProjects();
		// When the project list is null or empty, nothing is drawn until a later projectActivated
		// event arrives.
		if (projects != null && !projects.isEmpty()) {
			ProjectPE proj = projectList.getActiveProject();
			if(proj==null)	// no active project - use the first one
				proj=projects.iterator().next();
			// The forced redraw draws the whole view; the projectActivated call that follows
			// redraws it again without forcing, through a UI job, and also attaches
			// projectListener to the project so later validation events reach the view.
			showProject(proj, true); // trigger the project activation to draw all the
			// default stuff
			this.projectManagerListener.projectActivated(proj);
		}
	}

	protected abstract void createContent(@NonNull Composite parent);
	
	/**
	 * Method displays data from the project passed as the argument, or re-draws the view. The parameter
     * forceRedraw indicates if it is needed to draw the view from the scratch, or only change the data
     * displayed by the view.
     *  
	 * @param project
	 * @param forceRedraw - true if complete view re-drawn is needed
	 */
	protected abstract void showProject(@Nullable IPEProject project, boolean forceRedraw);
	/**
	 * Queried by projectValidated so an invalidated view skips incremental redraws.
	 */
	protected abstract boolean isInvalid();
	/**
	 * Called with true when a CPU package change starts; the full redraw comes with
	 * cpuPackageChangeEnd.
	 */
	protected abstract void invalidate(boolean changing);

	/**
	 * inits listeners
	 */
	protected void createProjectListeners() {
		// creating PROJECT listener
		this.projectListener = new PEProjectSynchronousEventsAdapter() {
			// Guard flag set between cpuPackageChangeStart and cpuPackageChangeEnd; while set,
			// projectValidated does nothing.
			boolean isCpuPackageChanging;
			@Override
			public void projectValidated(final IPEProject project) {
				if (isInvalid()) {
					// if target cpu view has been invalidated already, then avoid drawing to save processing cycles
					return;
				}
				// skip while the cpu package is changing or the project is being created or loaded
				if (isCpuPackageChanging || project.isProjectCreating() || project.isProjectLoading())
					return;
				// Only an incremental redraw here; full redraws happen on reload and at the end of
				// a package change.
				showProject(project, false); // re-draw only what changed (colors, connectors..)
			}

			@Override
			public void projectReloaded(IPEProject project) {
				showProject(project, true);
			}

			@Override
			public void cpuPackageChangeStart(IPEProject project) {
				this.isCpuPackageChanging=true; // set guard flag, no project changes reaction until cpu change is finished
				invalidate(true);
			}

			@Override
			public void cpuPackageChangeEnd(IPEProject project) {
				// The flag is cleared only after the full redraw has finished, so validation
				// events raised during that redraw are still ignored.
				showProject(project, true);
				isCpuPackageChanging=false;
			}
		};
		// creating PROJECT-MANAGER listener
		this.projectManagerListener = new ProjectManagerAdapter() {
			// The last activated project. projectRemoved compares against it by identity to decide
			// whether the view must be emptied.
			private @Nullable ProjectPE selProject;
			
			@Override
			public void projectRemoved(final ProjectPE project) {
				// The view is cleared only if the removed project is the one shown. The listener
				// is detached from the removed project in every case.
				if (selProject == project)
					UIJobHelper.runUIJobSystem(()->showProject(null, false));
						
				project.removeListener(APinOutView.this.projectListener);
			}
			
			@Override
			public void projectActivated(final ProjectPE project) {
				selProject = project;
				// Runs on fDisplay. The view is drawn first and only then subscribed to the
				// project's events, so a null project just clears the view.
				UIJobHelper.runUIJobSystem(new Runnable() {	
					@Override
					public void run() {
						APinOutView.this.showProject(project, false);
						if (project != null) {
							project.addListener(APinOutView.this.projectListener);
						}		
					}
				},fDisplay);
			}
		};
		
		// Reacts to highlighting events from other views: it either applies them now or keeps them
		// for when this view is shown again.
		IListener highlightListener = this.highlightingListener = new IListener() {
			@Override
			public void handle(@NonNull UiEvent event) {
				if (event.object instanceof HighlightingEventInfo) {
					HighlightingEventInfo highlightingInfo = (HighlightingEventInfo)event.object;
					Object orig = event.originator;
					// Events this view fired itself are ignored, because the view has already
					// drawn that highlighting.
					if ((orig != null) && (orig == APinOutView.this)) {// no extra event handling required if it was fired from our view
						return;
					}
					// Only the most recent postponed info is kept; correctHighlightOnShow replays
					// it and clears it.
					if (highlightingInfo.isHighlightingPostponed()) {
						APinOutView.this.lastHighlightingInfo = highlightingInfo;
					} else {
						// false keeps the job from writing the highlighting back into the
						// configuration, so the view does not echo an event that came from the
						// configuration.
						APinOutView.this.setDevicesHighlighting(highlightingInfo.getSourceDevices(), highlightingInfo.getDevicesToHighlightType(), false);
					}			
				}			
			}
		};
		// Registered under key 2 on whatever getPeripheralsPinsConfiguration returns now, which is
		// the shared instance if configuration is still null.
		getPeripheralsPinsConfiguration().addListener(2, highlightListener);
		
		// On a component selection event (key 1), redraws the project that the configuration
		// currently reports as selected.
		IListener compListener = this.compSelectedListener = new IListener() {
			@Override
			public void handle(@NonNull UiEvent event) {
				PeripheralsPinsConfiguration config = APinOutView.this.configuration;
				// With assertions disabled, a null configuration makes the next line throw a
				// NullPointerException.
				assert(config!=null);
				APinOutView.this.showProject(config.getSelectedProject(), false);
			}
		};
		getPeripheralsPinsConfiguration().addListener(1, compListener);
		
	}

	/**
	 * dispose method
	 */
	@Override
	public void dispose() {
		// remove connected listeners
		var projects = this.projectManager.getProjectList().getProjects();
		if (projects != null) {
			// Detaches projectListener from every listed project, including ones it was never
			// added to.
			projects.forEach(p -> p.removeListener(this.projectListener));
		}
		this.projectManager.removeListener(this.projectManagerListener);
		IListener highlightListener = this.highlightingListener;
		if (highlightListener != null) {
			// Removed before configuration is nulled below, so the call resolves to the same
			// instance that was used for registration.
			getPeripheralsPinsConfiguration().removeListener(highlightListener);
		}
		IListener compSelListener = this.compSelectedListener;
		if (compSelListener != null) {
			getPeripheralsPinsConfiguration().removeListener(compSelListener);
		}
		this.configuration = null;
		super.dispose();
	}

	protected void createMouseListeners(@NonNull IOView connectorView) {
		// The mouse-wheel listener is only installed outside RAP.
		if(!Rap.isActive()) // register this only under Non-RAP environment
			SWTFactoryProxy.INSTANCE.createMouseWheelListenerForTargetCpu(this,connectorView);
		connectorView.addMouseListener(new MouseListener() {
			
			@Override
			public void mouseUp(MouseEvent e) {
			}
			
			@Override
			public void mouseDown(MouseEvent e) {
				Point point = new Point(e.x, e.y);
				Object obj=connectorView.getObjectUnderMouse(point);
				// Only a left press that is not part of a double click (count below 2) goes to
				// handleMouseSelect.
				if (e.button == 1 && e.count < 2) {//NOSONAR used for clearing highlighting cache if another device is selected if needed
					boolean clearHighlighting = handleMouseSelect(obj, point, connectorView);
					if (clearHighlighting) {
						// null devices with sending enabled makes the job redraw empty maps and
						// call clearDevicesHighlighting, which also clears the highlighting held
						// in the configuration.
						setDevicesHighlighting(null,null, true); // this call makes clearing also any highlighting from CPU view
					}
				}
				// The selection is updated for every mouse button; a click on empty space
				// publishes an empty selection.
				if(obj==null) {
					myProvider.setSelection(new StructuredSelection());
				} else {
					myProvider.setSelection(new StructuredSelection(obj));
				}
				if (obj != null) {
					PeripheralsPinsConfiguration config = APinOutView.this.configuration;
					assert(config!=null);		
					// Redraws only when something was hit, so that the new pin or peripheral
					// selection becomes visible.
					showProject(config.getSelectedProject(),false); // redraw pin or peripheral selection
				}
				
				// Focus goes to the connector view so that later wheel and key input reach it.
				connectorView.forceFocus();
			}
			
			@Override
			public void mouseDoubleClick(MouseEvent e) {
			}
		});
		if (!Rap.isActive()) {
			try {
				// addMouseMoveListener is looked up by reflection on the runtime class. A failure
				// is logged and trips an assertion instead of propagating.
				connectorView.getClass().getMethod("addMouseMoveListener", MouseMoveListener.class).invoke(connectorView, new IOViewMouseMoveListener(connectorView));
			} catch (NoSuchMethodException | SecurityException | InvocationTargetException | IllegalAccessException e) {
				LOGGER.log(Level.SEVERE, "Could not invoke IOView addMouseMoveListener method.", e);
				assert(false);
			}

		}
	}
	
	/**
	 * 
	 * @param obj
	 * @param point
	 * @param ioView
	 * @return true, if highlight should be cleared
	 */
	protected abstract boolean handleMouseSelect(@Nullable Object obj, @NonNull Point point, @NonNull IOView ioView);
	
	/**
	 * Updates the tooltip according to the object under the mouse pointer.
	 */
	class IOViewMouseMoveListener implements MouseMoveListener {
		/**
		 * The IOView whose objects and data are inspected on each mouse move.
		 */
		@NonNull private IOView ioView;

		public IOViewMouseMoveListener(@NonNull IOView ioView) {
			this.ioView = ioView;
		}

		@Override
		public void mouseMove(MouseEvent e) {
			// Hit-testing is done on every move; the view data under the connector-storage key is
			// used only when no object is under the pointer.
			Object obj = ioView.getObjectUnderMouse(new Point(e.x, e.y));
			Object data =ioView.getData(ExpansionHeaderView.DATA_KEY_CONNECTOR_STORAGE);
			if (obj != null) {
				StringBuffer objectTooltipBuffer = new StringBuffer();
				String hint=null;
				if (obj instanceof ICpuPin) {
					hint = ((ICpuPin) obj).getExtendedHint();
				} else if (obj instanceof ICPUPeripheral) {
					hint = ((ICPUPeripheral) obj).getExtendedHint();
				}
				// Over a pin or peripheral without a hint, the method returns and leaves the
				// previous tooltip unchanged.
				if(UtilsText.isEmpty(hint)) {
					return;
				}
				objectTooltipBuffer.append(hint);
				String tooltip=objectTooltipBuffer.toString();
				// The tooltip is only written when its text differs, so repeated moves over the
				// same object cause no updates.
				if (!tooltip.equals(getToolTipText())) {
					ioSetToolTipText(tooltip);
				}
			} else if (data instanceof StorageConnector){
				StorageConnector connectorStorage = (StorageConnector) data;
				StringBuilder tooltip = new StringBuilder();
				// The tooltip is built as HTML: the bold connector name, a line break, then the
				// definition id in bold.
				tooltip.append(UtilsText.htmlB(Messages.get().APinOutView_Connector+ " " + connectorStorage.getName()));
				tooltip.append("<br/>");
				tooltip.append(Messages.get().APinOutView_DefinitionId + ": ").append(UtilsText.htmlB(connectorStorage.getId()));
				ioSetToolTipText(tooltip.toString());
			} else {
				// The empty string clears the tooltip, because getToolTipText maps it to null.
				ioSetToolTipText("");
			}
		
		}	
	}
	

	@Override
	public String getToolTipText() {
		// Makes null and empty both mean that there is no tooltip.
		return UtilsText.isEmpty(ioTooltip)?null:ioTooltip;
	}
	
	protected void ioSetToolTipText(@Nullable String tooltip) {
		this.ioTooltip=tooltip;
		
	}
	
	/**
	 * show peripheral or pin configuration
	 *  
	 * @param obj
	 */
	protected void addDeviceConfigurationToRoutingTable(Object obj) {
		// A local copy, so that both checks and calls below use one value even if the field
		// changes.
		PeripheralsPinsConfiguration configLoc = this.configuration;
		if (obj instanceof ICPUPeripheral && configLoc != null) {
			// "" triggers to set UI to peripheral (set empty tab)
			FilterRoutingEventInfo filterRoutingInfo = new FilterRoutingEventInfo("", "peripheral");
			// A filter event of kind 4 is fired so the routing UI switches to the peripheral view
			// before the dialog opens.
			configLoc.fireListeners(new UiEvent.Builder(4).setObject(filterRoutingInfo).build());
			// continue creating peripheral itself!
			configLoc.createPeripheralConfigurationDialog((ICPUPeripheral) obj, Collections.emptySet());
		}
		if (obj instanceof ICpuPin && configLoc != null) {
			// "" triggers to set UI to pin signal (set empty tab)
			FilterRoutingEventInfo filterRoutingInfo = new FilterRoutingEventInfo("", "pin_signal");
			// The same filter event as for peripherals, but selecting the pin-signal view before
			// the pin dialog opens.
			configLoc.fireListeners(new UiEvent.Builder(4).setObject(filterRoutingInfo).build());
			configLoc.createPinConfigurationDialog((ICpuPin) obj);			
		}
	}


	/**
	 * init context menu
	 * 
	 * @param ioView
	 */
	protected void hookContextMenu(IOView ioView) {
		MenuManager menuMgr = new MenuManager("#PopupMenu");
		// The menu is emptied and rebuilt by fillContextMenu every time it opens, so the actions
		// always match the current selection.
		menuMgr.setRemoveAllWhenShown(true);
		menuMgr.addMenuListener(new IMenuListener() {
			@Override
			public void menuAboutToShow(IMenuManager manager) {
				fillContextMenu(ioView, manager);
			}

		});
		Menu menu = menuMgr.createContextMenu(ioView);
		ioView.setMenu(menu);
		IWorkbenchPartSite partSite = getSite();
		if (partSite != null) {
			// Registering with myProvider lets extensions contributed to the menu see the
			// selection of this view.
			partSite.registerContextMenu(menuMgr, myProvider);
		}
	}

	void fillContextMenu(Control parent, IMenuManager manager) {
		// Reads the selection provider into a local before using it.
		ISelectionProvider myProviderToPreventNPE=myProvider;
		ISelection selection=myProviderToPreventNPE.getSelection();
		ICPUDeviceWithImage selected=PeripheralsPinsUtils.getDeviceFromSelection(selection);
		boolean isObjectSelected=selected!=null;
		//add pin actions
		String routeUnrouteOptionText=Messages.get().TargetCpuView_Action_Route + "/" + Messages.get().TargetCpuView_Action_Unroute;
		boolean isUsable=true;
		if(selected!=null) {
			Collection<@NonNull IProcessorRoutableDevice> pinPrphSignals = null;
			IComponent comp=getPeripheralsPinsConfiguration().getSelectedComponent();
			// Without a selected component, the allocation count is taken for id 0.
			int id=comp!=null?comp.getIDInt():0;
			if(selected instanceof ICPUPeripheral) {
				pinPrphSignals = ((ICPUPeripheral)selected).getRoutableSignals();
			} else if (selected instanceof ICpuPin) {
				pinPrphSignals = ((ICpuPin)selected).getRoutableSignals();
			} else if (selected instanceof IProcessorRoutableDevice) {
				pinPrphSignals = CollectionsUtils.asList((IProcessorRoutableDevice)selected);
			}
			if(pinPrphSignals==null || pinPrphSignals.isEmpty()) {
				// isUsable false disables the route action and leaves out the filter action.
				isUsable=false; //currently not handled option to allocate peripheral without res. signal or pin without peripheral
			} else  {
				// For example, a pin with 3 routable signals shows "Route" when 0 are allocated,
				// "Unroute" when all 3 are, and keeps the combined text when 1 or 2 are.
				long numOfAllocatedSignals=PeripheralsPinsUtils.getNumOfAllocatedSignals(pinPrphSignals, id);
				// change of text depending on how many of the signals are allocated
				if(numOfAllocatedSignals==0) {
					routeUnrouteOptionText=Messages.get().TargetCpuView_Action_Route;
				} else  if (numOfAllocatedSignals == pinPrphSignals.size()) {
					routeUnrouteOptionText=Messages.get().TargetCpuView_Action_Unroute;
				}
			}
		}
		var routeAction = ActionAnalyticsBuilder.action(() -> {
				if (selected != null) { 
					// Opens the configuration dialog for a peripheral or a pin, then highlights
					// the device.
					addDeviceConfigurationToRoutingTable(selected);
						
					// add highlighting
					Set<@NonNull ICPUDeviceWithImage> devices = new HashSet<>();
					// A connector pin is highlighted through its processor pin. Without one the
					// set stays empty: the job draws empty maps and still stores the empty set in
					// the configuration, because devices is not null.
					if (selected instanceof IConnectorPin) { // if connector pin is used for highlighting, include also
						// processor pin
						ICpuPin procPin = ((IConnectorPin)selected).getProcessorPin();
						if(procPin!=null) {
							devices.add(procPin);
						}
						
					} else {
						devices.add(selected);
					}
					setDevicesHighlighting(devices,null, true);
				}
			}).id("pinsPackageContextMenuOptionRoute").text(routeUnrouteOptionText).enabled(isObjectSelected && isUsable).build();
		manager.add(routeAction);
			
		if (selected != null && isUsable) {
			final String filterItemText=selected.getName();
			var filterAction = ActionAnalyticsBuilder.action(() -> {
						// The event carries a key string, the device name (made safe against null)
						// and the parent widget. It is sent as kind 8 with this view as
						// originator, so this view's own highlight listener is not involved.
						Triplet<@NonNull String, @NonNull Object, @NonNull Widget> eventObject = new Triplet<>("pinsSearchDevicesWithText",
								UtilsText.safeString(filterItemText), (Widget) parent);
						if (configuration != null) {
							configuration.fireListeners(
									new UiEvent.Builder(8).setObject(eventObject).setOriginator(this).build());
						}
					}).id("pinsPackageContextMenuOptionFilter").text(MessageFormat.format(Messages.get().TargetCpuView_Action_Filter, filterItemText))
					.build();
			// The filter action is only added for a usable selection, so it never appears in a
			// disabled form.
			manager.add(filterAction);
		}
		var highlight = ActionAnalyticsBuilder.action(() -> {
				if (selected != null) {
					Collection<@NonNull ICPUDeviceWithImage> devices = new ArrayList<>();																			
					if (selected instanceof IConnectorPin) { // if connector pin is used for highlighting, include also processor pin
						ICpuPin procPin = ((IConnectorPin)selected).getProcessorPin();
						if (procPin!=null) {
							devices.add(procPin);
						}
					} else {
						devices.add(selected); // processor device is used for highlighting
					}
					setDevicesHighlighting(devices,null, true);
				}
			}).id("pinsPackageContextMenuOptionHighlight").text(Messages.get().TargetCpuView_Action_Highlight).enabled(isObjectSelected && !(selected instanceof NotConnectedConnectorPin) && !(selected instanceof ExternalSignalConnectorPin)).build();
		manager.add(highlight);
		// The subclass hook runs after the built-in actions and before the select-function actions
		// and the additions separator.
		extendContextMenu(manager, selected);
		if (this.configuration != null) {
			Collection<@NonNull ICPUDeviceWithImage> selectedDevices = PeripheralsPinsUtils.getDevicesFromSelection(selection);
			// Select-function actions are added only while a configuration is set and use every
			// device in the selection, not only the first.
			PeripheralsPinsUtils.addSelectFunctionActions(manager, selectedDevices, this.configuration);
		}
		// The standard additions group where contributions registered through registerContextMenu
		// are placed.
		manager.add(new Separator(IWorkbenchActionConstants.MB_ADDITIONS));
	}
	
	protected void extendContextMenu(@NonNull IMenuManager manager, ICPUDeviceWithImage selected) {
		//override in subclasses
		
	}

	/**
	 * Returns the PeripheralsPinsConfiguration of this view, or the shared instance if none is set.
	 * 
	 * @return the configuration
	 */
	public @NonNull PeripheralsPinsConfiguration getPeripheralsPinsConfiguration() {
		// Reads the field once so that the null check and the return use the same value.
		PeripheralsPinsConfiguration conf = this.configuration;
		if (conf == null) {
			return PeripheralsPinsConfiguration.getInstance();
		}
		return conf;
	}
	
	/**
	 * This method sets devices to be highlighted in the view, or cancels the existing highlighting (when the collection is null or empty).
	 * 
	 * @param devices
	 * @param devicesToHighlightType
	 * @param shouldSendHighlightEvent
	 */
	public void setDevicesHighlighting(Collection<@NonNull ICPUDeviceWithImage> devices,
			Map<ICPUDeviceWithImage, HighlightType> devicesToHighlightType,
			boolean shouldSendHighlightEvent
			) {
	
		// Every job known to the job manager is scanned, because find(null) matches all of them.
		Job[] allJobs=Job.getJobManager().find(null);
		String viewName=getPartName();
		HashSet<HighlightingJob> jobsToCancel=new HashSet<>();
		for (Job j:allJobs) {
			// Jobs are matched by type and by a name containing this view's part name, since each
			// job below is named "Highlighting-" plus that name.
			if ((j instanceof HighlightingJob) && j.getName().contains(viewName)) {
				jobsToCancel.add((HighlightingJob)j);
			}
		}
		for (HighlightingJob j:jobsToCancel) {
			// Older jobs are only asked to cancel; they stop at their next isCanceled check, and
			// the new job is scheduled without waiting for them.
			j.cancel();
		}
		// The job runs off the UI thread, so redrawHighlight implementations must move widget work
		// to the display themselves.
		HighlightingJob highlightJob = new HighlightingJob("Highlighting-"+viewName) {
			
			@Override
			protected IStatus run(IProgressMonitor monitor) {
				// The configuration is read when the job runs, not when it was scheduled; a view
				// disposed in between ends the job with OK and draws nothing.
				PeripheralsPinsConfiguration conf = configuration;
				if ((conf == null)) {
					return Status.OK_STATUS;
				}
				Map<ICpuPin, HighlightType> pinsToHighlight = new HashMap<>();
				Map<ICPUPeripheral, HighlightType> peripheralsToHighlight = new HashMap<>();
				// calculate highlight elements
				if ((devicesToHighlightType != null) && !(devicesToHighlightType.isEmpty())) {
					for (Entry<ICPUDeviceWithImage, PeripheralsPinsConfiguration.HighlightType> entry : devicesToHighlightType.entrySet()) {
						if (monitor.isCanceled()) {
							return Status.CANCEL_STATUS;
						}
						ICPUDeviceWithImage device=entry.getKey();
						HighlightType highlightType = entry.getValue();
						if (device instanceof ICPUPeripheral) {
							peripheralsToHighlight.put((ICPUPeripheral)device, highlightType);
						} else if (device instanceof ICpuPin) {
							pinsToHighlight.put((ICpuPin)device, highlightType);
						}
					}
				} else if ((devices != null) && !(devices.isEmpty())){
					// This resolves to the same instance as conf unless configuration is
					// reassigned while the job runs.
					PeripheralsPinsConfiguration config = getPeripheralsPinsConfiguration();
					for (ICPUDeviceWithImage device : devices) {
						// Fresh maps are made for each device. Results are merged with put and
						// putAll, so a device reached from several sources ends up with the type
						// written last, which depends on the iteration order of devices.
						Map<ICpuPin, HighlightType> allocatedAndNonAllocatedPins = new HashMap<>();
						Map<ICPUPeripheral, HighlightType> allocatedAndNonAllocatedPeripherals = new HashMap<>();
						if (device instanceof ICpuPin) {
							ICpuPin pin = (ICpuPin)device;
							if (monitor.isCanceled()) {
								return Status.CANCEL_STATUS;
							}
							config.isDeviceUsedByAnotherFunction(pin);
							
							// A pin is drawn with its own highlight type, together with every
							// peripheral the configuration links to that pin.
							allocatedAndNonAllocatedPins.put(pin, config.getHighlightType(pin));

							if (monitor.isCanceled()) {
								return Status.CANCEL_STATUS;
							}
							allocatedAndNonAllocatedPeripherals =  conf.getPeripheralsToPin(pin);
							peripheralsToHighlight.putAll(allocatedAndNonAllocatedPeripherals);
							pinsToHighlight.putAll(allocatedAndNonAllocatedPins);
						} else if (device instanceof ICPUPeripheral) {
							ICPUPeripheral peripheral = ((ICPUPeripheral)device);
							if (monitor.isCanceled()) {
								return Status.CANCEL_STATUS;
							}								
							// A peripheral pulls in all pins linked to it, and is then added
							// itself with its own highlight type.
							allocatedAndNonAllocatedPins = 
									conf.getPinsToPeripheral(peripheral);
							pinsToHighlight.putAll(allocatedAndNonAllocatedPins);
							allocatedAndNonAllocatedPeripherals.put(peripheral, config.getHighlightType(peripheral));
							peripheralsToHighlight.putAll(allocatedAndNonAllocatedPeripherals);
						} else if (device instanceof IProcessorRoutableDevice) {
							// A routable signal is resolved through its parent device, and the
							// parent decides the branch taken below.
							ICPUDeviceAllocable parentDevice = ((IProcessorRoutableDevice)device).getParentDevice();
							if (parentDevice instanceof ICPUPeripheral) {
								ICPUPeripheral periph = (ICPUPeripheral)parentDevice;
								if (monitor.isCanceled()) {
									return Status.CANCEL_STATUS;
								}
								// The parent peripheral is given the highlight type of the signal,
								// not its own, and only the pins routed to that signal are added.
								peripheralsToHighlight.put(periph, 
										config.getHighlightType(device));
								allocatedAndNonAllocatedPins = conf.getPinsToPeripheralSignal(((IProcessorRoutableDevice)device));
								pinsToHighlight.putAll(allocatedAndNonAllocatedPins);
							} else if (parentDevice instanceof ICpuPin){ // this is virtual pin, which represents GPIO
								ICpuPin pin = (ICpuPin) parentDevice;
								if (monitor.isCanceled()) {
									return Status.CANCEL_STATUS;
								}
								pinsToHighlight.put(pin, 
										config.getHighlightType(pin));
								// find relevant peripheral
								ICPUDeviceWithImage peripheral = conf.getDeviceByName(((IProcessorRoutableDevice)device).getPeripheralId(), null , PeripheralsPinsConfiguration.ItemType.PERIPHERAL);
								if (peripheral instanceof ICPUPeripheral) {
									peripheralsToHighlight.put((ICPUPeripheral)peripheral,
											config.getHighlightType(peripheral));

								} else {
									peripheralsToHighlight.putAll(conf.getPeripheralsToPin(pin));
								}
							}
						}
					}
				}
				// The redraw runs even with both maps empty, which is how a call with null or
				// empty input clears the highlighting.
				redrawHighlight(monitor,pinsToHighlight,peripheralsToHighlight);
				if (shouldSendHighlightEvent) {
					// event must be notified after device highlighting attribute is set!
					if (monitor.isCanceled()) {
						return Status.CANCEL_STATUS;
					}
					// (re)set device highlighting in the configuration, clear it if devices=null
					if (devices != null) {
						// A non-null but empty collection is still stored, not cleared; only null
						// takes the clear branch.
						conf.setDevicesHighlighting(devices);
					} else {
						conf.clearDevicesHighlighting();
					}
				}
				return Status.OK_STATUS;
			}
		};

		// Scheduling returns at once; the highlighting appears when the job runs.
		highlightJob.schedule();
	}

	/**
	 * @param monitor
	 * @param pinsToHighlight
	 * @param peripheralsToHighlight
	 */
	protected abstract void redrawHighlight(@NonNull IProgressMonitor monitor, @NonNull Map<ICpuPin, HighlightType> pinsToHighlight, @NonNull Map<ICPUPeripheral, HighlightType> peripheralsToHighlight) ;
	
	
	/**
	 * If the view should show highlighting and the highlighting has been changed - it now needs to be corrected,
	 * since during the time when the view is hidden it was not updated.
	 */
	protected void correctHighlightOnShow() {
		// Replays highlighting that was postponed while the view was hidden, without sending it
		// back to the configuration, and then discards it so that it is applied only once.
		if (this.lastHighlightingInfo != null) {
			HighlightingEventInfo locLastHighlightingInfo = this.lastHighlightingInfo;
			// only then execute highlighting	
			setDevicesHighlighting(locLastHighlightingInfo.getSourceDevices(),locLastHighlightingInfo.getDevicesToHighlightType(), false);
			this.lastHighlightingInfo = null;
		}		
	}
	
	/**
	 * Marker type that lets setDevicesHighlighting tell this view's highlighting jobs apart from
	 * other jobs.
	 */
	public abstract class HighlightingJob extends Job {
		public HighlightingJob(@NonNull String name) {
			super(name);
		}
	}

	/**
	 * May return null, since this class never assigns the field.
	 */
	public @Nullable ScrolledComposite getMainComposite() {
		return scrolledComp;
		
	}

	
}
