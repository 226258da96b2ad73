package com.ralvelor.swtools.common.utils.cmd;

import com.ralvelor.swtools.common.utils.NonNull;

/**
 * One option: its key, how many values follow it, and its help text.
 */
public class CmdOption {

    /**
     * Used to avoid dummy number of arguments in the code
     */
    public static final int UNLIMITED_ARGS = -1;

    /**
     * Argument name
     */
    private @NonNull String key;

    /**
     * Number of values associated with the key
     */
    private int numOfValues;

    /**
     * Description of the command
     */
    private String description;

    /**
     * description may be null; createHelp then prints "null" for it.
     */
    public CmdOption(@NonNull String key, int numOfValues, String description) {
        super();
        this.key = key;
        this.numOfValues = numOfValues;
        this.description = description;
    }

    /**
     * @return the key
     */
    public @NonNull String getKey() {
        return key;
    }

    /**
     * @return the numOfValues
     */
    public int getNumberOfValues() {
        return numOfValues;
    }

    /**
     * Returns description of the command
     *
     * @return the text description of the command, may be null
     */
    public String getDescription() {
        return description;
    }

    @Override
    public String toString() {
        return "CmdOption [key=" + key + ", numOfValues=" + numOfValues + ", description=" + description + "]";
    }



}
