package com.ralvelor.swtools.ivt;

import javafx.geometry.Insets;

/**
 * AUTO_ALIGN_OVERFLOW_FLAG is -1, outside 0..MAX_END_ADDRESS, so it cannot be taken for a computed
 * address. MAX_END_ADDRESS is 2^32 = 4294967296, one past the last 32-bit address 0xFFFFFFFF;
 * Math.pow gives a double, and 2^32 is exact in it. GB_NO_BYTES is decimal 10^9, not 2^30 =
 * 1073741824.
 */
public class IVTConstants {

	public static final String APPLICATION_BOOTLOADER_B_POINTER_NAME = "Application bootloader (backup)";
	/**
	 * "Application bootloader" is a prefix of the backup name above, so any prefix or contains
	 * match on this name also hits the backup pointer.
	 */
	public static final String APPLICATION_BOOTLOADER_POINTER_NAME = "Application bootloader";

    /**
     * The DDRC firmware name has no "DDRC" prefix, so a search for names starting with "DDRC"
     * finds only the interface init app.
     */
    public static final String DDRC_INTERFACE_INIT_APP_POINTER_NAME = "DDRC interface init app";
    public static final String DDRC_DEVICE_INIT_FIRMWARE_POINTER_NAME = "Device Initialization Firmware";
	/** AUTO_ALIGN overflow flag */
	public static final long AUTO_ALIGN_OVERFLOW_FLAG = -1L;
	/** The Constant BYTES_STRING. */
	public static final String BYTES_STRING = "bytes"; //$NON-NLS-1$
	/** The Constant CHANGE. */
	public static final int CHANGE = 2;
	/** cmac number of bytes (Advanced Encryption Standard - 128 bits) */
	public static final int CMAC_BYTES_SIZE = 16;
	/** The Constant DEMO_PATH. */
	public static final String DEMO_PATH = "Select a path to a binary file."; //$NON-NLS-1$
	/** The Constant EMPTY_MEMORY_SEGMENT {@value} */
	public static final String EMPTY_MEMORY_SEGMENT = "Empty_memory_segment"; //$NON-NLS-1$
	/** The Constant ENV_FLASH_VARIABLE. {@value} */
	public static final String ENV_FLASH_VARIABLE = "FLASH_DIR"; //$NON-NLS-1$
	/** The Constant ERROR_MEMORY_BOT_STYLE. {@value} */
	public static final String ERROR_MEMORY_BOT_STYLE = "-fx-border-width: 2 2 2 2; -fx-border-color: red black black black;"; //$NON-NLS-1$
	/** The Constant ERROR_MEMORY_MID_STYLE. {@value} */
	public static final String ERROR_MEMORY_MID_STYLE = "-fx-border-width: 2 2 0 2; -fx-border-color: red black red black;"; //$NON-NLS-1$
	/** The Constant ERROR_MEMORY_TOP_STYLE. {@value} */
	public static final String ERROR_MEMORY_TOP_STYLE = "-fx-border-width: 2 2 0 2; -fx-border-color: black black green black;"; //$NON-NLS-1$

