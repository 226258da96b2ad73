package com.ralvelor.swtools.mem.validation.model;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.mem.validation.jobs.JobName;
import com.ralvelor.swtools.mem.validation.listeners.IValidationSessionEventListener;
import com.ralvelor.swtools.mem.validation.model.scenarios.VScenario;
import com.ralvelor.swtools.mem.validation.model.scenarios.VStage;
import com.ralvelor.swtools.mem.validation.model.scenarios.VTable;
import com.ralvelor.swtools.mem.validation.model.scenarios.VTableGroup;
import com.ralvelor.swtools.mem.validation.model.scripts.VScriptConfig;
import com.ralvelor.swtools.mem.validation.presenter.updaters.RefreshUIRunnable;
import com.ralvelor.swtools.mem.validation.table.params.VParamVariation;
import com.ralvelor.swtools.mem.validation.utils.VLoggingUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.eclipse.swt.graphics.Point;

/**
 * Listener class which parses the output of the jitter scope scripts (jitter sweep and pattern
 * independent jitter sweep) run on a "Lane" scenario and stores the parsed sweeps in the cell
 * (0,0) of the scenario's first table.
 */
public class JitterEyeResultHandler extends ARunResultsUpdaterListener {

    /**
     * One sample of a jitter sweep: the test step (interpolator step or sampler position), the
     * number of mismatches counted at that step and the normalized mismatch.
     */
    public static class JSTestData {
        /** The test step (interpolator step / sampler position) */
        public int step;
        /** Number of miscompares counted at this step */
        public long numMismatch;
        /** Normalized mismatch at this step */
        public double normMismatch;

        public JSTestData(int step, long numMismatch, double normMismatch) {
            this.step = step;
            this.numMismatch = numMismatch;
            this.normMismatch = normMismatch;
        }
    }

    /**
     * One sweep published by the script: its header values and the samples that follow them.
     */
    public static class EyeTable {
        /** Interpolator steps per bit */
        double stepsPerBit = 0;
        /** Length of the test pattern, in bits */
        int patternLength = 0;
        /** Receiver rate setting of the lane */
        int rxRate = 0;
        /** Number of bits of one count window */
        int countWindowBits = 0;
        /** The samples of the sweep, in output order */
        List<JSTestData> testData = new ArrayList<>();

        public List<JSTestData> getTestData() {
            // Returns the live list held by the table, not a copy.
            return testData;
        }

        public double getStepsPerBit() {
            return stepsPerBit;
        }

        public int getPatternLegth() {
            return patternLength;
        }

        public int getRxRate() {
            return rxRate;
        }

        public int getCountWindowBits() {
            return countWindowBits;
        }
    }

    /** Header keys of the script output, compared without letter case. */
    private static final String STEPS_PER_BIT_KEY = "steps per bit";
    private static final String PATTERN_LENGTH_KEY = "pattern length";
    private static final String RX_RATE_KEY = "rx rate";
    private static final String COUNT_WINDOW_KEY = "count window bits";

    /** The underlying-model */
    private VPresentationModel model;
    /** The raw output of the test-script. */
    @Nullable
    private String output;
    /** The sweeps parsed from the last script run. */
    private ArrayList<EyeTable> jitterTables;
    /** The type of the script result as specified by the script itself. */
    private VLoggingUtils.ScriptResultType resultType = VLoggingUtils.ScriptResultType.PASSED;
    /** True when the running script is the pattern independent jitter scope. */
    private boolean patternIndependent = false;

    /** The stage containing the scenario to be updated */
    @Nullable
    private VStage stage;
    /** The executed scenario that needs updating */
    @Nullable
    private VScenario scenario;

    /**
     * Creates the handler for the stage selected in the model, the one whose scenario is run.
     *
     * @param presentationModel
     *            The model storing all the data to be displayed.
     */
    public JitterEyeResultHandler(VPresentationModel presentationModel) {
        model = presentationModel;
        jitterTables = new ArrayList<>();
    }

    @Override
    public IValidationSessionEventListener.VEventListenerResult onEvent(VSessionModel session, VSessionModel.VEvent event, VSessionModel.VEventPhase phase) {
        if (phase == VSessionModel.VEventPhase.SCRIPT_START) {
            // prepare/reset data structures and find which sweep the script runs
            jitterTables = new ArrayList<>();
            stage = session.getStage();
            VScriptConfig scriptConfig = event.getScriptConfig();
            // The pattern independent name contains the jitter scope name, so equals is used.
            patternIndependent = scriptConfig != null
                    && VScenario.ScenarioType.PATTERN_INDEP_JITTER_SCOPE.name.equals(scriptConfig.getScript().getName());

        } else if (phase == VSessionModel.VEventPhase.SCRIPT_END) {
            //set the last executed scenario for the result to be displayed
            scenario = event.scenario;

            // only parse results if pass
            if (resultType == VLoggingUtils.ScriptResultType.PASSED) {
                parseResult();
            }
            updateModel();

            model.updateUI(new RefreshUIRunnable(model, RefreshUIRunnable.RefreshMode.SELECT_SCENARIO, true), JobName.REFRESH_UI_ON_NEW_TEST_RESULTS.name);
        }
        return new IValidationSessionEventListener.VEventListenerResult(event, phase, true, null);
    }

