/*
 * Shows the selected project's power rails in a filterable, sortable two-column table of name and
 * voltage level inside a workbench view, and lets the voltage cell be edited. createPartControl
 * builds the search field and the table, fills the table with the hardware proxy's rails sorted by
 * name, then registers a project listener that redraws or reloads the table on validation, reload
 * and package-change events. Typing in the search field schedules a background job that sets the
 * shared filter's text and refreshes the viewer on the UI thread. When the project has no power
 * rails, a refresh hides the view instead, and dispose records a closed flag in preferences.
 */
package com.ralvelor.swtools.mux.view.powergroups;

import com.ralvelor.swtools.common.ui.utils.progress.UIJobHelper;
import com.ralvelor.swtools.common.ui.utils.swt.SWTFactoryProxy;
import com.ralvelor.swtools.common.ui.utils.tables.AbstractInvertableTableSorter;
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
import java.util.Comparator;
import java.util.List;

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

public class PowerGroupsView extends ToolView {

	@NonNull
	public static final String ID = "com.ralvelor.swtools.mux.PowerGroupsView"; //$NON-NLS-1$

	/**
	 * Assigned in createPowerGroupsView; it stays null until createPartControl runs, which is why
	 * setFocus and refreshView check it first.
	 */
	TableViewer viewer;
	/**
	 * Shared by the table viewer and PowerRailSearchingJob: the job writes the search text into
	 * it, and the viewer applies it on every refresh.
	 */
	@NonNull
	PowerRailFilter powerRailFilter = new PowerRailFilter();
	/**
	 * Assigned only if a project was selected when registerListeners ran; otherwise it stays null
	 * and nothing is removed on dispose.
	 */
	@Nullable
	PEProjectEventsAdapter projectListener;
	/**
	 * Project that projectListener was added to; the listener is removed from it.
	 */
	@Nullable
	private ProjectPE listenedProject;
	/**
	 * Kept so that resetView can clear the search field later.
	 */
	@Nullable
	private Text searchText;

	@Override
	public void createPartControl(Composite parent) {

		Composite defaultComposite = createDefaultComposite(parent);
		defaultComposite.setLayout(new FillLayout());

		Composite panel = new Composite(defaultComposite, SWT.NONE);
		GridLayout gridLayout = new GridLayout(1, false);
		panel.setLayout(gridLayout);
		PlatformUI.getWorkbench().getHelpSystem().setHelp(panel, PowerGroupsView.ID);

		// The table must exist before registerListeners runs, because the initial refreshView it
		// triggers does nothing while viewer is null.
		createPowerGroupsView(panel);

		registerListeners();

		// Clears the flag that refreshView reads; while the flag is set, a refresh takes the
		// branch that hides this view.
		KEPreferences.setPowerGroupsViewClosed(false);

	}

	@Override
	public void setFocus() {
		if (viewer != null) {
			Table table = viewer.getTable();
			if (table != null) {
				table.setFocus();
			}
		}

	}

	@Override
	public void dispose() {
		// don't save preferences if we are closing workbench or if ToolView is closing because of not supported power rail
		// or if project object is already in the middle of closing/loading
		ProjectPE project = FoldableMUXViewCreator.getInstance().getSelectedProject();

		IWorkbench wb = PlatformUI.getWorkbench();
		// The closed flag is set only when the workbench is neither starting nor closing, a
		// project is selected, its rails are supported and it is not loading, closing or being
		// created; in every other case the flag is left as it was.
		if (!wb.isClosing() && !wb.isStarting() && project != null && isPowerRailSupported() && !project.isProjectLoading() && !project.isProjectClosing() && !project.isProjectCreating()) {
			KEPreferences.setPowerGroupsViewClosed(true);
		}

		// Removes the listener before the parent disposes the view, so later project events no
		// longer reach this view.
		uregisterListeners();
		super.dispose();
	}

	@Override
	protected void resetView() {
		super.resetView();

		Text text = this.searchText;
		// Setting the text fires the modify listener, which schedules a searching job with an
		// empty string, so clearing the field also resets the table filter.
		if (text != null && !text.isDisposed()) {
			// clear text in the text field
			text.setText(""); //$NON-NLS-1$
		}
	}

