/*
 * Shows the selected project's CPU peripherals and their routable signals in a filtered tree.
 * Users route or unroute signals by clicking a row's icon, by Ctrl-clicking it, or through a
 * context menu. The tree input is one mutable collection that setPeripheries clears and refills.
 * refresh wraps that rebuild in a UI job, which saves and restores the expanded paths and the
 * scroll position. Project events and events from the configuration helper trigger refresh; the
 * listeners are registered at the end of createPartControl and removed in dispose. Rows must pass
 * both a text pattern filter and a search-bar status/match filter, and filter edits made while the
 * view is hidden are replayed in setFocus.
 */
package com.ralvelor.swtools.mux.view.peripherals;

import static com.ralvelor.swtools.common.utils.text.UtilsText.safeString;

import com.ralvelor.swtools.common.ui.utils.progress.UIJobHelper;
import com.ralvelor.swtools.common.ui.utils.services.Rap;
import com.ralvelor.swtools.common.ui.utils.swt.SWTFactoryProxy;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.common.utils.lang.Triplet;
import com.ralvelor.swtools.core.IComponent;
import com.ralvelor.swtools.core.PEinterface.IPEProject;
import com.ralvelor.swtools.core.PEinterface.PEProjectEventsAdapter;
import com.ralvelor.swtools.core.PEinterface.PEProjectSynchronousEventsAdapter;
import com.ralvelor.swtools.core.ProjectPE;
import com.ralvelor.swtools.core.db.ICPUDeviceWithImage;
import com.ralvelor.swtools.core.db.ICPUPeripheral;
import com.ralvelor.swtools.core.db.ICpuHWProxy;
import com.ralvelor.swtools.core.db.ICpuPin;
import com.ralvelor.swtools.core.db.IProcessorRoutableDevice;
import com.ralvelor.swtools.core.peripheralspinsconfiguration.FilterRoutingEventInfo;
import com.ralvelor.swtools.core.peripheralspinsconfiguration.IListener;
import com.ralvelor.swtools.core.peripheralspinsconfiguration.PeripheralSignalPinsDialog;
import com.ralvelor.swtools.core.peripheralspinsconfiguration.PeripheralsPinsUtils;
import com.ralvelor.swtools.core.peripheralspinsconfiguration.UiEvent;
import com.ralvelor.swtools.core.service.client.CPUPeripheral;
import com.ralvelor.swtools.core.service.client.PeripheralSignal;
import com.ralvelor.swtools.mux.Messages;
import com.ralvelor.swtools.mux.view.FoldableMUXViewCreator;
import com.ralvelor.swtools.mux.view.MuxUtils;
import com.ralvelor.swtools.mux.view.searchbar.PinsSearchBar;
import com.ralvelor.swtools.utils.view.ToolView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Objects;
import java.util.regex.Pattern;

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

/**
 * Tree view to show the Peripheral signals and configuration buttons.<br>
 *
 */
@SuppressWarnings("restriction")
public class PeripheralSignalsView extends ToolView
{
	/**
	 * Used both as the view identifier and as the help context id attached to the main panel.
	 */
	@NonNull
	public static final String ID = "com.ralvelor.swtools.mux.PeripheralSignalsView"; //$NON-NLS-1$
	
	/**
	 * Kept so addPeripheralOrSignalConfiguration can reach the display's active shell for the
	 * route-choice dialog; it stays null until createPartControl runs.
	 */
	@Nullable
	private Composite mainComposite;

	/** The tree viewer used to display all peripheral signals */
	@Nullable
	TreeViewer viewer;

	/**
	 * Gives access to the filter text control, which setFocus and resetView drive directly.
	 */
	@Nullable
	private FilteredTree filteredTree;
	
	/**
	 * Only created when a project is selected at registration time; otherwise it stays null and
	 * uregisterListeners skips it.
	 */
	@Nullable
	PEProjectEventsAdapter projectListener;
	
	/**
	 * Stored so the same instance can be removed from the configuration helper on dispose.
	 */
	@Nullable
	private IListener compSelectedListener;

	/**
	 * The project the listener was actually added to, so removal targets that project even if the
	 * selected project has changed since.
	 */
	@Nullable
	private ProjectPE listenedProject;

	/**
	 * Search bar, inserted explicitly into the filter composite of the filtered tree.
	 */
	@Nullable
	PinsSearchBar searchBar;

	/**
	 * Will be true when tree filter text changed while the view was not visible.
	 */
	protected boolean isFilterControlUpdateNeeded;

	/**
	 * Last clicked peripheral or signal item. Set on mouse down and used in Route / Unroute context menu action.
	 */
	@Nullable
	TreeItem lastClickedItem;

	/**
	 * Constructor.
	 */
	public PeripheralSignalsView()
	{
		this.isFilterControlUpdateNeeded = false;
		this.lastClickedItem = null;
	}

	@Override
	public void createPartControl(Composite parent)
	{
		// The order matters: the tree and viewer are built before registerListeners, because
		// refresh returns early while viewer is still null.
		Composite mainComposite = createDefaultComposite(parent);
		this.mainComposite = mainComposite;
		mainComposite.setLayout(new FillLayout());
		Composite panel = new Composite(mainComposite, SWT.NONE);
		GridLayout gridLayout = new GridLayout(1, false);
 		panel.setLayout(gridLayout);

		PlatformUI.getWorkbench()
					.getHelpSystem()
					.setHelp(panel, ID);
 		
 		SWTFactoryProxy.INSTANCE.setTestId(panel, "pinsPeripheralSignalsView"); //$NON-NLS-1$
		createPeripheralSignalsView(panel);
		
		registerListeners();
	}