    /**
     * Updates the run result of cell (0,0) of the first table, where the sweep is published.
     */
    private void updateModel() {
        if (stage == null || scenario == null) {
            return;
        }

        VTable crtTable = getTable();
        if (crtTable == null) {
            return;
        }

        // the sweep results are always published in cell 0,0
        VParamVariation crtCell = crtTable.getParamVariation(new Point(0, 0));
        if (crtCell == null) {
            return;
        }

        VRunResult[] results = crtCell.getResults();
        if (results == null || results.length <= 0) {
            return;
        }
        VRunResult runResult = results[0];

        runResult.setType(resultType.equals(VLoggingUtils.ScriptResultType.PASSED) ? VRunResult.ResultType.PASSED : VRunResult.ResultType.FAILED);
        runResult.setFailureType(resultType);
        runResult.setErrorMessage(resultType.equals(VLoggingUtils.ScriptResultType.PASSED) ? "" : VLoggingUtils.extractErrorMessage(UtilsText.safeString(output)));

        VParamVariation cell = runResult.getParamVariation();
        if (patternIndependent) {
            cell.setPattIndepData(jitterTables);
        } else {
            cell.setJitterData(jitterTables);
        }

        model.onValidationRunResults(Objects.requireNonNull(stage), Objects.requireNonNull(scenario), runResult);
    }

    /**
     * Parses the script output. Header lines are "key: value" pairs (steps per bit, pattern
     * length, rx rate, count window bits); sample lines hold the three numbers step, number of
     * mismatches and normalized mismatch. A header line read after samples starts a new sweep.
     */
    private void parseResult() {
        String[] lines = Objects.requireNonNull(output).split("\\r?\\n");
        EyeTable currentTable = null;

        for (String rawLine : lines) {
            String line = rawLine.trim();
            int colon = line.indexOf(':');
            if (colon > 0) {
                String key = line.substring(0, colon).trim().toLowerCase().replaceAll("[_\\s]+", " ");
                String value = line.substring(colon + 1).trim();
                if (!isHeaderKey(key) || value.isEmpty()) {
                    continue;
                }
                if (currentTable == null || !currentTable.testData.isEmpty()) {
                    currentTable = new EyeTable();
                    jitterTables.add(currentTable);
                }
                String number = value.split("[\\s,]+")[0];
                try {
                    switch (key) {
                    case STEPS_PER_BIT_KEY:
                        currentTable.stepsPerBit = Double.parseDouble(number);
                        break;
                    case PATTERN_LENGTH_KEY:
                        currentTable.patternLength = Integer.parseInt(number);
                        break;
                    case RX_RATE_KEY:
                        currentTable.rxRate = Integer.parseInt(number);
                        break;
                    default:
                        currentTable.countWindowBits = Integer.parseInt(number);
                        break;
                    }
                } catch (NumberFormatException e) {
                    // a header without a numeric value keeps the default
                }
            } else if (line.matches("^-?\\d+[\\s,]+-?\\d+[\\s,]+-?[0-9.eE+-]+$")) {
                // step, number of mismatches, normalized mismatch
                String[] values = line.split("[\\s,]+");
                if (currentTable == null) {
                    currentTable = new EyeTable();
                    jitterTables.add(currentTable);
                }
                try {
                    currentTable.testData.add(new JSTestData(Integer.parseInt(values[0]),
                            Long.parseLong(values[1]), Double.parseDouble(values[2])));
                } catch (NumberFormatException e) {
                    // not a sample line
                }
            }
        }
    }

    private static boolean isHeaderKey(String key) {
        return key.equals(STEPS_PER_BIT_KEY) || key.equals(PATTERN_LENGTH_KEY)
                || key.equals(RX_RATE_KEY) || key.equals(COUNT_WINDOW_KEY);
    }

    @Override
    public double getProgress() {
        // Progress is not tracked by this handler.
        return 0;
    }

    @Override
    public @Nullable VStage getStage() {
        return stage;
    }

    @Override
    public @Nullable VScenario getScenario() {
        return scenario;
    }

    /**
     * Valid only after a SCRIPT_END has set the scenario.
     */
    @Override
    public VTable[] getTables() {
        VScenario currentScenario = Objects.requireNonNull(scenario);
        VTableGroup[] tableGroups = currentScenario.getTableGroups();
        if (tableGroups != null && tableGroups.length > 0) {
            return tableGroups[0].getTables();
        }
        return new VTable[0];
    }

    @Override
    public @Nullable VTable getTable() {
        VTable[] tables = getTables();
        return tables.length > 0 ? tables[0] : null;
    }

    @Override
    public void setResultText(String resultText) {
        // the result text is not used by this handler
    }

    @Override
    public VSessionModel.@Nullable VEvent getNextEvent() {
        // This handler never requests a follow-up event.
        return null;
    }

    @Override
    public void setRawOutput(String rawOutput) {
        this.output = rawOutput;
    }

    @Override
    public void setFailureType(VLoggingUtils.ScriptResultType failureType) {
        this.resultType = failureType;
    }
}
