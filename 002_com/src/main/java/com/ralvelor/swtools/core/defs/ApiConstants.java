/*
 * Holds only static constants, with no methods or state: integer option flags for loading and
 * saving, keyword and item-definition strings, the bit layout of popup image indexes, message
 * prefixes, format version numbers, signal icon ids and pins-related identifiers. Each string is a
 * fixed literal, so any code that compares text against these fields depends on their exact
 * spelling and case. Changing a literal changes every comparison made against it.
 */
package com.ralvelor.swtools.core.defs;

import com.ralvelor.swtools.common.utils.NonNull;

/**
 * Various constants used in the code.
 */
public final class ApiConstants {

	/**
	 * Each flag is a single bit, so flags can be combined with | and tested with &. This flag and
	 * SAVESTATE_DO_NOT_STORE_ITEM_READ_ONLY_ITEMS share the value 0x01, so only the option set
	 * they are passed in tells them apart.
	 */
	public static final int LOADSTATE_DO_NOT_CHANGE_COMPONENT_ID = 0x01;

	/**
	 * Same bit as LOADSTATE_DO_NOT_CHANGE_COMPONENT_ID; a value holding both cannot distinguish
	 * them.
	 */
	public static final int SAVESTATE_DO_NOT_STORE_ITEM_READ_ONLY_ITEMS = 0x01;

	/**
	 * Bit 0x02 does not overlap the 0x01 flags; for example 0x01 | 0x02 gives 0x03, and both bits
	 * can still be tested separately.
	 */
	public static final int LOADSAVESTATE_CHANGEITEM_RELOAD_CONTENT = 0x02;

	// --------------------------------------------------------------------------
	// Strings
	// --------------------------------------------------------------------------

	/**
	 * Different types of line delimiters used by tools and operating-systems
	 */
	public static final @NonNull String CRLF = "\r\n"; //$NON-NLS-1$

	/**
	 * CRLF is two characters, carriage return then line feed, while LF is only the line feed, so
	 * text ending in CRLF also ends in LF.
	 */
	public static final @NonNull String LF = "\n"; //$NON-NLS-1$
	/**
	 * Two characters, a backslash followed by n, and not a line break: NEW_LINE_STRING.length() is
	 * 2 while LF.length() is 1.
	 */
	public static final @NonNull String NEW_LINE_STRING = "\\n"; //$NON-NLS-1$
	public static final @NonNull String EMPTY_STRING = ""; //$NON-NLS-1$

	/**
	 * Single-character separators; each has length 1 and can be passed to String.split only where
	 * the character has no regular-expression meaning, which is not the case for ".".
	 */
	public static final @NonNull String SPACE_STRING = " "; //$NON-NLS-1$
	public static final @NonNull String DOT_STRING = "."; //$NON-NLS-1$

	public static final @NonNull String COMMA_STRING = ","; //$NON-NLS-1$
	public static final @NonNull String COLONS_STRING = ":"; //$NON-NLS-1$
	public static final @NonNull String SEMICOLON_STRING = ";"; //$NON-NLS-1$

	/**
	 * The leading underscore is part of the value, so "X" + DE_INIT_FUNCTION_SUFFIX yields
	 * "X_deinit".
	 */
	public static final @NonNull String DE_INIT_FUNCTION_SUFFIX = "_deinit"; //$NON-NLS-1$

	/** UTF8 encoding of strings */
	public static final @NonNull String ENCODING_UTF8 = "UTF-8"; //$NON-NLS-1$