	@Override
	public void setFocus()
	{
		// Focus goes to the search bar; a filter edit that was deferred while hidden is then
		// replayed.
		PinsSearchBar toolbar = searchBar;
		if (toolbar != null)
		{
			Composite comp = toolbar.getBarComposite();
			if (comp != null)
			{
				comp.setFocus();
			}
		}
		
		if (isFilterControlUpdateNeeded)
		{
			FilteredTree peripheralsFT = filteredTree;
			Text fc = peripheralsFT != null ? filteredTree.getFilterControl() : null;
			if (fc != null)
			{
				// Firing Modify makes FilteredTree call textChanged again, now while visible. That
				// clears the deferred flag, and because updateWasNeeded is true the search event
				// is not broadcast a second time.
				fc.notifyListeners(SWT.Modify, new Event());
			}
		}
	}

	@Override
	public void dispose()
	{
		// Detaches from the project and the configuration helper so their events no longer call
		// refresh on this view.
		uregisterListeners();
		super.dispose();
	}
	
  
	@Override
	protected void resetView()
	{
		// Clears the helper's cached search events, resets the bar, empties the filter text and
		// rebuilds the tree without touching the search bar button state.
		FoldableMUXViewCreator.getInstance().getConfigurationHelper().clearCachedSearchBarEvents();
		
		PinsSearchBar toolbar = searchBar;
		if (toolbar != null)
		{
			toolbar.resetSearchBar();
		}
		
		FilteredTree peripheralsFT = filteredTree;
		Text filterText = peripheralsFT != null ? filteredTree.getFilterControl() : null;
		if (filterText != null)
		{
			// setText fires Modify synchronously. While this flag is TRUE, textChanged skips
			// broadcasting the search event, so this programmatic clear is not reported as a user
			// search.
			filterText.setData("isFilterControlListenerDisabled", Boolean.TRUE); //$NON-NLS-1$

			filterText.setText(""); //$NON-NLS-1$

			filterText.setData("isFilterControlListenerDisabled", Boolean.FALSE); //$NON-NLS-1$
		}
		
		refresh(false);
	}
	
	private void registerListeners()
	{
		// Captured as a final local so the anonymous listener can check that project's creating
		// and loading state. With no project, only the component listener below is registered.
		final ProjectPE selProjectToPreventNPE = FoldableMUXViewCreator.getInstance().getSelectedProject();
		if (selProjectToPreventNPE != null)
		{
			projectListener = new PEProjectSynchronousEventsAdapter()
			{
				/** Package change flag in progress */
				boolean isCpuPackageChanging;

				@Override
				public void cpuPackageChangeStart(IPEProject project)
				{
					isCpuPackageChanging = true;
				}

				@Override
				public void projectReloaded(IPEProject project)
				{
					// Passing true also pushes the new peripheral list to the search bar buttons.
					refresh(true);
				}

				@Override
				public void cpuPackageChangeEnd(IPEProject project)
				{
					refresh(true);
					isCpuPackageChanging = false;
				}

				@Override
				public void projectValidated(IPEProject project)
				{
					/* Refresh is not needed when project is validated during Load data operation */
					if (!isCpuPackageChanging && !selProjectToPreventNPE.isProjectCreating() && !selProjectToPreventNPE.isProjectLoading())
					{
						refresh(false);
					}
				}
			};
			
			selProjectToPreventNPE.addListener(projectListener);
			listenedProject = selProjectToPreventNPE;

			// Rebuilds the tree once the listener is attached, keeping any expanded paths.
			refresh(false);
		}
		
		IListener compListener = (this.compSelectedListener = new IListener()
		{
			@Override
			public void handle(@NonNull UiEvent event)
			{
				refresh(false);
			}
		});
		// Registered with the number 1; every UiEvent delivered to it triggers a refresh(false).
		FoldableMUXViewCreator.getInstance().getConfigurationHelper().addListener(1, compListener);
	}
	
	private void uregisterListeners()
	{
		final ProjectPE selProject = listenedProject;
		if (projectListener != null && selProject != null)
		{
			selProject.removeListener(projectListener);
		}
		
		IListener compSelListener = compSelectedListener;
		if (compSelListener != null)
		{
			FoldableMUXViewCreator.getInstance().getConfigurationHelper().removeListener(compSelListener);
		}
	}
  
