/*
 * Specializes the GDB Python run for stress tests by reading per-test JSON records, each on a line
 * containing 'state': followed by digits. isTestPassed decides the verdict for a result chunk from
 * those records. createShortLog turns the same records into a pass or fail entry per test, naming
 * each test through the presentation model via getScriptName.
 */
package com.ralvelor.swtools.mem.validation.connections.actions;

import com.ralvelor.annotation.Nullable;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.mem.validation.Messages;
import com.ralvelor.swtools.mem.validation.jobs.ResourceNotFoundException;
import com.ralvelor.swtools.mem.validation.model.VModel;
import com.ralvelor.swtools.mem.validation.model.scripts.VScript;
import com.ralvelor.swtools.mem.validation.utils.VLoggingUtils;

import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GdbPyStressTestAction extends GdbPyRunAction {

	public GdbPyStressTestAction() throws IOException, ResourceNotFoundException {
		super();
	}

	@Override
	protected boolean isTestPassed(String logResults) {

		boolean isTestPassed = false;
		try {
			// A chunk passes only if it holds at least one state line and every such line has
			// state 1; the first other state stops the scan. A JSON parse error counts as a
			// failure.
			Pattern appStatePattern = Pattern.compile("'state': \\d+");
			for (String line : logResults.split(UtilsText.platformEOL)) {
				Matcher matcher = appStatePattern.matcher(line);
				if (matcher.find()) {

					isTestPassed = true;
					// The JSON is parsed from the first '{' on the line to the line's end.
					JSONObject jsonObject = new JSONObject(line.substring(line.indexOf("{")));
					if (jsonObject.getInt("state") != 1) {

						isTestPassed = false;
						break;
					}
				}
			}
		} catch (JSONException e) {
			LOGGER.info(e.getLocalizedMessage());
			return false;
		}
		return isTestPassed;
	}

	@Override
	protected String createShortLog(VLoggingUtils.ScriptResultType resultType, String logResults) {

		StringBuilder result = new StringBuilder();
		Pattern appStatePattern = Pattern.compile("'state': \\d+");
		for (String line : logResults.split(UtilsText.platformEOL)) {
			Matcher matcher = appStatePattern.matcher(line);
			if (matcher.find()) {
				try {
					JSONObject jsonObject = new JSONObject(line.substring(line.indexOf("{")));
					// test_id is turned into a decimal string to look up the script; an unknown id
					// leaves the name empty.
					String testName = getScriptName(String.format("%d", jsonObject.getInt("test_id")));
					// A state of 1 means the test passed
					boolean isPassed = jsonObject.optInt("state") == 1;
					if (isPassed) {
						result.append(String.format("%s: %s", Messages.RunAction_TestPass, testName));
						result.append("\r\n");
					} else {
						result.append(String.format("%s: %s", Messages.RunAction_TestFail, testName));
						result.append("\r\n");

						JSONArray recordData = jsonObject.getJSONArray("data");
						// data[0] is the failure code, mapped by TestFailType.fromValue, which
						// falls back to NO_FAIL for an unknown code. data[1] is printed as an
						// address, so 4096 becomes 0x00001000.
						TestFailType errCode = TestFailType.fromValue(recordData.getInt(0));
						result.append(errCode.errMessage + "\r\n");
						result.append(String.format("%s: 0x%08x%n", Messages.RunAction_AddressStr, recordData.getLong(1)));
						result.append(Messages.RunAction_TestDataLabel + ": ");
						result.append(jsonObject.getJSONArray("data"));
						result.append("\r\n");
					}
					result.append("\r\n");
				} catch (JSONException e) {
					LOGGER.info(e.getMessage());
				}
			}
		}
		return result.toString();
	}

	private String getScriptName(@Nullable String testId) {
		// Returns an empty string when the id, model, VModel or script is missing.
		if (testId != null && this.model != null) {
			@Nullable
			VModel vModel = this.model.getModel();
			if (vModel != null) {
				@Nullable
				VScript script = vModel.getValidationModel().getScript(testId);
				if (script != null) {
					return script.getName();
				}
			}
		}
		return "";
	}
}
