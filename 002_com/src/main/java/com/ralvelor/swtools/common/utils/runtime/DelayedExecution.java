package com.ralvelor.swtools.common.utils.runtime;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.common.utils.text.UtilsText;

import java.util.logging.Logger;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;

/**
 * Allows to execute some short-duration flag-alike delayed action.
 */
public class DelayedExecution {
	final static boolean LOG_JOB_STATUS = false;

	/** Minimum delay time between two consequent executions */
	final public static int MIN_DELAY_MS = 30;

	/** Delay, in milliseconds, between two consequent executions */
	int delayMS;
	/** Enumerated status of this instance */
	enum ExecutionStatus {
		/** Initial status = execution not requested */
		UPDATED, EXEC_REQUESTED_DELAYED, EXEC_RUNNING, EXEC_CANCELED, LOCKED
	}

	final static @NonNull Logger LOGGER = LogManager.getLogger(DelayedExecution.class);

	/** Name of the objects in the logging */
	final @NonNull String jobName;

	/** Priority of the execution job */
	final int jobPriority;

	/** Lock counter; <code> !=0 </code> means that the instance is locked */
	int locked = 0;

	/** An arbitrary object which holds the logic re actual execution */
	final @NonNull IDelayedActionExecutor executor;

	/** Current execution status */
	@NonNull
	ExecutionStatus executionStatus = ExecutionStatus.UPDATED;
	/**
	 * Guards executionStatus and locked; the job, requestExecution, lock and unlock all switch on
	 * the status under it.
	 */
	protected final @NonNull Object executionStatusChangeLock = new Object();
	/**
	 * Waiters block here until the status returns to UPDATED or LOCKED; setUpdated and the job's
	 * LOCKED branch notify it.
	 */
	protected final @NonNull Object executionGate = new Object();
	protected final @NonNull Object notificationGate = new Object();
	/**
	 * Set false when a job is created and true only after executionDone_NotifyListeners returns.
	 */
	boolean listenersNotified = true;
	@Nullable
	private Job delayedExecutionJob;
	/** Time, in milliseconds, at which execution action must start now, must be (re)set to 1 when no job is running */
	long startExecTime = 1;

	/**
	 * The job sleeps on this monitor; notifying it makes the job re-read startExecTime at once
	 * instead of finishing its wait slice.
	 */
	final Object execWaitLock = new Object();

	boolean logging = false;

	/**
	 * Initialize the executor. The executor must manage with it the delayed action executor -- see {@link IDelayedActionExecutor}
	 * 
	 * @param jobName - name of the associated job in the logging. The job uses this name
	 * @param jobPriority - priority of the job, can be {@link Job#BUILD} or {@link Job#DECORATE}
	 * @param executor - executor of the delayed action
	 * @param delayMS - pseudo-delay, ms. Passing a number lower than {@link #MIN_DELAY_MS} makes actual delay to be
	 *            the minimum delay
	 */
	public DelayedExecution(@NonNull String jobName, int jobPriority, @NonNull IDelayedActionExecutor executor,
			int delayMS) {
		assert jobPriority == Job.BUILD || jobPriority == Job.DECORATE;

		this.executor = executor;
		// Clamped, e.g. 10 gives 30 and 200 stays 200.
		this.delayMS = Integer.max(MIN_DELAY_MS, delayMS);
		this.jobName = jobName;
		this.jobPriority = jobPriority;
	}

	public DelayedExecution(@NonNull String jobName, @NonNull IDelayedActionExecutor executor,
			int delayMS) {
		this(jobName, Job.BUILD, executor, delayMS);
	}

	public void setDelayTime(int delayMS) {
		this.delayMS = Integer.max(MIN_DELAY_MS, delayMS);
	}

	/**
	 * Does the exec requested now or waiting for an exec to finish. What happens to the requested executions if the {@link DelayedExecution#executor} object is
	 * {@link DelayedExecution#locked} depends on the concrete implementation
	 */
	public boolean isExecRequested() {
		return !ExecutionStatus.UPDATED.equals(getExecutionStatus());
	}

