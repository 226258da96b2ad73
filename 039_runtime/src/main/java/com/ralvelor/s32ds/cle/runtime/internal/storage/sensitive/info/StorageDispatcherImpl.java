/*
 * Declarative-services component that keeps protected settings in memory, keyed by configuration
 * name. Nothing is written out, so stored settings last only as long as this instance.
 */
package com.ralvelor.s32ds.cle.runtime.internal.storage.sensitive.info;

import com.ralvelor.s32ds.cle.runtime.storage.sensitive.info.StorageDispatcher;
import com.ralvelor.s32ds.ext.rcp.registry.BaseRegistry;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.osgi.service.component.annotations.Component;

@Component
public class StorageDispatcherImpl extends BaseRegistry implements StorageDispatcher {
	/**
	 * Holds the caller's map itself, not a copy, so later changes the caller makes to that map
	 * show through here.
	 */
	private final Map<String, Map<String, String> > configurationSettings = new HashMap<>();
	@Override
	public Map<String, String> getProtectedSettings(String configurationName) {
		if (!configurationSettings.containsKey(configurationName)) {
			return null;
		}
		return configurationSettings.get(configurationName);
	}

	@Override
	public IStatus storeProtectedSettings(String configurationName, Map<String, String> settings) {
		// Replaces any earlier map stored under the same name, and always reports OK.
		configurationSettings.put(configurationName, settings);
		return Status.OK_STATUS;
	}

	@Override
	public boolean resetProtectedSettings(String configurationName) {
		if (!configurationSettings.containsKey(configurationName)) {
			return false;
		}
		configurationSettings.remove(configurationName);
		return true;
	}
}
