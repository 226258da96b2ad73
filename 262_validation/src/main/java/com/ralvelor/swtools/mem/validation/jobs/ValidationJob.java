/*
 * Runs a validation session as an Eclipse background job: for each session event it feeds the
 * start phases to a chain of event listeners, runs the generated script on the target connection,
 * and then feeds the end phases to the same listeners. Script execution polls the run action at a
 * fixed interval, streams its output to the UI and a results log file, and hands each test result
 * to the run-results listener. Cancellation, listener failures, target errors and server timeouts
 * record a stop condition, and when the loop ends that condition selects the updater scheduled as
 * a separate job. Reports are produced after events when thresholds or end phases require it, and
 * once more at the end. The run-results listener must be set before results arrive, because
 * runScript requires it to be non-null.
 */
package com.ralvelor.swtools.mem.validation.jobs;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.mem.validation.Messages;
import com.ralvelor.swtools.mem.validation.codgen.RunScriptRequest;
import com.ralvelor.swtools.mem.validation.connections.Connection;
import com.ralvelor.swtools.mem.validation.connections.actions.RunAction;
import com.ralvelor.swtools.mem.validation.connections.actions.RunAction.CompletionReason;
import com.ralvelor.swtools.mem.validation.connections.actions.RunActionFactory;
import com.ralvelor.swtools.mem.validation.connections.actions.TestResult;
import com.ralvelor.swtools.mem.validation.jobs.ValidationJobUpdater.UpdaterType;
import com.ralvelor.swtools.mem.validation.listeners.CGenVEventListener;
import com.ralvelor.swtools.mem.validation.listeners.ConfigurationUpdater;
import com.ralvelor.swtools.mem.validation.listeners.CustomModelUpdaterListener;
import com.ralvelor.swtools.mem.validation.listeners.IValidationSessionEventListener;
import com.ralvelor.swtools.mem.validation.listeners.IValidationSessionEventListener.VEventListenerResult;
import com.ralvelor.swtools.mem.validation.listeners.InitializeRegistersListener;
import com.ralvelor.swtools.mem.validation.listeners.PresentationModelUpdaterListener;
import com.ralvelor.swtools.mem.validation.listeners.ValidationStatisticsUpdaterListener;
import com.ralvelor.swtools.mem.validation.model.ARunResultsUpdaterListener;
import com.ralvelor.swtools.mem.validation.model.VModel;
import com.ralvelor.swtools.mem.validation.model.VPresentationModel;
import com.ralvelor.swtools.mem.validation.model.VRunResult;
import com.ralvelor.swtools.mem.validation.model.VSessionModel;
import com.ralvelor.swtools.mem.validation.model.VSessionModel.VEvent;
import com.ralvelor.swtools.mem.validation.model.VSessionModel.VEventPhase;
import com.ralvelor.swtools.mem.validation.model.VSessionModel.VEventSkipMode;
import com.ralvelor.swtools.mem.validation.model.presenter.ExecutionPresentationModel;
import com.ralvelor.swtools.mem.validation.model.scripts.VScriptConfig;
import com.ralvelor.swtools.mem.validation.presenter.updaters.TimeoutReachedUiUpdater;
import com.ralvelor.swtools.mem.validation.ui.CellLogsView;
import com.ralvelor.swtools.mem.validation.utils.TestResultsLogger;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;

public class ValidationJob extends Job {

	private static final Logger LOGGER = LogManager.getLogger(ValidationJob.class);

	public final static String JOB_NAME = Messages.JobName_DDRv;

	/**
	 * Maximum byte lanes number.
	 */
	public final static int MAX_LANES = 9;

	public final static String BYTE_LANE_PARAM = "BYTE_LANE";

	public static final String NIBBLE_PARAM = "NIBBLE";

	/**
	 * Sleep between polls of the running script; periodicUIUpdate also adds this value to
	 * elapsedTime on each poll.
	 */
	private static long SCRIPT_STATUS_UPDATE_REQUEST_INTERVAL = 100; // ms

