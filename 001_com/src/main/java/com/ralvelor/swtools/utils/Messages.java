/*
 * Provides the user-interface strings of the tools as public String fields on a subclass of the
 * Eclipse NLS class. Each field starts at a placeholder and is named after its key in the bundle
 * given by BUNDLE_NAME. Class initialization first calls NLS.initializeMessages for that bundle.
 * It then asks SWTFactoryProxy for one shared instance for the JVM default locale and, when that
 * instance exists, applies MessagesUtils.populateModifiedMessages to it. get() returns that shared
 * instance, or, when none was created, asks SWTFactoryProxy.getLocalizedMessages for an instance
 * on each call; callers read the texts as fields of whatever object get() returns.
 */
package com.ralvelor.swtools.utils;

import com.ralvelor.swtools.common.ui.utils.services.Rap;
import com.ralvelor.swtools.common.ui.utils.swt.SWTFactoryProxy;
import com.ralvelor.swtools.common.utils.NonNullByDefault;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.messages.MessagesUtils;

import java.util.Locale;

import org.eclipse.osgi.util.NLS;

/**
 * The NLS Class which provides internationalized messages.
 */
@NonNullByDefault
public class Messages extends NLS
{
	/** Absolute name of the messages file */
	private static final String BUNDLE_NAME = "com.ralvelor.swtools.utils.messages"; //$NON-NLS-1$

	/**
	 * if available, it is one-and-only object to provide localized strings. Note that this is not true for stand-alone
	 * mode, where is always created fresh version of the localized messages to be potentially used at the same time even
	 * by two different instances of Messages.get()!
	 */
	@Nullable
	private static final Messages SWT_SINGLETON;

	/**
	 * Returns the Messages class containing UI strings in the desired language from the resource messages.properties
	 *
	 * @return a strongly typed hierarchy of localization strings for presentation-layer. Not <code>null</code> in valid
	 *         (existing) SWT/RAP runtime!
	 */
	public static Messages get()
	{
		/*
		 * NOTE: In stand-alone mode(with no standard SWT ports), it is actually possible (though rarely) to provide
		 * SWT_SINGLETON not being <code>null</code> on actual SWT/RAP runtime. This creates also possibility of using
		 * instance of Messages in non-UI parts of the application, however this is a design incorrectness which is not
		 * directly manageable/enforceable on Java level, and any such usage needs to be prevented as part of
		 * code-review!
		 */
		final Messages res = (SWT_SINGLETON == null)
		        ? SWTFactoryProxy.INSTANCE.getLocalizedMessages(BUNDLE_NAME, Messages.class)
		        : SWT_SINGLETON;
		// An assert statement runs only when assertions are enabled for this class, for example
		// with the -ea JVM option. With them off the check is skipped and the value is returned as
		// is, so the non-null result of this method rests on SWTFactoryProxy returning an
		// instance.
		assert (res != null);
		// Because get() is a static method of this class, calling it first completes class
		// initialization, so the static block has already assigned SWT_SINGLETON before the
		// ternary reads it. In the shared case two calls return the identical object, so get() ==
		// get() is true. In the other case every call goes back to SWTFactoryProxy, so callers
		// cannot rely on identity between two results.
		return res;
	}

	// static ctor - performs fields' population
	static {
		// populate static fields with default (English)
		// localization values via NLS:
		NLS.initializeMessages(BUNDLE_NAME, Messages.class);

		// The default locale is read once, during class initialization, and handed to
		// createMessagesForSWT. Since a static block runs a single time per loading of the class,
		// a later Locale.setDefault does not change the localization of the shared instance.
		final Locale locale = Locale.getDefault();
		// The assertion states, before the call below, that the locale passed on is non-null; it
		// is evaluated only with assertions enabled and costs nothing otherwise.
		assert (locale != null);

		// get SWT-version of the localized messages (in SWT/RAP it's assigned, in
		// non-SWT/RAP environment it is null):
		SWT_SINGLETON = SWTFactoryProxy.INSTANCE.createMessagesForSWT(BUNDLE_NAME, locale, Messages.class);

		// override static fields with potential customer-specific localization values:
		if (SWT_SINGLETON != null) {
			// The customization pass needs the shared instance to exist, so it runs only after
			// createMessagesForSWT has returned, and only once per class loading. Every later
			// get() in the shared case hands out this same already-modified object, while
			// instances from the getLocalizedMessages path are not passed through this call. When
			// no shared instance exists and assertions are enabled outside RAP, the else branch
			// throws AssertionError from the static block. Class initialization then fails, and
			// later uses of the class get NoClassDefFoundError.
			MessagesUtils.populateModifiedMessages(SWT_SINGLETON);
		} else {
			// is it possible/allowed to cover the latter case by SWTFactory?
			assert (Rap.isActive()) : "In stand-alone version the localized messages must be created"; //$NON-NLS-1$
		}
	}

	/* SUPPRESS CHECKSTYLE Overwritten messages (7) */
	public String CommonMessage_All = "!!!MISSING MSG!!!";

	/**
	 * Every field in this class is initialized with the same placeholder literal, so a key that no
	 * loader assigns stays visible in the UI as that marker text rather than as null. A field only
	 * changes from the placeholder when something writes to it after construction.
	 */
	public String CommonMessage_Copy = "!!!MISSING MSG!!!";

	/**
	 * The fields are public, non-final instance members. In the shared case get() returns one
	 * object to all callers, so an assignment to any field from outside changes that text for
	 * every later reader of the shared instance, not only for the code that wrote it.
	 */
	public String CommonMessage_Current = "!!!MISSING MSG!!!";

	/**
	 * The field name doubles as the key, since NLS matches bundle entries to fields of the class
	 * passed to it by name. Renaming a field without renaming its properties entry therefore
	 * leaves the field at the placeholder, and an entry with no matching field is not read by this
	 * class.
	 */
	public String CommonMessage_Done = "!!!MISSING MSG!!!";

	/**
	 * Java forbids two fields with the same name in one class, so each key can occur only once
	 * here. Two places needing the same wording either share one field or use two differently
	 * named keys, each with its own bundle entry.
	 */
	public String CommonMessage_None = "!!!MISSING MSG!!!";

	/**
	 * Names are grouped by the part before the first underscore; that grouping is only a
	 * convention of the names and plays no role in how a value is found or assigned.
	 */
	public String AboutDialog_CommunityInformation = "!!!MISSING MSG!!!";

	public String AboutDialog_Copyright = "!!!MISSING MSG!!!";

