package com.ralvelor.swtools.utils;

/**
 * Holds global limits used internally to perform sanity check on operations (both internal and user generated).
 *
 */
public class Limits {
    /**
     * These are compile-time constants, so classes that use them inline the value. Changing a
     * value requires recompiling those classes too.
     */
    public final static int INPUT_DESCRIPTION_LENGTH_LONG = 1024;
    public final static int INPUT_DESCRIPTION_LENGTH = 200;
    public final static int INPUT_LENGTH = 20;
    public final static int INPUT_LENGTH_C_COMPATIBLE = 31;
    public final static int INPUT_TOOLBAR_INSTANT_SEARCH_LIST_LENGTH = 200;

    /**
     * Max length for a tool config name.
     */
    public final static int MAX_TOOL_CONFIG_NAME_LENGTH = 128;

    /**
     * Maximum number of configurations of a single tool.
     */
    public final static int MAX_TOOL_CONFIGS = 20;

    /**
     * Maximum number of pins configurations of a pin chooser.
     */
    public final static int MAX_PINS_CONFIGS = 50;

    /**
     * Maximum number of setting dialogs.
     */
    public final static int MAX_SETINGS_DIALOGS = 20;

    /**
     * Maximum number of combo entries.
     */
    public static final int MAX_COMBO_SIZE = 256;

    public static final int MAX_PERIPH_COMPONENT_INSTANCES = 100;

    /**
     * Maximum length allowed for a path and name in file system (Windows)
     */
    public final static int MAX_FILE_PATH_NAME_LENGTH = 260; // Windows

}
