/*
 * Builds a view part of one tree table, or two in a vertical sash, below a message label and an
 * indeterminate progress bar, and hands the reading of data to a controller made by the subclass.
 * createPartControl builds the widgets, then creates the controller, registers it with the model,
 * shows the progress bar and asks for data; dispose unregisters and disposes it. The public show,
 * refresh and enable methods may be called from any thread, because each runs its work on the UI
 * thread and skips widgets that are null or disposed. In a double view, selecting a parent row
 * fills the child table with that row's child items.
 */
package com.ralvelor.s32ds.tad.common.view;

import com.ralvelor.s32ds.tad.common.controller.TadViewController;
import com.ralvelor.s32ds.tad.common.messages.Messages;
import com.ralvelor.s32ds.tad.common.model.TadModel;
import com.ralvelor.s32ds.tad.common.view.column.TadColumn;
import com.ralvelor.s32ds.tad.common.view.items.TadItem;
import com.ralvelor.s32ds.tad.common.view.providers.TadEditingSupport;
import com.ralvelor.s32ds.tad.common.view.providers.TadItemColumnLabelProvider;
import com.ralvelor.s32ds.tad.common.view.providers.TadItemsViewerComparator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.eclipse.jface.layout.TreeColumnLayout;
import org.eclipse.jface.viewers.ColumnWeightData;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.TextCellEditor;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.TreeViewerColumn;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.ProgressBar;
import org.eclipse.ui.part.ViewPart;

/**
 * A view showing RTOS objects read from the target as table rows: one table, or for a
 * {@link TadViewType#DOUBLE} view a parent table over a table of the children of the selected
 * parent row. Subclasses add their columns to {@link #parentColumns} (and {@link #childColumns})
 * in their constructor.
 */
public abstract class TadView extends ViewPart {

	/**
	 * The model the controller listens to; the controller is added as its listener in
	 * createPartControl and removed in dispose.
	 */
	protected final TadModel tadModel;
	protected final TadViewType viewType;
	/**
	 * Only used by a double view, where it gives the weights of the two sash panes.
	 */
	protected final TadDoubleViewWeight viewWeight;

	/** The columns of the (parent) table, in display order. */
	protected final List<TadColumn> parentColumns = new ArrayList<>();
	/** The columns of the child table of a double view, in display order. */
	protected final List<TadColumn> childColumns = new ArrayList<>();

	/**
	 * Null until createPartControl has run, which is why dispose checks it.
	 */
	protected TadViewController controller;
	protected TreeViewer parentViewer;
	/**
	 * Stays null unless the view is a double view, so every use checks it for null first.
	 */
	protected TreeViewer childViewer;

	private Label messageLabel;
	private ProgressBar progressBar;
	private boolean viewPaused;

	public TadView(final TadModel model, final TadViewType viewType) {
		// Without a weight, both panes of a double view get the SAME weight.
		this(model, viewType, TadDoubleViewWeight.SAME);
	}

	public TadView(final TadModel model, final TadViewType viewType, final TadDoubleViewWeight weight) {
		this.tadModel = model;
		this.viewType = viewType;
		this.viewWeight = weight;
	}

	/**
	 * @return the view the controller drives, normally this one
	 */
	protected abstract TadView getTadView();

	/**
	 * @return a new controller feeding this view
	 */
	protected abstract TadViewController createController();

	/**
	 * @return the label provider of a text column
	 */
	protected TadItemColumnLabelProvider createColumnLabelProvider(TadColumn column) {
		return new TadItemColumnLabelProvider(column);
	}

