package com.ralvelor.s32ds.mdt.icf.vsdk.cameras.internal.ui;

import com.ralvelor.s32ds.ext.rcp.runtime.ui.RcpUIBundle;

import org.osgi.framework.BundleContext;

/**
 * The activator of the com.ralvelor.s32ds.mdt.icf.vsdk.cameras.ui bundle.
 */
public class IcfCamerasUiActivator extends RcpUIBundle {

	public static final String PLUGIN_ID = "com.ralvelor.s32ds.mdt.icf.vsdk.cameras.ui"; //$NON-NLS-1$

	// The shared instance
	private static IcfCamerasUiActivator activator;

	@Override
	public void start(BundleContext context) throws Exception {
		super.start(context);
		activator = this;
	}

	@Override
	public void stop(BundleContext context) throws Exception {
		activator = null;
		super.stop(context);
	}

	/**
	 * @return the shared instance, null outside start and stop
	 */
	public static IcfCamerasUiActivator getInstance() {
		return activator;
	}

	@Override
	protected String getBundleId() {
		return PLUGIN_ID;
	}
}
