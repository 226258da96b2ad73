package com.ralvelor.s32ds.debug.ide.core;

import org.eclipse.cdt.dsf.concurrent.RequestMonitor;
import org.eclipse.cdt.dsf.gdb.launching.GdbLaunch;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.ILaunch;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.core.model.ISourceLocator;

/**
 * A GDB launch that remembers once its session has been shut down, so the launch sequences can
 * skip their remaining steps instead of talking to a GDB that is gone.
 */
public class S32DSGdbLaunch extends GdbLaunch {

	private volatile boolean shutdowned = false;

	public S32DSGdbLaunch(ILaunchConfiguration launchConfiguration, String mode, ISourceLocator locator) {
		super(launchConfiguration, mode, locator);
	}

	/**
	 * Shuts the session down and completes the monitor.
	 */
	public void shutdownSession(RequestMonitor rm) {
		shutdowned = true;
		shutdownSession();
		rm.done();
	}

	/**
	 * The environment processes of this launch are started with ("NAME=value" entries): the
	 * configuration's variables, added to or replacing the native environment as the
	 * configuration says. Null when the configuration sets none, so the native one is inherited.
	 */
	public String[] getLaunchEnvironment() throws CoreException {
		return DebugPlugin.getDefault().getLaunchManager().getEnvironment(getLaunchConfiguration());
	}

	/**
	 * True when the launch is an S32DSGdbLaunch whose session has been shut down, or any launch
	 * that is terminated.
	 */
	public static boolean isShutdowned(ILaunch launch) {
		if (launch instanceof S32DSGdbLaunch) {
			return ((S32DSGdbLaunch) launch).shutdowned || launch.isTerminated();
		}
		return launch == null || launch.isTerminated();
	}
}