	@Override
	public void createPartControl(Composite parent) {
		Composite composite = new Composite(parent, SWT.NONE);
		composite.setLayout(new GridLayout(1, false));

		messageLabel = new Label(composite, SWT.WRAP);
		messageLabel.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false));
		// Both the label and the progress bar start hidden and excluded from the grid layout, so
		// they take no space until shown.
		setVisible(messageLabel, false);

		progressBar = new ProgressBar(composite, SWT.INDETERMINATE);
		progressBar.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false));
		progressBar.setToolTipText(Messages.Info_FetchingData);
		setVisible(progressBar, false);

		SashForm sash = new SashForm(composite, SWT.VERTICAL);
		sash.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		parentViewer = createViewer(sash, parentColumns);
		if (viewType == TadViewType.DOUBLE) {
			childViewer = createViewer(sash, childColumns);
			// The weights are set only after both viewers exist, because a SashForm needs one
			// weight for each of its children.
			sash.setWeights(viewWeight.getWeight());
			parentViewer.addSelectionChangedListener(event -> {
				Object selected = ((IStructuredSelection) event.getSelection()).getFirstElement();
				// Only the first selected row counts. A row that is not a TadItem, an empty
				// selection or a null child list all give an empty list, so the child table is
				// cleared rather than left showing stale rows.
				List<? extends TadItem> children = selected instanceof TadItem ? ((TadItem) selected).getChildItems() : null;
				childViewer.setInput(children == null ? Collections.emptyList() : children);
			});
		}

		// The controller is created after both viewers exist, so its first callbacks find the
		// widgets in place.
		controller = createController();
		tadModel.addListener(controller);
		// The progress bar is shown before the request so that it is visible while data is read;
		// showTadView or showMessage hides it again.
		showProgressBar();
		controller.requestData();
	}

	private TreeViewer createViewer(Composite parent, List<TadColumn> columns) {
		// Each viewer gets its own holder, because a TreeColumnLayout must be the layout of a
		// composite that holds only the tree.
		Composite holder = new Composite(parent, SWT.NONE);
		TreeColumnLayout layout = new TreeColumnLayout();
		holder.setLayout(layout);
		TreeViewer viewer = new TreeViewer(holder, SWT.FULL_SELECTION | SWT.MULTI | SWT.H_SCROLL | SWT.V_SCROLL);
		viewer.getTree().setHeaderVisible(true);
		viewer.getTree().setLinesVisible(true);
		viewer.setContentProvider(new TadItemsContentProvider());
		for (TadColumn column : columns) {
			TreeViewerColumn viewerColumn = new TreeViewerColumn(viewer, SWT.LEFT);
			viewerColumn.getColumn().setText(column.getLabel());
			viewerColumn.getColumn().setToolTipText(column.getTooltip());
			// The weight is the column's relative share of the table width.
			layout.setColumnData(viewerColumn.getColumn(), new ColumnWeightData(column.getWeight().getWeight()));
			// A bar graph provider takes the place of the text label provider for that column.
			if (column.getBarGraphProvider() != null) {
				viewerColumn.setLabelProvider(column.getBarGraphProvider());
			} else {
				viewerColumn.setLabelProvider(createColumnLabelProvider(column));
			}
			if (column.isCopyable()) {
				// The read-only text editor lets the user select the cell text without being able
				// to change it.
				viewerColumn.setEditingSupport(new TadEditingSupport(viewer, new TextCellEditor(viewer.getTree(), SWT.READ_ONLY), column));
			}
			viewerColumn.getColumn().addSelectionListener(new SelectionAdapter() {
				@Override
				public void widgetSelected(SelectionEvent e) {
					// Each header click installs a new comparator for that column and marks it as
					// the sort column; no sort direction is set here.
					viewer.setComparator(new TadItemsViewerComparator(column));
					viewer.getTree().setSortColumn(viewerColumn.getColumn());
				}
			});
		}
		// An empty list input shows no rows until the controller delivers data.
		viewer.setInput(Collections.emptyList());
		return viewer;
	}

	/**
	 * Shows the items in the (parent) table.
	 */
	public void refreshData(final List<? extends TadItem> items, final boolean enabled) {
		runInUi(() -> {
			// The view may have been closed before the queued work runs.
			if (isDisposed(parentViewer)) {
				return;
			}
			parentViewer.setInput(items);
			if (childViewer != null && !isDisposed(childViewer)) {
				// New parent rows clear the parent selection, so the child table is emptied
				// instead of keeping the children of a row that no longer exists.
				childViewer.setInput(Collections.emptyList());
			}
			enableAllViewers(enabled);
		});
	}

	/**
	 * Shows the tables in place of any message or progress bar.
	 */
	public void showTadView() {
		runInUi(() -> {
			setVisible(messageLabel, false);
			setVisible(progressBar, false);
		});
	}

	/**
	 * Shows a message above the tables, in place of the progress bar.
	 */
	public void showMessage(final String message) {
		runInUi(() -> {
			setVisible(progressBar, false);
			if (messageLabel != null && !messageLabel.isDisposed()) {
				// A null message becomes empty text, and both null and empty messages leave the
				// label hidden.
				messageLabel.setText(message == null ? "" : message); //$NON-NLS-1$
				setVisible(messageLabel, message != null && !message.isEmpty());
			}
		});
	}

	/**
	 * Shows the progress bar while data is read.
	 */
	public void showProgressBar() {
		runInUi(() -> {
			setVisible(messageLabel, false);
			setVisible(progressBar, true);
		});
	}

	/**
	 * Enables or disables both tables on the UI thread, skipping any table that is missing or
	 * disposed.
	 */
	public void enableAllViewers(final boolean enabled) {
		runInUi(() -> {
			if (!isDisposed(parentViewer)) {
				parentViewer.getControl().setEnabled(enabled);
			}
			if (childViewer != null && !isDisposed(childViewer)) {
				childViewer.getControl().setEnabled(enabled);
			}
		});
	}

	/**
	 * @return whether the view keeps what it shows instead of reading new data on each stop
	 */
	public boolean isViewPaused() {
		return viewPaused;
	}

	public TadViewController getController() {
		return controller;
	}

	@Override
	public void setFocus() {
		if (!isDisposed(parentViewer)) {
			parentViewer.getControl().setFocus();
		}
	}

	@Override
	public void dispose() {
		if (controller != null) {
			// The controller is removed from the model before it is disposed, so the model never
			// calls a disposed controller.
			tadModel.removeListener(controller);
			controller.dispose();
		}
		super.dispose();
	}

	private static boolean isDisposed(TreeViewer viewer) {
		// A null viewer counts as disposed, so calls made before createPartControl do nothing.
		return viewer == null || viewer.getControl().isDisposed();
	}

	private static void setVisible(org.eclipse.swt.widgets.Control control, boolean visible) {
		if (control == null || control.isDisposed()) {
			return;
		}
		control.setVisible(visible);
		((GridData) control.getLayoutData()).exclude = !visible;
		control.getParent().layout();
	}

	private static void runInUi(Runnable runnable) {
		Display display = Display.getDefault();
		// On the UI thread the work runs at once. From any other thread it is queued with
		// asyncExec, so the call returns before the work runs, and queued calls run in the order
		// they were made.
		if (Display.getCurrent() == display) {
			runnable.run();
		} else {
			display.asyncExec(runnable);
		}
	}

	/**
	 * Rows come from a list of items; tree children are the items' own tree children.
	 */
	private static class TadItemsContentProvider implements ITreeContentProvider {

		@Override
		public Object[] getElements(Object inputElement) {
			// Any input other than a List gives no rows.
			return inputElement instanceof List<?> ? ((List<?>) inputElement).toArray() : new Object[0];
		}

		@Override
		public Object[] getChildren(Object parentElement) {
			// Only items that report tree children are expanded; all other elements have none.
			if (parentElement instanceof TadItem && ((TadItem) parentElement).hasTreeChildren()) {
				return ((TadItem) parentElement).getTreeChildren().toArray();
			}
			return new Object[0];
		}

		@Override
		public Object getParent(Object element) {
			// Elements that are not TadItems have no parent, so they are treated as roots.
			return element instanceof TadItem ? ((TadItem) element).getParent() : null;
		}

		@Override
		public boolean hasChildren(Object element) {
			return element instanceof TadItem && ((TadItem) element).hasTreeChildren();
		}
	}
}
