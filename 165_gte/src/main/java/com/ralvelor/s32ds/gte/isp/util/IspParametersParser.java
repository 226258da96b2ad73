/*
 * Reads a text of brace-wrapped "key,value" entries into a map: each {...} group is collected, its
 * spaces removed, and it is split into a key and a value.
 */
package com.ralvelor.s32ds.gte.isp.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class IspParametersParser {

	public static HashMap<String, String> parseIspParameters(String inputParams) {
		if (inputParams == null || inputParams.trim().isEmpty()) {
			return new HashMap<>();
		}
		Pattern pattern = Pattern.compile("\\{(.*?)\\}");
		Matcher matcher = pattern.matcher(inputParams);
		ArrayList<String> instructionsList = new ArrayList<>();
		while (matcher.find()) {
			instructionsList.add(matcher.group(1));
		}
		HashMap<String, String> params = new HashMap<>();
		for (String instruction : instructionsList) {
			instruction = instruction.replace(" ", "");
			// The greedy first group splits at the last comma, so {x,y,z} gives key "x,y" and
			// value "z"; a group with no comma or an empty side is skipped, and a repeated key
			// keeps its last value.
			Matcher currentMatcher = Pattern.compile("(.+),(.+)").matcher(instruction);
			if (currentMatcher.find() && currentMatcher.groupCount() >= 2) {
				params.put(currentMatcher.group(1), currentMatcher.group(2));
			}
		}
		return params;
	}

}
