/*
 * Process-wide holder that routes preference reads to a single provider. The provider must be set
 * exactly once, before any getString call; otherwise an IllegalStateException follows.
 */
package com.ralvelor.s32ds.ext.rcp.preferences;

public class RcpPreferencesManager {
	
	public static final RcpPreferencesManager INSTANCE = new RcpPreferencesManager();
	
	/**
	 * Stays null until setPreferencesProvider is called, and nothing here resets it.
	 */
	private RcpPreferencesProvider provider;
	
	/** Singleton. */
	protected RcpPreferencesManager() {
		// Intentionally empty.
	}
	
	public void setPreferencesProvider(RcpPreferencesProvider provider) {
		if (provider == null) {
			throw new IllegalArgumentException("Argument provider is null.");
		}
		
		// Set-once rule: a second registration is rejected, even if it passes the same provider.
		if (this.provider != null) {
			throw new IllegalStateException("Preference provider already set!");
		}
		
		this.provider = provider;
	}

	public String getString(String qualifier, String key, String defaultValue) {
		return getProvider().getString(qualifier, key, defaultValue);
	}
	
	private RcpPreferencesProvider getProvider() {
		if (provider == null) {
			throw new IllegalStateException("Preference provider did not set!");
		}
		
		return provider;
	}

}
