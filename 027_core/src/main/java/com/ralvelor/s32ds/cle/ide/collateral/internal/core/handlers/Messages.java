/*
 * Holds localized messages. In the static initializer, NLS fills each public static String field
 * from the properties bundle named by BUNDLE_NAME, matching field names to keys. Handlers read
 * these fields directly; for example, NotExistFile is passed to bind with a file location to fill
 * its placeholder. Renaming a field requires renaming its key in the properties file, or the field
 * does not receive its text. The private constructor keeps the class from being instantiated.
 */
package com.ralvelor.s32ds.cle.ide.collateral.internal.core.handlers;

import org.eclipse.osgi.util.NLS;

public class Messages extends NLS{

		private static final String BUNDLE_NAME = "com.ralvelor.s32ds.cle.ide.collateral.internal.core.handlers.messages"; //$NON-NLS-1$
		
		public static String CollateralManifestParserHandler_ResourceIdNotFoudInRegitryAndFile;
		public static String CollateralManifestParserHandler_TagIdIsNull;
		public static String CollateralManifestParserHandler_NotExistResourceTypeWithId;
		public static String CollateralManifestParserHandler_FeatureIdIsNull;
		public static String CollateralManifestParserHandler_NotExistFile;
		public static String CollateralManifestParserHandler_NotValidFileTags;
		public static String CollateralManifestParserHandler_NotExistTagWithId;
		public static String CollateralManifestParserHandler_NotValidFileResource;
		public static String CollateralManifestParserHandler_RequaredAttribiteMissedForResource;
		public static String CollateralManifestParserHandler_ResourceIdIsNullOrFeatureForResourceNotExist;
		public static String CollateralLoadHandler_ManifestInComponentIsNull;
		public static String CollateralLoadHandler_PathIsNull;
		public static String CollateralLoadHandler_PathIsNotExist;
		public static String CollateralLoadHandler_NotExistCollateralService;
		public static String CollateralManifestParserHandler_FeatureIdIsNullOrPackForFeatureNotExist;
		public static String CollateralManifestParserHandler_FeatureIdNotFoudInRegitryAndFile;
		public static String CollateralManifestParserHandler_NotValidFileFeatures;
		public static String CollateralManifestParserHandler_ResourceIdIsNull;
		
		static {
			// initialize resource bundle
			NLS.initializeMessages(BUNDLE_NAME, Messages.class);
		}
		
		private Messages() {
		}
}
