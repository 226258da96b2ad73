/*
 * Runs the subclass callback in a background Eclipse job, either once or repeatedly at a poll
 * interval, as set by the "enabled", "schedule" and "p-delay-recurrence" preferences.
 * refreshModularInstallerPreference reads these preferences and either stops the job or derives a
 * start delay and poll period, then hands them to startJob, which reuses a single UpdateCheckJob.
 * DateFormate keeps the last check time in the same preferences, and the fuzzy delay is measured
 * from it. Helpers also save and load a comma-joined set of pack ids.
 */
package com.ralvelor.s32ds.rcp.modular.installer.core.schedulers;

import com.ralvelor.s32ds.ext.rcp.runtime.Log;
import com.ralvelor.s32ds.rcp.modular.installer.core.Messages;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.stream.Collectors;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.osgi.service.prefs.BackingStoreException;
import org.osgi.service.prefs.Preferences;

public abstract class MIScheduler {

	private static final String UPDATE_JOB = "Update Job"; //$NON-NLS-1$
	public static final long ONE_HOUR = TimeUnit.HOURS.toMillis(1);
	public static final long ONE_DAY = TimeUnit.DAYS.toMillis(1);
	public static final long ONE_TIME_CHECK = -1;
	private UpdateCheckJob job;
	private DateFormate dateFormate;
	private Preferences preferences;

	public MIScheduler(Preferences preferences) {
		this.preferences = preferences;
		dateFormate = new DateFormate(preferences);
	}

	/**
	 * Saves the current time as the last check time that computeDelay later reads back.
	 */
	public void storeLastUpdateTime(Preferences prefs) {
		dateFormate.store(Calendar.getInstance().getTime());
	}

	/**
	 * For "on-startup" or any schedule other than fuzzy, delay and poll stay -1, so callback runs
	 * once, at once; for fuzzy, an existing job is told to end its loop before being rescheduled.
	 */
	public void refreshModularInstallerPreference() {
		long delay = -1;
		long poll = -1;
		if (!preferences.getBoolean("enabled", false)) { //$NON-NLS-1$
			if (job != null) {
				job.terminateJob();
				job.cancel();
			}
			return;
		}
		String schedule = preferences.get("schedule", null); //$NON-NLS-1$
		if (schedule == null) {
			return;
		} else if (!schedule.equals("on-startup")) { // NOI18N //$NON-NLS-1$
			if (schedule.equals("on-fuzzy-schedule")) { //$NON-NLS-1$
				delay = computeDelay(preferences);
				poll = computePoll(preferences);
				if (job != null) {
					job.terminateJob();
				}
			}
		}
		startJob(delay, poll);
	}

	public void startJob(long delay, long poll) {
		if (job == null) {
			job = new UpdateCheckJob(UPDATE_JOB);
			job.setSystem(true);
		}
		job.setPoll(poll);
		// A delay of zero or less, including -1, schedules at once.
		if (delay != -1 && delay > 0) {
			job.schedule(delay);
		} else {
			job.schedule();
		}

	}

	/**
	 * Daily example: poll is 24h and the grace window is 6h; if the last check was 31h ago (at
	 * least 30h), the job starts within a random hour, but if it was 10h ago, the delay is 14h
	 * plus up to 8h. If the recurrence is unset, both values are -1, so any non-negative elapsed
	 * time takes the first branch.
	 */
	public long computeDelay(Preferences pref) {
		Date nowDate = Calendar.getInstance().getTime();
		long now = nowDate.getTime();
		long lastCheckForUpdateSinceEpoch = dateFormate.readAndStoreIfAbsent(nowDate).getTime();
		long poll = computePoll(pref);
		if (now - lastCheckForUpdateSinceEpoch >= poll + getMaxDelay(pref)) {
			return new Random().nextInt((int) ONE_HOUR);
		}
		long delay = now - lastCheckForUpdateSinceEpoch;
		return poll - delay + new Random().nextInt(8 * (int) ONE_HOUR);
	}

