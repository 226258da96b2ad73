/*
 * Holds one mutable flag that records whether parsing an MCU failed, set in the constructor and
 * changeable later through the setter.
 */
package com.ralvelor.swtools.common.uct.mcu;

public class McuErrorParseStatus {

    private boolean parsingFailed = false;

    public McuErrorParseStatus(boolean parsingFailed) {
        this.parsingFailed = parsingFailed;
    }

    public boolean hasParsingFailed() {
        return parsingFailed;
    }

    public void setErrorParseStatus(boolean parsingFailed) {
        this.parsingFailed = parsingFailed;
    }
}