	private void registerListeners() {
		// The project is read once here, so the listener stays bound to this project even if the
		// selection changes later.
		final ProjectPE selProjectToPreventNPE = FoldableMUXViewCreator.getInstance().getSelectedProject();

		if (selProjectToPreventNPE != null) {
			projectListener = new PEProjectSynchronousEventsAdapter() {

				// Set between the start and end of a package change so that validation events
				// fired during the change do not trigger extra refreshes.
				boolean isCpuPackageChanging;

				/* (non-Javadoc)
				 * @see com.ralvelor.swtools.core.PEinterface.PEProjectEventsAdapter#cpuPackageChangeStart(com.ralvelor.swtools.core.PEinterface.IPEProject)
				 */
				@Override
				public void cpuPackageChangeStart(IPEProject project) {
					isCpuPackageChanging = true;
				}

				/* (non-Javadoc)
				 * @see com.ralvelor.swtools.core.PEinterface.PEProjectEventsAdapter#projectReloaded(com.ralvelor.swtools.core.PEinterface.IPEProject)
				 */
				@Override
				public void projectReloaded(final IPEProject project) {
					PowerGroupsView.this.refreshView(true);
				}

				/* (non-Javadoc)
				 * @see com.ralvelor.swtools.core.PEinterface.PEProjectSynchronousEventsAdapter#cpuPackageChangeEnd(com.ralvelor.swtools.core.PEinterface.IPEProject)
				 */
				@Override
				public void cpuPackageChangeEnd(IPEProject project) {
					// Reloads the input first and clears the flag afterwards, so validations that
					// arrive before the reload has been requested are still suppressed.
					PowerGroupsView.this.refreshView(true);
					isCpuPackageChanging = false;
				}

				/* (non-Javadoc)
				 * @see com.ralvelor.swtools.core.PEinterface.PEProjectEventsAdapter#projectValidated(com.ralvelor.swtools.core.PEinterface.IPEProject)
				 */
				@Override
				public void projectValidated(IPEProject project) {
					// Validation only redraws the existing rows (false); it skips the refresh
					// while the package is changing or while the project is being created or
					// loaded.
					if (!isCpuPackageChanging && !selProjectToPreventNPE.isProjectCreating() && !selProjectToPreventNPE.isProjectLoading()) {
						PowerGroupsView.this.refreshView(false);
					}
				}
			};

			selProjectToPreventNPE.addListener(projectListener);
			// Remembered so that uregisterListeners removes the listener from this same project,
			// not from whichever project is selected at dispose time.
			this.listenedProject = selProjectToPreventNPE;
			this.refreshView(false);
		}
	}

	private void uregisterListeners() {
		final ProjectPE selProjectToPreventNPE = this.listenedProject;

		if (this.projectListener != null && selProjectToPreventNPE != null) {
			selProjectToPreventNPE.removeListener(this.projectListener);
		}
	}

	/**
	 * Returns null when there is no selected project, no hardware proxy or no rail list. Otherwise
	 * it returns a sorted copy, so the proxy's own list is never reordered.
	 */
	private static @Nullable Collection<ICpuPowerRail> getInput() {

		List<ICpuPowerRail> powerRails = null;

		final ProjectPE selProjectToPreventNPE = FoldableMUXViewCreator.getInstance().getSelectedProject();

		ICpuHWProxy proxy = selProjectToPreventNPE != null ? selProjectToPreventNPE.getHWProxy() : null;

		if (proxy == null || proxy.getPowerRails(0) == null) {
			powerRails = null;
		}
		else {
			powerRails = new ArrayList<ICpuPowerRail>(proxy.getPowerRails(0));
		}

		if (powerRails != null) {
			// Uses a case-sensitive String.compareTo on names, e.g. "VDD_B", "VDD_A", "vdd_c" come
			// out as VDD_A, VDD_B, vdd_c.
			Collections.sort(powerRails, new Comparator<ICpuPowerRail>() {
				@Override
				public int compare(ICpuPowerRail rail1, ICpuPowerRail rail2) {
					return rail1.getName().compareTo(rail2.getName());
				}
			});
		}

		return powerRails;
	}

	/**
	 * Uses the same test as getInput: a selected project with a proxy whose rail list is non-null.
	 */
	private static boolean isPowerRailSupported() {
		final ProjectPE selProjectToPreventNPE = FoldableMUXViewCreator.getInstance().getSelectedProject();
		ICpuHWProxy proxy = selProjectToPreventNPE != null ? selProjectToPreventNPE.getHWProxy() : null;
		return (proxy != null && proxy.getPowerRails(0) != null) ? true : false;
	}