	/**
	 * Keywords in this block are capitalized words, unlike the lower-case snake-case keys further
	 * down such as "mcu_data"; String.equals is case-sensitive, so "Name" and "name" differ.
	 */
	public static final @NonNull String KWD_AUTHOR = "Author"; //$NON-NLS-1$
	public static final @NonNull String KWD_BEAN = "Bean"; //$NON-NLS-1$
	public static final @NonNull String KWD_COMPILER = "Compiler"; //$NON-NLS-1$
	public static final @NonNull String KWD_CONTENT = "Content"; //$NON-NLS-1$
	public static final @NonNull String KWD_DESCRIPTION = "Description"; //$NON-NLS-1$
	public static final @NonNull String KWD_HEADER = "Header"; //$NON-NLS-1$
	public static final @NonNull String KWD_NAME = "Name"; //$NON-NLS-1$
	public static final @NonNull String KWD_UUID = "UUID"; //$NON-NLS-1$
	public static final @NonNull String KWD_PACKAGE = "Package"; //$NON-NLS-1$
	/**
	 * "Pin" is a prefix of "PinsTool", so a startsWith test against KWD_PIN also accepts
	 * KWD_PINS_TOOL; only equals separates them.
	 */
	public static final @NonNull String KWD_PIN = "Pin"; //$NON-NLS-1$
	public static final @NonNull String KWD_PINS_TOOL = "PinsTool"; //$NON-NLS-1$
	/**
	 * "Processor" is likewise a prefix of "ProcessorExpert", so prefix tests cannot tell these two
	 * keywords apart.
	 */
	public static final @NonNull String KWD_PROCESSOR = "Processor"; //$NON-NLS-1$
	public static final @NonNull String KWD_PROCESSOR_EXPERT = "ProcessorExpert"; //$NON-NLS-1$
	public static final @NonNull String KWD_PRODUCT = "Product"; //$NON-NLS-1$
	public static final @NonNull String KWD_RESULT = "Result"; //$NON-NLS-1$
	public static final @NonNull String KWD_SOURCE = "Source"; //$NON-NLS-1$
	public static final @NonNull String KWD_VALUE = "Value"; //$NON-NLS-1$
	public static final @NonNull String KWD_TEMPLATE = "Template"; //$NON-NLS-1$
	public static final @NonNull String KWD_TYPE = "Type"; //$NON-NLS-1$
	public static final @NonNull String KWD_LINKS = "Links"; //$NON-NLS-1$

	/**
	 * "true" and "false" are exactly what Boolean.toString produces, and Boolean.parseBoolean
	 * accepts them ignoring case; the yes/no and enable/disable pairs get no such parsing from the
	 * standard library.
	 */
	public static final @NonNull String TRUE = "true"; //$NON-NLS-1$
	public static final @NonNull String FALSE = "false"; //$NON-NLS-1$
	public static final @NonNull String YES = "yes"; //$NON-NLS-1$
	public static final @NonNull String NO = "no"; //$NON-NLS-1$
	/**
	 * "enable" is a prefix of "enabled", and "disable" of "disabled", so the two forms differ only
	 * by the trailing "d".
	 */
	public static final @NonNull String ENABLE = "enable"; //$NON-NLS-1$
	public static final @NonNull String DISABLE = "disable"; //$NON-NLS-1$
	public static final @NonNull String ENABLED = "enabled"; //$NON-NLS-1$
	public static final @NonNull String DISABLED = "disabled"; //$NON-NLS-1$

	public static final @NonNull String KWD_TYPES_FILES = "TypesFiles"; //$NON-NLS-1$
	public static final @NonNull String KWD_ORIGIN_REPOSITORY = "OriginRepository"; //$NON-NLS-1$
	public static final @NonNull String KWD_SHARED_DATA = "SharedData"; //$NON-NLS-1$
	public static final @NonNull String KWD_PROPERTY_LIST = "PropertyList"; //$NON-NLS-1$
	/**
	 * Uses the same "UI_" prefix as the item-definition keys below.
	 */
	public static final @NonNull String KWD_UI_COMPONENT_NAME = "UI_ComponentName"; //$NON-NLS-1$
	public static final @NonNull String KWD_FILE_VERSION = "FileVersion"; //$NON-NLS-1$
	public static final @NonNull String EMPTY_SECTION_DUMMY_VALUE = "EmptySection_DummyValue"; //$NON-NLS-1$

