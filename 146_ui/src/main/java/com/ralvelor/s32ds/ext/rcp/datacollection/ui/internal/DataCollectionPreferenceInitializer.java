/*
 * Registers default-scope values for the three data collection preferences: enable, log location
 * and host. Enable and log location come from same-named system properties when set, otherwise
 * from "none" and the shared default log location. Host is always "localhost".
 */
package com.ralvelor.s32ds.ext.rcp.datacollection.ui.internal;

import com.ralvelor.s32ds.ext.rcp.datacollection.preferences.DataCollectionPreferenceConstants;

import org.eclipse.core.runtime.preferences.AbstractPreferenceInitializer;
import org.eclipse.core.runtime.preferences.DefaultScope;
import org.eclipse.core.runtime.preferences.IEclipsePreferences;

public class DataCollectionPreferenceInitializer extends AbstractPreferenceInitializer {

	@Override
	public void initializeDefaultPreferences() {
		// Values put in the default scope only act as fallbacks, so values the user saves in this
		// node take precedence.
		IEclipsePreferences defaultPreferences = DefaultScope.INSTANCE.getNode("com.ralvelor.s32ds.ext.rcp.datacollection.ui");

		// set preferences with system properties, defaults
		defaultPreferences.put("s32ds.datacollection.enable", getDefaultEnablePreference());
		defaultPreferences.put("s32ds.datacollection.log.location", getDefaultLogLocationPreference());
		defaultPreferences.put("s32ds.datacollection.host", "localhost");

	}

	private static String getDefaultLogLocationPreference() {
		// The second argument is returned only when the system property is unset.
		return System.getProperty("s32ds.datacollection.log.location",
		// use default location if not system property
				DataCollectionPreferenceConstants.getDefaultLogLocation());
	}

	private static String getDefaultEnablePreference() {
		// The fallback is the string "none", not "false".
		String enablePref = "none"; // default to 'not
																// enabled'
		String enableProperty = System.getProperty("s32ds.datacollection.enable");
		// Any set value, even an empty one, replaces "none" unchanged.
		if (enableProperty != null) {
			enablePref = enableProperty;
		}

		return enablePref;
	}
}
