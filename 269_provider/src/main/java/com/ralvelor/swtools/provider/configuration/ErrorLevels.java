/*
 * Converts integer problem levels to display text and to java.util.logging levels, and back again.
 * The conversions lose information: any unknown int or text becomes fatal, "Verification" text
 * reads as a warning, and both fatal and error log as SEVERE. SEVERE converts back to error, so a
 * fatal level does not survive a round trip through logging.
 */
package com.ralvelor.swtools.provider.configuration;

import com.ralvelor.swtools.common.utils.NonNull;

import java.util.logging.Level;

/**
 * Problem levels and their text and logging level equivalents.
 */
public final class ErrorLevels {

    // Error level texts

    @NonNull
    public static final String TEXT_ERROR = "Error"; //$NON-NLS-1$

    /**
     * No level maps to this text, so levelToText never returns it; textToLevel reads it as
     * LEVEL_WARNING.
     */
    @NonNull
    public static final String TEXT_VERIFICATION = "Verification"; //$NON-NLS-1$

    @NonNull
    public static final String TEXT_FATAL = "Fatal"; //$NON-NLS-1$

    @NonNull
    public static final String TEXT_INFORMATION = "Information"; //$NON-NLS-1$

    @NonNull
    public static final String TEXT_WARNING = "Warning"; //$NON-NLS-1$

    // Level Values
    public static final int LEVEL_SUCCESS = -1;

    /**
     * MIN_LEVEL starts at this value, so LEVEL_SUCCESS (-1) lies outside the documented range.
     */
    public static final int LEVEL_INFORMATION = 0;

    public static final int LEVEL_WARNING = 1;

    public static final int LEVEL_ERROR = 2;

    public static final int LEVEL_FATAL = 3;

    /**
     * The minimal level.
     */
    public static final int MIN_LEVEL = LEVEL_INFORMATION;

    /**
     * The maximal level.
     */
    public static final int MAX_LEVEL = LEVEL_FATAL;

    /**
     * Converts the level value to a String value
     * 
     * @param level the int flag value
     * 
     * @return the String value
     */
    @NonNull
    public static String levelToText(final int level) {
        // Any value outside 0..3, including LEVEL_SUCCESS, reaches the default branch; for
        // example, levelToText(-1) returns "Fatal".
        switch (level) {
        case LEVEL_ERROR:
            return TEXT_ERROR;
        case LEVEL_WARNING:
            return TEXT_WARNING;
        case LEVEL_FATAL:
            return TEXT_FATAL;
        case LEVEL_INFORMATION:
            return TEXT_INFORMATION;
        default:
            return TEXT_FATAL;
        }
    }

    /**
     * Converts the String version of the level to its integer value
     * 
     * @param text the string
     * 
     * @return the level
     */
    public static int textToLevel(@NonNull final String text) {
        // Matching ignores case, so "warning" and "WARNING" both give 1, and any unrecognised text
        // falls through to LEVEL_FATAL.
        if (text.equalsIgnoreCase(TEXT_ERROR)) {
            return LEVEL_ERROR;
        } else if (text.equalsIgnoreCase(TEXT_VERIFICATION)) {
            return LEVEL_WARNING;
        } else if (text.equalsIgnoreCase(TEXT_FATAL)) {
            return LEVEL_FATAL;
        } else if (text.equalsIgnoreCase(TEXT_INFORMATION)) {
            return LEVEL_INFORMATION;
        } else if (text.equalsIgnoreCase(TEXT_WARNING)) {
            return LEVEL_WARNING;
        } else {
            return LEVEL_FATAL;
        }
    }
    
    @SuppressWarnings("null")
    @NonNull
    public static Level problemLevelToLoggingLevel(final int problemLevel) {
        // Fatal and error both map to SEVERE, so converting 3 to a logging level and back gives 2.
        switch(problemLevel) {
        case ErrorLevels.LEVEL_FATAL:
            return Level.SEVERE;
        case ErrorLevels.LEVEL_ERROR:
            return Level.SEVERE;
        case ErrorLevels.LEVEL_WARNING:
            return Level.WARNING;
        case ErrorLevels.LEVEL_INFORMATION:
            return Level.INFO;
        default:
            // With assertions enabled an unknown level throws AssertionError; otherwise it logs as
            // SEVERE.
            assert ((false)) : "Unsuported problem level " + problemLevel;
            return Level.SEVERE;
        }
    }

    public static int  loggingLevelToProblemLevel(final Level level) {
        // Only the exact INFO, WARNING and SEVERE levels match. FINE, CONFIG or null reach the
        // else branch, which fails the assertion when assertions are enabled and otherwise returns
        // LEVEL_FATAL.
        if (Level.INFO.equals(level)) {
            return ErrorLevels.LEVEL_INFORMATION;
        } else if (Level.WARNING.equals(level)) {
            return ErrorLevels.LEVEL_WARNING;
        } else if (Level.SEVERE.equals(level)) {
            return ErrorLevels.LEVEL_ERROR;
        }else {
            assert ((false)) : "Unsuported problem level " + level;
            return ErrorLevels.LEVEL_FATAL;
        }
    }
    
}
