/*
 * Describes one accepted option: its key, how many values follow it, help text, and sub-options
 * that may come after its values. A count above zero is fixed and zero marks a flag.
 * UNLIMITED_ARGS reads until the next "-" token, and VARIABLE_ARGS counts such tokens first.
 * isSubArg keeps an option out of the section's CmdList.
 */
package com.ralvelor.swtools.common.utils.cmd;

import com.ralvelor.swtools.common.utils.NonNull;

import java.util.ArrayList;
import java.util.List;

public class CmdOption {
	public static final int UNLIMITED_ARGS = -1;
	public static final int VARIABLE_ARGS = -2;
	private @NonNull String key;
	private int numOfValues;
	private String description;
	private List<CmdOption> subArgs = new ArrayList<>();
	public boolean isSubArg = false;

	public CmdOption(@NonNull String key, int numOfValues, String description) {
		this.key = key;
		this.numOfValues = numOfValues;
		this.description = description;
	}

	public CmdOption(@NonNull String key, int numOfValues, String description, boolean isSubArg) {
		this(key, numOfValues, description);
		this.isSubArg = isSubArg;
	}

	public @NonNull String getKey() {
		return key;
	}

	public int getNumberOfValues() {
		return numOfValues;
	}

	public String getDescription() {
		return description;
	}

	public void addSubArg(CmdOption arg) {
		subArgs.add(arg);
	}

	public List<CmdOption> getSubArgs() {
		return subArgs;
	}

	public boolean subArgsEmpty() {
		return subArgs.isEmpty();
	}

	/**
	 * Sub-options match case-sensitively, unlike top-level keys.
	 */
	public boolean containsSubArg(String arg) {
		for (int i = 0; i < subArgs.size(); i++) {
			if (subArgs.get(i).getKey().equals(arg))
				return true;
		}

		return false;
	}

	public CmdOption getSubArg(String arg) {
		for (int i = 0; i < subArgs.size(); i++) {
			if (subArgs.get(i).getKey().equals(arg))
				return subArgs.get(i);
		}

		return null;
	}

	/**
	 * Packs parsed sub-option values into one string: "-x" with ["a","b"] gives "-x=a,b", null
	 * gives "-x", and an empty list gives "-x=".
	 */
	public static String wrapSubArgValues(String subArg, List<String> values) {
		StringBuilder result = new StringBuilder(subArg);
		if (values == null)
			return result.toString();

		result.append("=");
		for (int i = 0; i < values.size(); i++) {
			result.append(values.get(i));
			if (i != values.size() - 1)
				result.append(",");
		}

		return result.toString();
	}

	@Override
	public String toString() {
		return new StringBuilder().append("CmdOption").append(" [key=").append(key).append(", numOfValues=")
				.append(numOfValues).append(", description=").append(description).append("]").toString();
	}

}
