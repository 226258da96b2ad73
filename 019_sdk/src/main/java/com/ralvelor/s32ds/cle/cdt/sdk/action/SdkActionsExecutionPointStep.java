/*
 * Says whether a group runs before or after its execution point, converting between a boolean
 * flag, the constant and its attribute string.
 */
package com.ralvelor.s32ds.cle.cdt.sdk.action;

import java.util.Arrays;

public enum SdkActionsExecutionPointStep {

    EXECUTE_BEFORE("before"),
    EXECUTE_AFTER("after");

    private String attributeValue;

    private SdkActionsExecutionPointStep(String attributeName) {
        this.attributeValue = attributeName;
    }

    public String getAttributeValue() {
        return attributeValue;
    }

    /**
     * Overloads the generated valueOf(String) to turn a boolean such as the executeBefore
     * arguments of SdkActionsHolder into a constant: true gives EXECUTE_BEFORE, false gives
     * EXECUTE_AFTER.
     */
    public static SdkActionsExecutionPointStep valueOf(boolean executeBefore) {
        return executeBefore ? EXECUTE_BEFORE : EXECUTE_AFTER;
    }

    /**
     * Returns null for any string other than "before" or "after".
     */
    public static SdkActionsExecutionPointStep getExecutionStep(String attributeValue) {
        return Arrays.stream(SdkActionsExecutionPointStep.values()).filter(step -> step.attributeValue.equals(attributeValue)).findFirst().orElse(null);
    }
}
