/*
 * Gives the UI code of this package its localized strings as public static fields that are filled
 * from a properties bundle when the class is initialized. NLS.initializeMessages in the static
 * block matches each public static String field to the key with exactly the same name in the
 * bundle named by BUNDLE_NAME, and assigns the field the text stored under that key. Code reads a
 * field such as Messages.PEProjectOptions_TitleOptions directly; the first such read triggers
 * class initialization, so the fields are set before any caller sees them. Adding a message means
 * adding both a field here and a key with the same name in the bundle's properties files.
 */
package com.ralvelor.swtools.core.ui;

import com.ralvelor.swtools.common.utils.NonNullByDefault;

import org.eclipse.osgi.util.NLS;

/**
 * Marks this class's fields as non-null by default; this holds because NLS gives every declared
 * field a value, using a missing-message text when the bundle lacks its key.
 */
@NonNullByDefault
public class Messages extends NLS {
	/**
	 * Dotted base name of the bundle; NLS turns it into a path and loads messages.properties,
	 * along with locale-suffixed variants, from this package. The trailing marker tells the
	 * Eclipse string externalization check not to report this literal.
	 */
	private static final String BUNDLE_NAME = "com.ralvelor.swtools.core.ui.messages"; //$NON-NLS-1$
	/**
	 * These fields must stay public, static and non-final, because NLS assigns them by reflection
	 * after the class loads; making one final or private would leave it without its text.
	 */
	public static String AddFolderActionDelegate_UndoAddFolder;
	public static String PEBuilder_CodeGenBeforeBuildCommandMessage;
	/**
	 * A field name is the bundle key, case included, so renaming a field without renaming its key
	 * makes NLS assign the missing-message text instead.
	 */
	public static String PEProjectOptions_AssignInitComponentNameToPrph;
	/**
	 * Each field ending in Hint is looked up as its own key; NLS does not derive it from the field
	 * with the same stem, so both keys must exist in the bundle.
	 */
	public static String PEProjectOptions_AssignInitComponentNameToPrphHint;
	public static String PEProjectOptions_DelUnusedEvents;
	public static String PEProjectOptions_DelUnusedEventsHint;
	public static String PEProjectOptions_DelUnusedPrevGenFiles;
	public static String PEProjectOptions_DocumentationDir;
	public static String PEProjectOptions_GenCodeDir;
	public static String PEProjectOptions_StaticCodeDir;
	public static String PEProjectOptions_GenerateCodeBeforeBuild;
	public static String PEProjectOptions_GenerateCodeBeforeBuildHint;
	public static String PEProjectOptions_SaveProjectCodeBeforeGeneration;
	public static String PEProjectOptions_SaveProjectCodeBeforeGenerationHint;
	public static String PEProjectOptions_GenerateCodeGenLog;
	public static String PEProjectOptions_GenerateCodeGenLogHint;
	public static String PEProjectOptions_GeneratedCodeFrozen;
	public static String PEProjectOptions_GeneratedCodeFrozenHint;
	public static String PEProjectOptions_GenerateISRs;
	public static String PEProjectOptions_GenerateISRsHint;
	public static String PEProjectOptions_MainEventsDir;
	public static String PEProjectOptions_MainEventsDirHint;
	public static String PEProjectOptions_MainModuleName;
	public static String PEProjectOptions_MainModuleNameHint;
	public static String PEProjectOptions_MsgReadOnlyProperty;
	public static String PEProjectOptions_ErrorOtherModulesUpdateMode;
	public static String PEProjectOptions_OptionName;
	public static String PEProjectOptions_OptionValue;
	public static String PEProjectOptions_OverwriteBeanDriver;
	public static String PEProjectOptions_UndoProjectOptions;
	public static String PEProjectOptions_UpdateMainModule;
	public static String PEProjectOptions_UpdateMainModuleHint;
	public static String PEProjectOptions_UpdateEventModules;
	public static String PEProjectOptions_UpdateEventModulesHint;
	public static String PEProjectOptions_UpdateOtherUserModules;
	public static String PEProjectOptions_UpdateOtherUserModulesHint;
	public static String PEProjectOptions_UpdateUserModuleIncludes;
	public static String PEProjectOptions_UpdateUserModuleIncludesHint;
	public static String PEProjectOptions_ProjectNotLoaded;
	public static String PEProjectOptions_ProjectSettingsDir;
	public static String PEProjectOptions_ProjectSettingsDirHint;
	public static String PEProjectOptions_ProjectSettingsDirectory;
	public static String PEProjectOptions_RenamePeripherals;
	public static String PEProjectOptions_ReviewCodeGenChanges;
	public static String PEProjectOptions_ReviewCommentChanges;
	public static String PEProjectOptions_TitleOptions;
	public static String PEProjectOptions_UseExistingModules;
	/**
	 * The Value_ fields are plain keys like the others; their order here has no effect on lookup,
	 * which goes only by name.
	 */
	public static String PEProjectOptions_Value_AlwaysAsk;
	public static String PEProjectOptions_Value_AlwaysOverWrite;
	public static String PEProjectOptions_Value_Disabled;
	public static String PEProjectOptions_Value_DoNotChange;
	public static String PEProjectOptions_Value_DoNotGenerate;
	public static String PEProjectOptions_Value_Enabled;
	public static String PEProjectOptions_Value_InActiveConfigurationOnly;
	public static String PEProjectOptions_Value_InAllConfigurations;
	public static String PEProjectOptions_Value_LoadAutomatically;
	public static String PEProjectOptions_Value_No;
	public static String PEProjectOptions_Value_PromptToOverWrite;
	public static String PEProjectOptions_Value_SmartUpdate;
	public static String PEProjectOptions_Value_Yes;
	/**
	 * New fields can be placed anywhere in the list, since initializeMessages scans all declared
	 * fields regardless of position.
	 */
	public static String PEProjectOptions_CodeGenerationReference;
	public static String PEProjectOptions_CodeGenerationReferenceHint;
	public static String PEProjectOptions_CustomViewPrefCustomView;
	public static String PEProjectOptions_CustomViewTabsView;
	public static String PEProjectOptions_CustomViewPrefTreeView;
	public static String PEProjectOptions_ErrorMainModuleUpdateMode;
	public static String PEProjectOptions_ErrorEmptyValue;
	public static String PEProjectOptions_ErrorEventModulesUpdateMode;
	/**
	 * Field names are used exactly as written, so a key in the properties file must repeat this
	 * spelling character for character.
	 */
	public static String PEProjectOptions_ErrorNotANmuber;
	public static String PEProjectOptions_ErrorValueNotProjectFolder;
	public static String PEProjectOptions_label_PEx_options;
	public static String PEProjectOptions_title_DI_options;
	/**
	 * Fields sharing a prefix only share the start of their key name; to NLS each is an
	 * independent entry with no grouping.
	 */
	public static String McuInitSettings_AddToProject;
	public static String McuInitSettings_ANSIC;
	public static String McuInitSettings_BtnCancel;
	public static String McuInitSettings_BtnGenerate;
	public static String McuInitSettings_DialogTitle;
	public static String McuInitSettings_GroupAfterGeneration;
	public static String McuInitSettings_GroupFileType;
	public static String McuInitSettings_Label_ModuleName;
	public static String McuInitSettings_LabelOptions;
	public static String McuInitSettings_MCUInit;
	public static String McuInitSettings_OptionGenerateComments;
	public static String McuInitSettings_OptionGenerateISR;
	public static String McuInitSettings_OptionGenerateIVT;
	public static String McuInitSettings_OptionGenerFlash;
	public static String McuInitSettings_OptionResetValues;
	public static String McuInitSettings_OptionShowInstructions;
	public static String McuInitSettings_OptionWriteOnce;
	public static String McuInitSettings_AbsoluteAssembler;
	public static String McuInitSettings_RelocAssembler;
	public static String McuInitSettings_ShowDialog;
	public static String McuInitSettings_TabAdvanced;
	public static String McuInitSettings_TabAdvanced_Tooltip;
	public static String McuInitSettings_TabBasic;
	public static String McuInitSettings_TabBasic_Tooltip;
	public static String McuInitSettings_ViewFileOnly;
	public static String EnableComponentActionDelegate_UndoEnableComponents;
	public static String ErrrorMessage_InvalidCompNumb;
	/**
	 * Each value is assigned as the raw string from the bundle; any argument placeholders in it
	 * stay in the text until the caller formats it.
	 */
	public static String GenerationHelper_GeneratingCodeTask;
	public static String GenerationHelper_JobTitleGeneratinCode;
	public static String GenerationHelper_NoProjectDialogText;
	public static String GenerationHelper_NoProjectDialogTitle;
	public static String ImportComponentsWizard_PageName;
	public static String ImportComponentsWizard_WizardTitle;
	public static String ImportPackageUtils_CompetedActionName;
	public static String ImportPackageUtils_CompleteActionDialogMessage;
	public static String ImportPackageUtils_CompleteActionDialogTitle;
	public static String ImportPackageUtils_CompleteConsoleMessage;
	public static String ImportPackageUtils_JobNameImportPackages;
	public static String ImportPackageUtils_SelectRepository;
	public static String ImportPackageUtils_TaskImportPackages;
	/**
	 * Every key here needs an entry in the default messages.properties; a locale file that lacks a
	 * key falls back to the default bundle's value for it.
	 */
	public static String SaveGlobalTemplateDialog_CategoryTooltip;
	public static String SaveGlobalTemplateDialog_ComboCategoryHint;
	public static String SaveGlobalTemplateDialog_DecorationErrorTemplateName;
	public static String SaveGlobalTemplateDialog_DeleteSystemTemplateError;
	public static String SaveGlobalTemplateDialog_DeleteTemplateConfirmation;
	public static String SaveGlobalTemplateDialog_DeleteTemplateDialogTitle;
	public static String SaveGlobalTemplateDialog_DialogTitle;
	public static String SaveGlobalTemplateDialog_LabelCategoryText;
	public static String SaveGlobalTemplateDialog_LabelTemplateAuthor;
	public static String SaveGlobalTemplateDialog_LabelTemplateDescription;
	public static String SaveGlobalTemplateDialog_LabelTemplateName;
	public static String SaveGlobalTemplateDialog_TemplateNameIdentifierToolTip;
	public static String SaveGlobalTemplateDialog_ErrorDeleteTemplateDialogTitle;
	public static String SaveGlobalTemplateDialog_ErrorSaveTemplateMessage;
	public static String SaveGlobalTemplateDialog_ErrorSaveTemplateTitle;
	public static String SaveGlobalTemplateDialog_FileNotFound;
	public static String SaveGlobalTemplateDialog_OverwriteTemplateConfirmation;
	public static String SaveGlobalTemplateDialog_OverwriteTemplateDialogTitle;
	/**
	 * Values are read once during class initialization, so changing the properties file while the
	 * program runs does not update these fields.
	 */
	public static String SelectComponentDialog_CompFromRepositoryDescr;
	public static String SelectComponentDialog_CurrentlySelected;
	public static String SelectComponentDialog_DialogLabel;
	public static String SelectComponentDialog_DialogMessage;
	public static String SelectComponentDialog_NotSupportedForSelProcessor;
	public static String SelectComponentDialog_OfferFormat;
	public static String SelectPeUpdPage_ButtonBrowse;
	public static String SelectPeUpdPage_ErrMsg1;
	public static String SelectPeUpdPage_ErrMsg2;
	public static String SelectPeUpdPage_ErrMsg3;
	public static String SelectPeUpdPage_PageDescription;
	public static String SelectPeUpdPage_PageTitle;
	public static String SelectRepositoryDialog_CreateNew;
	public static String SelectRepositoryDialog_NoWritableRepository;
	public static String SelectRepositoryDialog_SelectComponentsToCopy;
	/**
	 * Keys in the properties file that have no matching field here are not assigned anywhere, so
	 * removing a field leaves its key unused.
	 */
	public static String SharedComponentDialog_AssertNullParent;
	public static String SharedComponentDialog_DialogMessage;
	public static String SharedComponentDialog_DialogMessageNewOnly;
	public static String SharedComponentDialog_DialogTitle;
	public static String SharedComponentDialog_Job_title_SetInheritedComponent;
	public static String SharedComponents_TaskSwitchingToDistinct;
	public static String SharedComponents_TaskSwitchingToShared;
	public static String SharedComponents_Title_CreatingSharedComponent;
	public static String CheckListBox_Button_Cancel;
	public static String CheckListBox_Button_OK;
	/**
	 * Fields are not grouped by type or kind; titles, button labels and error texts alike are
	 * plain strings assigned the same way.
	 */
	public static String DelConfigurationActionDelegate_ErrorCantDeleteConfiguration;
	public static String DelConfigurationActionDelegate_LabelError;
	public static String DelConfigurationActionDelegate_ThreadTitleDeleteCnfg;
	public static String DelConfigurationActionDelegate_UndoRemoveConfiguration;
	public static String DelConfigurationActionDelegate_UndoRemoveConfigurations;
	/**
	 * The last declared key; any field added after it is still picked up, because NLS reads fields
	 * by reflection rather than relying on their order.
	 */
	public static String ProjectBusyProgressDialog_TaskName;


	static {
		// initialize resource bundle
		NLS.initializeMessages(BUNDLE_NAME, Messages.class);
	}

	/**
	 * The private constructor blocks instances; all access is through the static fields.
	 */
	private Messages() {
	}
}