	public String AboutDialog_EULA = "!!!MISSING MSG!!!";

	public String AboutDialog_NameWithVersion = "!!!MISSING MSG!!!";

	public String AboutDialog_TermsOfUse = "!!!MISSING MSG!!!";

	public String AboutDialog_Title = "!!!MISSING MSG!!!";

	/**
	 * Declaration order has no effect on lookup, which goes by name. This key therefore behaves
	 * exactly like the other AImportSourcesWizard keys even though it sits among the AboutDialog
	 * and BoardResetDialog entries, and new keys can be added at any position.
	 */
	public String AImportSourcesWizard_Error_FileOrInvalidExt = "!!!MISSING MSG!!!";

	/**
	 * Deleting a field breaks compilation of every caller that reads it. Deleting only its
	 * properties entry still compiles and shows the placeholder at run time, so that second
	 * mistake is the one that passes unnoticed.
	 */
	public String BoardResetDialog_BoardResetMessage = "!!!MISSING MSG!!!";

	public String BoardResetDialog_ResetToBoardDefaultsTitle = "!!!MISSING MSG!!!";

	public String BoardResetDialog_ResetToProcessorDefaultsTitle = "!!!MISSING MSG!!!";

	public String BoardResetDialog_SelectFunctionalGroup = "!!!MISSING MSG!!!";

	public String BoardResetDialog_SelectTemplateVariant = "!!!MISSING MSG!!!";

	/**
	 * A key must match its field character for character, including the spelling of the prefix as
	 * written here, because both bundle keys and Java identifiers are case- and
	 * spelling-sensitive.
	 */
	public String ToolTipableFormater_Type = "!!!MISSING MSG!!!";

	public String ToolTipableFormater_Errors = "!!!MISSING MSG!!!";

	public String ToolTipableFormater_Id = "!!!MISSING MSG!!!";

	public String ToolTipableFormater_Infos = "!!!MISSING MSG!!!";

	public String ToolTipableFormater_StatusInfo = "!!!MISSING MSG!!!";

	public String ToolTipableFormater_Value = "!!!MISSING MSG!!!";

	public String ToolTipableFormater_Warnings = "!!!MISSING MSG!!!";

	/**
	 * Identical string literals are interned by the JVM, so every field that still holds the
	 * placeholder refers to one and the same String object. Texts must be compared with equals,
	 * since == also reports two untranslated fields as holding the same value.
	 */
	public String CalledFromDefaultInitHandler_Undo_CalledFromInit = "!!!MISSING MSG!!!";
	public String ConfigOperation_Job_SaveConfigForUndo = "!!!MISSING MSG!!!";
	public String ConfigOperation_Label_Action = "!!!MISSING MSG!!!";
	public String ConfigOperation_Label_ToolsAction = "!!!MISSING MSG!!!";

	public String ConfigResetDialog_RawAfterResetState = "!!!MISSING MSG!!!";

	public String ConfigResetDialog_RecommendedDefaultState = "!!!MISSING MSG!!!";

	public String ConfigResetDialog_SelectResetResult = "!!!MISSING MSG!!!";

	public String ConfigResetDialog_Text = "!!!MISSING MSG!!!";

	public String ConfigResetDialog_TextTool = "!!!MISSING MSG!!!";

	public String ConfigResetDialog_Title = "!!!MISSING MSG!!!";

	/**
	 * Writes made during class initialization, including those by populateModifiedMessages on the
	 * shared instance, are visible to every thread that later uses the class, because
	 * initialization completes before any other thread proceeds to use it. Later assignments to
	 * these non-volatile fields carry no such guarantee, so a change made on one thread may not be
	 * seen on another.
	 */
	public String ConfigurationUtils_Confirmation = "!!!MISSING MSG!!!";

	public String ConfigurationUtils_DownloadCancelled = "!!!MISSING MSG!!!";

	public String ConfigurationUtils_DiskOperationError = "!!!MISSING MSG!!!";

	public String ConfigurationUtils_DownloadError = "!!!MISSING MSG!!!";

	public String ConfigurationUtils_DownloadOffline = "!!!MISSING MSG!!!";

	public String ConfigurationUtils_DoYouWantToSaveConfig = "!!!MISSING MSG!!!";

	public String ConfigurationUtils_DoYouWantToSaveConfigFileName = "!!!MISSING MSG!!!";

	public String ConfigurationUtils_DoYouWantToDiscardChanges = "!!!MISSING MSG!!!";

	public String ConfigurationUtils_Error = "!!!MISSING MSG!!!";

	public String ConfigurationUtils_ErrorDuringOpeningConfigPrefix = "!!!MISSING MSG!!!";

	public String ConfigurationUtils_ProcessorNotSupported = "!!!MISSING MSG!!!";

	public String ConfigurationUtils_Task_OpeningConfig = "!!!MISSING MSG!!!";

	public String ConfigurationUtils_NewerConfigurationMessage = "!!!MISSING MSG!!!";

	public String ConfigurationUtils_OldConfigurationMessage = "!!!MISSING MSG!!!";

	public String ConfigurationUtils_Warning = "!!!MISSING MSG!!!";

	public String ConfigurationUtils_SaveBeforeProcessorChange = "!!!MISSING MSG!!!";

	public String ConfigurationUtils_SaveBeforePackageChange = "!!!MISSING MSG!!!";

	public String ConfigurationUtils_Log_Backuped = "!!!MISSING MSG!!!";

	public String ConfigurationUtils_Log_Saved = "!!!MISSING MSG!!!";

	public String ConfigurationUtils_UnsupportedPackageMessage = "!!!MISSING MSG!!!";

	public String DcdServiceProxy_External = "!!!MISSING MSG!!!";

	public String DocumentationHandler_Documentation = "!!!MISSING MSG!!!";

	public String DocumentationHandler_DocumentationNotAvailable = "!!!MISSING MSG!!!";

	public String ExportConfigurationWizard_ExportMexTitle = "!!!MISSING MSG!!!";

	public String ExportConfigurationWizard_ExportWizardTitle = "!!!MISSING MSG!!!";

	public String ExportConfigurationWizard_Warning_NoOpenedConfig = "!!!MISSING MSG!!!";

	public String ExportUtils_AlwaysOverwrite = "!!!MISSING MSG!!!";

	public String ExportUtils_ConfirmSave = "!!!MISSING MSG!!!";

	public String ExportUtils_DoYouWantToReplace = "!!!MISSING MSG!!!";