    /**
     * With both intervals at 100, elapsedTime goes 0 -> 100 on one poll and then triggers the
     * update and resets on the next, so onPeriodicUpdate runs on every second poll.
     */
    private static long PERIODIC_UPDATE_INTERVAL = 100; // ms
	
    /**
     * Only periodicUIUpdate resets this field, so the accumulated time carries over from one
     * runScript call to the next.
     */
    private int elapsedTime = 0;

	private VPresentationModel data;

	private CGenVEventListener cgenEventListener;

	@Nullable
	private ARunResultsUpdaterListener runResultUpdaterListener;

	private ValidationStatisticsUpdaterListener statsUpdaterListener;

	/**
	 * Listeners are called in insertion order for each phase, and a failing listener prevents
	 * later ones from running; the run-results listener is appended last by its setter.
	 */
	private List<IValidationSessionEventListener> eventListeners = new ArrayList<>();

	@Nullable
	private VSessionModel session;

	@Nullable
	private VEvent lastEvent;

	@Nullable
	private VEventListenerResult lastEventListenerResult;

	/**
	 * Flag indicating if current session should not be re-generated
	 */
	private AtomicBoolean reuseSession = new AtomicBoolean(false);

	/**
	 * Null means the loop ended without a recorded failure; canContinue, runScript and start-phase
	 * failures set it, and onValidationStop reads it to choose the updater.
	 */
	@Nullable
	private StopCondition stopCondition;


	static void trace(String msg) {
		LOGGER.info(msg);
	}

	/**
	 * The code-generation listener is kept in its own field because runScript takes the run
	 * request from it and run() identifies its failures by reference.
	 */
	public ValidationJob(VPresentationModel data) {
		super(JOB_NAME);
		this.data = data;

		cgenEventListener = new CGenVEventListener(data);
		statsUpdaterListener = new ValidationStatisticsUpdaterListener();

		eventListeners.add(new PresentationModelUpdaterListener(data));
		eventListeners.add(new CustomModelUpdaterListener());
		eventListeners.add(new ConfigurationUpdater());
		eventListeners.add(new InitializeRegistersListener());        
		eventListeners.add(cgenEventListener);
		eventListeners.add(statsUpdaterListener);
	}

	/**
	 * Determines if the validation job can proceed(e.g. if job was cancelled or not).
	 *
	 * @param monitor
	 * @return
	 */
	private boolean canContinue(@Nullable IProgressMonitor monitor) {
		// A null monitor counts as cancellation, so a run without a monitor stops at the first
		// check, before any script runs.
		if (monitor == null || monitor.isCanceled()) {
			stopCondition = StopCondition.JOB_CANCELLED;
			trace(Messages.ValidationJob_6);
			return false;
		}

		return true;
	}

	/**
	 * Generate reports if required by current event or after a threshold of
	 * executed tests has been reached.
	 * 
	 * @param event
	 * @param endOfStage
	 *            if <true> threshold check is ignored and reports are generated
	 */
	private void generateReports(@Nullable VEvent event, boolean endOfStage) {
		// Check if reports have to be generated.
		boolean endOfStep = endOfStage;

		// Force report generation at the end of a table or of the validation.
		if (!endOfStep && event != null) {
			// An end phase of VTABLE_END or VALIDATION_END forces reports regardless of the
			// test-count threshold.
			for (VEventPhase phase : event.getEndPhases()) {
				if (phase == VEventPhase.VTABLE_END || phase == VEventPhase.VALIDATION_END) {
					endOfStep = true;
				}
			}
		}

		// Statistics are reset only when reports were actually produced, so the next threshold
		// counts from zero.
		if (data.generateAutoReport(statsUpdaterListener.getNumExecutedTests(),
				statsUpdaterListener.getStartTimeMs(), statsUpdaterListener.getEndTimeMs(), endOfStep)) {
			// If new reports were generated reset validation statistics
			statsUpdaterListener.reset();
		}
	}

	/**
	 *
	 * @return last event executed.
	 */
	public @Nullable VEvent getLastEvent() {
		return lastEvent;
	}