	/**
	 * Create the peripheral signals view.
	 *
	 * @param parent
	 *		The parent composite where we add this view.
	 */
	private void createPeripheralSignalsView(Composite parent)
	{
		// Applied to the tree control once the viewer exists, so the tree fills the panel.
		GridData fullData = new GridData(GridData.FILL_BOTH);
		GridLayout fullLayout = new GridLayout(1, true);
		
		PatternFilter filter = new PeripheralsPatternFilter();
		filter.setIncludeLeadingWildcard(true);
		
		// A FilteredTree subclass that embeds the search bar, keeps the refresh job, defers
		// filtering while hidden and uses a 300 ms refresh delay.
		this.filteredTree = new FilteredTree(parent, SWT.H_SCROLL | SWT.MULTI | SWT.V_SCROLL, filter, true)
		{
			/**
			 * Store latest {@link org.eclipse.ui.dialogs.FilteredTree.FilterRefreshJob}, which is otherwise unavailable.
			 */
			@Nullable
			private WorkbenchJob filterRefreshJob;

			@Override
			protected Composite createFilterControls(Composite parentControl)
			{
				// Runs while the FilteredTree is being built, so searchBar is already set when the
				// constructor call returns. The search composite is placed under the
				// FilteredTree's own composite, and the filter composite is reparented into the
				// bar so the text field appears inside it.
				Composite filteredTreeComp = parentControl.getParent();
				
				assert filteredTreeComp != null;

				Composite searchComposite = new Composite(filteredTreeComp, SWT.NONE);
				GridLayout searchLayout = new GridLayout(1, false);
				searchLayout.horizontalSpacing = 0;
				searchLayout.verticalSpacing = 0;
				searchLayout.marginHeight = 0;
				searchLayout.marginWidth = 0;
				searchComposite.setLayout(searchLayout);
				searchComposite.setLayoutData(new GridData(SWT.FILL, SWT.BEGINNING, true, false));
				
				// The bar's change callback re-filters by rebuilding the input without updating
				// button state.
				PinsSearchBar toolbar = PeripheralSignalsView.this.searchBar = new PinsSearchBar(searchComposite, null, () -> refresh(false), safeString(Messages.get().PeripheralSignalsView_peripheralSignals));
				
				parentControl.setParent(Objects.requireNonNull(toolbar.getBarComposite()));
				super.createFilterControls(parentControl);
				toolbar.setExternalFilterControl(getFilterControl());
				return searchComposite;
			}

			@Override
			protected WorkbenchJob doCreateRefreshJob()
			{
				// The job is kept so textChanged can cancel one that is running. The done listener
				// re-enables the redraw that textChanged turned off.
				WorkbenchJob refreshJob = filterRefreshJob = super.doCreateRefreshJob();

				refreshJob.addJobChangeListener(new JobChangeAdapter()
				{
					@Override
					public void done(IJobChangeEvent event)
					{
						if (isVisible())
						{
							setRedraw(true);
						}
					}
				});
				return refreshJob;
			}

			@Override
			protected void textChanged()
			{
				// Under RAP, clearing the filter text also collapses the whole tree.
				if (Rap.isActive())
				{
					String text = getFilterString();
					if (text != null && text.isEmpty())
					{
						getViewer().collapseAll();
					}
				}

				// Read before it is cleared below, to tell a replay from setFocus apart from a
				// fresh user edit.
				boolean updateWasNeeded = isFilterControlUpdateNeeded;

				if (isVisible())
				{
					WorkbenchJob refreshJob = filterRefreshJob;
					// When a job is already running, redraw is already off from the earlier call,
					// so the job is only cancelled; otherwise redraw is suspended until the job's
					// done listener restores it.
					if (refreshJob != null && refreshJob.getState() == WorkbenchJob.RUNNING)
					{
						refreshJob.cancel();
					}
					else
					{
						setRedraw(false);
					}

					super.textChanged();

					PeripheralSignalsView.this.isFilterControlUpdateNeeded = false;

					Text filterControl = getFilterControl();
					if (filterControl == null)
					{
						return;
					}
					/* Listeners are not notified while the filter control listener is disabled */
					Object disabled = filterControl.getData("isFilterControlListenerDisabled"); //$NON-NLS-1$
					// Broadcasts only for a fresh edit and only when the flag is not Boolean.TRUE;
					// a missing flag or a non-Boolean value counts as enabled.
					if (!updateWasNeeded && (disabled == null || !(disabled instanceof Boolean)
												|| !Boolean.TRUE.equals(disabled)))
					{
						// The payload carries the key string, the current filter text and the
						// control itself. The originator is set to the search bar.
						Triplet<@NonNull String, @NonNull Object, @NonNull Widget> obj =
							new Triplet<>("pinsSearchDevicesWithText", //$NON-NLS-1$
											safeString(filterControl.getText()),
											filterControl);
						FoldableMUXViewCreator.getInstance().getConfigurationHelper()
								.fireListeners(new UiEvent.Builder(8)
																.setObject(obj)
																.setOriginator(searchBar)
																.build());
					}
				}
				else
				{
					/* Update is done when the view becomes visible */
					PeripheralSignalsView.this.isFilterControlUpdateNeeded = true;
				}
			}

			@Override
			protected long getRefreshJobDelay()
			{
				// The filter job is scheduled 300 ms after a text change.
				return 300;
			}

		};
		
		// Shares the helper's cached search-bar events with the bar; resetView clears the same
		// cache.
		PinsSearchBar toolbar = searchBar;
		if (toolbar != null)
		{
			toolbar.setCachedSearchBarEvents(FoldableMUXViewCreator.getInstance().getConfigurationHelper().getCachedSearchBarEvents());
		}
		
		Text filterText = filteredTree.getFilterControl();
		if (filterText != null)
		{
			SWTFactoryProxy.INSTANCE.setTestId(filterText, "peripheralFilterText");			 //$NON-NLS-1$
			// HTML tooltip made of three sections separated by blank lines.
			String tooltipText = Messages.get().PeripheralSignalsView_FilterTextTooltip + 
								"<br/>" + //$NON-NLS-1$
								"<br/>" +  //$NON-NLS-1$
								Messages.get().PinsSearchBar_TextToFilterTooltipWildcards +
								"<br/>" + //$NON-NLS-1$
								"<br/>" + Messages.get().PeripheralSignalsView_FilterTextTooltipExamples; //$NON-NLS-1$
			SWTFactoryProxy.INSTANCE.setHtmlTooltip(filterText, tooltipText);
		}
		
		filteredTree.setInitialText(com.ralvelor.swtools.utils.Messages.get().RegistersView_TypeFilterText);
		
		// Without a viewer, none of the providers, listeners or filters below are installed.
		final TreeViewer treeViewer = this.viewer = filteredTree.getViewer();
		if(treeViewer == null)
		{
			return;
		}
		treeViewer.setContentProvider(new PeripheralContentProvider());
		treeViewer.setLabelProvider(new PeripheralLabelProvider());
		
		// Sets the initial input and updates the search bar buttons, which already exist at this
		// point.
		setPeripheries(true);
		
		treeViewer.getTree().setLayoutData(fullData);
		treeViewer.getTree().setLayout(fullLayout);
		
		// Add tooltips on tree items
		SWTFactoryProxy.INSTANCE.enableHtmlTooltipFor(treeViewer);
		
		SWTFactoryProxy.INSTANCE.setTestId(treeViewer.getTree(), "pinsPeripheralTree"); //$NON-NLS-1$
		
		/* Highlight the selection when a key is released */
		treeViewer.getTree().addListener(SWT.KeyUp, new Listener(){
			@Override
			public void handleEvent(Event event){
				// Keyboard navigation highlights the selection the same way a click does, with no
				// specific peripheral or signal given.
				PeripheralsPinsUtils.highlight(treeViewer.getSelection(), null);
			}
		});

		// Mouse listener if user do click on the icon at last before the node label,
		// open configuration dialog.
		treeViewer.getTree().addMouseListener(new MouseAdapter()
		{
			@Override
			public void mouseDown(MouseEvent e)
			{
				if (e == null)
				{
					return;
				}

				// Uses the item under the pointer, not the current selection.
				TreeItem item = ((Tree) e.widget).getItem(new Point(e.x, e.y));
				if (item == null)
				{
					return;
				}

				// Recorded for every mouse button before the button check, so a right-click sets
				// the item the context menu's Route action passes on.
				PeripheralSignalsView.this.lastClickedItem = item;

				if (e.button != 1)
				{
					return;
				}

				if (e.count > 1)
				{
					// Skip double clicks
					return;
				}

				Object selected = item.getData();

				// Assume that icon image horizontal space is equal for all pins icons
				Image img = item.getImage();
				// TreeItem bounds cover only the text, so on the desktop rect.x is moved left by
				// the icon width. Example: text at x=40 with a 16 px icon gives rect.x=24; a click
				// at 30 is on the icon and configures, while a click at 50 (>40) highlights.
				int imageWidth = 0;
				if (img != null)
				{
					imageWidth = img.getBounds().width;
				}

				Rectangle rect = item.getBounds();
				if (!Rap.isActive())
				{
					rect.x -= imageWidth;
				}

				// On a peripheral row, a click right of the icon highlights and a click on the
				// icon configures. A click further left falls through and ends by clearing the
				// highlight.
				if (selected instanceof ICPUPeripheral)
				{
					if (e.x > rect.x + imageWidth)
					{
						PeripheralsPinsUtils.highlight(treeViewer.getSelection(), (ICPUPeripheral) selected);
						return;
					}
					
					if (e.x >= rect.x)
					{
						configure(e);
						
						return;
					}
				}

				// Signal rows act only under a peripheral parent item: an icon click configures
				// and any other click highlights the signal.
				if (selected instanceof PeripheralSignal)
				{
					/* Parent node for peripheral */
					TreeItem parentItem = item.getParentItem();
					if (parentItem == null)
					{
						return;
					}
					Object periphParent = parentItem.getData();
					if (!(periphParent instanceof ICPUPeripheral))
					{
						return;
					}

					if (e.x <= rect.x + imageWidth && e.x >= rect.x)
					{
						configure(e);
						
						return;
					}
					
					PeripheralsPinsUtils.highlight(treeViewer.getSelection(), (PeripheralSignal) selected);
					return;
				}
				
				// A click on any other element clears the highlight.
				PeripheralsPinsUtils.highlight(null, null);
			}

			// Looks the item up again from the event. Ctrl routes every signal of the device; a
			// plain click does a single toggle and passes the item so its icon can be updated.
			private void configure(@NonNull MouseEvent e)
			{
				TreeItem item = ((Tree) e.widget).getItem(new Point(e.x, e.y));
				if (item == null)
				{
					return;
				}

				Object data = item.getData();
				if (data instanceof ICPUDeviceWithImage)
				{
					if ((e.stateMask & SWT.CTRL) != 0)
					{
						// Ctrl is pressed, route all
						PeripheralSignalsView.this.toggleSelectedPeripheralOrSignals(CollectionsUtils.asList((ICPUDeviceWithImage) data), safeString(Messages.get().PeripheralSignalsView_RouteAction));
						return;
					}
					// single signal route / unroute
					PeripheralSignalsView.this.addPeripheralOrSignalConfiguration(CollectionsUtils.asList((ICPUDeviceWithImage) data), item);
				}

			}
		});

		// Configure
		MenuManager menuMgr = new MenuManager();
		// Rebuilt on every show. The first device of the selection decides the label and the
		// enabled state of the route action.
		Menu menu = menuMgr.createContextMenu(treeViewer.getControl());

		menuMgr.addMenuListener(new IMenuListener()
		{
			@Override
			public void menuAboutToShow(IMenuManager manager)
			{
				if (treeViewer.getSelection().isEmpty())
				{
					return;
				}

				if (treeViewer.getSelection() instanceof IStructuredSelection)
				{
					IStructuredSelection selection = (IStructuredSelection) treeViewer.getSelection();
					Collection<ICPUDeviceWithImage> devices = PeripheralsPinsUtils.getDevicesFromSelection(selection);
					final ICPUDeviceWithImage device = !devices.isEmpty() ? devices.iterator().next() : null;
					if (device != null)
					{
						Collection<IProcessorRoutableDevice> pinPrphSignals = null;
						IComponent comp = FoldableMUXViewCreator.getInstance().getConfigurationHelper().getSelectedComponent();
						// Without a selected component the allocation count uses id 0.
						int id = comp != null ? comp.getIDInt() : 0;

						// Starts as the combined label. Example: a peripheral with 4 routable
						// signals shows Route when 0 are allocated, Unroute when 4 are, and the
						// combined label when 2 are.
						String text = Messages.get().PeripheralSignalsView_RouteAction + "/" + Messages.get().PeripheralSignalsView_UnrouteAction; //$NON-NLS-1$

						boolean isUsable = true;
						// Get the routable signals of the selected device
						if (device instanceof ICPUPeripheral)
						{
							pinPrphSignals = ((ICPUPeripheral)device).getRoutableSignals();
						}
						else if (device instanceof ICpuPin)
						{
							pinPrphSignals = ((ICpuPin)device).getRoutableSignals();
						}
						else if (device instanceof IProcessorRoutableDevice)
						{
							pinPrphSignals = CollectionsUtils.asList((IProcessorRoutableDevice)device);
						}
						
						if (pinPrphSignals != null)
						{
							final long numOfAllocatedSignals = PeripheralsPinsUtils.getNumOfAllocatedSignals(pinPrphSignals, id);
							if (numOfAllocatedSignals == 0)
							{
								text = Messages.get().PeripheralSignalsView_RouteAction;
							}
							else if (numOfAllocatedSignals == pinPrphSignals.size())
							{
								text = Messages.get().PeripheralSignalsView_UnrouteAction;
							}
						}
						else
						{
							// A device that is neither a peripheral, a pin nor a routable device
							// gets a disabled action.
							isUsable = false;
						}

						IAction routeAction = new Action()
						{
							@Override
							public void run()
							{				
								// Passes the last clicked item so a single-route toggle can update
								// that row's icon.
								addPeripheralOrSignalConfiguration(devices, lastClickedItem); /* should route the correct signal for context click passing a single device */
							}
						};
						routeAction.setText(text);
						routeAction.setEnabled(isUsable);

						IAction routeAllAction = new Action()
						{
							@Override
							public void run()
							{
								// should route all
								PeripheralSignalsView.this.toggleSelectedPeripheralOrSignals(devices, safeString(Messages.get().PeripheralSignalsView_RouteAction));
							}
						};
						routeAllAction.setText(Messages.get().PeripheralSignalsView_RouteAll);

						IAction unrouteAllAction = new Action()
						{
							@Override
							public void run()
							{
								// should unroute all
								PeripheralSignalsView.this.toggleSelectedPeripheralOrSignals(devices, safeString(Messages.get().PeripheralSignalsView_UnrouteAction));
							}
						};
						unrouteAllAction.setText(Messages.get().PeripheralSignalsView_UnrouteAll);

						// Add highlight action to menu
						IAction highlightAction = new Action()
						{
							@Override
							public void run()
							{
								PeripheralsPinsUtils.highlight(treeViewer.getSelection(), null);
							}
						};

						highlightAction.setText(Messages.get().PeripheralSignalsView_HighlightAction);

						// For a multi-selection, whether Route all or Unroute all is shown depends
						// only on the first device's label; the combined label falls to Unroute
						// all.
						if (devices.size() == 1)
						{
							manager.add(routeAction);
						}
						else if (text.equals(Messages.get().PeripheralSignalsView_RouteAction))
						{
							manager.add(routeAllAction);
						}
						else
						{
						manager.add(unrouteAllAction);
						}
						
						// Highlight and the select-function actions are added for every non-empty
						// device selection.
						manager.add(highlightAction);
						PeripheralsPinsUtils.addSelectFunctionActions(manager, devices, FoldableMUXViewCreator.getInstance().getConfigurationHelper());
					}
				}
			}
		});

		// Without this, items from earlier shows would accumulate in the menu.
		menuMgr.setRemoveAllWhenShown(true);
		treeViewer.getTree().setMenu(menu);
		
		// Applies the search bar's criteria. A peripheral stays visible when at least one of its
		// routable signals passes.
		final class PeripheralsViewFilter extends ViewerFilter
		{

			@Override
			public boolean select(Viewer viewer, Object parentElement, Object element)
			{
				/*
				 * A peripheral is visible if any of its routable signals matches the filter.
				 */
				if (element instanceof CPUPeripheral)
				{
					CPUPeripheral peripheral = (CPUPeripheral) element;

					// anyMatch on an empty stream is false, so a peripheral with no routable
					// signals is always hidden, even when no search criteria are set.
					return peripheral.getRoutableSignals().stream().anyMatch(s -> isFilterMatch(s));
				}
				if(element instanceof IProcessorRoutableDevice)
				{
					IProcessorRoutableDevice signal = (IProcessorRoutableDevice) element;
					
					return isFilterMatch(signal);
				}
					
				// Elements of any other type are never filtered out here.
				return true;
			}

			private boolean isFilterMatch(IProcessorRoutableDevice signal)
			{
				PinsSearchBar toolbar = searchBar;
				if (toolbar != null)
				{
					if (!toolbar.isSearchBarSet())
					{
						// With no search criteria set on the bar, every signal passes.
						return true;
					}
					ICPUDeviceWithImage.IStatusForPinsTool pinStatus = signal.getStatus(-1);
					// A signal passes only if its status is among the statuses the bar shows and
					// the bar's own match also accepts it.
					return (toolbar.getDevicesStatusToShow().contains(pinStatus)) && (toolbar.signalMatches(signal));
				}
				return true;
			}
		}
		
		// Added alongside the PatternFilter, so a row must pass both.
		treeViewer.addFilter(new PeripheralsViewFilter());
		setTestId();
	}

