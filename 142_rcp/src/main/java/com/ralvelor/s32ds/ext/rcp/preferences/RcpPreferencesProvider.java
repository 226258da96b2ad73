/*
 * Strategy the manager uses to look up a string preference by qualifier and key.
 */
package com.ralvelor.s32ds.ext.rcp.preferences;

public interface RcpPreferencesProvider {
	
	public String getString(String qualifier, String key, String defaultValue);

}
