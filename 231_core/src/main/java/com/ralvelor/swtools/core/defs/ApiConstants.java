package com.ralvelor.swtools.core.defs;

import com.ralvelor.swtools.common.utils.NonNull;

/**
 * Constants definition for API purposes
 */
public final class ApiConstants
{
    /**
     * Flag used when loading the state of the component, which prevents changing its unique component id, so in practice the
     * component is not really loaded but only its properties are modified.
     */
    public static final int LOADSTATE_DO_NOT_CHANGE_COMPONENT_ID = 1;

    /**
     * Flag to be set when saving component state, which informs the particular items of the component to skip storing data that are
     * not necessary for its state recovery.
     */
    public final static int SAVESTATE_DO_NOT_STORE_ITEM_READ_ONLY_ITEMS = 1;

    /**
     * Signalizes during modifying items that this is not the first load (i.e. filling of content into newly added component) but a
     * further one, thus it is safe to do modifications that would lead to modifying states of other components.
     * Level of signalization is interpreted as number of loading passes made till the particular object creation that would need it.
     */
    public final static int LOADSAVESTATE_CHANGEITEM_RELOAD_CONTENT = 2;
    /**
     * String constants - those that are used more times but really only in limited set of situations or so...
     */

    public final static @NonNull String CRLF                    = "\r\n", LF = "\n", NEW_LINE_STRING = "\\n"/** used to preserve UI '\n' in string to be saved to XML without interfering with whitespaces and so...
                                                                               */,
            EMPTY_STRING = "", SPACE_STRING = " ", DOT_STRING = ".", COMMA_STRING = ",", COLONS_STRING = ":",
            SEMICOLON_STRING = ";", DE_INIT_FUNCTION_SUFFIX = "_deinit", ENCODING_UTF8 = "UTF-8";

    /**
     * Changing a value here changes every string compared with or written through the constant,
     * while the Java name stays the same. Such edits are therefore not visible at the call sites.
     */
    public final static @NonNull String KWD_AUTHOR               = "Author", KWD_BEAN = "Bean", KWD_COMPILER = "Compiler",
            KWD_CONTENT                                         = "Content", KWD_DESCRIPTION = "Description", KWD_HEADER = "Header",
            KWD_NAME                                            = "Name", KWD_UUID = "UUID", KWD_PACKAGE = "Package", KWD_PIN = "Pin", KWD_PINS_TOOL = "PinsTool",
            KWD_PROCESSOR                                       = "Processor", KWD_PROCESSOR_EXPERT = "ProcessorExpert",
            KWD_PRODUCT                                         = "Product", KWD_RESULT = "Result", KWD_SOURCE = "Source", KWD_VALUE = "Value", KWD_TEMPLATE = "Template",
            KWD_TYPE                                            = "Type", KWD_LINKS = "Links";
    
    /**
     * All values are lower case. String.equals against these fails on "True" or "YES", so input of
     * another case needs equalsIgnoreCase to match.
     */
    public final static @NonNull String TRUE = "true", FALSE = "false", YES = "yes", NO = "no", ENABLE = "enable", DISABLE = "disable", ENABLED = "enabled", DISABLED = "disabled";

    public final static @NonNull String KWD_TYPES_FILES          = "TypesFiles", KWD_ORIGIN_REPOSITORY = "OriginRepository", KWD_SHARED_DATA = "SharedData",
            KWD_PROPERTY_LIST                                   = "PropertyList", KWD_UI_COMPONENT_NAME = "UI_ComponentName", KWD_FILE_VERSION = "FileVersion";

    /**
     * A non-empty marker, so it stays distinguishable from EMPTY_STRING in any comparison.
     */
    public final static @NonNull String EMPTY_SECTION_DUMMY_VALUE = "EmptySection_DummyValue";

