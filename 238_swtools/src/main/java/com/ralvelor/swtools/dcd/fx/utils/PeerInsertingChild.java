/*
 * Lets a list child insert a new sibling above itself or delete itself by passing its common-type
 * form to its container; each action does nothing if either the container or the child is null.
 */
package com.ralvelor.swtools.dcd.fx.utils;

import com.ralvelor.swtools.common.utils.Nullable;

public interface PeerInsertingChild<T> {

	default void insertNewAbove() {
		PeerInsertingChildListContainer<T> container = getPeerInsertableContainer();
		T child = toCommonType();
		if ((container != null) && (child != null)) {
			container.insertNewAbove(child);
		}
	}

	default void delete() {
		PeerInsertingChildListContainer<T> container = getPeerInsertableContainer();
		T child = toCommonType();
		if ((container != null) && (child != null)) {
			container.delete(child);
		}
	}

	@Nullable
	PeerInsertingChildListContainer<T> getPeerInsertableContainer();

	@Nullable
	T toCommonType();
}
