/*
 * Provider that ignores the qualifier and key and always returns the given default, for running
 * with no stored preferences.
 */
package com.ralvelor.s32ds.ext.rcp.preferences.standalone;

import com.ralvelor.s32ds.ext.rcp.preferences.RcpPreferencesProvider;

public class RcpEmptyPreferencesProvider implements RcpPreferencesProvider {

	@Override
	public String getString(String qualifier, String key, String defaultValue) {
		return defaultValue;
	}

}
