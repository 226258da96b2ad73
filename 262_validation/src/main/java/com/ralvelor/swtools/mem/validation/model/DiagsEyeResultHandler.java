package com.ralvelor.swtools.mem.validation.model;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.mem.validation.jobs.JobName;
import com.ralvelor.swtools.mem.validation.listeners.IValidationSessionEventListener;
import com.ralvelor.swtools.mem.validation.model.presenter.VStagePresentation;
import com.ralvelor.swtools.mem.validation.model.presenter.ValidationPresentationModel;
import com.ralvelor.swtools.mem.validation.model.scenarios.VScenario;
import com.ralvelor.swtools.mem.validation.model.scenarios.VStage;
import com.ralvelor.swtools.mem.validation.model.scenarios.VTable;
import com.ralvelor.swtools.mem.validation.model.scenarios.VTableGroup;
import com.ralvelor.swtools.mem.validation.presenter.updaters.RefreshUIRunnable;
import com.ralvelor.swtools.mem.validation.table.params.VParamVariation;
import com.ralvelor.swtools.mem.validation.utils.VLoggingUtils;

import java.util.ArrayList;
import java.util.Objects;

import org.eclipse.swt.graphics.Point;

/**
 * Listener class which will parse the script output and will set data in the model accordingly
 *
 */
public class DiagsEyeResultHandler extends ARunResultsUpdaterListener {
    

    /**
     * Inner class which handles the basic information about each test table
     * 
     */
    public static class EyeTable {

        /** Maximum number of rows of this table's data grid. */
        public static final int MAX_LINES = 600;
        /** CS of current data */
        int cs = 0;
        /** VREF*CS found by golden scan */
        double goldenVref = 0;
        /** read tap delay of current table data */
        int tapDelay = 0;
        /** DQ for this group of data */
        int dq = 0;
        /** Byte lane for this group of data */
        int byteLane = 0;
        /** Bit lane for this group of data */
        int bitLane = 0;
        /** Height of the currently published eye */
        double height = 0;
        /** Horizontal width of the currently published eye */
        double width = 0;

        /** X- graphical axis, denoting Vrefs */
        ArrayList<Integer> xAxis = new ArrayList<>();
        /** Y- graphical axis, denoting JEDEC delay (tPhaseDelay/layout CRD) */
        ArrayList<Double> yAxis = new ArrayList<>();
        /** Test data presented as a grid of 1s and 0s */
        int[][] data = new int[0][0];

        /** @return X(DRAM Vref) axis */
        public @Nullable ArrayList<Integer> xAxis() {
            // Returns the live list held by the table, not a copy.
            return xAxis;
        }

        /** @return Y(JEDEC decimal delay) axis */
        public @Nullable ArrayList<Double> yAxis() {
            return yAxis;
        }

        /** @return Eye-diagram PASS/FAIL data grid */
        public int @Nullable [][] data() {
            return data;
        }

        public double width() {
            return width;
        }

        public double height() {
            return height;
        }

        public int dq() {
            return dq;
        }

        public double goldenVref() {
            return goldenVref;
        }

        public int tapDelay() {
            return tapDelay;
        }

        public int byteLane() {
            return byteLane;
        }

        public int bitLane() {
            return bitLane;
        }
    }
    
    /** Constant used for marking the golden scan data in the {@link EyeTable#data()} data grid. */
    public static final int CENTER_MARK_VALUE = -1;


    /** stage names that are denoting eye types that need to be parsed */
    private static final String[] EYE_STAGE_NAMES = {
            "vTSA", "Diags"};

    /** The underlying-model */
    private VPresentationModel model;
    /** The raw output of the test-script. */
    @Nullable
    private String output;
    /** The array of {@link EyeTable test data} denoting exactly one DQ each. */
    private ArrayList<EyeTable> dqTables;
    /** The type of the script result as specified by the script itself. */
    private VLoggingUtils.ScriptResultType resultType = VLoggingUtils.ScriptResultType.PASSED;

    /** The stage containing the scenario to be updated */
    @Nullable
    private VStage stage;
    /** The executed scenario that needs updating */
    @Nullable
    private VScenario scenario;

    /**
     * Creates the handler and looks up the eye stage to be updated in the model.
     *
     * @param presentationModel
     *            The model storing all the data to be displayed.
     */
    public DiagsEyeResultHandler(VPresentationModel presentationModel) {
        model = presentationModel;

        // Without a validation model, or if none of the eye stage names is found, stage stays null
        // and updateModel never publishes anything.
        ValidationPresentationModel validationModel = model.getValidationModel();
        if (validationModel != null) {

            //iterate the possible eye stage names...the first one found is used
            for (String eyeStage : EYE_STAGE_NAMES) {
                // The array order sets precedence, so "vTSA" wins over "Diags" when both stages
                // exist.
                VStagePresentation stagePresentation = validationModel.getStage(Objects.requireNonNull(eyeStage));
                if (stagePresentation != null) {
                    stage = stagePresentation.getModel();
                    break;
                }
            }//end for: indicate eye stage
        }//end if of model null-check

        dqTables = new ArrayList<>();
    }

