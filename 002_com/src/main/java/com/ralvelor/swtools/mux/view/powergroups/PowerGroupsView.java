/*
 * Shows the selected project's CPU power rails in a two-column table of name and voltage level,
 * with a search field that filters rows and column headers that sort them. createPartControl
 * builds the search field and table first, then registerListeners attaches a synchronous listener
 * to the selected project and remembers that project so dispose removes the listener from the same
 * one. Project events call refreshView, which in a UI job either hides the view (rails
 * unsupported, or the closed preference set) or updates or reloads the rows. Each keystroke in the
 * search field cancels a pending PowerRailSearchingJob and schedules a new one that sets the
 * shared filter text and refreshes the table. Voltage edits go through VoltageLevelEditingSupport,
 * which receives this view, and applyChanges re-checks and invalidates the project.
 */
package com.ralvelor.swtools.mux.view.powergroups;

import com.ralvelor.swtools.common.ui.utils.progress.UIJobHelper;
import com.ralvelor.swtools.common.ui.utils.swt.SWTFactoryProxy;
import com.ralvelor.swtools.common.ui.utils.tables.InvertableTableSorter;
import com.ralvelor.swtools.common.ui.utils.tables.TableSortSelectionListener;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.core.PEinterface.IPEProject;
import com.ralvelor.swtools.core.PEinterface.PEProjectEventsAdapter;
import com.ralvelor.swtools.core.PEinterface.PEProjectSynchronousEventsAdapter;
import com.ralvelor.swtools.core.ProjectPE;
import com.ralvelor.swtools.core.db.ICpuHWProxy;
import com.ralvelor.swtools.core.db.ICpuPowerRail;
import com.ralvelor.swtools.mux.view.FoldableMUXViewCreator;
import com.ralvelor.swtools.utils.Messages;
import com.ralvelor.swtools.utils.preferences.KEPreferences;
import com.ralvelor.swtools.utils.resources.ToolsColors;
import com.ralvelor.swtools.utils.resources.ToolsImages;
import com.ralvelor.swtools.utils.view.ToolView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.ColumnLabelProvider;
import org.eclipse.jface.viewers.ColumnViewerEditorActivationEvent;
import org.eclipse.jface.viewers.ColumnViewerEditorActivationStrategy;
import org.eclipse.jface.viewers.FocusCellOwnerDrawHighlighter;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TableViewerColumn;
import org.eclipse.jface.viewers.TableViewerEditor;
import org.eclipse.jface.viewers.TableViewerFocusCellManager;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;

/**
 * View that allows to see all supported power groups in current CPU. The user can edit a voltage level for particular power group in case the power group has no list of allowed
 * voltage values. <br>
 * In case the user enters a value that cannot be parsed, the past value is kept and the model doesn't change.
 */
public class PowerGroupsView extends ToolView {
	
	/**
	 * View ID
	 */
	@NonNull
	public static final String ID = "com.ralvelor.swtools.mux.PowerGroupsView";

	/**
	 * Null until createPowerGroupsView runs, so each method that uses it checks for null and for a
	 * disposed table first.
	 */
	TableViewer viewer;
	
	/**
	 * Shared by the table, which consults it on every refresh, and by PowerRailSearchingJob, which
	 * sets its text from a background job before asking for that refresh.
	 */
	@NonNull
	PowerRailFilter powerRailFilter = new PowerRailFilter();
	
	/**
	 * Created in registerListeners and removed in uregisterListeners from listenedProject.
	 */
	@Nullable
	PEProjectEventsAdapter projectListener;
	
	/**
	 * Project that projectListener was added to; dispose removes the listener from it.
	 */
	@Nullable
	private ProjectPE listenedProject;
	
