/*
 * Names the three points, onload, attach and detach, at which action groups run, each paired with
 * an element name string.
 */
package com.ralvelor.s32ds.cle.cdt.sdk.action;

import java.util.Arrays;

public enum SdkActionsExecutionPoint {

    ONLOAD("onloadActions"),
    ATTACH("attachActions"),
    DETACH("detachActions");

    private String elementName;

    private SdkActionsExecutionPoint(String name) {
        this.elementName = name;
    }

    public String getName() {
        return elementName;
    }

    /**
     * Matches on the element name, for example "attachActions" gives ATTACH. Anything else,
     * including null, gives null.
     */
    public static SdkActionsExecutionPoint getExecutionPoint(String name) {
        return Arrays.stream(SdkActionsExecutionPoint.values()).filter(step -> step.elementName.equals(name)).findFirst().orElse(null);
    }
}
