/*
 * Supplies localized user-interface text for the SDK project code through one Messages object
 * reached by get(). The static initializer first hands the bundle base name and this class to
 * NLS.initializeMessages. It then asks SWTFactoryProxy.INSTANCE to build a Messages instance for
 * the default locale and keeps the result in SWT_SINGLETON. get() returns that stored instance
 * when it is non-null; otherwise each call asks the same proxy for localized messages. Every
 * message is a public instance String field that starts as the placeholder "!!!MISSING MSG!!!", so
 * a field that nothing assigns shows that text.
 */
package com.ralvelor.swtools.sdkproject;

import com.ralvelor.swtools.common.ui.utils.swt.SWTFactoryProxy;
import com.ralvelor.swtools.common.utils.NonNullByDefault;
import com.ralvelor.swtools.common.utils.Nullable;

import java.util.Locale;

import org.eclipse.osgi.util.NLS;

@NonNullByDefault
public class Messages extends NLS {

	/**
	 * Base name of the message bundle that both the static initializer and get() pass on, so the
	 * bundle's location and this constant must stay in step. The //$NON-NLS-1$ marker tells
	 * Eclipse's externalization check not to flag this literal.
	 */
	private static final String BUNDLE_NAME = "com.ralvelor.swtools.sdkproject.messages"; //$NON-NLS-1$

	/**
	 * Final, yet assigned only once, in the static block below. It may hold null if
	 * createMessagesForSWT returns null, and get() checks for that case.
	 */
	private static final @Nullable Messages SWT_SINGLETON;

	/**
	 * Picks the cached instance when there is one. On the fallback path nothing is stored, so
	 * every call repeats the proxy lookup and may hand back a different object each time.
	 */
	public static Messages get() {
		// Suppresses Eclipse's discouraged-access (restriction) warning for the SWTFactoryProxy
		// call on the next line.
		@SuppressWarnings("restriction")
		Messages res = (SWT_SINGLETON == null) ? SWTFactoryProxy.INSTANCE.getLocalizedMessages(BUNDLE_NAME, Messages.class) : SWT_SINGLETON;
		// Checked only when assertions are enabled; with them off, a null from the proxy would
		// reach callers despite the non-null default on the return type.
		assert res != null;
		return res;
	}
	static {
		// initialize resource bundle
		NLS.initializeMessages(BUNDLE_NAME, Messages.class);
		// The default locale is read once, when the class loads, so a later change to it does not
		// alter SWT_SINGLETON; only get()'s fallback path calls the proxy again.
		Locale locale = Locale.getDefault();
		// Lets the null analysis treat locale as non-null before it is passed where
		// @NonNullByDefault expects a non-null argument.
		assert locale != null;
		// Runs after NLS.initializeMessages, so the NLS setup for this class is already done when
		// the proxy builds the instance.
		SWT_SINGLETON = SWTFactoryProxy.INSTANCE.createMessagesForSWT(BUNDLE_NAME, locale, Messages.class);
	}

