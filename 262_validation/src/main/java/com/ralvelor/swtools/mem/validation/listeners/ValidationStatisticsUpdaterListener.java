/*
 * Collects statistics for a validation run by listening to session events. The start phase stamps
 * the start time, and each script end phase stamps the end time and increments the executed test
 * count. Every event is answered with a result built from the same event and phase. reset() zeroes
 * the count and sets both times to now, so the span between them reads zero until a script ends.
 */
package com.ralvelor.swtools.mem.validation.listeners;

import com.ralvelor.swtools.mem.validation.model.VSessionModel;

/**
 * An event listener specific to the statistics feature.
 * It only collects information about the current validation run.
 *
 */
public class ValidationStatisticsUpdaterListener implements IValidationSessionEventListener {
    
    private long numExecutedTests;
    private long startTimeMs;
    private long endTimeMs;

    public ValidationStatisticsUpdaterListener() {}
    
    public long getNumExecutedTests() {
        return this.numExecutedTests;
    }

    public long getStartTimeMs() {
        return this.startTimeMs;
    }

    public long getEndTimeMs() {
        return this.endTimeMs;
    }

    @Override
    public VEventListenerResult onEvent(VSessionModel session, VSessionModel.VEvent event, VSessionModel.VEventPhase phase) {
        if(phase==VSessionModel.VEventPhase.VALIDATION_START) {
            this.startTimeMs = System.currentTimeMillis();
        } else if(phase==VSessionModel.VEventPhase.SCRIPT_END) {
            this.endTimeMs = System.currentTimeMillis();
            this.numExecutedTests++;
        }
        return new VEventListenerResult(event, phase, true, null);
    }

    public void reset() {
        this.numExecutedTests = 0;
        this.startTimeMs = System.currentTimeMillis();
        this.endTimeMs = this.startTimeMs;
    }

}
