package com.ralvelor.s32ds.cle.s32v.s32v234.app.ui.checker;

import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

/**
 * Bundle activator of the variable checker's quick fixes. The static instance is set only between
 * start and stop.
 */
public class CleVptUiActivator extends AbstractUIPlugin {

	public static final String PLUGIN_ID = "com.ralvelor.s32ds.cle.s32v.s32v234.app.ui.checker"; //$NON-NLS-1$

	private static CleVptUiActivator plugin;

	@Override
	public void start(BundleContext context) throws Exception {
		super.start(context);
		plugin = this;
	}

	@Override
	public void stop(BundleContext context) throws Exception {
		plugin = null;
		super.stop(context);
	}

	/**
	 * Returns null before start and after stop.
	 */
	public static CleVptUiActivator getDefault() {
		return plugin;
	}
}
