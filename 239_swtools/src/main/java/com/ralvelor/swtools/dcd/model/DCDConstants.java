package com.ralvelor.swtools.dcd.model;

import com.ralvelor.swtools.dcd.model.settings.HeaderParameters;

import java.util.regex.Pattern;

/**
 * List of constants used to define {@link com.ralvelor.swtools.dcd.model.settings.DCDModel} elements.<br>
 * <br>
 * 
 */
public class DCDConstants {

	/** The plugin id */
	public static final String PLUGIN_ID = "com.ralvelor.swtools.dcd";

	/** Filename of the graphical dcd_model */
	public static final String DCD_MODEL_FILE = "dcd_model.xml";
	/**
	 * Charset name in string form, for APIs that take an encoding by name.
	 */
	public static final String UTF_ENCODING = "UTF-8";
	/** Lowercase {@value DCDConstants#DCD_LOWERCASE_STRING} for naming */
	public static final String DCD_LOWERCASE_STRING = "dcd";
	/** {@value DCDConstants#DCF_LOWERCASE_STRING} word in lower case */
	public static final String DCF_LOWERCASE_STRING = "dcf";

	/** "dcd_config" string */
	public static final String DCD_CONFIG = DCD_LOWERCASE_STRING + "_config";

	/** "dcf_config" string */
	public static final String DCF_CONFIG = DCF_LOWERCASE_STRING + "_config";

	/** CSS class defining the general layout */
	public static final String ROOTPANE_STYLE_CLASS = "rootpane";
	/** CSS class defining the header elements */
	public static final String HEADER_STYLE_CLASS = "header";
	/** CSS class defining the cell elements */
	public static final String CELL_STYLE_CLASS = "cell";
	/** CSS class defining the elements in bits format */
	public static final String BIT_FIELD = "bit-field";
	/** CSS class defining the command elements */
	public static final String COMMAND_STYLE_CLASS = "command";
	/** CSS class defining the register elements */
	public static final String REGISTER_STYLE_CLASS = "register";
	/** CSS class defining a tooltip */
	public static final String TOOLTIP_STYLE_CLASS = "tooltip";
	/** CSS class defining the TableView */
	public static final String TABLEVIEW_STYLE_CLASS = "table-view";
	/** CSS class for Expand all and Collapse all buttons */
	public static final String EXPIMPBT_STYLE_CLASS = "expimpbt";

	/** CSS class for Add/Remove buttons in BTs Pane */
	public static final String BTSPANE_STYLE_CLASS = "btsPane";

	/** CSS class that highlights elements with a border */
	public static final String HIGHLIGHT_STYLE_CLASS = "highlight";
	/** CSS highlighted background style */
	public static final String HIGHLIGHTED_STYLE = "-fx-background-color: linear-gradient(to bottom, derive(-fx-text-box-border, -10%), -fx-text-box-border), linear-gradient(from 0px 0px to 0px 5px, derive(-fx-control-inner-background, -9%),"
			+ "\t-fx-control-inner-background);" + "-fx-background-insets: 0, 1;" + "-fx-background-radius: 3, 2;" + "-fx-control-inner-background: #f4f7ef;"
			+ "-fx-border-style: solid inside;" + "-fx-border-color: orange;";
	/** CSS class defining the grid backround, used to write the commands */
	public static final String CONFIG_PANE_STYLE_CLASS = "config-pane";
	/** Dark theme stylesheet */
	public static final String DCD_DARK_THEME = "dcd-dark-theme.css";
	/** Default theme stylesheet */
	public static final String DCD_DEFAULT_THEME = "dcd-default-skin.css";
	/** Style class for highlighted (bad) controls */
	public static final String HIGHLIGHTED_CONTROL_STYLE_CLASS = "highlighted-control";
	/** Style class for disabled controls */
	public static final String DISABLED_CONTROL_STYLE_CLASS = "disabled-control";
	/** Class name defining the red background problem of an image */
	public static final String RED_BACKGROUND_PROBLEM_CLASS_NAME = "problem-red-background";
	/** Style class for text fields */
	public static final String TEXT_FIELD_DEFAULT_STYLE_CLASS = "text-field";
	/** Style class for error text fields */
	public static final String TEXT_FIELD_ERROR_STYLE_CLASS = "errorTextField";
	/** CSS class for red buttons */
	public static final String RED_BUTTON_STYLE_CLASS = "redButton";
	/** CSS class for gray buttons */
	public static final String GRAY_BUTTON_STYLE_CLASS = "grayButton";
	/** Style class for text inputs */
	public static final String TEXT_INPUT_DEFAULT_STYLE_CLASS = "text-input";

