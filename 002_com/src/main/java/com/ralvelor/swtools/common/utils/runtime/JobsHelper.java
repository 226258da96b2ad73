package com.ralvelor.swtools.common.utils.runtime;

import com.ralvelor.swtools.common.utils.NonNullByDefault;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.logging.LogManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.logging.Logger;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.ICoreRunnable;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.jobs.IJobManager;
import org.eclipse.core.runtime.jobs.Job;

@NonNullByDefault
public class JobsHelper {
	/**
	 * Family token compared by identity; DelayedExecution jobs report it from belongsTo.
	 */
	public static final Object COMPANY = new Object();

	static final Logger LOGGER = LogManager.getLogger(JobsHelper.class);

	/**
	 * Returns all existing jobs that match given {@link Job} state flags, 'or'ed.
	 * 
	 * @param state state flags
	 * @return matching jobs
	 * @see Job#getState()
	 */
	public static Collection<Job> getJobs(int state) {
		IJobManager manager = Job.getJobManager();
		ArrayList<Job> list = new ArrayList<>();

		if (manager == null) {
			return list;
		}

		// Searching with a null family returns every job.
		for (Job job : manager.find((Object) null)) {
			// Job states are bit flags, so any matching bit of the mask selects the job.
			if ((job.getState() & state) != 0) {
				list.add(job);
			}
		}
		return list;
	}

	/** Returns {@link Collection} of "active" jobs */
	public static Collection<Job> getActiveJobs() {
		return getJobs(Job.RUNNING | Job.WAITING);
	}

	/** Returns {@link Collection} of "active" jobs belonging to the {@link #COMPANY} family */
	public static Collection<Job> getActiveCompanyJobs() {
		Collection<Job> activeJobs = getJobs(Job.RUNNING | Job.WAITING);
		// Keeps only jobs that belong to COMPANY.
		activeJobs.removeIf(job -> !job.belongsTo(COMPANY));
		return activeJobs;
	}

	/** Returns true if the job manager reports a current job running in the calling thread, false otherwise */
	public static boolean isRunningInJob() {
		Job currentJob = Job.getJobManager().currentJob();
		if (currentJob == null || currentJob.getThread() != Thread.currentThread()) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * Run the job with the specified body and name
	 * 
	 * @param jobName name of the job
	 * @param job the job body
	 */
	public static void runjob(String jobName, Runnable job) {
		// The runnable runs in a newly scheduled job; this method does not wait for it.
		Job.create(jobName, new ICoreRunnable() {
			@Override
			public void run(@Nullable IProgressMonitor monitor) throws CoreException {
				job.run();
			}
		}).schedule();
	}
}