	/**
	 * Adds signal configuration. Takes advantage of UI in selected component configuration dialog.
	 *
	 * @param devices
	 *		to be routed.
	 * 
	 * @param item
	 *		for routing.
	 */
	void addPeripheralOrSignalConfiguration(@NonNull Collection<ICPUDeviceWithImage> devices, @Nullable TreeItem item)
	{
		// routing dialog
		FoldableMUXViewCreator muxView = FoldableMUXViewCreator.getInstance();
		// For a peripheral, the routed-pins filter is reset and the configuration dialog opens.
		// For a signal, a single selection picks between a choice dialog, a direct toggle and the
		// generic toggle; with several devices each signal goes through the generic toggle.
		for (ICPUDeviceWithImage dev : devices)
		{
			if (dev instanceof ICPUPeripheral)
			{
				ICPUPeripheral peripheral = (ICPUPeripheral) dev;
				/* Reset the routed pins filter expression */
				muxView.setRoutedPinsFilterExpression(new FilterRoutingEventInfo("", "peripheral")); //$NON-NLS-1$ //$NON-NLS-2$
				muxView.getConfigurationHelper().createPeripheralConfigurationDialog(peripheral, Collections.emptySet());
			}
			if (dev instanceof IProcessorRoutableDevice)
			{
				PeripheralSignal signal = (PeripheralSignal) dev;

				/* Reset the routed pins filter expression */
				muxView.setRoutedPinsFilterExpression(new FilterRoutingEventInfo("", "signal")); //$NON-NLS-1$ //$NON-NLS-2$

				if (devices.size() == 1)
				{
					Collection<String> pins = ((PeripheralSignal) dev).getApplicablePins(Collections.emptySet());
					Collection<String> signalRoutes = ((PeripheralSignal) dev).getApplicableSignalRoutes(Collections.emptySet());
					Shell shell = mainComposite != null ? mainComposite.getDisplay().getActiveShell() : null;

					int numRoutes = pins.size() + signalRoutes.size();
					// With more than one route but no active shell, control falls to the generic
					// toggle in the final branch.
					if (numRoutes > 1 && shell != null)
					{
						/* More routes are available, let the user choose one in a dialog */
						PeripheralSignalPinsDialog signalPinsDialog = new PeripheralSignalPinsDialog(shell, (IProcessorRoutableDevice) dev,
								pins, signalRoutes, muxView.getConfigurationHelper());
						signalPinsDialog.open();
					}
					else if (numRoutes == 1)
					{
						// Example: pins ["P1"] with no signal routes gives id "P1"; no pins with
						// signal routes ["R"] gives "R".
						String id = safeString(pins.size() > 0 ? pins.iterator().next() : signalRoutes.iterator().next());

						// When an item was clicked, this refreshes that row's status icon after
						// the toggle; otherwise no callback is passed.
						final Runnable itemUpdate = item != null ? () -> PeripheralsPinsUtils
								.updateItemStatusIcon(item, muxView.getConfigurationHelper(), (IProcessorRoutableDevice) dev)
									: null;

							muxView.getConfigurationHelper()
								.togglePinSignalConfiguration((IProcessorRoutableDevice) dev, id, null, itemUpdate);
						}
					else
					{
						// Reached when no route is available, or when several are and no shell was
						// found.
						muxView.getConfigurationHelper().togglePeripheralSignalConfiguration(CollectionsUtils.asList(signal));
						TreeViewer treeView = viewer;
						if (treeView != null)
						{
							PeripheralsPinsUtils.highlight(treeView.getSelection(), signal, true);
						}
					}
				}
				else
				{
					muxView.getConfigurationHelper().togglePeripheralSignalConfiguration(CollectionsUtils.asList(signal));
					TreeViewer treeView = viewer;
					if (treeView != null)
					{
						PeripheralsPinsUtils.highlight(treeView.getSelection(), signal, true);
					}
				}
			}
		}
	}

