/*
 * Sets no default preference values; initializeDefaultPreferences has an empty body.
 */
package com.ralvelor.s32ds.tad.common.preferences;

import org.eclipse.core.runtime.preferences.AbstractPreferenceInitializer;

public class TadPreferencesInitializer extends AbstractPreferenceInitializer {

	@Override
	public void initializeDefaultPreferences() {
	}

}
