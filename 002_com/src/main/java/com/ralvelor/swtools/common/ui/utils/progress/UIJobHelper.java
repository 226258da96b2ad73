package com.ralvelor.swtools.common.ui.utils.progress;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.common.utils.runtime.JobsHelper;

import java.util.logging.Logger;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.progress.UIJob;

/**
 * Helpers that wrap a Runnable in a UIJob. When the given display is already disposed, no job is
 * created, null is returned and the runnable never runs.
 */
public class UIJobHelper {
	@NonNull
	public final static String UI_REFRESH_JOB_NAME = "UI refresh";

	@NonNull
	final static Logger LOGGER = LogManager.getLogger(UIJobHelper.class);

	/**
	 * utility method which creates a UIJob and immediately schedules it for execution
	 *
	 *
	 * @param runnable
	 * @param jobName
	 * @param isSystemJob
	 * @return
	 */
	public static @Nullable UIJob runUIJob(@NonNull Runnable runnable, @NonNull final String jobName, final boolean isSystemJob) {
		return runUIJob(runnable, jobName, isSystemJob, null);
	}

	/**
	 * utility method which creates a UIJob and immediately schedules it for execution
	 *
	 *
	 * @param runnable
	 * @param jobName
	 * @param isSystemJob
	 * @param display
	 * @return
	 */
	public static @Nullable UIJob runUIJob(@NonNull final Runnable runnable, @NonNull final String jobName, final boolean isSystemJob, final @Nullable Display display) {
		return runUIJob(runnable, jobName, isSystemJob, display, 0);
	}

	/**
	 * utility method which creates a UIJob and immediately schedules it for execution, but delays it with a certain amount of ms
	 *
	 *
	 * @param runnable
	 * @param jobName
	 * @param isSystemJob
	 * @param display
	 * @param delay
	 * @return
	 */
	public static @Nullable UIJob runUIJob(final @NonNull Runnable runnable, final @NonNull String jobName, final boolean isSystemJob, final @Nullable Display display, final long delay) {
		// The delay is in milliseconds, and 0 schedules the job as soon as possible. A null job
		// means the display was disposed, so nothing is scheduled.
		final UIJob job = getUIJob(runnable, jobName, isSystemJob, display);
		if (job != null) {
			job.schedule(delay);
		}
		return job;
	}

	/**
	 * UIJob which executes the given {@link Runnable} in the UI-thread
	 */
	static class UIJobWithRunable extends UIJob {
		@NonNull
		private final Runnable runnable;

		UIJobWithRunable(final @NonNull String name, final @NonNull Runnable runnable) {
			super(name);
			// The name must be non-empty, which is checked only when assertions are enabled.
			assert !name.isEmpty();
			this.runnable = runnable;
			LOGGER.fine("Created UIJob '" + getName() + '\'');
		}

		UIJobWithRunable(final @NonNull Display display, final @NonNull String name, final @NonNull Runnable runnable) {
			super(display, name);
			assert !name.isEmpty();
			this.runnable = runnable;
			LOGGER.fine("Created UIJob '" + getName() + '\'');
		}

		/**
		 * There is no catch here, so an exception from the runnable leaves this method instead of
		 * becoming an error status.
		 */
		@Override
		public IStatus runInUIThread(final IProgressMonitor monitor) {
			this.runnable.run();
			return Status.OK_STATUS;
		}

		/**
		 * Placing every job made here in the JobsHelper.COMPANY family lets family-based queries,
		 * joins or cancels reach all of them.
		 */
		@Override
		public boolean belongsTo(final Object family) {
			return JobsHelper.COMPANY.equals(family);
		}
	}

	/**
	 * get a UIJob which can be filled with code which should be executed in the UI-thread in order to avoid blocking in the UI-thread during longer running activities;
	 *
	 *
	 * @param runnable
	 *            (non-<code>null</code>) {@link Runnable} to execute in the UI-Thread
	 * @param jobName
	 *            (non-<code>null</code>&&non-empty) {@link String}
	 * @param isSystemJob
	 *            whether the job is a system job
	 * @param display
	 *            (@Nullable) {@link Display} on which the UIJob runs
	 * @return a {@link UIJob}, or <code>null</code> if the given display is disposed
	 */
	public static @Nullable UIJob getUIJob(final @NonNull Runnable runnable, final @NonNull String jobName, final boolean isSystemJob, final @Nullable Display display) {

		UIJob job = null;
		// With a display, the job runs on that display's thread; without one, UIJob uses its
		// default display. A disposed display yields null instead of a job.
		if (display != null) {
			if (display.isDisposed()) {
				return null;
			}
			job = new UIJobWithRunable(display, jobName, runnable);
		} else {
			job = new UIJobWithRunable(jobName, runnable);
		}
		// System jobs are hidden from the user's progress views.
		job.setSystem(isSystemJob);
		return job;
	}

	/**
	 * run a {@link Runnable} in the UI-Thread as a system job
	 *
	 * @param runnable
	 * @return
	 */
	public static @Nullable UIJob runUIJobSystem(@NonNull final Runnable runnable) {
		return runUIJobSystem(runnable, UI_REFRESH_JOB_NAME, null);
	}

	/**
	 * run a {@link Runnable} in the UI Thread as a system job
	 *
	 * @param runnable
	 * @param display
	 * @return
	 */
	public static @Nullable UIJob runUIJobSystem(@NonNull final Runnable runnable, final @Nullable Display display) {
		return runUIJobSystem(runnable, UI_REFRESH_JOB_NAME, display);
	}

	/**
	 * run a {@link Runnable} in the UI Thread as a system job
	 *
	 * @param runnable
	 * @param jobName
	 * @param display
	 * @return
	 */
	public static @Nullable UIJob runUIJobSystem(@NonNull final Runnable runnable, @NonNull final String jobName, final @Nullable Display display) {
		return runUIJob(runnable, jobName, true, display);
	}

	/**
	 * Spins on the calling thread until at most one job is active, dispatching pending UI events
	 * on each pass. readAndDispatch must be called from the default display's thread, so call this
	 * only there.
	 */
	public static void waitForActiveJobs() {

		while (JobsHelper.getActiveJobs().size() > 1) {
			// to avoid complete blocking, we do dispatch UI-stuff
			// so posting UI-related jobs is not starved by pure waiting loop
			Display.getDefault().readAndDispatch();
		}
	}

	/**
	 * On the display's own thread the runnable runs at once and null is returned. Otherwise, or
	 * when display is null, it is scheduled as a system job. Null is also returned when the
	 * display is disposed and nothing ran.
	 */
	public static @Nullable UIJob runNowOrInJob(final @NonNull Runnable runnable, final @NonNull String name, final @Nullable Display display) {

		final Thread t = Thread.currentThread();
		if (display != null && !display.isDisposed() && t.equals(display.getThread())) {
			runnable.run();
			return null;
		} else {
			return UIJobHelper.runUIJob(runnable, name, true, display);
		}
	}

}
