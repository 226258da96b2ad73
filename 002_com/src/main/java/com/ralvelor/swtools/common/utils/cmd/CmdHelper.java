/*
 * Pulls option keys and the values after them out of a mutable argument list, removing what it
 * consumes so callers see only what is left. Keys match case-insensitively, the first match wins,
 * and a value may not start with "-". getAndRemove reads a fixed count through readValues, or for
 * -1 hands off to getAllAndRemove, which reads until the next "-" token through
 * readValuesUntilDelimiter. Failures are logged and leave the key in the list.
 */
package com.ralvelor.swtools.common.utils.cmd;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.logging.LogManager;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

public class CmdHelper {
	public static @NonNull final Logger LOGGER = LogManager.getLogger(CmdHelper.class);

	public static @NonNull final String WRONG_DATA_ERROR_MSG = "Invalid or missing value for \"%s\"";

	/**
	 * Returns null when the key is absent or its value is refused.
	 */
	public static String getOneAndRemove(List<@NonNull String> args, @NonNull String argument) {

		List<String> values = getAndRemove(args, argument, 1);
		if (values == null || values.size() <= 0) {
			return null;
		}

		return values.get(0);
	}

	public static List<@NonNull String> getAndRemove(List<@NonNull String> args, @NonNull String argument,
	                                            int numberOfValues) {
		List<@NonNull String> values = null;
		if (numberOfValues == -1) {
			return getAllAndRemove(args, argument);
		}

		for (int i = 0; i < args.size(); i++) {
			if (args.get(i).equalsIgnoreCase(argument)) {

				// With the key at i, n values need indices i+1 to i+n, so i+n must be below the
				// size; e.g. size 3, key at 1 and n 2 is refused.
				if (i + numberOfValues >= args.size()) {
					LOGGER.severe(String.format(WRONG_DATA_ERROR_MSG, argument));
					break;
				}

				values = readValues(args, i + 1, numberOfValues);

				if (values != null) {
					// The values are already removed, so the key is still at i.
					args.remove(i);
				} else {
					LOGGER.severe(String.format(WRONG_DATA_ERROR_MSG, argument));
				}

				break;
			}
		}

		return values;
	}

	public static List<@NonNull String> getAllAndRemove(List<@NonNull String> args, @NonNull String argument) {

		List<@NonNull String> values = new ArrayList<>();
		for (int i = 0; i < args.size(); i++) {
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

	public static boolean hasAndRemove(List<@NonNull String> args, @NonNull String argument) {
		boolean result = false;
		for (String str : args) {
			if (argument.equalsIgnoreCase(str)) {
				result = true;
				args.remove(str);
				break;
			}
		}

		return result;
	}

	public static boolean isPresent(List<@NonNull String> args, @NonNull String argument) {
		boolean result = false;
		for (String str : args) {
			if (argument.equalsIgnoreCase(str)) {
				result = true;
				break;
			}
		}

		return result;
	}

	public static List<@NonNull String> readValuesUntilDelimiter(List<String> args, int index) {
		List<@NonNull String> values = new ArrayList<>();

		// Each removal shifts the next argument into index, so index never advances; e.g.
		// ["-f","a","b","-g"] from 1 takes "a" and "b" and leaves ["-f","-g"].
		while (index < args.size()) {

			if (args.get(index).startsWith("-")) {
				break;
			}

			String argValue = args.remove(index);

			if (argValue != null) {
				values.add(argValue);
			}
		}

		// Null rather than an empty list tells callers that nothing followed the key.
		return values.isEmpty() ? null : values;
	}

	private static List<@NonNull String> readValues(List<@NonNull String> args, int index, int numberOfValues) {
		List<@NonNull String> values = new ArrayList<>();

		if (index + numberOfValues > args.size()) {
			return null;
		}

		// All values are checked before any is removed, so a refused option leaves its values in
		// place.
		for (int i = 0; i < numberOfValues; i++) {
			if (args.get(index + i).startsWith("-")) {
				return null;
			}
		}
		for (int i = 0; i < numberOfValues; i++) {
			// Each removal shifts the next value down to index.
			values.add(args.remove(index));
		}

		return values;
	}
}
