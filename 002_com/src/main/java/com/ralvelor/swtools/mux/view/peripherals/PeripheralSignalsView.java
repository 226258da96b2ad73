/*
 * Shows the selected project's CPU peripherals and their signals in a filterable tree, with a
 * search bar whose status, mode, direction and feature sets narrow which signals appear. Project
 * events and configuration-helper events call refresh, which runs a UI job that refills the
 * viewer's input collection in place while keeping expanded paths and scroll position. A click on
 * an item's image configures that peripheral or signal, a click on its text highlights it, and the
 * context menu offers route/unroute, highlight and function-selection actions. Listeners are added
 * after the widgets exist and removed in dispose.
 */
package com.ralvelor.swtools.mux.view.peripherals;

import com.ralvelor.swtools.common.ui.utils.progress.UIJobHelper;
import com.ralvelor.swtools.common.ui.utils.services.Rap;
import com.ralvelor.swtools.common.ui.utils.swt.SWTFactoryProxy;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.common.utils.lang.Triplet;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.core.IComponent;
import com.ralvelor.swtools.core.ProjectPE;
import com.ralvelor.swtools.core.PEinterface.IPEProject;
import com.ralvelor.swtools.core.PEinterface.PEProjectEventsAdapter;
import com.ralvelor.swtools.core.PEinterface.PEProjectSynchronousEventsAdapter;
import com.ralvelor.swtools.core.db.ICPUDeviceWithImage;
import com.ralvelor.swtools.core.db.ICPUPeripheral;
import com.ralvelor.swtools.core.db.ICpuHWProxy;
import com.ralvelor.swtools.core.db.ICpuPin;
import com.ralvelor.swtools.core.db.IProcessorRoutableDevice;
import com.ralvelor.swtools.core.db.SignalDirection;
import com.ralvelor.swtools.core.db.SignalMode;
import com.ralvelor.swtools.core.peripheralspinsconfiguration.FilterRoutingEventInfo;
import com.ralvelor.swtools.core.peripheralspinsconfiguration.IListener;
import com.ralvelor.swtools.core.peripheralspinsconfiguration.PeripheralSignalPinsDialog;
import com.ralvelor.swtools.core.peripheralspinsconfiguration.PeripheralsPinsUtils;
import com.ralvelor.swtools.core.peripheralspinsconfiguration.UiEvent;
import com.ralvelor.swtools.core.service.client.CPUPeripheral;
import com.ralvelor.swtools.core.service.client.PeripheralSignal;
import com.ralvelor.swtools.mux.Messages;
import com.ralvelor.swtools.mux.view.FoldableMUXViewCreator;
import com.ralvelor.swtools.mux.view.searchbar.PinsSearchBar;
import com.ralvelor.swtools.utils.view.ToolView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.eclipse.core.runtime.jobs.IJobChangeEvent;
import org.eclipse.core.runtime.jobs.JobChangeAdapter;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IMenuListener;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.TreePath;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerFilter;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.ScrollBar;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.swt.widgets.Widget;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.dialogs.FilteredTree;
import org.eclipse.ui.dialogs.PatternFilter;
import org.eclipse.ui.progress.WorkbenchJob;

public class PeripheralSignalsView extends ToolView {

	/**
	 * The ID of this view. <br>
	 * It should be used when trying to get a reference to this view.
	 */
	@NonNull
	public static final String ID = "com.ralvelor.swtools.mux.PeripheralSignalsView"; //$NON-NLS-1$
	/**
	 * Used to find the active shell when a signal's pin-choice dialog is opened.
	 */
	@Nullable
	private Composite mainComposite;
	@Nullable
	TreeViewer viewer;
	@Nullable
	private FilteredTree filteredTree;
	@Nullable
	PEProjectEventsAdapter projectListener;
	@Nullable
	private IListener compSelectedListener;
	/**
	 * Remembers the project the listener was added to, so removal targets that project even if a
	 * different project is selected later.
	 */
	@Nullable
	private ProjectPE listenedProject;