    @Override
    public  IValidationSessionEventListener.VEventListenerResult onEvent(VSessionModel session, VSessionModel.VEvent event, VSessionModel.VEventPhase phase) {
        // VSCENARIO_END is acknowledged without touching the model.
        if (phase == VSessionModel.VEventPhase.VSCENARIO_END) {
            //don't care about this event
            return new IValidationSessionEventListener.VEventListenerResult(event, phase, true, null);

        } else if (phase == VSessionModel.VEventPhase.SCRIPT_END) {

            //set the last executed scenario for the result to be displayed
            scenario = event.scenario;

            // only parse results if pass
            if (resultType == VLoggingUtils.ScriptResultType.PASSED) {
                // Output is parsed only for a passed run. Otherwise dqTables stays as the fresh
                // list set at SCRIPT_START, so a failed run publishes no eye data.
                parseResult();
            }

            // This runs for both passed and failed runs, so failures reach the UI with their error
            // message.
            updateModel();

            // The refresh is queued only after the model has been updated, so it shows the new
            // result.
            model.updateUI(new RefreshUIRunnable(model, RefreshUIRunnable.RefreshMode.SELECT_SCENARIO, true), JobName.REFRESH_UI_ON_NEW_TEST_RESULTS.name);

        } else if (phase == VSessionModel.VEventPhase.SCRIPT_START) {

            // prepare/reset data structures
            dqTables = new ArrayList<>();

        }
        return new IValidationSessionEventListener.VEventListenerResult(event, phase, true, null);
    }

    /**
     * Updates the run results of the presentation model for each run table once an entire script execution of all table iterations is finished.
     */
    private void updateModel() {

        // Nothing is updated until an eye stage exists and a SCRIPT_END has set the scenario.
        if(stage == null || scenario == null)
        {
            return;
        }

        // Eye results live only in the first group's first table, in cell (0, 0), because one
        // parse produces a single data set.
        // presentation model table is the current table of the UI
        VTable crtTable = getTable();
        if (crtTable == null) {
            return;
        }

        // cell-to-be-updated, always 0,0 as the Eye parsing output the data in
        // a single object
        VParamVariation crtCell = crtTable.getParamVariation(new Point(0, 0));
        if (crtCell == null) {
            return;
        }

        // run-result-to-be-updated (there is only one hence, we always
        // operate on 0 index)
        VRunResult[] results = crtCell.getResults();
        if(results == null) {
            return;
        }

        // Only the first run result of the cell is updated.
        int testIteration = 0;
        VRunResult runResult = results[testIteration];

        // Map script result type to UI result type.
        // This actually boils down to outright passed and all else judged as failure.
        runResult.setType(resultType.equals(VLoggingUtils.ScriptResultType.PASSED) ? VRunResult.ResultType.PASSED : VRunResult.ResultType.FAILED);
        // The detailed script result type is kept next to the coarse PASSED/FAILED type.
        runResult.setFailureType(resultType);

        // make sure we show something to the user when run failed
        runResult.setErrorMessage(resultType.equals(VLoggingUtils.ScriptResultType.PASSED) ? "" : VLoggingUtils.extractErrorMessage(UtilsText.safeString(output)));

        // SCRIPT_START assigns a new list instead of clearing the old one, so the list handed over
        // here is not changed by later runs.
        VParamVariation cell = runResult.getParamVariation();

        // update data for each run, if any
        cell.setDiagsData(dqTables);

        // inform the worker that the work is done and the table model was updated
        model.onValidationRunResults(Objects.requireNonNull(stage), Objects.requireNonNull(scenario), runResult);
    }

