/*
 * Activator for the runtime UI bundle. On start it publishes itself through getInstance and copies
 * two boolean preferences into system properties as true or false strings; on stop it clears the
 * instance.
 */
package com.ralvelor.s32ds.ext.rcp.runtime.internal.ui;

import com.ralvelor.s32ds.ext.rcp.runtime.ui.RcpUIBundle;

import org.eclipse.core.runtime.preferences.ConfigurationScope;
import org.eclipse.ui.preferences.ScopedPreferenceStore;
import org.osgi.framework.BundleContext;

@SuppressWarnings("restriction")
public class RuntimeUiActivator extends RcpUIBundle {
	
	private static RuntimeUiActivator INSTANCE;
	
	@Override
	public void start(BundleContext context) throws Exception {
		super.start(context);
		// INSTANCE is set only after super.start succeeds, so getInstance returns null before
		// start, after stop, or if the superclass start throws.
		INSTANCE = this;
		loadRcpPreferences();
	}

	@Override
	public void stop(BundleContext context) throws Exception {
		super.stop(context);
		INSTANCE = null;
	}
	
	public static RuntimeUiActivator getInstance() {
		return INSTANCE;
	}
	
	
	@Override
	protected String getBundleId() {
		return "com.ralvelor.s32ds.ext.rcp.runtime.ui"; //$NON-NLS-1$
	}
	
	@Override
	protected ScopedPreferenceStore createPreferenceStore() {
		// Keeps preferences in configuration scope instead of the inherited instance scope, under
		// a qualifier that differs from getBundleId.
		return new ScopedPreferenceStore(ConfigurationScope.INSTANCE, "com.ralvelor.s32ds.ext.rcp.runtime"); //$NON-NLS-1$
	}
	
	public void loadRcpPreferences() {
		
		boolean debuggerActive = getPreferenceStore().getBoolean("org.eclipse.cdt.debug.ui.debuggerActive");
		System.setProperty("org.eclipse.cdt.debug.ui.debuggerActive", String.valueOf(debuggerActive));
		boolean exportProjectConfig = getPreferenceStore().getBoolean("com.ralvelor.cdt.headless.exportProjectConfig");
		System.setProperty("com.ralvelor.cdt.headless.exportProjectConfig", String.valueOf(exportProjectConfig));

	}

}
