package com.ralvelor.swtools.mem.validation.connections.actions;

import com.ralvelor.annotation.Nullable;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.mem.validation.Activator;
import com.ralvelor.swtools.mem.validation.Messages;
import com.ralvelor.swtools.mem.validation.codgen.RunScriptRequest;
import com.ralvelor.swtools.mem.validation.connections.tasystem.TASystemInstance;
import com.ralvelor.swtools.mem.validation.jobs.ResourceNotFoundException;
import com.ralvelor.swtools.mem.validation.model.VPresentationModel;
import com.ralvelor.swtools.mem.validation.utils.FileUtils;
import com.ralvelor.swtools.mem.validation.utils.VLoggingUtils;

import java.io.File;
import java.io.IOException;
import java.lang.management.ManagementFactory;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base for run actions. The constructor acquires a target access instance and fails if it is not
 * running. Subclasses supply acquisition and result parsing.
 */
public abstract class RunAction {

	enum TestFailType {
		NO_FAIL(0, Messages.RunAction_NoFailMsg), DMA_TRANSFER_FAIL(1, Messages.RunAction_DMAErrMsg),
		DATA_MISCOMPARE(2, Messages.RunAction_DatMisscompareMsg), DDR_ERR_DETECT(3, Messages.RunAction_DDRErrMsg);

		private int errCode;
		String errMessage;

		private TestFailType(int errCode, String message) {
			this.errMessage = message;
			this.errCode = errCode;
		}

		/**
		 * Maps data[0] codes to messages. Unknown codes, e.g. 7, map to NO_FAIL.
		 */
		protected static TestFailType fromValue(int errCode) {

			for (TestFailType value : TestFailType.values()) {
				if (value.errCode == errCode) {
					return value;
				}
			}

			return TestFailType.NO_FAIL;
		}
	}

	public enum ExecStatus {
		RUNNING, TERMINATED, TIMED_OUT, CANCELLED, INTERNAL_ERROR, IDLE;
	}

	public static enum CompletionReason {
		CompletedNormally, Error, TimedOut, Disconnected, Interrupted;
	}

	protected static final Logger LOGGER = LogManager.getLogger(RunAction.class);

	public static void trace(String message) {
		LOGGER.info(message);
	}

	protected static long SERVICE_INTERACTION_TIMEOUT = 90000;
	/**
	 * Static and shared by all instances. isTestPassed sets it and createShortLog reads it, so the
	 * two must run for the same log one after the other.
	 */
	protected static String jsonTxt = "";

	/**
	 * Number of milliseconds between two status checks while request is running
	 */
	public final static int SLEEP_MS = 200;

	/**
	 * Timeout in milliseconds for a request to be considered in error
	 */
	public final static int TIMEOUT_MS = 12000;

	/**
	 * Size of the result queue
	 */
	protected final static int RESULT_QUEUE_SIZE = 100;

	/**
	 * Timeout for short requests to be considered in error, in milliseconds
	 */
	public final static long QUICK_REQUEST_TIMEOUT = 5000;

	private String output = "";

	/**
	 * Has a response to a request been received
	 */
	private AtomicBoolean responseReceived = new AtomicBoolean(false);

	/**
	 * Has the action been canceled?
	 */
	private boolean actionCanceled = false;

	/**
	 * Time in milliseconds at which the action was started
	 */
	private long startTime;

	/**
	 * Has an action been finished?
	 */
	protected boolean actionFinished = false;
	
	protected String parentPID;
	protected static final String PID_FILENAME_SUFFIX = "child_pid.log";