    /**
     * Parses the result from DDR Diag submodule
     */
    private void parseResult() {
        // Splits on both LF and CRLF line endings. requireNonNull throws if setRawOutput was never
        // called.
        String[] lines = Objects.requireNonNull(output).split("\\r?\\n");
        EyeTable currentTable = null;

        // Holds the position of the most recent "XXXXX" marker. It is not reset between tables, so
        // a table without a marker reuses the previous position. The marker needs a grid row above
        // and below it, because three rows are marked.
        int xCenter = 0;
        int yCenter = 0;

        // parse script output
        for (String line : lines) {

            // remove vertical bars of the two facing tables
            // trim whitespaces
            // shrink large space to single space
            line = line.replace("|", "").trim().replaceAll(" +", " ");

            // A "CS:" header starts a new table, so the previous table is finished here: its
            // golden scan column is marked and it is stored.
            if (line.startsWith("CS:")) {

                // save last Eye Table if found
                if (currentTable != null) {
                    // mark golden scan result
                    currentTable.data[yCenter - 1][xCenter] = CENTER_MARK_VALUE;
                    currentTable.data[yCenter][xCenter] = CENTER_MARK_VALUE;
                    currentTable.data[yCenter + 1][xCenter] = CENTER_MARK_VALUE;

                    this.dqTables.add(currentTable);
                }

                currentTable = new EyeTable();
                String[] csLine = line.split(" ");

                // CS: 1 ( Vref*CS: 0.922700) tphy_wrdata_delay: 0 cslevelingVref: 402
                currentTable.cs = Integer.parseInt(csLine[1]);
                currentTable.goldenVref = Double.parseDouble(csLine[4].replace(")", ""));
                currentTable.tapDelay = Integer.parseInt(csLine[6]);

            } else if (line.startsWith("DQ:") && currentTable != null) {

                // Byte Lane 0 , Bit Lane 0
                // DQ: 0 ( Byte Lane: 0 , Bit Lane: 0 ) 
                String[] dqLine = line.replaceAll("\\(|\\)", "").split(" ");
                currentTable.dq = Integer.parseInt(dqLine[1]);
                currentTable.byteLane = Integer.parseInt(dqLine[5]);
                currentTable.bitLane = Integer.parseInt(dqLine[9]);

            } else if (line.startsWith("H:") && currentTable != null) {
                // H: 30.00ps
                // W: 2.00DP
                String[] _line = line.split(" ");

                currentTable.height = Double.parseDouble(_line[1]);
                currentTable.width = Double.parseDouble(_line[4]);

            } else if (line.startsWith("VREF(V)") && currentTable != null) {
                // Parse Axis
                // VREF(V):	400	404 ....

                String[] delayLine = line.split(" ");

                // populate x axis
                for (int delay = 5; delay < delayLine.length; delay++) {
                    // Tokens 0 to 4 are skipped; Vref values are read from the sixth token onward.
                    currentTable.xAxis.add(Integer.parseInt(delayLine[delay]));
                }

                // create 2D matrix for storing data:
                // rows = no of delay tap values(max 600)
                // cols = no of Vref Values
                currentTable.data = new int[EyeTable.MAX_LINES][currentTable.xAxis.size()];

            } else if ((line.startsWith("0") || line.startsWith("1")) && line.matches("^[0-9\\s\\|.X]+$") && currentTable != null) {
                // Parse eye data and Y axis
                // 164.8 00000000000000000000000000000000 00000000000000000000000000000000 .....

                String[] dataLine = line.split(" ");
                // add Y axis value
                currentTable.yAxis.add(Double.parseDouble(dataLine[0]));

                // Token 0 is the Y (delay) value, and token i fills grid column i - 1. The row
                // index is the count of Y values read so far minus 1, so rows fill in order of
                // appearance.
                for (int delay = 1; delay < dataLine.length; delay++) {
                    // Here we search for Vref center
                    // Vref center is marked with "XXXXX" string
                    if (dataLine[delay].equals("XXXXX")) {

                        // Vref center column is one less than its index in the split data line
                        xCenter = delay - 1;
                        // The marker token writes no grid value. That cell keeps 0 until
                        // CENTER_MARK_VALUE is set when the table is stored.
                        yCenter = currentTable.yAxis.size() - 1;

                    } else {
                        // update grid data
                        currentTable.data[currentTable.yAxis.size() - 1][delay - 1] = Integer.parseInt(dataLine[delay]);
                    }
                }// end for:find the Vref from the X axis values
            }
        }// end for:parse all output lines

        // save last parsed Eye Table
        if (currentTable != null) {
            // mark golden scan result
            currentTable.data[yCenter][xCenter] = CENTER_MARK_VALUE;
            // The last table has no following "CS:" header, so it is finished and stored here
            // after the loop.
            currentTable.data[yCenter - 1][xCenter] = CENTER_MARK_VALUE;
            currentTable.data[yCenter + 1][xCenter] = CENTER_MARK_VALUE;

            this.dqTables.add(currentTable);
        }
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
     * Valid only after a SCRIPT_END has set the scenario, since requireNonNull throws before that.
     */
    @Override
    public VTable[] getTables() {
        // the current scenario, set when a script run ends
        VScenario currentScenario = Objects.requireNonNull(scenario);
        VTableGroup[] tableGroups = currentScenario.getTableGroups();
        if (tableGroups != null && tableGroups.length > 0) {
            return tableGroups[0].getTables();
        }
        return new VTable[0];
    }

    @Override
    public @Nullable VTable getTable() {
        // The first table of the first table group, or null if there is none.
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
        // Kept for parsing and for extracting the error message at SCRIPT_END.
        this.output = rawOutput;
    }

    @Override
    public void setFailureType(VLoggingUtils.ScriptResultType failureType) {
        // Decides at SCRIPT_END whether the output is parsed and whether the run is marked PASSED
        // or FAILED. It starts as PASSED and is not reset between runs.
        this.resultType = failureType;
    }

}// end update-handler class
