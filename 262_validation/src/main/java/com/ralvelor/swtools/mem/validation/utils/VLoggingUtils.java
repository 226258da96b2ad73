package com.ralvelor.swtools.mem.validation.utils;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.mem.validation.Activator;
import com.ralvelor.swtools.mem.validation.Messages;
import com.ralvelor.swtools.mem.validation.codgen.CgenManager;
import com.ralvelor.swtools.mem.validation.model.VModel;
import com.ralvelor.swtools.mem.validation.model.VRunResult;
import com.ralvelor.swtools.mem.validation.ui.UIResourceManager;
import com.ralvelor.swtools.utils.resources.ToolsColors;

import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.swt.graphics.Color;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Contains all Validation-specific logging utilities.
 *
 */
public class VLoggingUtils extends LoggingUtils {
	
	/**
	 * Marker line in the log; the lane results are read from the lines directly after it.
	 */
	public final static String RM_BYTE_LANE_RESULTS_MSG = "Byte-lane results:";
	/**
	 * Number of lines read after the marker, one boolean per line.
	 */
	public final static int RM_NUM_LANE_RESULTS = 18;
	
	/**
	 * Hints for errors that are the result of unknown hardware issues, package
	 * issues or other high-level issues. There is nothing to do except
	 * investigate HW-related issues.
	 */
	private static String[] HINT_CHECK_CONNECTION = { Messages.CheckJtag, Messages.CheckConn,
			Messages.CheckDevices };
	
	/**
	 * Hints for errors that are the result of wrong configurations.
	 */
	private static String[] HINT_CHECK_DDR_CONFIGURATION = { Messages.CheckDDRConfig };

	/**
	 * Hints for validating and adjusting the DDR configuration.
	 */
	private static String[] HINT_VALIDATE_DDR_CONFIGURATION = { Messages.ValidateDDRConfigAdjust,
			Messages.ValidateDDRConfigCustom };

	/**
	 * Error messages that signal an interrupted run or JTAG busy.
	 */
	private static String[] HINT_TRY_AGAIN = { Messages.TryAgain };
	
	/**
	 * Hints for checking the bounds of a failed BIST test.
	 */
	private static String[] HINT_CHECK_BNDS = { Messages.CheckBndsBist, Messages.CheckBndsRegs };

	/** Id of the BIST test. */
	private static final String BIST_TEST_ID = "bist";

	/** The APP_STATE key in an error message. */
	public static final String APP_STATE = "app_state";

	/** The phy_error_state key in an error message. */
	public static final String PHY_ERROR_STATE = "phy_error_state";

	/** The message of a successful PHY initialization. */
	public static final String PHY_INIT_STATE = "Firmware has run successfully";

	/**
	 * Value of APP_STATE that signals an invalid configuration.
	 */
	public static final long APP_STATE_CONFIG_ERR = 219023885L;

	// JSON Keys
	/** The key for the records of the test results. */
	public static final String JSON_RECORDS = "records";

	/** The key for the state of a record. */
	public static final String JSON_STATE = "state";

	/** The key for the id of a record, e.x. the id of the test. */
	public static final String JSON_TEST_ID = "test_id";

	/** The prefix of an target application response during initialization. */
	public static final String INIT_ERR_PREFIX = Messages.InitializationErrPrefix;

	/** The postfix of an target application response during initialization. */
	public static final String INIT_ERR_POSTFIX = Messages.ErrPostfix;

	/** The prefix of an target application response during test execution. */
	public static final String TEST_ERR_PREFIX = Messages.TestErrPrefix;

	/** The postfix target application response during test execution. */
	public static final String TEST_ERR_POSTFIX = Messages.ErrPostfix;

	/** The default error message during initialization. */
	public static final String DEFAULT_INIT_ERROR_MSG = Messages.DefaultInitErrMsg;

	/** The default error message during test execution. */
	public static final String DEFAULT_TEST_ERROR_MSG = Messages.DefaultTestErrMsg;

	/** The error message given when disconnected from the server. */
	public static final String ERR_DISCONNECTED_FROM_SERVER = Messages.ErrDisconedctedFromServer;
	
