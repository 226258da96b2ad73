/*
 * String constants that act as lookup keys for the controls of the main IVT view. Each value is
 * the short camelCase key and mostly drops the IVT_ prefix of its constant name, so code must
 * search by the value rather than the constant name. All shown values are distinct.
 */
package com.ralvelor.swtools.ivt;

/**
 * This class is hosting the Id of all GUI components from main IVT perspective.
 */
public class IVTComponentsID {
	public static final String ADD_BTN = "addBtn";

	/**
	 * Keys for the alignment area: its box, label, text field, button, grid, title and
	 * automatic-align node.
	 */
	public static final String IVT_ALIGN_ADDR_HBOX = "alignAddrHBox";
	public static final String IVT_ALIGN_ADDR_LBL = "alignAddrLbl";
	public static final String IVT_ALIGN_ADDR_TXT = "alignAddrTxt";
	public static final String IVT_ALIGN_BTN = "alignBtn";
	public static final String IVT_ALIGN_GRID_PANE = "alignGridPane";
	public static final String IVT_ALIGN_TITLE_LBL = "alignTitleLbl";
	public static final String IVT_ALIGN_VBOX = "alignVBox";
	public static final String IVT_AUTOMATIC_ALIGN_NODE = "automaticAlignNode";

	/**
	 * Keys for the boot configuration panes and for the browse, export, flash and help controls.
	 */
	public static final String IVT_BOOT_CONFIG_BUTTONS_PANE = "bootConfigButtonsPane";
	public static final String IVT_BOOT_CONFIG_SCROLL_PANE = "bootConfigScrollPane";
	public static final String IVT_BOOT_OPTION_PANE = "bootOptionPane";
	public static final String IVT_BROWSE_BTN = "browseBtn";
	public static final String IVT_EXPORT_BLOB_BTN = "exportBlobBtn";
	public static final String IVT_EXPORT_BTN = "exportBtn";
	public static final String IVT_FLASH_BLOB_TEXT = "ivtFlashBlobText";
	/**
	 * The value "flashBlobBt" does not follow the constant's name, so lookups must use this exact
	 * string.
	 */
	public static final String IVT_FLASH_BTN = "flashBlobBt";
	public static final String IVT_FLASH_BUTTON_INSIDE_DIALOG = "ivtFlashButtonInsideDialog";
	public static final String IVT_HELP_BUTTON_HBOX = "ivtHelpButtonHBox";

	/**
	 * Keys for the IVT image start-address fields, lock button, and the image table with its
	 * status and title.
	 */
	public static final String IVT_IMAGE_ADDR_TXT = "imageAddrTxt";
	public static final String IVT_IMAGE_ADDR_VBOX = "imageAddrVBox";
	public static final String IVT_IMAGE_LOCK_BTN = "imageLockBtn";
	public static final String IVT_IMAGE_START_ADDR_HBOX = "imageStartAddrHBox";
	public static final String IVT_IMAGE_START_ADDR_VBOX = "imageStartAddrVBox";
	public static final String IVT_IMAGE_TABLE_NODE = "imageTableNode";
	public static final String IVT_IMAGE_TABLE_SCROLL_PANE = "imageTableScrollPane";
	public static final String IVT_IMAGE_TABLE_STATUS_HBOX = "imageTableStatusHBox";
	public static final String IVT_IMAGE_TABLE_STATUS_LBL = "imageTableStatusLbl";
	public static final String IVT_IMAGE_TABLE_TITLE_LBL = "imageTableTitleLbl";
	public static final String IVT_IMPORT_BTN = "importBtn";
	public static final String IVT_INTERFACE_SELECTION_VBOX = "interfaceSelectionVbox";
	public static final String IVT_MEMORY_OVERVIEW_SCROLL_PANE = "memoryOverviewScrollPane";
	/**
	 * Keys for the parts of a pointer entry: address, size, file path, lock, name, reserve, reset
	 * and delete controls.
	 */
	public static final String IVT_POINTER_ADDR_HBOX = "pointerAddrHBox";
	public static final String IVT_POINTER_ADDR_LBL = "pointerAddrLbl";
	public static final String IVT_POINTER_DELETE_BUTTON = "pointerDeleteButton";
	public static final String IVT_POINTER_FILE_PATH_PANE = "pointerFilePathPane";
	public static final String IVT_POINTER_FILE_PATH_TXT = "pointerFilePathTxt";
	public static final String IVT_POINTER_LOCK_BTN = "pointerLockBtn";
	public static final String IVT_POINTER_NAME_LBL = "pointerNameLbl";
	public static final String IVT_POINTER_NODE = "pointerNode";
	public static final String IVT_POINTER_RESERVE_AND_RESET_HBOX = "pointerReserveAndResetHBox";
	public static final String IVT_POINTER_RESERVE_BUTTON = "pointerReserveButton";
	public static final String IVT_POINTER_RESET_BUTTON = "pointerResetButton";
	public static final String IVT_POINTER_SIZE_LBL = "pointerSizeLbl";
	public static final String IVT_POINTER_SIZE_TXT = "pointerSizeTxt";
	public static final String IVT_POINTER_START_ADDR_TXT = "pointerStartAddrTxt";
	public static final String IVT_POINTER_TITLE_HBOX = "pointerTitleHBox";
	public static final String IVT_POINTER_VBOX = "pointerVBox";
	/**
	 * Keys for the remaining reset, show-content, reserved-structure and pointer-image export
	 * controls.
	 */
	public static final String IVT_STRUCTURE_RESET_BUTTON = "structureResetButton";
	public static final String IVT_QUADSPI_SHOW_CONTENT_BUTTON = "quadspiShowContentButton";
	public static final String IVT_RESERVED_STRUCT_VBOX = "reservedStructVbox";
	public static final String IVT_SHOW_CONTENT_BTN = "showContentBtn";
	public static final String POINTER_IMAGE_EXPORT_BUTTON = "pointerImageExportButton";

}