	@Nullable
	PinsSearchBar searchBar;
	/**
	 * These four sets are handed by reference to PinsSearchBar and read by the viewer filter; each
	 * starts as a copy of the search bar's "all" set, and equality with that set means the
	 * criterion is unrestricted.
	 */
	@NonNull
	Set<ICPUDeviceWithImage.@NonNull IStatusForPinsTool> signalsStatusToShow = new HashSet<ICPUDeviceWithImage.IStatusForPinsTool>(PinsSearchBar.allDevicesFilter);
	@NonNull
	Set<@NonNull SignalMode> modesToShow = new HashSet<SignalMode>(PinsSearchBar.allModesFilter);
	@NonNull
	Set<@NonNull SignalDirection> directionsToShow = new HashSet<SignalDirection>(PinsSearchBar.allDirectionsFilter);
	/**
	 * Empty means no feature restriction; otherwise a signal must carry every listed feature id.
	 */
	@NonNull
	Set<@NonNull String> featuresToFilter = new HashSet<String>();

	/**
	 * Set when the filter text changes while the view is hidden; setFocus replays the change once
	 * the view can apply it.
	 */
	protected boolean isFilterControlUpdateNeeded = false;

	/**
	 * The tree is built before the listeners are registered so that the initial refresh in
	 * registerListeners has a viewer to fill.
	 */
	@Override
	public void createPartControl(final Composite parent) {
		mainComposite = createDefaultComposite(parent);
		mainComposite.setLayout(new FillLayout());
		Composite panel = new Composite(mainComposite, SWT.NONE);
		GridLayout gridLayout = new GridLayout(1, false);
		panel.setLayout(gridLayout);
		PlatformUI.getWorkbench().getHelpSystem().setHelp(panel, ID);
		createPeripheralSignalsView(panel);
		registerListeners();
	}

	@Override
	public void setFocus() {
		if (searchBar != null) {
			Composite comp = searchBar.getBarComposite();
			if (comp != null) {
				comp.setFocus();
			}
		}
		// Firing Modify makes FilteredTree call textChanged again, now while visible, which
		// applies the pending filter and clears the flag.
		if (isFilterControlUpdateNeeded) {
			Text fc = filteredTree != null ? filteredTree.getFilterControl() : null;
			if (fc != null) {
				fc.notifyListeners(SWT.Modify, new Event());
			}
		}
	}

	@Override
	public void dispose() {
		// Listeners are removed first so no refresh is scheduled against a view that is being
		// disposed.
		uregisterListeners();
		super.dispose();
	}

	/**
	 * Without a selected project only the component-selection listener is added; the initial fill
	 * then comes from setPeripheries in createPeripheralSignalsView.
	 */
	private void registerListeners() {
		var selProjectToPreventNPE = FoldableMUXViewCreator.getInstance().getSelectedProject();

		if (selProjectToPreventNPE != null) {
			projectListener = new PEProjectSynchronousEventsAdapter() {
				// Set between cpuPackageChangeStart and cpuPackageChangeEnd so that validation
				// events during a package change do not trigger extra refreshes.
				boolean isCpuPackageChanging;

				@Override
				public void cpuPackageChangeStart(IPEProject project) {
					isCpuPackageChanging = true;
				}

				@Override
				public void projectReloaded(IPEProject project) {
					refresh(true);
				}

				@Override
				public void cpuPackageChangeEnd(IPEProject project) {
					// Passing true also updates the search bar buttons for the new peripheral
					// list; the flag is cleared only after this refresh is scheduled.
					refresh(true);
					isCpuPackageChanging = false;
				}

				@Override
				public void projectValidated(IPEProject project) {
					// Validation refreshes are also skipped while the project is still being
					// created or loaded.
					if (!isCpuPackageChanging && !selProjectToPreventNPE.isProjectCreating() && !selProjectToPreventNPE.isProjectLoading()) {
						refresh(false);
					}
				};
			};
			selProjectToPreventNPE.addListener(projectListener);
			listenedProject = selProjectToPreventNPE;
			// Fills the tree for the project that is current when the listeners are registered.
			refresh(false);
		}
		compSelectedListener = new IListener() {

			@Override
			public void handle(@NonNull UiEvent event) {
				// Any event from the configuration helper on this listener re-reads the
				// peripherals without updating the search bar buttons.
				refresh(false);
			}

		};
		FoldableMUXViewCreator.getInstance().getConfigurationHelper().addListener(1, compSelectedListener);
	}