	/** The logger. */
	private static final Logger LOGGER = LogManager.getLogger(VLoggingUtils.class);
	
	
	/**
	 * A list of possible target-related error sources.
	 */
	public enum ScriptResultType {
		/** The test passed. */
		PASSED,
		/** The test failed with a result. */
		TEST_FAILED(Messages.TestInitFailed, Messages.TestFailed, Messages.Miscompare, Messages.TestFailedException, 
				Messages.MemoryErrDetected, Messages.NotClearedMCTR,
				Messages.OtherIssues, Messages.InvestigateHwIssues, 
				Messages.CorrectWriteLevelValues, Messages.Mismatch, Messages.DMAFail),
		/** The configuration provided was not valid. */
		CONFIGURATION_ERROR(Messages.TargetConfigErr, Messages.ErrDetect, 
				Messages.TestNotRun, Messages.InvalidConfig,
				Messages.AutomaticCalibrationErr, Messages.InitiatizationFailed,
				Messages.ResetErr, Messages.PhyErr),
		/** The target was in an erroneous state. */
		TARGET_ERROR(Messages.ConnectingErr, Messages.SuspendingErr, Messages.LoadingErr, Messages.StartingErr,
				Messages.AppTimeout, Messages.InterruptedExc, Messages.MostRecentCall,
				Messages.NetworkTimeout, Messages.CableDisconnected, Messages.CCSErr, 
				Messages.FailedToConnect, Messages.ScanTimeout, Messages.SubcoreErr, Messages.NotResponding),
		/** An unknown error occurred. */
		UNKNOWN_ERROR;

		/** The known error tokens associated with this failure type. */
		String @Nullable [] errorTokens;

		/**
		 * Instantiates a new script failure type with the specified errorTokens.
		 * 
		 * @param errorTokens the error tokens
		 */
		private ScriptResultType(String... errorTokens) {
			// PASSED and UNKNOWN_ERROR pass no tokens, so they get an empty varargs array.
			this.errorTokens = CollectionUtils.getSafeClone(errorTokens);
		}
	}
    
	/**
	 * Builds the hint message.
	 *
	 * @param hintTokens
	 *            the hint message tokens
	 * @return the string
	 */
	private static final String buildHintMessage(String[] hintTokens) {
		// Checked only when assertions are enabled; otherwise an empty array yields just the
		// header.
		assert (hintTokens != null && hintTokens.length > 0) : Messages.EmptyHintTokens;
		StringBuilder result = new StringBuilder(Messages.TroubleshootHeader);
		for (String hint : hintTokens) {
			// With tokens {A, B} the result is the header, then EOL "-A", then EOL "-B".
			result.append(StringUtils.EOL).append("-").append(hint);
		}
		return result.toString();
	}
	
	/**
	 * Method which parses the full log file and trying to obtain relevant error information from each log file
	 * @param logResults
	 *            the full log
	 * @return the relevant error information, or an empty string if none was found
	 */
	public static String extractErrorMessage(String logResults) {
		String errorMessage = null;
		boolean lastErrorMessage = false;
		String[] lines = logResults.split("\n");
		// Scans from the last line back, so the match nearest the end of the log wins.
		for (int i=lines.length-1; i >= 0; i--) {
			Matcher matcher = errorPattern.matcher(lines[i]);
			if (matcher.find()) {
				// Keeps the last matching line but keeps scanning, because a PHY failure or fail
				// reason on an earlier line still takes precedence over it.
				if (!lastErrorMessage) {
					lastErrorMessage = true;
					errorMessage = lines[i];
				}
			}
			
			matcher = phyFailurePattern.matcher(lines[i]);
			if (matcher.find()) {
				// Builds a single-quoted object such as {'phy_error_state' : '<match>'}, which
				// getFailureType parses and maps to CONFIGURATION_ERROR.
				return String.format("{'%s' : '%s'}", PHY_ERROR_STATE, lines[i].substring(matcher.start(), matcher.end()));
			}
			
			matcher = failReasonPattern.matcher(lines[i]);
			if (matcher.find()) {
				// Returns only the text after the first case-insensitive "fail reason: " on the
				// line.
				return (lines[i].split("([Ff][Aa][Ii][Ll][\\s][Rr][Ee][Aa][Ss][Oo][Nn][:][\\s])"))[1]; 
			}
		}
		
		if (errorMessage != null) {
			return errorMessage;
		}
		
		// scan through the full log file trying to find the first app_state
		for (String line : logResults.split("\n")) {
			// First line in log order, unlike the backward scan above; the text from the first "{"
			// on is returned so getFailureType can read app_state from it.
			Matcher matcher = Pattern.compile("'app_state': \\d+").matcher(line);
			if (matcher.find()) {
				return line.substring(line.indexOf("{")); 
			}
		}
		
		// no error message was found - this time scan for the configuration error app_state
		for (String line : logResults.split("\n")) {
			// Fallback for lines that hold the config-error app_state value in a form the pattern
			// above does not match.
			if (line.contains(APP_STATE) && line.contains(String.valueOf(APP_STATE_CONFIG_ERR))) {
				return Messages.InvalidConfig;
			}
		}
		
		// An empty result is classified as TARGET_ERROR by getFailureType.
		return "";
	}
	
	
	/**
	 * Extracts the per-byte result of the read/write margining.
	 * 
	 * @param logResults
	 *            the log results
	 * @return the per-byte results, or null if the log is empty
	 */
	public static boolean @Nullable [] extractRMByteLaneResults(String logResults) {
		// Null only for an empty log; a log without the marker yields an all-false array.
		if(logResults.isEmpty()) {
			return null;
		}
		
		boolean[] rmByteLaneResults = new boolean[RM_NUM_LANE_RESULTS];
		// Splits on CgenManager.LINE_SEPARATOR, not "\n" as extractErrorMessage does.
		String [] lines = logResults.split(CgenManager.LINE_SEPARATOR);
		
		int resultsStartLine = -1;
		for(int i=0; i< lines.length; i++) {
			if(lines[i].contains(RM_BYTE_LANE_RESULTS_MSG)) {
				resultsStartLine = i+1;
				break;
			}
		}
		
		// we found the results of the per-lane RM tests.
		if(resultsStartLine != -1) {
			for(int i=resultsStartLine, idx = 0; i<resultsStartLine+RM_NUM_LANE_RESULTS && i<lines.length; i++, idx++) {
				// A lane passes when its line contains "true" in any case.
				rmByteLaneResults[idx] = lines[i].toLowerCase().contains(Boolean.TRUE.toString());
			}
			return rmByteLaneResults;
		}
		
		return rmByteLaneResults;
	}
	
