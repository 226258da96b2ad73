package com.ralvelor.swtools.dcd.fx.utils;

import com.ralvelor.swtools.common.utils.NonNull;

/**
 * Interface which provides behavior for drag operations over lists in containers.
 * 
 *
 */
public interface ReorderableListContainer<T> {
	/**
	 * Reports whether the given model is one of this container's children.
	 */
	boolean containsChild(@NonNull T child);
}
