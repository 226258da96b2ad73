package com.ralvelor.swtools.utils.preferences;

/**
 * Listener notified when the preferences of the tools change (see {@link KEPreferences#addListener(IKEPreferenceListener)}).
 */
@FunctionalInterface
public interface IKEPreferenceListener {

	/**
	 * Called after the preferences changed.
	 */
	void preferencesChanged();
}
