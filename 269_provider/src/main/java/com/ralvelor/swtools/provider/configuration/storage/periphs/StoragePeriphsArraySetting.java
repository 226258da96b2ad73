/*
 * Array-kind structured setting read from array elements; it adds only constructors to its parent.
 */
package com.ralvelor.swtools.provider.configuration.storage.periphs;

import com.ralvelor.swtools.common.utils.NonNull;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.simpleframework.xml.Root;

@Root(strict = false, name = "array")
public class StoragePeriphsArraySetting extends AStoragePeriphsStructuredSetting {
	public StoragePeriphsArraySetting() {}

	public StoragePeriphsArraySetting(@NonNull String name, @NonNull List<@NonNull AStoragePeriphsSetting> settings) {
		setName(name);
		// Copies the list into a fresh one, so later adds to the caller's list do not appear here,
		// though the setting objects themselves are shared.
		setSettings(new CopyOnWriteArrayList<>(settings));
	}

	public StoragePeriphsArraySetting(@NonNull StoragePeriphsArraySetting original) {
		setName(original.getName());

		CopyOnWriteArrayList<@NonNull AStoragePeriphsSetting> newSettings = new CopyOnWriteArrayList<>();

		for (AStoragePeriphsSetting setting : original.getSettings()) {
			// Each child goes through the clone factory, so nested settings are copied too instead
			// of shared with the original.
			AStoragePeriphsSetting newSetting = StoragePeriphsCloneFactory.getClone(setting);
			newSettings.add(newSetting);
		}
		setSettings(newSettings);
	}
}
