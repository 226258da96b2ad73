package com.ralvelor.s32ds.mdt.vpt.isp.internal.launch;

import com.ralvelor.s32ds.ext.rcp.runtime.RcpBundle;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

import org.osgi.framework.BundleContext;

/**
 * The activator of the com.ralvelor.s32ds.mdt.vpt.isp.launch bundle.
 */
public class IspLaunchActivator extends RcpBundle {

	public static final String PLUGIN_ID = "com.ralvelor.s32ds.mdt.vpt.isp.launch"; //$NON-NLS-1$

	// The shared instance
	private static IspLaunchActivator activator;

	/**
	 * @return an error to throw, stopping the launch
	 */
	public static CoreException abort(String message) {
		return new CoreException(new Status(IStatus.ERROR, PLUGIN_ID, message));
	}

	/**
	 * @return an error to throw, stopping the launch
	 */
	public static CoreException abort(String message, Throwable cause) {
		return new CoreException(new Status(IStatus.ERROR, PLUGIN_ID, message, cause));
	}

	/**
	 * @return a cancel to throw when the user stops the launch
	 */
	public static CoreException cancel() {
		return new CoreException(Status.CANCEL_STATUS);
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
	public static IspLaunchActivator getInstance() {
		return activator;
	}

	@Override
	protected String getBundleId() {
		return PLUGIN_ID;
	}
}
