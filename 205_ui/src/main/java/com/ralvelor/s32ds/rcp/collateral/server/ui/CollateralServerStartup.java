/*
 * Schedules a collateral server starter job at workbench early startup and, once that job
 * completes, sets up the collateral registry.
 */
package com.ralvelor.s32ds.rcp.collateral.server.ui;

import com.ralvelor.s32ds.rcp.collateral.server.core.CollateralServerActivator;
import com.ralvelor.s32ds.rcp.collateral.server.core.CollateralServerStarterJob;

import org.eclipse.core.runtime.jobs.IJobChangeEvent;
import org.eclipse.core.runtime.jobs.JobChangeAdapter;
import org.eclipse.ui.IStartup;

public class CollateralServerStartup implements IStartup {

	@Override
	public void earlyStartup() {

		final CollateralServerStarterJob job = new CollateralServerStarterJob();
		job.addJobChangeListener(new JobChangeAdapter() {
			@Override
			public void done(IJobChangeEvent event) {
				// Runs whenever the job finishes, since the event's result status is not checked.
				CollateralServerActivator.setupCollateralRegistry();
				super.done(event);
			}
		});
		// Returns at once, so earlyStartup doesn't wait for the job.
		job.schedule();
	}
}
