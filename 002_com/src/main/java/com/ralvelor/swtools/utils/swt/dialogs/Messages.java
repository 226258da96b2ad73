package com.ralvelor.swtools.utils.swt.dialogs;

import com.ralvelor.swtools.common.utils.NonNullByDefault;

import org.eclipse.osgi.util.NLS;

/**
 * Class to manage the NLS for SWT application.<br>
 * Messages for the NLS in the swt representation. <b>The messages.properties file located in this package is used to fill it.</b><br>
 * The English file is only required. ------------------------------------------------------------------------- Note: The field names in this class are connected to name of the
 * message in the messages.properties files. -------------------------------------------------------------------------
 * <br>
 * Usage : <code>Messages.msg1</code> <br>
 * <br>
 * <b>
 * <ins>Never</ins> use
 * <ins> Messages.getString("YOURCLASSNAME_XXXXX")!</b></ins>
 */
@NonNullByDefault
public class Messages extends NLS {
	// Definition of the file associated.
	private static final String BUNDLE_NAME = "com.ralvelor.swtools.utils.swt.dialogs.messages"; //$NON-NLS-1$
	/**
	 * NLS.initializeMessages fills these static fields by matching field names to keys in
	 * messages.properties. The initializer text stays unless loading assigns a value.
	 */
	public static String ExportPanelTitle = "!!!MISSING MSG!!!"; //$NON-NLS-1$
	public static String SupportedFormats = "!!!MISSING MSG!!!"; //$NON-NLS-1$
	public static String CFormat = "!!!MISSING MSG!!!"; //$NON-NLS-1$
	public static String BinaryFormat = "!!!MISSING MSG!!!"; //$NON-NLS-1$
	public static String BinaryContentTitle = "!!!MISSING MSG!!!"; //$NON-NLS-1$
	public static String SavePanelTitle = "!!!MISSING MSG!!!"; //$NON-NLS-1$
	
	static {
		// init of the bundle messages
		NLS.initializeMessages(BUNDLE_NAME, Messages.class);
	}
	
	// Private constructor
	private Messages() {
		// prevent instantiation
	}
}