    /**
     * Several values differ from their constant names: KWD_COMP_ID is "CompNumb" and
     * KWD_COMPONENT_REPOSITORY_IN_PRJ is "Repository". The last few values are lower case with
     * underscores, unlike the rest. String matching is case-sensitive, so copy values exactly
     * rather than deriving them from the names.
     */
    public final static @NonNull String KWD_COMP_ID              = "CompNumb", KWD_COMPONENT_REPOSITORY_IN_PRJ = "Repository", KWD_COMPONENT_UUID_IN_PRJ = "ComponentUUID",
            KWD_BEAN_LEVEL                                      = "BeanLevel", KWD_BEAN_TYPE = "BeanType", KWD_BEAN_VERSION = "BeanVersion", KWD_ICON = "Icon",
            KWD_NODE_NAME                                       = "NodeName", KWD_OPTIONS = "Options", KWD_OPTION_MAIN_MODULE_NAME = "ProjectMainModule",
            KWD_OPTION_SAVE_STATE_TEMPLATE                      = "CompStateIsTemplate",
            KWD_OPTION_SAVE_STATE_IMPORT_PASTE                  = "CompStateIsImportOrPaste", KWD_CUSTOM_VALUE = "CustomValue",
            KWD_PE_COMPONENTS                                   = "PEComponents", KWD_VERSION = "Version", KWD_SYMBOL = "Symbol", KWD_MCU_DATA_ID = "mcu_data",
            KWD_PROCESSOR_VERSION                               = "processor_version", KWD_BOARD = "board", KWD_KIT = "kit", KWD_MEX_VARIANT = "mex_variant";

    public final static @NonNull String ITEM_DEF_UI_DISPLAY_IN   = "UI_DisplayIn"/** Where to display this item */,
            ITEM_DEF_UI_LAYOUT                                  = "UI_Layout"/** Layout of the item - i.e. whether it takes only row, column or more cells */,
            ITEM_DEF_UI_NUMCOLS_IN_WRAPPED_LAYOUT               = "UI_NumColumnsInWrappedLayout"/** Number of columns in special case of wrapped layout */,

            ITEM_DEF_UI_DISPLAY_EXTRA_TEXT                      = "UI_DisplayExtraText"/** To display or not the selected item value as text under the item in details */,
            ITEM_DEF_UI_INTEGER_STYLE                           = "UI_IntegerStyle", ITEM_DEF_UI_INTEGER_BUTTONS_COUNT = "UI_ButtonsArrayCount"/** Number of buttons of the array = number of button cells in the UI row or column which displays the buttons */,
            ITEM_DEF_UI_INTEGER_BUTTONS_FIRST_BIT               = "UI_ButtonsArrayFirstBit"/** Gives from which bit up one or more buttons are displayed from left to right or from top to bottom */,
            ITEM_DEF_UI_INTEGER_BUTTON_CAPTION_BIT_SET          = "UI_ButtonCaptionBitSet"/** Caption of the button for the set bit; the cleared bit has its own property */,
            DEFAULT_UI_INTEGER_BUTTON_CAPTION_BIT_SET           = "EN",
            ITEM_DEF_UI_INTEGER_BUTTON_CAPTION_BIT_CLEAR        = "UI_ButtonCaptionBitClear",
            DEFAULT_UI_INTEGER_BUTTON_CAPTION_BIT_CLEAR         = "DI",

            ITEM_DEF_UI_INTEGER_BUTTON_LABEL_PREFIX             = "UI_ButtonLabelPrefix"/** prefix for the button labels if they are to be filled automatically with "1", "2" etc... */,
            ITEM_DEF_UI_INTEGER_BUTTON_LABEL_START_INDEX        = "UI_ButtonLabelStartIndex"/** Label start number = first index to be added */,
            ITEM_DEF_UI_STRING_STYLE                            = "UI_StringStyle"/** This can be most like combo or just editor with one or more rows */,
            ITEM_DEF_UI_REALNUM_STYLE                           = "UI_RealNumStyle"/** This can set if digits after point are shown as exponential or real and so */,
            ITEM_DEF_UI_ENUM_STYLE                              = "UI_EnumStyle", ITEM_DEF_UI_GROUP_STYLE = "UI_GroupStyle",
            ITEM_DEF_UI_GROUP_DISPLAYED_AT_TAB                  = "UI_DisplayedAtTab"/** Hint to which "tab" this group is to be displayed... */,
            ITEM_DEF_UI_GROUP_GRAB_VERTICAL_SPACE               = "UI_GrabVerticalSpace"/** This group will dominate in the details window over groups which don't have this flag set */,
            ITEM_DEF_UI_GROUP_TABLE_FILTER_KEY_SYMBOL           = "UI_TableFilterKeySymbol"/** Symbol which identifies at this group level the additional "filter" to be enforced */,
            ITEM_DEF_UI_GROUP_TABLE_NUMBER_OF_ROWS_DISPLAYED    = "UI_TableNumRowsDisplayed"/** Number of rows intended to be seen at once for the table */,
            ITEM_DEF_UI_GROUP_TABLE_FIRST_COLUMN_LABEL          = "UI_TableFirstColumnLabel"/** To be used as the label for column with index 0 */,
            ITEM_DEF_UI_GROUP_TABLE_ROW_START_INDEX             = "UI_TableRowStartIndex",
            ITEM_DEF_UI_GROUP_VALUE_SELECTION_STYLE             = "UI_ValueSelectionStyle"/** To be set for group where value is selected from the group children - thus the selected property is always applied for value item of only one children */,
            ITEM_DEF_UI_LIST_MAX_TABLE_COLS_IN_MASTER_DETAIL    = "UI_MaxTableColsInMasterDetail"/** To rather give short listbox with details on right side instead of a large table with one line per master-type item */,
            ITEM_DEF_UI_TABLE_COLUMN_SYMBOLS                    = "UI_TableColumnSymbols",