	/**
	 * Create internal route / unroute actions. If peripheral is selected helper UI is always shown (buttons configuration in
	 * bulk).
	 *
	 * @param devices
	 *		to be routed.
	 * 
	 * @param action
	 *		to be executed.
	 */
	void toggleSelectedPeripheralOrSignals(@NonNull Collection<@NonNull ICPUDeviceWithImage> devices, final @NonNull String action)
	{
		// Collects only the signals whose routed state differs from the requested action, then
		// makes a single toggle call so they flip together.
		FoldableMUXViewCreator muxView = FoldableMUXViewCreator.getInstance();
		
		IComponent selectedComponent = muxView.getSelectedComponent();
		// Requires a selected component; the assert only checks this when assertions are enabled.
		assert selectedComponent != null;

		List<IProcessorRoutableDevice> signalsToRoute = new ArrayList<IProcessorRoutableDevice>();

		for (ICPUDeviceWithImage dev : devices)
		{
		if (dev instanceof ICPUPeripheral)
		{
				ICPUPeripheral peripheral = (ICPUPeripheral) dev;

				if (action.equals(Messages.get().PeripheralSignalsView_RouteAction))
					{
					// Example: Route on a peripheral where A is routed and B is not adds only B.
					// Any action other than Route is treated as unroute for peripherals.
					List<@NonNull IProcessorRoutableDevice> unroutedSignals = filterSignalsPerStatus(peripheral.getRoutableSignals(),
																										selectedComponent,
																										false);

					signalsToRoute.addAll(unroutedSignals);
					}
					else
					{
					List<@NonNull IProcessorRoutableDevice> routedSignals = filterSignalsPerStatus(peripheral.getRoutableSignals(),
																										selectedComponent,
																										true);
					signalsToRoute.addAll(routedSignals);
				}
		}
			if (dev instanceof IProcessorRoutableDevice)
			{
					PeripheralSignal signal = (PeripheralSignal) dev;
				boolean isRouted = FoldableMUXViewCreator.getInstance().getConfigurationHelper().isDeviceUsedByFunction(signal, selectedComponent);
				
				/* Add signal to action transaction, only if needed */
				if ((action.equals(Messages.get().PeripheralSignalsView_RouteAction) && !isRouted) || ((action.equals(Messages.get().PeripheralSignalsView_UnrouteAction) && isRouted)))
				{
					signalsToRoute.add(signal);
				}
			}
		}
		
		// Called even when nothing was collected.
		muxView.getConfigurationHelper().togglePeripheralSignalConfiguration(signalsToRoute);
	}
	