	/**
	 * Under the NLS convention this class extends, each field name doubles as its bundle key.
	 * Renaming a field without renaming the matching bundle entry breaks that match, and the
	 * placeholder value is what remains if nothing assigns the field.
	 */
	public String ImportToolchainProject_ContinueAnyway = "!!!MISSING MSG!!!"; //$NON-NLS-1$
	public String ImportToolchainProject_ContinueQuestion = "!!!MISSING MSG!!!"; //$NON-NLS-1$
	public String ImportToolchainProject_CwParseFailNote = "!!!MISSING MSG!!!"; //$NON-NLS-1$
	public String ImportToolchainProject_ErrEclipsePrjNotAccessible = "!!!MISSING MSG!!!"; //$NON-NLS-1$
	public String ImportToolchainProject_ErrNoProjectFound = "!!!MISSING MSG!!!"; //$NON-NLS-1$
	public String ImportToolchainProject_ErrSeveralsProjectsFound = "!!!MISSING MSG!!!"; //$NON-NLS-1$
	public String ImportToolchainProject_ErrPrjPathNotSet = "!!!MISSING MSG!!!"; //$NON-NLS-1$
	public String ImportToolchainProject_ErrProcessorNotDetectedOrNotSupported = "!!!MISSING MSG!!!"; //$NON-NLS-1$
	public String ImportToolchainProject_ErrProcessorNotSupportedOrNotDownloaded = "!!!MISSING MSG!!!"; //$NON-NLS-1$
	public String ImportToolchainProject_ErrUnsupportedProcessor = "!!!MISSING MSG!!!"; //$NON-NLS-1$
	public String ImportToolchainProject_ImportCanceledByUser = "!!!MISSING MSG!!!"; //$NON-NLS-1$
	public String ImportToolchainProject_LogFailed = "!!!MISSING MSG!!!"; //$NON-NLS-1$
	public String ImportToolchainProject_LogFailureDueToDifferences = "!!!MISSING MSG!!!"; //$NON-NLS-1$
	public String ImportToolchainProject_LogMexFileSaved = "!!!MISSING MSG!!!"; //$NON-NLS-1$
	public String ImportToolchainProject_LogMissingEnvVariable = "!!!MISSING MSG!!!"; //$NON-NLS-1$
	public String ImportToolchainProject_LogNoSrcToImport = "!!!MISSING MSG!!!"; //$NON-NLS-1$
	public String ImportToolchainProject_LogSharedCfgDoesNotMatch = "!!!MISSING MSG!!!"; //$NON-NLS-1$
	public String ImportToolchainProject_NonMcuxSdkProject = "!!!MISSING MSG!!!"; //$NON-NLS-1$
	/**
	 * The keys are grouped by name prefix; these two carry the MCUIDE_ prefix and sit among the
	 * ImportToolchainProject_, MCUXpressoIDEAdapter_ and SdkProject_ groups.
	 */
	public String MCUIDE_CompNotAvailableTitle = "!!!MISSING MSG!!!"; //$NON-NLS-1$
	public String MCUIDE_CompNotFoundInSdk = "!!!MISSING MSG!!!"; //$NON-NLS-1$
	public String MCUXpressoIDEAdapter_UpdateIncludePathJobTitle = "!!!MISSING MSG!!!"; //$NON-NLS-1$
	public String MCUXpressoIDEAdapter_UpdateIncludePathTask = "!!!MISSING MSG!!!"; //$NON-NLS-1$
	public String NotSupportedMcuByTool_DisableToolLabel = "!!!MISSING MSG!!!"; //$NON-NLS-1$
	public String NotSupportedMcuByTool_ErrMsg = "!!!MISSING MSG!!!"; //$NON-NLS-1$
	public String SdkProject_CannotFixDetectedProcessor = "!!!MISSING MSG!!!"; //$NON-NLS-1$
	public String SdkProject_ErrNoProcessorDetectedFromToolchainProject = "!!!MISSING MSG!!!"; //$NON-NLS-1$
	public String SdkProject_ErrDetectedProcessorDoesNotMatch = "!!!MISSING MSG!!!"; //$NON-NLS-1$
	public String SdkProject_ErrMissingSdkComponentsXml = "!!!MISSING MSG!!!"; //$NON-NLS-1$
	public String SdkProject_ErrDetectedPartNumberDoesNotMatch = "!!!MISSING MSG!!!"; //$NON-NLS-1$
	public String SdkProject_ErrNoCoreSelected = "!!!MISSING MSG!!!"; //$NON-NLS-1$
	public String SdkProject_ErrDetectedCoreDoesNotMatch = "!!!MISSING MSG!!!"; //$NON-NLS-1$
	public String SdkProject_ErrNoProjectInMCUXIDE = "!!!MISSING MSG!!!"; //$NON-NLS-1$
	public String SdkProject_ErrNoToolchainProject = "!!!MISSING MSG!!!"; //$NON-NLS-1$
	public String SdkProject_NoteDetectedPartNumberDoesNotMatchForCW = "!!!MISSING MSG!!!"; //$NON-NLS-1$
	public String SdkProject_PrblmSourceProcessorCore = "!!!MISSING MSG!!!"; //$NON-NLS-1$
	public String SdkProject_PrblmSourceProject = "!!!MISSING MSG!!!"; //$NON-NLS-1$
	public String SdkProject_PrblmSourceProcessor = "!!!MISSING MSG!!!"; //$NON-NLS-1$
	public String SdkProject_PrblmSourcePartNumber = "!!!MISSING MSG!!!"; //$NON-NLS-1$
	public String SdkProject_TextSupportedToolchainsAre = "!!!MISSING MSG!!!"; //$NON-NLS-1$
	/**
	 * A single ToolchainProjectCfgOpen_ key, followed by the UpdateCodeDialog_ keys. The three
	 * ProjectInfoLabel variants are separate entries, so each needs its own bundle text.
	 */
	public String ToolchainProjectCfgOpen_currentConfig = "!!!MISSING MSG!!!"; //$NON-NLS-1$
	public String UpdateCodeDialog_FileStatus_PathOverriden_infoDecorator = "!!!MISSING MSG!!!"; //$NON-NLS-1$
	public String UpdateCodeDialog_ProjectInfoLabel = "!!!MISSING MSG!!!"; //$NON-NLS-1$
	public String UpdateCodeDialog_ProjectInfoLabelNoProjectMex = "!!!MISSING MSG!!!"; //$NON-NLS-1$
	public String UpdateCodeDialog_ProjectInfoLabelNoProjectCustom = "!!!MISSING MSG!!!"; //$NON-NLS-1$
	/**
	 * UpdPrjCode_ keys form the largest group, running down to the ProblemResolution_ keys.
	 * Several FileStatus entries, such as Create, Delete, Same, UserFile and Changed, come paired
	 * with a _Tooltip companion, while NotInProject, Error and Warn have none. A new status that
	 * follows the paired pattern therefore needs two fields and two bundle entries.
	 */
	public String UpdPrjCode_ActionCaption = "!!!MISSING MSG!!!"; //$NON-NLS-1$
	public String UpdPrjCode_ColumnTitle_Status = "!!!MISSING MSG!!!"; //$NON-NLS-1$
	public String UpdPrjCode_ColumnTitle_GeneratedFile = "!!!MISSING MSG!!!"; //$NON-NLS-1$
	public String UpdPrjCode_Configuration = "!!!MISSING MSG!!!"; //$NON-NLS-1$
	public String UpdPrjCode_ConfigurationTooltip = "!!!MISSING MSG!!!"; //$NON-NLS-1$
	public String UpdPrjCode_DlgTitle = "!!!MISSING MSG!!!"; //$NON-NLS-1$
	public String UpdPrjCode_ErrNoFileGenerated = "!!!MISSING MSG!!!"; //$NON-NLS-1$
	public String UpdPrjCode_ErrProcessorNotSupported = "!!!MISSING MSG!!!"; //$NON-NLS-1$
	public String UpdPrjCode_ErrTheSourceFileNotInProject = "!!!MISSING MSG!!!"; //$NON-NLS-1$
	public String UpdPrjCode_FileAction_Create = "!!!MISSING MSG!!!"; //$NON-NLS-1$
	public String UpdPrjCode_FileAction_Same = "!!!MISSING MSG!!!"; //$NON-NLS-1$
	public String UpdPrjCode_SelectToolsLabel = "!!!MISSING MSG!!!"; //$NON-NLS-1$
	public String UpdPrjCode_ShowDifferencesLink = "!!!MISSING MSG!!!"; //$NON-NLS-1$
	public String UpdPrjCode_ShowDifferencesTooltip = "!!!MISSING MSG!!!"; //$NON-NLS-1$
	public String UpdPrjCode_FileStatus_Create = "!!!MISSING MSG!!!"; //$NON-NLS-1$
	public String UpdPrjCode_FileStatus_Create_Tooltip = "!!!MISSING MSG!!!"; //$NON-NLS-1$
	public String UpdPrjCode_FileStatus_Delete = "!!!MISSING MSG!!!"; //$NON-NLS-1$
	public String UpdPrjCode_FileStatus_Delete_Tooltip = "!!!MISSING MSG!!!"; //$NON-NLS-1$
	public String UpdPrjCode_FileStatus_NotInProject = "!!!MISSING MSG!!!"; //$NON-NLS-1$
	public String UpdPrjCode_FileStatus_Same = "!!!MISSING MSG!!!"; //$NON-NLS-1$
	public String UpdPrjCode_FileStatus_Same_Tooltip = "!!!MISSING MSG!!!"; //$NON-NLS-1$
	public String UpdPrjCode_FileStatus_UserFile = "!!!MISSING MSG!!!"; //$NON-NLS-1$
	public String UpdPrjCode_FileStatus_UserFile_Tooltip = "!!!MISSING MSG!!!"; //$NON-NLS-1$
	public String UpdPrjCode_OpenCmsisGenrator_Label = "!!!MISSING MSG!!!"; //$NON-NLS-1$
	public String UpdPrjCode_OpenCmsisGenrator_Tooltip = "!!!MISSING MSG!!!"; //$NON-NLS-1$
	public String UpdPrjCode_LogMexUpdated = "!!!MISSING MSG!!!"; //$NON-NLS-1$
	public String UpdPrjCode_LogToolFailedUpdateSrcFiles = "!!!MISSING MSG!!!"; //$NON-NLS-1$
	public String UpdPrjCode_LogToolUpdateDisabled = "!!!MISSING MSG!!!"; //$NON-NLS-1$
	public String UpdPrjCode_LogToolUpdatedSrcFiles = "!!!MISSING MSG!!!"; //$NON-NLS-1$
	public String UpdPrjCode_MexModified = "!!!MISSING MSG!!!"; //$NON-NLS-1$
	public String UpdPrjCode_MexSaved = "!!!MISSING MSG!!!"; //$NON-NLS-1$
	public String UpdPrjCode_OptionsGrpTitle = "!!!MISSING MSG!!!"; //$NON-NLS-1$
	public String UpdPrjCode_SetDirty_UpdPrjGenFiles = "!!!MISSING MSG!!!"; //$NON-NLS-1$
	public String UpdPrjCode_FileStatus_Changed = "!!!MISSING MSG!!!"; //$NON-NLS-1$
	public String UpdPrjCode_FileStatus_Changed_Tooltip = "!!!MISSING MSG!!!"; //$NON-NLS-1$
	public String UpdPrjCode_ToolCheckboxTooltip = "!!!MISSING MSG!!!"; //$NON-NLS-1$
	public String UpdPrjCode_ToolIsDisabledTooltip = "!!!MISSING MSG!!!"; //$NON-NLS-1$
	public String UpdPrjCode_Tooltip_ProjectSubFolder = "!!!MISSING MSG!!!"; //$NON-NLS-1$
	public String UpdPrjCode_Tooltip_ToolPrblmInCodeGen = "!!!MISSING MSG!!!"; //$NON-NLS-1$
	public String UpdPrjCode_Tooltip_ToolPrblmInConfig = "!!!MISSING MSG!!!"; //$NON-NLS-1$
	public String UpdPrjCode_FileStatus_Error = "!!!MISSING MSG!!!"; //$NON-NLS-1$
	public String UpdPrjCode_FileStatus_Warn = "!!!MISSING MSG!!!"; //$NON-NLS-1$
	public String UpdPrjCode_FailedDeleteFiles = "!!!MISSING MSG!!!"; //$NON-NLS-1$
	/**
	 * ProblemResolution_ keys; like every field here, each is a separate instance field whose
	 * placeholder stays if the bundle lacks its key.
	 */
	public String ProblemResolution_AddComponentToPrj = "!!!MISSING MSG!!!"; //$NON-NLS-1$
	public String ProblemResolution_OpenSelectCoreDlg = "!!!MISSING MSG!!!"; //$NON-NLS-1$
	public String ProblemResolution_SelectCore = "!!!MISSING MSG!!!"; //$NON-NLS-1$
	public String ProblemResolution_SelectPartNumber = "!!!MISSING MSG!!!"; //$NON-NLS-1$
	public String ProblemResolution_SelectProcessor = "!!!MISSING MSG!!!"; //$NON-NLS-1$
	/**
	 * CmpMexYaml_ keys, using the same name prefix and placeholder scheme as the groups above.
	 */
	public String CmpMexYaml_DetectedChangesInSrcYaml = "!!!MISSING MSG!!!"; //$NON-NLS-1$
	public String CmpMexYaml_UseMexBtn = "!!!MISSING MSG!!!"; //$NON-NLS-1$
	public String CmpMexYaml_ErrDoesNotContainAnyToolConfiguration = "!!!MISSING MSG!!!"; //$NON-NLS-1$
	public String CmpMexYaml_ReplaceMexWithYamlBtn = "!!!MISSING MSG!!!"; //$NON-NLS-1$
	public String CmpMexYaml_SrcHasDiffConfigThanMex = "!!!MISSING MSG!!!"; //$NON-NLS-1$
	public String CmpMexYaml_WrnConfigurationsNotMatch = "!!!MISSING MSG!!!"; //$NON-NLS-1$
	public String CmpMexYaml_WrnSourceFileNotUpdated = "!!!MISSING MSG!!!"; //$NON-NLS-1$
	/**
	 * The last group, ShowProblemDetails_ keys, pairs two tooltip texts that differ by whether a
	 * toolchain project was detected.
	 */
	public String ShowProblemDetails_ComponentMissingIntheToolchainProject = "!!!MISSING MSG!!!"; //$NON-NLS-1$
	public String ShowProblemDetails_IfToolchainProjectDetectedTooltip = "!!!MISSING MSG!!!"; //$NON-NLS-1$
	public String ShowProblemDetails_NoToolchainProjectDetectedTooltip = "!!!MISSING MSG!!!"; //$NON-NLS-1$
}
