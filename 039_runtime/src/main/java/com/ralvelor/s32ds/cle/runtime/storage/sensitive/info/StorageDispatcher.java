package com.ralvelor.s32ds.cle.runtime.storage.sensitive.info;

import java.util.Map;

import org.eclipse.core.runtime.IStatus;

/**
 * StorageDispatcherImpl returns null for an unknown name, and its reset returns false when nothing
 * was stored.
 */
public interface StorageDispatcher {
	/**
	 * Retrieves settings associated to a configuration.
	 */
	public Map<String, String> getProtectedSettings(String configurationName);
	
	/**
	 * Stores the protected settings for a configuration.
	 * @return the status of the operation
	 */
	public IStatus storeProtectedSettings(String configurationName, Map<String, String> settings);
	
	/**
	 * Discards the protected settings for a configuration
	 */
	public boolean resetProtectedSettings(String configurationName);
	
}
