/*
 * OSGi bundle activator that keeps the running instance and its BundleContext in static fields.
 * They are set in start after the superclass has started and cleared in stop before the superclass
 * stops, so getDefault and getContext return null until start runs and again after stop.
 */
package com.ralvelor.s32ds.debug.ide.s32debugger.flash.core;

import com.ralvelor.s32ds.ext.rcp.runtime.RcpBundle;

import org.osgi.framework.BundleContext;

public class S32DebuggerFlashProgrammerCoreActivator extends RcpBundle {
	private static final String BUNDLE_ID = "com.ralvelor.s32ds.debug.ide.s32debugger.flash.core";

	/**
	 * Handler id the flash launch delegate uses when it reports OK and CANCEL statuses around a
	 * launch.
	 */
	public static final String S32_DEBUGGER_FLASH_PROGRESS_STATUS_HANDLER_ID = "com.ralvelor.s32ds.debug.ide.s32debugger.flash.internal.ui.flashingProgressStatusHandler";

	private static S32DebuggerFlashProgrammerCoreActivator instance;

	private static BundleContext context;

	static public S32DebuggerFlashProgrammerCoreActivator getDefault() {
		return instance;
	}

	static public BundleContext getContext() {
		return context;
	}

	@Override
	public void start(BundleContext bundleContext) throws Exception {
		super.start(bundleContext);

		S32DebuggerFlashProgrammerCoreActivator.context = bundleContext;
		instance = this;
	}

	@Override
	public void stop(BundleContext bundleContext) throws Exception {
		instance = null;
		context = null;

		super.stop(bundleContext);
	}

	public String getBundleId() {
		return BUNDLE_ID;
	}
}
