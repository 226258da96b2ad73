package com.ralvelor.s32ds.rcp.modular.installer.ui;

import com.ralvelor.s32ds.rcp.modular.Repository;

import org.eclipse.core.runtime.URIUtil;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerComparator;

/**
 * Comparator responsible for the sorting order of the elements in the repository viewer
 * 
 */
public class RepositoryElementComparator extends ViewerComparator {

	// sort on the items key
	private int key;

	// sorting directions
	private static final int ASCENDING = 1;
	/**
	 * The direction multiplies each comparison result, so -1 reverses the order.
	 */
	private static final int DESCENDING = -1;

	// start with sorting in ascending order
	private int primaryKeyDirection = ASCENDING;

	/**
	 * Constructor for the Repository comparator
	 * 
	 * @param key
	 *            for sorting by name/path
	 */
	public RepositoryElementComparator(int key) {
		this.key = key;
	}

	/**
	 * Overrides the compare functionality for the viewer comparator of elements
	 */
	@Override
	public int compare(Viewer viewer, Object searchElementOne, Object searchElementTwo) {

		// An element that is not a Repository falls back to the default ViewerComparator ordering.
		Repository s1 = (searchElementOne instanceof Repository) ?
				(Repository) searchElementOne :
				null;
		Repository s2 = (searchElementTwo instanceof Repository) ?
				(Repository) searchElementTwo :
				null;

		if (s1 == null || s2 == null) {
			return super.compare(viewer, searchElementOne, searchElementTwo);
		}

		// use the primary sort order
		int result = compare(s1, s2, key, primaryKeyDirection);
		if (result == 0) {
			// Columns are no longer compared when the secondary key is negative.
			int secondaryKey = getSecondaryKeyFor(key);
			// Only keys 0 and 1 have a secondary key; for any other key, equal primary values stay
			// equal.
			if (secondaryKey < 0) {
				return result;
			}

			// then use the secondary sort order (always ascending)
			result = compare(s1, s2, secondaryKey, ASCENDING);
			if (result == 0) {
				// use another sorting if all other order elements are the same
				result = compare(s1, s2, getSecondaryKeyFor(secondaryKey), ASCENDING);
			}
		}

		return result;
	}

	/**
	 * Compares two objects based on the given direction
	 * 
	 * @param s1
	 *            first element
	 * @param s2
	 *            second element
	 * @param key
	 *            of the element for sorting
	 * @param direction
	 *            of the sorting
	 * @return negative if the first element sorts before the second, positive if it sorts after it, zero if both
	 *         are equal
	 */
	int compare(Repository s1, Repository s2, int key, int direction) {
		// Key 0 compares names; any other value compares locations as unencoded strings. Case is
		// ignored.
		String key1;
		String key2;
		if (key == 0) {
			key1 = s1.getName();
			key2 = s2.getName();
		} else {
			key1 = URIUtil.toUnencodedString(s1.getLocation());
			key2 = URIUtil.toUnencodedString(s2.getLocation());
		}
		// shift empty strings down or up as a block
		if (key1.length() == 0 && key2.length() > 0) {
			return direction;
		} else if (key1.length() > 0 && key2.length() == 0) {
			return -direction;
		} else {
			return direction * key1.compareToIgnoreCase(key2);
		}
	}

	/**
	 * Gets the Secondary Key of the Element for sorting
	 * 
	 * @param key
	 *            of the column to be sorted on in the viewer
	 * @return the secondary key to be compared in the viewer
	 */
	private int getSecondaryKeyFor(int key) {
		switch (key) {
		case 0:
			return 1;
		case 1:
			return 0;
		}
		return -1;
	}

	public void sortAscendingOrder() {
		primaryKeyDirection = ASCENDING;
	}

	public void sortDescendingOrder() {
		primaryKeyDirection = DESCENDING;
	}

	public boolean isAscendingOrder() {
		if (primaryKeyDirection == ASCENDING) {
			return true;
		} else
			return false;
	}

	public void setKey(int key) {
		this.key = key;
	}

	public int getKey() {
		return key;
	}
}
