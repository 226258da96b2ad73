/*
 * Exposes user-facing texts as public static String fields that NLS fills once, when the class
 * first loads, from a properties bundle. Each field name is the key looked up in that bundle, so
 * renaming a field needs a matching key change.
 */
package com.elnerix.s32ds.ext.cdt.utils.epl.help;

import org.eclipse.osgi.util.NLS;

/**
 * <p>Messages for EPL utils</p>
 */
public class Messages extends NLS {
	/**
	 * This is the bundle's base name, resolved through this class's loader. It points into a
	 * package other than this class's own.
	 */
	private static final String BUNDLE_NAME = "com.elnerix.s32ds.cdt.core.epl.messages";

	public static String EclipseUtils_already_exists;
	public static String EclipseUtils_bad_symbols;
	public static String EclipseUtils_dir;
	public static String EclipseUtils_Directory;
	public static String EclipseUtils_file;
	public static String EclipseUtils_first_letter;
	public static String EclipseUtils_name_empty;
	public static String EclipseUtils_name_equal;
	public static String EclipseUtils_name_similar;
	public static String EclipseUtils_Project;
	public static String EclipseUtils_too_large;

	public static String FSLErrorParserExtensionManagerUtils_CanNotCreateClassError;
	public static String FSLErrorParserExtensionManagerUtils_CannotLoadErrorParserExtension;

	public static String FSLErrorParserExtensionManager_CantLoadPreferencesFrom;
	public static String FSLErrorParserExtensionManager_FailedSerializingToFile;
	public static String FSLErrorParserExtensionManagerUtils_ErrorCreatingErrorParser;

	static {
		// initialize resource bundle
		NLS.initializeMessages(BUNDLE_NAME, Messages.class);
	}
}
