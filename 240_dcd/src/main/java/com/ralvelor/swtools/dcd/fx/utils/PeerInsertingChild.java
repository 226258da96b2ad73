package com.ralvelor.swtools.dcd.fx.utils;

import com.ralvelor.swtools.common.utils.Nullable;

/** 
 * Interface which defines behavior for adding new elements above existing ones in the same list.
 * 
 * @param <T> The model type of this child. This is very important at the implementation level and
 * has to be handled accordingly to ensure the type in the insertable list is correct. 
 */
public interface PeerInsertingChild<T> {

	/**
	 * Allow the user to compute the index of this peer inside the list of its container.
	 * @return The index of this element in the list or -1 if the element is not in this list.
	 */
	default int getIndex() {
		// Returns -1 when there is no container, no model value, or the value is not in the list.
		PeerInsertingChildListContainer<T> parent = getPeerInsertableContainer();
		T commonType = toCommonType();
		if(parent != null && commonType != null) {
			return parent.getIndex(commonType);
		}
		return -1;
	}

	/**
	 * Method which handles the adding of a new element above this one.
	 * The container creates a new element of type T and adds it on the index of this element into
	 * the list of the container.
	 */
	default void insertNewAbove() {
		PeerInsertingChildListContainer<T> parent = getPeerInsertableContainer();
		T commonType = toCommonType();
		if(parent != null && commonType != null) {
			// The new item takes this child's index, which moves this child down by one.
			parent.insertNewAbove(commonType);
		}
	}

	/**
	 * Method which handles delete of an element.
	 * The implementation removes this element from the parent container. If there is no container
	 * or no element of type T, then no action is done. 
	 */
	default void delete() {
		// Does nothing when the container or the model value is missing.
		PeerInsertingChildListContainer<T> parent = getPeerInsertableContainer();
		T commonType = toCommonType();
		if(parent != null && commonType != null) {
			parent.delete(commonType);
		}
	}

	/**
	 * Method used to get the container in which this element resides.
	 * @return The container in which this child resides or 
	 * null if the container is not available.
	 */
	@Nullable
	PeerInsertingChildListContainer<T> getPeerInsertableContainer();

	/**
	 * Transform the current instanced class to :T:, the type of the list belonging to the parent. 
	 * @return The element of type :T:. 
	 */
	@Nullable
	T toCommonType();
}
