/*
 * Holds the translated texts of the memory spaces UI as public static String fields, which the
 * static initializer fills from the properties bundle named by BUNDLE_ID by matching each field
 * name to a key. Other classes read the fields directly, for example
 * Messages.MemorySpaceDelegate_selection_dialog_title for the selection dialog.
 */
package com.ralvelor.s32ds.cle.cdt.memory.spaces.internal.ui;

import org.eclipse.osgi.util.NLS;

public class Messages extends NLS {
	/**
	 * NLS resolves this bundle base name through the class's loader. If a field below is renamed,
	 * its key in the bundle must be renamed too, or NLS fills the field with a missing-message
	 * text.
	 */
	private static final String BUNDLE_ID = "com.ralvelor.s32ds.cle.cdt.memory.spaces.internal.ui.messages"; //$NON-NLS-1$

	public static String MemoryRendering_Floating_Point;
	public static String MemoryRenderingFloatingPoint_32_bit_Single_Precision;
	public static String MemoryRenderingFloatingPoint_64_bit_Double_Precision;
	public static String MemoryRenderingFloatingPoint_Display_Precision;
	public static String MemoryRenderingFloatingPoint_Eight_significant_digits;
	public static String MemoryRenderingFloatingPoint_Floating_Point_Type;
	public static String MemoryRenderingFloatingPoint_Four_significant_digits;

	public static String MemorySpaceDelegate_selection_dialog_title;

	public static String MemorySpacesViewer_context_menu_add;
	public static String MemorySpacesViewer_context_menu_add_rendering;
	public static String MemorySpacesViewer_context_menu_add_rendering_floating_point_memory_rendering;
	public static String MemorySpacesViewer_context_menu_add_rendering_hex_memory_rendering;
	public static String MemorySpacesViewer_context_menu_remove;
	public static String MemorySpacesViewer_context_menu_remove_all;
	public static String MemorySpacesViewer_context_menu_reset;
	public static String MemorySpacesViewer_memory_block_creation_failure;
	public static String MemorySpacesViewer_memory_spaces_column;
	public static String MemorySpacesViewer_remove_all_memory_spaces_message;
	public static String MemorySpacesViewer_remove_all_memory_spaces_title;

	public static String MemorySpaces_error_memory_block_not_found;
	public static String MemorySpaces_error_no_action;
	public static String MemorySpaces_error_rendering_not_found;
	public static String MemorySpaces_warning_dialog_title;

	static {
		// initialize NLS messages
		NLS.initializeMessages(BUNDLE_ID, Messages.class);
	}

	/**
	 * The constructor is private because only the static fields are used.
	 */
	private Messages() {
	}
}
