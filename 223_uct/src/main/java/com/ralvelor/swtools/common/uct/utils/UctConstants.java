package com.ralvelor.swtools.common.uct.utils;

import com.ralvelor.swtools.common.utils.os.OSDetect;

/**
 * This class groups all constants used by all the usability tools components.
 */
@SuppressWarnings("javadoc")
public class UctConstants {

	public static final String NOT_AVAILABLE_FILE = "N/A";

	public static final String BIN_EXTENSION = "*.bin"; //$NON-NLS-1$

	public static final String C_EXTENSION = "*.c"; //$NON-NLS-1$

	/**
	 * Chosen once at class load from the host OS. concatExtensionToFile adds no extension when
	 * this filter is the chosen one.
	 */
	public static final String ALL_TYPES_EXTENSION = OSDetect.isWindows() ? "*.*" : "*"; //$NON-NLS-1$ //$NON-NLS-2$

	public static final long DEFAULT_CONFIG_VALUE = 0L;

	public static final double DEFAULT_DOUBLE_VALUE = 0.0;

	/**
	 * -1 marks a missing long value, so it cannot also stand for a real value of -1.
	 */
	public static final long INVALID_LONG_VALUE = -1L;

	public static final String DEFAULT_FRAMEWORK_VERSION = "1.0"; //$NON-NLS-1$

	public static final String ZERO_STRING = "0"; //$NON-NLS-1$

	public static final int WIDTH_0 = 0;

	public static final int WIDTH_1 = 1;

	public static final int WIDTH_2 = 2;

	public static final int WIDTH_3 = 3;

	public static final int WIDTH_5 = 5;

	public static final int WIDTH_10 = 10;

	public static final int WIDTH_15 = 15;

	public static final int WIDTH_20 = 20;

	public static final int WIDTH_32 = 32;

	public static final int WIDTH_64 = 64;

	public static final int WIDTH_95 = 95;

	public static final int WIDTH_500 = 500;

	public static final float WIDTH_02 = 0.2f;

	public static final float WIDTH_03 = 0.3f;

	public static final float WIDTH_04 = 0.4f;

	public static final float WIDTH_06 = 0.6f;

	public static final float WIDTH_07 = 0.7f;

	public static final float WIDTH_08 = 0.8f;

	public static final int INDEX_0 = 0;

	public static final int INDEX_1 = 1;

	public static final int INDEX_2 = 2;

	public static final int INDEX_3 = 3;

	public static final int INDEX_4 = 4;

	public static final int INDEX_5 = 5;

	public static final String VALUE = "value"; //$NON-NLS-1$

	/**
	 * ANDing a byte with this mask gives its unsigned value 0 to 255, e.g. (byte) -1 & 0xFF is
	 * 255.
	 */
	public static final int BYTE_MASK = 0xFF;

	public static final short BYTE_WIDTH = 8;

	/** The number of elements on a row. */
	public static final int NUM_COLS = 16;

	/** The default style for a change field. */
	public static final String CHANGED_FIELD_STYLE = "changedRegisterField"; //$NON-NLS-1$

	/** The default style for a normal register field. */
	public static final String DEFAULT_FIELD_STYLE = "defaultRegisterField"; //$NON-NLS-1$

	/** The style for an error field. */
	public static final String ERROR_FIELD_STYLE = "errorField"; //$NON-NLS-1$

	/** The default style for a c-style field. */
	public static final String DEFAULT_C_STYLE = "default-c-style"; //$NON-NLS-1$

	/** Column's width. */
	public static final int COLUMN_WIDTH = 45;

	/** Address column width. */
	public static final int ADDRESS_COLUMN_WIDTH = 100;

	public static final String DISABLE = "disable"; //$NON-NLS-1$

	public static final String TRUE_BOOL_VALUE = "true"; //$NON-NLS-1$

	public static final String FALSE_BOOL_VALUE = "false"; //$NON-NLS-1$

	public static final int BITS_32 = 32;

	public static final String HEX_ZERO = "0x0"; //$NON-NLS-1$

	/** Operators */
	public static final String LEFT_SHIFT_OPERATOR = "<<"; //$NON-NLS-1$

	public static final String RIGHT_SHIFT_OPERATOR = ">>"; //$NON-NLS-1$

	public static final String AND_OPERATOR = "&"; //$NON-NLS-1$

	public static final String OR_OPERATOR = "|"; //$NON-NLS-1$

	public static final int ANSWER_YES = 0;

	public static final int ANSWER_NO = 1;

	public static final int ANSWER_CANCEL = 2;

    /**
     * Header text of the address column in BinaryTablePreview. It differs in case from
     * UctXmlConstants.OFFSET, which names a model attribute.
     */
    public static final String OFFSET = "Offset"; //$NON-NLS-1$
}
