/*
 * Activator of the CDT UI bundle, which reports its bundle id and keeps the running instance in a
 * static field for getInstance.
 */
package com.ralvelor.s32ds.cle.cdt.ui.internal;

import com.ralvelor.s32ds.ext.rcp.runtime.RcpBundle;

import org.osgi.framework.BundleContext;

public class CdtUiActivator extends RcpBundle {

	private static final String BUNDLE_ID = "com.ralvelor.s32ds.cle.cdt.ui"; //$NON-NLS-1$

	private static CdtUiActivator instance;

	public static CdtUiActivator getInstance() {
		return instance;
	}

	@Override
	public String getBundleId() {
		return BUNDLE_ID;
	}

	@Override
	public void start(BundleContext context) throws Exception {
		super.start(context);
		// Set only after the superclass has started, and cleared first in stop, so getInstance
		// returns null before start and after stop.
		instance = this;
	}

	@Override
	public void stop(BundleContext context) throws Exception {
		instance = null;
		super.stop(context);
	}
}
