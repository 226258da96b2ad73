/*
 * Supplies localized text as public static String fields, which the Eclipse NLS mechanism fills
 * from a properties bundle when the class is first initialized. Each field first receives a
 * placeholder literal. The static block then calls NLS.initializeMessages, which reads the bundle
 * for the current locale and writes each entry into the field whose name equals its key. Callers
 * only read the fields, and no setup call is needed, because loading happens as part of the JVM's
 * one-time class initialization on first access.
 */
package com.ralvelor.swtools.core;

import com.ralvelor.swtools.common.utils.NonNullByDefault;

import org.eclipse.osgi.util.NLS;

/**
 * NLS can only assign fields that are public, static and not final, so every message field here
 * must keep that form. Adding the final modifier would stop the bundle values from being written
 * into the field. Each field starts from a non-null literal, so a field whose key is absent from
 * every bundle still holds a usable string rather than null.
 */
@NonNullByDefault
public class Messages2 extends NLS {
	/**
	 * Base name of the properties bundle, looked up relative to the classpath as
	 * com/ralvelor/swtools/core/messages2.properties, with locale-suffixed files of the same name used
	 * for other locales. Renaming it means moving or renaming every one of those files. The
	 * NON-NLS marker stops the externalization check from flagging this literal.
	 */
	private static final String BUNDLE_NAME = "com.ralvelor.swtools.core.messages2"; //$NON-NLS-1$
	/**
	 * Each field name is also its lookup key, compared character for character and
	 * case-sensitively. For example, the entry BeanHeader_UUIDContainsForbiddenChars=... in the
	 * bundle lands in this field. Renaming a field without renaming the key in every locale file
	 * leaves the field showing the placeholder. A bundle key that has no matching field is not
	 * loaded into this class.
	 */
	public static String BeanHeader_UUIDContainsForbiddenChars = "!!!MISSING MSG!!!"; //$NON-NLS-1$
	public static String BeanLoader_ErrCouldNotFindInterfaceFile = "!!!MISSING MSG!!!"; //$NON-NLS-1$
	public static String BeanLoader_ErrCouldNotFindTemplateFile = "!!!MISSING MSG!!!"; //$NON-NLS-1$
	public static String BeanLoader_ErrorLoadingInterface = "!!!MISSING MSG!!!"; //$NON-NLS-1$
	public static String BeanLoader_ErrorLoadingTemplate = "!!!MISSING MSG!!!"; //$NON-NLS-1$
	public static String BeanLoader_ErrorLoadingTemplateLog = "!!!MISSING MSG!!!"; //$NON-NLS-1$
	public static String BeanLoader_ErrUnknownPropertyType = "!!!MISSING MSG!!!"; //$NON-NLS-1$
	public static String BeanLoader_IncorrectOperatorInSupportedFeature = "!!!MISSING MSG!!!"; //$NON-NLS-1$
	public static String BeanLoader_IncorrectValueInSupportedFeature = "!!!MISSING MSG!!!"; //$NON-NLS-1$
	public static String BeanLoader_UndefinedNameInSupportedFeature = "!!!MISSING MSG!!!"; //$NON-NLS-1$
	public static String BeanLoader_WarningInterfaceNameWithBackslash = "!!!MISSING MSG!!!"; //$NON-NLS-1$
	public static String BeanManager_ErrorDirListing = "!!!MISSING MSG!!!"; //$NON-NLS-1$
	public static String BeanManager_ErrorHeader = "!!!MISSING MSG!!!"; //$NON-NLS-1$
	public static String BeanManager_FailedLoadComponent = "!!!MISSING MSG!!!"; //$NON-NLS-1$
	public static String BeanManager_JobUpdateComponents = "!!!MISSING MSG!!!"; //$NON-NLS-1$
	public static String BeanManager_ReadinComponents = "!!!MISSING MSG!!!"; //$NON-NLS-1$
	public static String BeanManager_ReadingProcessors = "!!!MISSING MSG!!!"; //$NON-NLS-1$
	public static String BeanManager_ReadingTemplates = "!!!MISSING MSG!!!"; //$NON-NLS-1$
	public static String BeanManager_RequestedTypeDiffFromType = "!!!MISSING MSG!!!"; //$NON-NLS-1$
	/**
	 * Fields are grouped by the prefix before the underscore and sorted by name. Keeping that
	 * order in the properties files makes a missing or extra key easy to spot. The order has no
	 * effect on loading.
	 */
	public static String BoolItem_ErrorInvalidTypeSpec = "!!!MISSING MSG!!!"; //$NON-NLS-1$
	public static String CheckListBox_Cancel_ButtonCaption = "!!!MISSING MSG!!!"; //$NON-NLS-1$
	public static String CheckListBox_OK_ButtonCaption = "!!!MISSING MSG!!!"; //$NON-NLS-1$
	public static String CheckListBox_SelectAll_ButtonCaption = "!!!MISSING MSG!!!"; //$NON-NLS-1$
	public static String CheckListBox_UnselectAll_ButtonCaption = "!!!MISSING MSG!!!"; //$NON-NLS-1$
	public static String CpuVariantItem_InternalErrorGettingCpuVariants = "!!!MISSING MSG!!!"; //$NON-NLS-1$
	public static String DateItem_ErrorLoadingDate = "!!!MISSING MSG!!!"; //$NON-NLS-1$
	public static String EnumPred_Assert_ValueCouldNotBeSet = "!!!MISSING MSG!!!"; //$NON-NLS-1$
	public static String EnumPred_ErrorLoadTextUnexpectedValue = "!!!MISSING MSG!!!"; //$NON-NLS-1$
	public static String EnumPred_ErrorTypeSpecNotDefined = "!!!MISSING MSG!!!"; //$NON-NLS-1$
	public static String InheritedItem_CannotCreateInheritedComponentOrTemplate = "!!!MISSING MSG!!!"; //$NON-NLS-1$
	public static String InheritedItem_CouldNotCreateInheritedComponent = "!!!MISSING MSG!!!"; //$NON-NLS-1$
	public static String InheritedItem_ErrorComponentNotInstalled = "!!!MISSING MSG!!!"; //$NON-NLS-1$
	public static String InheritedItem_ErrorLabel = "!!!MISSING MSG!!!"; //$NON-NLS-1$
	public static String InheritedItem_Title_LoadingInhrComp = "!!!MISSING MSG!!!"; //$NON-NLS-1$
	public static String InspItem_ErrorLinkedPropertyNotFound = "!!!MISSING MSG!!!"; //$NON-NLS-1$
	public static String InspItem_ErrorNoValueDefined = "!!!MISSING MSG!!!"; //$NON-NLS-1$
	public static String InspItem_ErrorUnknownType = "!!!MISSING MSG!!!"; //$NON-NLS-1$
	public static String InspItem_InternalErrorNoServiceItemAssigned = "!!!MISSING MSG!!!"; //$NON-NLS-1$
	public static String InspItem_ItemHintWithExtraText = "!!!MISSING MSG!!!"; //$NON-NLS-1$
	public static String InspItem_PExInspItemNotifier = "!!!MISSING MSG!!!"; //$NON-NLS-1$
	/**
	 * Keys that differ only in the separator style, such as InspList_Error_DuplicatedSymbol next
	 * to InspList_ErrorItemClassNotFound, are separate keys. Each needs its own entry in the
	 * bundle exactly as spelled here.
	 */
	public static String InspList_Error_DuplicatedSymbol = "!!!MISSING MSG!!!"; //$NON-NLS-1$
	public static String InspList_ErrorItemClassNotFound = "!!!MISSING MSG!!!"; //$NON-NLS-1$
	public static String InspList_ErrorLoadingItemState = "!!!MISSING MSG!!!"; //$NON-NLS-1$
	public static String InspList_ErrorUnsupportedPropertyClass = "!!!MISSING MSG!!!"; //$NON-NLS-1$
	public static String InspList_JobNameValidationOfComponent = "!!!MISSING MSG!!!"; //$NON-NLS-1$
	public static String InspList_PExActionPerformancePopup = "!!!MISSING MSG!!!"; //$NON-NLS-1$
	public static String InspList_UndoMultipleValues = "!!!MISSING MSG!!!"; //$NON-NLS-1$
	public static String InspList_UndoSetValue = "!!!MISSING MSG!!!"; //$NON-NLS-1$
	public static String IntegerItem_Error_UnsupportedNumberFormat = "!!!MISSING MSG!!!"; //$NON-NLS-1$
	public static String IntegerItem_ErrorInvalidIntegerName = "!!!MISSING MSG!!!"; //$NON-NLS-1$
	public static String ListItem_Assert_DeleteNotSupported = "!!!MISSING MSG!!!"; //$NON-NLS-1$
	public static String ListItem_Error_CannotCreateItem = "!!!MISSING MSG!!!"; //$NON-NLS-1$
	/**
	 * The placeholder literal is what a user sees whenever the bundle lacks the key. Spotting that
	 * text in the interface therefore points directly at a missing bundle entry rather than at a
	 * code path.
	 */
	public static String PackageZip_ErrorReadingZipPackage = "!!!MISSING MSG!!!"; //$NON-NLS-1$
	public static String PackageZip_ErrorReadingZipPackageFile = "!!!MISSING MSG!!!"; //$NON-NLS-1$
	public static String PackageZip_InvalidPackagePath = "!!!MISSING MSG!!!"; //$NON-NLS-1$
	public static String PackageZip_InvalidZipHeaderFormat = "!!!MISSING MSG!!!"; //$NON-NLS-1$
	public static String PackageZip_MissingMandatoryElementInPackage = "!!!MISSING MSG!!!"; //$NON-NLS-1$
	public static String PEApplication_ErrorReadingZipPackage = "!!!MISSING MSG!!!"; //$NON-NLS-1$
	/**
	 * Tooltip and ToolTip in these neighbouring names are different keys because matching is
	 * case-sensitive. Each must appear in the properties file with its own casing.
	 */
	public static String PEEnvironmentOptions_Option_LoadDiffCompVersion = "!!!MISSING MSG!!!"; //$NON-NLS-1$
	public static String PEEnvironmentOptions_Option_UndoRedoSteps = "!!!MISSING MSG!!!"; //$NON-NLS-1$
	public static String PEEnvironmentOptions_Title = "!!!MISSING MSG!!!"; //$NON-NLS-1$
	public static String PEEnvironmentOptions_Tooltip_Option_LoadDiffCompVersion = "!!!MISSING MSG!!!"; //$NON-NLS-1$
	public static String PEEnvironmentOptions_ToolTip_Option_UndoRedoSteps = "!!!MISSING MSG!!!"; //$NON-NLS-1$
	/**
	 * These fields are plain mutable statics. Any code that assigns one changes the text for every
	 * later reader in the JVM, because there is one copy per loaded class.
	 */
	public static String ProjectPE_assert_StillBusyAfterNotification = "!!!MISSING MSG!!!"; //$NON-NLS-1$
	public static String ProjectPE_assert_TimeoutOccurredWaitNotBusy = "!!!MISSING MSG!!!"; //$NON-NLS-1$
	public static String ProjectPE_CreateDefaultRoutingTaskName = "!!!MISSING MSG!!!"; //$NON-NLS-1$
	/**
	 * This name is the key as it stands. Changing its spelling here requires the same change in
	 * the bundle and in every locale variant, or the lookup silently falls back to the
	 * placeholder.
	 */
	public static String ProjectPE_change_variang = "!!!MISSING MSG!!!"; //$NON-NLS-1$
	public static String ProjectPE_ChangingComponentRepository = "!!!MISSING MSG!!!"; //$NON-NLS-1$
	public static String ProjectPE_closing_project = "!!!MISSING MSG!!!"; //$NON-NLS-1$
	public static String ProjectPE_debug_could_not_get_prj_file = "!!!MISSING MSG!!!"; //$NON-NLS-1$
	public static String ProjectPE_debug_duplicated_listeners = "!!!MISSING MSG!!!"; //$NON-NLS-1$
	public static String ProjectPE_debug_options_no_such_field = "!!!MISSING MSG!!!"; //$NON-NLS-1$
	public static String ProjectPE_debug_unknown_section = "!!!MISSING MSG!!!"; //$NON-NLS-1$
	public static String ProjectPE_ErrorAddingNewComponent = "!!!MISSING MSG!!!"; //$NON-NLS-1$
	public static String ProjectPE_ErrorWhenSettingCPUVariant = "!!!MISSING MSG!!!"; //$NON-NLS-1$
	public static String ProjectPE_ExceedingLimitOfFunctions = "!!!MISSING MSG!!!"; //$NON-NLS-1$
	public static String ProjectPE_error_FailGetItemValueInSharedComponentDialog = "!!!MISSING MSG!!!"; //$NON-NLS-1$
	public static String ProjectPE_error_firing_event = "!!!MISSING MSG!!!"; //$NON-NLS-1$
	public static String ProjectPE_error_loading_project = "!!!MISSING MSG!!!"; //$NON-NLS-1$
	public static String ProjectPE_error_loading_project_duplicated = "!!!MISSING MSG!!!"; //$NON-NLS-1$
	public static String ProjectPE_error_parsing_project = "!!!MISSING MSG!!!"; //$NON-NLS-1$
	public static String ProjectPE_error_reading_project = "!!!MISSING MSG!!!"; //$NON-NLS-1$
	public static String ProjectPE_error_renaming_main = "!!!MISSING MSG!!!"; //$NON-NLS-1$
	public static String ProjectPE_error_saving_project = "!!!MISSING MSG!!!"; //$NON-NLS-1$
	public static String ProjectPE_failed_loading_file = "!!!MISSING MSG!!!"; //$NON-NLS-1$
	public static String ProjectPE_internal_log_auto_create_comp = "!!!MISSING MSG!!!"; //$NON-NLS-1$
	public static String ProjectPE_internal_log_auto_pre_fill_comp = "!!!MISSING MSG!!!"; //$NON-NLS-1$
	public static String ProjectPE_internal_OptionsNotProcessedByExtenderOnSave = "!!!MISSING MSG!!!"; //$NON-NLS-1$
	public static String ProjectPE_internalDebug_ExceptionUpdatingProjectDuringClosing = "!!!MISSING MSG!!!"; //$NON-NLS-1$
	public static String ProjectPE_internalDebug_UnknownProjectEventNumber = "!!!MISSING MSG!!!"; //$NON-NLS-1$
	public static String ProjectPE_Internal_Performance_doPEoperation = "!!!MISSING MSG!!!"; //$NON-NLS-1$
	public static String ProjectPE_Internal_Performance_SaveProject = "!!!MISSING MSG!!!"; //$NON-NLS-1$
	public static String ProjectPE_job_create_ref_comp = "!!!MISSING MSG!!!"; //$NON-NLS-1$
	public static String ProjectPE_job_saving_project = "!!!MISSING MSG!!!"; //$NON-NLS-1$
	public static String ProjectPE_job_select_ref_component = "!!!MISSING MSG!!!"; //$NON-NLS-1$
	public static String ProjectPE_job_switching_cpu = "!!!MISSING MSG!!!"; //$NON-NLS-1$
	public static String ProjectPE_job_synchronizing_code_gen = "!!!MISSING MSG!!!"; //$NON-NLS-1$
	public static String ProjectPE_JobTitleCreatingReferencedComponent = "!!!MISSING MSG!!!"; //$NON-NLS-1$
	public static String ProjectPE_label_save_project = "!!!MISSING MSG!!!"; //$NON-NLS-1$
	public static String ProjectPE_loading_project = "!!!MISSING MSG!!!"; //$NON-NLS-1$
	public static String ProjectPE_log_addBeanOrTemplate = "!!!MISSING MSG!!!"; //$NON-NLS-1$
	public static String ProjectPE_log_CDB_version = "!!!MISSING MSG!!!"; //$NON-NLS-1$
	public static String ProjectPE_log_codeGen = "!!!MISSING MSG!!!"; //$NON-NLS-1$
	public static String ProjectPE_log_configuration = "!!!MISSING MSG!!!"; //$NON-NLS-1$
	public static String ProjectPE_log_documentation = "!!!MISSING MSG!!!"; //$NON-NLS-1$
	public static String ProjectPE_log_header = "!!!MISSING MSG!!!"; //$NON-NLS-1$
	public static String ProjectPE_log_no_change = "!!!MISSING MSG!!!"; //$NON-NLS-1$
	/**
	 * ProjectPE_Log_CodeGenFailed and the ProjectPE_log_ fields around it differ in the case of
	 * one letter. They are still matched independently, so each needs its own bundle entry with
	 * the same casing.
	 */
	public static String ProjectPE_Log_CodeGenFailed = "!!!MISSING MSG!!!"; //$NON-NLS-1$
	public static String ProjectPE_log_no_info = "!!!MISSING MSG!!!"; //$NON-NLS-1$
	public static String ProjectPE_log_option_changed = "!!!MISSING MSG!!!"; //$NON-NLS-1$
	public static String ProjectPE_log_other_modified = "!!!MISSING MSG!!!"; //$NON-NLS-1$
	public static String ProjectPE_log_PEx_header = "!!!MISSING MSG!!!"; //$NON-NLS-1$
	public static String ProjectPE_log_shared_modified = "!!!MISSING MSG!!!"; //$NON-NLS-1$
	public static String ProjectPE_log_target_CPU = "!!!MISSING MSG!!!"; //$NON-NLS-1$
	public static String ProjectPE_log_total_summary = "!!!MISSING MSG!!!"; //$NON-NLS-1$
	public static String ProjectPE_log_user_modules = "!!!MISSING MSG!!!"; //$NON-NLS-1$
	public static String ProjectPE_modified_save_changed = "!!!MISSING MSG!!!"; //$NON-NLS-1$
	public static String ProjectPE_msg_file_modified = "!!!MISSING MSG!!!"; //$NON-NLS-1$
	public static String ProjectPE_msg_not_generated = "!!!MISSING MSG!!!"; //$NON-NLS-1$
	public static String ProjectPE_reloading_project = "!!!MISSING MSG!!!"; //$NON-NLS-1$
	public static String ProjectPE_RepositoryConfigurationChangedGeneral = "!!!MISSING MSG!!!"; //$NON-NLS-1$
	public static String ProjectPE_RepositoryConfigurationChangedRemovedMsg = "!!!MISSING MSG!!!"; //$NON-NLS-1$
	public static String ProjectPE_SaveFileBeforeGenerateTitle = "!!!MISSING MSG!!!"; //$NON-NLS-1$
	public static String ProjectPE_SavingProject = "!!!MISSING MSG!!!"; //$NON-NLS-1$
	public static String ProjectPE_SnapshotComponentHasIncompleteContent = "!!!MISSING MSG!!!"; //$NON-NLS-1$
	public static String ProjectPE_SnapshotProjectComponents = "!!!MISSING MSG!!!"; //$NON-NLS-1$
	public static String ProjectPE_saveTaskName = "!!!MISSING MSG!!!"; //$NON-NLS-1$
	public static String ProjectPE_synchronizing_project = "!!!MISSING MSG!!!"; //$NON-NLS-1$
	public static String ProjectPE_task_creating_code_gen_log = "!!!MISSING MSG!!!"; //$NON-NLS-1$
	public static String ProjectPE_task_synchronizing_generated_files = "!!!MISSING MSG!!!"; //$NON-NLS-1$
	public static String ProjectPE_TaskNameCreatingReferencedComponent = "!!!MISSING MSG!!!"; //$NON-NLS-1$
	public static String ProjectPE_TaskNameLoadingProjectComponents = "!!!MISSING MSG!!!"; //$NON-NLS-1$
	public static String ProjectPE_Task_SavingProject = "!!!MISSING MSG!!!"; //$NON-NLS-1$
	public static String ProjectPE_thread_fire_project_event = "!!!MISSING MSG!!!"; //$NON-NLS-1$
	public static String ProjectPE_title_project_reload_requested = "!!!MISSING MSG!!!"; //$NON-NLS-1$
	public static String ProjectPE_title_project_reload_requested_cntnd = "!!!MISSING MSG!!!"; //$NON-NLS-1$
	public static String ProjectPE_undo_change_init_order = "!!!MISSING MSG!!!"; //$NON-NLS-1$
	public static String ProjectPE_undo_set_compiler = "!!!MISSING MSG!!!"; //$NON-NLS-1$
	public static String ProjectPE_UndoAddBeanOrTemplate = "!!!MISSING MSG!!!"; //$NON-NLS-1$
	public static String ProjectPE_UndoAddConf = "!!!MISSING MSG!!!"; //$NON-NLS-1$
	public static String ProjectPE_UnknownError = "!!!MISSING MSG!!!"; //$NON-NLS-1$
	/**
	 * ProjectPEremote_Task_SavingProject has no underscore between its first two words. Its key in
	 * the bundle must be written the same way and is distinct from ProjectPE_Task_SavingProject.
	 */
	public static String ProjectPEremote_Task_SavingProject = "!!!MISSING MSG!!!"; //$NON-NLS-1$
	/**
	 * Long names are fine because NLS matches by reflection on the field name. There is no length
	 * rule beyond what the properties format allows for a key.
	 */
	public static String SupportedDerivativesAndPeripheralsMask_InvalidIntegerFeatureFormat = "!!!MISSING MSG!!!"; //$NON-NLS-1$
	public static String SupportedDerivativesAndPeripheralsMask_MissingObligatoryAttribute = "!!!MISSING MSG!!!"; //$NON-NLS-1$
	public static String TimeItem_ErrorLoadingTime = "!!!MISSING MSG!!!"; //$NON-NLS-1$
	/**
	 * The field initializers above run before the static block below, because Java runs static
	 * initializers in source order. NLS therefore overwrites the placeholders with bundle values.
	 * Moving the block above the fields would let these literals replace the loaded text after
	 * loading finished, leaving every message as the placeholder.
	 */
	public static String UserFolder_ReferencedComponents = "!!!MISSING MSG!!!"; //$NON-NLS-1$
	static {
		// initialize resource bundle
		NLS.initializeMessages(BUNDLE_NAME, Messages2.class);
	}

	/**
	 * The private constructor prevents instances. All state is static and is read through the
	 * class name, so creating an object would serve no purpose.
	 */
	private Messages2() {
	}
}
