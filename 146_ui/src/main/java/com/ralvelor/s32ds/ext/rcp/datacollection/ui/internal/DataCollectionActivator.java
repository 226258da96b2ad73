/*
 * Activator of the data collection UI bundle; it publishes itself in a static field only after the
 * base start has run, and withdraws itself before the base stop runs.
 */
package com.ralvelor.s32ds.ext.rcp.datacollection.ui.internal;

import com.ralvelor.s32ds.ext.rcp.runtime.ui.RcpUIBundle;

import org.osgi.framework.BundleContext;

public class DataCollectionActivator extends RcpUIBundle {

	private static DataCollectionActivator INSTANCE;

	/**
	 * Null before start and after stop.
	 */
	public static DataCollectionActivator getInstance() {
		return INSTANCE;
	}

	@Override
	public void start(BundleContext context) throws Exception {
		super.start(context);
		INSTANCE = this;
	}

	@Override
	public void stop(BundleContext context) throws Exception {
		// Cleared first, so the instance is no longer handed out while the base stop runs.
		INSTANCE = null;
		super.stop(context);
	}

	@Override
	protected String getBundleId() {
		return "com.ralvelor.s32ds.ext.rcp.datacollection.ui"; //$NON-NLS-1$
	}
}