	/**
	 * Removes the project listener from the project it was registered on.
	 */
	private void uregisterListeners() {
		final ProjectPE selProject = listenedProject;
		if (projectListener != null && selProject != null) {
			selProject.removeListener(projectListener);
		}
		// The configuration-helper listener is removed as well, regardless of whether a project
		// listener was registered.
		IListener compSelListener = compSelectedListener;
		if (compSelListener != null) {
			FoldableMUXViewCreator.getInstance().getConfigurationHelper().removeListener(compSelListener);
		}
	}

	private void createPeripheralSignalsView(Composite parent) {
		GridData fullData = new GridData(SWT.FILL, SWT.FILL, true, true);
		GridLayout fullLayout = new GridLayout(1, true);
		PatternFilter filter = new PeripheralsPatternFilter();
		// A leading wildcard lets the typed pattern match anywhere in a name, not only at its
		// start.
		filter.setIncludeLeadingWildcard(true);
		filteredTree = new FilteredTree(parent, SWT.V_SCROLL | SWT.H_SCROLL, filter, true) {

			@Override
			protected Composite createFilterControls(Composite parentControl) {
				Composite filteredTreeComp = parentControl.getParent();
				Composite searchComposite = new Composite(filteredTreeComp, SWT.NONE);
				GridLayout searchLayout = new GridLayout(1, false);
				searchLayout.horizontalSpacing = 0;
				searchLayout.verticalSpacing = 0;
				searchLayout.marginHeight = 0;
				searchLayout.marginWidth = 0;
				searchComposite.setLayout(searchLayout);
				searchComposite.setLayoutData(new GridData(SWT.FILL, SWT.BEGINNING, true, false));
				PinsSearchBar toolbar = searchBar = new PinsSearchBar(searchComposite, signalsStatusToShow, modesToShow, directionsToShow, featuresToFilter, null, () -> {
					refresh(false);
				}, UtilsText.safeString(Messages.get().PeripheralSignalsView_peripheralSignals));
				// the original filter controls are moved into the search bar
				parentControl.setParent(toolbar.getBarComposite());
				super.createFilterControls(parentControl);
				toolbar.setExternalFilterControl(getFilterControl());
				return searchComposite;
			}

			@Override
			protected WorkbenchJob doCreateRefreshJob() {
				WorkbenchJob refreshJob = super.doCreateRefreshJob();
				refreshJob.addJobChangeListener(new JobChangeAdapter() {

					@Override
					public void done(IJobChangeEvent event) {
						setRedraw(true);
					}
				});
				return refreshJob;
			}

			@Override
			protected void textChanged() {
				if (Rap.isActive()) {
					String text = getFilterString();
					if (text != null && text.isEmpty()) {
						getViewer().collapseAll();
					}
				}
				// Read before the flag is reset so that a replay started from setFocus applies the
				// filter without firing the event a second time.
				boolean updateWasNeeded = isFilterControlUpdateNeeded;
				if (isVisible()) {
					setRedraw(false);
					super.textChanged();
					isFilterControlUpdateNeeded = false;
					Text filterControl = getFilterControl();
					if (filterControl == null) {
						return;
					}
					Object disabled = filterControl.getData("isFilterControlListenerDisabled"); //$NON-NLS-1$
					// The condition reduces to firing unless the control's
					// "isFilterControlListenerDisabled" data is Boolean.TRUE.
					if (!updateWasNeeded && (disabled == null || !(disabled instanceof Boolean) || !Boolean.TRUE.equals(disabled))) {
						Triplet<@NonNull String, @NonNull Object, @NonNull Widget> obj = new Triplet<>(
								"pinsSearchDevicesWithText", UtilsText.safeString(filterControl.getText()), filterControl); //$NON-NLS-1$
						FoldableMUXViewCreator.getInstance().getConfigurationHelper()
								.fireListeners(new UiEvent.Builder(8).setObject(obj).setOriginator(searchBar).build());
					}
				} else {
					// the filter is applied once the view becomes visible again
					isFilterControlUpdateNeeded = true;
				}
			}

		};
		if (searchBar != null) {
			// The search bar is given the configuration helper's cached search bar events.
			searchBar.setCachedSearchBarEvents(FoldableMUXViewCreator.getInstance().getConfigurationHelper().getCachedSearchBarEvents());
		}
		Text filterText = filteredTree.getFilterControl();
		if (filterText != null) {
			SWTFactoryProxy.INSTANCE.setTestId(filterText, "peripheralFilterText"); //$NON-NLS-1$
			filterText.setToolTipText(Messages.get().PeripheralSignalsView_FilterTextTooltip);
		}
		filteredTree.setInitialText(com.ralvelor.swtools.utils.Messages.get().RegistersView_TypeFilterText);
		viewer = filteredTree.getViewer();
		// Without a viewer the providers, listeners, menu and viewer filter are not set up.
		if (viewer == null) {
			return;
		}
		final TreeViewer treeViewer = viewer;
		treeViewer.setContentProvider(new PeripheralContentProvider());
		treeViewer.setLabelProvider(new PeripheralLabelProvider());
		// The initial fill passes true so the search bar buttons reflect the peripherals that are
		// first shown.
		setPeripheries(true);
		treeViewer.getTree().setLayoutData(fullData);
		treeViewer.getTree().setLayout(fullLayout);
		SWTFactoryProxy.INSTANCE.enableHtmlTooltipFor(treeViewer);
		SWTFactoryProxy.INSTANCE.setTestId(treeViewer.getTree(), "pinsPeripheralTree"); //$NON-NLS-1$
		// Updates the highlight on key release, so keyboard navigation of the tree behaves like a
		// click on the text.
		treeViewer.getTree().addListener(SWT.KeyUp, new Listener() {

			@Override
			public void handleEvent(Event event) {
				PeripheralsPinsUtils.highlight(treeViewer.getSelection(), null);
			}

		});
		treeViewer.getTree().addMouseListener(new MouseAdapter() {

			/*
			 * (non-Javadoc)
			 * @see org.eclipse.swt.events.MouseAdapter#mouseDown(org.eclipse.swt.events.MouseEvent)
			 */
			@Override
			public void mouseDown(MouseEvent e) {
				if (e == null) {
					return;
				}
				TreeItem item = ((Tree) e.widget).getItem(new Point(e.x, e.y));
				if (item == null) {
					return;
				}
				if (e.button != 1) {
					return;
				}
				if (e.count > 1) {
					return;
				}
				Object selected = item.getData();
				Image img = item.getImage();
				int imageWidth = 0;
				if (img != null) {
					imageWidth = img.getBounds().width;
				}
				Rectangle rect = item.getBounds();
				if (!Rap.isActive()) {
					rect.x -= imageWidth;
				}
				// a click on the item image configures the device, a click on the text highlights it
				if (selected instanceof ICPUPeripheral) {
					if (e.x > rect.x + imageWidth) {
						PeripheralsPinsUtils.highlight(treeViewer.getSelection(), (ICPUPeripheral) selected);
						return;
					} else if (e.x >= rect.x) {
						configure(e);
						return;
					}
				}
				// For a signal, a click left of the image also highlights rather than configures.
				// A signal whose parent item is not a peripheral is ignored.
				if (selected instanceof PeripheralSignal) {
					TreeItem parentItem = item.getParentItem();
					if (parentItem == null) {
						return;
					}
					Object periphParent = parentItem.getData();
					if (!(periphParent instanceof ICPUPeripheral)) {
						return;
					}
					if (e.x <= rect.x + imageWidth && e.x >= rect.x) {
						configure(e);
						return;
					}
					PeripheralsPinsUtils.highlight(treeViewer.getSelection(), (PeripheralSignal) selected);
					return;
				}
				// A click on a peripheral left of its image, or on an item of any other type,
				// clears the highlight.
				PeripheralsPinsUtils.highlight(null, null);
			}

			// Looks the item up again from the event position and configures it only if its data
			// is a device with an image.
			private void configure(@NonNull MouseEvent e) {
				TreeItem item = ((Tree) e.widget).getItem(new Point(e.x, e.y));
				if (item == null) {
					return;
				}
				Object data = item.getData();
				if (data instanceof ICPUDeviceWithImage) {
					addPeripheralOrSignalConfiguration(CollectionsUtils.asList((ICPUDeviceWithImage) data));
				}
			}

		});

		MenuManager menuMgr = new MenuManager();
		Menu menu = menuMgr.createContextMenu(treeViewer.getControl());
		// Because all items are removed whenever the menu is shown, this listener rebuilds the
		// menu on each opening and leaves it empty when nothing is selected.
		menuMgr.addMenuListener(new IMenuListener() {

			@Override
			public void menuAboutToShow(IMenuManager manager) {
				if (treeViewer.getSelection().isEmpty()) {
					return;
				}
				if (treeViewer.getSelection() instanceof IStructuredSelection) {
					IStructuredSelection selection = (IStructuredSelection) treeViewer.getSelection();
					Collection<ICPUDeviceWithImage> devices = PeripheralsPinsUtils.getDevicesFromSelection(selection);
					// The route label and its enabled state are computed from the first selected
					// device only, but the action itself configures every selected device.
					ICPUDeviceWithImage device = !devices.isEmpty() ? devices.iterator().next() : null;
					if (device != null) {
						Collection<@NonNull IProcessorRoutableDevice> pinPrphSignals = null;
						IComponent comp = FoldableMUXViewCreator.getInstance().getConfigurationHelper().getSelectedComponent();
						// With no selected component, 0 is passed as the id when counting
						// allocated signals.
						int id = comp != null ? comp.getIDInt() : 0;
						String text = Messages.get().PeripheralSignalsView_RouteAction + "/" + Messages.get().PeripheralSignalsView_UnrouteAction; //$NON-NLS-1$
						boolean isUsable = true;
						if (device instanceof ICPUPeripheral) {
							pinPrphSignals = ((ICPUPeripheral) device).getRoutableSignals();
						} else if (device instanceof ICpuPin) {
							pinPrphSignals = ((ICpuPin) device).getRoutableSignals();
						} else if (device instanceof IProcessorRoutableDevice) {
							pinPrphSignals = CollectionsUtils.asList((IProcessorRoutableDevice) device);
						}
						if (pinPrphSignals != null) {
							// The label shows "Route" when no signal is allocated and "Unroute"
							// when all are; otherwise it shows both. For example, 1 of 3 allocated
							// keeps "Route/Unroute".
							long numOfAllocatedSignals = PeripheralsPinsUtils.getNumOfAllocatedSignals(pinPrphSignals, id);
							if (numOfAllocatedSignals == 0) {
								text = Messages.get().PeripheralSignalsView_RouteAction;
							} else if (numOfAllocatedSignals == pinPrphSignals.size()) {
								text = Messages.get().PeripheralSignalsView_UnrouteAction;
							}
						} else {
							// Devices that are neither peripherals, pins nor routable signals get
							// a disabled route action.
							isUsable = false;
						}
						IAction routeAction = new Action() {

							@Override
							public void run() {
								addPeripheralOrSignalConfiguration(devices);
							}

						};
						routeAction.setText(text);
						routeAction.setEnabled(isUsable);
						IAction highlightAction = new Action() {

							@Override
							public void run() {
								PeripheralsPinsUtils.highlight(treeViewer.getSelection(), null);
							}

						};
						highlightAction.setText(Messages.get().PeripheralSignalsView_HighlightAction);
						manager.add(routeAction);
						manager.add(highlightAction);
						PeripheralsPinsUtils.addSelectFunctionActions(manager, devices, FoldableMUXViewCreator.getInstance().getConfigurationHelper());
					}
				}
			}

		});
		menuMgr.setRemoveAllWhenShown(true);
		treeViewer.getTree().setMenu(menu);
		treeViewer.addFilter(new ViewerFilter() {

			@Override
			public boolean select(Viewer viewer, Object parentElement, Object element) {
				if (element instanceof CPUPeripheral) {
					CPUPeripheral peripheral = (CPUPeripheral) element;
					return peripheral.getRoutableSignals().stream().anyMatch(s -> isFilterMatch(s));
				} else if (element instanceof IProcessorRoutableDevice) {
					IProcessorRoutableDevice signal = (IProcessorRoutableDevice) element;
					return isFilterMatch(signal);
				}
				return true;
			}

			// Returns true at once when every criterion is unrestricted. Otherwise the signal's
			// status from getStatus(-1) must be in the status set. A restricted mode or direction
			// set needs at least one value in common with the signal, and a signal with null modes
			// or directions fails. Requested features must all be present.
			private boolean isFilterMatch(IProcessorRoutableDevice signal) {
				boolean isFeaturesToFilterSpecified = !featuresToFilter.isEmpty();
				boolean isModesToShowSpecified = !modesToShow.equals(PinsSearchBar.allModesFilter);
				boolean isDirectionsToShowSpecified = !directionsToShow.equals(PinsSearchBar.allDirectionsFilter);

				if (signalsStatusToShow.equals(PinsSearchBar.allDevicesFilter) && !isFeaturesToFilterSpecified && !isModesToShowSpecified && !isDirectionsToShowSpecified) {
					return true;
				}
				ICPUDeviceWithImage.IStatusForPinsTool pinStatus = signal.getStatus(-1);
				if (!signalsStatusToShow.contains(pinStatus)) {
					return false;
				}
				if (isModesToShowSpecified) {
					Collection<@NonNull SignalMode> sigModes = signal.getSignalModes();
					if (sigModes == null || !modesToShow.stream().anyMatch(m -> sigModes.contains(m))) {
						return false;
					}
				}
				if (isDirectionsToShowSpecified) {
					Collection<@NonNull SignalDirection> sigDirections = signal.getSignalDirections();
					if (sigDirections == null || !directionsToShow.stream().anyMatch(s -> sigDirections.contains(s))) {
						return false;
					}
				}

				if (isFeaturesToFilterSpecified) {
					List<String> sigFeatureIds = signal.getSignalFeatureIds();
					if (sigFeatureIds == null || !sigFeatureIds.containsAll(featuresToFilter)) {
						return false;
					}
				}
				return true;
			}

		});
		setTestId();
	}