	/**
	 * Keeps the signals whose routed state for the component equals expRouted, in input order;
	 * empty input gives an empty list.
	 */
	private static @NonNull List<@NonNull IProcessorRoutableDevice> filterSignalsPerStatus(@NonNull Collection<@NonNull IProcessorRoutableDevice> signals, @NonNull IComponent selComponent, boolean expRouted)
	{
		List<@NonNull IProcessorRoutableDevice> result = new ArrayList<>();
		
		for (IProcessorRoutableDevice sig : signals)
		{
			boolean isRouted = FoldableMUXViewCreator.getInstance().getConfigurationHelper().isDeviceUsedByFunction(sig, selComponent);
			if (isRouted == expRouted)
			{
				result.add(sig);
			}
		}
		
		return result;
	}

	/**
	 * Get all peripherals.
	 *
	 * @return All peripherals of the selected project.
	 */
	@Nullable
	/* package */Collection<ICPUPeripheral> getPeripherals()
	{
		// Returns null when there is no selected project, no hardware proxy or no collection.
		// Otherwise it returns a copy sorted by name.
		List<ICPUPeripheral> peripheries = null;
		final ProjectPE selectedProject = FoldableMUXViewCreator.getInstance().getSelectedProject();
		if (selectedProject != null)
		{
			final ICpuHWProxy proxy = selectedProject.getHWProxy();
			if (proxy != null)
			{
				final Collection<ICPUPeripheral> peripheral = proxy.getPeripheries(0);
				if (peripheral != null )
				{
					peripheries = new ArrayList<ICPUPeripheral>(peripheral);
					Collections.sort(peripheries, new Comparator<ICPUPeripheral>()
					{
						@Override
						public int compare(ICPUPeripheral first, ICPUPeripheral second)
						{
							// String.compareTo is case-sensitive. Example: "I2C0", "ADC0", "UART1"
							// sort to ADC0, I2C0, UART1, and upper case sorts before lower case.
							return first.getName().compareTo(second.getName());
						}
					});
				}
			}
		}
		return peripheries;
	}