            ITEM_DEF_UI_TABLE_WIDTH_IS_FIXED                    = "UI_TableWidthIsFixed"/** If this flag is set, horizontal scroll bar is not applied to the variable level child items of 2D list */;

    /**
     * Flags for use directly with image indexes written into value for UI which gives some group or another error icon. The error flag
     * set together with an icon index means that the icon is to be shown as error.
     */
    public final static int POPUP_ITEMS_IMAGEINDEX_ERRORFLAG    = 32768, POPUP_ITEMS_IMAGEINDEX_INVALIDCONFIGFLAG = 16384, POPUP_ITEMS_IMAGEINDEX_MASK = 16383, POPUP_ITEMS_IMAGEINDEX_NO_ICON  = 0,
            POPUP_ITEMS_IMAGEINDEX_ERROR                        = 1, POPUP_ITEMS_IMAGEINDEX_WARNING = 2, POPUP_ITEMS_IMAGEINDEX_INVALID_CONFIG = 5;

    /**
     * During modifying items that are going to store data into the XML there is special mode that allows to not store/modify the ITEM_DEF_UI_*** properties that are inside the item.
     *
     * This setting is meant to be used at the place of extra value in the modify state where binary flags are used - thus if it is set to this, it means that UI part must not be saved...
     */
    public final static int SAVE_ITEM_BUT_DO_NOT_SAVE_UI_STYLE  = 1;

    /**
     * Special prefixes for messages in todo items of problems or so - meaning that such todo item could possibly contain some more
     * technical data not suited for end user
     */
    public final static @NonNull String INTERNAL_MSG_STR_PREFIX = "{{INTERNAL}} ";

    /**
     * Same shape as INTERNAL_MSG_STR_PREFIX, including the trailing space, so a tagged message
     * reads "{{DEVELOPMENT}} text". Code that tests for or strips the prefix has to match that
     * space as well.
     */
    public final static @NonNull String DEVELOPMENT_MSG_STR_PREFIX = "{{DEVELOPMENT}} ";

    /**
     * Reserved name that signalizes the current project when usual project name is required for access to the components - this is
     * alias used when looking for components
     */
    public static final String CURRENT_REPOSITORY_ALIAS         = "{current-repository}";
    
    
    public final static @NonNull String MAIN_MODULE_DEFAULT = "main"; // default name of the main module
    
    public final static @NonNull String NO_PIN_ROUTED_EXTRATEXT    = "No pin routed";
    
    /**
     * Built with new Integer, so this is a separate object from the boxed zero that autoboxing or
     * Integer.valueOf(0) returns. Compare it with equals or intValue(), never with ==, or the test
     * fails even when both hold 0.
     */
    public final static @NonNull Integer INTEGER_ZERO = new Integer( 0 );
    

