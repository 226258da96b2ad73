package com.ralvelor.swtools.ivt;

import com.ralvelor.swtools.common.utils.NonNullByDefault;

/**
 * This class represents the reserved identifiers for the different graphic components of the IVT tool.
 */
@NonNullByDefault
public class IVTComponentsID {

	/**
	 * Each value is the id of one component of the tool, so no two constants may share a value; a
	 * repeated value would give two components the same id. The NON-NLS markers keep these strings
	 * out of translation, since an id must read the same in every locale.
	 */
	public static final String IVT_BOOT_CONFIG_SCROLL_PANE = "bootConfigScrollPane"; //$NON-NLS-1$
	public static final String IVT_BOOT_CONFIG_BUTTONS_PANE = "bootConfigButtonsPane"; //$NON-NLS-1$
	public static final String IVT_IMPORT_BTN = "importBtn"; //$NON-NLS-1$
	public static final String IVT_EXPORT_BTN = "exportBtn"; //$NON-NLS-1$
	public static final String IVT_EXPORT_BLOB_BTN = "exportBlobBtn"; //$NON-NLS-1$
	// boot config pane components
	public static final String IVT_BOOT_OPTION_PANE = "bootOptionPane"; //$NON-NLS-1$
	// ivt image addr components
	public static final String IVT_IMAGE_ADDR_VBOX = "imageAddrVBox"; //$NON-NLS-1$
	public static final String IVT_IMAGE_START_ADDR_HBOX = "imageStartAddrHBox"; //$NON-NLS-1$
	public static final String IVT_IMAGE_ADDR_TXT = "imageAddrTxt"; //$NON-NLS-1$
	/**
	 * The image lock button and the pointer lock button further down carry separate ids,
	 * imageLockBtn and pointerLockBtn.
	 */
	public static final String IVT_IMAGE_LOCK_BTN = "imageLockBtn"; //$NON-NLS-1$
	// ivt automatic align components
	public static final String IVT_AUTOMATIC_ALIGN_NODE = "automaticAlignNode"; //$NON-NLS-1$
	public static final String IVT_ALIGN_VBOX = "alignVBox"; //$NON-NLS-1$
	public static final String IVT_ALIGN_GRID_PANE = "alignGridPane"; //$NON-NLS-1$
	public static final String IVT_ALIGN_TITLE_LBL = "alignTitleLbl"; //$NON-NLS-1$
	public static final String IVT_ALIGN_ADDR_HBOX = "alignAddrHBox"; //$NON-NLS-1$
	public static final String IVT_ALIGN_ADDR_LBL = "alignAddrLbl"; //$NON-NLS-1$
	public static final String IVT_ALIGN_ADDR_TXT = "alignAddrTxt"; //$NON-NLS-1$
	public static final String IVT_ALIGN_BTN = "alignBtn"; //$NON-NLS-1$
	// ivt image table components
	public static final String IVT_IMAGE_TABLE_SCROLL_PANE = "imageTableScrollPane"; //$NON-NLS-1$
	public static final String IVT_IMAGE_TABLE_NODE = "imageTableNode"; //$NON-NLS-1$
	public static final String IVT_IMAGE_TABLE_TITLE_LBL = "imageTableTitleLbl"; //$NON-NLS-1$
	public static final String IVT_IMAGE_TABLE_STATUS_LBL = "imageTableStatusLbl"; //$NON-NLS-1$
	public static final String IVT_IMAGE_TABLE_STATUS_HBOX = "imageTableStatusHBox"; //$NON-NLS-1$
	// ivt pointers components
	public static final String IVT_POINTER_VBOX = "pointerVBox"; //$NON-NLS-1$
	public static final String IVT_POINTER_NAME_LBL = "pointerNameLbl"; //$NON-NLS-1$
	public static final String IVT_POINTER_NODE = "pointerNode"; //$NON-NLS-1$
	public static final String IVT_POINTER_START_ADDR_TXT = "pointerStartAddrTxt"; //$NON-NLS-1$
	public static final String IVT_POINTER_SIZE_TXT = "pointerSizeTxt"; //$NON-NLS-1$
	public static final String IVT_POINTER_TITLE_HBOX = "pointerTitleHBox"; //$NON-NLS-1$
	public static final String IVT_POINTER_FILE_PATH_PANE = "pointerFilePathPane"; //$NON-NLS-1$
	public static final String IVT_POINTER_FILE_PATH_TXT = "pointerFilePathTxt"; //$NON-NLS-1$
	/**
	 * Grouped with the pointer components though its name has no POINTER part; its value is
	 * browseBtn.
	 */
	public static final String IVT_BROWSE_BTN = "browseBtn"; //$NON-NLS-1$
	public static final String IVT_POINTER_ADDR_HBOX = "pointerAddrHBox"; //$NON-NLS-1$
	public static final String IVT_POINTER_ADDR_LBL = "pointerAddrLbl"; //$NON-NLS-1$
	public static final String IVT_POINTER_LOCK_BTN = "pointerLockBtn"; //$NON-NLS-1$
	public static final String IVT_POINTER_SIZE_LBL = "pointerSizeLbl"; //$NON-NLS-1$
	// memory overview components
	public static final String IVT_MEMORY_OVERVIEW_SCROLL_PANE = "memoryOverviewScrollPane"; //$NON-NLS-1$
}
