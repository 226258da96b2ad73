/*
 * Holds the installer UI's translated texts as static String fields, which NLS fills from a
 * properties bundle when the class is initialized. The first access to any field runs the static
 * block, which loads the bundle and then builds the two recurrence label arrays from three already
 * loaded strings. Every other class reads these fields directly, so each field name doubles as the
 * lookup key.
 */
package com.ralvelor.s32ds.rcp.modular.installer.ui;

import org.eclipse.osgi.util.NLS;

/**
 * Extending NLS lets the class use its loading helpers. Only the static members are meant to be
 * used.
 */
public class MIMessages extends NLS {
	/**
	 * Base name of the bundle. NLS resolves it to messages.properties in this package and to
	 * locale variants of that file.
	 */
	private static final String BUNDLE_NAME= "com.ralvelor.s32ds.rcp.modular.installer.ui.messages"; //$NON-NLS-1$
	
	
	/**
	 * Each field's key in the properties file must match the field name exactly as spelled here,
	 * odd spellings included. If a key is absent, NLS gives the field a placeholder text instead
	 * of the translation.
	 */
	public static String MIShowUnsuitablePacksDialod_Title;
	public static String MIShowUnsuitablePacksDialod_InfoText;
	public static String MIShowUnsuitablePacksDialod_CheckBoxTitle;

	/**
	 * Labels for the installer window dialog. Fields are grouped by the class or feature that
	 * reads them, and the order of declaration has no effect on loading.
	 */
	public static String MIWindowDialog_InstallUpdate;
	public static String MIWindowDialog_ShowOnStartUp;
	public static String MIWindowDialog_Reinstall;

	/**
	 * Texts for the dialog that copies installation information. The WithBuildId message is a
	 * separate key from InfoMessage, so both must exist in the bundle.
	 */
	public static String MICopyInfoDialog_CopyInfoLable;
	public static String MICopyInfoDialog_InstallationInfo;
	public static String MICopyInfoDialog_CopyToClipboard;
	public static String MICopyInfoDialog_InfoMessage;
	public static String MICopyInfoDialog_InfoMessageWithBuildId;
	
	/**
	 * Title and text pairs for the popups that announce new packs and available updates.
	 */
	public static String MINewNotificationServiceImpl_DialogInfo;
	public static String MINewNotificationServiceImpl_DialogTitle;
	
	public static String MIUpdateNotificationServiceImpl_DialogTitle;
	public static String MIUpdateNotificationServiceImpl_DialogUpdateInfo;
	public static String MIUpdateNotificationServiceImpl_ProvisioningSystemNotInitialize;

	/**
	 * Labels and error texts for the repository editor and the preference pages. The three Startup
	 * entries also feed the recurrence arrays below.
	 */
	public static String ModularInstaller_InvalidURL;
	public static String ModularInstaller_URLRequired;
	public static String ModularInstaller_LocationLabel;
	public static String ModularInstaller_LocalRepoBrowseButton;
	public static String ModularInstaller_ArchivedRepoBrowseButton;
	public static String ModularInstaller_RepositoryFile;
	public static String ModularInstaller_SelectRepositoryDirectory;
	public static String ModularInstaller_TitleAddRepo;
	public static String ModularInstaller_NameColumnTitle;
	public static String ModularInstaller_LocationColumnTitle;
	public static String ModularInstaller_PreferencePageFindOnSchedule;
	public static String ModularInstaller_PreferencePageFindOnStart;
	public static String ModularInstaller_PreferencePageShowUnsuitablePacksDialod;
	public static String ModularInstaller_PreferencePageDontPopUpPackagesWithTheSameNameButDifferentIds;
	public static String ModularInstaller_PreferencePageFindUpdates;
	public static String ModularInstaller_PreferencePageOverlapHttp;
	public static String ModularInstaller_PreferencePageOverlapHttpButtonText;
	public static String ModularInstaller_PreferencePageTimeout ;
	public static String ModularInstaller_PreferencePageTimeoutButtonText ;
	public static String ModularInstaller_PreferencePageTimeoutValueText;
	public static String ModularInstaller_PreferencePageWrongTimeoutValue;
	public static String ModularInstaller_PreferencePageEmptyTimeoutValue;
	/**
	 * These three keys must load before the static block reads them. Their declaration order here
	 * fixes the array order: day, week, month.
	 */
	public static String ModularInstaller_StartupOnceADay;
	public static String ModularInstaller_StartupOnceAWeek;
	public static String ModularInstaller_StartupOnceAMonth;
	public static String ModularInstaller_UpdatesPreferencePage_GenericProductName;
	public static String ModularInstaller_ShowOnStartUp;

