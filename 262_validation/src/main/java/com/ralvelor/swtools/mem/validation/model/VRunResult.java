/*
 * Holds the outcome of one run of a script configuration for a parameter variation: its status,
 * error text, failure type, result text, extra data and timing. A new result starts as QUEUED.
 * setRunning stamps the start time and setType freezes the elapsed time, so getElapsedTime shows a
 * live count between those two calls and a fixed value afterwards. extractDataValues is
 * independent of this state and parses the numeric line that follows the data header in a run log.
 */
package com.ralvelor.swtools.mem.validation.model;

import com.ralvelor.swtools.mem.validation.Messages;
import com.ralvelor.swtools.mem.validation.codgen.CgenManager;
import com.ralvelor.swtools.mem.validation.model.scripts.VScriptConfig;
import com.ralvelor.swtools.mem.validation.table.params.VParamVariation;
import com.ralvelor.swtools.mem.validation.utils.VLoggingUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class VRunResult {

    public static final String ERROR_CAPT_HEADER = "Err. capture registers"; //$NON-NLS-1$
    public static final String DEBUG_HEADER = "Dump:";
    /**
     * extractDataValues searches log lines for this marker and reads its values from the line
     * after it.
     */
    public static final String DATA_HEADER = "Data:";

    
    public enum ResultType {
        QUEUED("Queued"), PASSED("Passed"), FAILED("Failed"), SKIPPED("Skipped"), PHY("PHY Results"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
        private final String uiName;
        ResultType(String _uiName) {
            uiName = _uiName;
        }
        public String uiName() {
            return uiName;
        }
    }
    
    protected VScriptConfig scriptConfig;
    protected VParamVariation paramVariation;
    /**
     * Zero-based run index; toString shows it as numRun + 1.
     */
    protected int numRun;
    protected ResultType type;
    protected String errMessage;
    protected String extraData = ""; //$NON-NLS-1$

    private VLoggingUtils.ScriptResultType failureType;
    
    /**
     * -1 means not set: startTime stays -1 until setRunning, and finalElapsedTime until setType.
     */
    private long startTime = -1l;
    private long finalElapsedTime = -1l;
    private String resultText;
    
    public VRunResult(VParamVariation _paramVariation, VScriptConfig _scriptConfig,
            int _numRun) {
        paramVariation = _paramVariation;
        scriptConfig = _scriptConfig;
        numRun = _numRun;
        type = ResultType.QUEUED;
        errMessage = ""; //$NON-NLS-1$
        failureType = VLoggingUtils.ScriptResultType.PASSED;
        resultText = ""; //$NON-NLS-1$      
    }

    /**
     * Returns the integers on the first line after the first line containing DATA_HEADER, in
     * order, or an empty array when there is no such line.
     */
    public int[] extractDataValues(String log) {
        String[] lines = log.split(CgenManager.LINE_SEPARATOR);

        int dataLineIdx = -1;
        for (int i = 0; i < lines.length; i++) {
            if (lines[i].indexOf(DATA_HEADER) != -1) {
                // The values sit on the following line, not on the header line itself.
                dataLineIdx = i + 1;
                break;
            }
        }
        // A header found on the last line leaves the index equal to lines.length, which falls
        // through to the empty result.
        if (dataLineIdx >= 0 && dataLineIdx < lines.length) {
            List<Integer> dataList = new ArrayList<Integer>();
            String[] dataElems = lines[dataLineIdx].split("[\\s,]+"); //$NON-NLS-1$
            for (String dataElem : dataElems) {
                if (dataElem.length() > 0) {
                    // Integer.decode accepts decimal, 0x or # hex and leading-zero octal, so
                    // "0x10, 7" gives {16, 7}; a token that is not a number throws
                    // NumberFormatException out of this method.
                    dataList.add(Integer.decode(dataElem));
                }
            }
            int[] data = new int[dataList.size()];
            int idx = 0;
            for (Integer value: dataList) {
                data[idx++] = value;
            }
            return data;
        }
        return new int[0];
    }

    public String getErrorMessage() {
        return errMessage;
    }

    public String getExtraData() {
        return extraData;
    }

    public int getNumRun() {
        return numRun;
    }

    public VParamVariation getParamVariation() {
        return paramVariation;
    }

    public VScriptConfig getScriptConfig() {
        return scriptConfig;
    }

    public ResultType getType() {
        return type;
    }

    public void setErrorMessage(String _errMessage) {
        errMessage = _errMessage;
    }

    public void setExtraData(String extractExtraData) {
        extraData = extractExtraData;
    }

    public void setParamVariation(VParamVariation _paramVariation) {
        paramVariation = _paramVariation;
    }

    public void setType(ResultType _type) {
        type = _type;
        // Measured from the latest setRunning, so setRunning must come first; without it startTime
        // is -1 and the stored value is meaningless, though getElapsedTime then reports not
        // available.
        finalElapsedTime = System.currentTimeMillis() - startTime;
    }
    
    @Override
    public String toString() {
        // For example, numRun 0 with type QUEUED gives "<script name> - Run 1 (Queued)".
        return scriptConfig.getScript().getName() + String.format(" - Run %d (%s)", new Integer(numRun + 1), type.uiName()); //$NON-NLS-1$
    }

    public VLoggingUtils.ScriptResultType getFailureType() {
        return failureType;
    }

    public void setFailureType(VLoggingUtils.ScriptResultType failureType) {
        this.failureType = failureType;
    }

    public void setRunning() {
        this.startTime = System.currentTimeMillis();
    }
    
    public String getElapsedTime() {      
        // Runs that never started, and skipped runs, have no meaningful duration.
        if (startTime < 0 || this.type.equals(ResultType.SKIPPED)) {
            return Messages.NotAvailable;
        }
        long elapsedTime = finalElapsedTime;
        // A negative value means setType has not been called since creation, so the clock is still
        // running.
        if (elapsedTime < 0) {
            elapsedTime = System.currentTimeMillis() - startTime;
        }
        
        // Example: 3,725,000 ms gives 1 hour, 62 - 60 = 2 minutes and 3725 - 3720 = 5 seconds,
        // shown as "01h 02m 05s"; hours are not wrapped at 24.
        return String.format("%02dh %02dm %02ds", //$NON-NLS-1$
                new Long(TimeUnit.MILLISECONDS.toHours(elapsedTime)),
                new Long(TimeUnit.MILLISECONDS.toMinutes(elapsedTime)                                           
                        - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(elapsedTime))),
                new Long(TimeUnit.MILLISECONDS.toSeconds(elapsedTime) 
                        - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(elapsedTime))));
        

    }

    public String getResultText() {
        return resultText;
    }

    public void setResultText(String resultText) {
        this.resultText = resultText;
    }

    
}