	/**
	 * The field name and its value differ: KWD_COMP_ID holds "CompNumb".
	 */
	public static final @NonNull String KWD_COMP_ID = "CompNumb"; //$NON-NLS-1$
	/**
	 * Only the literal "Repository" is compared, not the longer field name; the next field
	 * likewise holds just "ComponentUUID".
	 */
	public static final @NonNull String KWD_COMPONENT_REPOSITORY_IN_PRJ = "Repository"; //$NON-NLS-1$
	public static final @NonNull String KWD_COMPONENT_UUID_IN_PRJ = "ComponentUUID"; //$NON-NLS-1$
	public static final @NonNull String KWD_BEAN_LEVEL = "BeanLevel"; //$NON-NLS-1$
	public static final @NonNull String KWD_BEAN_TYPE = "BeanType"; //$NON-NLS-1$
	public static final @NonNull String KWD_BEAN_VERSION = "BeanVersion"; //$NON-NLS-1$
	public static final @NonNull String KWD_ICON = "Icon"; //$NON-NLS-1$
	public static final @NonNull String KWD_NODE_NAME = "NodeName"; //$NON-NLS-1$
	public static final @NonNull String KWD_OPTIONS = "Options"; //$NON-NLS-1$
	public static final @NonNull String KWD_OPTION_MAIN_MODULE_NAME = "ProjectMainModule"; //$NON-NLS-1$
	public static final @NonNull String KWD_OPTION_SAVE_STATE_TEMPLATE = "CompStateIsTemplate"; //$NON-NLS-1$
	public static final @NonNull String KWD_OPTION_SAVE_STATE_IMPORT_PASTE = "CompStateIsImportOrPaste"; //$NON-NLS-1$
	public static final @NonNull String KWD_CUSTOM_VALUE = "CustomValue"; //$NON-NLS-1$
	public static final @NonNull String KWD_PE_COMPONENTS = "PEComponents"; //$NON-NLS-1$
	public static final @NonNull String KWD_VERSION = "Version"; //$NON-NLS-1$
	public static final @NonNull String KWD_SYMBOL = "Symbol"; //$NON-NLS-1$
	/**
	 * From here on the keys are lower-case snake case, for example "processor_version" and
	 * "mex_variant".
	 */
	public static final @NonNull String KWD_MCU_DATA_ID = "mcu_data"; //$NON-NLS-1$
	public static final @NonNull String KWD_PROCESSOR_VERSION = "processor_version"; //$NON-NLS-1$
	public static final @NonNull String KWD_BOARD = "board"; //$NON-NLS-1$
	public static final @NonNull String KWD_KIT = "kit"; //$NON-NLS-1$
	public static final @NonNull String KWD_MEX_VARIANT = "mex_variant"; //$NON-NLS-1$

	// --------------------------------------------------------------------------
	// Item-def constants - strings defining some items/properties of items
	// --------------------------------------------------------------------------

	// ---------------------------------------------
	// Item-def constants - UI related
	// ---------------------------------------------

