/*
 * Registers the default values: the warning is shown, the delay comes from the license, and the
 * custom count is 30 days. The preference page's performDefaults reads these values back.
 */
package com.ralvelor.s32ds.rcp.license.ui.preferences;

import static com.ralvelor.s32ds.rcp.license.ui.preferences.PreferenceConstants.*;

import com.ralvelor.s32ds.rcp.license.ui.LicenseUiUtils;

import org.eclipse.core.runtime.preferences.AbstractPreferenceInitializer;
import org.eclipse.jface.preference.IPreferenceStore;

/**
 * Class used to initialize default preference values.
 */
public class PreferenceInitializer extends AbstractPreferenceInitializer {

	public void initializeDefaultPreferences() {
		IPreferenceStore store = LicenseUiUtils.getStore();
		store.setDefault(P_DISPLAY_WARNING_WINDOW, true);
		store.setDefault(P_DELAY_TYPE, P_DELAY_TYPE_LICENSE_DEFAULT);
		store.setDefault(P_NUMBER_OF_DAYS, 30);
	}

}