	/**
	 * Wait until the thing is actually executed if the thing is requested to execute "now". The pending execution is started
	 * immediately with raised priority.
	 * 
	 * @param timeoutSec - timeout for moving the present execution to the relevant state
	 * 
	 * @return false if the execution wasn't actually done because {@link #executor} is locked or method timed out
	 */
	public boolean waitUntilExecuted(int timeoutSec) {
		if (isLocked()) {
			return false;
		}
		assert timeoutSec >= 0;

		if (!isExecRequested()) {
			return true;
		}

		synchronized (executionGate) {
			if (!isExecRequested() || ExecutionStatus.LOCKED.equals(getExecutionStatus())) {
				return !isExecRequested();
			}
			// The deadline is 10 ms short of the timeout, e.g. 2 s gives now + 1990 ms.
			long end = System.currentTimeMillis() + timeoutSec * 1000 - 10;
			// Zero makes the job's wait condition negative, so it starts at once, and
			// resetStartTime leaves it at zero, so later requests cannot push it back out.
			startExecTime = 0L;
			if (delayedExecutionJob != null) {
				delayedExecutionJob.setPriority(Job.INTERACTIVE);
			}
			synchronized (this.execWaitLock) {
				this.execWaitLock.notifyAll();
			}
			// Loops because the wake-up may be spurious, and the loop re-checks the status against
			// the deadline.
			while (isExecRequested() && !ExecutionStatus.LOCKED.equals(getExecutionStatus())) {
				if (System.currentTimeMillis() >= end) {
					break;
				}
				try {
					executionGate.wait(timeoutSec * 1000);
				} catch (InterruptedException e) {
					Thread.currentThread().interrupt();
					break;
				}
			}
		}

		return !isExecRequested();
	}

	/**
	 * Wait until the thing is actually executed&listeners notified if the thing is requested to execute "now"
	 * 
	 * @param timeoutSec - timeout for moving the present execution to the relevant state
	 * 
	 * @return false if the execution wasn't actually done because {@link #executor} is locked or method timed out
	 */
	public boolean waitUntilExecutedAndListenersNotified(int timeoutSec) {
		assert timeoutSec > 0;

		// refine parameters
		timeoutSec = Integer.max(1, timeoutSec);

		// The deadline is taken before the first wait, so both waits together stay within one
		// timeout.
		long end = System.currentTimeMillis() + timeoutSec * 1000 - 20;
		if (!waitUntilExecuted(timeoutSec)) {
			return false;
		}

		// Already true when no job was started since the last notification.
		if (listenersNotified) {
			return true;
		}
		synchronized (notificationGate) {
			while (!this.listenersNotified && System.currentTimeMillis() < end) {
				try {
					notificationGate.wait(timeoutSec * 1000);
				} catch (InterruptedException e) {
					Thread.currentThread().interrupt();
					break;
				}
			}
		}

		return this.listenersNotified;
	}

	/**
	 * Lock the executor, i.e put it into the state where all the calls to {@link #requestExecution()} are somehow ignored.
	 * 
	 * @param timeoutSecToWaitUntilCanceled - the operation with the resource we are going to lock is potentially dangerous -- the entry can be tackled for running. In this case the waiting is usually needed
	 */
	public void lock(int timeoutSecToWaitUntilCanceled) {
		boolean reset = false;
		synchronized (executionStatusChangeLock) {
			// Incremented before the status is read, so a job reaching its status check afterwards
			// sees locked > 0 and exits as LOCKED.
			++this.locked; // lock first! VERY important
			switch (this.executionStatus) {
				case UPDATED:
					this.executionStatus = ExecutionStatus.LOCKED;
					break;
				// The job is only sleeping; it is woken below so it can find the lock and exit.
				case EXEC_REQUESTED_DELAYED:
					reset = true;
					break;
				case EXEC_RUNNING:
					// The running action is asked to stop; after runAction returns the job sees
					// the lock and ends as LOCKED.
					this.executor.cancelAction();
					reset = true;
					break;
				case EXEC_CANCELED:
					break;
				case LOCKED:
					break;
				default:
					break;
			}
		}
		logInfo("locked incremented");

		if (reset) {
			this.startExecTime = 0L;
			synchronized (this.execWaitLock) {
				this.execWaitLock.notifyAll();
			}
		}

		if (timeoutSecToWaitUntilCanceled <= 0) {
			return;
		}

		long end = System.currentTimeMillis() + timeoutSecToWaitUntilCanceled * 1000 - 20;

		// careful waiting for actually locked and not for generally "non-operating"
		while (!getExecutionStatus().equals(ExecutionStatus.LOCKED) && System.currentTimeMillis() < end) {
			synchronized (this.executionGate) {
				try {
					this.executionGate.wait(timeoutSecToWaitUntilCanceled * 1000);
				} catch (InterruptedException e) {}
			}
		}
	}

