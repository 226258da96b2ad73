package com.ralvelor.s32ds.mdt.icf.internal.kernels;

import com.ralvelor.s32ds.ext.rcp.runtime.RcpBundle;

import org.osgi.framework.BundleContext;

/**
 * The activator of the com.ralvelor.s32ds.mdt.icf.kernels bundle.
 */
public class IcfKernelsActivator extends RcpBundle {

	public static final String PLUGIN_ID = "com.ralvelor.s32ds.mdt.icf.kernels"; //$NON-NLS-1$

	// The shared instance
	private static IcfKernelsActivator activator;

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
	public static IcfKernelsActivator getInstance() {
		return activator;
	}

	@Override
	protected String getBundleId() {
		return PLUGIN_ID;
	}
}