	public String AExportSourcesWizard_Title = "!!!MISSING MSG!!!";

	public String AExportWizard_Message_Export = "!!!MISSING MSG!!!";

	public String AExportSourcesWizard_NothingToExportForCore = "!!!MISSING MSG!!!";

	public String BrowseDestinationPage_Browse = "!!!MISSING MSG!!!";

	public String BrowseDestinationPage_Error_InvalidPath = "!!!MISSING MSG!!!";

	public String BrowseDestinationPage_Error_InvalidPath_UpdatePath = "!!!MISSING MSG!!!";

	public String BrowseDestinationPage_NothingToExportNoProcessor = "!!!MISSING MSG!!!";

	public String BrowseDestinationPage_SelectDirectory = "!!!MISSING MSG!!!";

	public String BrowseDestinationPage_ToDirectory = "!!!MISSING MSG!!!";

	public String BrowseDestinationPage_ToFile = "!!!MISSING MSG!!!";

	public String BrowseSourcesDestinationPage_Error_InvalidPath = "!!!MISSING MSG!!!";

	public String BrowseSourcesDestinationPage_SelectAtLeastOneCore = "!!!MISSING MSG!!!";

	public String BrowseSourcesDestinationPage_ValueMustNotContain = "!!!MISSING MSG!!!";

	public String ExportWizardPage_ExportFileName = "!!!MISSING MSG!!!";

	public String ExportConfigurationWizardPage_FileNameLabel = "!!!MISSING MSG!!!";

	public String ExportTemplateWizard_ExportTemplateTitle = "!!!MISSING MSG!!!";

	public String ExportTemplateWizard_Error_InvalidName = "!!!MISSING MSG!!!";

	public String ExportUtils_CannotSaveFile = "!!!MISSING MSG!!!";

	public String ExportUtils_ErrorWhileExportingTitle = "!!!MISSING MSG!!!";

	public String FunctionsToolbarContribution_FunctionsLabel = "!!!MISSING MSG!!!";

	public String FunctionsToolbarContribution_McuNotSelected = "!!!MISSING MSG!!!";

	public String SourcesWindow_DialogTitle_Error = "!!!MISSING MSG!!!";

	public String SourcesWindow_DialogTitle_Warning = "!!!MISSING MSG!!!";

	public String SourcesWindow_Dialog_Errors = "!!!MISSING MSG!!!";

	public String SourcesWindow_Dialog_Warnings = "!!!MISSING MSG!!!";

	public String GenerationResult_UnknownReason = "!!!MISSING MSG!!!";

	public String ImportConfigurationWizard_ImportTaskCaption = "!!!MISSING MSG!!!";

	public String ImportConfigurationWizard_ErrorDialogTitle = "!!!MISSING MSG!!!";

	public String ImportConfigurationWizard_ImportWizardTitle = "!!!MISSING MSG!!!";

	public String ImportConfigurationWizardPage_Title = "!!!MISSING MSG!!!";

	public String ImportConfigurationWizardPage_ConfigToImport = "!!!MISSING MSG!!!";

	public String ImportConfigurationWizardPage_CurrentConfig = "!!!MISSING MSG!!!";

	public String ImportConfigurationWizardPage_TargetProjectIsDifferentThanOpened = "!!!MISSING MSG!!!";

	public String ImportConfigurationWizardPage_TargetProjectNotSelected = "!!!MISSING MSG!!!";

	public String ImportConfigurationWizardPage_TargetProjectText = "!!!MISSING MSG!!!";

	/**
	 * Only the first underscore separates the group prefix; further underscores are just
	 * characters of the key, so this name is one flat key and not a nested structure.
	 */
	public String ImportConfigurationWizardPage_Eclipse_NoConfigurationInTargetProject = "!!!MISSING MSG!!!";

	public String ImportConfigurationWizardPage_Eclipse_UnsupportedTargetProject = "!!!MISSING MSG!!!";

	public String ImportExternalUserSignalsPage_CannotRead = "!!!MISSING MSG!!!";

	public String ImportExternalUserSignalsPage_EmptyConfiguration = "!!!MISSING MSG!!!";

	public String ImportExternalUserSignalsPage_FileButtonTooltip = "!!!MISSING MSG!!!";

	public String ImportExternalUserSignalsPage_FileLabel = "!!!MISSING MSG!!!";

	public String ImportExternalUserSignalsPage_ImportFailed = "!!!MISSING MSG!!!";

	public String ImportExternalUserSignalsPage_PageTitle = "!!!MISSING MSG!!!";

	public String ImportExternalUserSignalsPage_PageLabel = "!!!MISSING MSG!!!";

	public String ImportExternalUserSignalsPage_InProgressText = "!!!MISSING MSG!!!";

	public String AImportConfigurationWizardPage_ImportAsNewButtonMessage = "!!!MISSING MSG!!!";

	public String AImportConfigurationWizardPage_ImportMergeButtonMessage = "!!!MISSING MSG!!!";

	/**
	 * Message and Tooltip entries for the same button are looked up independently. If only one is
	 * present in the bundle, the label shows translated text while the tooltip shows the
	 * placeholder, or the reverse.
	 */
	public String AImportConfigurationWizardPage_ImportAsNewButtonTooltip = "!!!MISSING MSG!!!";

	public String AImportConfigurationWizardPage_ImportMergeButtonTooltip = "!!!MISSING MSG!!!";

	public String ImportWizardPage_BrowseButton = "!!!MISSING MSG!!!";

	public String ImportWizardPage_DefaultBoardTemplateText = "!!!MISSING MSG!!!";

	public String ImportWizardPage_FileDialogText = "!!!MISSING MSG!!!";

	public String ImportWizardPage_Label_ImportFromFile = "!!!MISSING MSG!!!";

	public String ImportWizardPage_Err_InvalidMexFormat = "!!!MISSING MSG!!!";

	public String ImportWizardPage_Err_MexNotFound = "!!!MISSING MSG!!!";

	public String ImportWizardPage_Warning_ProcessorBoardDoesNotMatch = "!!!MISSING MSG!!!";

	public String ImportWizardPage_ImportWizardPageTitle = "!!!MISSING MSG!!!";

	public String ImportSourcesWizardPage_Browse = "!!!MISSING MSG!!!";

	public String ImportSourcesWizardPage_FileNames = "!!!MISSING MSG!!!";

	public String ImportSourcesWizardPage_FileNamesWithDeviceTree = "!!!MISSING MSG!!!";

