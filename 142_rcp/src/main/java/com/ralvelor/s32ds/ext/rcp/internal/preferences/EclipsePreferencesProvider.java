/*
 * Answers preference lookups through the Eclipse platform preferences service, as one shared
 * instance that the activator registers with the manager.
 */
package com.ralvelor.s32ds.ext.rcp.internal.preferences;

import com.ralvelor.s32ds.ext.rcp.preferences.RcpPreferencesProvider;

import org.eclipse.core.runtime.Platform;

public class EclipsePreferencesProvider implements RcpPreferencesProvider {

	public static final EclipsePreferencesProvider INSTANCE = new EclipsePreferencesProvider();

	private EclipsePreferencesProvider() {
		// Intentionally empty.
	}

	@Override
	public String getString(String qualifier, String key, String defaultValue) {
		// A null context list makes the service use its default scope lookup order.
		return Platform.getPreferencesService().getString(qualifier, key, defaultValue, null);
	}

}
