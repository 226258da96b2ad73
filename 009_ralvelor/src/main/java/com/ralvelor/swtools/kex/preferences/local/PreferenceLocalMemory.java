package com.ralvelor.swtools.kex.preferences.local;

import com.ralvelor.swtools.kex.preferences.IPreferenceStorage;

import java.util.Properties;

/**
 * Keeps preferences in memory only; they last as long as this object.
 */
public class PreferenceLocalMemory implements IPreferenceStorage {

	/**
	 * Properties is a Hashtable, so each single get and put is synchronized.
	 */
	private final Properties properties = new Properties();

	public PreferenceLocalMemory() {
		super();
	}

	@Override
	public void writePreferences(final Properties newProperties) {
		synchronized (properties) {
			properties.clear();
			for (final String key : newProperties.stringPropertyNames()) {
				properties.setProperty(key, newProperties.getProperty(key));
			}
		}
	}

	@Override
	public Properties readPreferences() {
		// A copy, so later writes do not change the returned properties.
		final Properties copy = new Properties();
		synchronized (properties) {
			copy.putAll(properties);
		}
		return copy;
	}

	@Override
	public void writePreference(final String key, final String value) {
		properties.setProperty(key, value);
	}

	@Override
	public String readPreference(final String key, final String defaultValue) {
		return properties.getProperty(key, defaultValue);
	}

}

/* EOF */