    /*
     * CONSTANTS RELATED TO THE PINS MODEL - what are used in more than just its code...
     */
    public final static @NonNull String PINS_MODEL_NON_PERIPHERAL_USER_NAME = "MISC";
    public final static @NonNull String PINS_MODEL_NON_PERIPHERAL_DESCRIPTION = "Miscellaneous non-peripheral pins";

    /*
     * HEX KEYWORD AS USED IN SAVED STATES
     */
    public final static @NonNull String KWD_BINARY = "Binary";
    
    /*
     * Constant that prefixes some non-critical info in todo and so - but not critical for working 
     */
    public final static @NonNull String ITEM_WARNING_PREFIX = "Warning: ", ITEM_IGNORED_ERROR_PREFIX = "Ignored error: ",
            ITEM_HINT_PREFIX = "Hint: ", ITEM_MESSAGE_CONSTRAINT_PREFIX = "Message constraint: ",
            ITEM_MESSAGE_CONSTRAINT_TO_LOG_PREFIX = "Problematic message constraint: ";

    /*
     * Constant that holds custom-value prefix in enum items given for custom value range, so that specially edited enumerated
     * values-list can handle this value...
     */
    public final static @NonNull String ENUM_ITEM_CUSTOM_VALUE_PREFIX_NO_SPACE = "CustomValue:", ENUM_ITEM_CUSTOM_VALUE_PREFIX_WITH_SPACE = "Custom Value: ";

    /**
     * Both are compile-time constants, so the compiler copies their values into every class that
     * reads them. After changing either, recompile those classes too, or they keep the old number.
     * The two versions are independent: they are 5 and 6 here, and raising one leaves the other
     * unchanged.
     */
    public final static int BEAN_FILE_VERSION                   = 5, // version of config bean file
                                                                     // version of the XML save state as alias for bean
            XML_BEAN_FILE_VERSION                               = 6;

    /*
     * Common bean constants
     */
    public final static @NonNull String SYSTEM_DEVICE_CPU       = "CPU"; // system component key used to determine main CPU

    public final static @NonNull String COMPONENT_LEVEL_PERIPHERAL_INITIALIZATION = "Peripheral Initialization"; // component level
                                                                                                                 // of peripheral
                                                                                                                 // initialization
                                                                                                                 // components
    /*
     * Pins signals icons-ids
     */
    public final static @NonNull String SIGNAL_ICON_ID_VCC      = "VCC", SIGNAL_ICON_ID_GND = "GND", SIGNAL_ICON_ID_OTHER = "OTHER",
            SIGNAL_ICON_ID_ADDR_BUS                             = "ADDR-BUS", SIGNAL_ICON_ID_DATA_BUS = "DATA-BUS", SIGNAL_ICON_ID_ADDR_DATA_BUS = "ADDR-DATA-BUS",
            SIGNAL_ICON_ID_CONTROL_BUS                          = "CONTROL BUS", SIGNAL_ICON_ID_CHIP_SELECT = "CHIP SELECT", SIGNAL_ICON_ID_USER = "USER",
            SIGNAL_ICON_ID_NOT_CONNECTED = "NOT CONNECTED";

    /*
     * PINS related constants
     */
    public final static @NonNull String FUNCTION_NAME_DEFAULT   = "PinsFunc_", PINS_FUNCTION_NAME = "FunctionName",
            PINS_PROFILE                                        = "PinsProfile", POWER_DOMAINS = "power_domains",
            PINS_FUNCTION_IDENTIFIER_PREFIX                     = "prefix", PINS_FUNCTION_FULL_INIT = "fullInit",
            PINS_FUNCTION_CREATE_DE_INIT                        = "createDeInit", PINS_FUNCTION_CUSTOM_DEINIT_NAME = "customDeInitName",
            PIN_CONNECT_COMPNT_NAME                             = "PinConnect", PROCESSOR_COMP_NAME_FOR_PINS_TOOL = "ProcessorForPinsTool";

    
    /**
     * ------------
     * XML save state tokens for particular purposes - specifying sections and so
     * ------------
     */
    public static final @NonNull String KWD_PE_PRJ_OBJ          = "PEObject",
            XML_LOCAL_SYMBOLS                                   = "LocalSymbols",
            XML_GLOBAL_SYMBOLS                                  = "GlobalSymbols",
            XML_SYMBOLS_LIST                                    = "SymbolsList";

}
