package com.ralvelor.swtools.bootimage.utils;

import org.eclipse.osgi.util.NLS;

/**
 * This class is used to get Text associated to a message from messages properties files.
 */
public class Messages extends NLS {
  /**
   * Base name of the messages.properties files in this package. NLS fills each public static
   * String below from the key with the same name, so renaming a field needs the same rename in the
   * properties files.
   */
  private static final String BUNDLE_NAME = "com.ralvelor.swtools.bootimage.utils.messages"; //$NON-NLS-1$

  /**
   * These placeholders are what a field holds before the static block runs. Fields must stay
   * public, static and non-final so NLS can assign them.
   */
  public static String Confirm_SaveAs = "!!!MISSING MSG!!!"; //$NON-NLS-1$
  public static String ErrorNoFileLoaded = "!!!MISSING MSG!!!"; //$NON-NLS-1$
  public static String ErrorCorruptFile = "!!!MISSING MSG!!!"; //$NON-NLS-1$
  public static String ErrorBinaryFileToLarge = "!!!MISSING MSG!!!"; //$NON-NLS-1$

  public static String DefaultExportFileName = "!!!MISSING MSG!!!"; //$NON-NLS-1$
  public static String CFile = "!!!MISSING MSG!!!"; //$NON-NLS-1$
  public static String BinaryFile = "!!!MISSING MSG!!!"; //$NON-NLS-1$
  public static String AllTypes = "!!!MISSING MSG!!!"; //$NON-NLS-1$

  // Help message
  public static String Help_Message_ToolTip = "!!!MISSING MSG!!!"; //$NON-NLS-1$

  // Error messages
  public static String Msg_ReservedBitField = "!!!MISSING MSG!!!"; //$NON-NLS-1$
  public static String Msg_Reserved = "!!!MISSING MSG!!!"; //$NON-NLS-1$
  public static String Msg_FileSize = "!!!MISSING MSG!!!"; //$NON-NLS-1$
  public static String Msg_InvalidHeaderValue_ValueUnder = "!!!MISSING MSG!!!"; //$NON-NLS-1$
  public static String Msg_InvalidHeaderValue_FileSize = "!!!MISSING MSG!!!"; //$NON-NLS-1$

  // Labels
  public static String Lbl_Reserved = "!!!MISSING MSG!!!"; //$NON-NLS-1$
	
  // Save/Overwrite Messages
  public static String Overwrite_Message = "!!!MISSING MSG!!!"; //$NON-NLS-1$
  
  // General title
  public static String BinaryContentTitle = "!!!MISSING MSG!!!"; //$NON-NLS-1$
	
  static {
    // initialize resource bundle
    NLS.initializeMessages(BUNDLE_NAME, Messages.class);
  }
	
  /**
   * Default constructor
   */
  private Messages() {}
}
