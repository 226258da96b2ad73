package com.ralvelor.swtools.dcf;

/**
 * Commands of the records written into the DCF image
 */
public enum DCFCommands {
    /**
     * Each command string is also the key used to look up that record's register in the register
     * map.
     */
    START_RECORD("startrecord"),
    RECORD_CMD("datarecord"),
    STOP_RECORD("stoprecord");

    private String command;

    DCFCommands(String cmd) {
        this.command = cmd;
    }

    /**
     * Returns command name
     * @return command name
     */
    public String getCommand() {
        return this.command;
    }
}
