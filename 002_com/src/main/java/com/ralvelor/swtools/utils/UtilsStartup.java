/*
 * Sets the instant search list's animation flag at workbench startup: under RAP animation is
 * always off, otherwise it follows the stored preference and a listener keeps it in step.
 */
package com.ralvelor.swtools.utils;

import com.ralvelor.swtools.common.ui.utils.services.Rap;
import com.ralvelor.swtools.common.ui.utils.swt.widgets.InstantSearchList;
import com.ralvelor.swtools.utils.preferences.IKEPreferenceListener;
import com.ralvelor.swtools.utils.preferences.KEPreferences;

import org.eclipse.ui.IStartup;

public class UtilsStartup implements IStartup {

	@Override
	public void earlyStartup() {
		if (Rap.isActive()) {
			InstantSearchList.animationEnabled = false;
		} else {
			InstantSearchList.animationEnabled = KEPreferences.isAnimationsEnabled();
			initListeners();
		}
	}

	private static void initListeners() {
		// The listener rereads the preference on each change notification rather than receiving a
		// value.
		IKEPreferenceListener animationListener = new IKEPreferenceListener() {
			@Override
			public void preferencesChanged() {
				InstantSearchList.animationEnabled = KEPreferences.isAnimationsEnabled();
			}
		};
		KEPreferences.addListener(animationListener);
	}
}