	/**
	 * Tries to acquire a remote resource.
	 *
	 * @throws IOException
	 * @throws ResourceNotFoundException
	 */
	public RunAction() throws IOException, ResourceNotFoundException {

		// Stays Error unless waitActionFinished sets another reason.
		this.completionReason = CompletionReason.Error;
		startTime = System.currentTimeMillis();
		// Runs from the base constructor before subclass field initializers, so an override must
		// not rely on its own instance fields.
		sysInstance = aquireSysInstance();
		if (!sysInstance.isRunning()) {
			throw new ResourceNotFoundException(Messages.ConnectionServerDown_1);
		}
		connected = true;
		// The runtime name is usually "pid@host"; "4321@host" gives parentPID "4321".
		String[] tokens = ManagementFactory.getRuntimeMXBean().getName().split("@");
		this.parentPID = tokens.length > 0 ? tokens[0] : "";
	}

	protected abstract TASystemInstance aquireSysInstance() throws IOException, ResourceNotFoundException;

	/**
	 * Has an action been completed or canceled?
	 *
	 * @return is a read request finished
	 */
	public synchronized boolean actionFinished() {

		if (actionFinished || actionCanceled) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Cancels the action and terminates the target access system instance.
	 */
	public synchronized void cancel() {

		actionCanceled = true;
		try {			
			sysInstance.terminate(null);
		} catch (ResourceNotFoundException e) {
			RunAction.LOGGER.info(e.getMessage());
		}
	}

	/**
	 * @return Completion reason
	 */
	public Object getCompletionReason() {
		return completionReason;
	}

	/**
	 * Get the elapsed time since the action was started in milliseconds
	 *
	 * @return elapsed time in milliseconds
	 */
	public synchronized long getLastResponseElapsedTime() {
		return System.currentTimeMillis() - startTime;
	}

	/**
	 *
	 * @return output result
	 */
	public synchronized String getOutput() {
		return output;
	}

	/**
	 * Get the results.
	 *
	 * @return array of test results
	 */
	public abstract TestResult[] getResults();

	public ExecStatus getStatus() {
		throw new UnsupportedOperationException(Messages.RunScriptAction_0);
	}

	/**
	 * @return true if the connection has been established
	 */
	public boolean isConnected() {
		return connected;
	}

	/**
	 *
	 * @return always false
	 */
	public synchronized boolean isSuccess() {
		return false;
	}

	/**
	 *
	 * @return true if runScript response received
	 */
	public boolean runScriptResponseReceived() {
		return responseReceived.get();
	}

	protected CompletionReason completionReason;

	/**
	 * Set if the action is finished.
	 *
	 * @param finished
	 */
	public void setFinished(boolean finished) {
		actionFinished = finished;
	}

	/**
	 * Run request.
	 */
	public abstract boolean runRequest(RunScriptRequest runScriptRequest, String logLevel)
			throws ResourceNotFoundException;

	/**
	 * Wait until results are available or the timeout expires.
	 */
	public void waitActionFinished() {

		// Polls getResults with no pause until it returns a result or TIMEOUT_MS (12000 ms)
		// passes. Getting results sets Interrupted.
		long startMs = System.currentTimeMillis();
		while (true) {
			if (System.currentTimeMillis() - startMs >= TIMEOUT_MS) {
				completionReason = CompletionReason.TimedOut;
				return;
			}
			TestResult[] results = getResults();
			if (results.length > 0) {
				completionReason = CompletionReason.Interrupted;
				return;
			}
		}
	}

	private boolean connected = false;

	protected TASystemInstance sysInstance;

	/**
	 * Terminate the test run.
	 */
	public void terminate() {

		try {
			sysInstance.terminate(null);
		} catch (ResourceNotFoundException e) {
			RunAction.LOGGER.info(e.getMessage());
		}
	}

	protected boolean isTestPassed(String logResults) {

		boolean app_state_found = false;
		try {
			Pattern appStatePattern = Pattern.compile("'app_state': \\d+");
			// Cleared first so a previous log's JSON is never used for this one.
			jsonTxt = "";
			for (String line : logResults.split(UtilsText.platformEOL)) {
				Matcher matcher = appStatePattern.matcher(line);
				if (matcher.find()) {
					JSONObject jsonObject = new JSONObject(line.substring(line.indexOf("{")));
					jsonTxt = jsonObject.toString();

					// Determine if the test passed
					if (jsonObject.has("phy_error_state") && jsonObject.getString("phy_error_state") != null) {
						return false;
					}
					// This app_state value is treated as a failure.
					if (219023885L == jsonObject.getInt("app_state")) {
						return false;
					}

					// Any record with state 0 means a failure
					if (jsonObject.has("records")) {
						JSONArray records = jsonObject.getJSONArray("records");
						for (int recIdx = 0; recIdx < records.length(); recIdx++) {
							if (records.getJSONObject(recIdx).getInt("state") == 0) {
								return false;
							}
						}
					}
					// Set only after a line passes every check. With no app_state line, the result
					// is false.
					app_state_found = true;
				}
			}
		} catch (JSONException e) {
			LOGGER.info(e.getLocalizedMessage());
			return false;
		}
		return app_state_found;
	}

	/**
	 * Creates the short log text for a test result.
	 *
	 * @param resultType
	 * @param logResults
	 * @return short_log
	 */
	protected String createShortLog(VLoggingUtils.ScriptResultType resultType, String logResults) {

		StringBuilder result = new StringBuilder();
		if (resultType == VLoggingUtils.ScriptResultType.PASSED) {
			result.append(Messages.RunAction_TestPass);
			result.append("\r\n");
		} else {
			result.append(Messages.RunAction_TestFail);
			result.append("\r\n");
	
			// jsonTxt is empty when no app_state line matched. The text is then taken from the
			// log's error message.
			if (!jsonTxt.isEmpty()) {
				try {
					
					JSONObject jsonObject = new JSONObject(jsonTxt);
					// Details come from the first record only. data[1] prints as 8 hex digits, so
					// 4096 gives 0x00001000.
					JSONObject record = jsonObject.getJSONArray("records").getJSONObject(0);
					JSONArray recordData = record.getJSONArray("data");
					TestFailType errCode = TestFailType.fromValue(recordData.getInt(0));
					result.append(errCode.errMessage + "\r\n");
					result.append(String.format("%s: 0x%08x%n", Messages.RunAction_AddressStr, recordData.getLong(1)));
					result.append(Messages.RunAction_TestDataLabel + ": ");
					result.append(record.getJSONArray("data"));
				} catch (JSONException e) {
					LOGGER.info(e.getMessage());
				}
			} else {
				result.append(VLoggingUtils.extractErrorMessage(logResults));
			}
		}
		return result.toString();
	}

	@Nullable
	protected VPresentationModel model;

	public void setModel(VPresentationModel data) {
		model = data;
	}
	
	/**
	 * Reads "<logs>/<parentPID>_child_pid.log", one "name: pid" per line. "worker: 5120" gives
	 * "5120". Lines without ": " leave a null entry, and a missing file gives an empty array.
	 */
	protected String[] getPidsFromLogFile() {
		
		String filePath = new StringBuilder(String.valueOf(Activator.getDefault().getConfigManager().getLogsFolder()))
				.append(File.separator)
				.append(this.parentPID)
				.append("_")
				.append(RunAction.PID_FILENAME_SUFFIX)
				.toString();
		if(new File(filePath).exists()) {
			
			final String processesLog = FileUtils.readTextFile(filePath);
			String[] fileLines = processesLog.split(System.lineSeparator());
			String[] pids = new String[fileLines.length];
			for (int i = 0; i <= fileLines.length - 1; i++) {
				String[] splitter = fileLines[i].split(": ");
				if (splitter.length > 1) {
					pids[i] = splitter[1];
				}
			}
			return pids;
		}
		return new String[0];
	}
	
	protected void cleanupPidLogFile() {
		
		// Deletes the same path that getPidsFromLogFile reads.
		FileUtils.deleteDirectory(
				new StringBuilder(String.valueOf(Activator.getDefault().getConfigManager().getLogsFolder()))
				.append(File.separator)
				.append(this.parentPID)
				.append("_")
				.append(RunAction.PID_FILENAME_SUFFIX)
				.toString());
	}
}
