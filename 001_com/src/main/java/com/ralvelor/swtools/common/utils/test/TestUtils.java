package com.ralvelor.swtools.common.utils.test;

import com.ralvelor.swtools.common.utils.Nullable;

import java.util.regex.Pattern;

/**
 * Rewrites generated YAML and MEX text so tests can compare it with expected files regardless of
 * tool versions and older formats.
 */
public class TestUtils {
	/**
	 * Each version part matches a single digit, so "v1.2" matches while "v10.2" does not.
	 */
	static final String PRODUCT_VERSION_PATTERN_VAR1 = "[\\S]*(- !!product).*v(\\d\\.\\d')";
	static final String PRODUCT_VERSION_PATTERN_VAR2 = "[\\S]*(product: ).*v(\\d\\.\\d)";
	static final String PROCESSOR_VERSION_PATTERN = "[\\S]*(- !!|)(processor_version).*\\d*.\\d*.\\d*";
	/**
	 * Used as a regex replacement string, so it must not contain '$' or a backslash.
	 */
	static final String IGNORED_PATERN_SAMPLE = "{ignored_by_test}";

	static final String PINS_YAML_OLD_REGEX = "[\\S]*FOR THE PINS TOOL *";
	static final String PINS_YAML_NEW_PATTERN = "FOR TOOLS ********";

	static final String PINS_YAML_PROFILE_REGEX = "[\\S]*PinsProfile:";
	static final String PINS_YAML_GLOBAL_INFO_NEW_PATTERN = "!!GlobalInfo";

	static final String PINS_MEX_VERSION_REGEX = "name=\"Pins\" version=\"[0-9]\\.[0-9]\"";
	static final String PINS_MEX_VERSION_NEW_PATTERN = "name=\"Pins\" version=\"3.0\"";
	
	static final String GLOBAL_PROCESSOR_REGEX = "[\\S]*(- !!processor ')";
	static final String GLOBAL_PROCESSOR_NEW = "processor: ";

	static final String GLOBAL_PACKAGE_REGEX = "[\\S]*(- !!package ')";
	static final String GLOBAL_PACKAGE_NEW = "package_id: ";

	static final String GLOBAL_MCU_DATA_REGEX = "[\\S]*(- !!mcu_data ')";
	static final String GLOBAL_MCU_DATA_NEW = "mcu_data: ";

	static final String GLOBAL_BOARD_REGEX = "[\\S]*(- !!board ')";
	static final String GLOBAL_BOARD_NEW = "board: ";

	static final String GLOBAL_KIT_REGEX = "[\\S]*(- !!kit ')";
	static final String GLOBAL_KIT_NEW = "kit: ";

	static final String GLOBAL_PIN_LABELS_REGEX = "[\\S]*(- pin_labels:)";
	static final String GLOBAL_PIN_LABELS_NEW = "pin_labels:";

	static final String GLOBAL_POWER_DOMAINS_REGEX = "[\\S]*(- power_domains:)";
	static final String GLOBAL_POWER_DOMAINS_NEW = "power_domains:";
	
