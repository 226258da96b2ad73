/*
 * Bundle activator that names its bundle to the base class and keeps the running instance in a
 * static field, which the add action uses for logging.
 */
package com.ralvelor.s32ds.cle.cdt.memory.spaces.internal.ui;

import com.ralvelor.s32ds.ext.rcp.runtime.ui.RcpUIBundle;

import org.osgi.framework.BundleContext;

public class MemorySpacesUIActivator extends RcpUIBundle {

	private static final String BUNDLE_ID = "com.ralvelor.s32ds.cle.cdt.memory.spaces.ui"; //$NON-NLS-1$

	private static MemorySpacesUIActivator instance;

	public static MemorySpacesUIActivator getInstance() {
		return instance;
	}

	@Override
	protected String getBundleId() {
		return BUNDLE_ID;
	}

	@Override
	public void start(BundleContext context) throws Exception {
		super.start(context);
		instance = this;
	}

	@Override
	public void stop(BundleContext context) throws Exception {
		// Cleared before the base stop runs, so getInstance returns null once stopping begins and
		// before start completes.
		instance = null;
		super.stop(context);
	}
}