	public String ImportSourcesWizardPage_FilesNotAllowed = "!!!MISSING MSG!!!";

	public String ImportSourcesWizardPage_Header_Name = "!!!MISSING MSG!!!";

	public String ImportSourcesWizardPage_Header_Option = "!!!MISSING MSG!!!";

	public String ImportSourcesWizardPage_ImportAsNew = "!!!MISSING MSG!!!";

	public String ImportSourcesWizardPage_ImportRename = "!!!MISSING MSG!!!";

	public String ImportSourcesWizardPage_ImportReplace = "!!!MISSING MSG!!!";

	public String ImportSourcesWizardPage_SelectSourcesTooltip = "!!!MISSING MSG!!!";

	public String ImportSourcesWizardPage_Label_FcnGroupToImport = "!!!MISSING MSG!!!";

	public String ImportSourcesWizardPage_Warning_WrongFileName = "!!!MISSING MSG!!!";

	/**
	 * The prefix ImportSourceWizard differs from ImportSourcesWizardPage by a single letter. They
	 * are distinct keys, so a bundle entry written under the other prefix leaves this field at the
	 * placeholder.
	 */
	public String ImportSourceWizard_NoYamlFound = "!!!MISSING MSG!!!";

	public String ImportSourcesWizardPage_NoFileSelected = "!!!MISSING MSG!!!";

	public String ImportSourcesWizardPage_Option_Overwrite = "!!!MISSING MSG!!!";

	public String ImportSourcesWizardPage_Option_Rename = "!!!MISSING MSG!!!";

	public String ImportSourcesWizardPage_ToolTip_Rename = "!!!MISSING MSG!!!";

	public String ImportSourcesWizardPage_ToolTip_Replace = "!!!MISSING MSG!!!";

	public String ImportSourceWizard_DialogTitle_Import = "!!!MISSING MSG!!!";

	public String ImportSourceWizard_Error_CantImport = "!!!MISSING MSG!!!";

	public String ImportSourceWizard_PageTitle_ImportSource = "!!!MISSING MSG!!!";

	public String ImportSourceWizardPage_SelectedSourcesToImport = "!!!MISSING MSG!!!";

	public String AImportSourcesWizard_Error_Import = "!!!MISSING MSG!!!";

	public String AImportSourcesWizard_Import = "!!!MISSING MSG!!!";

	public String AImportSourcesWizard_Task_ImportingSources = "!!!MISSING MSG!!!";

	public String KEPreferenceDialog_Preferences = "!!!MISSING MSG!!!";

	public String KEPreferenceDialog_RestoreDefault = "!!!MISSING MSG!!!";

	public String KEPreferenceHelper_AllowComponentMigrations = "!!!MISSING MSG!!!";

	public String KEPreferenceHelper_AllowComponentMigrationsTooltip = "!!!MISSING MSG!!!";

	public String KEPreferenceHelper_AlwaysOverwriteFile = "!!!MISSING MSG!!!";

	public String KEPreferenceHelper_AlwaysOverwriteFileTooltip = "!!!MISSING MSG!!!";

	public String KEPreferenceHelper_ComponentTemplatesFolderButtonText = "!!!MISSING MSG!!!";

	public String KEPreferenceHelper_ComponentTemplatesFolderDialogTitle = "!!!MISSING MSG!!!";

	public String KEPreferenceHelper_ComponentTemplatesFolderLabelText = "!!!MISSING MSG!!!";

	public String KEPreferenceHelper_ComponentTemplatesFolderLabelTooltip = "!!!MISSING MSG!!!";

	public String KEPreferenceHelper_ComponentTemplatesFolderTextBoxTooltip = "!!!MISSING MSG!!!";

	public String KEPreferenceHelper_ComponentTemplatesFolderButtonTooltip = "!!!MISSING MSG!!!";

	public String KEPreferenceHelper_ErrorDecorator_InvalidValue = "!!!MISSING MSG!!!";

	public String KEPreferenceHelper_ErrorDecorator_MustBePositive = "!!!MISSING MSG!!!";

	public String KEPreferenceHelper_GenFilesReadOnly = "!!!MISSING MSG!!!";

	public String KEPreferenceHelper_GenSourceFolder = "!!!MISSING MSG!!!";

	public String KEPreferenceHelper_CreateEmptyCfgNoYaml = "!!!MISSING MSG!!!";

	public String KEPreferenceHelper_Label_UndoHistorySize = "!!!MISSING MSG!!!";

	public String KEPreferenceHelper_LineEndsStyle = "!!!MISSING MSG!!!";

	public String KEPreferenceHelper_LineEndsStyleTooltip = "!!!MISSING MSG!!!";

	public String KEPreferenceHelper_Offline = "!!!MISSING MSG!!!";

	public String KEPreferenceHelper_OfflineTooltip = "!!!MISSING MSG!!!";

	public String KEPreferenceHelper_ProcessorDataUpdate = "!!!MISSING MSG!!!";

	public String KEPreferenceHelper_ProcessorDataUpdateTooltip = "!!!MISSING MSG!!!";

	public String KEPreferenceHelper_ProxyConnection = "!!!MISSING MSG!!!";

	public String KEPreferenceHelper_ProxyConnectionTooltip = "!!!MISSING MSG!!!";

	public String KEPreferenceHelper_ReturnToDevelopAfterUpdateProject = "!!!MISSING MSG!!!";

	public String KEPreferenceHelper_ReturnToDevelopAfterUpdateProjectTooltip = "!!!MISSING MSG!!!";

	public String KEPreferenceHelper_ShowLabelIdentifier = "!!!MISSING MSG!!!";

	public String KEPreferenceHelper_ShowLabelIdentifierTooltip = "!!!MISSING MSG!!!";

	public String KEPreferenceHelper_RequireIdentifierForPins = "!!!MISSING MSG!!!";

	public String KEPreferenceHelper_RequireIdentifierForPinsTooltip = "!!!MISSING MSG!!!";

	public String KEPreferenceHelper_ShowUpdProjectDialog = "!!!MISSING MSG!!!";

	public String KEPreferenceHelper_ShowUpdProjectDialogTooltip = "!!!MISSING MSG!!!";

	public String KEPreferenceHelper_ShowPeripheralsInternalIds = "!!!MISSING MSG!!!";

	public String KEPreferenceHelper_ShowPeripheralsInternalIdsTooltip = "!!!MISSING MSG!!!";

