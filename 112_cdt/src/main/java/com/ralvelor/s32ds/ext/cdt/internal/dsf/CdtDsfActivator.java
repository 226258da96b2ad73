/*
 * Bundle activator that publishes itself and its bundle context as static state between start and
 * stop. It also builds multi-statuses tagged with its bundle id.
 */
package com.ralvelor.s32ds.ext.cdt.internal.dsf;

import com.ralvelor.s32ds.ext.rcp.runtime.RcpBundle;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.MultiStatus;
import org.osgi.framework.BundleContext;

public class CdtDsfActivator extends RcpBundle {

	private BundleContext bundleContext;
	private static CdtDsfActivator instance;

	@Override
	public void start(final BundleContext bundleContext) throws Exception {
		super.start(bundleContext);
		this.bundleContext = bundleContext;
		instance = this;
	}

	@Override
	public void stop(BundleContext context) throws Exception {
		super.stop(context);
		// Clearing both fields means any getInstance caller after stop gets null.
		instance = null;
		bundleContext = null;
	}

	public static CdtDsfActivator getInstance() {
		return instance;
	}

	public BundleContext getBundleContext() {
		return bundleContext;
	}

	protected String getBundleId() {
		return "com.ralvelor.s32ds.ext.cdt.dsf"; //$NON-NLS-1$
	}

	public MultiStatus createMultiStatus(final int code, final String message, final IStatus child) {
		// Wraps exactly one child status and passes no exception.
		return new MultiStatus(getBundleId(), code, new IStatus[] { child }, message, null);
	}
}
