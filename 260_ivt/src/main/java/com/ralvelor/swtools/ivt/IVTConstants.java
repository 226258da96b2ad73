/*
 * Holds the shared numeric sizes, validation patterns, JavaFX CSS strings, XML names, masks and
 * limits that the IVT views and logic read as static fields. The class has no methods and holds no
 * state beyond these constants. The Pattern and Insets objects are built once, when the class
 * initializes.
 */
package com.ralvelor.swtools.ivt;

import com.ralvelor.swtools.common.utils.NonNull;

import java.util.regex.Pattern;

import javafx.geometry.Insets;

/**
 * Base class for the constants used within the IVT perspective.
 */
public class IVTConstants {
	/**
	 * Each WIDTH_ constant is named after its own value, so changing a value without renaming it
	 * leaves the name stating the old number; the fractional ones mix double and float types.
	 */
	public static final int WIDTH_18 = 18;
	public static final int WIDTH_5 = 5;
	public static final int WIDTH_100 = 100;
	public static final int WIDTH_80 = 80;
	public static final int WIDTH_300 = 300;
	public static final int WIDTH_90 = 90;
	public static final int WIDTH_4 = 4;
	public static final double WIDTH_025 = 0.25;
	public static final int WIDTH_20 = 20;
	public static final int WIDTH_60 = 60;
	public static final int WIDTH_30 = 30;
	public static final float WIDTH_08 = 0.8f;
	public static final float WIDTH_02 = 0.2f;
	public static final int WIDTH_1 = 1;
	public static final int WIDTH_2 = 2;
	/**
	 * Eight is the bit count of one byte, so a byte count n spans n * 8 bits; for example, 4 bytes
	 * give 32 bits.
	 */
	public static final short BYTE_WIDTH = 8;
	public static final int WIDTH_64 = 64;
	public static final int WIDTH_16 = 16;
	public static final int WIDTH_1024 = 1024;
	// Regular expressions for the decimal and hexadecimal numbers
	public static final Pattern DECIMAL_REGEXP = Pattern.compile("[0]|[1-9][0-9]*"); //$NON-NLS-1$
	/**
	 * Read as whole-string matches with Matcher.matches(), the decimal pattern accepts "0" and
	 * "42" but rejects "042", and this one needs a lowercase 0x prefix plus at least one digit, so
	 * "0x1F" passes while "0X1F" and "0x" fail.
	 */
	public static final Pattern HEXADECIMAL_REGEXP = Pattern.compile("0x[A-Fa-f0-9]+"); //$NON-NLS-1$
	// Regular expression to search on files
	public static final Pattern FILE_REGEX = Pattern.compile(".*"); //$NON-NLS-1$
	// Style of a visible node
	public static final @NonNull String	MEMORY_TOP_STYLE = "-fx-border-width: 2 2 0 2; -fx-border-color: black black green black;"; //$NON-NLS-1$
	/**
	 * CSS border widths run top, right, bottom, left: the top style leaves out the bottom edge,
	 * the bottom style leaves out the top edge and the middle style draws only the sides, so
	 * stacked nodes read as one outlined block.
	 */
	public static final @NonNull String	MEMORY_BOT_STYLE = "-fx-border-width: 0 2 2 2; -fx-border-color: red black black black;"; //$NON-NLS-1$
	public static final @NonNull String	MEMORY_MID_STYLE = "-fx-border-width: 0 2 0 2; -fx-border-color: red black black black;"; //$NON-NLS-1$
	// Style of a error node
	public static final @NonNull String	ERROR_MEMORY_TOP_STYLE = "-fx-border-width: 2 2 0 2; -fx-border-color: black black green black;"; //$NON-NLS-1$
	/**
	 * Unlike the normal bottom style, the error bottom style draws all four edges, and the error
	 * middle style adds a top edge as well.
	 */
	public static final @NonNull String	ERROR_MEMORY_BOT_STYLE = "-fx-border-width: 2 2 2 2; -fx-border-color: red black black black;"; //$NON-NLS-1$
	public static final @NonNull String	ERROR_MEMORY_MID_STYLE = "-fx-border-width: 2 2 0 2; -fx-border-color: red black red black;"; //$NON-NLS-1$
	// Style of a conflict node
	public static final @NonNull String	MEMORY_CONFLICT_STYLE = "-fx-background-color: #FF7777; -fx-border-color: red black red black; -fx-border-width: 2;"; //$NON-NLS-1$
	// Other constants
	public static final @NonNull String EMPTY_MEMORY_SEGMENT = "Empty_memory_segment"; //$NON-NLS-1$
	public static final @NonNull String DEFAULT_C_STYLE = "default-c-style"; //$NON-NLS-1$
	public static final @NonNull String PADDING_5 = "padding-5"; //$NON-NLS-1$
	public static final @NonNull String DemoPath = "Select a path to a binary file."; //$NON-NLS-1$
	public static final @NonNull String NotAvailableFile = "N/A"; //$NON-NLS-1$
	public static final @NonNull String Hex_0x = "0x"; //$NON-NLS-1$
	public static final @NonNull String BYTES_STRING = "bytes"; //$NON-NLS-1$
	public static final int CHANGE = 2;
	// Xml constants
	public static final @NonNull String XML_BOOT_TARGETS_ELEMENT = "boot_targets"; //$NON-NLS-1$
	public static final @NonNull String XML_TARGET_ELEMENT = "target"; //$NON-NLS-1$
	public static final @NonNull String XML_NAME_ATTRIBUTE = "name"; //$NON-NLS-1$
	public static final @NonNull String XML_VALUE_ATTRIBUTE = "value"; //$NON-NLS-1$
	public static final char ONE_CHAR = '1';
	// Error parsing
	public static final @NonNull String ERROR_PARSING = "Error parsing  "; //$NON-NLS-1$
	// Insets
	public static final @NonNull Insets LEFT_RIGHT_5_OFFSET = new Insets(0, 5, 0, 5);
	/**
	 * JavaFX Insets take top, right, bottom and left in that order, so TOP5_OFFSET pads 5 units
	 * above only and TOP50_OFFSET pads 50.
	 */
	public static final @NonNull Insets TOP5_OFFSET = new Insets(5, 0, 0, 0);
	public static final @NonNull Insets TOP50_OFFSET = new Insets(50, 0, 0, 0);
	// Maximum end address
	public static final long MAX_END_ADDRESS = (long) Math.pow(2, 32);
	// Boolean responses
	public static final @NonNull String TRUE_BOOL_VALUE = "true"; //$NON-NLS-1$
	public static final @NonNull String FALSE_BOOL_VALUE = "false"; //$NON-NLS-1$
	// Masks
	public static final long LONG_MASK = -1l;
	/**
	 * Masking a signed byte with 0xFF yields its unsigned value; for example, (byte) -1 & 0xFF
	 * gives 255 instead of -1.
	 */
	public static final int BYTE_MASK = 0xFF;
	// Files extensions filter
	public static final @NonNull String C_EXTENSION = "*.c"; //$NON-NLS-1$
	public static final @NonNull String ALL_FORMATS_EXTENSION = "*.*"; //$NON-NLS-1$
	// Style classes
	public static final @NonNull String READ_ONLY_TEXT_STYLE = "readonlyTextField"; //$NON-NLS-1$
	public static final @NonNull String ERROR_TEXT_FIELD_STYLE = "errorTextField"; //$NON-NLS-1$
	public static final @NonNull String TOOLTIP_STYLE = "tooltip"; //$NON-NLS-1$
	// Encoding
	public static final String UTF_ENCODING = "UTF-8"; //$NON-NLS-1$
	public static final float MIN_SEGMENT_RATIO = 0.04f;
	/**
	 * A decimal gigabyte of 10^9 bytes, not 2^30 = 1073741824.
	 */
	public static final long GB_NO_BYTES = 1000000000;
	public static final String S32V2 = "S32V2"; //$NON-NLS-1$
}