	/**
	 * Matching is case-sensitive, so the ToolTip casing of this key and the Tooltip casing of the
	 * neighbouring keys are different strings, and each bundle entry must use the exact casing of
	 * its own field.
	 */
	public String KEPreferenceHelper_ToolTip_NumSteps = "!!!MISSING MSG!!!";

	public String KEPreferenceHelper_Tooltip_GenerateFilesReadOnly = "!!!MISSING MSG!!!";

	public String KEPreferenceHelper_Tooltip_GenSourceFolder = "!!!MISSING MSG!!!";

	public String KEPreferenceHelper_Tooltip_CreateEmptyCfgNoYaml = "!!!MISSING MSG!!!";

	public String KEPreferenceHelper_EnableAnimations = "!!!MISSING MSG!!!";

	public String KEPreferenceHelper_EnableAnimationsTooltip = "!!!MISSING MSG!!!";

	/**
	 * This key and the Linux/Mac one end in Lable, while the Windows entry ends in Label. Each
	 * properties entry must follow the spelling of its own field, or the field keeps the
	 * placeholder.
	 */
	public String KEPreferences_DefaultStyleLable = "!!!MISSING MSG!!!";

	public String KEPreferences_LinuxMacStyleLable = "!!!MISSING MSG!!!";

	public String KEPreferences_NETWORK = "!!!MISSING MSG!!!";

	public String KEPreferences_PROXY_DIRECT = "!!!MISSING MSG!!!";

	public String KEPreferences_PROXY_Label = "!!!MISSING MSG!!!";

	public String KEPreferences_PROXY_NATIVE = "!!!MISSING MSG!!!";

	public String KEPreferences_UpdateAuto = "!!!MISSING MSG!!!";

	public String KEPreferences_UpdateDisabled = "!!!MISSING MSG!!!";

	public String KEPreferences_UpdateManual = "!!!MISSING MSG!!!";

	public String KEPreferences_WindowsStyleLabel = "!!!MISSING MSG!!!";

	public String KEPreferences_PBL = "!!!MISSING MSG!!!";

	public String KEPreferences_PBLSwapSize = "!!!MISSING MSG!!!";

	public String KEPreferences_PBLSwapSizeTooltip = "!!!MISSING MSG!!!";

	/**
	 * The four swap-size labels are separate keys with the size as part of the name, not one
	 * message with an argument, so supporting another size needs both a new field here and a new
	 * bundle entry.
	 */
	public String KEPreferences_PBLSwapBytes8 = "!!!MISSING MSG!!!";

	public String KEPreferences_PBLSwapBytes16 = "!!!MISSING MSG!!!";

	public String KEPreferences_PBLSwapBytes32 = "!!!MISSING MSG!!!";

	public String KEPreferences_PBLSwapBytes64 = "!!!MISSING MSG!!!";

	public String LogView_DataVersionUnknown = "!!!MISSING MSG!!!";

	public String LogView_MCUVersionLog = "!!!MISSING MSG!!!";

	public String MexPreferenceHelper_BootInitButton = "!!!MISSING MSG!!!";

	public String MexPreferenceHelper_BootInitButtonTooltip = "!!!MISSING MSG!!!";

	public String MexPreferenceHelper_ClocksConfigGroup = "!!!MISSING MSG!!!";

	public String MexPreferenceHelper_CustomCopyrightGroup = "!!!MISSING MSG!!!";

	public String MexPreferenceHelper_DialogDescription = "!!!MISSING MSG!!!";

	public String MexPreferenceHelper_DialogTitle = "!!!MISSING MSG!!!";

	public String MexPreferenceHelper_ExtendedInformation = "!!!MISSING MSG!!!";

	public String MexPreferenceHelper_GenerateCodeModifiedRegistersOnly = "!!!MISSING MSG!!!";

	public String MexPreferenceHelper_GenerateRegistersDefines = "!!!MISSING MSG!!!";

	public String MexPreferenceHelper_PinsConfigGroup = "!!!MISSING MSG!!!";

	public String MexPreferenceHelper_ProjectLinkBrowseBtn = "!!!MISSING MSG!!!";

	public String MexPreferenceHelper_ProjectLinkBrowseBtnTooltip = "!!!MISSING MSG!!!";

	public String MexPreferenceHelper_ProjectLinkGroup = "!!!MISSING MSG!!!";

	public String MexPreferenceHelper_ProjectLinkTxtTooltip = "!!!MISSING MSG!!!";

	public String MexPreferenceHelper_SecurityConfigGroup = "!!!MISSING MSG!!!";

	public String MexPreferenceHelper_ValidationGrp = "!!!MISSING MSG!!!";

	public String MexPreferenceHelper_YAMLButton = "!!!MISSING MSG!!!";

	public String MexPreferenceHelper_YAMLButtonTooltip = "!!!MISSING MSG!!!";

	public String MexPreferenceHelper_YAMLGrp = "!!!MISSING MSG!!!";

	public String MexPreferenceHelper_YAMLWarning = "!!!MISSING MSG!!!";

	public String MexPreferencePageEclipse_ConfigurationNotYetOpened = "!!!MISSING MSG!!!";

	public String MexPreferenceHelper_CustomHeaderLabel = "!!!MISSING MSG!!!";

	public String MexPreferenceHelper_CustomHeaderLabelTooltip = "!!!MISSING MSG!!!";

	public String MexPreferenceHelper_CustomHeaderEdit = "!!!MISSING MSG!!!";

	public String MexPreferenceHelper_CustomHeaderEditMessage = "!!!MISSING MSG!!!";

	public String MexPreferenceHelper_CustomHeaderTooltip = "!!!MISSING MSG!!!";

	public String MexPreferenceHelper_EnableCodePreview = "!!!MISSING MSG!!!";

	public String MexPreferenceHelper_EnableCodePreviewTooltip = "!!!MISSING MSG!!!";

	public String OpenConfigurationHandler_ErrorCorruptedYamlFormat = "!!!MISSING MSG!!!";

	public String OpenConfigurationHandler_FileDialogText = "!!!MISSING MSG!!!";

	public String ProcessorDataUpdateUI_DownloadingTask = "!!!MISSING MSG!!!";

	public String ProcessorDataUpdateUI_NewDataForProcessor = "!!!MISSING MSG!!!";

	public String ProcessorDataUpdateUI_NewDataTitle = "!!!MISSING MSG!!!";

	/**
	 * Singular and plural wording live in two separate keys, and no plural rule is applied in this
	 * class, so the reading code has to pick which of the two fits a given count.
	 */
	public String RegistersDataAdapter_Binary = "!!!MISSING MSG!!!";

