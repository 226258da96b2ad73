/*
 * Plugin lifecycle holder that keeps the running instance and its bundle context in static fields,
 * so other classes in the bundle, such as the preference page's error logging, can reach them.
 */
package com.ralvelor.s32ds.rcp.collateral.server.ui;

import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

public class Activator extends AbstractUIPlugin {

	public static final String PLUGIN_ID = "com.ralvelor.s32ds.rcp.collateral.server.ui";
	public static Activator plugin;
	public static BundleContext context;
	
	@Override
	public void start(BundleContext context) throws Exception {
		super.start(context);
		Activator.context = context;
		plugin = this;
	}
	
	@Override
	public void stop(BundleContext context) throws Exception {
		// Both statics are cleared on stop, so getDefault and getContext return null before start
		// and after stop.
		super.stop(context);
		Activator.context = null;
		plugin = null;
	}
	
	public static Activator getDefault() {
		return plugin;
	}
	
	public static BundleContext getContext() {
		return context;
	}
}
