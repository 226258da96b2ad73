package com.ralvelor.swtools.common.utils.cmd;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.logging.LogManager;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

/**
 * Helper class for parsing command line arguments
 *
 */
public class CmdHelper {
    public static final @NonNull Logger LOGGER = LogManager.getLogger(CmdHelper.class);


    /**
     * Error message
     */
    public static final @NonNull String WRONG_DATA_ERROR_MSG = "Invalid or missing value for \"%s\"";

    /**
     * Gets the single value of the argument and on success removes the argument and its value from args
     */
    public static String getOneAndRemove(List<@NonNull String> args, @NonNull String argument) {
        // Returns null both when the argument is absent and when its value is missing or starts
        // with "-".
        List<String> values = getAndRemove(args, argument, 1);
        if (values != null && values.size() > 0) {
            return values.get(0);
        }
        return null;
    }

    /**
     * Gets associated values and if they are valid removes associated arguments
     * from args
     *
     * @param args              - command line arguments
     * @param argument          - argument
     * @param numberOfValues    - -1 for unlimited number of values
     * @return list of values or null if invalid
     */
    public static List<@NonNull String> getAndRemove(List<@NonNull String> args,
                                                     @NonNull String argument, int numberOfValues) {

        List<@NonNull String> values = null;

        // Open-ended options take a separate path that reads up to the next entry starting with
        // "-".
        if (numberOfValues == CmdOption.UNLIMITED_ARGS) {
            return getAllAndRemove(args, argument);
        }

        // Only the first case-insensitive match is handled; later repeats stay in args.
        for (int i = 0; i < args.size(); ++i) {
            if (args.get(i).equalsIgnoreCase(argument)) {
                // Values occupy i+1 to i+numberOfValues, so that last index must be below size.
                // Example with size 3 and one value: a key at 1 gives 2 < 3 and is accepted; a key
                // at 2 gives 3 >= 3 and is rejected.
                if (i + numberOfValues >= args.size()) {
                    LOGGER.severe(String.format(WRONG_DATA_ERROR_MSG, argument));
                    return null;
                }
                // readValues removes the values first, which leaves the key still at index i for
                // the removal below. On failure the key stays in args.
                values = readValues(args, i + 1, numberOfValues);
                if (values != null) {
                    args.remove(i);
                } else {
                    LOGGER.severe(String.format(WRONG_DATA_ERROR_MSG, argument));
                }
                break;
            }
        }
        // null when the argument is absent or its values are invalid.
        return values;
    }

    /**
     * Gets all associated values if they are valid and removes associated arguments
     * from args
     *
     * @param args              - command line arguments
     * @param argument          - argument
     * @return list of values or null if invalid
     */
    public static List<@NonNull String> getAllAndRemove(List<@NonNull String> args,
    		@NonNull String argument) {

        // Remains an empty list, not null, when the argument is absent. It is null only when the
        // argument is present with no values.
        List<@NonNull String> values = new ArrayList<@NonNull String>();

        // linear search for command
        for (int i = 0; i < args.size(); ++i) {
            if (args.get(i).equalsIgnoreCase(argument)) {
                values = readValuesUntilDelimiter(args, i + 1);
                if (values != null) {
                    args.remove(i);
                } else {
                    LOGGER.warning(String.format(WRONG_DATA_ERROR_MSG, argument));
                }
                break;
            }
        }
        return values;
    }

    /**
     * Checks if value is present in args. If so tries to remove it.
     *
     * @param args arguments
     * @param argument argument to find
     * @return true if present in args
     */
    public static boolean hasAndRemove(List<@NonNull String> args, @NonNull String argument) {
        boolean result = false;
        // linear search for command
        for (String arg : args) {
            if (argument.equalsIgnoreCase(arg)) {
                result = true;
                // remove used argument
                args.remove(arg);
                // Leaving the loop right after the removal is required. Advancing a for-each
                // iterator over a standard list after modifying it throws
                // ConcurrentModificationException.
                break;
            }
        }
        return result;
    }

    /**
     * Checks if argument is present in args
     *
     * @param args command line arguments
     * @param argument argument to find
     * @return true if present in args
     */
    public static boolean isPresent(List<@NonNull String> args, @NonNull String argument) {
        boolean result = false;
        // linear search for command
        for (String arg : args) {
            if (argument.equalsIgnoreCase(arg)) {
                result = true;
                break;
            }
        }
        return result;
    }

    /**
     * Read unknown number of values till delimiter is reached.
     *
     * @param args command line arguments
     * @param index index of the first value
     * @return removed values or null if there are none
     */
    private static List<@NonNull String> readValuesUntilDelimiter(List<String> args, int index) {
        // An entry starting with "-" ends the list, so a negative number or a path beginning with
        // "-" is taken as the next option. Every value is removed at the same index because each
        // removal shifts the rest down.
        List<@NonNull String> values = new ArrayList<@NonNull String>();

        // while in valid size and values do not start with -
        while (index < args.size() && !args.get(index).startsWith("-")) {
            String argValue = args.remove(index);
            if (argValue != null ) {
                values.add(argValue);
            }
        }
        // Zero values is treated as invalid.
        if (values.size() == 0) {
            return null;
        }
        return values;
    }

    /**
     * Read num of values from args
     *
     * @param args command line arguments
     * @param index index of the first value
     * @param numberOfValues number of values to read
     * @return removed values or null if there are not enough valid values
     */
    private static List<@NonNull String> readValues(List<@NonNull String> args, int index, int numberOfValues) {
        List<@NonNull String> values = new ArrayList<@NonNull String>();

        if (index + numberOfValues > args.size()) {
            return null;
        }
        // remove from listCmdLine
        for (int i = 0; i < numberOfValues; ++i) {
            if (args.get(index).startsWith("-")) {
                args.addAll(index, values);
                return null;
            }
            // Removing at the fixed index moves the next value into place.
            values.add(args.remove(index));
        }
        return values;
    }
}