	/**
	 * Each peripheral in the collection gets a routed-pins filter of "peripheral" and its
	 * configuration dialog. Each routable signal gets a "signal" filter. It is then either given a
	 * pin-choice dialog or toggled and highlighted.
	 */
	void addPeripheralOrSignalConfiguration(@NonNull Collection<ICPUDeviceWithImage> devices) {
		FoldableMUXViewCreator muxView = FoldableMUXViewCreator.getInstance();
		for (ICPUDeviceWithImage dev : devices) {
			if (dev instanceof ICPUPeripheral) {
				ICPUPeripheral peripheral = (ICPUPeripheral) dev;
				muxView.setRoutedPinsFilterExpression(new FilterRoutingEventInfo("", //$NON-NLS-1$
						"peripheral")); //$NON-NLS-1$
				muxView.getConfigurationHelper().createPeripheralConfigurationDialog(peripheral);
			}
			if (dev instanceof IProcessorRoutableDevice) {
				PeripheralSignal signal = (PeripheralSignal) dev;
				muxView.setRoutedPinsFilterExpression(new FilterRoutingEventInfo("", "signal")); //$NON-NLS-1$ //$NON-NLS-2$
				// The pin-choice dialog is offered only for a single selected signal with more
				// than one pin or route option in total and an available shell. For example, 2
				// pins and 0 routes open the dialog, while 1 pin and 0 routes toggle directly.
				// When the dialog opens, the toggle is skipped.
				if (devices.size() == 1) {
					Collection<String> pins = ((PeripheralSignal) dev).getApplicablePins();
					Collection<String> signalRoutes = ((PeripheralSignal) dev).getApplicableSignalRoutes();
					Shell shell = mainComposite != null ? mainComposite.getDisplay().getActiveShell() : null;
					if (pins.size() + signalRoutes.size() > 1 && shell != null) {
						PeripheralSignalPinsDialog signalPinsDialog = new PeripheralSignalPinsDialog(shell, (IProcessorRoutableDevice) dev, pins, signalRoutes,
								muxView.getConfigurationHelper());
						signalPinsDialog.open();
						continue;
					}
				}
				muxView.getConfigurationHelper().togglePeripheralSignalConfiguration(CollectionsUtils.asList(signal));
				TreeViewer treeView = this.viewer;
				if (treeView != null) {
					PeripheralsPinsUtils.highlight(treeView.getSelection(), signal, true);
				}
			}
		}
	}

