/*
 * Registers defaults in the plugin's store for the timeout and logging keys. Absent values fall
 * back to these defaults.
 */
package com.ralvelor.s32ds.tad.zephyrrtos.preferences;

import com.ralvelor.s32ds.tad.zephyrrtos.Activator;

import org.eclipse.core.runtime.preferences.AbstractPreferenceInitializer;
import org.eclipse.jface.preference.IPreferenceStore;

/**
 * Initializer for preferences
 */
public class PreferencesInitializer extends AbstractPreferenceInitializer {
	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * org.eclipse.core.runtime.preferences.AbstractPreferenceInitializer#initializeDefaultPreferences
	 * ()
	 */
	public void initializeDefaultPreferences() {
		IPreferenceStore store = Activator.getDefault().getPreferenceStore();
		store.setDefault(IPreferencesConstants.P_RTOS_OPERATION_TIMEOUT, IPreferencesConstants.V_RTOS_OPERATION_TIMEOUT);
		// Keys are the prefix plus a suffix, e.g. "zephyrrtosLoggingLocation"; the prefix must
		// stay equal to the one PreferencesPage returns.
		store.setDefault(IPreferencesConstants.P_RTOS_PREFIX + "rtosLoggingLocation", "rtosLoggingWorkspace");
		store.setDefault(IPreferencesConstants.P_RTOS_PREFIX + "rtosLoggingLocationCustomPath", "");
	}
}
