package com.ralvelor.swtools.dcd.fx.utils;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;

import java.util.List;

/**
 * Interface implemented by containers of objects that want to be able to "insert above" themselves
 * in terms of how that interacts with the lists of such nodes.
 * 
 * @param <T> The model type of this child. This is very important at the implementation level and
 * has to be handled accordingly to ensure the type in the insertable list is correct. 
 */
public interface PeerInsertingChildListContainer<T> {

	/**
	 * Method which handles the adding of a new element above the :child: element.
	 * The implementation creates a new element of type T, and adds it on the index of :child: into
	 * the list of the container.
	 * @param child The child that has to be used in the computation of the index to the list of currently
	 * available elements.
	 */
	default void insertNewAbove(@NonNull T child) {
		List<@NonNull T> list = getImplementationList();
		// A null list makes this a no-op.
		if(list != null) {
			// The child must already be in the list. Otherwise indexOf returns -1, and add rejects
			// that index with an IndexOutOfBoundsException.
			int index = list.indexOf(child);
			T newItem = getNewItem();
			if( newItem != null) {
				// For example, [a, b, c] with child b becomes [a, new, b, c].
				list.add(index, newItem);
			}
		}
	}

	/**
	 * Allow the user to compute the index of the given child inside the list.
	 * @param child  The child that has to be used in the computation of the index to the list of currently
	 * available elements.
	 * @return The index of this element in the list or -1 if the element is not in this list.
	 */
	default int getIndex(@NonNull T child) {
		int index = -1;
		List<@NonNull T> list = getImplementationList();
		if(list != null) {
			index = list.indexOf(child);
		} 
		return index;
	}

	/**
	 * Method which handles delete of an element from the container.   
	 * @param child The child that has to be used in the computation of the index to the list of currently
	 * available elements.
	 */
	default void delete(@NonNull T child) {
		List<@NonNull T> list = getImplementationList();
		if(list != null) {
			// Only the first equal element is removed; a child that is not in the list is ignored.
			int index = list.indexOf(child);
			if(index != -1) {
				list.remove(index);
			}
		}
	}

	/** 
	 * Retrieves the implementation list of this container. Normally, the list should contain all the items
	 * for this container.
	 * @return The implementation list or null if this list is not available. 
	 */
	@Nullable List<@NonNull T> getImplementationList();

	/** 
	 * Method used to get a newly instanced element of type T. A new element needs to be instanced 
	 * when adding new elements to the list.
	 * @return A newly instanced element of type T. 
	 */
	@Nullable T getNewItem();

}
