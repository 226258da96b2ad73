/*
 * Wraps an ArrayList as an index-addressed list of arbitrary objects, nulls included. Lookup,
 * removal and equality compare items by reference rather than equals, so two equal but distinct
 * objects count as different. getEnumerator and iterator both work on the live backing list, so
 * changes made through this class show up in them. Destroy only empties the list and does nothing
 * to the items themselves.
 */
package com.ralvelor.swtools.core.service.runtime.contnrs;

import com.ralvelor.swtools.core.service.runtime.classes.TListEnumerator;

import java.util.ArrayList;
import java.util.Iterator;

//----------------------------------------------
public class TObjectList implements Iterable<Object> {

	// ----------------------------------------------
	public static TObjectList create() {
		return new TObjectList();
	}

	// ----------------------------------------------
	@SuppressWarnings("null")
	private ArrayList<Object> list = new ArrayList<Object>();

	// ----------------------------------------------
	public int add(final Object item) {
		list.add(item);
		// Returns the new item's index; appending to a list of three gives 3.
		return list.size() - 1;
	}

	// ----------------------------------------------
	public void clear() {
		list.clear();
	}

	// ----------------------------------------------
	public int count() {
		return list.size();
	}

	// ----------------------------------------------
	public void delete(final int index) {
		list.remove(index);
	}

	// ----------------------------------------------
	public void Destroy() {
		list.clear();
	}

	// ----------------------------------------------
	/**
	 * @param object2
	 *            the other list
	 * @return true if both lists have the same items in the same order
	 */
	@Override
	public boolean equals(final Object object2) {
		if (object2 instanceof TObjectList) {
			final TObjectList list2 = (TObjectList) object2;
			if (this.list.size() != list2.list.size()) {
				return false;
			}
			final int size = list.size();
			for (int index = 0; index < size; index++) {
				// Each position must hold the very same instance; this is a reference check, not
				// equals.
				if (this.list.get(index) != list2.list.get(index)) {
					return false;
				}
			}
			return true;
		} else {
			return false;
		}
	}

	// ----------------------------------------------
	/**
	 * Should not be used, as the object is really mutable
	 */
	@Override
	public int hashCode() {
		// With assertions on this throws AssertionError; otherwise every list returns the same
		// constant, which still agrees with equals.
		assert (false) : "hashCode not designed";
		return 42;
	}

	// ----------------------------------------------
	public Object get(final int index) {
		return list.get(index);
	}

	// ----------------------------------------------
	public int getCount() {
		return list.size();
	}

	// ----------------------------------------------
	public TListEnumerator getEnumerator() {
		// The enumerator gets this list's backing ArrayList, not a copy, so it sees later adds and
		// deletes.
		return new TListEnumerator(list);
	}

	// ----------------------------------------------
	private void checkIndex(final int currIndex) {
		if ((currIndex >= 0) && (currIndex < list.size())) {
			return;
		}
		throw new IndexOutOfBoundsException("Index out of range");
	}

	// ----------------------------------------------
	public int indexOf(final Object searchedObject) {
		int index = 0;
		final Iterator<Object> iter = list.iterator();
		while (iter.hasNext()) {
			// Returns the first position holding this exact instance, or -1.
			if (iter.next() == searchedObject) {
				return index;
			}
			index++;
		}
		return -1;
	}

	// ----------------------------------------------
	public void insert(final int index, final Object item) {
		list.add(index, item);
	}

	// ----------------------------------------------
	public void move(final int currIndex, final int newIndex) {
		checkIndex(currIndex);
		checkIndex(newIndex);
		if (currIndex != newIndex) {
			// Both indices are checked against the size before removal, and the shortened list
			// still accepts newIndex: [a,b,c] with move(0,2) gives [b,c,a], and move(2,0) gives
			// [c,a,b].
			list.add(newIndex, list.remove(currIndex));
		}
	}

	// ----------------------------------------------
	public void put(final int index, final Object item) {
		list.set(index, item);
	}

	// ----------------------------------------------
	public int remove(final Object removedObject) {
		// Removes only the first identical occurrence and returns its former index, or -1 if
		// absent.
		final int removedItemIndexOrM1 = indexOf(removedObject);
		if (removedItemIndexOrM1 != -1) {
			list.remove(removedItemIndexOrM1);
		}
		return removedItemIndexOrM1;
	}

	// ----------------------------------------------
	public void setCapacity(final int newCapacity) {
		// Only reserves space; count is unchanged and a smaller value never shrinks the list.
		list.ensureCapacity(newCapacity);
	}

	// ----------------------------------------------
	@Override
	public Iterator<Object> iterator() {
		// Removing through this iterator removes from the list; changing the list while iterating
		// makes it fail fast.
		return list.iterator();
	}

	@Override
	public String toString() {
		return list.toString();
	}

}
//----------------------------------------------
