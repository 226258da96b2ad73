/*
 * Schedules a job whose body records JobsHelper.isRunningInJob, waits for it to finish, and checks
 * that the call returned true inside the job and returns false on the test's own thread.
 */
package com.ralvelor.swtools.common.utils.runtime;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.atomic.AtomicBoolean;

import org.eclipse.core.runtime.ICoreRunnable;
import org.eclipse.core.runtime.jobs.Job;
import org.junit.Test;

public class JobsHelperTest {

	@Test
	public void runningInJobOnlyInsideAJob() throws InterruptedException {
		AtomicBoolean inJob = new AtomicBoolean();
		Job job = Job.create("JobsHelperTest", (ICoreRunnable) monitor -> inJob.set(JobsHelper.isRunningInJob()));
		job.schedule();
		// join blocks until the job has run, so the flag is set before it is read.
		job.join();
		assertTrue(inJob.get());
		assertFalse(JobsHelper.isRunningInJob());
	}
}