	public static final @NonNull String ITEM_DEF_UI_DISPLAY_IN = "UI_DisplayIn"; //$NON-NLS-1$
	/**
	 * Every UI item-definition key in this block starts with "UI_", but several values do not
	 * follow their field names, for example ITEM_DEF_UI_INTEGER_BUTTONS_COUNT holds
	 * "UI_ButtonsArrayCount".
	 */
	public static final @NonNull String ITEM_DEF_UI_LAYOUT = "UI_Layout"; //$NON-NLS-1$
	public static final @NonNull String ITEM_DEF_UI_NUMCOLS_IN_WRAPPED_LAYOUT = "UI_NumColumnsInWrappedLayout"; //$NON-NLS-1$
	public static final @NonNull String ITEM_DEF_UI_DISPLAY_EXTRA_TEXT = "UI_DisplayExtraText"; //$NON-NLS-1$
	public static final @NonNull String ITEM_DEF_UI_INTEGER_STYLE = "UI_IntegerStyle"; //$NON-NLS-1$
	public static final @NonNull String ITEM_DEF_UI_INTEGER_BUTTONS_COUNT = "UI_ButtonsArrayCount"; //$NON-NLS-1$
	public static final @NonNull String ITEM_DEF_UI_INTEGER_BUTTONS_FIRST_BIT = "UI_ButtonsArrayFirstBit"; //$NON-NLS-1$
	public static final @NonNull String ITEM_DEF_UI_INTEGER_BUTTON_CAPTION_BIT_SET = "UI_ButtonCaptionBitSet"; //$NON-NLS-1$
	/**
	 * Two-letter default caption paired with ITEM_DEF_UI_INTEGER_BUTTON_CAPTION_BIT_SET; its
	 * bit-clear counterpart "DI" follows two lines down.
	 */
	public static final @NonNull String DEFAULT_UI_INTEGER_BUTTON_CAPTION_BIT_SET = "EN"; // hard-coded //$NON-NLS-1$
	public static final @NonNull String ITEM_DEF_UI_INTEGER_BUTTON_CAPTION_BIT_CLEAR = "UI_ButtonCaptionBitClear"; //$NON-NLS-1$
	public static final @NonNull String DEFAULT_UI_INTEGER_BUTTON_CAPTION_BIT_CLEAR = "DI"; // hard-coded //$NON-NLS-1$
	public static final @NonNull String ITEM_DEF_UI_INTEGER_BUTTON_LABEL_PREFIX = "UI_ButtonLabelPrefix"; //$NON-NLS-1$
	public static final @NonNull String ITEM_DEF_UI_INTEGER_BUTTON_LABEL_START_INDEX = "UI_ButtonLabelStartIndex"; //$NON-NLS-1$
	public static final @NonNull String ITEM_DEF_UI_STRING_STYLE = "UI_StringStyle"; //$NON-NLS-1$
	public static final @NonNull String ITEM_DEF_UI_REALNUM_STYLE = "UI_RealNumStyle"; //$NON-NLS-1$
	public static final @NonNull String ITEM_DEF_UI_ENUM_STYLE = "UI_EnumStyle"; //$NON-NLS-1$
	public static final @NonNull String ITEM_DEF_UI_GROUP_STYLE = "UI_GroupStyle"; //$NON-NLS-1$
	public static final @NonNull String ITEM_DEF_UI_GROUP_DISPLAYED_AT_TAB = "UI_DisplayedAtTab"; //$NON-NLS-1$
	public static final @NonNull String ITEM_DEF_UI_GROUP_GRAB_VERTICAL_SPACE = "UI_GrabVerticalSpace"; //$NON-NLS-1$
	public static final @NonNull String ITEM_DEF_UI_GROUP_TABLE_FILTER_KEY_SYMBOL = "UI_TableFilterKeySymbol"; //$NON-NLS-1$
	/**
	 * Value is "UI_TableNumRowsDisplayed", shorter than the field name suggests.
	 */
	public static final @NonNull String ITEM_DEF_UI_GROUP_TABLE_NUMBER_OF_ROWS_DISPLAYED = "UI_TableNumRowsDisplayed"; //$NON-NLS-1$
	public static final @NonNull String ITEM_DEF_UI_GROUP_TABLE_FIRST_COLUMN_LABEL = "UI_TableFirstColumnLabel"; //$NON-NLS-1$
	public static final @NonNull String ITEM_DEF_UI_GROUP_TABLE_ROW_START_INDEX = "UI_TableRowStartIndex"; //$NON-NLS-1$
	public static final @NonNull String ITEM_DEF_UI_GROUP_VALUE_SELECTION_STYLE = "UI_ValueSelectionStyle"; //$NON-NLS-1$
	public static final @NonNull String ITEM_DEF_UI_LIST_MAX_TABLE_COLS_IN_MASTER_DETAIL = "UI_MaxTableColsInMasterDetail"; //$NON-NLS-1$
	public static final @NonNull String ITEM_DEF_UI_TABLE_COLUMN_SYMBOLS = "UI_TableColumnSymbols"; //$NON-NLS-1$
	public static final @NonNull String ITEM_DEF_UI_TABLE_WIDTH_IS_FIXED = "UI_TableWidthIsFixed"; //$NON-NLS-1$

	/**
	 * A popup image index word uses bit 15 (32768, 0x8000) and bit 14 (16384, 0x4000) as flags,
	 * and the mask below keeps bits 0 to 13 for the index.
	 */
	public static final int POPUP_ITEMS_IMAGEINDEX_ERRORFLAG = 1 << 15;
	public static final int POPUP_ITEMS_IMAGEINDEX_INVALIDCONFIGFLAG = 1 << 14;
	/**
	 * (1 << 14) - 1 is 16383 (0x3FFF). For example, ERRORFLAG | WARNING is 32770; 32770 & MASK
	 * gives back 2, and 32770 & ERRORFLAG is non-zero.
	 */
	public static final int POPUP_ITEMS_IMAGEINDEX_MASK = POPUP_ITEMS_IMAGEINDEX_INVALIDCONFIGFLAG - 1;

	/**
	 * All plain index values below fit inside the mask, so setting either flag never changes the
	 * index part.
	 */
	public static final int POPUP_ITEMS_IMAGEINDEX_NO_ICON = 0x00;

	public static final int POPUP_ITEMS_IMAGEINDEX_ERROR = 0x01;

	public static final int POPUP_ITEMS_IMAGEINDEX_WARNING = 0x02;

	/**
	 * With the invalid-config flag set this becomes 16384 | 5 = 16389, and masking returns 5.
	 */
	public static final int POPUP_ITEMS_IMAGEINDEX_INVALID_CONFIG = 0x05;

	/**
	 * Same bit 0x01 as the load and save state flags above; its meaning depends only on where it
	 * is passed.
	 */
	public static final int SAVE_ITEM_BUT_DO_NOT_SAVE_UI_STYLE = 0x01;