	/**
	 * Runs configured validation job updaters, based on what is the current job stop condition.
	 * 
	 * @param update_rundata passed to the updater as the target unlock success flag
	 */
	private void onValidationStop(boolean update_rundata) {
		// The stop condition is still null when the loop ended through an end-phase failure or
		// skip, a missing run request or a missing results map; in those cases the finish updater
		// runs.
		if (stopCondition == null) {
			runUpdater(ValidationJobUpdater.UpdaterType.ON_VALIDATION_FINISH, update_rundata);
			return;
		}

		assert stopCondition != null;

		switch (stopCondition) {
		case JOB_CANCELLED:
			runUpdater(ValidationJobUpdater.UpdaterType.ON_CANCEL, update_rundata);
			break;
		case CONFIG_ERROR:
			runUpdater(ValidationJobUpdater.UpdaterType.ON_CONFIG_ERROR, update_rundata);
			break;
		case CODEGEN_ERROR:
			runUpdater(ValidationJobUpdater.UpdaterType.ON_CODEGEN_ERROR, update_rundata);
			break;
		case SERVER_TIMEOUT:
			runUpdater(ValidationJobUpdater.UpdaterType.ON_SERVER_TIMEOUT, update_rundata);
			break;
		case TARGET_ERROR:
			runUpdater(ValidationJobUpdater.UpdaterType.ON_TARGET_ERROR, update_rundata);
			break;
		default:
			break;
		}
	}

	@Override
	protected IStatus run(@Nullable IProgressMonitor monitor) {
		// The session is fetched again on every run, so a rescheduled job picks up the model's
		// current session.
		session = data.getSession();
		VSessionModel currentSession = Objects.requireNonNull(session);

		// Generate events if required
		if (!reuseSession.getAndSet(false)) {
			currentSession.generateEvents();
		}

		// Cleared so that a condition left over from an earlier run does not choose the updater
		// for this one.
		stopCondition = null;

		// Because this check sits outside the try, a missing connection throws before any updater
		// or report runs.
		Connection connection = checkConnection();

		if (monitor != null) {
			int size = currentSession.size();
			// Don't set a fixed length progress bar if size is zero.
			if (size < 1) {
				// An empty session gets an indeterminate progress bar instead of a zero-length
				// one.
				size = IProgressMonitor.UNKNOWN;
			}
			
			monitor.beginTask(Messages.ValidationJob_8, size);
		}

		// Statistics start fresh for each run so report thresholds count only this run's tests.
		statsUpdaterListener.reset();
		try {
			l1: for (VSessionModel.VEvent event : currentSession) {
				if (event.getSkipMode() == VEventSkipMode.SKIP_FULL) {
					continue;
				}
				// Set before the listeners run so that runScript and runUpdater see the event
				// being processed.
				lastEvent = event;

				// execute listeners on event start stages if skip is not enabled
				if (event.getSkipMode() != VEventSkipMode.SKIP_START_AND_EXEC) {
					for(VEventPhase phase : event.getStartPhases()) {
						for (IValidationSessionEventListener listener : eventListeners) {
							lastEventListenerResult = listener.onEvent(currentSession, event, phase);
							// The first listener that fails on any start phase ends the whole
							// validation; only ConfigurationUpdater and the code-generation
							// listener map to a stop condition, and other failures leave it null.
							if (!Objects.requireNonNull(lastEventListenerResult).passed) {
								if (listener instanceof ConfigurationUpdater) {
									stopCondition = StopCondition.CONFIG_ERROR;
								} else if (listener == cgenEventListener) {
									stopCondition = StopCondition.CODEGEN_ERROR;
								}
								break l1;
							}
						}
					}
				}

				// run required script(s) for current event
				if (canContinue(monitor) && (event.getSkipMode() == VEventSkipMode.SKIP_START_AND_EXEC || runScript(monitor, connection))) {
					// apply listeners for event end stages only if run script was success.
					for (VEventPhase phase : event.getEndPhases()) {
						for (IValidationSessionEventListener listener : eventListeners) {
							lastEventListenerResult = listener.onEvent(currentSession, event, phase);
							VEventListenerResult result = Objects.requireNonNull(lastEventListenerResult);
							// A listener that asks to skip ends the validation just as a failure
							// does.
							if (result.passed == false || result.skip == true) {
								break l1;
							}
						}
					}
				} else {
					// Reached on cancellation or script failure; runScript has already set a stop
					// condition where it applies.
					break;
				}

				if (canContinue(monitor) == false) {
					break;
				}

				generateReports(event, false);
			}
		} catch (IOException e) {
			LOGGER.warning(e.getLocalizedMessage());
		} finally {
			onValidationStop(true);
		}

		// Reports are forced once more whatever way the loop ended.
		generateReports(null, true);

		// OK is returned even after failures; the outcome is signalled through the scheduled
		// updaters instead.
		return Objects.requireNonNull(Status.OK_STATUS);
	}

