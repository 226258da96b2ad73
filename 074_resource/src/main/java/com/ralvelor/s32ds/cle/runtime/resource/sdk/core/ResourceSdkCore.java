package com.ralvelor.s32ds.cle.runtime.resource.sdk.core;

/**
 * A container for constants and utility methods related to the extension point
 * sdkResources
 */
public class ResourceSdkCore {

	/** The bundle symbolic name of the plug-in */
	public static final String BUNDLE_SYMBOLIC_NAME = "com.ralvelor.s32ds.cle.runtime.resource.sdk.core"; //$NON-NLS-1$

	/** ID attribute of an SDK resource */
	public static final String RESOURCE_SDK_ID_ATTRIBUTE = "id"; //$NON-NLS-1$

	/** SDK ID attribute of an SDK resource */
	public static final String RESOURCE_SDK_SDK_ID_ATTRIBUTE = "sdkId"; //$NON-NLS-1$

	/** SDK description attribute of an SDK resource */
	public static final String RESOURCE_SDK_DESCRIPTION_ATTRIBUTE = "description"; //$NON-NLS-1$

	/** SDK toolChainId attribute of an SDK resource */
	public static final String RESOURCE_SDK_TOOLCHAIN_ID_ATTRIBUTE = "toolChainId"; //$NON-NLS-1$

	/** SDK isCopy attribute of an SDK resource */
	public static final String RESOURCE_SDK_IS_COPY_ATTRIBUTE = "isCopy"; //$NON-NLS-1$

	/** SDK renameTo attribute of an SDK resource */
	public static final String RESOURCE_SDK_RENAME_TO_ATTRIBUTE = "renameTo"; //$NON-NLS-1$

	/** SDK copyToProjectPath attribute of an SDK resource */
	public static final String RESOURCE_SDK_COPY_TO_PROJECT_PATH_ATTRIBUTE = "copyToProjectPath"; //$NON-NLS-1$

	/** The name of a contributor element */
	public static final String CONTRIBUTOR_ELEMENT = "contributor"; //$NON-NLS-1$

	/** The name of a contributor class attribute */
	public static final String CONTRIBUTOR_CLASS_ATTRIBUTE = "class"; //$NON-NLS-1$
}
