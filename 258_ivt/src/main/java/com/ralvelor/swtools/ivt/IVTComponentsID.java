/*
 * Holds string constants that serve as identifiers for the IVT tool's visual components, such as
 * buttons, text fields, labels and layout panes. The class has only public static final String
 * fields and no methods, so it carries no state beyond these fixed values. The string value, not
 * the constant name, is the identifier itself: renaming a constant leaves the ID unchanged, while
 * editing a value changes the ID seen by any code that refers to it.
 */
package com.ralvelor.swtools.ivt;

/**
 * Utility class used for defining the custom IDs for each target and host
 * component. This IDs are for defining an unique representation for each
 * component involved in the IVT and its proper selection.
 *
 */
@SuppressWarnings("nls")
public class IVTComponentsID {

	/**
	 * Each of the 51 values in this class is distinct, so no two constants name the same
	 * component; keep it that way when adding one.
	 */
	public static final String POINTER_IMAGE_EXPORT_BUTTON = "pointerImageExportButton";
	public static final String IVT_FLASH_BUTTON_INSIDE_DIALOG = "ivtFlashButtonInsideDialog";
	/**
	 * The value does not mirror the constant name ("flashBlobBt" rather than something like
	 * "ivtFlashBtn"), so search by the value as well as by the name when tracing where this ID is
	 * used.
	 */
	public static final String IVT_FLASH_BTN = "flashBlobBt";
	public static final String IVT_EXPORT_BLOB_BTN = "exportBlobBtn";
	public static final String IVT_EXPORT_BTN = "exportBtn";
	public static final String IVT_IMPORT_BTN = "importBtn";
	public static final String IVT_ALIGN_BTN = "alignBtn";
	public static final String IVT_FLASH_BLOB_TEXT = "ivtFlashBlobText";
	/**
	 * Casing differs between values: this one ends in "Vbox" while most others end in "VBox". Java
	 * string comparison is case-sensitive, so the exact casing of each value matters.
	 */
	public static final String IVT_INTERFACE_SELECTION_VBOX = "interfaceSelectionVbox";
	public static final String IVT_MEMORY_OVERVIEW_SCROLL_PANE = "memoryOverviewScrollPane";
	public static final String IVT_BOOT_CONFIG_SCROLL_PANE = "bootConfigScrollPane";
	public static final String IVT_BOOT_CONFIG_BUTTONS_PANE = "bootConfigButtonsPane";
	public static final String IVT_HELP_BUTTON_HBOX = "ivtHelpButtonHBox";
	public static final String IVT_BOOT_OPTION_PANE = "bootOptionPane";
	public static final String IVT_IMAGE_START_ADDR_HBOX = "imageStartAddrHBox";
	public static final String IVT_IMAGE_START_ADDR_VBOX = "imageStartAddrVBox";
	public static final String IVT_IMAGE_TABLE_SCROLL_PANE = "imageTableScrollPane";
	public static final String IVT_IMAGE_TABLE_NODE = "imageTableNode";
	public static final String IVT_IMAGE_TABLE_TITLE_LBL = "imageTableTitleLbl";
	public static final String IVT_IMAGE_TABLE_STATUS_HBOX = "imageTableStatusHBox";
	public static final String IVT_SHOW_CONTENT_BTN = "showContentBtn";
	public static final String IVT_QUADSPI_SHOW_CONTENT_BUTTON = "quadspiShowContentButton";
	public static final String IVT_RESERVED_STRUCT_VBOX = "reservedStructVbox";
	public static final String IVT_STRUCTURE_RESET_BUTTON = "structureResetButton";
	public static final String IVT_IMAGE_TABLE_STATUS_LBL = "imageTableStatusLbl";
	/**
	 * From here the IDs share a "pointer" prefix and name the parts of a pointer's controls:
	 * container, address, lock, name, size, file path and reset.
	 */
	public static final String IVT_POINTER_NODE = "pointerNode";
	public static final String IVT_AUTOMATIC_ALIGN_NODE = "automaticAlignNode";
	public static final String IVT_IMAGE_ADDR_VBOX = "imageAddrVBox";
	public static final String IVT_IMAGE_ADDR_TXT = "imageAddrTxt";
	public static final String IVT_IMAGE_LOCK_BTN = "imageLockBtn";
	public static final String IVT_POINTER_VBOX = "pointerVBox";
	public static final String IVT_POINTER_ADDR_HBOX = "pointerAddrHBox";
	public static final String IVT_POINTER_ADDR_LBL = "pointerAddrLbl";
	public static final String IVT_POINTER_START_ADDR_TXT = "pointerStartAddrTxt";
	public static final String IVT_POINTER_LOCK_BTN = "pointerLockBtn";
	public static final String IVT_POINTER_NAME_LBL = "pointerNameLbl";
	public static final String IVT_POINTER_RESET_BUTTON = "pointerResetButton";
	public static final String IVT_POINTER_SIZE_LBL = "pointerSizeLbl";
	public static final String IVT_POINTER_SIZE_TXT = "pointerSizeTxt";
	public static final String IVT_POINTER_FILE_PATH_PANE = "pointerFilePathPane";
	public static final String IVT_POINTER_FILE_PATH_TXT = "pointerFilePathTxt";
	public static final String IVT_BROWSE_BTN = "browseBtn";
	public static final String IVT_POINTER_TITLE_HBOX = "pointerTitleHBox";
	/**
	 * The "align" IDs below cover the grid, box, title, address field and address label used for
	 * alignment.
	 */
	public static final String IVT_ALIGN_GRID_PANE = "alignGridPane";
	public static final String IVT_ALIGN_VBOX = "alignVBox";
	public static final String IVT_ALIGN_TITLE_LBL = "alignTitleLbl";
	public static final String IVT_ALIGN_ADDR_HBOX = "alignAddrHBox";
	public static final String IVT_ALIGN_ADDR_TXT = "alignAddrTxt";
	public static final String IVT_ALIGN_ADDR_LBL = "alignAddrLbl";
	public static final String IVT_POINTER_RESERVE_AND_RESET_HBOX = "pointerReserveAndResetHBox";
	public static final String IVT_POINTER_RESERVE_BUTTON = "pointerReserveButton";

}