	public static String ModularInstaller_NameAndLocationDialogTitle;
	public static String ModularInstaller_RemoveConfirmMessage;
	public static String ModularInstaller_RemoveConfirmSingleMessage;
	public static String ModularInstaller_Add;
	public static String ModularInstaller_NotARepository;
	public static String ModularInstaller_ResolveInProgress;
	public static String ModularInstaller_TitleInternalError;
	public static String ModularInstaller_TitleUnresolvedHost;
	public static String ModularInstaller_TitleConfirmRenameRepo;
	public static String ModularInstaller_TitleConfirmRenameRepoLabel;
	public static String ModularInstaller_LabelUnresolvedHost;
	public static String ModularInstaller_AddMultiArh;
	public static String ModularInstaller_AddMultiArhToolTip;
	public static String ModularInstaller_AddSiteOperationLabel;
	public static String ModularInstaller_Edit;
	public static String ModularInstaller_Remove;
	public static String ModularInstaller_RemoveConfirmTitle;

	public static String ModularInstaller_UpdateSchedule;
	public static String ModularInstaller_SoftwareSites;
	public static String ModularInstaller_Run_the_reading_of_update_sites_in_background;

	/**
	 * Final, so it can be assigned only once, in the static block. For example,
	 * DELAY_RECURRENCE[1] holds the once-a-week label.
	 */
	public static final String[] DELAY_RECURRENCE;
	
	/**
	 * The fields from here on are filled the same way. Nothing in this class checks that the
	 * bundle defines them.
	 */
	public static String AvailableSiteIsEmpty;
	
	public static String ArtifactFetchingJob_name;

	public static String Extensions_title;
	public static String PagePackList_title;
	public static String PageConfirm_title;
	public static String PageRemediation_title;
	public static String PageEmpty_title;

	/**
	 * Label and tooltip for the progress dialog's background option.
	 */
	public static String ProgressDialog_Always_run_in_background_button;
	public static String ProgressDialog_Always_run_in_background_button_tooltip;

	public static String Remediation_info_title;
	public static String Remediation_info_title_text;

	public static String Installation_info_success;
	public static String Installation_info_error;
	public static String Installation_info_confirm_title;
	public static String Installation_info_confirm_text;
	public static String Installation_info_version;
	public static String Installation_info_license;
	public static String Installation_required_packs;
	public static String Installation_status_error;
	public static String Installation_status_installed;
	public static String Installation_status_update_available;

	/**
	 * Confirmation prompts for reinstall and uninstall. Each has separate one and multi keys for a
	 * single or several selected items.
	 */
	public static String Reinstall_confirm_one;
	public static String Reinstall_confirm_multi;
	public static String Reinstall_warning;

	public static String Uninstall_confirm_one;
	public static String Uninstall_confirm_multi;
	public static String Uninstall_noname;

	public static String Validation_status_not_selected_units_msg;
	public static String Validation_status_check_selected_msg;

	public static String Validation_installation_service_msg;
	public static String Validation_installation_service_error;
	public static String MIWizardDataProvider_TitleError;
	/**
	 * Step names for the installer's progress reports, one key per operation.
	 */
	public static String Proccess_step_installing;
	public static String Proccess_step_get_available;
	public static String Proccess_step_check_available;
	public static String Proccess_step_get_update;
	public static String Proccess_step_get_intalled;
	public static String Proccess_step_uninstalling;
	public static String Proccess_step_reinstalling;
	public static String Proccess_step_updating;
	public static String Proccess_step_proceeding;