	/**
	 * unlock the "invalidation inhibitor" incremented by {@link #lock(int)}
	 * 
	 * @throws IllegalStateException if the instance is not {@link #locked}
	 * */
	public void unlock() {
		synchronized (executionStatusChangeLock) {
			// Each unlock must match an earlier lock; an extra unlock throws.
			if (this.locked <= 0) {
				throw new IllegalStateException(
						"Attempt to unlock DelayedExecutor instance, which is not locked");
			}
			--this.locked;
			if (this.locked == 0) {
				logInfo("unlocked");
				// LOCKED means a request may have been dropped while locked, so one execution is
				// requested on the last unlock. The nested requestExecution takes the same monitor
				// again, which is reentrant.
				if (this.executionStatus == ExecutionStatus.LOCKED) {
					this.executionStatus = ExecutionStatus.UPDATED;
					requestExecution("unlocked");
				}
			} else {
				logInfo("locked decremented");
			}
		}
	}

	public boolean isLocked() {
		if (this.locked > 0) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Wakes up the waiters, sets {@link ExecutionStatus#UPDATED}, resets {@link #startExecTime}
	 */
	private void setUpdated() {
		synchronized (executionGate) {
			executionStatus = ExecutionStatus.UPDATED;
			// Back to a positive value so resetStartTime works again for the next request.
			startExecTime = 1;
			logInfo("updated");
			executionGate.notifyAll();
		}
	}

	private final @NonNull ExecutionStatus getExecutionStatus() {
		return this.executionStatus;
	}

	public boolean isCanceled() {
		return getExecutionStatus().equals(ExecutionStatus.EXEC_CANCELED);
	}

	/**
	 * Hook for job status changes, typically for logging
	 * 
	 * @param status
	 */
	void logJobStatus(@NonNull String status) {}

	private void startExecutionJob() {
		logJobStatus("CREATED");
		// Cleared before the job is scheduled, so a waiter cannot see a stale true.
		this.listenersNotified = false;
		Job job = new Job(this.jobName) {
			@Override
			protected IStatus run(IProgressMonitor monitor) {
				boolean runDelayedExecution, executionDone;
				// Loops again only after EXEC_CANCELED, i.e. a request that came in while the
				// action ran.
				while (true) { // for interrupt-"restarts"
					logInfo("job started (waiting)");

					runDelayedExecution = executionDone = false;

					long sleepTime;
					// Waits while more than 5 ms remain, in slices of at most 100 ms so a moved
					// start is noticed; 250 ms away gives 100, 100 and 50.
					while ((sleepTime = startExecTime - System.currentTimeMillis()) > 5) {
						try {
							synchronized (DelayedExecution.this.execWaitLock) {
								// break requests, check
								DelayedExecution.this.execWaitLock.wait(Math.min(sleepTime, 100));
							}
						} catch (InterruptedException e) {
						}
						// A canceled monitor only ends the wait; the status check below still
						// decides whether to run.
						if (monitor.isCanceled()) {
							break;
						}
					}

					synchronized (DelayedExecution.this.executionStatusChangeLock) {
						// A held lock overrides any other status.
						if (DelayedExecution.this.locked > 0) {
							DelayedExecution.this.executionStatus = ExecutionStatus.LOCKED;
						}
						switch (DelayedExecution.this.executionStatus) {
							case UPDATED:
							case EXEC_RUNNING:
							case EXEC_CANCELED:
								// Unreachable while this job is alive; with assertions off the
								// instance is reset so waiters are released.
								assert false;
								setUpdated();
								logJobStatus("FAILED");
								return Status.CANCEL_STATUS;
							case EXEC_REQUESTED_DELAYED:
								runDelayedExecution = true;
								DelayedExecution.this.executionStatus = ExecutionStatus.EXEC_RUNNING;
								break;
							case LOCKED:
								// wake up the waiters, in case no other procedure does
								synchronized (executionGate) {
									startExecTime = 1;
									executionGate.notifyAll();
								}
								logJobStatus("CANCELED");
								return Status.CANCEL_STATUS;
						}
					}

					if (runDelayedExecution) {
						logInfo("RUNNING DELAYED ACTION");
						logJobStatus("STARTED");
						// Runs outside the status lock so requestExecution and lock can mark the
						// run canceled meanwhile.
						executor.runAction();
						logInfo("delayed action done");
						synchronized (executionStatusChangeLock) {
							if (DelayedExecution.this.locked > 0) {
								DelayedExecution.this.executionStatus = ExecutionStatus.LOCKED;
							}
							switch (executionStatus) {
								case UPDATED:
								case EXEC_REQUESTED_DELAYED:
									assert false;
									setUpdated();
									logJobStatus("FAILED");
									return Status.CANCEL_STATUS;
								case EXEC_RUNNING:
									// Applied under the status lock, so a concurrent request waits
									// until the changes are in and then starts a new job.
									executor.executionDone_ApplyChanges();
									setUpdated();
									executionDone = true;
									break;
								case EXEC_CANCELED:
									// Restarts with a fresh delay, or at once if waitUntilExecuted
									// set the start to zero.
									resetStartTime();
									DelayedExecution.this.executionStatus = ExecutionStatus.EXEC_REQUESTED_DELAYED;
									logInfo("requested+delayed");
									logJobStatus("REQUESTED RESTART");
									break; // <-- go to "while(true)"
								case LOCKED:
									synchronized (executionGate) {
										startExecTime = 1;
										executionGate.notifyAll();
									}
									logJobStatus("CANCELED");
									return Status.CANCEL_STATUS;
							}
						}

						// anyway, here semantically "execution done"
						if (executionDone) {
							// Called outside the status lock, so listeners can call back into this
							// instance.
							executor.executionDone_NotifyListeners(); // may invalidate the instance
							logInfo("updated & listeners notified");
							synchronized (notificationGate) {
								DelayedExecution.this.listenersNotified = true;
								notificationGate.notifyAll();
							}
							logJobStatus("DONE");
							return Status.OK_STATUS;
						}
					}
					// <-- "while(true)"
				}
			}

			@Override
			public boolean belongsTo(Object family) {
				// Lets JobsHelper find these jobs through the COMPANY family.
				return JobsHelper.COMPANY.equals(family);
			}
		};
		// System jobs are not shown in the progress UI.
		job.setSystem(true);
		job.setPriority(this.jobPriority);
		job.schedule();
		this.delayedExecutionJob = job;
	}

	void resetStartTime() {
		// Zero means "run now" and is kept; otherwise, e.g. delay 30 gives now + 30.
		if (this.startExecTime > 0) {
			this.startExecTime = System.currentTimeMillis() + this.delayMS;
		}
	}

	/**
	 * Request the execution
	 * 
	 * @param reason - just for logging
	 */
	public boolean requestExecution(@NonNull String reason) {
		reason = UtilsText.isEmpty(reason) ? "" : ";  reason: " + reason;

		synchronized (executionStatusChangeLock) {
			switch (this.executionStatus) {
				case UPDATED:
					resetStartTime();
					this.executionStatus = ExecutionStatus.EXEC_REQUESTED_DELAYED;
					logInfo("invalidated: requested+delayed" + reason);
					// Started while holding the status lock; the status is already
					// EXEC_REQUESTED_DELAYED, so a concurrent request cannot start a second job.
					startExecutionJob(); // in the synch wrt invalidation status!
					// True only when this call started a new job.
					return true;
				case EXEC_REQUESTED_DELAYED:
					resetStartTime();
					logInfo("invalidated: requested again" + reason);
					break;
				case EXEC_RUNNING:
					// The job sees EXEC_CANCELED after runAction and runs again.
					this.executionStatus = ExecutionStatus.EXEC_CANCELED;
					logInfo("invalidated: canceled running action" + reason);
					// notify a long running action somehow
					this.executor.cancelAction();
					break;
				case EXEC_CANCELED:
					logInfo("invalidated canceled action" + reason);
					break;
				// Dropped here; unlock requests execution again when the count returns to zero.
				case LOCKED:
					logInfo("attempt to invalidate while locked" + reason);
					break;
				default:
					break;
			}
		}
		return false;
	}

	public boolean requestExecution() {
		return requestExecution("no reason specified");
	}

	public void enableLogging() {
		logging = true;
	}
	
	public IDelayedActionExecutor getExecutor() {
		return this.executor;
	}

	void logInfo(@NonNull String msg) {
		if (this.logging) {
			LOGGER.info(this.jobName + ": " + msg);
		}
	}
}
