package com.ralvelor.swtools.kex.preferences;

import com.ralvelor.annotation.NonNull;
import com.ralvelor.swtools.kex.preferences.local.PreferenceLocalBackend;

import java.io.File;

/**
 * This class is used to instantiate a preference storage for a tool.
 */
public class PreferenceStorageFactory {

	/**
	 * Returns the directory under which the tools keep their preferences: the home directory of
	 * the user. toolId is not used; each tool's storage file carries its ID.
	 */
	public static @NonNull String getBaseToolPreferenceDir(final int toolId) {
		final String home = System.getProperty("user.home"); //$NON-NLS-1$
		return home == null ? "" : home; //$NON-NLS-1$
	}

	/**
	 * Creates a storage kept in the properties file ".preference.storage-&lt;toolId&gt;.properties"
	 * inside baseDir.
	 */
	public static @NonNull IPreferenceStorage createLocalStorage(final int toolId, @NonNull final String baseDir) {
		// Example: toolId 3 gives ".preference.storage-3.properties" inside baseDir.
		final File storageFile = new File(baseDir, ".preference.storage-" + String.valueOf(toolId) + ".properties"); //$NON-NLS-1$ //$NON-NLS-2$
		return new PreferenceLocalBackend(storageFile);
	}

}