	/**
	 * Set the test ID. This is required for UI testing.
	 */
	private void setTestId()
	{
		// Only the first top-level item gets the test id, and only when the tree has at least one
		// item.
		final TreeViewer v = this.viewer;
		/* Method uses Tree viewer */
		if (v != null && v.getTree().getItemCount() >= 1)
		{
			SWTFactoryProxy.INSTANCE.setTestId(v.getTree().getItem(0), "peripheralItemPrefix"); //$NON-NLS-1$
		}
	}

	/**
	 * Sets {@link #viewer} input to peripherals (optional; create new list) via {@link #getPeripherals()}. Refreshes MUX tree
	 * viewer.
	 *
	 * @param cpuVariantChanged
	 *		if true, the search bar buttons state is updated with the new peripherals.
	 */
	@SuppressWarnings({ "unchecked", "null" })
	private void setPeripheries(boolean cpuVariantChanged)
	{
		// A disposed or missing tree is ignored, as can happen while the view closes.
		final TreeViewer v = this.viewer;
		if (v == null || v.getTree().isDisposed())
		{
			/* This may happen including during closing */
			return;
		}
		
		Collection<ICPUPeripheral> peripherals = null;

		// The same collection instance stays the viewer input across calls; only the first call
		// creates it and sets it as input.
		final Object currentInput = v.getInput();
		if (currentInput instanceof Collection<?>)
		{
			Collection<ICPUPeripheral> oldPeripherals = (Collection<ICPUPeripheral>) currentInput;
			peripherals = oldPeripherals;
		}
		else
		{
			peripherals = new ArrayList<>();
			
			v.setInput(peripherals);
		}

		// Cleared and refilled in place; when getPeripherals returns null the tree is left empty.
		peripherals.clear();

		final Collection<ICPUPeripheral> newPeripherals = getPeripherals();
		if (newPeripherals != null)
		{
			peripherals.addAll(newPeripherals);
		}
		
		// The bar receives the freshly loaded collection, which may be null.
		if (cpuVariantChanged && searchBar != null)
		{
			// Callback when CPU variant changes
			searchBar.updateButtonsState((Collection)newPeripherals);
		}
		
		v.refresh();
	}

