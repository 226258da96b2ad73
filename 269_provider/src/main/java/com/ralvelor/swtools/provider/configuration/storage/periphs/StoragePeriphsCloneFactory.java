/*
 * Copies a setting by testing its runtime class against four concrete kinds in turn and calling
 * that class's copy constructor. The array copy constructor calls back into this method for each
 * child, so nested array settings are copied recursively.
 */
package com.ralvelor.swtools.provider.configuration.storage.periphs;

import com.ralvelor.swtools.common.utils.NonNull;

/**
 * Factory for generating clones of {@link AStoragePeriphsSetting}
 */
public class StoragePeriphsCloneFactory {
	public static @NonNull AStoragePeriphsSetting getClone(@NonNull AStoragePeriphsSetting setting) {
		if (setting instanceof StoragePeriphsScalarSetting) {
			return new StoragePeriphsScalarSetting((StoragePeriphsScalarSetting) setting);
		}
		if (setting instanceof StoragePeriphsStructSetting) {
			return new StoragePeriphsStructSetting((StoragePeriphsStructSetting) setting);
		}
		if (setting instanceof StoragePeriphsSetSetting) {
			return new StoragePeriphsSetSetting((StoragePeriphsSetSetting) setting);
		}
		if (setting instanceof StoragePeriphsArraySetting) {
			return new StoragePeriphsArraySetting((StoragePeriphsArraySetting) setting);
		}

		// Any other subclass, StoragePeriphsConfigSet included, ends here with an exception.
		throw new IllegalArgumentException("Given setting cannot be cloned!");
	}
}