	/**
	 * DCD Class
	 */
	public static final String DCD_STYLE_CLASS = DCD_LOWERCASE_STRING;
	/** CSS classes associated with the Self Test CheckBox */
	public static final String SELF_TEST_STYLE_CLASS = "self-test";

	/** Enumeration String for BLANK COMMAND */
	public static final String BLANK_CMD = "BlankCommand";

	/** Basic dummy configuration name for the empty DCD tree */
	public static final String DUMMY_CONFIGURATION_NAME = "DCD Configuration";
	/** Dummy command group name if no other group is there */
	public static final String DUMMY_COMMAND_GROUP_NAME = "DCD Commands";

	/** Self test identifier string */
	public static final String SELF_TEST_STRING = "self_test";

	/** Font size of collapsed elements */
	public static final int COLLAPSED_FONT_SIZE = 16;

	/** Minimum width of the vertical pane (33%) */
	public static final double MIN_WIDTH_SCREEN_RATIO = 0.33;

	/** Maximum width of the vertical pane (60.0%) */
	public static final double WIDTH_060 = 0.6;

	/** Minimum width ratio of the grid pane */
	public static final double MIN_WIDTH_GRID_PANE_RATIO = 1.1;

	/** Heigth of a command with no parameter in topnode */
	public static final double TABLE_HEIGHT_NO_REGISTERS = 0.05;
	/** Heigth of a command with one parameter in topnode */
	public static final double TABLE_HEIGHT_ONE_REGISTER = 0.177;
	/** Heigth of a command with multiple parameters in topnode */
	public static final double TABLE_HEIGHT_MULTIPLE_REGISTERS = 0.33;

	/** Parameter values ****************************************** */

	/** "gmac" string */
	public static final String GMAC = "gmac";
	/** Target width of 4 bytes */
	public static final HeaderParameters.ItemSetting TARGET_WIDTH_4_BYTES = new HeaderParameters.ItemSetting("", "100b", "");


	/** Name of the graphical dcd_model */
	public static final String DCD_MODEL = "dcd_model";
	/**
	 * Unique ID associated to the shared layout "sharedLayout"
	 */
	public static final String SHARED_LAYOUT_ID = "sharedLayout";

	/** Node address property string */
	public static final String ADDRESS_PROPERTY_STRING = "address";

	/** Node advancedOnly property string */
	public static final String ADVANCED_ONLY_PROPERTY_STRING = "advancedOnly";

	/** Node argument property string */
	public static final String ARGUMENT_PROPERTY_STRING = "argument";

	/** Node stopBit property string */
	public static final String STOP_BIT_PROPERTY_STRING = "stopBit";

	/** Node parityBit property string */
	public static final String PARITY_BIT_PROPERTY_STRING = "parityBit";

	/** Node mask property string */
	public static final String MASK_PROPERTY_STRING = "mask";

	/** Node controlWord property string */
	public static final String CONTROL_WORD_PROPERTY_STRING = "controlWord";

	/** Node commandAction property string */
	public static final String COMMAND_ACTION_PROPERTY_STRING = "commandAction";

	/** Node dataWord property string */
	public static final String DATA_WORD_PROPERTY_STRING = "dataWord";

	/** Node register property string */
	public static final String REGISTER_PROPERTY_STRING = "register";

	/** Node registerList property string */
	public static final String REGISTER_LIST_PROPERTY_STRING = "registerList";

	/** Node chipSelect property string */
	public static final String CHIP_SELECT_PROPERTY_STRING = "chipSelect";

	/** Node count property string */
	public static final String COUNT_PROPERTY_STRING = "count";

	/** Node length property string */
	public static final String LENGTH_PROPERTY_STRING = "length";

	/** Node targetWidth property string */
	public static final String TARGET_WIDTH_PROPERTY_STRING = "targetWidth";

	/** Node name property string */
	public static final String NAME_PROPERTY_STRING = "name";

	/** Node type property string */
	public static final String TYPE_PROPERTY_STRING = "type";

	/** Node isSelected property string (used for ToggleGroup) */
	public static final String IS_SELECTED_PROPERTY_STRING = "isSelected";

	/** Image size property name */
	public static final String IMAGE_SIZE_PROPERTY_NAME = "imageSize";

	/** No error at count text field -> give -1 error */
	public static final int NO_COUNT_ERROR = -1;

	/**
	 * These message prefixes end in a space so the file name or error detail can be appended
	 * directly.
	 */
	public static final String ERROR_READING_FROM_FILE = "Error reading from file ";
	public static final String ERROR_WHILE_GENERATING_BINARY_COMMAND = "Error while generating binary command ";

