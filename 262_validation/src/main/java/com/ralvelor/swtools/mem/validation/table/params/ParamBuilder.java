package com.ralvelor.swtools.mem.validation.table.params;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.mem.validation.model.scripts.Scripts;
import com.ralvelor.swtools.mem.validation.model.scripts.VScriptConfig;

import java.util.List;
import java.util.Map;

/**
 * Utilities to create parameters
 *
 */
public class ParamBuilder {
	
	/**
	 * Creates a {@link BeanPropertyParam} instance based on the given parameters.
	 *
	 * @param properties
	 *            The attributes to set
	 * @param symbols
	 *            The set of symbols that should be configured by symbol configuration
	 * @param values
	 *            The values of Bean property
	 * @param excludedValues
	 *            The values to be excluded for user selection
	 * @return The new Bean property parameter. Will not be {@code null}
	 * @throws Exception
	 *             In case of error
	 */
	public static BeanPropertyParam assembleBeanPropertyParam(final Map<String, String> properties,
			final BeanPropertyParam.BeanSymbol[] symbols, final String[] values, final String[] excludedValues) throws Exception {
		// Absent keys yield null, which is passed through UtilsText.safeString.
		final String id = properties.get("id");
		final String name = properties.get("name");
		boolean horizontal = true;
		final String horizontalStr = properties.get("orientation");
		// Only "horizontal", in any case, gives a horizontal layout. A missing or different value
		// means vertical, whatever the initial value.
		if ("horizontal".equalsIgnoreCase(horizontalStr)) {
			horizontal = true;
		} else {
			horizontal = false;
		}
		
		final BeanPropertyParam param = new BeanPropertyParam(UtilsText.safeString(id), UtilsText.safeString(name),
				horizontal);
		
		// The symbols, values and excluded values arrays are stored as given, without copying, so
		// later changes by the caller are seen by the parameter.
		param.symbols = symbols;
		param.pattern = properties.get("pattern");
		param.prefix = properties.get("prefix");
		param.postfix = properties.get("postfix");
		param.unit = properties.get("unit");
		// Empty defaults keep "null" out of the pattern names built in populate. With an empty
		// prefix, a name starts with a space, e.g. " 400 MHz".
		if (param.prefix == null) {
			param.prefix = "";
		}
		
		if (param.postfix == null) {
			param.postfix = "";
		}
		
		param.optValues = values;
		param.excludedOptValues = excludedValues;
		
		return param;
	}
	
	/**
	 * Creates a {@link RegFieldParam} instance based on the given parameters.
	 *
	 * @param properties
	 *            The attributes to set
	 * @return The new register field parameter. Will not be {@code null}
	 */
	public static RegFieldParam assembleRegFieldParam(final Map<String, String> properties) {
		final String id = properties.get("id");
		final String name = properties.get("name");
		boolean horizontal = true;
		final String horizontalStr = properties.get("orientation");
		if ("horizontal".equalsIgnoreCase(horizontalStr)) {
			horizontal = true;
		} else {
			horizontal = false;
		}
		
		final RegFieldParam param = new RegFieldParam(UtilsText.safeString(id), UtilsText.safeString(name), horizontal);
		// Not dynamic unless the attribute is present and parses as true.
		param.dynamic = false;
		final String dynamicStr = properties.get("dynamic");
		if (dynamicStr != null) {
			param.dynamic = parseBool(dynamicStr);
		}
		
		final String iteratorType = properties.get("iterator");
		// Only "standard", in any case, selects the standard iterator.
		if ("standard".equalsIgnoreCase(iteratorType)) {
			param.standardIterator = true;
		} else {
			param.standardIterator = false;
		}
		
		if (param.standardIterator) {
			// Bounds are parsed only for the standard iterator; otherwise they keep -1 from the
			// constructor. A value that is not a number makes parseInt throw
			// NumberFormatException.
			param.minValue = parseInt(UtilsText.safeString(properties.get("min-value")));
			param.maxValue = parseInt(UtilsText.safeString(properties.get("max-value")));
		}
		
		param.doubleMode = false;
		final String doubleMode = properties.get("mode");
		// "2x", in any case, makes populate list every value twice.
		if ("2x".equalsIgnoreCase(doubleMode)) {
			param.doubleMode = true;
		}
		
		return param;
	}
	
	/**
	 * Creates a {@link TestScriptParam} instance based on the given parameters.
	 *
	 * @param properties
	 *            The attributes to set
	 * @param scripts
	 *            The test scripts to be used
	 * @return The test script parameter. Will not be {@code null}
	 */
	public static TestScriptParam assembleTestScriptParam(final Map<String, String> properties,
			final Scripts scripts) {
		final String id = properties.get("id");
		final String name = properties.get("name");
		boolean horizontal = true;
		final String horizontalStr = properties.get("orientation");
		if ("horizontal".equalsIgnoreCase(horizontalStr)) {
			horizontal = true;
		} else {
			horizontal = false;
		}
		
		return new TestScriptParam(UtilsText.safeString(id), UtilsText.safeString(name), horizontal, scripts);
	}
	
	/**
	 * Same as assembleTestScriptParam, but also keeps the script configs. With null configs,
	 * populate offers every script that is not specific.
	 */
	public static TestScriptParam assembleTestTestsParam(final Map<String, String> properties,
			final Scripts scripts, final @Nullable List<VScriptConfig> scriptConfigs) {
		final String id = properties.get("id");
		final String name = properties.get("name");
		boolean horizontal = true;
		final String horizontalStr = properties.get("orientation");
		if ("horizontal".equalsIgnoreCase(horizontalStr)) {
			horizontal = true;
		} else {
			horizontal = false;
		}
		
		return new TestScriptParam(UtilsText.safeString(id), UtilsText.safeString(name), horizontal, scripts,
				scriptConfigs);
	}
	
	/**
	 * Parses the given boolean string, for instance "true"
	 *
	 * @param boolStr
	 *            The boolean in string format
	 * @return The associated boolean value, for instance true
	 */
	public static boolean parseBool(final String boolStr) {
		// Only "true", ignoring case, gives true. Anything else, including null, gives false.
		return Boolean.parseBoolean(boolStr);
	}
	
	/**
	 * Parses the given integer string.
	 *
	 * @param intStr
	 *            The integer in string format, either decimal or hexadecimal,
	 *            for instance "8" or "0x8"
	 * @return The associated integer value, for instance integer = 8
	 */
	public static int parseInt(String intStr) {
		int radix = 10;
		// Only a lowercase "0x" prefix switches to hexadecimal: "0x1F" gives 31. "0X1F" and "-0x8"
		// throw NumberFormatException.
		if (intStr.startsWith("0x")) {
			radix = 16;
			intStr = intStr.substring(2);
		}
		// Values outside the int range throw NumberFormatException. For example, "0xFFFFFFFF" is
		// 4294967295 and does not fit.
		return Integer.valueOf(intStr, radix);
	}
	
	/**
	 * Same rules as parseInt, with the long range.
	 */
	public static long parseLong(String longStr) {
		int radix = 10;
		if (longStr.startsWith("0x")) {
			radix = 16;
			longStr = longStr.substring(2);
		}
		return Long.valueOf(longStr, radix);
	}
}
