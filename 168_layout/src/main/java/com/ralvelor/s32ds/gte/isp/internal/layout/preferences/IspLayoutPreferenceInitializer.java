/*
 * Sets the store defaults used when the user has not chosen a value: the TOP_DOWN constant name
 * for the direction and false for both options. The activator's lazy getters and the preference
 * page's "restore defaults" read these values.
 */
package com.ralvelor.s32ds.gte.isp.internal.layout.preferences;

import com.ralvelor.s32ds.ext.sirius.layout.LayoutDirection;
import com.ralvelor.s32ds.gte.isp.internal.layout.IspLayoutActivator;

import org.eclipse.core.runtime.preferences.AbstractPreferenceInitializer;
import org.eclipse.jface.preference.IPreferenceStore;

/**
 * Initializes ISP Layout preferences.
 */
public class IspLayoutPreferenceInitializer extends AbstractPreferenceInitializer {

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.core.runtime.preferences.AbstractPreferenceInitializer#
	 * initializeDefaultPreferences()
	 */
	@Override
	public void initializeDefaultPreferences() {
		// getDefault must be non-null here, meaning the activator's start has already run.
		IPreferenceStore prefs = IspLayoutActivator.getDefault().getPreferenceStore();

		// The direction is stored as the enum constant name so that LayoutDirection.valueOf can
		// parse it back.
		prefs.setDefault(IspLayoutActivator.ISP_LAYOUT_DIRECTION, LayoutDirection.TOP_DOWN.name());
		prefs.setDefault(IspLayoutActivator.ISP_OPTION_ALIGN_BORDERED_NODES, false);
		prefs.setDefault(IspLayoutActivator.ISP_OPTION_ENABLE_STYLE_CONFIGURATION, false);

	}

}