    /**
     * Kept so resetView can clear the search text.
     */
    @Nullable
	private Text searchText;

	
    /**
	 * {@inheritDoc}
	 */
	@Override
	public void createPartControl(Composite parent) {
		
		Composite defaultComposite = createDefaultComposite(parent);
		defaultComposite.setLayout(new FillLayout());
		
		Composite panel = new Composite(defaultComposite, SWT.NONE);
		GridLayout gridLayout = new GridLayout(1, false);
		panel.setLayout(gridLayout);
		
        /* bind context sensitive help to the view */
		PlatformUI.getWorkbench().getHelpSystem().setHelp(panel, ID);
		
		// The table must exist before registerListeners, because registerListeners ends with
		// refreshView, which does nothing while viewer is null.
		createPowerGroupsView(panel);
		
		registerListeners();
		
		// Clears the closed flag on open; otherwise the first refreshView would see it set and
		// hide the view again at once.
		KEPreferences.setPowerGroupsViewClosed(false);
		
	}
	
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public void setFocus() {
		if (viewer != null) {
			Table table = viewer.getTable();
			if (table != null) {
				table.setFocus();
			}
		}
	}
	
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public void dispose() {
		ProjectPE project = FoldableMUXViewCreator.getInstance().getSelectedProject();
		IWorkbench wb = PlatformUI.getWorkbench();
		// The closed flag is recorded only for a close the user makes while rails are supported:
		// closes caused by workbench start or shutdown, or by project loading, closing or
		// creation, leave it unset, so refreshView does not keep the view hidden afterwards.
		if (!wb.isClosing() && !wb.isStarting() && isPowerRailSupported() && !project.isProjectLoading() && !project.isProjectClosing() && !project.isProjectCreating()) {
			KEPreferences.setPowerGroupsViewClosed(true);
		}
		
		// The listener is removed before super.dispose so no later project event refreshes a
		// disposed view.
		uregisterListeners();
		super.dispose();
		
	}
	
	
	@Override
	protected void resetView() {
		super.resetView();
		// Copied to a local so the null and disposal checks apply to the same reference that is
		// then cleared.
		Text text = searchText;
		if (text != null && !text.isDisposed()) {
			text.setText("");
		}
	}
	
	
	@SuppressWarnings("null")
	private void registerListeners() {
		
		// Captured once; projectValidated below queries this project for its creating and loading
		// state, not whatever project is selected when the event arrives.
		ProjectPE selProjectToPreventNPE = FoldableMUXViewCreator.getInstance().getSelectedProject();
		
		this.projectListener = new PEProjectSynchronousEventsAdapter() {
			
            /** Helper to detect a CPU package change in-progress */
            boolean isCpuPackageChanging;
			
			@Override
            public void cpuPackageChangeStart(IPEProject project) {
				isCpuPackageChanging = true;
			}
			
			@Override
            public void projectReloaded(final IPEProject project) {
				
				// Passing true re-reads the rails from the project instead of only relabeling the
				// current rows.
				refreshView(true);
				
				if (viewer == null) {
					return;
				}
				// The scroll reset runs through UIJobHelper with the table's display, since this
				// event may arrive off the UI thread; the lambda rechecks disposal because it can
				// run later.
				UIJobHelper.runNowOrInJob(() -> {
                    Table table = viewer.getTable();
                    if (table.isDisposed()) {
                        return;
                    }

                    /* scroll back to the first line */
                    table.setTopIndex(0);
                }, "Resetting scrollbar position", viewer.getTable().getDisplay());

			}
			
			@Override
            public void cpuPackageChangeEnd(IPEProject project) {
				
				// The full reload happens before the flag is cleared, so validation events raised
				// during the change stay suppressed until the new rails are in place.
				refreshView(true);
				isCpuPackageChanging = false;
			}
			
			@Override
            public void projectValidated(final IPEProject project) {
				/*
				 * Skip the refresh while a CPU package change is in progress or the project is being created or loaded
				 */
				if (!isCpuPackageChanging && !selProjectToPreventNPE.isProjectCreating() && !selProjectToPreventNPE.isProjectLoading()) {
					// Passing false only relabels the existing rows, which picks up changed
					// voltage values and their range highlighting without replacing the input.
					refreshView(false);
				}
			}
		};
		selProjectToPreventNPE.addListener(this.projectListener);
		this.listenedProject = selProjectToPreventNPE;
		
		// Initial refresh: if rails are unsupported or the view was marked closed, this is what
		// hides the view.
		refreshView(false);
	}
	
