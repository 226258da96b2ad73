package com.ralvelor.swtools.quadspi;

/**
 * 
 * Fields id
 *
 */
public class QuadSPIFieldsId
{
	/** Default elements ID **/
	public static final String LABEL = "label";
	/**
	 * These values are the actual ids. Code refers to them through the constant names, so the
	 * names and values can differ, as in lut_table.
	 */
	public static final String BOX = "box";
	
	/** Import / Export elements ID **/
	public static final String QUADSPI_IMPORT_EXPORT_PANE = "importExportPane";
	public static final String QUADSPI_IMPORT_BTN = "importBtn";
	public static final String QUADSPI_EXPORT_BTN = "exportBtn";
	
	/** Add / Remove Buttons IDs **/
	public static final String ADD_BTN = "addBtn";	
	public static final String REMOVE_BTN = "removeBtn";
	public static final String ADD_REMOVE_PANE = "addRemovePane";
	
	/** LUT sequences table ID **/
	public static final String COMMAND_SEQUENCE_TABLE = "lut_table";
	
	/** Edit Window Container ID **/
	public static final String EDIT_WINDOW_LAYOUT = "edit_window_layout";
	
	/** OK, Cancel Buttons ID **/
	public static final String OK_CANCE_PANE = "okCancelBtnPane";
}
