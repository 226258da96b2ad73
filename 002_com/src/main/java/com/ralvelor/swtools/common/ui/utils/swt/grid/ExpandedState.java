package com.ralvelor.swtools.common.ui.utils.swt.grid;

import java.util.Collection;

/**
 * Keeps the expand state of the tree into memory, having access to two lists of the expanded and collapsed elements.
 */
public class ExpandedState
{
	private Collection<?> expandedElements;

	private Collection<?> collapsedElements;

	/**
	 * Creates a expanded state object.
	 *
	 * @param expandedElements
	 *                 list of elements strictly expanded
	 * @param collapsedElements
	 *                 list of collapsed elements
	 */
	public ExpandedState(Collection<?> expandedElements, Collection<?> collapsedElements)
	{
		// The collections are kept by reference, not copied, so later changes made by the caller
		// show through both getters.
		this.expandedElements = expandedElements;
		this.collapsedElements = collapsedElements;
	}

	/**
	 * Gets a list of collapsed elements.
	 *
	 * @return a list of elements that are fully collapsed
	 */
	public Collection<?> getCollapsedElements()
	{
		return collapsedElements;
	}

	/**
	 * Gets a list of expanded elements.
	 *
	 * @return a list of elements that are strictly expanded, that are some collapsed items beneath them
	 */
	public Collection<?> getExpandedElements()
	{
		return expandedElements;
	}

}