	private void uregisterListeners() {
		
		ProjectPE selProjectToPreventNPE = this.listenedProject;
		if (selProjectToPreventNPE != null) {
			selProjectToPreventNPE.removeListener(this.projectListener);
		}
	}
	
	
	/**
	 * Copies the rails from getPowerRails(0) into a new list and sorts it by name, leaving the
	 * proxy's collection order untouched; for example rails named VDD_B and VDD_A come back as
	 * VDD_A, VDD_B. Returns null when the proxy returns null.
	 */
	private static @Nullable Collection<ICpuPowerRail> getInput() {
		
		List<@NonNull ICpuPowerRail> powerRails = null;
		ProjectPE selProject = FoldableMUXViewCreator.getInstance().getSelectedProject();
		ICpuHWProxy proxy = selProject.getHWProxy();
		
		Collection<@NonNull ICpuPowerRail> proxyPowerRails = proxy.getPowerRails(0);
		powerRails = proxyPowerRails != null ? new ArrayList<>(proxyPowerRails) : null;
		if(null != powerRails) {
			Collections.sort(powerRails, (rail1,rail2) -> rail1.getName().compareTo(rail2.getName()));
		}
		return powerRails;
	}
	
	
	/**
	 * Support means only that getPowerRails(0) is non-null; an empty collection still counts as
	 * supported.
	 */
	private static boolean isPowerRailSupported() {
		ProjectPE selProject = FoldableMUXViewCreator.getInstance().getSelectedProject();
		if (selProject.getHWProxy().getPowerRails(0) != null) {
			return true;
		}
		return false;
	}
	
	
	private void setCustomLookToTable() {
		if (viewer != null) {
			Table table = viewer.getTable();
			if (table.isDisposed()) {
				return;
			}
			// Tags each current row with the RAP custom-variant key "pinTable" for styling; rows
			// created by later refreshes are not tagged here.
			for (TableItem t : table.getItems()) {
				t.setData(Objects.requireNonNull("org.eclipse.rap.rwt.customVariant"), "pinTable");
			}
		}
	}
	
	
	/**
	 * With cpuVariantChanged false, only the current input's elements are relabeled; with true,
	 * the input is re-read from the project. Both run in a UI job whose target display is captured
	 * here.
	 */
	void refreshView(final boolean cpuVariantChanged) {
		final TableViewer viewerLoc = this.viewer;
		if ((viewerLoc != null) && !viewerLoc.getTable().isDisposed()) {
			
			/*
			 * refreshView() may be called from within a PEEvent/Job, so the update is always run in a UI job.
			 */
			UIJobHelper.runUIJobSystem(() -> {
                // The view is hidden whenever rails are unsupported or the user's close was
                // recorded, so it stays hidden across project events until reopened.
                if (!isPowerRailSupported() || KEPreferences.isPowerGroupsViewClosed()) {
                    IWorkbenchWindow ww = PlatformUI.getWorkbench().getActiveWorkbenchWindow();

                    IWorkbenchPage wp = (null == ww) ? null : ww.getActivePage();
                    if (wp != null) {
                        IViewPart pgView = wp.findView(ID);
                        wp.hideView(pgView);
                    }
                } else {

                    // Rechecked inside the job because the table may be disposed between
                    // scheduling and running.
                    if (viewerLoc.getTable().isDisposed()) {
                        return;
                    }

                    if (!cpuVariantChanged) {
                        @SuppressWarnings("unchecked")
                        final Collection<ICpuPowerRail> input = (Collection<ICpuPowerRail>) viewerLoc.getInput();
                        if (input != null) {
                            /*
                             * update() needs a not null object[] array, hence the toArray()
                             */
                            viewerLoc.update((input.toArray()), null);
                        }
                    } else if (!viewerLoc.isCellEditorActive()) {
                        // A full reload is skipped while a cell editor is open, so a value being
                        // typed is not replaced under the editor.
                        viewerLoc.setInput(getInput());
                        viewerLoc.refresh();
                    }
				}
			}, viewerLoc.getTable().getDisplay());
		}
	}
	
	
	/*
	 * After changing power rail constraint the project is checked and fully invalidated.
	 */
	public void applyChanges() {
		// checkProject runs before invalidate(true) so the invalidation works on the rechecked
		// state.
		ProjectPE selProject = FoldableMUXViewCreator.getInstance().getSelectedProject();
		selProject.checkProject();
		selProject.invalidate(true);
	}
	
