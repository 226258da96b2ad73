/*
 * Background job that passes the search bar to the pin filter, then refreshes the pin tables on
 * the UI thread and shows only the peripheral columns that hold text in at least one row of the
 * main table. run hands the stored search bar to setFilter, and canceling calls setFilter with
 * null instead. Redraw is switched off on both tables while they refresh and columns change, then
 * switched back on.
 */
package com.ralvelor.swtools.mux.view.pins;

import com.ralvelor.swtools.common.ui.utils.progress.UIJobHelper;
import com.ralvelor.swtools.common.utils.NonNullByDefault;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.mux.Messages;
import com.ralvelor.swtools.mux.view.searchbar.PinsSearchBar;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;

@NonNullByDefault
class PinsSearchingJob extends Job {

	@Nullable
	private TableViewer mainViewer;
	@Nullable
	private TableViewer fixedViewer;
	@Nullable
	private PinsSearchBar searchBar;
	@Nullable
	private PinFilter pinFilter;
	@Nullable
	private List<String> peripheralTypes; // order of peripheral types matches order of peripheral columns

	public PinsSearchingJob(@Nullable TableViewer mainViewer,
			@Nullable TableViewer fixedViewer,
			@Nullable PinsSearchBar searchBar, @Nullable PinFilter pinFilter,
			@Nullable List<String> peripheralTypes) {
		super(Messages.get().PinsView_PinsSearchingJob);
		this.mainViewer = mainViewer;
		this.fixedViewer = fixedViewer;
		this.searchBar = searchBar;
		this.pinFilter = pinFilter;
		this.peripheralTypes = peripheralTypes;
	}

	@Override
	protected IStatus run(final IProgressMonitor monitor) {
		setFilter(this.searchBar);
		return Status.OK_STATUS;
	}

	private void setFilter(@Nullable final PinsSearchBar searchBar) {
		final TableViewer mainTableViewer = this.mainViewer;
		final TableViewer fixedTableViewer = this.fixedViewer;

		// Without a live main table there is nothing to refresh or measure, so the job stops; a
		// null fixed viewer is simply skipped later.
		if ((mainTableViewer == null) || mainTableViewer.getTable().isDisposed()) {
			return;
		}

		// update pin filter
		final PinFilter pinFilter = this.pinFilter;
		if (pinFilter != null) {
			pinFilter.setSearchBar(searchBar);
		}

		// refresh viewers in a UI job and hide peripheral columns without any signal
		UIJobHelper.runUIJobSystem(new Runnable() {

			@Override
			public void run() {
				// The UI runnable runs later than setFilter, so the table may have been disposed
				// in between and is checked again.
				if (mainTableViewer.getTable().isDisposed()) {
					return;
				}

				mainTableViewer.getTable().setRedraw(false);
				mainTableViewer.refresh();

				if (fixedTableViewer != null) {
					fixedTableViewer.getTable().setRedraw(false);
					fixedTableViewer.refresh();
				}
				// The signal set is read after the refresh, so it reflects only the rows that pass
				// the updated filter.
				hideColumns(mainTableViewer, getPeripheralTypesWithSignals(mainTableViewer));
				mainTableViewer.getTable().setRedraw(true);

				if (fixedTableViewer != null) {
					fixedTableViewer.getTable().setRedraw(true);
				}
			}
		}, mainTableViewer.getTable().getDisplay());
	}

	private static void hideColumns(TableViewer viewer, Set<String> prphsWithSignal) {
		int numColumns = viewer.getTable().getColumnCount();
		@Nullable TableColumn[] columns = viewer.getTable().getColumns();
		int firstPrphIndex = PinsView.getFirstPeripheralColumnIndex(viewer.getTable());

		// no valid peripheral columns
		if ((firstPrphIndex < 0) || (firstPrphIndex >= numColumns)) {
			return;
		}

		for (int i = firstPrphIndex; i < numColumns; i++) {
			TableColumn column = columns[i];
			if (column != null) {
				String colName = column.getText();
				// Visibility is matched on the header text, so a column shows only when its header
				// equals a type found in some row.
				ColumnCreatorHelper.setTableColumnVisible(column, prphsWithSignal.contains(colName));
			}
		}
	}

	@SuppressWarnings("null")
	private Set<String> getPeripheralTypesWithSignals(TableViewer viewer) {
		TableItem[] items = viewer.getTable().getItems();
		List<String> periphTypes = this.peripheralTypes;
		Set<String> prphsWithSignal = new HashSet<String>();
		if (periphTypes != null) {
			for (TableItem item : items) {
				for (int i = 0; i < periphTypes.size(); i++) {
					// Example: with the first peripheral column at 3 and two types, columns 3 and
					// 4 are read, and type i is added when any row has non-empty text in column 3
					// + i.
					if (!"".equals(item.getText(i + PinsView.getFirstPeripheralColumnIndex(viewer.getTable())))) {
						String periphType = periphTypes.get(i);
						prphsWithSignal.add(periphType);
					}
				}
			}
			return prphsWithSignal;
		}
		return prphsWithSignal;
	}

	@Override
	protected void canceling() {
		// A canceled search still runs setFilter, passing null to the filter's setSearchBar before
		// the tables refresh.
		setFilter(null);
		super.canceling();
	}
}
