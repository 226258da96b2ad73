/*
 * Fills each public static string field from the same-named key of the handlers message bundle
 * when the class loads, for the download handler's dialogs.
 */
package com.ralvelor.swtools.utils.handlers;

import org.eclipse.osgi.util.NLS;

public class Messages extends NLS {
	private static final String BUNDLE_NAME = "com.ralvelor.swtools.utils.handlers.messages"; //$NON-NLS-1$
	public static String AbstractDownloadHandler_alwaysOverwrite;
	public static String AbstractDownloadHandler_ConfirmSave;
	public static String AbstractDownloadHandler_OverwriteFilesMessage;
	public static String AbstractDownloadHandler_SelectDirectoryToSave;
	static {
		// initialize resource bundle
		NLS.initializeMessages(BUNDLE_NAME, Messages.class);
	}

	/**
	 * The private constructor keeps this holder from being instantiated.
	 */
	private Messages() {
	}
}
