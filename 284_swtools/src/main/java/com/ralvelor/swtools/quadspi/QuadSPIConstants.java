/*
 * Shared constants for the QuadSPI plug-in: layout insets and widths, default register and memory
 * values, item and CSS style identifiers, and a file-name pattern.
 */
package com.ralvelor.swtools.quadspi;

import java.util.regex.Pattern;

import javafx.geometry.Insets;

/**
 * 
 * QuadSPI Constants class
 *
 */
public class QuadSPIConstants
{
	//================================================================================
    // Constants
    //================================================================================

   /** Plug-in ID **/
   public static final String PLUGIN_ID = "com.ralvelor.swtools.quadspi";
   
   /** List of aligned Insets **/
   public static final Insets BOTTOM20_OFFSET = new Insets(0, 0, 20, 0);
   /**
    * JavaFX Insets take top, right, bottom, left, so this means 1 on top, 10 on the right, 0 on
    * the bottom and 5 on the left.
    */
   public static final Insets TOP1_RIGHT10_LEFT5 = new Insets(1, 10, 0, 5);

   /** Integer constants **/
   public static final int DEFAULT_REG_VAL = 0;
   public static final byte DEFAULT_RESERVED_VAL = 0;
   /**
    * Casting 0xFF to a signed Java byte gives -1, that is, all eight bits set.
    */
   public static final byte DEFAULT_MEM_VAL = (byte) 0xFF;

   /** Double constants **/
   public static final double WIDTH_025 = 0.25;

   /** Items ID **/
   public static final String SHARED_LAYOUT_ID = "sharedLayout";
   public static final String RESERVED = "reserved";
   public static final String NONE_ITEM = "NONE";
   public static final String COMMAND_SEQ = "command_seq";
   public static final String FLASH_WRITE_CMD = "flash_write_cmd";
   public static final String DEFAULT_STRUCT_STYLE = "struct-panel-style";
   public static final String DEFAULT_SUBTITLE_STYLE = "subtitle-style";
   public static final String DEFAULT_TITLE_STYLE = "title-style";
   public static final String TREE_TABLE_VIEW_STYLE = "tree-table-row-cell";
   /**
    * ".*" matches any string, so a file-name check against this pattern accepts every name.
    */
   public static final Pattern FILE_REGEX = Pattern.compile(".*");

   /** Integer constants **/
   public static final int WIDTH_650 = 650;
   public static final int WIDTH_300 = 300;

   /** Changes Constants **/
   public static final int CHANGE = 1;
}