	@Nullable
	Collection<ICPUPeripheral> getPeripherals() {
		List<ICPUPeripheral> peripheries = null;
		var selectedProject = FoldableMUXViewCreator.getInstance().getSelectedProject();
		if (selectedProject != null) {
			ICpuHWProxy proxy = selectedProject.getHWProxy();
			if (proxy != null) {
				Collection<ICPUPeripheral> peripheral = proxy.getPeripheries(0);
				if (peripheral != null) {
					peripheries = new ArrayList<>(peripheral);
					Collections.sort(peripheries, new Comparator<ICPUPeripheral>() {

						@Override
						public int compare(ICPUPeripheral first, ICPUPeripheral second) {
							final String firstName = first.getName();
							final String secondName = second.getName();
							return firstName.compareTo(secondName);
						}
					});
				}
			}
		}
		return peripheries;
	}

	/**
	 * Only the first top-level item is tagged with a test id.
	 */
	private void setTestId() {
		final TreeViewer v = viewer;
		if (v != null && v.getTree().getItemCount() >= 1) {
			SWTFactoryProxy.INSTANCE.setTestId(v.getTree().getItem(0), "peripheralItemPrefix"); //$NON-NLS-1$
		}
	}

	@SuppressWarnings({ "rawtypes", "unchecked" })
	private void setPeripheries(boolean cpuVariantChanged) {
		TreeViewer v = viewer;
		if (v != null && !v.getTree().isDisposed()) {
			Collection<ICPUPeripheral> peripherals = null;
			Object currentInput = v.getInput();
			if (currentInput instanceof Collection<?>) {
				Collection<ICPUPeripheral> oldPeripherals = (Collection<ICPUPeripheral>) currentInput;
				peripherals = oldPeripherals;
			} else {
				peripherals = new ArrayList<>();
				v.setInput(peripherals);
			}
			peripherals.clear();
			Collection<ICPUPeripheral> newPeripherals = getPeripherals();
			if (newPeripherals != null) {
				peripherals.addAll(newPeripherals);
			}
			if (cpuVariantChanged && searchBar != null) {
				searchBar.updateButtonsState((Collection) newPeripherals);
			}
			v.refresh();
		}
	}

