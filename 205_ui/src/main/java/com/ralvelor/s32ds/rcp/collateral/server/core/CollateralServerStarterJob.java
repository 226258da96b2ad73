/*
 * System job that starts the collateral server off the calling thread. Because it is a system job,
 * it does not appear in the usual progress views.
 */
package com.ralvelor.s32ds.rcp.collateral.server.core;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;

/**
 * Starts the collateral server in the background.
 */
public class CollateralServerStarterJob extends Job {

	public CollateralServerStarterJob() {
		super("Collateral server starter"); //$NON-NLS-1$
		setSystem(true);
	}

	@Override
	protected IStatus run(IProgressMonitor monitor) {
		// If the bundle is not active, the job returns an error status instead of throwing.
		// Otherwise it returns whatever startServer reports, which is OK also when the server
		// already runs.
		CollateralServerActivator activator = CollateralServerActivator.getInstance();
		if (activator == null) {
			return new Status(IStatus.ERROR, CollateralServerActivator.PLUGIN_ID,
					"The collateral server bundle is not started"); //$NON-NLS-1$
		}
		return activator.startServer();
	}
}