	/**
	 * Sets internal {@link #viewer} using {@link #setPeripheries(boolean)}.
	 *
	 * @param cpuVariantChanged
	 *		whether the peripherals should be rebuilt. Forward to {@link #setPeripheries(boolean)}. If true tool search bar is
	 *		updated.
	 */
	/* package */ void refresh(final boolean cpuVariantChanged)
	{
		// Checks disposal both before scheduling and inside the job, because the tree can be
		// disposed before the job runs.
		final TreeViewer v = this.viewer;
		if (v == null || v.getTree().isDisposed())
		{
			return;
		}

		// Refresh is run as a UI job
		UIJobHelper.runUIJobSystem(() ->
		{
			if (v.getTree().isDisposed())
			{
				return;
			}

			TreePath[] path = null;
			// Drawing is suspended while the input is rebuilt so the collapse and re-expand is not
			// shown.
			v.getTree().setRedraw(false); // Don't draw any changes
			if (!v.getTree().isDisposed())
			{
				// Expanded paths are saved before the rebuild and restored afterwards, keeping the
				// user's open nodes.
				path = v.getExpandedTreePaths();
			}

			ScrollBar vBar = v.getTree().getVerticalBar();
			int selection = 0;
			if (vBar != null)
			{
				selection = vBar.getSelection();
			}
			
			//Set default view input
			setPeripheries(cpuVariantChanged);
		
			if (path != null)
			{
				v.setExpandedTreePaths(path);
			}
		
			// Under RAP the scroll position is not restored.
			if (!Rap.isActive() && vBar != null)
			{
				vBar.setSelection(selection);
			}
		
			setTestId();
		
			v.getTree().setRedraw(true); // Draw changes
		}, v.getTree().getDisplay());
	}

	/**
	 * Pattern filter for peripherals and signals. Uses 'words' in <em>filter</em> phrase as
	 * specified in {@link MuxUtils#createPatterns(String)}. Overrides both {@link #wordMatches(String)} and
	 * {@link #isLeafMatch(Viewer, Object)}.
	 *
	 */
	static class PeripheralsPatternFilter extends PatternFilter
	{
		/**
		 * Rebuilt from each new filter string in setPattern; it starts empty.
		 */
		@NonNull
		private List<@NonNull Pattern> patterns = new ArrayList<>();

		@Override
		protected boolean isLeafMatch(Viewer viewer, Object element)
		{
			String textToCheck = null;

			// A peripheral is matched by its name. A signal is matched by "peripheralId, name", so
			// either part can match; for example, id "UART0" and signal "TX" are checked as
			// "UART0, TX".
			if (element instanceof ICPUPeripheral)
			{
				textToCheck = ((ICPUPeripheral) element).getName();
			}
			else if (element instanceof IProcessorRoutableDevice)
			{
				IProcessorRoutableDevice signal = (IProcessorRoutableDevice) element;
				textToCheck = signal.getPeripheralId() + ", " + //$NON-NLS-1$
						signal.getName();
			}

			/* Other elements use the default matching */
			if (textToCheck == null)
			{
				// Any other element falls back to PatternFilter's default leaf matching.
				return super.isLeafMatch(viewer, element);
			}
			return wordMatches(textToCheck);
		}

		@Override
		public void setPattern(String patternString)
		{
			super.setPattern(patternString);

			// For strings with this prefix, the super class has the pattern but this filter's
			// patterns are left unchanged.
			if (patternString != null && patternString.startsWith("org.eclipse.ui.keys.optimization.")) //$NON-NLS-1$
			{
				return; // Patterns not used by PatternFilter.selectLeaf(Viewer, Object)
			}
			// The pattern is lowercased here and wordMatches lowercases the text, so matching
			// ignores case.
			patterns = MuxUtils.createPatterns(safeString(patternString).toLowerCase());
		}

		@Override
		protected boolean wordMatches(String text)
		{
			// A null label never matches.
			if (text == null)
			{
				return false;
			}

			return MuxUtils.textMatches(safeString(text.toLowerCase()), patterns);
		}
	}
}
