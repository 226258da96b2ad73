/*
 * Shared constants for the DDR tool. They cover regex patterns for pulling digits out of text, the
 * names of the report-generation folder, files and table modes, and dollar-delimited placeholder
 * and marker tokens for an HTML template. They also include sentinels for unavailable data and
 * failed register reads.
 */
package com.ralvelor.swtools.ddr;

import com.ralvelor.swtools.common.utils.NonNull;

import java.util.regex.Pattern;

public class DDRConstants {
	
	private DDRConstants() {
		
	}
	
	/**
	 * The brackets form a character class, so this matches one of d, r, |, D or R followed by one
	 * digit, which group 1 captures; for "DDR4" the match is "R4" and group 1 is "4".
	 */
	@NonNull public static final String REGEX_DDR_NUMERIC_TYPE_CAPTURE = "[ddr|DDR](\\d)";
	public static final Pattern NUMBER_PATTERN = Pattern.compile("[0-9]+");
	
	@NonNull public static final String REPORT_GENERATION_FOLDER = "report_generation";
	@NonNull public static final String REPORT_CONFIGURATION_FILE = "report_configuration.xml";
	@NonNull public static final String REPORT_TEMPLATE_FILE = "template.html";
	@NonNull public static final String REPORT_GEN_REGTABLE_SIMPLE = "simple";
	@NonNull public static final String REPORT_GEN_REGTABLE_ADVANCED = "advanced";
	@NonNull public static final String TEMPLATE_VAR_DATE = "$DATE$";
	@NonNull public static final String TEMPLATE_VAR_SDK = "$SDK$";
	@NonNull public static final String TEMPLATE_VAR_DATA = "$DATA$";
	@NonNull public static final String TEMPLATE_VAR_TOOL = "$TOOL$";
	@NonNull public static final String TEMPLATE_VAR_MCU  = "$MCU$";
	
	@NonNull public static final String COMMON_FRAMEWORK_PLUGIN_ID = "com.ralvelor.swtools.framework";	 //$NON-NLS-1$
	
	@NonNull public static final String TEMPLATE_MARKER_CONTENT = "$CONTENT$";
	@NonNull public static final String TEMPLATE_MARKER_COPYRIGHT_START = "$COPYRIGHT_START$";
	@NonNull public static final String TEMPLATE_MARKER_COPYRIGHT_END = "$COPYRIGHT_END$";
	@NonNull public static final String NOT_AVAILABLE = "N/A";
	public static final long REGISTER_VALUE_ERROR = -1;

}
