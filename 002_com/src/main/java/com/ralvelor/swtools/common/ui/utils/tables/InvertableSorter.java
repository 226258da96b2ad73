package com.ralvelor.swtools.common.ui.utils.tables;

import com.ralvelor.swtools.common.utils.NonNullByDefault;

import org.eclipse.jface.viewers.ViewerSorter;

/**
 * An invertable sorter for table elements.
 * 
 * Use directly, or extend and add additional information on how and which
 * columns to sort.
 */
@NonNullByDefault
public abstract class InvertableSorter extends ViewerSorter {

	/**
	 * Return inverse direction of the same sorter.
	 */
	public abstract InvertableSorter getInverseSorter();

	/**
	 * Return sort direction.
	 * 
	 * See {@link SWT#UP} and {@link SWT#DOWN}.
	 */
	public abstract int getSortDirection();
}
