package com.ralvelor.s32ds.tad.common.view.providers;

import com.ralvelor.s32ds.tad.common.view.column.TadColumn;
import com.ralvelor.s32ds.tad.common.view.items.TadItem;

import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerComparator;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Tree;

/**
 * Compares TadItems to dynamically sort them, either numerically or
 * alphabetically. When comparing numerically with some value being alphanumeric
 * special characters, the comparator will compare strings alphabetically.
 */
public class TadItemsViewerComparator extends ViewerComparator {

	/** The column that this comparator is referred to. */
	private TadColumn column;

	/**
	 * @param column : the column that this comparator is referred to.
	 */
	public TadItemsViewerComparator(final TadColumn column) {
		super();
		this.column = column;
	}

	/**
	 * Compares two TadItems, sorting alphabetically
	 * using String.CompareTo() if it's strings or pure numbers
	 * numerically if it's operated with an int.
	 */
	@Override
	public int compare(Viewer viewer, Object e1, Object e2) {
		if (viewer instanceof TreeViewer && e1 instanceof TadItem && e2 instanceof TadItem) {
			/* Retrieves the cellTree that is being compared to. */
			final Tree tree = ((TreeViewer) viewer).getTree();

			// With no sort column selected, the default ViewerComparator ordering applies.
			if (tree.getSortColumn() != null) {
				/* Determines whether we are going to ascendant or descendant mode. */
				final int direction = tree.getSortDirection() == SWT.DOWN ? -1 : 1;

				/* Compare the selected items values and return the difference. */
				Long num1 = ((TadItem) e1).getNumValue(column.getId());
				Long num2 = ((TadItem) e2).getNumValue(column.getId());

				// The numeric order is used only when both items give a number. Otherwise the
				// comparison falls back to the column text.
				if (num1 != null && num2 != null) {
					/* If it's pure numbers, sort numerically. */
					return Long.compare(num1, num2) * direction;
				}

				String item1 = ((TadItem) e1).getText(column.getId());
				String item2 = ((TadItem) e2).getText(column.getId());

				/* Compares if both are null */
				if (item1 == null && item2 == null) {
					return 0;
				}

				// A null text sorts before any text when ascending, and after it when descending.
				if (item1 != null && item2 != null) {
					/* If none of the items to compare are null, compare numerically. */
					try {
						final int num3 = Integer.parseInt(item1);
						final int num4 = Integer.parseInt(item2);
						// Whole numbers are compared by value, so "9" sorts before "10", unlike
						// string order.
						return (num3 - num4) * direction;
					} catch (NumberFormatException e) {
						/* Compare with alphanumeric -----> will compare strings alphabetically. */
						if (removeNum(item1).equalsIgnoreCase(removeNum(item2))) {
							/* If the strings are equal, then we will sort them as numbers. */
							final int num1Alphanumeric = extractNum(item1);
							// Texts that differ only in their digits sort by those digits, so
							// "Task2" comes before "Task10".
							final int num2Alphanumeric = extractNum(item2);
							return (num1Alphanumeric - num2Alphanumeric) * direction;
						}
						/* Else, they will be sorted alphabetically. */
						return (item1.compareToIgnoreCase(item2) * direction);
					}
				} else {
					/* If only one is null */
					return (item1 == null ? -1 : 1) * direction;
				}
			}
		}
		return super.compare(viewer, e1, e2);
	}

	/**
	 * @param s : a string from which we want to remove numbers.
	 * @return the same described string with the numbers removed.
	 */
	private String removeNum(String s) {
		// Every digit is removed wherever it appears, so "a1b2" becomes "ab".
		return s.replaceAll("\\d", "");
	}

	/**
	 * @param s : a string from which we want to extract numbers.
	 * @return int containing the number extracted from the string.
	 */
	private int extractNum(String s) {
		String numbers = s.replaceAll("\\D", "");
		// All digits are joined, so "a1b2" gives 12. A text without digits gives -1 and sorts
		// before one with 0. Digits beyond the int range give 0.
		if (!numbers.isEmpty()) {
			try {
				return Integer.parseInt(numbers);
			} catch (NumberFormatException e) {
				return 0;
			}
		} else {
			return -1;
		}
	}
}