	public String RegistersDataAdapter_BitLengthOneBit = "!!!MISSING MSG!!!";

	public String RegistersDataAdapter_BitLengthMoreBits = "!!!MISSING MSG!!!";

	public String RegistersDataAdapter_Decimal = "!!!MISSING MSG!!!";

	public String RegistersDataAdapter_EncodingValue = "!!!MISSING MSG!!!";

	public String RegistersDataAdapter_HexaDecimal = "!!!MISSING MSG!!!";

	public String RegistersDataAdapter_Width = "!!!MISSING MSG!!!";

	public String RegistersView_AllRegisters = "!!!MISSING MSG!!!";

	public String RegistersView_ColumnRegName = "!!!MISSING MSG!!!";

	public String RegistersView_ColumnResetValue = "!!!MISSING MSG!!!";

	public String RegistersView_ColumnSetValue = "!!!MISSING MSG!!!";

	public String RegistersView_ColumnValueDescription = "!!!MISSING MSG!!!";

	public String RegistersView_FilterComboToolTip = "!!!MISSING MSG!!!";

	public String RegistersView_FilterTextTooltip = "!!!MISSING MSG!!!";

	public String RegistersView_ShowCurrentRegistersOnly = "!!!MISSING MSG!!!";

	public String RegistersView_ShowCurrentRegistersTooltip = "!!!MISSING MSG!!!";

	public String RegistersView_ShowModifiedRegistersOnly = "!!!MISSING MSG!!!";

	public String RegistersView_ShowModifiedRegistersTooltip = "!!!MISSING MSG!!!";

	public String RegistersView_TypeFilterText = "!!!MISSING MSG!!!";

	public String RegistersDataAdapter_BitFieldReserved = "!!!MISSING MSG!!!";

	public String ReleaseNotesHandler_error_fileNotFound = "!!!MISSING MSG!!!";

	public String ReleaseNotesHandler_Title = "!!!MISSING MSG!!!";

	public String ResetToProcessorDefaultsDialog_ConfirmButton = "!!!MISSING MSG!!!";

	public String ResetToProcessorDefaultsDialog_DeclineButton = "!!!MISSING MSG!!!";

	public String ResetToProcessorDefaultsDialog_Text = "!!!MISSING MSG!!!";

	public String ResetToProcessorDefaultsDialog_Title = "!!!MISSING MSG!!!";

	public String SaveConfigurationHandler_BackupDialogTitle = "!!!MISSING MSG!!!";

	public String SaveConfigurationHandler_SaveDialogTitle = "!!!MISSING MSG!!!";

	public String SelectPackageDialog_Error_NoListOfProcessorPackages = "!!!MISSING MSG!!!";

	public String SelectPackageDialog_Hint = "!!!MISSING MSG!!!";

	public String SelectPackageDialog_Label_Error = "!!!MISSING MSG!!!";

	public String SelectPackageDialog_Message_AvailableProcessorPackages = "!!!MISSING MSG!!!";

	public String SelectPackageDialog_SelectProcessorPackage = "!!!MISSING MSG!!!";

	public String SelectPackageDialog_Title_SelectPackageForProcessor = "!!!MISSING MSG!!!";

	/**
	 * The lower-case package suffix is part of the key, so a bundle entry ending in Package with a
	 * capital letter would not match it.
	 */
	public String SelectPackageDialog_package = "!!!MISSING MSG!!!";

	public String SelectPackageDialog_Undo_ChangePackage = "!!!MISSING MSG!!!";

	public String SelectPackageDialog_UserLogSwitchMessage = "!!!MISSING MSG!!!";

	public String SelectPackageDialog_WarningSwitching = "!!!MISSING MSG!!!";

	public String ShowViews_resetViews = "!!!MISSING MSG!!!";

	public String StatusBarHelper_EmptyConfiguration = "!!!MISSING MSG!!!";

	public String SwToolsSystemSummarySection_DataServer = "!!!MISSING MSG!!!";

	public String SwToolsSystemSummarySection_InstalledDataTitle = "!!!MISSING MSG!!!";

	public String SwToolsSystemSummarySection_InstalledToolsTitle = "!!!MISSING MSG!!!";

	public String SwToolsSystemSummarySection_VersionBuildId = "!!!MISSING MSG!!!";

	public String SwToolsSystemSummarySection_Processors = "!!!MISSING MSG!!!";

	public String SwToolsSystemSummarySection_Boards = "!!!MISSING MSG!!!";

	public String SwToolsSystemSummarySection_Kits = "!!!MISSING MSG!!!";

	public String SwToolsSystemSummarySection_Components = "!!!MISSING MSG!!!";

	public String UpdPrjCode_ActionTooltip_ConfigNotSaved = "!!!MISSING MSG!!!";

	public String UpdPrjCode_ActionTooltip_CoreNotSelected = "!!!MISSING MSG!!!";

	public String UpdPrjCode_ActionTooltip_CoresNotMatch = "!!!MISSING MSG!!!";

	public String UpdPrjCode_ActionTooltip_NoConfiguration = "!!!MISSING MSG!!!";

	public String UserLogView_FilterLabel = "!!!MISSING MSG!!!";

	public String UserLogView_FilterLabel_ClearToolTip = "!!!MISSING MSG!!!";

	public String UserLogView_FilterLevelToolTip = "!!!MISSING MSG!!!";

	public String UserLogView_FilterToolToolTip = "!!!MISSING MSG!!!";

	public String UserLogView_ItemsAll = "!!!MISSING MSG!!!";

	public String UserLogView_LevelAll = "!!!MISSING MSG!!!";

	/**
	 * The seven level labels from Severe to Finest carry the names of the java.util.logging levels
	 * in falling order of severity, with LevelAll ahead of them. Each label is an independent key,
	 * so the order of these fields does not decide any order shown to the user.
	 */
	public String UserLogView_LevelSevere = "!!!MISSING MSG!!!";

	public String UserLogView_LevelWarning = "!!!MISSING MSG!!!";

	public String UserLogView_LevelInfo = "!!!MISSING MSG!!!";

	public String UserLogView_LevelConfig = "!!!MISSING MSG!!!";

	public String UserLogView_LevelFine = "!!!MISSING MSG!!!";

	public String UserLogView_LevelFiner = "!!!MISSING MSG!!!";

	public String UserLogView_LevelFinest = "!!!MISSING MSG!!!";

