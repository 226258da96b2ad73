package com.ralvelor.s32ds.cle.runtime.sdk.registry.core;

import org.eclipse.core.runtime.IProduct;
import org.eclipse.core.runtime.Platform;

public class SdkRegistryCore {

	public static final String BUNDLE_SYMBOLIC_NAME = "com.ralvelor.s32ds.cle.runtime.sdk.registry.core"; //$NON-NLS-1$

	public static final String SDKS_ELEMENT = "sdks"; //$NON-NLS-1$
	public static final String SDK_ELEMENT = "sdk"; //$NON-NLS-1$

	public static final String SDK_ID_ATTRIBUTE = "id"; //$NON-NLS-1$
	public static final String SDK_NAME_ATTRIBUTE = "name"; //$NON-NLS-1$
	public static final String SDK_VERSION_ATTRIBUTE = "version"; //$NON-NLS-1$
	public static final String SDK_DESCRIPTION_ATTRIBUTE = "description"; //$NON-NLS-1$
	public static final String SDK_BASE_PATH_ATTRIBUTE = "basePath"; //$NON-NLS-1$
	public static final String SDK_EXTERNAL_ID_ATTRIBUTE = "externalId"; //$NON-NLS-1$
	public static final String SDK_TARGET_FOLDER_NAME_ATTRIBUTE = "targetFolderName"; //$NON-NLS-1$
	public static final String SDK_TARGET_PROJECT_TEMPLATE_ATTRIBUTE = "targetProjectTemplate"; //$NON-NLS-1$

	public static final String SDK_DESCRIPTOR_PATH_ATTRIBUTE = "descriptorPath"; //$NON-NLS-1$
	public static final String SDK_IS_LOADED_BY_USER_ATTRIBUTE = "isLoadedByUser"; //$NON-NLS-1$
	public static final String SDK_TAGS_ATTRIBUTE = "tags"; //$NON-NLS-1$
	public static final String SDK_LANGS_ATTRIBUTE = "langs"; //$NON-NLS-1$
	public static final String SDK_TOOLCHAINS_ATTRIBUTE = "toolchains"; //$NON-NLS-1$

	public static final String SDK_VARIABLE_ATTRIBUTE = "variable"; //$NON-NLS-1$

	public static final String SDK_VARIABLES_ATTRIBUTE = "variables"; //$NON-NLS-1$

	public static final String SDK_PREFERENCE_QUALIFIER = "com.ralvelor.s32ds.cle.runtime.sdk"; //$NON-NLS-1$

	/**
	 * Keys are the qualifier plus a suffix, e.g. "com.ralvelor.s32ds.cle.runtime.sdk.external.sdks".
	 */
	public static final String SDK_PREFERENCE_KEY_EXTERNAL_SDKS = SDK_PREFERENCE_QUALIFIER + ".external.sdks"; //$NON-NLS-1$

	public static final String SDK_PREFERENCE_KEY_INTERNAL_SDKS = SDK_PREFERENCE_QUALIFIER + ".internal.sdks"; //$NON-NLS-1$

	public static final String SDK_PREFERENCE_KEY_IMPORTED_SDKS = SDK_PREFERENCE_QUALIFIER + ".imported.sdks"; //$NON-NLS-1$

	public static final String SDK_PREFERENCE_KEY_WORKSPACE_SDKS = SDK_PREFERENCE_QUALIFIER + ".workspace.sdks"; //$NON-NLS-1$

	public static final String SDK_PREFERENCE_KEY_PROJECT_LOCAL_SDKS = SDK_PREFERENCE_QUALIFIER + ".project.local.sdks"; //$NON-NLS-1$

	public static final String SDK_PREFERENCE_KEY_TOOL_VERSION = SDK_PREFERENCE_QUALIFIER + ".mgmt.version"; //$NON-NLS-1$

	/**
	 * Joins two values with an underscore: "a" and "b" give "a_b".
	 */
	public static final String PROJECT_SDK_FOLDER_NAME_TEMPLATE = "%s_%s"; //$NON-NLS-1$

	public static final String SDK_MANAGEMENT_VERSION_EXTENSION_POINT_NAME = "sdkManagementVersion"; //$NON-NLS-1$

	public static final String SDK_MANAGEMENT_VERSION_EXTENSION_POINT_VALUE_ELEMENT = "value"; //$NON-NLS-1$

	/**
	 * null means not yet read. Any other value, "" included, is returned as is.
	 */
	private static String sdkManagementVersion;

	private SdkRegistryCore() {
		// Access through static methods only
	}

	/**
	 * Returns the SDK management version, read lazily from the "version" property
	 * of the running product.
	 *
	 * @return the stored version, or an empty string if no product version is available
	 */
	public static String getSdkManagementVersion() {
		if (SdkRegistryCore.sdkManagementVersion == null) {
			storeSdkManagementVersion();
		}
		return sdkManagementVersion;
	}

	private static void storeSdkManagementVersion() {
		IProduct product = Platform.getProduct();
		if (product != null) {
			String version = product.getProperty("version"); //$NON-NLS-1$
			if (version != null) {
				sdkManagementVersion = version;
				return;
			}
		}
		// With no product or no version, "" is cached so the product is not queried again.
		if (sdkManagementVersion == null) {
			sdkManagementVersion = ""; //$NON-NLS-1$
		}
	}

	/**
	 * @param sdkManagementVersion this is the version value that will be stored for SDK registries.
	 */
	public static void setSdkManagementVersion(String sdkManagementVersion) {
		// Overrides the product version. Passing null makes the next get read the product again.
		SdkRegistryCore.sdkManagementVersion = sdkManagementVersion;
	}
}
