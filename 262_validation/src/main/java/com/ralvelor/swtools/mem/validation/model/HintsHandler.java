/*
 * Turns a failed validation run into a list of troubleshooting hints read from a JSON file named
 * by the model's showAdvisor option. The constructor resolves that file name, parses the JSON into
 * the nested hintsData map and then flattens its phase and stage keys into knownStages, so
 * computeKnownStages has to run after computeHints. getHints scans the run's log backwards for the
 * last completed stage and for the line before an assertion error. It takes the known stage after
 * the completed one as the failing stage and returns the hints whose symptom words appear in that
 * error line. When nothing matches it falls back to generic hints, and then to a single log-level
 * hint.
 */
package com.ralvelor.swtools.mem.validation.model;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.files.UtilsFile;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils.Pair;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.mem.validation.IConfigProvider;
import com.ralvelor.swtools.mem.validation.Messages;
import com.ralvelor.swtools.mem.validation.config.ValidationContext;
import com.ralvelor.swtools.mem.validation.utils.TestResultsLogger;
import com.ralvelor.swtools.mem.validation.utils.VLoggingUtils.ScriptResultType;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Objects;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HintsHandler {

	private static final Logger LOGGER = LogManager.getLogger(HintsHandler.class);
	/**
	 * Matches a whole log line that starts with [1] or [2] and contains the assertion-termination
	 * text; the line just before it is read as the error message.
	 */
	private static final String PHY_ERROR_REGEX = "^(\\[[1-2]\\])(.*)(Assertion Error - terminating)(.*)";
	/**
	 * Filled with a phase and a stage name, so phase 1 and stage init give the pattern for the
	 * line "[1] End of init"; matches() is used, so the whole line must be exactly that text.
	 */
	private static final String PHY_STAGE_COMPLETED_REGEX = "\\[%s\\] End of %s";
	/**
	 * Keys of the fallback hints in the JSON: phase Generic, stage initialization for
	 * configuration errors or test failure otherwise, symptom Generic failure.
	 */
	private static final String GENERIC_PHASE_NAME = "Generic";
	private static final String INITIALIZATION_STAGE_NAME = "initialization";
	private static final String TEST_STAGE_NAME = "test failure";
	private static final String GENERIC_SYMPTOM = "Generic failure";

	/**
	 * One possible cause for a symptom seen in a phase and stage; within a symptom only the first
	 * hint carries the symptom text, and the rest have an empty symptom.
	 */
	public static class Hint {
		private String phase;
		private String stage;
		private String symptom;
		private String cause;

		public Hint(String phase, String stage, String symptom, String cause) {
			this.phase = phase;
			this.stage = stage;
			this.symptom = symptom;
			this.cause = cause;
		}

		public String getPhase() {
			return phase;
		}

		public String getStage() {
			return stage;
		}

		public String getSymptom() {
			return symptom;
		}

		public String getCause() {
			return cause;
		}
	}


	/**
	 * True only when showAdvisor names a non-blank file; otherwise computeHints does nothing, and
	 * hintsData and knownStages stay empty.
	 */
	boolean hasHintsSupport = false;
	String hintsFileName = "";
	/**
	 * Nested as phase, then stage, then symptom, then hints; the LinkedHashMaps keep keys in the
	 * order they were first added.
	 */
	Map<String, Map<String, Map<String, List<Hint>>>> hintsData = new LinkedHashMap<>();
	/**
	 * Every (phase, stage) pair of hintsData in iteration order; the stage after a completed one
	 * is taken as the one that failed, so this order decides which hints apply.
	 */
	List<Pair<String, String>> knownStages = new ArrayList<>();

	public HintsHandler() {
		hintsFileName = getHintsFileName();
		hasHintsSupport = !hintsFileName.isBlank();
		computeHints();
		computeKnownStages();
	}

	public boolean isAvailable() {
		return hasHintsSupport;
	}

	/**
	 * Never returns an empty list. Example: if the log shows (1, init) as last completed and
	 * knownStages is [(1, init), (1, train)], the symptoms under (1, train) are matched against
	 * the error line; if (1, train) were last, there is no next stage and the generic fallback
	 * applies.
	 */
	public List<Hint> getHints(VRunResult runResult) {
		List<Hint> hints = new ArrayList<>();
		Pair<String, @Nullable Pair<String, String>> problem = getHintDataFromResult(runResult);
		Pair<String, String> lastSuccessfullStage = problem.getSecond();
		if (lastSuccessfullStage != null) {
			// The pair comes from knownStages itself through the pattern map keys, so indexOf
			// finds it.
			int lastSuccessfullStageIdx = knownStages.indexOf(lastSuccessfullStage);
			if (lastSuccessfullStageIdx >= 0) {
				int failedStageIdx = lastSuccessfullStageIdx + 1;
				if (failedStageIdx < knownStages.size()) {
					Pair<String, String> failedStage = knownStages.get(failedStageIdx);
					String phase = failedStage.getFirst();
					Map<String, Map<String, List<Hint>>> stages = hintsData.get(phase);
					if (stages != null) {
						String stage = failedStage.getSecond();
						Map<String, List<Hint>> symptoms = stages.get(stage);
						if (symptoms != null) {
							String error = problem.getFirst();
							for (Entry<String, List<Hint>> entry : symptoms.entrySet()) {
								// Every matching symptom contributes, so hints from several
								// symptoms can be combined.
								if (errorMatchesSymptom(error, entry.getKey())) {
									hints.addAll(entry.getValue());
								}
							}
						}
					}
				}
			}
		}

		if (hints.isEmpty()) {
			// fallback to the general error categories
			Map<String, Map<String, List<Hint>>> genericStages = hintsData.get(GENERIC_PHASE_NAME);
			if (genericStages != null) {
				Map<String, List<Hint>> genericSymptoms;
				// Configuration errors point to the initialization stage of the generic phase, and
				// any other failure type to the test failure stage.
				if (runResult.getFailureType() == ScriptResultType.CONFIGURATION_ERROR) {
					genericSymptoms = genericStages.get(INITIALIZATION_STAGE_NAME);
				} else {
					genericSymptoms = genericStages.get(TEST_STAGE_NAME);
				}
				if (genericSymptoms != null) {
					List<Hint> genericHints = genericSymptoms.get(GENERIC_SYMPTOM);
					if (genericHints != null) {
						hints.addAll(genericHints);
					}
				}
			}
		}

		if (hints.isEmpty()) {
			// Last resort, with empty phase and stage.
			hints.add(new Hint("", "", Messages.LogLevelSymptom, Messages.LogLevelCause));
		}
		return hints;
	}

	/**
	 * Returns the error message, empty if no assertion line was seen, and the last completed
	 * stage. The stage is null when the log is empty, unreadable or has no stage-completion line.
	 */
	private Pair<String, @Nullable Pair<String, String>> getHintDataFromResult(VRunResult runResult) {
		boolean filterPhyLog = false;
		ValidationContext vContext = ValidationContext.getInstance();
		if (vContext.isModelSet()) {
			VPresentationModel presentationModel = vContext.getData();
			if (presentationModel != null) {
				VModel vModel = presentationModel.getModel();
				if (vModel != null) {
					@Nullable String option = vModel.getCustomOption("filterPhyLog");
					if (option != null) {
						filterPhyLog = Boolean.parseBoolean(option);
					}
				}
			}
		}

		String logFilePath;
		// filterPhyLog selects the training log of the run's parameter variation instead of the
		// run's own log.
		if (filterPhyLog) {
			logFilePath = TestResultsLogger.getPhyTrainingLogFilePath(runResult.getParamVariation());
		} else {
			logFilePath = TestResultsLogger.getLogFilePath(runResult);
		}

		List<@NonNull String> log = new ArrayList<>();
		// A failed read is logged and treated as an empty log, and a null stream also leaves the
		// log empty.
		try (InputStream file = UtilsFile.readFile(logFilePath)) {
			if (file != null) {
				log = UtilsFile.readStreamStringList(file);
			}
		} catch (IOException e) {
			LOGGER.severe(e.getLocalizedMessage());
		}

		int logSize = log.size();
		if (logSize != 0) {
			Pattern errPattern = Pattern.compile(PHY_ERROR_REGEX);
			int errorLineIdx = -1;
			Map<Pair<String, String>, Pattern> stagePatterns = new LinkedHashMap<>();
			for (Pair<String, String> stage : knownStages) {
				String stagePattern = String.format(PHY_STAGE_COMPLETED_REGEX, stage.getFirst(), stage.getSecond());
				stagePatterns.put(stage, Pattern.compile(stagePattern));
			}

			Pair<String, String> stage = null;
			// Scans backwards so the first stage hit is the latest one; the loop stops there, so
			// an assertion line earlier than that stage is never seen.
			int idx = logSize - 1;
			while (idx >= 0 && stage == null) {
				String logLine = log.get(idx);
				Matcher errMatcher = errPattern.matcher(logLine);
				if (errorLineIdx == -1 && errMatcher.matches()) {
					errorLineIdx = idx - 1;
				}
				for (Entry<Pair<String, String>, Pattern> entry : stagePatterns.entrySet()) {
					Matcher stageMatcher = entry.getValue().matcher(logLine);
					if (stageMatcher.matches()) {
						stage = entry.getKey();
						break;
					}
				}

				idx--;
			}

			String errorMsg = errorLineIdx >= 0 ? log.get(errorLineIdx) : "";
			return new Pair<>(errorMsg, stage);
		}

		return new Pair<>("", null);
	}

	/**
	 * Returns the showAdvisor custom option of the current model, or an empty string when no
	 * model, data or option is set.
	 */
	private static String getHintsFileName() {
		ValidationContext vContext = ValidationContext.getInstance();
		if (vContext.isModelSet()) {
			VPresentationModel presentationModel = vContext.getData();
			if (presentationModel != null) {
				VModel vModel = presentationModel.getModel();
				if (vModel != null) {
					@Nullable String option = vModel.getCustomOption("showAdvisor");
					if (option != null) {
						return option;
					}
				}
			}
		}

		return "";
	}

	@SuppressWarnings("unchecked")
	private void computeHints() {
		if (!hasHintsSupport) {
			return;
		}

		IConfigProvider configController = ValidationContext.getInstance().getConfigController();
		if (configController == null) {
			return;
		}

		File file = configController.getResourceFile(hintsFileName);
		if (file == null) {
			LOGGER.severe("[DDR TOOL] No hints json file found for DDR Config Tool");
			return;
		}
		String hintsString = UtilsFile.readFileToString(file.getAbsolutePath(), StandardCharsets.UTF_8);
		if (hintsString == null) {
			LOGGER.severe("[DDR TOOL] Hints json file could not be loaded");
			return;
		}

		// Cleared so that a repeat call does not append duplicates.
		if (!hintsData.isEmpty()) {
			hintsData.clear();
		}

		try {
			JSONObject hintsJson = new JSONObject(hintsString);
			Iterator<?> phaseIterator = hintsJson.keys();
			while (phaseIterator.hasNext()) {
				String phase = String.valueOf(phaseIterator.next());
				JSONArray arrayStages = hintsJson.getJSONArray(phase);
				for (int i = 0; i < arrayStages.length(); i++) {
					JSONObject arrayStageData = arrayStages.getJSONObject(i);
					Iterator<?> stageIterator = arrayStageData.keys();
					while (stageIterator.hasNext()) {
						String stage = String.valueOf(stageIterator.next());
						JSONObject stageData = arrayStageData.getJSONObject(stage);
						Iterator<?> symptomIterator = stageData.keys();
						while (symptomIterator.hasNext()) {
							String symptom = String.valueOf(symptomIterator.next());
							JSONArray causes = stageData.getJSONArray(symptom);
							for (int idx = 0; idx < causes.length(); idx++) {
								String possibleCause = causes.getString(idx);

								// Only the first cause of a symptom carries its text, so a list
								// shows the symptom once, followed by its causes.
								Hint hint = new Hint(phase,
																 stage,
																 idx == 0 ? symptom : "",
																 possibleCause);

								Map<String, Map<String, List<Hint>>> stages;
								if (hintsData.containsKey(phase)) {
									stages = Objects.requireNonNull(hintsData.get(phase));
								} else {
									stages = new LinkedHashMap<>();
									hintsData.put(phase, stages);
								}

								Map<String, List<Hint>> symptoms;
								if (stages.containsKey(stage)) {
									symptoms = Objects.requireNonNull(stages.get(stage));
								} else {
									symptoms = new LinkedHashMap<>();
									stages.put(stage, symptoms);
								}

								List<Hint> hints;
								if (symptoms.containsKey(symptom)) {
									hints = Objects.requireNonNull(symptoms.get(symptom));
								} else {
									hints = new ArrayList<>();
									symptoms.put(symptom, hints);
								}

								hints.add(hint);
							}
						}
					}
				}
			}
		} catch (JSONException e) {
			LOGGER.severe(e.getMessage());
		}
	}

	/**
	 * Rebuilds knownStages from hintsData, so it must run after computeHints.
	 */
	private void computeKnownStages() {
		if (!knownStages.isEmpty()) {
			knownStages.clear();
		}

		for (Entry<String, Map<String, Map<String, List<Hint>>>> entry : hintsData.entrySet()) {
			String phase = entry.getKey();
			for (String stage : entry.getValue().keySet()) {
				knownStages.add(new Pair<>(phase, stage));
			}
		}
	}

	/**
	 * True when the space-separated words of the symptom occur in the error in that order, not
	 * necessarily next to each other. Example: "read fail" matches "read data fail" ("read" at 0,
	 * then "fail" searched from 4 and found at 10), but not "fail on read".
	 */
	private static boolean errorMatchesSymptom(String error, String symptom) {
		String[] symptomArray = symptom.split(" ");
		int crtIdx = 0;
		for (String part : symptomArray) {
			crtIdx = error.indexOf(part, crtIdx);
			if (crtIdx < 0) {
				return false;
			}
			crtIdx += part.length();
		}
		return true;
	}
}
