package com.ralvelor.swtools.core.items;

/**
 *
 * Interface for filtering by items.
 */
public interface IPropertyFilter {
	/**
	 * Checks if the given item should be filtered out.
	 * @param item The item to be checked for filtering
	 * @return boolean - true if item should be visible, false if item should be filtered out
	 */
	public boolean accept(InspItem item);
}
