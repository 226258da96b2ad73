package com.ralvelor.s32ds.gte.apuprogram.design;

import com.ralvelor.s32ds.ext.rcp.runtime.RcpBundle;

import org.osgi.framework.BundleContext;

/**
 * The activator of the com.ralvelor.s32ds.gte.apuprogram.design bundle.
 */
public class ApuProgramDesignActivator extends RcpBundle {

	public static final String PLUGIN_ID = "com.ralvelor.s32ds.gte.apuprogram.design"; //$NON-NLS-1$

	// The shared instance
	private static ApuProgramDesignActivator activator;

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
	public static ApuProgramDesignActivator getInstance() {
		return activator;
	}

	@Override
	protected String getBundleId() {
		return PLUGIN_ID;
	}
}
