package com.ralvelor.swtools.kex.preferences;

import com.ralvelor.annotation.NonNull;
import com.ralvelor.annotation.Nullable;

import java.util.Properties;

/**
 * Key/value storage of preferences. To get a local instance use the
 * {@link PreferenceStorageFactory} class.
 */
public interface IPreferenceStorage {

	/**
	 * Replaces all stored preferences with the given ones.
	 */
	public void writePreferences(@NonNull Properties properties);

	/**
	 * Returns all stored preferences; empty when none are stored.
	 */
	public @NonNull Properties readPreferences();

	/**
	 * Stores one preference, replacing any value stored under the key.
	 */
	public void writePreference(@NonNull String key, @NonNull String value);

	/**
	 * Returns the value stored under the key, or defaultValue when nothing is stored there.
	 */
	public @Nullable String readPreference(@NonNull String key, @Nullable String defaultValue);

}

/* EOF */