	private void createPowerGroupsView(@NonNull Composite parent) {
		Composite searchComposite = new Composite(parent, SWT.NONE);
		
		GridLayout searchLayout = new GridLayout(1, false);
		searchLayout.horizontalSpacing = 2;
		searchLayout.verticalSpacing = 1;
		searchLayout.marginHeight = 0;
		searchLayout.marginWidth = 0;
		searchComposite.setLayout(searchLayout);
		searchComposite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
		
		// The field is also stored in searchText so resetView can clear it.
		Text textField = searchText = new Text(searchComposite, SWT.SEARCH | SWT.ICON_SEARCH | SWT.ICON_CANCEL | SWT.BORDER);
		SWTFactoryProxy.INSTANCE.setTestId(textField, "pinsPowerGroupsViewFilter");
		
		textField.setMessage(Messages.get().RegistersView_TypeFilterText);
		textField.setTextLimit(128);
		textField.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		textField.setToolTipText(com.ralvelor.swtools.mux.Messages.get().PowerGroupsView_SearchTextFieldTooltip);
		
		textField.addModifyListener(new ModifyListener() {
			
			/**
			 * {@inheritDoc}
			 */
			@Override
			public void modifyText(ModifyEvent event) {
				
				/* avoid searching threads accumulation in job queue */
				Job[] jobs = Job.getJobManager().find(null);
				// Only the first search job found is canceled; cancelling it triggers its
				// canceling(), which resets the filter to empty text.
				for (Job j : jobs) {
					if (j instanceof PowerRailSearchingJob) {
						j.cancel();
						break;
					}
				}
				
				String text = UtilsText.safeString(textField.getText());
				Job job = new PowerRailSearchingJob(text);
				job.setUser(false);
				// The 50 ms delay lets a following keystroke cancel this job before it runs, so
				// fast typing filters only once.
				job.schedule(50);
			}
		});
		
		
		/* Create the table */
		@NonNull
		TableViewer tableViewer = viewer = new TableViewer(parent, SWT.MULTI | SWT.H_SCROLL | SWT.V_SCROLL | SWT.BORDER | SWT.FULL_SELECTION);
		tableViewer.setContentProvider(ArrayContentProvider.getInstance());
		// Every refresh passes rows through powerRailFilter, whose text the search job sets.
		tableViewer.addFilter(powerRailFilter);
		
		Table table = tableViewer.getTable();
		SWTFactoryProxy.INSTANCE.setTestId(table, "pinsPowerGroupsViewTable");
		
		tableViewer.setContentProvider(ArrayContentProvider.getInstance());
		
		// Tracks and draws the focused cell, which the editor uses for keyboard and traversal
		// navigation.
		TableViewerFocusCellManager focusCellManager = new TableViewerFocusCellManager(tableViewer, new FocusCellOwnerDrawHighlighter(tableViewer));
		
		ColumnViewerEditorActivationStrategy actSupport = new ColumnViewerEditorActivationStrategy(tableViewer) {
			
			/**
			 * {@inheritDoc}
			 */
			@Override
			protected boolean isEditorActivationEvent(ColumnViewerEditorActivationEvent event) {
				
				/* only the listed activation event types start cell editing */
				return ((event.eventType == ColumnViewerEditorActivationEvent.TRAVERSAL)
				|| (event.eventType == ColumnViewerEditorActivationEvent.MOUSE_DOUBLE_CLICK_SELECTION)
				// a key press starts editing only with the ENTER key
				|| ((event.eventType == ColumnViewerEditorActivationEvent.KEY_PRESSED) && (event.keyCode == SWT.CR))
				|| (event.eventType == ColumnViewerEditorActivationEvent.PROGRAMMATIC));
			}
			
		};		
		
		/* tabbing and keyboard activation features of the table editor */
		int features = 58;
		
		// Combines the focus manager, the activation rules above and the feature flags into the
		// table's cell editor behaviour.
		TableViewerEditor.create(tableViewer, focusCellManager, actSupport, features);
		
		TableViewerColumn powerGroupNameCol = new TableViewerColumn(tableViewer, SWT.MULTI | SWT.BORDER | SWT.FULL_SELECTION);
        powerGroupNameCol.getColumn().setText(com.ralvelor.swtools.mux.Messages.get().PowerGroupsView_PowerGroupNameLbl);
        powerGroupNameCol.getColumn().setToolTipText(com.ralvelor.swtools.mux.Messages.get().PowerGroupsView_PowerGroupNameLbl);
		powerGroupNameCol.getColumn().setWidth(125);
		powerGroupNameCol.setLabelProvider(new ColumnLabelProvider() {
			@Override
			public String getText(Object element) {
				if (element instanceof ICpuPowerRail) {
					return ((ICpuPowerRail) element).getName();
				}
				return super.getText(element);
			}
			
			@Override
			public Image getImage(Object element) {
				if (element instanceof ICpuPowerRail) {
					// decorate power group name when its voltage level is out of the allowed range
					double d = ((ICpuPowerRail) element).getVoltageLevelValue();
					// A nonzero level on a range-limited rail is flagged when outside [lo, hi];
					// for example 3.6 with hi 3.3 is flagged. Otherwise, meaning a zero level or
					// no range limit, only a negative level is flagged, so 0 on a limited rail is
					// never marked.
					if ((d != 0) && ((ICpuPowerRail) element).isVoltageRangeLimited()) {
						if (d > ((ICpuPowerRail) element).getVoltageRangeHiLimitValue() || d < ((ICpuPowerRail) element).getVoltageRangeLoLimitValue()) {
							return ToolsImages.getStatusDecoratorImg(2);
						}
					} else if (d < 0) {
						return ToolsImages.getStatusDecoratorImg(2);
					}
				}
				return super.getImage(element);
			}
			
			@Override
			public String getToolTipText(Object element) {
				if (element instanceof ICpuPowerRail) {
					return ((ICpuPowerRail) element).getExtendedHint();
				}
				return super.getToolTipText(element);
			}

		});
		
		// Starts ascending (SWT.UP) by name; non-rail elements compare equal and keep their
		// relative order.
		powerGroupNameCol.getColumn().addSelectionListener(
				new TableSortSelectionListener(tableViewer, powerGroupNameCol.getColumn(), new InvertableTableSorter() {
					@SuppressWarnings("unchecked")
					@Override
					public int compare(Viewer sorterViewer, Object element1, Object element2) {
						
						if (element1 instanceof ICpuPowerRail && element2 instanceof ICpuPowerRail) {
							return ((ICpuPowerRail)element1).getName().compareTo(((ICpuPowerRail)element2).getName());
						}

							return 0;
		
					}
				}, SWT.UP));
		

		TableViewerColumn voltageLevelCol = new TableViewerColumn(tableViewer, SWT.MULTI | SWT.BORDER | SWT.FULL_SELECTION);
        voltageLevelCol.getColumn().setText(com.ralvelor.swtools.mux.Messages.get().PowerGroupsView_VoltageLevelLbl);
        voltageLevelCol.getColumn().setToolTipText(com.ralvelor.swtools.mux.Messages.get().PowerGroupsView_VoltageLevelLbl);
		voltageLevelCol.getColumn().setWidth(125);
		voltageLevelCol.setLabelProvider(new ColumnLabelProvider() {
			@Override
			public @Nullable String getText(Object element) {
				if (element instanceof ICpuPowerRail) {
					return getValueForUI((ICpuPowerRail)element);
				}
				return super.getText(element);
			}
			
			@Override
			public @Nullable String getToolTipText(Object element) {
				if (element instanceof ICpuPowerRail) {
					return ((ICpuPowerRail) element).getExtendedHint();
				}
				return super.getToolTipText(element);
			}
			
			@Override
			public @Nullable Color getBackground(Object element) {
				if (element instanceof ICpuPowerRail) {
					// warn user via background color when the voltage level is out of the allowed range
					double d = ((ICpuPowerRail) element).getVoltageLevelValue();
					// Uses the same out-of-range rule as the name column's image decoration, so
					// both columns flag the same rows.
					if ((d != 0) && ((ICpuPowerRail) element).isVoltageRangeLimited()) {
						if (d > ((ICpuPowerRail) element).getVoltageRangeHiLimitValue() || d < ((ICpuPowerRail) element).getVoltageRangeLoLimitValue()) {
							return ToolsColors.SwToolsColors.getColor("com.ralvelor.swtools.utils.error_BG");
						}
					} else if (d < 0) {
						return ToolsColors.SwToolsColors.getColor("com.ralvelor.swtools.utils.error_BG");
					}
				}
				return super.getBackground(element);
			}
		});
		
		voltageLevelCol.getColumn().addSelectionListener(
				new TableSortSelectionListener(tableViewer, voltageLevelCol.getColumn(), new InvertableTableSorter() {
					@SuppressWarnings("unchecked")
					@Override
					public int compare(Viewer sorterViewer, Object element1, Object element2) {
						
						if (element1 instanceof ICpuPowerRail && element2 instanceof ICpuPowerRail) {

							double d1 = ((ICpuPowerRail)element1).getVoltageLevelValue();
							double d2 = ((ICpuPowerRail)element2).getVoltageLevelValue();
							// Orders by the numeric level, not the displayed text, so 10.0 sorts
							// after 9.5 even though it is shorter as text.
							return Double.compare(d1,d2);
						}

							return 0;
		
					}
				}, SWT.UP));
		
		// Editing is wired only to the voltage column; the editing support gets this view, which
		// exposes applyChanges.
		voltageLevelCol.setEditingSupport(new VoltageLevelEditingSupport(tableViewer, this));
		
		// Make the power rail table support html tooltips
		SWTFactoryProxy.INSTANCE.enableHtmlTooltipFor(tableViewer);
		
		Collection<ICpuPowerRail> rails = getInput();
		// A null input from getInput leaves the table empty.
		tableViewer.setInput(rails);
		
		table.setLinesVisible(true);
		table.setHeaderVisible(true);
		
		/* Give the GridLayout (the parent's layout) some layout data */
		table.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		table.setLayout(new GridLayout());
		
		// The table is hidden when the project reports no rail collection; refreshView also hides
		// the whole view in that case.
		table.setVisible(isPowerRailSupported());
		
		Menu menu = new Menu(table);
		table.setMenu(menu);
		
		setCustomLookToTable();
	}
	
	
	/**
	 * With allowed values the text joins them with " or ", for example [1.8, 3.3] gives "1.8 or
	 * 3.3"; otherwise it is the current level, for example 3.3 gives "3.3".
	 */
	static String getValueForUI(ICpuPowerRail powerRail) {
		List<Double> allowedValues = powerRail.getVoltageAllowedValues();
		if (null != allowedValues) {
			String result = new String(allowedValues.get(0).toString());
			for (int i = 1; i < allowedValues.size(); ++i) {
				result = result.concat(new StringBuilder(" or ").append(allowedValues.get(i)).toString());
			}
			return result;
		} else {
			return String.valueOf (powerRail.getVoltageLevelValue());
		}
	}
	
	
	/*
	 * Job applying the search text to the power rail filter.
	 */
	class PowerRailSearchingJob extends Job {
		