	/**
	 * Remove prohibited characters/changes in configuration/pins yaml file.
	 * 
	 * @param s
	 *            - yaml file content
	 * @return - modified yaml content
	 */
	@Nullable
	public static String removeIgnoredCharacters(@Nullable String s) {
		String tmp = s;
		// Each step works on the previous result. Line breaks are unified only near the end, so
		// the patterns above see the raw separators; that step also turns runs such as CR LF or
		// blank lines into a single line feed.
		if (tmp != null) {
			tmp = tmp.replaceFirst(PRODUCT_VERSION_PATTERN_VAR1, IGNORED_PATERN_SAMPLE);
			tmp = tmp.replaceFirst(PRODUCT_VERSION_PATTERN_VAR2, IGNORED_PATERN_SAMPLE);
			tmp = tmp.replaceFirst(PROCESSOR_VERSION_PATTERN, IGNORED_PATERN_SAMPLE);

			// The header is rewritten at every occurrence; the other rules touch only the first
			// match.
			tmp = tmp.replaceAll(PINS_YAML_OLD_REGEX, PINS_YAML_NEW_PATTERN);

			tmp = tmp.replaceFirst(PINS_YAML_PROFILE_REGEX, PINS_YAML_GLOBAL_INFO_NEW_PATTERN);
			
			tmp = tmp.replaceFirst(PINS_MEX_VERSION_REGEX, PINS_MEX_VERSION_NEW_PATTERN);

			// fix tagged collections
			tmp = tmp.replaceFirst(GLOBAL_PROCESSOR_REGEX, GLOBAL_PROCESSOR_NEW);
			tmp = tmp.replaceFirst(GLOBAL_PACKAGE_REGEX, GLOBAL_PACKAGE_NEW);
			tmp = tmp.replaceFirst(GLOBAL_MCU_DATA_REGEX, GLOBAL_MCU_DATA_NEW);
			tmp = tmp.replaceFirst(GLOBAL_BOARD_REGEX, GLOBAL_BOARD_NEW);
			tmp = tmp.replaceFirst(GLOBAL_KIT_REGEX, GLOBAL_KIT_NEW);
			tmp = tmp.replaceFirst(GLOBAL_PIN_LABELS_REGEX, GLOBAL_PIN_LABELS_NEW);
			tmp = tmp.replaceFirst(GLOBAL_POWER_DOMAINS_REGEX, GLOBAL_POWER_DOMAINS_NEW);

			// change vertical whitespaces to the '\n'
			tmp = tmp.replaceAll("\\v+", "\n");

			// fix mcu_data
			tmp = tmp.replaceAll("'\\n", "\n");
		}
		return tmp;
	}

	/**
	 * Remove prohibited elements and attributes in MEX (XML) content.
	 *
	 * @param s
	 *            Original MEX content
	 * @return Modified MEX content
	 */
	@Nullable
	public static String removeIgnoredXmlElements(@Nullable String s) {
		String tmp = s;
		if (tmp != null) {
			// Remove uuid attributes of entity code literals
			// Example: <code literal="SC3408"
			// uuid="e29c1cc0-9e50-4a4e-af95-341c77942ccd"
			// type="PIN_GROUP"/>
			tmp = tmp.replaceAll(" uuid=\"[-A-Fa-f0-9]+\"", "");

			// Replace configuration name and version in plugins
			tmp = tmp.replaceFirst("<configuration name=.+>", "<configuration name=\"name\">");
			// Plugin versions become 1.0 here, while the YAML path rewrites the Pins version to
			// 3.0.
			tmp = tmp.replaceFirst("name=\"Pins\" version=\"[0-9]\\.[0-9]\"", "name=\"Pins\" version=\"1.0\"");
			tmp = tmp.replaceFirst("name=\"Clocks\" version=\"[0-9]\\.[0-9]\"", "name=\"Clocks\" version=\"1.0\"");
			tmp = tmp.replaceFirst("name=\"Peripherals\" version=\"[0-9]\\.[0-9]\"",
					"name=\"Peripherals\" version=\"1.0\"");

			// Replace node <dependencies class="java.util.ArrayList"/> with
			// <dependencies/> - just for tests with old format
			tmp = tmp.replaceFirst("dependencies class=\"java\\.util\\.ArrayList\"", "dependencies");
			// Runs after the ArrayList rewrite so converted nodes are dropped too; the leading
			// whitespace match removes the preceding line break and indentation.
			tmp = tmp.replaceAll("\\s*<dependencies/>", ""); // Remove empty
																// dependencies
			tmp = tmp.replace("      <description></description>\n", "");

			// Replace path in description of imported configuration from <path to
			// the serialized file> with <path> - just for tests with old format
			tmp = tmp.replaceFirst("<description>Configuration imported from .+</description>",
					"<description>Configuration imported from {path}</description>");

			// Remove entire <common ...>...</common> section - just for tests
			// with old format
			Pattern commonSec = Pattern.compile("\\s*<common name=\".+</common>", Pattern.DOTALL);
			// With DOTALL the greedy match spans lines, from the first <common name=" to the last
			// </common> in the content.
			tmp = commonSec.matcher(tmp).replaceFirst("");
		}
		return tmp;
	}

}
