package com.ralvelor.swtools.bootimage.utils;

import java.util.regex.Pattern;

import javafx.geometry.Insets;
import javafx.scene.input.DataFormat;

/**
 * Constants class used for Boot Header Editor
 * 
 */
public class BootConstants
{

	/**
	 * Default Nxp-Swtools custom attribute name used for boot Ids
	 */
	public static final String BOOT_ID_KEY = "boot-id";

	/**
	 * Maximum allowed binary size is 17 MB
	 */
	public static final int BINARY_CONTENT_MAXIMUM_BYTES_SIZE = 17 * 1000 * 1000;

	/**
	 * Custom test-id which allows automation framework to test the binary table
	 * elements
	 */
	public static final String BINARY_CONTENT_TABLE_ID = "binary_content_table_id";

	/**
	 * boolean value should be represented by 1 bit char
	 */
	public static final char ONE_BIT_CHAR_VALUE = '1';

	/**
	 * Constant used for JavaFX combo-box CSS styling
	 */
	public static final String COMBO_BOX = "combo-box";

	/**
	 * Constant used for JavaFX combo-box base CSS styling
	 */
	public static final String COMBO_BOX_BASE = "combo-box-base";

	/**
	 * Default c style
	 */
	public static final String DEFAULT_C_STYLE = "default-c-style";

	/**
	 * Default custom image fields size used after import operation
	 */
	public static final int DEFAULT_CUSTOM_FIELDS_SIZE = 0;

	/**
	 * Custom test-id which allows automation framework to test the binary table
	 * elements
	 */
	public static final String EXPORT_BINARY_TABLE_ID = "export_binary_table_id";

	/**
	 * Name of the export code generation script
	 */
	public static final String EXPORT_CODE_GENERATION_SCRIPT_NAME = "exportcodegeneration.js";

	/**
	 * Default string value used to represent false boolean value
	 */
	public static final String FALSE_BOOL_VALUE = "false";

	/**
	 * Accept all file types
	 */
	public static final Pattern FILE_REGEX = Pattern.compile(".*");

	/**
	 * name of the header packaged command
	 */
	public static final String HEADER = "image_header";

	/**
	 * Highliht field style
	 */
	public static final String HIGHLIGHTED_FIELD_STYLE = "highlightedField";

	/**
	 * Image header tag component name required by footer for
	 * packaging operation
	 */
	public static final String IMAGE_HEADER_TAG_COMPONENT_NAME = "image header tag";

	/**
	 * Image length component name required by footer for packaging
	 * operation
	 */
	public static final String IMAGE_LENGTH_COMPONENT_NAME = "image length";

	/**
	 * Image structure size component name
	 */
	public static final String IMAGE_STRUCTURE_SIZE = "structure size (bytes)";

	/**
	 * Image version component name required by footer for packaging
	 * operation
	 */
	public static final String IMAGE_VERSION_COMPONENT_NAME = "image version";

	/**
	 * Default integer invalid value used for resetting various values: in tables
	 * hierarchy or other elements
	 */
	public static final int INVALID_INT_VALUE = -1;

	/**
	 * Mask with all 64 bits set
	 */
	public static final long LONG_MASK = 0xFFFFFFFFFFFFFFFFl;

	/**
	 * Major field of the version attribute name
	 */
	public static final String MAJOR_VERSION = "major";

	/**
	 * Regular expression matching the basic math operators
	 */
	public static final String MATH_OPERATIONS_REGEX = "[-+*/]";

	/**
	 * Maximum size that a file can have when performing an import operation
	 * (200 MB)
	 */
	public static final int MAXIMUM_SIZE_OF_AN_IMPORTED_FILE = 1024 * 1024 * 200;

	/**
	 * 10 Pixel insets
	 */
	public static final Insets OFFSET_10 = new Insets(10, 10, 10, 10);

	/**
	 * Minor field of the version custom attribute name
	 */
	public static final String MINOR_VERSION = "minor";

	/**
	 * Patch field of the version attribute name
	 */
	public static final String PATCH_VERSION = "patch";

	/**
	 * Style class representing test fields which should not accept other keys
	 * other from digits
	 */
	public static final String READ_ONLY_TEXT_STYLE = "readonlyTextField";

	/**
	 * String representing the name of this key word.
	 */
	public static final String RESERVED = "reserved";

	/**
	 * Default reserved value which uses 32 bits
	 */
	public static final long RESERVED_VALUE_4_BYTES = 0xFFFFFFFFl;

	/**
	 * Right 10 pixels, left 5 pixels
	 */
	public static final Insets RIGHT10_LEFT5_OFFSET = new Insets(0, 10, 0, 5);

	/**
	 * Registry id mapped to tooltip style
	 */
	public static final String TOOLTIP_STYLE = "tooltip";

	/**
	 * Default string value used to represent true boolean value
	 */
	public static final String TRUE_BOOL_VALUE = "true";

	/**
	 * Default encoding used for creating String objects from binary content
	 * flow
	 */
	public static final String UTF_ENCODING = "UTF-8";

	/**
	 * Width zero
	 */
	public static final int WIDTH_0 = 0;

	/**
	 * Width 100
	 */
	public static final int WIDTH_100 = 100;

	/**
	 * Width 16
	 */
	public static final int WIDTH_16 = 16;

	/**
	 * Width two
	 */
	public static final int WIDTH_2 = 2;

	/**
	 * Width 25
	 */
	public static final int WIDTH_25 = 25;

	/**
	 * Width four
	 */
	public static final int WIDTH_4 = 4;

	/**
	 * Width 450
	 */
	public static final int WIDTH_450 = 450;

	/**
	 * Width 5
	 */
	public static final int WIDTH_5 = 5;

	/**
	 * Width 70
	 */
	public static final int WIDTH_70 = 70;

	/**
	 * Width 700
	 */
	public static final int WIDTH_700 = 700;

	// ------------------------------------------------------------------------
	// Conditional (boot) rules constants --
	// IMPORTANT - NEVER CHANGE THE FOLLOWING VALUES
	// ------------------------------------------------------------------------

	/**
	 * Operator used to perform equality representation
	 */
	public static final String EQUAL_TO_OPERATOR = "==";

	/**
	 * Not equal to operator
	 */
	public static final String NOT_EQUAL_TO_OPERATOR = "!=";

	/**
	 * Less than mathematical operator
	 */
	public static final String LESS_THAN_OPERATOR = "<";

	/**
	 * Greater than mathematical operator
	 */
	public static final String GREATER_THAN_OPERATOR = ">";

	/**
	 * Less than or equal to mathematical operator
	 */
	public static final String LESS_THAN_EQUAL_TO_OPERATOR = "<=";

	/**
	 * Greater than or equal to mathematical operator
	 */
	public static final String GREATER_THAN_EQUAL_TO_OPERATOR = ">=";

	// *------------------------------------------------------------------------

	/**
	 * Serialized format string used for drag and drop events
	 */
	public static final DataFormat SERIALIZED_MIME_TYPE = new DataFormat("application/x-java-serialized-object");

}