	private void setCustomLookToTable() {
		if (this.viewer != null) {
			Table table = this.viewer.getTable();
			if (table != null && !table.isDisposed()) {

				// Tags only the items present when this runs; it is called once, right after the
				// initial input is set.
				for (TableItem t : table.getItems()) {
					t.setData("org.eclipse.rap.rwt.customVariant", "pinTable"); //$NON-NLS-1$ //$NON-NLS-2$
				}
			}
		}
	}

	/**
	 * With false, only labels and filtering are re-applied to the current input. With true, the
	 * rails are read again and become the new input, but only if no cell editor is open. Otherwise
	 * a pending true refresh does nothing, which keeps an edit in progress intact.
	 */
	void refreshView(final boolean cpuVariantChanged) {

		final TableViewer viewerLoc = this.viewer;

		if (viewerLoc != null && !viewerLoc.getTable().isDisposed())
			UIJobHelper.runUIJobSystem(() -> {
				if (PowerGroupsView.this.isPowerRailSupported() && !KEPreferences.isPowerGroupsViewClosed()) {
					// Re-checked inside the job because the table can be disposed between
					// scheduling and running.
					if (!viewerLoc.getTable().isDisposed()) {
						if (!cpuVariantChanged) {
							viewerLoc.refresh();
						}
						if (cpuVariantChanged && !viewerLoc.isCellEditorActive()) {
							viewerLoc.setInput(PowerGroupsView.getInput());
							viewerLoc.refresh();
						}
					}
				} else {
					// hide this view when power rails are not supported
					IWorkbenchWindow ww = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
					// If there is no active window or page, the view is left open.
					IWorkbenchPage wp = ww != null ? ww.getActivePage() : null;
					if (wp != null) {
						IViewPart pgView = wp.findView(ID);
						wp.hideView(pgView);
					}
				}
			}, viewerLoc.getTable().getDisplay());
	}

	/**
	 * Runs the selected project's update sequence in a fixed order: invalidate, re-check, mark
	 * dirty, notify listeners, then invalidate the code provider. Without a selected project it
	 * does nothing.
	 */
	public void applyChanges() {
		final ProjectPE selProject = FoldableMUXViewCreator.getInstance().getSelectedProject();
		if(selProject != null) {
		selProject.invalidate();
		selProject.checkProject();
		selProject.setDirty();
		selProject.fireProjectChanged();
		selProject.getCodeProvider().invalidate();
		}
	}

