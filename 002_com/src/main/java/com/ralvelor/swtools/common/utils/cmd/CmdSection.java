/*
 * Stores the options parsed from a command line in insertion order and answers lookups on them.
 * parseOption consumes an option and its values from a shared argument list. It then parses any
 * sub-arguments that directly follow, recursively into the same map, takes their entries back out
 * and appends them to the owner's values as wrapped strings. Options that are not sub-arguments
 * are also recorded in a CmdList, and whenever that list reports it should be used, the value and
 * key lookups answer from it instead of the map.
 */
package com.ralvelor.swtools.common.utils.cmd;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.common.utils.text.UtilsText;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

public class CmdSection {
	public final @NonNull Logger LOGGER = LogManager.getLogger(getClass());

	/**
	 * Options that take no values are stored with a null list, so hasOption is true for them while
	 * getOptionValues returns null.
	 */
	public @NonNull LinkedHashMap<@NonNull String, List<@NonNull String>> cmdMap = new LinkedHashMap<>();
	private @NonNull CmdList cmdList = new CmdList();

	public Map<@NonNull String, List<@NonNull String>> getCmdLine() {
		return CollectionsUtils.unmodifiableMap(cmdMap);
	}

	/**
	 * Returns null when the option is absent or its list is null or empty, so callers never
	 * receive an empty list; the option argument is ignored while the CmdList is in use.
	 */
	public @Nullable List<@NonNull String> getOptionValues(@NonNull String option) {
		if (cmdList.shouldBeUsed()) {
			return cmdList.getOptionValues();
		}
		LinkedHashMap<String, List<@NonNull String>> map = cmdMap;
		if (map.containsKey(option)) {
			List<@NonNull String> values = map.get(option);
			if (values != null && values.size() > 0) {
				return map.get(option);
			}
		}
		return null;
	}

	public @NonNull String getOptionValue(@NonNull String option) {
		if (cmdList.shouldBeUsed()) {
			return cmdList.getOptionValue();
		}
		List<String> values = getOptionValues(option);
		if (values != null) {
			assert (!values.isEmpty());
			return UtilsText.safeString(values.get(0));
		}

		return "";
	}

	/**
	 * Values hold sub-arguments as name=value strings and the first matching name wins, e.g.
	 * values [mode=fast] with subArg mode gives fast; entries without '=' are skipped.
	 */
	public @NonNull String getArgValueForCmd(String ownerCmd, String subArg) {
		List<@NonNull String> values = getOptionValues(ownerCmd);
		if (values == null)
			return "";

		for (String value : values) {
			@NonNull String[] tokens = value.split("=");

			if (tokens.length >= 2 && tokens[0].equals(subArg))
				return tokens[1];
		}

		return "";
	}

	public boolean cmdContainsSubArg(@NonNull String ownerCmd, @NonNull String subArg) {
		List<@NonNull String> values = getOptionValues(ownerCmd);
		if (values == null)
			return false;

		for (String value : values) {
			@NonNull String[] tokens = value.split("=");

			// Only the part before '=' is compared, so a bare sub-argument with no value also
			// counts.
			if (tokens[0].equals(subArg))
				return true;
		}

		return false;
	}

	public List<@NonNull String> getArgValuesForCmd(@NonNull String ownerCmd, @NonNull String subArg) {
		List<@NonNull String> values = getOptionValues(ownerCmd);
		if (values == null)
			return new ArrayList<>();

		for (String value : values) {
			@NonNull String[] tokens = value.split("=");

			// The part after '=' is split on commas, e.g. list=a,b gives [a, b]; the returned list
			// is fixed-size.
			if (tokens.length >= 2 && tokens[0].equals(subArg))
				return Arrays.asList(tokens[1].split(","));
		}

		return new ArrayList<>();
	}

	public boolean hasOption(@NonNull String option) {
		return cmdMap.containsKey(option);
	}