	/**
	 * Intelligently determines the expected color of a table cell after the
	 * script result has the given failure type.
	 * 
	 * @param scriptFailureType
	 *            the script failure type
	 * @return the color
	 */
	@Nullable
	public static Color getFailureColor(ScriptResultType scriptFailureType) {
		switch (scriptFailureType) {
		case PASSED:
			return ToolsColors.SwToolsColors.getColor("com.ralvelor.swtools.utils.default_BG");
		case TEST_FAILED:
			return Activator.getDefault().getColor(UIResourceManager.ColorId.CELL_TEST_FAILED);
		case CONFIGURATION_ERROR:
			return Activator.getDefault().getColor(UIResourceManager.ColorId.CELL_CONFIGURATION_ERROR);
		case TARGET_ERROR:
		case UNKNOWN_ERROR:
			// Unknown errors share the target-error color.
			return Activator.getDefault().getColor(UIResourceManager.ColorId.CELL_TARGET_ERROR);
		}
		return null;
	}
	
	/**
	 * Method which parses the error message json object and tries to identify the failure type
	 * Depending mainly on the values retrieved from the json object (app_state or test records)
	 * the method returns an enum value having assigned a failure description
	 * 
	 * @param errorMessage
	 *            the error message
	 * @return the failure type
	 */
	public static ScriptResultType getFailureType(@Nullable String errorMessage) {
		// Empty or null messages are treated as a target error, so callers that mean "no error"
		// must filter them out first.
		if ((errorMessage == null) || errorMessage.isEmpty()) {
			return ScriptResultType.TARGET_ERROR;
		}
		JSONObject jsonObject = null;
		try {
			jsonObject = new JSONObject(errorMessage);
		} catch (JSONException e) {
			LOGGER.info(e.getMessage());
			return ScriptResultType.TARGET_ERROR;
		}

		try {
			// Checked in this order: PHY error state, then app_state, then test records; the first
			// hit decides.
			if (jsonObject.has(PHY_ERROR_STATE)) {
				if (jsonObject.getString(PHY_ERROR_STATE) != null) {
					return ScriptResultType.CONFIGURATION_ERROR;
				}
			}
			if (jsonObject.has(APP_STATE)) {
				long val = jsonObject.getLong(APP_STATE);
				if (val == APP_STATE_CONFIG_ERR) {
					return ScriptResultType.CONFIGURATION_ERROR;
				}
			}
		} catch (JSONException e) {
			LOGGER.info(e.getMessage());
			// A malformed PHY or app_state value is itself treated as a configuration error.
			return ScriptResultType.CONFIGURATION_ERROR;
		}
		
		try {
			if (jsonObject.has(JSON_RECORDS)) {
				JSONArray records = jsonObject.getJSONArray(JSON_RECORDS);
				for (int recIdx = 0; recIdx < records.length(); ++recIdx) {
					int recordState = records.getJSONObject(recIdx).getInt(JSON_STATE);
					// A record state of 0 marks a failed test; one such record is enough.
					if (recordState == 0) {
						return ScriptResultType.TEST_FAILED;
					}
				}
			}
		} catch (JSONException e) {
			LOGGER.info(e.getMessage());
			// Unreadable records are treated as a failed test.
			return ScriptResultType.TEST_FAILED;
		}
		
		// Parsable JSON with no known failure marker, including an empty records array, ends here.
		return ScriptResultType.UNKNOWN_ERROR;
	}
	
	
	/**
	 * Intelligently determines the most appropriate hint message in case the
	 * given script/parameter variation failed with an error message.
	 * 
	 * @param runResult
	 *            the run result
	 * @return the hint message
	 */
	@Nullable
	public static String getHintMessage(VRunResult runResult) {
		String errorMessage = runResult.getErrorMessage();
		ScriptResultType scriptFailureType = getFailureType(errorMessage);
		switch (scriptFailureType) {
		case PASSED:
			return null;
		case TEST_FAILED:
			String testId = runResult.getScriptConfig().getScript().getId();
			// Only the BIST no-turnaround test can get the check-bounds hint.
			boolean bistNoTurnoaround = testId.equals(VModel.ScriptId.BIST_NOTURN_TEST.id);
			boolean bistTest = false;
			boolean checkBndsHint = true;
			if (bistNoTurnoaround) {
				VRunResult[] res = runResult.getParamVariation().getResults();
				if (res != null) {
					for (VRunResult result : res) {
						testId = result.getScriptConfig().getScript().getId();
						// Considers only the BIST results listed before the no-turnaround test;
						// the first non-BIST or no-turnaround entry ends the walk.
						if (testId.equals(VModel.ScriptId.BIST_NOTURN_TEST.id) || !testId.contains(BIST_TEST_ID)) {
							break;
						}
						checkBndsHint = checkBndsHint
								&& result.getType().equals(VRunResult.ResultType.PASSED);
						bistTest = true;
					}
				}
			}
			// Without bistTest, a variation with no preceding BIST results would give the
			// check-bounds hint vacuously.
			checkBndsHint = (checkBndsHint && bistTest);
			// Bounds are suspect only when every preceding BIST test passed but the no-turnaround
			// one failed.
			return buildHintMessage(checkBndsHint ? HINT_CHECK_BNDS : HINT_TRY_AGAIN);
		case CONFIGURATION_ERROR:
			// An operational scenario gets the plain check-config hint; otherwise the user is told
			// to validate and adjust.
			boolean isOperationalScenario = runResult.getParamVariation().getOperationalScriptConfig() != null;
			return isOperationalScenario ? buildHintMessage(HINT_CHECK_DDR_CONFIGURATION)
					: buildHintMessage(HINT_VALIDATE_DDR_CONFIGURATION);
		case TARGET_ERROR:
			return buildHintMessage(HINT_CHECK_CONNECTION);
		case UNKNOWN_ERROR:
			return buildHintMessage(HINT_CHECK_CONNECTION);
		default:
			break;
		}
		return null;
	}
	
	/**
	 * Gets the worst failure type of all results in the array of run results
	 * provided.
	 * 
	 * @param vRunResults
	 *            the run results
	 * @return the worst failure
	 */
	public static ScriptResultType getWorstFailure(VRunResult[] vRunResults) {
		ScriptResultType failureType = ScriptResultType.PASSED;
		for (VRunResult vRunResult : vRunResults) {
			String errorMessage = vRunResult.getErrorMessage();
			// Empty messages are skipped because getFailureType would map them to TARGET_ERROR;
			// they count as passed here.
			if (!errorMessage.isEmpty()) {
				ScriptResultType newFailureType = getFailureType(errorMessage);
				// Relies on enum declaration order, PASSED < TEST_FAILED < CONFIGURATION_ERROR <
				// TARGET_ERROR < UNKNOWN_ERROR; reordering the constants changes which failure is
				// worst.
				if (newFailureType.ordinal() > failureType.ordinal()) {
					failureType = newFailureType;
				}
			}
		}
		// An empty array gives PASSED.
		return failureType;
	}
	
} // End of VLoggingUtils class
