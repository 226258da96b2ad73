/*
 * Holds this plugin's message strings as public static fields. The static initializer asks Eclipse
 * NLS to fill each field from the properties bundle named by BUNDLE_NAME, matching each key to a
 * field of the same name. Renaming a field therefore means renaming its key in the properties too.
 * Values such as the host in the timeout warning are put in later with NLS.bind, and the private
 * constructor keeps the class from being instantiated.
 */
package com.ralvelor.s32ds.rcp.modular.internal.core;

import org.eclipse.osgi.util.NLS;

/**
 *
 * Utility class to manage string message lookup e.g. for exceptions and such
 *
 */
@SuppressWarnings("javadoc")
public class ModularMessages extends NLS {
	/**
	 * Base name of the properties resource in this package that NLS loads, along with its locale
	 * variants.
	 */
	private static final String BUNDLE_NAME = "com.ralvelor.s32ds.rcp.modular.internal.core.messages"; //$NON-NLS-1$

	public static String InstallJobCreater_Operation_Already_In_Progress;
	public static String InstallJobCreater_ComputeRemediationOperation;
	public static String InstallJobCreater_NoUnitsToInstall;
	public static String ModularInstallerServiceImplementation_EmptyOrNullInstallOperation;
	public static String ModularInstallerServiceImplementation_ErrorServerInitialization;
	public static String ModularPreference_ErrorLoadingPreferenceKeys;
	public static String ModularUtils_MissingModularException;
	public static String ModularOperation_NullProfile;
	public static String Repository_Utils_LocationMustBeAbsolute;
	public static String Repository_Utils_InvalidLocation;
	public static String Repository_Utils_SchemeNotSupported;
	public static String Repository_Utils_NullLocationErrorMesssage;
	public static String ModularUtils_DuplicatePack;
	public static String ModularUtils_OverlapMessage;
	public static String ModularUtils_TimeoutJobName;
	public static String ModularUtils_LoadRepositoryJobName;
	public static String ModularUtils_LoadRepositoryTimeoutWarningMessage;
	public static String ModularUtils_IncorrectPackageStructure;
	public static String ModularUtils_NullEmptyPackageVersion;
	public static String ModularMetaModelReader_step_load_metadata_repos;
	public static String ModularMetaModelReader_LoadMetadataRepositoryJobName;
	public static String ModularMetaModelReader_LoadMetadataRepositoryJobGroupName;

	static {
		// Runs once, when the class is first used, so every field is filled before any message is
		// read.
		NLS.initializeMessages(BUNDLE_NAME, ModularMessages.class);
	}

	private ModularMessages() {
	}
}
