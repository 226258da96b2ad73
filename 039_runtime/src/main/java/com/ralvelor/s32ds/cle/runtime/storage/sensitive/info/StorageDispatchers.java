/*
 * Hands callers the dispatcher the bundle activator fetched, or null when the bundle is not
 * started.
 */
package com.ralvelor.s32ds.cle.runtime.storage.sensitive.info;

import com.ralvelor.s32ds.cle.runtime.internal.storage.sensitive.info.StorageActivator;

public class StorageDispatchers {
	public static StorageDispatcher getStorageDispatcher() {
		StorageActivator activator = StorageActivator.getDefault();
		return activator != null ? activator.getStorageDispatcher() : null;
	}
}