	/**
	 * Each Messages object holds its own reference per field. On the path where get() obtains a
	 * new object each time, a field changed on one returned object is not seen through another,
	 * unlike the shared case, where all callers see the same fields.
	 */
	public String KEPreferenceHelper_ToolUsage = "!!!MISSING MSG!!!";

	public String KEPreferenceHelper_ToolUsageTooltip = "!!!MISSING MSG!!!";

	public String KEPreferenceHelper_AskForLoadPreviousMex = "!!!MISSING MSG!!!";

	public String KEPreferenceHelper_AskForLoadPreviousMexTooltip = "!!!MISSING MSG!!!";

	public String KEPreferenceHelper_DownloadOnNewSdkPreference = "!!!MISSING MSG!!!";

	public String KEPreferenceHelper_DownloadOnNewSdkPreferenceTooltip = "!!!MISSING MSG!!!";

	public String ToolFunctionDialog_AddNewFunction = "!!!MISSING MSG!!!";

	public String ToolFunctionDialog_CalledFromDefaultInitializationFunction = "!!!MISSING MSG!!!";

	public String ToolFunctionDialog_CalledFromDefaultInitializationFunctionToolTip = "!!!MISSING MSG!!!";

	public String ToolFunctionDialog_CopyFunction = "!!!MISSING MSG!!!";

	public String ToolFunctionDialog_DescriptionLabel = "!!!MISSING MSG!!!";

	public String ToolFunctionDialog_DescriptionLabelToolTip = "!!!MISSING MSG!!!";

	public String ToolFunctionDialog_Function = "!!!MISSING MSG!!!";

	public String ToolFunctionDialog_NameLabel = "!!!MISSING MSG!!!";

	public String ToolFunctionDialog_NameLabelTooltip = "!!!MISSING MSG!!!";

	public String ToolFunctionDialog_NotAllowedCharacters = "!!!MISSING MSG!!!";

	public String ToolFunctionDialog_PrefixSpecifiedLabel = "!!!MISSING MSG!!!";

	public String ToolFunctionDialog_PrefixLabel = "!!!MISSING MSG!!!";

	public String ToolFunctionDialog_RemoveFunction = "!!!MISSING MSG!!!";

	public String ToolFunctionDialog_Properties = "!!!MISSING MSG!!!";

	public String ToolFunctionDialog_BtnUpToolTip = "!!!MISSING MSG!!!";

	public String ToolFunctionDialog_BtnDownToolTip = "!!!MISSING MSG!!!";

	public String ToolFunctionDialog_Undo_ChangeProperties = "!!!MISSING MSG!!!";

	public String ToolProperties_DiscouragedNameLength = "!!!MISSING MSG!!!";

	public String ToolProperties_NameMustBeUniqueMessage = "!!!MISSING MSG!!!";

	public String ToolProperties_InvalidNameMessage = "!!!MISSING MSG!!!";

	public String ToolProperties_InvalidDeinitEmptyNameMessage = "!!!MISSING MSG!!!";

	public String ToolProperties_CannotBeEmpty = "!!!MISSING MSG!!!";

	public String ToolProperties_ValueCantBeLonger = "!!!MISSING MSG!!!";

	public String ToolProperties_ValueIsReserved = "!!!MISSING MSG!!!";

	public String ToolProperties_ValueInvalidXmlChars = "!!!MISSING MSG!!!";

	/**
	 * Tools_ProcessorNotSupported and ConfigurationUtils_ProcessorNotSupported are separate keys
	 * with separate bundle entries, so translating or changing one leaves the other untouched.
	 */
	public String Tools_ProcessorNotSupported = "!!!MISSING MSG!!!";

	public String Tools_McuNotSelected = "!!!MISSING MSG!!!";

	public String Tools_ToolDisabled = "!!!MISSING MSG!!!";

	public String ToolView_NotAvailableContentLbl = "!!!MISSING MSG!!!";

	public String ReportGenerator_Configuration = "!!!MISSING MSG!!!";

	public String ReportGenerator_By = "!!!MISSING MSG!!!";

	public String ReportGenerator_DateCreated = "!!!MISSING MSG!!!";

	public String ReportGenerator_UsedProcessor = "!!!MISSING MSG!!!";

	public String ImportSourceWizard_Error_NoConfiguration = "!!!MISSING MSG!!!";

	public String ImportSourceWizard_Error_NoMcuInfo = "!!!MISSING MSG!!!";

	public String ImportSourceWizard_Error_NoPackage = "!!!MISSING MSG!!!";

	/**
	 * The field holds only the text supplied for its key; nothing in this class formats or appends
	 * a number, so any address formatting is up to the code that reads it.
	 */
	public String RegistersTable_Adress0x = "!!!MISSING MSG!!!";

	public String RegistersTable_ImportDump = "!!!MISSING MSG!!!";

	public String SourcesWindow_BtnCodeFontBigger = "!!!MISSING MSG!!!";

	public String SourcesWindow_BtnCodeFontSmaller = "!!!MISSING MSG!!!";

	public String SourcesWindow_BtnFind = "!!!MISSING MSG!!!";

	public String ImportRegistersWizardPage_Browse = "!!!MISSING MSG!!!";

	public String ImportRegistersWizardPage_ChooseFile = "!!!MISSING MSG!!!";

	public String ImportRegistersWizardPage_CreateNew = "!!!MISSING MSG!!!";

	public String ImportRegistersWizardPage_Desc = "!!!MISSING MSG!!!";

	public String ImportRegistersWizardPage_FilePathLabel = "!!!MISSING MSG!!!";

	public String ImportRegistersWizardPage_FuncGroupOptions = "!!!MISSING MSG!!!";

	public String ImportRegistersWizardPage_ModifyExisting = "!!!MISSING MSG!!!";

	public String ImportRegistersWizardPage_Title = "!!!MISSING MSG!!!";

	public String ImportRegistersWizardPage_UnknownFile = "!!!MISSING MSG!!!";

	public String ImportRegistersWizardPage_NoValidConfiguration = "!!!MISSING MSG!!!";

	public String ImportRegistersWizardPage_FuncGroupName = "!!!MISSING MSG!!!";

	public String ImportRegistersWizardPage_FilterAll = "!!!MISSING MSG!!!";

	public String ImportRegistersWizardPage_FilterCSV = "!!!MISSING MSG!!!";

	public String RegistersTable_ExportRegistersTooltip = "!!!MISSING MSG!!!";

	public String RegisterCsvStorage_ImportFinished = "!!!MISSING MSG!!!";