	/** The Constant GB_NO_BYTES. */
	public static final long GB_NO_BYTES = 1000000000L;
	/** The Constant GMAC_GENERATION_ID. */
	public static final String GMAC_GENERATION_ID = "gmac_generation"; //$NON-NLS-1$
	/** The Constant HEADER_COMPONENT_NAME. */
	public static final String HEADER_COMPONENT_NAME = "header"; //$NON-NLS-1$
	/** The Constant IDEAL_TOTAL_SEGMENT_RATIO. */
	public static final float IDEAL_TOTAL_SEGMENT_RATIO = 0.85f;
	/** The Constant IMAGE_HEADER_TAG_COMPONENT_NAME. */
	public static final String IMAGE_HEADER_TAG_COMPONENT_NAME = "image header tag"; //$NON-NLS-1$
	/** The Constant IMAGE_LENGTH_COMPONENT_NAME. */
	public static final String IMAGE_LENGTH_COMPONENT_NAME = "image length"; //$NON-NLS-1$
	/** The Constant IMAGE_VERSION_COMPONENT_NAME. */
	public static final String IMAGE_VERSION_COMPONENT_NAME = "image version"; //$NON-NLS-1$
	/** The Constant INTERFACE_SELECTION_ID. {@value} */
	public static final String INTERFACE_SELECTION_ID = "interface_selection"; //$NON-NLS-1$
	/** The Constant IVT_IMAGE_IV_CUSTOM_FIELD_ID {@value} */
	public static final String IVT_IMAGE_IV_CUSTOM_FIELD_ID = "iv_ivt_image"; //$NON-NLS-1$
	/** The Constant IVT_IMAGE_SEG_COLOR. {@value} */
	public static final String IVT_IMAGE_SEG_COLOR = "#BDBDBD"; //$NON-NLS-1$
	/**
	 * JavaFX Insets take top, right, bottom, left, so this is 5 on the left and right sides only.
	 */
	public static final Insets LEFT_RIGHT_5_OFFSET = new Insets(0, 5, 0, 5);
	/** The max end ivt address that can be reached. {@value} */
	public static final long MAX_END_ADDRESS = (long)(Math.pow(2, 32));
	/** The Constant MEMORY_BOT_STYLE. {@value} */
	public static final String MEMORY_BOT_STYLE = "-fx-border-width: 0 2 2 2; -fx-border-color: red black black black;"; //$NON-NLS-1$
	/** The Constant MEMORY_CONFLICT_STYLE. {@value} */
	public static final String MEMORY_CONFLICT_STYLE = "-fx-background-color: #FF7777; -fx-border-color: red black red black; -fx-border-width: 2;"; //$NON-NLS-1$
	/** The Constant MEMORY_MID_STYLE. {@value} */
	public static final String MEMORY_MID_STYLE = "-fx-border-width: 0 2 0 2; -fx-border-color: red black black black;"; //$NON-NLS-1$
	/** The Constant MEMORY_TOP_STYLE. {@value} */
	public static final String MEMORY_TOP_STYLE = "-fx-border-width: 2 2 0 2; -fx-border-color: black black green black;"; //$NON-NLS-1$
	/** The minimum ratio for a memory segment. */
	public static final float MIN_SEGMENT_RATIO = 0.04f;
	/** The minimum width of a memory segment. {@value} */
	public static final double MIN_SEGMENT_SIZE = 30;
	/** The Constant One character. {@value} */
	public static final char ONE_CHAR = '1';
	/** The Constant OVERFLOW_LABEL. {@value} */
	public static final String OVERFLOW_LABEL = "Overflow"; //$NON-NLS-1$
	/**
	 * This is a String, not Insets, so it cannot be passed where the Insets constants are used.
	 */
	public static final String PADDING_5 = "padding-5";
	/** The Constant PLUGIN_ID. {@value} */
	public static final String PLUGIN_ID = "com.ralvelor.swtools.ivt"; //$NON-NLS-1$
	/** The Constant RESERVED_LABEL. {@value} */
	public static final String RESERVED_LABEL = "Reserved"; //$NON-NLS-1$
	/**
	 * Right 5 only.
	 */
	public static final Insets RIGHT5_OFFSET = new Insets(0, 5, 0, 0);
	/**
	 * Top 10, right 5, bottom 5, left 0.
	 */
	public static final Insets RIGHT5_TOP10_BOTTOM5_OFFSET = new Insets(10, 5, 5, 0);
	/** The Constant S32V2. {@value} */
	public static final String S32V2 = "S32V2"; //$NON-NLS-1$
	/** The Constant SYS_IMG_BACKUP_POINTER_NAME. {@value} */
	public static final String SYS_IMG_BACKUP_POINTER_NAME = "SYS-IMG Pointer (backup)"; //$NON-NLS-1$
	/** The Constant SYS_IMG_POINTER_NAME. {@value} */
	public static final String SYS_IMG_POINTER_NAME = "SYS-IMG Pointer"; //$NON-NLS-1$
	/** TOOLTIP_MAX_WIDTH */
	public static final int TOOLTIP_MAX_WIDTH = 500;
	/**
	 * Top margins only; the other three sides are 0.
	 */
	public static final Insets TOP10_OFFSET = new Insets(10, 0, 0, 0);
	public static final Insets TOP5_OFFSET = new Insets(5, 0, 0, 0);
	public static final Insets TOP50_OFFSET = new Insets(50, 0, 0, 0);
	/** The Constant UTF_ENCODING. */
	public static final String UTF_ENCODING = "UTF-8"; //$NON-NLS-1$
	/** Width 25% constant. */
	public static final double WIDTH_025 = 0.25d;
	/** Width 10 constant. */
	public static final int WIDTH_10 = 10;
	/** Width 1024 constant. */
	public static final int WIDTH_1024 = 1024;
	/** Width 120 constant. */
	public static final int WIDTH_120 = 120;
	/** Width 130 constant. */
	public static final int WIDTH_130 = 130;
	/** Width 18 constant. */
	public static final int WIDTH_18 = 18;
	/** Width 20 constant. */
	public static final int WIDTH_20 = 20;
	/** Width 30 constant. */
	public static final int WIDTH_30 = 30;
	/** Width 300 constant. */
	public static final int WIDTH_300 = 300;
	/** Width 60 constant. */
	public static final int WIDTH_60 = 60;
	/** Width 80 constant. */
	public static final int WIDTH_80 = 80;
	/** Width 90 constant. */
	public static final int WIDTH_90 = 90;
	/** XML file boot targets element name */
	public static final String XML_BOOT_TARGETS_ELEMENT = "boot_targets";
	/** XML file targets elements elements name */
	public static final String XML_TARGET_ELEMENT = "target";
	/** XML file targets elements name attribute name */
	public static final String XML_NAME_ATTRIBUTE = "name";
	/** XML file targets elements value attribute name */
	public static final String XML_VALUE_ATTRIBUTE = "value";

	/** Authentication type HMAC using GMAC */
	public static final String GMAC = "gmac";
	/** Denied Initialization Vector value 1 for GMAC authentication */
	public static final String DENIED_IV_VALUE_1 = "f7a093cd1ce82f11bc318b3e";

	/** Denied Initialization Vector value 2 for GMAC authentication */
	public static final String DENIED_IV_VALUE_2 = "d327fc673fbca53782296550";

	public static final String LIFE_CYCLE_DEFAULT_LABEL = "Keep existing configuration";
}