	// --------------------------------------------------------------------------
	// String prefixes
	// --------------------------------------------------------------------------

	public static final @NonNull String INTERNAL_MSG_STR_PREFIX = "{{INTERNAL}} "; //$NON-NLS-1$
	/**
	 * Both prefixes end with a space, so text appended after them is already separated.
	 * "{{INTERNAL}} " is 13 characters and "{{DEVELOPMENT}} " is 16, the counts to skip when
	 * stripping them.
	 */
	public static final @NonNull String DEVELOPMENT_MSG_STR_PREFIX = "{{DEVELOPMENT}} "; //$NON-NLS-1$

	/**
	 * The braces are part of the literal, so a match must include them; the whole value is 20
	 * characters.
	 */
	public static final String CURRENT_REPOSITORY_ALIAS = "{current-repository}"; //$NON-NLS-1$

	// --------------------------------------------------------------------------
	// Formatting
	// --------------------------------------------------------------------------

	public static final @NonNull String MAIN_MODULE_DEFAULT = "main"; //$NON-NLS-1$

	/**
	 * Fixed English text, not one of the localized Messages strings.
	 */
	public static final @NonNull String NO_PIN_ROUTED_EXTRATEXT = "No pin routed"; //$NON-NLS-1$

	// --------------------------------------------------------------------------
	// Numbers
	// --------------------------------------------------------------------------

	public static final @NonNull Integer INTEGER_ZERO = new Integer(0);

	// --------------------------------------------------------------------------
	// General definitions for processor data, special pins, packages, ...
	// --------------------------------------------------------------------------
	public static final @NonNull String PINS_MODEL_NON_PERIPHERAL_USER_NAME = "MISC"; //$NON-NLS-1$
	/**
	 * Pairs a description with the user name "MISC" on the line above.
	 */
	public static final @NonNull String PINS_MODEL_NON_PERIPHERAL_DESCRIPTION = "Miscellaneous non-peripheral pins"; //$NON-NLS-1$
	public static final @NonNull String KWD_BINARY = "Binary"; //$NON-NLS-1$

	// --------------------------------------------------------------------------
	// PE - error / message constraints constants
	// --------------------------------------------------------------------------

	/// The item issued an warning
	public static final @NonNull String ITEM_WARNING_PREFIX = "Warning: "; //$NON-NLS-1$

	/// Item's error has been ignored by other item
	public static final @NonNull String ITEM_IGNORED_ERROR_PREFIX = "Ignored error: "; //$NON-NLS-1$

	/// Item's hint prefix
	public static final @NonNull String ITEM_HINT_PREFIX = "Hint: "; //$NON-NLS-1$

	/// Item's message constraint prefix
	public static final @NonNull String ITEM_MESSAGE_CONSTRAINT_PREFIX = "Message constraint: "; //$NON-NLS-1$

	/// String to write to the log in case of ITEM_MESSAGE_CONSTRAINT_PREFIX
	public static final @NonNull String ITEM_MESSAGE_CONSTRAINT_TO_LOG_PREFIX = "Problematic message constraint: "; //$NON-NLS-1$

	/// The selected enum item have custom value, two possible prefixes

	public static final @NonNull String ENUM_ITEM_CUSTOM_VALUE_PREFIX_NO_SPACE = "CustomValue:"; //$NON-NLS-1$
	/**
	 * The two custom-value prefixes differ in spacing and wording. "CustomValue:" is 12 characters
	 * with no trailing space, and "Custom Value: " is 14 with one, so recognizing a custom value
	 * means checking both; KWD_CUSTOM_VALUE holds "CustomValue" without the colon.
	 */
	public static final @NonNull String ENUM_ITEM_CUSTOM_VALUE_PREFIX_WITH_SPACE = "Custom Value: "; //$NON-NLS-1$

	/**
	 * The plain format and the XML format keep separate version numbers, 5 and 6; a stored version
	 * has to be checked against the number for its own format.
	 */
	public static final int BEAN_FILE_VERSION = 5; // the current version of decoded/encoded Beans

	public static final int XML_BEAN_FILE_VERSION = 6; // the current version of decoded/encoded Beans

	/**
	 * Upper-case literal "CPU"; String.equals is case-sensitive, so "cpu" does not match.
	 */
	public static final @NonNull String SYSTEM_DEVICE_CPU = "CPU"; //$NON-NLS-1$

	// --------------------------------------------------------------------------
	// UI icon component levels