	/**
	 * A missing execution model and a missing connection both raise the same
	 * IllegalArgumentException.
	 */
	private Connection checkConnection() {
		ExecutionPresentationModel et = data.getExecution();
		if (et == null) {
			throw new IllegalArgumentException(Messages.NoConnectionData);
		}

		Connection connection = et.getConnection();
		if (connection == null) {
			throw new IllegalArgumentException(Messages.NoConnectionData);
		}
		return connection;
	}

	/**
	 * Also called from runScript on a server timeout, in addition to the updater that
	 * onValidationStop schedules later.
	 */
	public void runOnCancelUpdater() {
		runUpdater(ValidationJobUpdater.UpdaterType.ON_CANCEL, true);
	}

	/**
	 * Execute current scenario on target system.
	 * 
	 * @param monitor
	 *            progress monitor used to detect cancellation
	 * @param connection
	 *            exists requested connection to target system
	 * @return success indicator
	 * @throws IOException
	 */
	private boolean runScript(@Nullable IProgressMonitor monitor, Connection connection) throws IOException {

		// Without a run request, false is returned with no stop condition, so the job finishes
		// through the normal finish updater.
		RunScriptRequest runRequest = cgenEventListener.getRunRequest();
		if (runRequest == null) {
			return false;
		}

		int executed = 0;
		VEvent event = Objects.requireNonNull(lastEvent);

		RunAction runAction;
		try {
			runAction = RunActionFactory.getRunAction(connection, lastEvent.getScenario());
		} catch (ResourceNotFoundException e) {
			LOGGER.severe(e.getMessage());
			stopCondition = StopCondition.TARGET_ERROR;
			return false;
		}
		runAction.setModel(data);

		Map<Integer, VRunResult[]> resultsMap = event.getResults();
		if (resultsMap == null)
			return false;

		// Only the first result of the first map entry is used, to locate the results log file.
		Entry<Integer, VRunResult[]> entry = resultsMap.entrySet().iterator().next();
		VRunResult result = entry.getValue()[0];
		String testResultsPath = TestResultsLogger.getLogFilePath(result);
		Path testResultsFile = Paths.get(testResultsPath);

		CellLogsView cellLogsView = data.getView().getCellLogsView();
		// Fallback log level used when no cell-logs view is available.
		String logLevel = CellLogsView.LEVELS[3];
		if (cellLogsView != null) {
			logLevel = cellLogsView.getLogLevelText();
		}

		try {
			// A refused request terminates the action, while a ResourceNotFoundException returns
			// without calling terminate.
			if (!runAction.runRequest(runRequest, logLevel)) {
				stopCondition = StopCondition.TARGET_ERROR;
				runAction.terminate();
				return false;
			}
		} catch (ResourceNotFoundException e) {
			LOGGER.severe(e.getMessage());
			stopCondition = StopCondition.TARGET_ERROR;
			return false;
		}

		// Write the script header to the results log
		VScriptConfig config = event.getScriptConfig();

		ExecutionPresentationModel execution = data.getExecution();

		if (config != null) {
			// The iteration number is shown 1-based; an event at iteration 0 gets a header for
			// iteration 1.
			String header = TestResultsLogger.buildHeaderLine(config.getScript().getId(), event.getIteration() + 1);
			data.onLogUpdate(header, false);

			// The file is created first because Files.write with APPEND but without CREATE fails
			// on a missing file.
			if (!testResultsFile.toFile().exists()) {
				Files.createFile(testResultsFile);
			}
			Files.write(testResultsFile, Collections.singletonList(header), StandardCharsets.UTF_8,
					StandardOpenOption.APPEND);

			// Create the PHY logfile
			VModel model = data.getModel();

			if (model != null) {
				String filterPhyLog = model.getCustomOption("filterPhyLog");

				// Boolean.parseBoolean accepts "true" in any letter case; any other value leaves
				// the PHY log unwritten.
				if (filterPhyLog != null && Boolean.parseBoolean(filterPhyLog)) {
					String phyLogPath = TestResultsLogger.getPhyTrainingLogFilePath(result.getParamVariation());
					Path phyLogFile = Paths.get(phyLogPath);

					if (!phyLogFile.toFile().exists()) {
						Files.createFile(phyLogFile);
					}
					Files.write(phyLogFile, Collections.singletonList(header), StandardCharsets.UTF_8,
							StandardOpenOption.APPEND);
				}
			}
		}

		// Limits the timeout prompt to at most one per script run.
		boolean askToIgnoreTimeout = true;

		// wait until script execution is finished
		while (runAction.isConnected() && !runAction.actionFinished()) {
			boolean cancel = false;

			try {

				Thread.sleep(SCRIPT_STATUS_UPDATE_REQUEST_INTERVAL);
				
				// Execute periodic update
				periodicUIUpdate();

				if (askToIgnoreTimeout) {
					// Once the time since the target's last response exceeds the configured test
					// timeout, the UI is asked whether to ignore it.
					if (execution != null && runAction.getLastResponseElapsedTime() > execution.getTestTimeout()) {
						data.updateUI(new TimeoutReachedUiUpdater(data,
								Messages.ddrv_presentation_model_ignore_time_out), JobName.REFRESH_UI_ON_VSERVER_TIMEOUT.name);
						askToIgnoreTimeout = false;
					}
				}

				// Every completed poll sets ignoreTimeout back to true, so this stop is taken only
				// when the flag is false at this point; it cancels the action and schedules the
				// cancel updater, and onValidationStop later adds the server-timeout updater.
				if (execution == null || execution.ignoreTimeout()) {
					// Do nothing
				} else {
					LOGGER.log(Level.WARNING, Messages.ValidationJob_9,
							Long.toString(runAction.getLastResponseElapsedTime()));
					stopCondition = StopCondition.SERVER_TIMEOUT;
					runAction.cancel();
					execution.setIgnoreTimeout(true);
					runOnCancelUpdater();
					return false;
				}

				String output = runAction.getOutput();
				// Empty output is skipped, so neither the UI nor the log file receives empty
				// updates.
				if (!"".equals(output)) {
					data.onLogUpdate(output, true);

					if (!testResultsFile.toFile().exists()) {
						Files.createFile(testResultsFile);
					}
					Files.writeString(testResultsFile, output, StandardCharsets.UTF_8, StandardOpenOption.APPEND);
				}

				// loop through all results from run script request
				for (TestResult runResult : runAction.getResults()) {
					ARunResultsUpdaterListener runResultsUpdaterListener = Objects
							.requireNonNull(runResultUpdaterListener);
					event = Objects.requireNonNull(lastEvent);
					runResultsUpdaterListener.setRawOutput(runResult.getRawOutput());
					runResultsUpdaterListener.setFailureType(runResult.getFailureType());
					runResultsUpdaterListener.onEvent(Objects.requireNonNull(session), event,
							VEventPhase.SCRIPT_END);

					// Update event's current iteration
					event.setIteration(event.getIteration() + 1);

					// check if current executed test is last or last to be performed in the current
					// job run
					if (runResult.isLast() || event.getNumRuns() == ++executed) {
						runAction.setFinished(true);
						break;
					}
				}

				// Cancellation is checked only after the results received in this poll have been
				// processed.
				if (!canContinue(monitor)) {
					cancel = true;
				}
				if (execution != null) {
					execution.setIgnoreTimeout(true);
				}
			} catch (InterruptedException e) {
				trace(Messages.ValidationJob_0);
				LOGGER.info(e.getMessage());
				runAction.cancel();
				if (execution != null) {
					execution.setIgnoreTimeout(true);
				}
				// Restores the interrupt status after logging and ends the poll loop as a
				// cancellation.
				Thread.currentThread().interrupt();
				stopCondition = StopCondition.JOB_CANCELLED;
				cancel = true;
			}
			if (cancel) {
				trace(Messages.ValidationJob_1);
				runAction.cancel();

				// Only the trace message depends on the completion reason; either way false is
				// returned.
				if (runAction.getCompletionReason() == CompletionReason.TimedOut) {
					trace(Messages.ValidationJob_2);
				} else {
					trace(Messages.ValidationJob_3);
				}
				return false;
			}
		}

		// Normal completion always terminates the action and reports success, even if the
		// connection dropped before all runs finished.
		if (execution != null) {
			execution.setIgnoreTimeout(true);
		}
		runAction.terminate();
		return true;
	}

