package com.ralvelor.s32ds.vgt.vpt.internal.kernel.ui;

import com.ralvelor.s32ds.ext.rcp.runtime.ui.RcpUIBundle;

import org.osgi.framework.BundleContext;

/**
 * The activator of the com.ralvelor.s32ds.vgt.vpt.kernel.ui bundle.
 */
public class KernelUiActivator extends RcpUIBundle {

	public static final String PLUGIN_ID = "com.ralvelor.s32ds.vgt.vpt.kernel.ui"; //$NON-NLS-1$

	// The shared instance
	private static KernelUiActivator activator;

	/**
	 * @return the shared instance, the same as {@link #getInstance()}
	 */
	public static KernelUiActivator getDefault() {
		return activator;
	}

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
	public static KernelUiActivator getInstance() {
		return activator;
	}

	@Override
	protected String getBundleId() {
		return PLUGIN_ID;
	}
}
