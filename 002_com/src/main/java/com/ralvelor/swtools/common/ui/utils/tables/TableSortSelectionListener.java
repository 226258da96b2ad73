/*
 * Drives sorting of a table or tree viewer from clicks on one column. The constructor picks a base
 * sorter in the requested default direction. Each click on the same column then steps through base
 * direction, inverse direction and unsorted. A click when the viewer's sort column is a different
 * column resets to the base direction. chooseColumnForSorting then pushes the sort column, arrow
 * direction and sorter to the widget and viewer. The viewer must be a TableViewer or TreeViewer,
 * with C being TableColumn or TreeColumn to match.
 */
package com.ralvelor.swtools.common.ui.utils.tables;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;

import org.eclipse.jface.viewers.ColumnViewer;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.ViewerSorter;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Item;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TreeColumn;

/**
 * Column selection listener that sorts the viewer by the column, inverting the
 * order on repeated selection.
 * 
 * @see InvertableTableSorter
 *
 * @param <T> {@link ColumnViewer} type
 * @param <C> column type
 */
public class TableSortSelectionListener<T extends ColumnViewer, C extends Item> extends SelectionAdapter {
	protected static final long serialVersionUID = 1L;

	private final @NonNull T viewer;

	private final C column;

	private final InvertableSorter sorter;

	private @Nullable InvertableSorter currentSorter;

	private int sortDirection;

	/**
	 * Create new TableSortSelectionListener
	 */
	public TableSortSelectionListener(final @NonNull T viewer, final C column, final @NonNull InvertableTableSorter sorter,
			final int defaultDirection) {
		this.viewer = viewer;
		this.column = column;
		// Example: InvertableTableSorter reports SWT.UP, so a defaultDirection of SWT.DOWN selects
		// its inverse sorter and the base direction becomes DOWN.
		this.sorter = (defaultDirection == sorter.getSortDirection() ? sorter : sorter.getInverseSorter());
		this.sortDirection = this.sorter.getSortDirection();
		// Starting with the base sorter lets chooseColumnForSorting apply the default sort before
		// any click.
		currentSorter = this.sorter;
	}

	/**
	 * Choose column for sorting
	 */
	public void chooseColumnForSorting() {
		if (this.viewer instanceof TableViewer) {
			final TableViewer aViewer = (TableViewer) this.viewer;
			aViewer.getTable().setSortColumn((TableColumn) this.column);
			aViewer.getTable().setSortDirection(this.sortDirection);
		} else if (this.viewer instanceof TreeViewer) {
			final TreeViewer aViewer = (TreeViewer) this.viewer;
			aViewer.getTree().setSortColumn((TreeColumn) this.column);
			aViewer.getTree().setSortDirection(this.sortDirection);
		}

		// A null currentSorter removes sorting from the viewer.
		this.viewer.setSorter(currentSorter);
	}

	@Override
	public void widgetSelected(final @Nullable SelectionEvent e) {
		if (getSortColumn() == this.column) { // Same column
			final ViewerSorter columnSorter = this.viewer.getSorter();

			if (columnSorter != null) {
				// Assumes any sorter set on the viewer is an InvertableSorter.
				InvertableSorter activeSorter = (InvertableSorter) columnSorter;
				// From the unsorted state the viewer's sorter is null, so the else branch below
				// restores the base direction, closing the three-step cycle.
				if (this.sorter.getSortDirection() == activeSorter.getSortDirection()) { // SortInd matches
					InvertableSorter tmpSorter = activeSorter.getInverseSorter();
					currentSorter = tmpSorter;
					this.sortDirection = tmpSorter.getSortDirection();
				} else { // SortInd mismatch
					currentSorter = null;
					this.sortDirection = SWT.NONE;
				}
			} else { // No sorter yet for this column
				currentSorter = this.sorter;
				this.sortDirection = this.sorter.getSortDirection();
			}
		} else { // new column
			currentSorter = this.sorter;
			this.sortDirection = this.sorter.getSortDirection();
		}
		chooseColumnForSorting();
	}

	private @Nullable C getSortColumn() {
		if (this.viewer instanceof TableViewer) {
			TableViewer aViewer = (TableViewer) this.viewer;
			return (C) aViewer.getTable().getSortColumn();
		} else if (this.viewer instanceof TreeViewer) {
			TreeViewer aViewer = (TreeViewer) this.viewer;
			return (C) aViewer.getTree().getSortColumn();
		}

		// Reached only for other viewer types; with assertions off, null never equals the column,
		// so the new-column branch runs.
		assert (false);
		return null;
	}
}
