/*
 * Holds what every global option shares (label, default value, tooltip and group name) and a
 * storage object that subclasses use to read and write the current value. Subclasses supply getId,
 * and both equality and hash are keyed on the option ID.
 */
package com.ralvelor.swtools.core.service.globaloptions;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.core.globaloptions.IGlobalOption;
import com.ralvelor.swtools.provider.configuration.storage.pins.AStorageGlobalOption;

import java.text.MessageFormat;

/**
 * Abstract base for global options.
 */
abstract class AGlobalOption<@NonNull T, @NonNull U extends AStorageGlobalOption> implements IGlobalOption<T> {

	private String label;
	private T defaultValue;
	/** Tooltip for the option. */
	private @Nullable String description;
	/** Name of the group in which the option shall be displayed. */
	private @Nullable String groupName;
	/**
	 * Package-visible so subclasses read and write values through it directly; GlobalOptions
	 * rebinds it with setStorage when a loaded entry has the same ID.
	 */
	U storage;

	AGlobalOption(U storage, String label, T defaultValue, @Nullable String description, @Nullable String groupName) {
		this.storage = storage;
		this.label = label;
		this.defaultValue = defaultValue;
		this.description = description;
		this.groupName = groupName;
	}

	@Override
	public String getLabel() {
		return label;
	}

	@Override
	public T getDefault() {
		return defaultValue;
	}

	public @Nullable String getGroupName() {
		return groupName;
	}

	@Override
	public @Nullable String getDescription() {
		return description;
	}

	@Override
	public String toString() {
		return MessageFormat.format("ID: {0}, label: {1}", getId(), label);
	}

	U getStorage() {
		return storage;
	}

	void setStorage(U storage) {
		this.storage = storage;
	}

	@Override
	public int hashCode() {
		return storage.getId().hashCode();
	}

	@Override
	public boolean equals(@Nullable final Object obj) {
		// Any AGlobalOption subclass with the same ID is equal, so a boolean and a string option
		// that share an ID compare equal.
		if (!(obj instanceof AGlobalOption)) {
			return false;
		}

		return getId().equals(((AGlobalOption<?, ?>) obj).getId());
	}
}