	public String RegistersTable_UndefinedResetValue = "!!!MISSING MSG!!!";

	public String McuNameToolbarContrubution_Board = "!!!MISSING MSG!!!";

	public String McuNameToolbarContrubution_Family = "!!!MISSING MSG!!!";

	public String McuNameToolbarContrubution_Kit = "!!!MISSING MSG!!!";

	public String McuNameToolbarContrubution_Part = "!!!MISSING MSG!!!";

	public String McuNameToolbarContrubution_Series = "!!!MISSING MSG!!!";

	public String McuNameToolbarContrubution_Core = "!!!MISSING MSG!!!";

	public String ImportBoardConfigurationWizardPage_BoardTemplateLabel = "!!!MISSING MSG!!!";

	public String ImportBoardConfigurationWizardPage_BoardTemplateComboTooltip = "!!!MISSING MSG!!!";

	public String ImportRegistersWizardPage_SelectTool = "!!!MISSING MSG!!!";

	public String ImportRegistersWizardPage_ErrorCantOpenFile = "!!!MISSING MSG!!!";

	public String ImportRegistersWizardPage_ErrorCoreNotSelected = "!!!MISSING MSG!!!";

	public String ImportRegistersWizardPage_ErrorIncompatibileProcessort = "!!!MISSING MSG!!!";

	public String HTMLReportGenerator_Dependencies = "!!!MISSING MSG!!!";

	/**
	 * The three diff-style labels and the toolbar tooltip are independent keys. A further style
	 * needs its own field here, since this class keeps no list of styles.
	 */
	public String SourcesWindow_DiffStyle_None = "!!!MISSING MSG!!!";

	public String SourcesWindow_DiffStyle_LineMarginsHighlighting = "!!!MISSING MSG!!!";

	public String SourcesWindow_DiffStyle_FullLinesHighlighting = "!!!MISSING MSG!!!";

	public String SourcesWindow_DiffStyle_ToolbarTooltip = "!!!MISSING MSG!!!";

	public String SourcesWindow_CodeOutOfSync = "!!!MISSING MSG!!!";

	public String KEPreferenceHelper_CheckForUpdates = "!!!MISSING MSG!!!";

	public String KEPreferenceHelper_CheckForUpdatesTooltip = "!!!MISSING MSG!!!";

	public String KEPreferenceHelper_ShowOverviewDialogOnFirstTimeOpenConfig = "!!!MISSING MSG!!!";

	public String KEPreferenceHelper_ShowOverviewDialogOnFirstTimeOpenConfigTooltip = "!!!MISSING MSG!!!";

	public String UpdateCodeDialog_UpdateCdtIncludePaths = "!!!MISSING MSG!!!";

	public String UpdateCodeDialog_UpdateCdtIncludePathsTooltip = "!!!MISSING MSG!!!";

	public String MexPreferenceHelper_OutputPathOverridesEditBtn = "!!!MISSING MSG!!!";

	public String MexPreferenceHelper_OutputPathOverridesGroup = "!!!MISSING MSG!!!";

	public String MexPreferenceHelper_OutputPathOverridesPreviewLbl = "!!!MISSING MSG!!!";

	public String MexPreferenceHelper_OutputPathOverridesPreviewTooltip = "!!!MISSING MSG!!!";

	public String OutputOverridesRuleDialog_DetailDescriptionTooltip = "!!!MISSING MSG!!!";

	public String OutputOverridesRuleDialog_DetailDescriptionTxt = "!!!MISSING MSG!!!";

	public String OutputOverridesRuleDialog_DetailEnabledBtn = "!!!MISSING MSG!!!";

	public String OutputOverridesRuleDialog_DetailEnabledTooltip = "!!!MISSING MSG!!!";

	public String OutputOverridesRuleDialog_DetailNotes = "!!!MISSING MSG!!!";

	public String OutputOverridesRuleDialog_DetailRegexTooltip = "!!!MISSING MSG!!!";

	public String OutputOverridesRuleDialog_DetailRegexTxt = "!!!MISSING MSG!!!";

	public String OutputOverridesRuleDialog_DetailReplacementTooltip = "!!!MISSING MSG!!!";

	public String OutputOverridesRuleDialog_DetailReplacementTxt = "!!!MISSING MSG!!!";

	public String OutputOverridesRuleDialog_DialogMsg = "!!!MISSING MSG!!!";

	public String OutputOverridesRuleDialog_DialogTitle = "!!!MISSING MSG!!!";

	public String OutputOverridesRuleDialog_EmptyValueErrorStatusDecorator = "!!!MISSING MSG!!!";

	public String OutputOverridesRuleDialog_EmptyValueOrInvalidRegexErrorStatusDecorator = "!!!MISSING MSG!!!";

	public String OutputOverridesRuleDialog_NewItemDescription = "!!!MISSING MSG!!!";

	public String ExportOutputPathOverridesWizard_ErrorCreateYamlFail = "!!!MISSING MSG!!!";

	public String ExportOutputPathOverridesWizard_ErrorNoRulesToExport = "!!!MISSING MSG!!!";

	public String ExportOutputPathOverridesWizard_PageTitle = "!!!MISSING MSG!!!";

	public String AFileImportWizardPage_BrowseBtnTooltip = "!!!MISSING MSG!!!";

	public String AFileImportWizardPage_ImportFromFileDefaultLbl = "!!!MISSING MSG!!!";

	public String ImportOutputPathOverridesWizard_ErrorMultipleFileImport = "!!!MISSING MSG!!!";

	public String ImportOutputPathOverridesWizard_ErrorParseYaml = "!!!MISSING MSG!!!";

	public String ImportOutputPathOverridesWizard_ErrorReadFileContent = "!!!MISSING MSG!!!";

	public String ImportOutputPathOverridesWizard_ErrorSetImportedRules = "!!!MISSING MSG!!!";

	public String ImportOutputPathOverridesWizard_FileDialogTitle = "!!!MISSING MSG!!!";

	public String ImportOutputPathOverridesWizard_PageDescription = "!!!MISSING MSG!!!";

	public String ImportOutputPathOverridesWizard_PageTitle = "!!!MISSING MSG!!!";

	/**
	 * As the last declared field it is no different from the rest. A key added after it needs only
	 * the field and a bundle entry, because no list, array or count in this class enumerates the
	 * fields.
	 */
	public String AExportWizard_Info_CanByAppliedOutputPathOverrides = "!!!MISSING MSG!!!";

}