	/**
	 * Does nothing if the tree is already disposed. Otherwise it schedules the reload as a UI job
	 * on the tree's display, saving expanded paths and the vertical scroll position before
	 * refilling and restoring them after. Redraw is off meanwhile.
	 */
	void refresh(final boolean cpuVariantChanged) {
		final TreeViewer v = viewer;
		if (v != null && !v.getTree().isDisposed()) {
			UIJobHelper.runUIJobSystem(() -> {
				// The job runs later than it is scheduled, so the tree may have been disposed in
				// between.
				if (v.getTree().isDisposed()) {
					return;
				}

				TreePath[] path = null;
				v.getTree().setRedraw(false);

				if (!v.getTree().isDisposed()) {
					path = v.getExpandedTreePaths();
				}

				ScrollBar vBar = v.getTree().getVerticalBar();
				int selection = 0;
				if (vBar != null) {
					selection = vBar.getSelection();
				}
				setPeripheries(cpuVariantChanged);
				if (path != null) {
					v.setExpandedTreePaths(path);
				}
				// The scroll position is not restored under RAP.
				if (!Rap.isActive() && vBar != null) {
					vBar.setSelection(selection);
				}
				setTestId();
				v.getTree().setRedraw(true);
			}, v.getTree().getDisplay());
		}
	}

	/**
	 * Matches a peripheral by its name and a signal by "peripheral id, signal name", so typing a
	 * peripheral id also finds its signals. Any other element falls back to PatternFilter's
	 * default leaf matching.
	 */
	static class PeripheralsPatternFilter extends PatternFilter {

		@Override
		protected boolean isLeafMatch(Viewer viewer, Object element) {
			String textToCheck = null;
			if (element instanceof ICPUPeripheral) {
				textToCheck = ((ICPUPeripheral) element).getName();
			} else if (element instanceof IProcessorRoutableDevice) {
				IProcessorRoutableDevice signal = (IProcessorRoutableDevice) element;
				textToCheck = signal.getPeripheralId() + ", " + signal.getName(); //$NON-NLS-1$
			}
			if (textToCheck == null) {
				return super.isLeafMatch(viewer, element);
			}
			return wordMatches(textToCheck);
		}
	}
}