		/**
		 * Captured when the job is created, so a later keystroke cannot change what this job
		 * applies.
		 */
		@NonNull
		private String searchText;
		
		/**
		 * Constructor.
		 * 
		 * @param text Text to search for
		 */
		@SuppressWarnings("null")
		public PowerRailSearchingJob(@NonNull String text) {
			super(com.ralvelor.swtools.mux.Messages.get().PowerGroupsView_PowerRailSearchingJob);
			searchText = text;
		}
		
		
		/**
		 * {@inheritDoc}
		 */
		@Override
		protected IStatus run(IProgressMonitor monitor) {
			// The monitor is not consulted; a canceled job is reset through canceling instead.
			setFilter(searchText);
			return Status.OK_STATUS;
		}
		
		
		private void setFilter(@NonNull String searchText) {
			// set filter for table
			final TableViewer viewerLoc = viewer;
			if ((viewerLoc != null) && !viewerLoc.getTable().isDisposed()) {
				// The filter text is set on the job's thread, and only the refresh is moved to the
				// UI thread through UIJobHelper.
				powerRailFilter.setTextToSearch(searchText);
				/*
				 * Refresh the table in a UI job.
				 */
				UIJobHelper.runUIJobSystem(() -> {
                    if (!viewerLoc.getTable().isDisposed()) {
                        viewerLoc.refresh();
                    }
				}, viewerLoc.getTable().getDisplay());
			}
		}

		/**
		 * Since the modify listener cancels the old job before scheduling a new one, the table
		 * briefly shows all rows until the new job sets its text.
		 */
		@Override
		protected void canceling() {
			// ensure that filter is reset before the search job is canceled
			setFilter("");
			super.canceling();
		}
	}
}
