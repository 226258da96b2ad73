package com.ralvelor.swtools.common.ui.utils.tables;

import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.SWT;

/**
 * An invertable sorter for table elements.
 * 
 * Use directly, or extend and add additional information on how and which
 * columns to sort.
 */
public class InvertableTableSorter extends InvertableSorter {

	/**
	 * -1 means no column is chosen; the default constructor keeps it.
	 */
	private int columnIndex = -1;

	/**
	 * Create invertable sorter for default ordering
	 */
	public InvertableTableSorter() {
	}

	/**
	 * Create InvertableTableSorter for sorting the column at the given index
	 * 
	 * @param columnIndex index of the column to sort
	 */
	public InvertableTableSorter(final int columnIndex) {
		this.columnIndex = columnIndex;
	}

	/**
	 * The inverse negates this sorter's compare, so subclass overrides of compare apply in both
	 * directions. Its inverse is this instance, so toggling alternates between exactly these two
	 * objects.
	 */
	private final InvertableSorter inverse = new InvertableSorter() {
		@Override
		public int compare(final Viewer viewer, final Object e1, final Object e2) {
			return -1 * InvertableTableSorter.this.compare(viewer, e1, e2);
		}

		@Override
		public InvertableSorter getInverseSorter() {
			return InvertableTableSorter.this;
		}

		@Override
		public int getSortDirection() {
			return SWT.DOWN;
		}
	};

	/**
	 * Return inverse direction of the same sorter.
	 */
	@Override
	public InvertableSorter getInverseSorter() {
		return this.inverse;
	}

	/**
	 * Return sort direction.
	 * 
	 * See {@link SWT#UP} and {@link SWT#DOWN}.
	 * 
	 * @return SWT.UP
	 */
	@Override
	public int getSortDirection() {
		return SWT.UP;
	}

	/**
	 * Get the index of the to be sorted column
	 *
	 * @return columnIndex column index
	 */
	public int getColumnIndex() {
		return this.columnIndex;
	}

}
