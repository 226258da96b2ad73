/*
 * Supplies default values for the modular installation preferences. initializeDefaultPreferences
 * writes them into the default scope of the node. setDefault copies a subset into any given node:
 * the stored repositories, start-up display, enabled flag and schedule come from the default
 * scope, and fixed literals are written for the rest. Both paths flush the node and only log a
 * BackingStoreException.
 */
package com.ralvelor.s32ds.rcp.modular.internal.core.preferences;

import com.ralvelor.s32ds.rcp.modular.internal.core.ModularInstallerActivator;

import org.eclipse.core.runtime.preferences.AbstractPreferenceInitializer;
import org.eclipse.core.runtime.preferences.DefaultScope;
import org.eclipse.core.runtime.preferences.IEclipsePreferences;
import org.osgi.service.prefs.BackingStoreException;
import org.osgi.service.prefs.Preferences;

/**
 * Registers the modular installation defaults in the default scope of the
 * "com.ralvelor.s32ds.rcp.modular.core" node; readers must use the same node name to see them.
 */
public class ModularPreferenceInitializer extends
AbstractPreferenceInitializer {

	@Override
	public void initializeDefaultPreferences() {
		IEclipsePreferences node = DefaultScope.INSTANCE.getNode("com.ralvelor.s32ds.rcp.modular.core");
		initDefault(node);	
	}
	
	private static void initDefault(Preferences node){		
		node.putBoolean(ModularPreferenceConstants.PREF_MI_IS_INIT, true);
		node.putBoolean(ModularPreferenceConstants.PREF_MI_SHOW_ON_START_UP, true);
		node.putBoolean(ModularPreferenceConstants.PREF_MI_ENABLED, true);
		node.putBoolean(ModularPreferenceConstants.PREF_MI_SHOW_UNSUITABLE_PACKAGE_DIALOG, true);
		// The schedule key stores another constant, the on-startup value, as its string.
		node.put(ModularPreferenceConstants.PREF_MI_SCHEDULE,ModularPreferenceConstants.PREF_MI_ON_STARTUP);
		node.putBoolean(ModularPreferenceConstants.PREF_MI_OVERLAP_HTTP, true);
		node.putBoolean(ModularPreferenceConstants.PREF_MI_USE_TIMEOUT, false);
		node.putInt(ModularPreferenceConstants.PREF_MI_TIMEOUT_VALUE, 0);
		try {
			// A flush failure is logged with its message only; the values already put stay on the
			// node.
			node.flush();
		} catch (BackingStoreException e) {		
			ModularInstallerActivator.getInstance().logError(e.getMessage());
		}	
	}
	
	/**
	 * Marks the node as initialization and resets its modular installation keys. The node is
	 * flushed afterwards.
	 */
	public static void setDefault(Preferences node) {
		IEclipsePreferences defaultNode = DefaultScope.INSTANCE.getNode("com.ralvelor.s32ds.rcp.modular.core");
		node.putBoolean(ModularPreferenceConstants.PREF_MI_IS_INIT, true);
		// initDefault puts no stored-repositories value, so unless the default scope holds one,
		// the node receives an empty string.
		node.put(ModularPreferenceConstants.PREF_MI_STORED_REPOSITORIES, defaultNode.get(ModularPreferenceConstants.PREF_MI_STORED_REPOSITORIES, ""));
		// These fallbacks match initDefault's values, so the result is the same whether or not the
		// defaults were registered first.
		boolean value = defaultNode.getBoolean(ModularPreferenceConstants.PREF_MI_SHOW_ON_START_UP, true);
		node.putBoolean(ModularPreferenceConstants.PREF_MI_SHOW_ON_START_UP, value);
		value = defaultNode.getBoolean(ModularPreferenceConstants.PREF_MI_ENABLED, true);
		node.putBoolean(ModularPreferenceConstants.PREF_MI_ENABLED, value);
		node.put(ModularPreferenceConstants.PREF_MI_SCHEDULE,defaultNode.get(ModularPreferenceConstants.PREF_MI_SCHEDULE,ModularPreferenceConstants.PREF_MI_ON_STARTUP));
		// These four keys are written from literals rather than read from the default scope, so a
		// different default there is not copied.
		node.putBoolean(ModularPreferenceConstants.PREF_MI_SHOW_UNSUITABLE_PACKAGE_DIALOG, true);
		node.putBoolean(ModularPreferenceConstants.PREF_MI_OVERLAP_HTTP, true);
		node.putBoolean(ModularPreferenceConstants.PREF_MI_USE_TIMEOUT, false);
		node.putInt(ModularPreferenceConstants.PREF_MI_TIMEOUT_VALUE, 0);	
		try {
			node.flush();
		} catch (BackingStoreException e) {		
			ModularInstallerActivator.getInstance().logError(e.getMessage());
		}	
	}
}
