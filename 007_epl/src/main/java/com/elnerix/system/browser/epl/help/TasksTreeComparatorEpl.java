package com.elnerix.system.browser.epl.help;

import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerComparator;

/**
 * Holds the tree column index chosen by header clicks. It starts at column 0.
 */
public class TasksTreeComparatorEpl extends ViewerComparator {
	private int fSortColumn;

	/**
	 *  default sort column is the first one
	 */
	TasksTreeComparatorEpl(TasksTabDescriptorEpl.Column[] columns) {
		fSortColumn = 0;
	}

	/**
	 * A negative index leaves the current sort column unchanged.
	 */
	void setSortColumn(int index) {
		assert index >= 0; //check that it fits in the table
		if (index >= 0) {
			fSortColumn = index;
		}
	}

	@Override
	public int compare(Viewer viewer, Object e1, Object e2) {
		return fSortColumn;
	}

}
