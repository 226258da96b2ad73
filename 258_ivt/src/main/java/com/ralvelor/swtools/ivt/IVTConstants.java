/*
 * Gathers fixed values for the IVT plugin: layout sizes and ratios, JavaFX Insets and inline CSS
 * styles for drawing memory segments, labels for pointers and components, XML element and
 * attribute names, and limits for 32-bit addresses. All fields are public static final and the
 * class has no methods. Each Insets object is created once when the class loads and is then shared
 * by every user of that constant.
 */
package com.ralvelor.swtools.ivt;

import javafx.geometry.Insets;

/**
 * Utility constants used by the IVT plugin.
 *
 */
@SuppressWarnings("nls")
public class IVTConstants {

	public static final int TOOLTIP_MAX_WIDTH = 500;
	public static final float IDEAL_TOTAL_SEGMENT_RATIO = 0.85f;
	public static final float MIN_SEGMENT_RATIO = 0.04f;
	/**
	 * A value of -1 is below zero, outside the range 0 to MAX_END_ADDRESS, which keeps it apart
	 * from any real address.
	 */
	public static final long AUTO_ALIGN_OVERFLOW_FLAG = -1;
	public static final double MIN_SEGMENT_SIZE = 30;
	/**
	 * JavaFX Insets takes top, right, bottom, left in that order, so this gives 5 on the left and
	 * right only. By the same order, RIGHT5_TOP10_BOTTOM5_OFFSET gives top 10, right 5 and bottom
	 * 5.
	 */
	public static final Insets LEFT_RIGHT_5_OFFSET = new Insets(0, 5, 0, 5);
	public static final Insets TOP50_OFFSET = new Insets(50, 0, 0, 0);
	public static final Insets TOP5_OFFSET = new Insets(5, 0, 0, 0);
	public static final Insets TOP10_OFFSET = new Insets(10, 0, 0, 0);
	public static final Insets RIGHT5_OFFSET = new Insets(0, 5, 0, 0);
	public static final Insets RIGHT5_TOP10_BOTTOM5_OFFSET = new Insets(10, 5, 5, 0);
	public static final String IVT_IMAGE_SEG_COLOR = "#BDBDBD";
	public static final String DEMO_PATH = "Select a path to a binary file.";
	/**
	 * Math.pow returns a double, and 2 to the 32nd is exact in a double, so the cast yields
	 * 4294967296, one past the highest 32-bit address 0xFFFFFFFF.
	 */
	public static final long MAX_END_ADDRESS = (long) Math.pow(2, 32);
	public static final String OVERFLOW_LABEL = "Overflow";
	public static final String RESERVED_LABEL = "Reserved";
	public static final String EMPTY_MEMORY_SEGMENT = "Empty_memory_segment";
	public static final String PADDING_5 = "padding-5";
	public static final double WIDTH_025 = 0.25;
	public static final float WIDTH_02 = 0.20f;
	public static final float WIDTH_08 = 0.8f;
	public static final int WIDTH_10 = 10;
	public static final int WIDTH_130 = 130;
	public static final int WIDTH_300 = 300;
	public static final int WIDTH_120 = 120;
	public static final int WIDTH_90 = 90;
	public static final int WIDTH_80 = 80;
	public static final int WIDTH_60 = 60;
	public static final int WIDTH_30 = 30;
	public static final int WIDTH_20 = 20;
	public static final int WIDTH_18 = 18;
	public static final int WIDTH_1024 = 1024;
	public static final String BYTES_STRING = "bytes";
	public static final int CHANGE = 2;
	public static final String UTF_ENCODING = "UTF-8";
	public static final int CMAC_BYTES_SIZE = 16;
	public static final char ONE_CHAR = '1';
	public static final String XML_BOOT_TARGETS_ELEMENT = "boot_targets";
	public static final String XML_TARGET_ELEMENT = "target";
	public static final String XML_NAME_ATTRIBUTE = "name";
	public static final String XML_VALUE_ATTRIBUTE = "value";
	/**
	 * A decimal gigabyte, 1,000,000,000 bytes, rather than the binary 1,073,741,824.
	 */
	public static final long GB_NO_BYTES = 1000000000;
	public static final String GMAC_GENERATION_ID = "gmac_generation";
	public static final String INTERFACE_SELECTION_ID = "interface_selection";

	// generic qualifiers for memory areas color
	public static final String	MEMORY_TOP_STYLE = "-fx-border-width: 2 2 0 2; -fx-border-color: black black green black;";
	/**
	 * CSS lists border widths as top, right, bottom, left. The top style leaves out the bottom
	 * edge, this middle style leaves out both top and bottom, and the bottom style leaves out the
	 * top, so stacked pieces draw one outline.
	 */
	public static final String	MEMORY_MID_STYLE = "-fx-border-width: 0 2 0 2; -fx-border-color: red black black black;";
	public static final String	MEMORY_BOT_STYLE = "-fx-border-width: 0 2 2 2; -fx-border-color: red black black black;";
	public static final String	ERROR_MEMORY_TOP_STYLE = "-fx-border-width: 2 2 0 2; -fx-border-color: black black green black;";
	public static final String	ERROR_MEMORY_MID_STYLE = "-fx-border-width: 2 2 0 2; -fx-border-color: red black red black;";
	public static final String	ERROR_MEMORY_BOT_STYLE = "-fx-border-width: 2 2 2 2; -fx-border-color: red black black black;";
	public static final String	MEMORY_CONFLICT_STYLE = "-fx-background-color: #FF7777; -fx-border-color: red black red black; -fx-border-width: 2;";

	// GMAC
	public static final String GMAC = "gmac";
	public static final String DENIED_IV_VALUE_1 = "f7a093cd1ce82f11bc318b3e";
	public static final String DENIED_IV_VALUE_2 = "d327fc673fbca53782296550";
	public static final String PLUGIN_ID 		= "com.ralvelor.swtools.ivt";

	static public final String APPLICATION_BOOTLOADER_POINTER_NAME = "Application bootloader";
	static public final String SYS_IMG_POINTER_NAME = "SYS-IMG Pointer";
	/**
	 * Appending " (backup)" gives "SYS-IMG Pointer (backup)"; because it is built from
	 * SYS_IMG_POINTER_NAME, changing that name changes this one too.
	 */
	static public final String SYS_IMG_BACKUP_POINTER_NAME = SYS_IMG_POINTER_NAME + " (backup)";

	// S32V2
	public static final String S32V2 = "S32V2";

	static public final String DDRC_INTERFACE_INIT_APP_POINTER_NAME = "DDRC interface init app";

	/**
	 * Likewise yields "Application bootloader (backup)".
	 */
	static public final String APPLICATION_BOOTLOADER_B_POINTER_NAME = APPLICATION_BOOTLOADER_POINTER_NAME + " (backup)";

	public static final String IMAGE_LENGTH_COMPONENT_NAME = "image length";
	public static final String IMAGE_HEADER_TAG_COMPONENT_NAME = "image header tag";
	public static final String IMAGE_VERSION_COMPONENT_NAME = "image version";
	public static final String ENV_FLASH_VARIABLE = "FLASH_DIR";
	public static final String HEADER_COMPONENT_NAME = "header";
};