	/**
	 * Labels for the wizard's overview, content, updates, new and installed views.
	 */
	public static String label_overview_txt;
	public static String label_content_txt;
	public static String label_updates_txt;
	public static String label_new_txt;
	public static String label_installed_txt;
	public static String label_install_not_available;

	public static String label_find_more_software;
	public static String label_software_sites_prefs;
	
	public static String MIWizardPackPage_CopyInfoLink;
	
	/**
	 * Restart-related messages. They are read like the others after the class has loaded.
	 */
	public static String PlatformRestartMessage;
	
	public static String ApplicationInRestartDialogTxt;
	public static String ApplicationInRestartDialog_title;
	public static String ApplicationInRestartErrorDialog_title;
	
	/**
	 * Message for Hardware dialog filter.
	 */
	public static String HardwareSelectDialog_HardwareDialogFilter;
	
	public static String CategorySelectDialog_HardwareDialogFilter;
	
	public static String MIWizardDataProvider_InitialOperationOfModularInstallerCanceled;
	
	/**
	 * Texts for the wizard's pack page: site management, filters, sorting, duplicate-pack notice
	 * and the operation names.
	 */
	public static String MIWizardPackPage_AddUpdateSites;
	public static String MIWizardPackPage_ManageSites;
	public static String MIWizardPackPage_CategoryLable;
	public static String MIWizardPackPage_FamilyDevice;
	public static String MIWizardPackPage_FamilyLable;
	public static String MIWizardPackPage_ClearSelectionTooltip;
	public static String MIWizardPackPage_FilteringByHardware;
	public static String MIWizardPackPage_DuplicatePackDiffIdTitle;
	public static String MIWizardPackPage_DuplicatePackDiffIdText;
	public static String MIWizardPackPage_DuplicatePackDiffIdToggleText;
	public static String MIWizardPackPage_DuplicatePackDiffIdButtonOkText;
	public static String MIWizardPackPage_DuplicatePackDiffIdPackFormat;
	public static String MIWizardPackPage_UninstallName;
	public static String MIWizardPackPage_InstallName;
	public static String MIWizardPackPage_ReinstallName;
	public static String MIWizardPackPage_UpdateName;
	public static String MIWizardPackPage_UninstallSoftwareName;
	public static String MIWizardPackPage_ReinstallSoftwareName;
	public static String MIWizardPackPage_ItemsLabel;
	public static String MIWizardPackPage_DirectSorting;
	public static String MIWizardPackPage_IndirectSorting;
	public static String MIWizardPackPage_SortingToolTip;
	public static String MIWizardPackPage_TypeToSearch;
	public static String MIWizardPackPage_FilterBy;
	public static String MIWizardRemediationPage_NoSelections;
	public static String MIWizardRemediationPage_ComputeRemediationOp;
	public static String MIWizardSumPage_NullDetailStatus;
	public static String MIWizardSumPage_Reason;
	public static String ModularInstallerUIUtils_CanNotUnistallRequiredPack;
	public static String ModularService_didNotStart;
	public static String Installation_packages_available;
	public static String Installation_packages_all;
	public static String Installation_packages_installed;
	public static String InstalationJob_Close_dialog_title;
	public static String InstalationJob_Close_dialog_text;

	/**
	 * Holds the same three strings as DELAY_RECURRENCE but in a separate array instance, so
	 * writing into one array leaves the other unchanged.
	 */
	public static final String[] FUZZY_RECURRENCE;

	static {
		// Must run before the array literals, because until it returns the three Startup fields
		// are still null.
		NLS.initializeMessages(BUNDLE_NAME, MIMessages.class);
		// filled only after the messages are loaded
		DELAY_RECURRENCE = new String[] {
				ModularInstaller_StartupOnceADay,
				ModularInstaller_StartupOnceAWeek,
				ModularInstaller_StartupOnceAMonth };
		// Built after loading, like DELAY_RECURRENCE, with the same day, week, month order.
		FUZZY_RECURRENCE = new String[] {ModularInstaller_StartupOnceADay,ModularInstaller_StartupOnceAWeek,ModularInstaller_StartupOnceAMonth};
	}

}
