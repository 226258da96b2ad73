/*
 * Runs the kernel scan as a headless application: configure reads the root and output folders from
 * the command-line arguments, and execute starts an AcfKernelScannerJob and blocks until it
 * finishes. An argument problem found in configure is kept in a field and returned by execute, so
 * the job never starts. The job's result reaches execute through a job-change listener.
 */
package com.ralvelor.s32ds.mdt.vpt.acf.headless.kernel;

import com.ralvelor.s32ds.ext.rcp.runtime.app.HeadlessApplication;
import com.ralvelor.s32ds.mdt.vpt.acf.headless.AcfHeadless;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.IJobChangeEvent;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.core.runtime.jobs.JobChangeAdapter;
import org.eclipse.equinox.app.IApplicationContext;

/**
 * Scans a path for kernel implementations and stores the acf informations into
 * files.
 * 
 */
public class AcfKernelScannerApplication extends HeadlessApplication {

	private String rootPath;
	/**
	 * Used when only one argument is given, so output then goes to the process's working
	 * directory.
	 */
	private String outputPath = System.getProperty("user.dir");

	/**
	 * Stays OK unless configure finds a problem; execute checks it before doing any work.
	 */
	private IStatus argumentsStatus = Status.OK_STATUS;

	@Override
	protected void configure(IApplicationContext context) {

		@SuppressWarnings("unchecked")
		String[] commandArgs = (String[]) context.getArguments().get(
				IApplicationContext.APPLICATION_ARGS);

		int cnt = commandArgs.length;

		// With no arguments there is no root folder, so the run is marked as failed here rather
		// than letting the job fail later.
		if (cnt == 0) {
			argumentsStatus = AcfHeadless.createKernelRootFolderUndefined(null);
			return;
		}

		if (cnt >= 1) {
			this.rootPath = commandArgs[0];
		}
		// Any arguments after the second are ignored.
		if (cnt >= 2) {
			this.outputPath = commandArgs[1];
		}
	}

	@Override
	protected IStatus execute(IApplicationContext context) {

		if (!argumentsStatus.isOK()) {
			return argumentsStatus;
		}

		// One-element array so the anonymous listener can hand the job's result back to this
		// method.
		final IStatus[] result = new IStatus[1];

		Job job = new AcfKernelScannerJob(rootPath, outputPath);
		job.addJobChangeListener(new JobChangeAdapter() {

			@Override
			public void done(IJobChangeEvent event) {
				// done fires when the job ends, which happens before join returns, so result[0] is
				// set by the time it is read below.
				result[0] = event.getResult();
			}
		});
		job.schedule();

		try {
			job.join();
		} catch (InterruptedException e) {
			// An interrupted wait is reported as a cancelled run.
			return Status.CANCEL_STATUS;
		}

		return result[0];
	}
}
