package com.ralvelor.s32ds.cle.ide.software.manager.internal.registry.core;

import com.ralvelor.s32ds.ext.rcp.runtime.RcpBundle;

import org.osgi.framework.BundleContext;

/**
 * Bundle activator. The static instance is set only between start and stop.
 */
public class SoftwareManagerActivator extends RcpBundle {

	private static final String BUNDLE_ID = "com.ralvelor.s32ds.cle.ide.software.manager"; //$NON-NLS-1$

	private static SoftwareManagerActivator instance;

	/**
	 * Returns null before start and after stop. Loading this class from another bundle activates
	 * this one, which is how the workbench startup brings the software manager up early.
	 */
	public static SoftwareManagerActivator getInstance() {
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
		instance = null;
		super.stop(context);
	}
}
