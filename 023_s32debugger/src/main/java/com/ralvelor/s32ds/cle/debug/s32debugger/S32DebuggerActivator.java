/*
 * Activator of the S32 Debugger bundle; its started instance supplies the bundle id under which
 * the script prefix extension point is read, and the log for failed backup copies.
 */
package com.ralvelor.s32ds.cle.debug.s32debugger;

import com.ralvelor.s32ds.ext.rcp.runtime.RcpBundle;

import org.osgi.framework.BundleContext;

public class S32DebuggerActivator extends RcpBundle {

	private static final String BUNDLE_ID = "com.ralvelor.s32ds.cle.debug.s32debugger"; //$NON-NLS-1$

	private static S32DebuggerActivator instance;

	/**
	 * Null outside start and stop.
	 */
	public static S32DebuggerActivator getInstance() {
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