	public boolean parseOption(@NonNull List<@NonNull String> arguments, @NonNull CmdOption cmdOption) {
		int numberOfValues = cmdOption.getNumberOfValues();

		// Values are counted on a copy so nothing is consumed before the owner's position is
		// known; if the key never appears, numberOfValues stays VARIABLE_ARGS.
		if (cmdOption.getNumberOfValues() == CmdOption.VARIABLE_ARGS) {
			for (int i = 0; i < arguments.size(); i++) {
				if (arguments.get(i).equalsIgnoreCase(cmdOption.getKey())) {

					List<@NonNull String> localArguments = new ArrayList<>(arguments);
					List<@NonNull String> result = CmdHelper.readValuesUntilDelimiter(localArguments, i + 1);

					if (result == null) {
						numberOfValues = 0;
						break;
					}
					numberOfValues = result.size();
					break;
				}
			}
		}

		// A flag option: its key is removed from arguments if present and recorded with a null
		// value.
		if (numberOfValues == 0) {
			CmdHelper.hasAndRemove(arguments, cmdOption.getKey());
			cmdMap.put(cmdOption.getKey(), null);
			if (!cmdOption.isSubArg) {
				cmdList.addCommand(cmdOption.getKey(), new ArrayList<>());
			}
		} else {
			// The owner's position must be found before getAndRemove shifts the list.
			int ownerIndex = 0;
			while (ownerIndex < arguments.size() && !arguments.get(ownerIndex).equalsIgnoreCase(cmdOption.getKey())) {
				ownerIndex++;
			}
			List<@NonNull String> values = CmdHelper.getAndRemove(arguments, cmdOption.getKey(), numberOfValues);
			if (values == null) {
				return false;
			}

			// The owner and its values were removed, so the tokens after them now start at ownerIndex.
			List<@NonNull String> subParams = getAndRemoveSubParams(
					arguments.subList(Math.min(ownerIndex, arguments.size()), arguments.size()), cmdOption);

			// Sub-arguments go after the owner's own values, where getArgValueForCmd and
			// cmdContainsSubArg search for them.
			values.addAll(subParams);

			cmdMap.put(cmdOption.getKey(), values);

			if (!cmdOption.isSubArg) {
				cmdList.addCommand(cmdOption.getKey(), values);
			}
		}

		return true;
	}

	public List<@NonNull String> getAndRemoveSubParams(List<@NonNull String> args, CmdOption cmdOption) {
		List<@NonNull String> result = new ArrayList<>();

		if (cmdOption.subArgsEmpty())
			return result;

		// parsed sub-arguments are removed from args, so the next candidate is always at index 0
		for (int i = 0; i < args.size();) {
			String subArg = args.get(i);

			// Stops at the first token that is not a known sub-argument of this option, leaving it
			// and everything after it in args.
			if (!cmdOption.containsSubArg(subArg))
				return result;

			@NonNull CmdOption subArgOption = cmdOption.getSubArg(subArg);
			// args is a view of the caller's list, so tokens removed here also leave the full
			// argument list.
			parseOption(args, subArgOption);

			// The sub-argument's map entry is only temporary; it is taken back out and folded into
			// the owner's values, so sub-arguments do not remain as keys.
			List<@NonNull String> values = cmdMap.get(subArg);
			cmdMap.remove(subArg);

			String subArgValues = CmdOption.wrapSubArgValues(subArg, values);

			result.add(subArgValues);
		}
		return result;
	}

	public List<@NonNull String> getKeysFromMapOrList() {
		if (cmdList.shouldBeUsed()) {
			return cmdList.getCommandKeys();
		}

		List<String> result = new ArrayList<>();
		result.addAll(cmdMap.keySet());

		return result;
	}

	public @NonNull CmdList getCmdList() {
		return this.cmdList;
	}

	/**
	 * Returns the live map, so changes made through it affect every later lookup.
	 */
	public @NonNull LinkedHashMap<@NonNull String, List<@NonNull String>> getCmdMap() {
		return this.cmdMap;
	}
}
