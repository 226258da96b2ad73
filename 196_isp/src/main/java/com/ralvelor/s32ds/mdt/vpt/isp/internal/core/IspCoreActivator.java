package com.ralvelor.s32ds.mdt.vpt.isp.internal.core;

import com.ralvelor.s32ds.ext.rcp.runtime.RcpBundle;

import org.osgi.framework.BundleContext;

/**
 * The activator of the com.ralvelor.s32ds.mdt.vpt.isp.core bundle.
 */
public class IspCoreActivator extends RcpBundle {

	public static final String PLUGIN_ID = "com.ralvelor.s32ds.mdt.vpt.isp.core"; //$NON-NLS-1$

	// The shared instance
	private static IspCoreActivator activator;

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
	public static IspCoreActivator getInstance() {
		return activator;
	}

	@Override
	protected String getBundleId() {
		return PLUGIN_ID;
	}
}