	private void createPowerGroupsView(@NonNull Composite parent) {
		// Create composite that will hold the search area
		Composite searchComposite = new Composite(parent, SWT.NONE);
		GridLayout searchLayout = new GridLayout(1, false);
		searchLayout.horizontalSpacing = 2;
		searchLayout.verticalSpacing = 1;
		searchLayout.marginHeight = 0;
		searchLayout.marginWidth = 0;
		searchComposite.setLayout(searchLayout);
		searchComposite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));

		Text textField = this.searchText = new Text(searchComposite, SWT.BORDER | SWT.SEARCH | SWT.ICON_SEARCH | SWT.ICON_CANCEL);
		SWTFactoryProxy.INSTANCE.setTestId(textField, "pinsPowerGroupsViewFilter");
		textField.setMessage(Messages.get().RegistersView_TypeFilterText);
		// Limits the filter input to 128 characters.
		textField.setTextLimit(128);
		textField.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		textField.setToolTipText(com.ralvelor.swtools.mux.Messages.get().PowerGroupsView_SearchTextFieldTooltip);
		textField.addModifyListener(new ModifyListener() {
			@Override
			public void modifyText(ModifyEvent e) {
				// Cancels at most one running or waiting search job. Its canceling() clears the
				// filter and refreshes before the new job applies the current text.
				Job[] jobs = Job.getJobManager().find(null);
				for (Job j : jobs) {
					if (j instanceof PowerRailSearchingJob) {
						j.cancel();
						break;
					}
				}

				String text = UtilsText.safeString(textField.getText());
				Job job = new PowerRailSearchingJob(text);
				job.setUser(false);
				// The 50 ms delay lets a new keystroke cancel the pending job before it runs.
				job.schedule(50);
			}
		});

		// create table with 2 columns: power group name, voltage level.
		@NonNull TableViewer tableViewer = this.viewer = new TableViewer(parent, SWT.MULTI | SWT.FULL_SELECTION | SWT.H_SCROLL | SWT.V_SCROLL | SWT.BORDER);
		tableViewer.setContentProvider(ArrayContentProvider.getInstance());
		tableViewer.addFilter(this.powerRailFilter);
		final Table table = tableViewer.getTable();
		SWTFactoryProxy.INSTANCE.setTestId(table, "pinsPowerGroupsViewTable");
		tableViewer.setContentProvider(ArrayContentProvider.getInstance());
		// add support for cell editing
		TableViewerFocusCellManager focusCellManager = new TableViewerFocusCellManager(tableViewer, new FocusCellOwnerDrawHighlighter(tableViewer));
		// Editing starts only on keyboard traversal, a double-click, the Enter key or a
		// programmatic request; a single click or other keys do not open an editor.
		ColumnViewerEditorActivationStrategy actSupport = new ColumnViewerEditorActivationStrategy(tableViewer) {
			@Override
			protected boolean isEditorActivationEvent(ColumnViewerEditorActivationEvent event) {
				if (event.eventType == ColumnViewerEditorActivationEvent.TRAVERSAL || event.eventType == ColumnViewerEditorActivationEvent.MOUSE_DOUBLE_CLICK_SELECTION
						|| (event.eventType == ColumnViewerEditorActivationEvent.KEY_PRESSED && event.keyCode == SWT.CR) || event.eventType == ColumnViewerEditorActivationEvent.PROGRAMMATIC) {
					return true;
				} else {
					return false;
				}
			}
		};
		int features = 58;
		TableViewerEditor.create(tableViewer, focusCellManager, actSupport, features);

		// 1st column with power group name
		TableViewerColumn powerGroupNameCol = new TableViewerColumn(tableViewer, 67586);
		powerGroupNameCol.getColumn().setText(com.ralvelor.swtools.mux.Messages.get().PowerGroupsView_PowerGroupNameLbl);
		powerGroupNameCol.getColumn().setToolTipText(com.ralvelor.swtools.mux.Messages.get().PowerGroupsView_PowerGroupNameLbl);
		powerGroupNameCol.getColumn().setWidth(125);
		powerGroupNameCol.setLabelProvider(new ColumnLabelProvider() {
			@Override
			public String getText(Object element) {
				if (element instanceof ICpuPowerRail) {
					return ((ICpuPowerRail) element).getName();
				} else {
					return super.getText(element);
				}
			}

			@Override
			public Image getImage(Object element) {

				if (element instanceof ICpuPowerRail) {
					double d = ((ICpuPowerRail) element).getVoltageLevelValue();
					if (d != 0 && ((ICpuPowerRail) element).isVoltageRangeLimited()) {
						if ((d > ((ICpuPowerRail) element).getVoltageRangeHiLimitValue()) || (d < ((ICpuPowerRail) element).getVoltageRangeLoLimitValue())) {
							return ToolsImages.getStatusDecoratorImg(2);
						}
					} else {
						if (d < 0) {
							return ToolsImages.getStatusDecoratorImg(2);
						}
					}
				}
				return super.getImage(element);
			}

			@Override
			public String getToolTipText(Object element) {
				if (element instanceof ICpuPowerRail) {
					return ((ICpuPowerRail) element).getExtendedHint();
				} else {
					return super.getToolTipText(element);
				}
			}

		});
		powerGroupNameCol.getColumn().addSelectionListener(new TableSortSelectionListener(tableViewer, powerGroupNameCol.getColumn(), new AbstractInvertableTableSorter() {

			// Orders rails by name; any pair that is not two rails compares as equal.
			public int compare(Viewer v1, Object e1, Object e2) {
				if (e1 instanceof ICpuPowerRail && e2 instanceof ICpuPowerRail) {
					return ((ICpuPowerRail) e1).getName().compareTo(((ICpuPowerRail) e2).getName());
				}
				return 0;
			}
		}, SWT.UP));

		// 2nd column with voltage level
		TableViewerColumn voltageLevelCol = new TableViewerColumn(tableViewer, 67586);
		voltageLevelCol.getColumn().setText(com.ralvelor.swtools.mux.Messages.get().PowerGroupsView_VoltageLevelLbl);
		voltageLevelCol.getColumn().setToolTipText(com.ralvelor.swtools.mux.Messages.get().PowerGroupsView_VoltageLevelLbl);
		voltageLevelCol.getColumn().setWidth(125);
		voltageLevelCol.setLabelProvider(new ColumnLabelProvider() {
			@Override
			public @Nullable String getText(Object element) {
				if (element instanceof ICpuPowerRail) {
					return getValueForUI((ICpuPowerRail) element);

				} else {
					return super.getText(element);
				}
			}

			@Override
			public @Nullable String getToolTipText(Object element) {
				if (element instanceof ICpuPowerRail) {
					return ((ICpuPowerRail) element).getExtendedHint();
				} else {
					return super.getToolTipText(element);
				}
			}

			@Override
			public @Nullable Color getBackground(Object element) {

				if (element instanceof ICpuPowerRail) {
					double d = ((ICpuPowerRail) element).getVoltageLevelValue();
					if (d != 0 && ((ICpuPowerRail) element).isVoltageRangeLimited()) {
						if ((d > ((ICpuPowerRail) element).getVoltageRangeHiLimitValue()) || (d < ((ICpuPowerRail) element).getVoltageRangeLoLimitValue())) {
							return ToolsColors.SwToolsColors.ERROR_BG.getColor();
						}
					} else {
						if (d < 0) {
							return ToolsColors.SwToolsColors.ERROR_BG.getColor();
						}
					}
				}

				return super.getBackground(element);

			}
		});
		voltageLevelCol.getColumn().addSelectionListener(new TableSortSelectionListener(tableViewer, voltageLevelCol.getColumn(), new AbstractInvertableTableSorter() {

			// Orders rails numerically by their current level with Double.compare, not by the text
			// shown in the cell.
			public int compare(Viewer v1, Object e1, Object e2) {
				if (e1 instanceof ICpuPowerRail && e2 instanceof ICpuPowerRail) {
					return Double.compare(((ICpuPowerRail) e1).getVoltageLevelValue(), ((ICpuPowerRail) e2).getVoltageLevelValue());
				}
				return 0;
			}
		}, SWT.UP));
		// The editing support receives this view as well as the viewer.
		voltageLevelCol.setEditingSupport(new VoltageLevelEditingSupport(tableViewer, this));

		// show tooltip as HTML
		SWTFactoryProxy.INSTANCE.enableHtmlTooltipFor(tableViewer);

		Collection<ICpuPowerRail> rails = getInput();
		// The input may be null when rails are unsupported; in that case the table is also hidden
		// just below.
		tableViewer.setInput(rails);

		table.setLinesVisible(true);
		table.setHeaderVisible(true);
		table.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		table.setLayout(new GridLayout());
		table.setVisible(isPowerRailSupported());

		Menu menu = new Menu(table);
		table.setMenu(menu);

		setCustomLookToTable();
	}


	/**
	 * Lists the allowed values joined by " or " when the rail has such a list, e.g. [1.8, 3.3]
	 * gives "1.8 or 3.3". Without that list it shows the current level, e.g. 3.3 gives "3.3". Both
	 * use Java's Double formatting.
	 */
	static String getValueForUI(ICpuPowerRail powerRail) {
		List<Double> allowedValues = powerRail.getVoltageAllowedValues();
		if (allowedValues != null) {

			String result = new String(allowedValues.get(0).toString());
			for (int i = 1; i < allowedValues.size(); i++) {
				result = result.concat(" or " + allowedValues.get(i)); //$NON-NLS-1$
			}
			return result;

		} else {
			return String.valueOf(powerRail.getVoltageLevelValue()) ;
		}
	}

	/**
	 *
	 * Power rail Searching Job
	 *
	 */
	class PowerRailSearchingJob extends Job {
		@NonNull
		private String searchText;

		public PowerRailSearchingJob(@NonNull String text) {
			super(com.ralvelor.swtools.mux.Messages.get().PowerGroupsView_PowerRailSearchingJob);
			searchText = text;
		}

		@Override
		protected IStatus run(IProgressMonitor monitor) {
			setFilter(searchText);
			return Status.OK_STATUS;
		}

		/**
		 * The filter text is changed before the refresh is queued, so the queued refresh sees the
		 * new text. Nothing happens once the table is disposed.
		 */
		private void setFilter(@NonNull String searchText) {
			if (viewer != null && !viewer.getTable().isDisposed()) {
				powerRailFilter.setTextToSearch(searchText);
				UIJobHelper.runUIJobSystem(new Runnable() {
					@Override
					public void run() {
						viewer.refresh();
					}
				}, viewer.getTable().getDisplay());
			}
		}

		@Override
		protected void canceling() {
			setFilter(""); //$NON-NLS-1$
			super.canceling();
		}
	}
}
