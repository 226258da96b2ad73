/*
 * Collects shared numeric limits, binary unit sizes, frequency and time values, connection
 * identifiers and configuration attribute names for the validation tools, all as compile-time
 * constants.
 */
package com.ralvelor.swtools.mem.validation;

public class VConstants {
    public static final int VAL_10 = 10;
    public static final int VAL_20 = 20;
    public static final int VAL_45 = 45;
    public static final int VAL_70 = 70;
    public static final int VAL_72 = 72;
    public static final int VAL_100 = 100;
    public static final int VAL_110 = 110;
    public static final int VAL_116 = 116;
    public static final int VAL_134 = 134;
    public static final int VAL_140 = 140;
    public static final int VAL_150 = 150;
    public static final int VAL_180 = 180;
    public static final int VAL_200 = 200;
    public static final int VAL_327 = 327;
    public static final int VAL_400 = 400;
    public static final int VAL_500 = 500;

    /**
     * Binary units: KB is 1024 bytes, MB is 1024 squared and GB is 1024 cubed, each computed in
     * long arithmetic from KB.
     */
    public static final long KB = 1024L;
    /**
     * Largest count of kilobytes whose byte value still fits in a long: Long.MAX_VALUE / 1024
     * truncates to 9007199254740991, and multiplying any larger count by KB overflows.
     */
    public static final long MAX_KB = Long.MAX_VALUE / KB;

    public static final long MB = KB * KB;
    /**
     * Same bound for megabytes: Long.MAX_VALUE / 1048576 gives 8796093022207, which is 2^43 - 1.
     */
    public static final long MAX_MB = Long.MAX_VALUE / MB;

    public static final long GB = KB * KB * KB;
    /**
     * Same bound for gigabytes: 8589934591, which is 2^33 - 1.
     */
    public static final long MAX_GB = Long.MAX_VALUE / GB;

    /**
     * Frequency range bounds; the default takes the upper bound, 40.
     */
    public static final int MIN_FREQ = 20;
    public static final int MAX_FREQ = 40;
    public static final int DEFAULT_FREQ = MAX_FREQ;

    public static final int EMPTY_CLOCK_SOURCE = 0;

    public static final int MILLISECONDS = 1000;
    /**
     * TIME_DISABLED also uses -1, so the two sentinels compare equal as plain ints.
     */
    public static final int TIMEOUT_ERROR_VALUE = -1;

    public static final String DEFAULT_TMP_FILE = "testwrite.tmp";
    /**
     * Standard Java system property key; System.getProperty with it yields the account name of the
     * user running the JVM.
     */
    public static final String USER_SYSTEM_PROPERTY = "user.name";
    public static final String TARGET_CONNECTIONS = "target_connections";
    public static final String CONNECTION = "connection";
    public static final String ID = "id";
    public static final String LABEL = "label";
    public static final String SHOW_ADVANCED_OPTIONS = "showAdvancedOptions";
    public static final String SERIAL_OVER_GDB = "serialOverGdb";
    public static final String AVAILABLE_IN_STANDALONE = "availableInStandalone";
    public static final String CUSTOM_CLOCK_FREQ = "supportsCustomFreq";
    public static final String SERIAL_CONN_ID = "serial";
    public static final String JTAG_CONN_ID = "jtag";
    public static final String CMSIS_CONN_ID = "cmsis_dap";
    public static final String S32PROBE_CONN_ID = "s32probe";
    public static final String S32SERIAL_CONN_ID = "s32serial";
    /**
     * Pattern with three zero-padded two-digit fields; String.format with 1, 5 and 9 gives "01h
     * 05m 09s".
     */
    public static final String HoursMinutesSeconds = "%02dh %02dm %02ds";
    public static final long MIN_SIZE = 1;
    public static final int MAX_TEST_TIME = 5000;
    public static final int HOUR_MINS = 60;
    /**
     * Largest minute value within an hour: 60 - 1 = 59.
     */
    public static final int MAX_MINS = HOUR_MINS - 1;
    public static final int TIME_DISABLED = -1;

    public static final String CUSTOM_CONFIG = "custom_config";
    public static final String CUSTOM_OPTION = "option";
    public static final String LOG_LEVEL_LIST = "logLevelList";
    public static final String DEFAULT_LOG = "defaultLogLevel";
    public static final String MAIN_SCRIPT = "mainScript";
    public static final String ADD_CUSTOM_TEST_BUTTON = "addCustomTestButton";
    public static final String FILTER_PHY_LOG = "filterPhyLog";
    public static final String TARGET_32_BIT = "is32Bit";
    public static final String CUSTOM_PATTERN_VALUE = "custom_pattern_length";
    public static final String UPDATE_VALIDATION_UI_ON_SETTING_CHANGE = "updateValidationUIOnSettingChange";
    public static final String USE_IMAGE_EYE = "useImageEye";
    public static final String IMPORT_FROM_TARGET_AVAILABLE = "importFromTargetAvailable";
    public static final String COM_PORT_PROGRESS_BAR = "com_port_progress_bar";
    public static final String SERIAL_BOOT_SECURED_PART = "serial_boot_secure_part";
    public static final String SHOW_ADVISOR = "showAdvisor";
    public static final String PHY_DEBUG_OPTION = "phy_debug_option";
    public static final String GENERATE_CODE_OPTION = "generate_code_option";
    public static final String ADVANCED_MODE_OPTION = "advanced_mode_option";
    public static final String OVERLAY_DETAILS_TABLE = "overlay_details_table";
}
