package com.ralvelor.swtools.common.ui.utils.tables;

import com.ralvelor.swtools.common.ui.utils.services.Rap;
import com.ralvelor.swtools.common.ui.utils.swt.SWTFactoryProxy;
import com.ralvelor.swtools.common.utils.NonNullByDefault;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.text.UtilsText;

import java.io.Serializable;
import java.util.Objects;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.ColumnLabelProvider;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerFilter;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ControlAdapter;
import org.eclipse.swt.events.ControlEvent;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.MouseListener;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.progress.UIJob;

/**
 * Filtered table representation
 */
@NonNullByDefault
public class FilteredTable extends Composite implements Serializable {

	private static final long serialVersionUID = 1L;

	private transient @Nullable TableViewer tableViewer = null;

	private transient TableViewerFilter filter = new TableViewerFilter();

	private @Nullable Text searchBar = null;

	/**
	 * Create filtered table
	 *
	 * @param parent parent container
	 * @param style SWT style
	 */
	public FilteredTable(Composite parent, int style) {
		super(parent, style);

		this.setLayout(new GridLayout(1, false));

		final int searchBarStyle = SWT.SEARCH | SWT.ICON_CANCEL | SWT.ICON_SEARCH;
		final Text filterText = searchBar = new Text(this, searchBarStyle);
		filterText.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));

		// Each keystroke cancels every pending TableFilterJob and schedules a new one, so text
		// typed within the 50 ms delay is applied once, with the latest value.
		filterText.addModifyListener((@Nullable ModifyEvent e) -> {
			for (final Job j : Job.getJobManager().find(this)) {
				if (j instanceof TableFilterJob) {
					j.cancel();
				}
			}
			// The search text is read now; the job applies this snapshot on the UI thread after
			// the delay.
			final Job job = new TableFilterJob(filterText.getText());
			job.setUser(false);

			job.schedule(50); // schedule job after 50ms delay
		});

		// TableViewer
		final int tableStyle = Rap.isActive() ? SWT.FULL_SELECTION : SWT.FULL_SELECTION | SWT.BORDER;
		TableViewer viewer = tableViewer = new TableViewer(this, tableStyle);
		SWTFactoryProxy.INSTANCE.enableHtmlTooltipFor(viewer);
		viewer.setContentProvider(ArrayContentProvider.getInstance());
		// This one filter instance stays installed; a filter change is its setText followed by a
		// viewer refresh.
		viewer.addFilter(filter);

		Table table = viewer.getTable();
		GridDataFactory.fillDefaults().grab(true, true).applyTo(table);

		createControlListener(table);
	}

	/**
	 * Set input of the table
	 *
	 * @param input TableViewer input
	 */
	public void setInput(@Nullable Object input) {
		getTableViewer().setInput(input);
	}

	/**
	 * Refresh TableViewer
	 */
	public void refresh() {
		getTableViewer().refresh();
	}

	private static void createControlListener(Table table) {
		table.addControlListener(new ControlAdapter() {
			@Override
			public void controlResized(@Nullable ControlEvent e) {
				// Stretches the last column over the client width the other columns leave.
				// Example: width 500, columns of 120 and 80 before it, so the last column becomes
				// 300.
				int width = table.getClientArea().width;
				int colsWidth = 0;
				TableColumn[] cols = table.getColumns();
				// A table with no columns has nothing to resize.
				if (cols.length == 0) {
					return;
				}
				for (int i = 0; i < (cols.length - 1); i++) {
					colsWidth += cols[i].getWidth();
				}
				cols[cols.length - 1].setWidth(width - colsWidth);
			}
		});
	}

	/**
	 * Get internal {@link TableViewer} reference.
	 */
	public TableViewer getTableViewer() {
		return Objects.requireNonNull(tableViewer);
	}

	/**
	 * Get internal {@link Table} reference.
	 */
	public Table getTable() {
		return getTableViewer().getTable();
	}

	public Text getSearchBar() {
		return Objects.requireNonNull(searchBar);
	}

	/**
	 * Set the message to the search field
	 *
	 * @param message message to be set in the search field
	 */
	public void setSearchBarMessage(String message) {
		getSearchBar().setMessage(message);
	}

	/**
	 * Set the tooltip for the search bar
	 */
	public void setSearchBarTooltip(String tooltip) {
		getSearchBar().setToolTipText(tooltip);
	}

	/**
	 * Set the text limit for the search bar
	 */
	public void setSearchBarTextLimit(int limit) {
		getSearchBar().setTextLimit(limit);
	}

	/**
	 * Set the test id for the search bar
	 */
	public void setSearchBarTestId(String testId) {
		SWTFactoryProxy.INSTANCE.setTestId(this.searchBar, testId);
	}

	/**
	 * Set the test id of the table
	 */
	public void setTableTestId(String testId) {
		SWTFactoryProxy.INSTANCE.setTestId(getTable(), testId);
	}

	/**
	 * Add a selection listener
	 *
	 * @param listener {@link SelectionListener}
	 */
	public void addSelectionListener(SelectionListener listener) {
		getTable().addSelectionListener(listener);
	}

	/**
	 * Add a mouse listener
	 *
	 * @param listener {@link MouseListener}
	 */
	public void addTableMouseListener(MouseListener listener) {
		getTable().addMouseListener(listener);
	}

	/**
	 * Limits the displayed rows.
	 *
	 * Sets heightHint to min(rowCount, itemCount) * itemHeight.
	 *
	 * @param rowCount maximum row count
	 */
	public void setRowCountHint(int rowCount) {
		// Reuses the table's existing GridData so its other settings are kept; only heightHint
		// changes.
		Table table = getTable();

		GridData data;
		Object layoutDataObj = table.getLayoutData();
		if (layoutDataObj instanceof GridData) {
			data = (GridData) layoutDataObj;
		} else {
			data = new GridData(SWT.FILL, SWT.FILL, true, true);
		}
		// Example: rowCount 10, 4 items of height 20 gives a heightHint of 80; an empty table
		// gives 0.
		data.heightHint = Math.min(rowCount, table.getItemCount()) * table.getItemHeight();
		table.setLayoutData(data);
	}

	/**
	 * Job for Table filtering.
	 */
	public class TableFilterJob extends UIJob {
		private String filterString;

		/**
		 * Create new job which will set the filter to the given text
		 */
		public TableFilterJob(String text) {
			super(FilteredTable.class.getSimpleName());
			filterString = text;
		}

		@Override
		public boolean belongsTo(@Nullable Object family) {
			return family == FilteredTable.this;
		}

		@Override
		public IStatus runInUIThread(@Nullable IProgressMonitor monitor) {
			setFilter(filterString);
			return Status.OK_STATUS;
		}

		private void setFilter(String searchText) {
			FilteredTable.this.filter.setText(searchText);
			FilteredTable.this.getTableViewer().refresh();
		}

		/**
		 * Clears the filter and refreshes when the job is cancelled, so a cancelled run leaves all
		 * rows visible.
		 */
		@Override
		protected void canceling() {
			// reset filter
			setFilter("");
			super.canceling();
		}
	}

	/**
	 * Table filter.
	 */
	protected class TableViewerFilter extends ViewerFilter {
		private String text = "";

		public void setText(String text) {
			// Stored lowercased and trimmed; cell text is lowercased but not trimmed. An empty
			// filter matches every row.
			this.text = text.toLowerCase().trim();
		}

		@SuppressWarnings("null")
		@Override
		public boolean select(@Nullable Viewer viewer, @Nullable Object parentElement, @Nullable Object element) {
			// A row is shown when any column's text contains the filter. Label providers are cast
			// to ColumnLabelProvider, so other provider types fail here. A table with no columns
			// shows no rows.
			for (int i = 0; i < getTable().getColumnCount(); i++) {
				@Nullable
				ColumnLabelProvider provider = (ColumnLabelProvider) getTableViewer().getLabelProvider(i);
				if (provider != null) {
					final String cellText = UtilsText.safeString(provider.getText(element)).toLowerCase();
					if (cellText.contains(text)) {
						return true;
					}
				}
			}
			return false;
		}
	}
}
