package com.ralvelor.swtools.kex.preferences.local;

import com.ralvelor.annotation.NonNull;
import com.ralvelor.swtools.kex.preferences.IPreferenceStorage;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Keeps preferences in a properties file. Each read loads the file and each write saves it, so
 * several storages on the same file see each other's values.
 */
public class PreferenceLocalBackend implements IPreferenceStorage {

	static final Logger LOGGER = Logger.getLogger(PreferenceLocalBackend.class.getName());

	@NonNull
	private final File file;

	public PreferenceLocalBackend(@NonNull final File file) {
		this.file = file;
	}

	/**
	 * Loads the file; a missing or unreadable file gives empty properties.
	 */
	private synchronized @NonNull Properties load() {
		final Properties properties = new Properties();
		if (file.isFile()) {
			try (InputStream is = new FileInputStream(file)) {
				properties.load(is);
			} catch (final IOException e) {
				LOGGER.log(Level.WARNING, e.getMessage(), e);
			}
		}
		return properties;
	}

	/**
	 * Saves the properties to the file, creating its directory when missing. A failure is only
	 * logged.
	 */
	private synchronized void save(@NonNull final Properties properties) {
		final File dir = file.getParentFile();
		if (dir != null && !dir.isDirectory() && !dir.mkdirs()) {
			LOGGER.log(Level.WARNING, "Cannot create directory {0}", dir); //$NON-NLS-1$
			return;
		}
		try (OutputStream os = new FileOutputStream(file)) {
			properties.store(os, null);
		} catch (final IOException e) {
			LOGGER.log(Level.WARNING, e.getMessage(), e);
		}
	}

	@Override
	public synchronized void writePreferences(final Properties properties) {
		final Properties copy = new Properties();
		for (final String key : properties.stringPropertyNames()) {
			copy.setProperty(key, properties.getProperty(key));
		}
		save(copy);
	}

	@Override
	public Properties readPreferences() {
		return load();
	}

	@Override
	public synchronized void writePreference(final String key, final String value) {
		final Properties properties = load();
		properties.setProperty(key, value);
		save(properties);
	}

	@Override
	public String readPreference(final String key, final String defaultValue) {
		return load().getProperty(key, defaultValue);
	}

}

/* EOF */
