/*
 * Gathers the shared fixed values of the DCD tool: layout sizes, number bases, hexadecimal and
 * binary text patterns, CSS style class names and inline JavaFX styles, table property names, file
 * filter patterns and text values. Every member is a static field, so the class holds no instance
 * state and has no methods. Other classes read the values directly; for example, BitField uses its
 * style classes and bit characters, and BinaryValidator uses BINARY_REGEXP.
 */
package com.ralvelor.swtools.dcd;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.dcd.model.data.settings.HeaderParameters;

import java.util.regex.Pattern;

import javafx.geometry.Insets;

public class DCDConstants {

    /**
     * Named layout sizes whose number is also their value, so WIDTH_285 is simply 285.
     */
    public final static int WIDTH_1 = 1;
    public final static int WIDTH_3 = 3;
    public final static int WIDTH_4 = 4;
    public final static int WIDTH_5 = 5;
    public final static int WIDTH_10 = 10;
    public final static int WIDTH_18 = 18;
    public final static int WIDTH_25 = 25;
    public final static int WIDTH_30 = 30;
    public final static int WIDTH_45 = 45;
    public final static int WIDTH_50 = 50;
    public final static int WIDTH_70 = 70;
    public final static int WIDTH_100 = 100;
    public final static int WIDTH_120 = 120;
    public final static int WIDTH_285 = 285;

    public final static int GAP_12 = 12;
    public static final int GAP_10 = 10;

    public final static int HEIGHT_20 = 20;

    public static final int INT_VALUE_ONE = 1;
    public static final int INT_VALUE_MINUS_ONE = -1;

    /**
     * Number bases for binary, decimal and hexadecimal text.
     */
    public static final int BINARY = 2;
    /**
     * Decimal text is checked by DECIMAL_REGEXP below, which with matches() accepts "0" or digits
     * without a leading zero, so "10" passes and "007" fails.
     */
    public static final int DECIMAL = 10;
    public static final int HEXA = 16;

    /**
     * Hex text starts with this lowercase prefix. HEXADECIMAL_REGEXP requires the prefix followed
     * by at least one hex digit, so "0x1f" matches while "0X1F" and a bare "0x" do not.
     * HEX_PREFIX_WIDTH is the prefix's two-character length.
     */
    public static final @NonNull String HEX_PREFIX = "0x";
    /** the 0x0 string */
    public static final @NonNull String HEX_ZERO = HEX_PREFIX + "0";
    /** number of chars for 0x prefix */
    public final static int HEX_PREFIX_WIDTH = 2;
    /** Decimal Regular Expression */
    public final static @NonNull Pattern DECIMAL_REGEXP = Pattern.compile("[0]|[1-9][0-9]*");
    /** Hexadecimal Regular Expression */
    public final static @NonNull Pattern HEXADECIMAL_REGEXP = Pattern.compile("0x[A-Fa-f0-9]+");
    /**
     * This is a pattern source string, not a compiled Pattern. Group 1 captures the prefix and
     * group 2 captures the digits after any leading zeros, so "0x00A3" gives "A3". For "0x000" the
     * greedy zeros give back one character because group 2 needs a digit, which leaves "0".
     */
    public final static @NonNull String CAPTURE_HEX_WITHOUT_ZEROS_PREFIX_REGEXP = "(0x)0*([0-9a-fA-F]+)";
    /** Binary Regular Expression */
    public final static Pattern BINARY_REGEXP = Pattern.compile("[0-1]+");

    public static final @NonNull String COMMAND_STYLE_CLASS = "command";
    public static final @NonNull String REGISTER_STYLE_CLASS = "register";
    public static final @NonNull String HEADER_STYLE_CLASS = "header";
    public static final @NonNull String GRAY_BUTTON_STYLE_CLASS = "grayButton";
    public static final @NonNull String RED_BUTTON_STYLE_CLASS = "redButton";
    public static final @NonNull String CONFIG_PANE_STYLE_CLASS = "config-pane";
    /**
     * DCDValidatedComboBox adds this class to its editor on error; resetField removes it by
     * clearing the editor's classes and adding back the two default classes below.
     */
    public static final @NonNull String TEXT_FIELD_ERROR_STYLE_CLASS = "errorTextField";
    public static final @NonNull String TEXT_FIELD_DEFAULT_STYLE_CLASS = "text-field";
    public static final @NonNull String TEXT_INPUT_DEFAULT_STYLE_CLASS = "text-input";
    public static final @NonNull String TOOLTIP_STYLE_CLASS = "tooltip";
    public static final @NonNull String DCD_STYLE_CLASS = "dcd";
    public static final @NonNull String BINARY_STYLE_CLASS = "binary";
    public static final @NonNull String TABLEVIEW_STYLE_CLASS = "table-view";
    public static final @NonNull String ROOTPANE_STYLE_CLASS = "rootpane";
    public static final @NonNull String HIGHLIGHT_STYLE_CLASS = "highlight";
    public static final @NonNull String CELL_STYLE_CLASS = "cell";
    public static final @NonNull String EXPIMPBT_STYLE_CLASS = "expimpbt";
    /**
     * BitField adds disabled-control and bit-field to itself when it is constructed, and adds or
     * removes highlighted-control when selection is requested.
     */
    public static final @NonNull String DISABLED_CONTROL_STYLE_CLASS = "disabled-control";
    public static final @NonNull String HIGHLIGHTED_CONTROL_STYLE_CLASS = "highlighted-control";
    public static final @NonNull String BIT_FIELD = "bit-field";