	/**
	 * Grace window beyond the poll: 6 hours for daily, 2 days for weekly, otherwise 6 days.
	 */
	private long getMaxDelay(Preferences pref) {
		String preff = pref.get("p-delay-recurrence", null); //$NON-NLS-1$
		if (preff == null) {
			return -1;
		}
		if (Messages.ModularInstaller_StartupOnceADay.equals(preff)) {
			return 6 * ONE_HOUR;
		} else if (Messages.ModularInstaller_StartupOnceAWeek.equals(preff)) {
			return 2 * ONE_DAY;
		}
		return 6 * ONE_DAY;
	}

	/**
	 * Any recurrence value that is neither daily nor weekly polls every 30 days.
	 */
	private static long computePoll(Preferences pref) {
		String preff = pref.get("p-delay-recurrence", null); //$NON-NLS-1$
		if (preff == null) {
			return -1;
		}
		if (Messages.ModularInstaller_StartupOnceADay.equals(preff)) {
			return ONE_DAY;
		} else if (Messages.ModularInstaller_StartupOnceAWeek.equals(preff)) {
			return 7 * ONE_DAY;
		}
		return 30 * ONE_DAY;
	}

	protected abstract void callback(IProgressMonitor monitor);

	/**
	 * finish is false while run executes, so shouldSchedule refuses a new schedule until the loop
	 * has exited.
	 */
	private class UpdateCheckJob extends Job {

		long poll;
		private AtomicBoolean terminateJob = new AtomicBoolean(false);
		private AtomicBoolean finish = new AtomicBoolean(true);

		public void setPoll(long poll) {
			this.poll = poll;
		}

		public void terminateJob() {
			terminateJob.set(true);
		}

		public UpdateCheckJob(String name) {
			super(name);
		}

		@Override
		public boolean shouldSchedule() {
			if (finish.get() && super.shouldSchedule()) {
				return true;
			} else {
				return false;
			}
		}

		@Override
		protected IStatus run(IProgressMonitor monitor) {
			finish.set(false);
			// Clears any earlier terminate request so the new run is not ended at once.
			terminateJob.set(false);
			try {
				while (!terminateJob.get()) {
					callback(monitor);
					// With a positive poll, callback repeats every poll ms until terminated;
					// otherwise it runs once.
					if (poll > 0) {
						getThread();
						Thread.sleep(poll);
					} else {
						terminateJob.set(true);
					}

				}
			} catch (InterruptedException e) {
				// An interrupt during the poll sleep ends the loop with an ERROR status.
				return new Status(IStatus.ERROR, "com.ralvelor.s32ds.rcp.modular.installer.core", e.getMessage(), e); //$NON-NLS-1$
			} finally {
				// Reset in finally so the job can be scheduled again even after an interrupt.
				finish.set(true);
			}
			return Status.OK_STATUS;
		}
	}

	/**
	 * A missing or empty value gives an empty set; duplicate ids collapse into one entry.
	 */
	public Set<String> getStoredPaksIdSet(Preferences prefs) {
		String prefsValue = prefs.get("storedPacksIdSet", null); //$NON-NLS-1$
		if (prefsValue == null || prefsValue.isEmpty()) {
			return Collections.emptySet();
		}
		String[] split = prefsValue.split(",");//$NON-NLS-1$
		return Arrays.asList(split).stream().collect(Collectors.toSet());
	}

	/**
	 * Ids must not contain commas to read back the same through getStoredPaksIdSet; a failed flush
	 * is only logged.
	 */
	public void storeNewPacksId(Preferences prefs, Set<String> packsId) {
		String collect = packsId.stream().collect(Collectors.joining(","));//$NON-NLS-1$
		prefs.put("storedPacksIdSet", collect);//$NON-NLS-1$
		try {
			prefs.flush();
		} catch (final BackingStoreException e) {
			Log.logError(e.getMessage());
		}
	}
}
