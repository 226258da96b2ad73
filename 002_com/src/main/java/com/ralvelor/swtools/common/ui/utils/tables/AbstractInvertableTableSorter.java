package com.ralvelor.swtools.common.ui.utils.tables;

import org.eclipse.jface.viewers.Viewer;

/**
 * {@link InvertableTableSorter} whose subclasses give the order of the elements.
 */
public abstract class AbstractInvertableTableSorter extends InvertableTableSorter {

	/**
	 * Compares the elements for the ascending order; the inverse sorter negates the result.
	 */
	@Override
	public abstract int compare(Viewer viewer, Object e1, Object e2);
}
