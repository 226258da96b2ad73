/*
 * Stores a named group of settings as a config_set XML element, adding an optional quick_selection
 * attribute to the parent's child list. Besides the empty constructor for XML reading, one
 * constructor copies a given list into a fresh one and another copies an existing set deeply,
 * cloning each child through StoragePeriphsCloneFactory. That factory does not accept this class,
 * so callers copy config sets through this constructor directly. Hashing and equality extend the
 * parent's with quick_selection, where null matches only null.
 */
package com.ralvelor.swtools.provider.configuration.storage.periphs;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;

import java.util.List;
import java.util.Objects;
import java.util.concurrent.CopyOnWriteArrayList;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

/**
 * Represents the storage layer configuration set
 *
 */
@Root(strict = false, name = "config_set")
public class StoragePeriphsConfigSet extends AStoragePeriphsStructuredSetting {

	public StoragePeriphsConfigSet() {}

	public StoragePeriphsConfigSet(@NonNull String name, @NonNull List<@NonNull AStoragePeriphsSetting> settings,
			@Nullable String quickSelection) {
		setName(name);
		// The list is copied, but its setting objects are shared with the caller.
		setSettings(new CopyOnWriteArrayList<>(settings));
		setQuick_selection(quickSelection);
	}

	public StoragePeriphsConfigSet(@NonNull StoragePeriphsConfigSet original) {
		setName(original.getName());

		CopyOnWriteArrayList<@NonNull AStoragePeriphsSetting> newSettings = new CopyOnWriteArrayList<>();

		for (@NonNull
		AStoragePeriphsSetting setting : original.getSettings()) {
			AStoragePeriphsSetting newSetting = StoragePeriphsCloneFactory.getClone(setting);
			newSettings.add(newSetting);
		}
		setSettings(newSettings);

		setQuick_selection(original.getQuick_selection());
	}

	/**
	 * Declared after the constructors, but Java runs field initializers before any constructor
	 * body, so this null default never overwrites a value set there.
	 */
	@Attribute(name = "quick_selection", required = false)
	@Nullable
	private String quick_selection = null;

	public @Nullable String getQuick_selection() {
		return quick_selection;
	}

	public void setQuick_selection(@Nullable String quick_selection) {
		this.quick_selection = quick_selection;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = super.hashCode();
		result = prime * result + ((quick_selection == null) ? 0 : quick_selection.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;

		if (obj == null)
			return false;

		if (getClass() != obj.getClass())
			return false;

		if (!super.equals(obj))
			return false;

		StoragePeriphsConfigSet other = (StoragePeriphsConfigSet) obj;

		if (quick_selection == null) {
			if (other.quick_selection != null)
				return false;
		} else if (!Objects.equals(quick_selection, other.quick_selection))
			return false;

		return true;
	}

}
