package com.ralvelor.swtools.efuse.model;

/**
 * Constants specific for efuse programmer
 */
public class EfuseConstants {
	
	// Default bit field 
	public static final int WIDTH_2 = 2;
	public static final int WIDTH_3 = 3;
	public static final int WIDTH_4 = 4;
	public static final int WIDTH_5 = 5;
	public static final int WIDTH_320 = 320;
	
	// Default C style
	public static final String DEFAULT_C_STYLE = "default-c-style"; //$NON-NLS-1$
	
	// Masks
	public static final long LONG_MASK = -1L;
	
	// Valid values
	public static final long INVALID_LONG_VALUE = -1;
	
	// ECC
	public static final int ECC_OFF = 0;
	/**
	 * ECC is a flag stored as an int: 0 means off and 1 means on.
	 */
	public static final int ECC_ON = 1;
	
	// Bitwise operators
	public static final String AND_OPERATOR = "AND"; //$NON-NLS-1$
	public static final String OR_OPERATOR = "OR"; //$NON-NLS-1$
	/**
	 * These strings are matched as text, so ">>" and ">>>" must stay distinct. The unsigned form
	 * fills the top bits with zeros and the signed form copies the sign bit: for a long, -8 >> 1
	 * is -4, but -8 >>> 1 is 9223372036854775804.
	 */
	public static final String LEFT_SHIFT_OPERATOR = "<<"; //$NON-NLS-1$
	public static final String SIGNED_RIGHT_SHIFT_OPERATOR = ">>"; //$NON-NLS-1$
	public static final String UNSIGNED_RIGHT_SHIFT_OPERATOR = ">>>"; //$NON-NLS-1$
	
	// Extension of a file
	public static final String ELF_EXTENSION = "*.elf"; //$NON-NLS-1$

	// Bundle identifier
	public static final String PLUGIN_ID = "com.ralvelor.swtools.efuse.controller"; //$NON-NLS-1$

	// constants used by the report generation
	public static final String REPORT_TEMPLATE_FOLDER = "report_generation"; //$NON-NLS-1$
	public static final String REPORT_TEMPLATE_FILE = "efuse_template.html"; //$NON-NLS-1$
	/**
	 * Each dollar sign is part of the token to replace. Dollar signs are special in
	 * regular-expression replacement, so substitution has to treat these tokens as literal text.
	 */
	public static final String TEMPLATE_VAR_DATE = "$DATE$"; //$NON-NLS-1$
	public static final String TEMPLATE_VAR_SDK = "$SDK$"; //$NON-NLS-1$
	public static final String TEMPLATE_VAR_DATA = "$DATA$"; //$NON-NLS-1$
	public static final String TEMPLATE_VAR_TOOL = "$TOOL$"; //$NON-NLS-1$
	public static final String TEMPLATE_VAR_MCU = "$MCU$"; //$NON-NLS-1$
	/**
	 * The start and end markers are a pair that encloses one region of the template. Renaming one
	 * without the other leaves that region unmatched.
	 */
	public static final String TEMPLATE_MARKER_COPYRIGHT_START = "$COPYRIGHT_START$"; //$NON-NLS-1$
	public static final String TEMPLATE_MARKER_COPYRIGHT_END = "$COPYRIGHT_END$"; //$NON-NLS-1$
	public static final String TEMPLATE_MARKER_CONTENT = "$CONTENT$"; //$NON-NLS-1$
	public static final String REPORT_EXPORT_FILE_NAME = "efuse_report.html"; //$NON-NLS-1$
	public static final String NOT_AVAILABLE = "N/A"; //$NON-NLS-1$

	// constants used by the encapsulation
	public static final String COMMON_FRAMEWORK_PLUGIN_ID = "com.ralvelor.swtools.framework"; //$NON-NLS-1$
	
	// constants used by the OTP Writer
	public static final String EFUSE_BINARY_CONFIGURATION_TABLE = "efuse_binary_configuration_table"; // the name of the header of the fuse table //$NON-NLS-1$
	/**
	 * These IDs must equal the setting IDs used in the configuration. Lookups by ID are exact
	 * string matches.
	 */
	public static final String ADVANCED_FUSE_ADDRESS_SETTING_ID = "address_advanced"; //$NON-NLS-1$
	public static final String ADVANCED_FUSE_WORD_ENUM_SETTING_ID = "fuse_word_advanced"; //$NON-NLS-1$
	public static final String ADVANCED_FUSE_VALUE_SETTING_ID = "value_advanced"; //$NON-NLS-1$
	public static final String ADVANCED_FUSE_ARRAY_SETTING_ID = "fuse_array"; //$NON-NLS-1$
	/**
	 * These are suffixes appended to member names, not complete IDs.
	 */
	public static final String MEMBER_ADDR_SUFFIX = "addr"; //$NON-NLS-1$
	public static final String MEMBER_VALUE_SUFFIX = "value"; //$NON-NLS-1$
	public static final String CUSTOM_FUSE_ID = "custom";

	// the tabs
	public static final String STANDARD_MODE_TAB_ID = "standard_mode"; //$NON-NLS-1$
	public static final String ADVANCED_MODE_TAB_ID = "advanced_mode"; //$NON-NLS-1$
	
	// widget used to display warning
	public static final String WARNING_TEXT_FIELD_STYLE_ID = "warningField"; //$NON-NLS-1$
	
	// Header types
	public static final String HEADER_SERIAL_BOOT = "serial_boot_header"; //$NON-NLS-1$
	public static final String HEADER_EFUSE = "efuse_header"; //$NON-NLS-1$
}