	/**
	 * Zero written with the hexadecimal "0x" prefix.
	 */
	public static final String HEX_ZERO = "0x0";

	/** ***************************** CONSTANTS ******************************* */

	/**
	 * String name for BIGENDIAN Byte Order
	 */
	public static final String BYTE_ORDER = "byte_order";

	// Number constants
	public static final char ZERO_CHAR = '0';
	/**
	 * Together with ZERO_CHAR, these are the only digits allowed in a binary string.
	 */
	public static final char ONE_CHAR = '1';

	/**
	 * Radix for parsing binary text, e.g. new BigInteger("101", BINARY) gives 5.
	 */
	public static final int BINARY = 2;
	public static final String ONE_STRING = "1";
	/**
	 * Matches one or more 0/1 digits. Use matcher(...).matches() to test a whole string, because
	 * find() also accepts "102" since it contains "10". An empty string never matches.
	 */
	public static final Pattern BINARY_REGEXP = Pattern.compile("[0-1]+"); //$NON-NLS-1$
	public static final int INT_VALUE_ONE = 1;
	public static final int ONE_SINGLE_COMMAND = 1;
	/**
	 * Bits per byte, so a 4-byte target width is 4 * BYTE_WIDTH = 32 bits.
	 */
	public static final short BYTE_WIDTH = 8; // byte width
	/**
	 * Declared long, unlike the int widths below, so it mixes with long arithmetic without a cast.
	 */
	public static final long WIDTH_1 = 1; // byte width
	public static final int GAP_5 = 5; // Space between elements

	public static final int WIDTH_4 = 4; // Space between elements
	public static final int WIDTH_5 = 5; // Space between elements
	public static final int WIDTH_6 = 6; // Space between elements
	public static final int WIDTH_3 = 3; // Space between elements
	/**
	 * These are named by value rather than by use. Editing a number here changes every user of the
	 * constant while the name still shows the old value, so add a new constant instead.
	 */
	public static final int WIDTH_10 = 10;
	public static final int WIDTH_18 = 18;
	public static final int WIDTH_25 = 25;
	public static final int WIDTH_30 = 30;
	public static final int WIDTH_14 = 14;
	public static final int WIDTH_42 = 42;
	public static final int WIDTH_50 = 50;
	public static final int WIDTH_70 = 70;
	public static final int WIDTH_100 = 100;
	public static final int WIDTH_120 = 120;
	public static final int WIDTH_285 = 285;
	public static final int HEIGHT_20 = 20;
	public static final long WRITE_COMMAND_VISIBLE_REGISTERS = 2;
	/** Action value 00b of a write command<br> */
	public static final long WRITE_COMMAND_ACTION_00B_VALUE = 0x0;


	/** READ BYTES LIMIT */
	public static final short READ_BYTES_LIMIT = 1000;

	/** Old check actions values */
	public static final String OldCheckActions_IdBitsMaskClear = "bits_mask_clear";
	/**
	 * Each suffix (BitsMaskClear, AnyBitMaskSet, BitsMaskSet, AllBitsMaskClear) links one id, one
	 * display name and one value in this block. Change all three together.
	 */
	public static final String OldCheckActions_IdAnyBitMaskSet = "any_bit_mask_set";
	public static final String OldCheckActions_IdBitsMaskSet = "bits_mask_set";
	public static final String OldCheckActions_IdAllBitsMaskClear = "all_bits_mask_clear";
	public static final String OldCheckActions_NameBitsMaskClear = "At least one bit in mask is clear";
	public static final String OldCheckActions_NameAnyBitMaskSet = "At least one bit in mask set";
	public static final String OldCheckActions_NameBitsMaskSet = "All bits in mask are set";
	public static final String OldCheckActions_NameAllBitsMaskClear = "All bits in mask are clear";
	/**
	 * The values contain a space and a trailing "b", so they do not match BINARY_REGEXP as they
	 * stand. "01 b" must be reduced to "01" before parsing with radix BINARY, which gives 1.
	 */
	public static final String OldCheckActions_ValueBitsMaskClear = "01 b";
	public static final String OldCheckActions_ValueAnyBitMaskSet = "11 b";
	public static final String OldCheckActions_ValueBitsMaskSet = "10 b";
	public static final String OldCheckActions_ValueAllBitsMaskClear = "00 b";

	/**
	 * Inline row backgrounds for the default and the dark theme. Each ends with ";" so more
	 * declarations can be appended to the same style string.
	 */
	public static final String ROW_COLOR = "-fx-background-color: #f2f2f2;";
	public static final String ROW_COLOR_DARK = "-fx-background-color: #414141;";

}
