/*
 * Supplies the default insertion and deletion over a backing list for children found by indexOf.
 * Insertion places the new item at the reference's index, pushing the reference down. Deleting a
 * reference not in the list, or working on a null list, changes nothing.
 */
package com.ralvelor.swtools.dcd.fx.utils;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;

import java.util.List;

public interface PeerInsertingChildListContainer<T> {

	@Nullable
	public List<@NonNull T> getImplementationList();

	@Nullable
	public T getNewItem();

	default void insertNewAbove(@NonNull T ref) {
		List<@NonNull T> list = getImplementationList();
		if (list != null) {
			int pos = list.indexOf(ref);
			// If getNewItem returns null, the list is left unchanged.
			T newItem = getNewItem();
			if (newItem != null) {
				list.add(pos, newItem);
			}
		}
	}

	default void delete(@NonNull T ref) {
		List<@NonNull T> list = getImplementationList();
		if (list != null) {
			int pos = list.indexOf(ref);
			if (pos != -1) {
				list.remove(pos);
			}
		}
	}
}