    /**
     * Inline JavaFX CSS rather than a class name. It stacks an outer gradient from the text box
     * border colour over an inner gradient from the control background, inset by 0 and 1 with
     * radii 3 and 2, on a light inner background with an orange solid border.
     */
    public static final @NonNull String HIGHLIGHTED_STYLE =
            "-fx-background-color: linear-gradient(to bottom, derive(-fx-text-box-border, -10%), -fx-text-box-border), "
                    + "linear-gradient(from 0px 0px to 0px 5px, derive(-fx-control-inner-background, -9%),\t"
                    + "-fx-control-inner-background);"
                    + "-fx-background-insets: 0, 1;"
                    + "-fx-background-radius: 3, 2;"
                    + "-fx-control-inner-background: #f4f7ef;"
                    + // background color
                    "-fx-border-style: solid inside;"
                    + "-fx-border-color: orange;";

    public static final @NonNull String ROW_COLOR = "-fx-background-color: #f2f2f2;";

    public static final int COLLAPSED_FONT_SIZE = 16;

    public static final @NonNull String BLACK_BOLD_TEXT = "-fx-text-background-color: black; -fx-font-weight: bold";

    public static final @NonNull String RED_BACKGROUND_PROBLEM_CLASS_NAME = "problem-red-background";

    public static final @NonNull String IMAGE_SIZE_PROPERTY_NAME = "imageSize";

    /** Maximum number of bytes DCD is able to read */
    public static final short READ_BYTES_LIMIT = 1000;

    //table view properties
    public static final @NonNull String TYPE_PROPERTY_STRING = "type";
    public static final @NonNull String ARGUMENT_PROPERTY_STRING = "argument";
    public static final @NonNull String LENGTH_PROPERTY_STRING = "length";
    public static final @NonNull String IS_SELECTED_PROPERTY_STRING = "isSelected";
    public static final @NonNull String ADDRESS_PROPERTY_STRING = "address";
    public static final @NonNull String MASK_PROPERTY_STRING = "mask";
    public static final @NonNull String NAME_PROPERTY_STRING = "name";
    public static final @NonNull String COUNT_PROPERTY_STRING = "count";
    public static final @NonNull String ADVANCED_ONLY_PROPERTY_STRING = "advancedOnly";
    public static final @NonNull String TARGET_WIDTH_PROPERTY_STRING = "targetWidth";
    public static final @NonNull String COMMAND_ACTION_PROPERTY_STRING = "commandAction";
    public static final @NonNull String REGISTER_PROPERTY_STRING = "register";
    public static final @NonNull String REGISTER_LIST_PROPERTY_STRING = "registerList";


    public static final int CHANGE = 1;

    /**
     * BitField fills a new or cleared field with ZERO_CHAR and toggles each clicked bit between
     * the two characters. setNewText left-pads short text with ZERO_CHAR, so "101" in a field of
     * size 8 becomes "00000101".
     */
    public static final char ZERO_CHAR = '0';
    public static final char ONE_CHAR = '1';

    public static final @NonNull String ERROR_READING_FROM_FILE = "Error reading from file ";
    public static final @NonNull String ERROR_WHILE_GENERATING_BINARY_COMMAND = "Error while generating binary command ";

    public static final @NonNull String SHARED_LAYOUT_ID = "sharedLayout";

    public static final @NonNull HeaderParameters.ItemSetting TARGET_WIDTH_4_BYTES =
            new HeaderParameters.ItemSetting("", "100b", "");

    public static final double MIN_WIDTH_SCREEN_RATIO = 0.25;
    public static final double MIN_WIDTH_GRID_PANE_RATIO = 1.1;

    public static final @NonNull String ZERO_STRING = "0";

    public static final short BYTE_WIDTH = 8;

    /**
     * Glob-style patterns: "*.c" selects C sources and "*.*" selects any name containing a dot.
     */
    public static final @NonNull String C_EXTENSION = "*.c";
    public static final @NonNull String DCD_LOWERCASE_STRING = "dcd";
    public static final @NonNull String SELF_TEST_STRING = "self_test";

    public static final @NonNull String ALL_FORMATS_EXTENSION = "*.*";

    /**
     * JavaFX Insets take top, right, bottom and left in that order, so only the left margin is 40.
     */
    public static final @NonNull Insets MARGIN_LEFT_40 = new Insets(0, 0, 0, 40);

    /**
     * UTF encoding
     */
    public static final @NonNull String UTF_ENCODING = "UTF-8";
    public static final @NonNull String BYTE_ORDER = "byte_order";

    /**
     * Text forms of booleans, matching what Boolean.toString produces.
     */
    public static final @NonNull String TRUE_BOOL_VALUE = "true";
    public static final @NonNull String FALSE_BOOL_VALUE = "false";
    
}
