/*
 * Helpers for usages and generated names: findUsages keeps the usages whose definition name equals
 * the identifier, skipping those without a definition, and the other methods build a first unused
 * numbered name or strip a trailing number.
 */
package com.ralvelor.s32ds.gte.apuflow;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ApuUsages {

	private static final String NUMBERS_POSTFIX = "\\d+$"; //$NON-NLS-1$
	private static final Pattern PATTERN_NUMBERS_POSTFIX = Pattern.compile(NUMBERS_POSTFIX);

	public static <U extends ApuUsage> List<U> findUsages(List<U> usages, String identifier) {
		List<U> result = new ArrayList<>();
		for (U usage : usages) {
			ApuDefinition definition = usage.getDefinition();
			if (definition == null) {
				continue;
			}
			String name = definition.getName();
			if (Objects.equals(name, identifier)) {
				result.add(usage);

			}
		}
		return result;
	}


	public static String composeNextName(List<String> list, String pattern) {
		return composeNextNameWithPrefix(list, "", pattern); //$NON-NLS-1$
	}

	public static String composeNextNameWithPrefix(List<String> list, String prefix, String pattern) {
		int index = 0;
		// With an empty prefix the index fills MessageFormat argument {0}; otherwise the prefix is
		// {0} and the index {1}, so pattern "{0}_{1}", prefix "apu" and list ["apu_0"] give
		// "apu_1".
		String format = prefix.isEmpty() ?
				MessageFormat.format(pattern, index) :
				MessageFormat.format(pattern, prefix, index);

		while (list.contains(format)) {
			index++;
			format = prefix.isEmpty() ?
					MessageFormat.format(pattern, index) :
					MessageFormat.format(pattern, prefix, index);
		}
		return format;
	}

	public static String getNameWithoutPostfix(String name) {
		String postfix = getNamePostfix(name);
		if (postfix != null) {
			name = name.substring(0, name.length() - postfix.length());
		}
		return name;
	}

	private static String getNamePostfix(String name) {
		// find() locates the trailing digit run: "apu12" yields "12" and so "apu"; "apu" has none,
		// so null leaves the name unchanged.
		Matcher matcher = PATTERN_NUMBERS_POSTFIX.matcher(name);
		if (matcher.find()) {
			return matcher.group();
		} else {
			return null;
		}
	}
}