	private void runUpdater(UpdaterType type, final boolean update_rundata) {
		VSessionModel currentSession = Objects.requireNonNull(session);
		// Captured before the fallback below, so scenario, tables and cell are taken only from an
		// event that was actually processed.
		VEvent currentEvent = lastEvent;
		final ValidationJobUpdater updater = new ValidationJobUpdater(data, type);
		updater.setStage(Objects.requireNonNull(currentSession.getStage()));

		// No last event available if stop condition was met before 1st event execution.
		// Use 1st event from session.
		if (lastEvent == null && type == UpdaterType.ON_TARGET_ERROR) {
			lastEvent = currentSession.getNextEvent();
		}

		if (currentEvent != null) {
			updater.setScenario(currentEvent.getScenario());
			// The first table is passed as the current one, and empty table or cell arrays leave
			// those updater fields unset.
			if (Objects.requireNonNull(currentEvent.getTables()).length > 0) {
				updater.setTables(currentEvent.getTables(), Objects.requireNonNull(currentEvent.getTables())[0]);
			}
			if (Objects.requireNonNull(currentEvent.getCells()).length > 0) {
				updater.setCell(Objects.requireNonNull(Objects.requireNonNull(currentEvent.getCells())[0]));
			}

			// Tell the updater whether the target unlock succeeded.
			updater.setTargetUnlockSuccess(update_rundata);
		}

		// The updater runs in a separate job, so run() does not wait for it to complete.
		Job job = new Job(Messages.ValidationJob_5) {
			@Override
			protected IStatus run(@Nullable IProgressMonitor monitor) {
				trace(Messages.ValidationJob_4 + type);
				updater.run();
				return Objects.requireNonNull(Status.OK_STATUS);
			}
		};
		// A system job is normally hidden from the user's progress views.
		job.setSystem(true);
		job.schedule();
	}

	/**
	 * Applies only to the next run, because run() clears the flag when it reads it.
	 */
	public void setReuseSession(boolean reuse) {
		reuseSession.set(reuse);
	}

	public void setRunResultsUpdaterListener(ARunResultsUpdaterListener listener) {
		// Removes the previous listener from the chain before adding the new one, so only one is
		// active; on the first call the field is null and nothing matching is found.
		eventListeners.remove(runResultUpdaterListener);
		runResultUpdaterListener = listener;
		eventListeners.add(listener);
	}
	
	/**
	 * Execute periodic update tasks
	 */
	private void periodicUIUpdate() {
		// Called once per poll; the update fires after elapsedTime has reached
		// PERIODIC_UPDATE_INTERVAL, and the counter then restarts at zero.
		if (elapsedTime >= PERIODIC_UPDATE_INTERVAL) {
			elapsedTime = 0;
			data.onPeriodicUpdate();
		} else {
			elapsedTime += SCRIPT_STATUS_UPDATE_REQUEST_INTERVAL;
		}
	}
}