	public static final @NonNull String COMPONENT_LEVEL_PERIPHERAL_INITIALIZATION = "Peripheral Initialization"; //$NON-NLS-1$
	// --------------------------------------------------------------------------
	// Signal icons IDs

	public static final @NonNull String SIGNAL_ICON_ID_VCC = "VCC"; //$NON-NLS-1$
	/**
	 * Icon ids mix separators: some use hyphens, such as "ADDR-BUS", and others use spaces, such
	 * as "CONTROL BUS", so they must be copied exactly.
	 */
	public static final @NonNull String SIGNAL_ICON_ID_GND = "GND"; //$NON-NLS-1$
	public static final @NonNull String SIGNAL_ICON_ID_OTHER = "OTHER"; //$NON-NLS-1$
	public static final @NonNull String SIGNAL_ICON_ID_ADDR_BUS = "ADDR-BUS"; //$NON-NLS-1$
	public static final @NonNull String SIGNAL_ICON_ID_DATA_BUS = "DATA-BUS"; //$NON-NLS-1$
	public static final @NonNull String SIGNAL_ICON_ID_ADDR_DATA_BUS = "ADDR-DATA-BUS"; //$NON-NLS-1$
	public static final @NonNull String SIGNAL_ICON_ID_CONTROL_BUS = "CONTROL BUS"; //$NON-NLS-1$
	public static final @NonNull String SIGNAL_ICON_ID_CHIP_SELECT = "CHIP SELECT"; //$NON-NLS-1$
	public static final @NonNull String SIGNAL_ICON_ID_USER = "USER"; //$NON-NLS-1$
	/**
	 * Not the same text as NotConnectedConnectorPin.NOT_CONNECTED_PIN, which holds "NC".
	 */
	public static final @NonNull String SIGNAL_ICON_ID_NOT_CONNECTED = "NOT CONNECTED"; //$NON-NLS-1$

	/**
	 * Ends with an underscore so a suffix joins directly, for example "PinsFunc_" + 1 gives
	 * "PinsFunc_1".
	 */
	public static final @NonNull String FUNCTION_NAME_DEFAULT = "PinsFunc_"; //$NON-NLS-1$

	// --------------------------------------------------------------------------
	// Pins

	// Pins XML item IDs

	public static final @NonNull String PINS_FUNCTION_NAME = "FunctionName"; //$NON-NLS-1$
	public static final @NonNull String PINS_PROFILE = "PinsProfile"; //$NON-NLS-1$
	/**
	 * Unlike the capitalized pins keys around them, these two values are lower-case snake case.
	 */
	public static final @NonNull String POWER_DOMAINS = "power_domains";
	public static final @NonNull String GLOBAL_OPTIONS = "global_options";

	// Pins function XML item IDs

	public static final @NonNull String PINS_FUNCTION_IDENTIFIER_PREFIX = "prefix"; //$NON-NLS-1$
	/**
	 * Pins function keys use lower camel case, such as "fullInit", unlike the capitalized
	 * PINS_FUNCTION_NAME value "FunctionName".
	 */
	public static final @NonNull String PINS_FUNCTION_FULL_INIT = "fullInit"; //$NON-NLS-1$
	public static final @NonNull String PINS_FUNCTION_CREATE_DE_INIT = "createDeInit"; //$NON-NLS-1$
	public static final @NonNull String PINS_FUNCTION_CUSTOM_DEINIT_NAME = "customDeInitName"; //$NON-NLS-1$
	public static final @NonNull String PIN_CONNECT_COMPNT_NAME = "PinConnect";
	public static final @NonNull String PROCESSOR_COMP_NAME_FOR_PINS_TOOL = "ProcessorForPinsTool";

	/**
	 * The field name and its value differ: KWD_PE_PRJ_OBJ holds "PEObject".
	 */
	public static final @NonNull String KWD_PE_PRJ_OBJ = "PEObject";

	// --------------------------------------------------------------------------
	// Symbols
	// XML item IDs for export/import
	// --------------------------------------------------------------------------

	/** Local symbols list used in import/export symbols. */
	public static final @NonNull String XML_LOCAL_SYMBOLS = "LocalSymbols"; //$NON-NLS-1$

	/** Global symbols list used in import/export symbols. */
	public static final @NonNull String XML_GLOBAL_SYMBOLS = "GlobalSymbols"; //$NON-NLS-1$

	/** Symbol list used in import/export symbols. */
	public static final @NonNull String XML_SYMBOLS_LIST = "SymbolsList"; //$NON-NLS-1$

}// ApiConstants
