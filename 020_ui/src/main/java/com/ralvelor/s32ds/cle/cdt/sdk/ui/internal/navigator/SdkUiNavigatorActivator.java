/*
 * Activator of the SDK navigator bundle: it gives its bundle id to the RcpBundle base and keeps
 * the started instance in a static field.
 */
package com.ralvelor.s32ds.cle.cdt.sdk.ui.internal.navigator;

import com.ralvelor.s32ds.ext.rcp.runtime.RcpBundle;

import org.osgi.framework.BundleContext;

public class SdkUiNavigatorActivator extends RcpBundle {

	private static final String BUNDLE_ID = "com.ralvelor.s32ds.cle.cdt.sdk.ui.navigator"; //$NON-NLS-1$

	private static SdkUiNavigatorActivator instance;

	/**
	 * Returns null before start has run and after stop.
	 */
	public static SdkUiNavigatorActivator getInstance() {
		return instance;
	}

	@Override
	public String getBundleId() {
		return BUNDLE_ID;
	}

	@Override
	public void start(BundleContext context) throws Exception {
		super.start(context);
		instance = this;
	}

	@Override
	public void stop(BundleContext context) throws Exception {
		instance = null;
		super.stop(context);
	}
}
