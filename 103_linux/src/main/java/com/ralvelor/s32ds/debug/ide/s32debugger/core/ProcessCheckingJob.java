package com.ralvelor.s32ds.debug.ide.s32debugger.core;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;

/**
 * Watches a process while it runs, and ends it when the job is cancelled.
 */
public class ProcessCheckingJob extends Job {

	private static final long CHECK_INTERVAL_MS = 100;

	private volatile Process process;
	private volatile boolean cancelled;

	public ProcessCheckingJob(String name) {
		super(name);
		setSystem(true);
	}

	/** Watches the process from now on. */
	public void watch(Process watched) {
		this.process = watched;
		schedule();
	}

	/** True once the job was cancelled while it watched a process. */
	public boolean getIsCancelled() {
		return cancelled;
	}

	@Override
	protected void canceling() {
		cancelled = true;
		Process watched = process;
		if (watched != null) {
			watched.destroy();
		}
	}

	@Override
	protected IStatus run(IProgressMonitor monitor) {
		Process watched = process;
		while (watched != null && watched.isAlive()) {
			if (monitor.isCanceled()) {
				canceling();
				return Status.CANCEL_STATUS;
			}
			try {
				Thread.sleep(CHECK_INTERVAL_MS);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
				return Status.CANCEL_STATUS;
			}
		}
		return Status.OK_STATUS;
	}
}
