/*
 * Prints plain progress text instead of a bar: each task name as it begins or changes, and "Done"
 * at the end.
 */
package com.ralvelor.swtools.common.utils.cmd;

import org.eclipse.core.runtime.NullProgressMonitor;

public class CmdProgressMonitorSimple extends NullProgressMonitor {
	private int total = 0;


	@Override
	public void beginTask(String name, int totalWork) {
		super.beginTask(name, totalWork);

		total = totalWork;
		assert (total > 0);

		System.out.println(name);
	}

	@Override
	public void worked(int work) {
		// Work is not shown; only the parent's handling runs.
		super.worked(work);
	}

	@Override
	public void done() {
		super.done();
		System.out.println("Done");
	}

	@Override
	public void setTaskName(String name) {
		System.out.println(name);
	}
}
