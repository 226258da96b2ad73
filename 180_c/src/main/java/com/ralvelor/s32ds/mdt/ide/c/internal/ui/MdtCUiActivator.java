package com.ralvelor.s32ds.mdt.ide.c.internal.ui;

import com.ralvelor.s32ds.ext.rcp.runtime.ui.RcpUIBundle;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

import org.osgi.framework.BundleContext;

/**
 * The activator of the com.ralvelor.s32ds.mdt.ide.c.ui bundle.
 */
public class MdtCUiActivator extends RcpUIBundle {

	public static final String PLUGIN_ID = "com.ralvelor.s32ds.mdt.ide.c.ui"; //$NON-NLS-1$

	// The shared instance
	private static MdtCUiActivator activator;

	/** An OK status with an empty message, for dialogs whose message line must stay blank. */
	public static final IStatus OK_STATUS_EMPTY_MSSAGE = new Status(IStatus.OK, PLUGIN_ID, ""); //$NON-NLS-1$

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
	public static MdtCUiActivator getInstance() {
		return activator;
	}

	@Override
	protected String getBundleId() {
		return PLUGIN_ID;
	}
}
