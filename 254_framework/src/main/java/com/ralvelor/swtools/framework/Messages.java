/*
 * Holds the framework's user-visible strings as public String fields. Each field starts as the
 * placeholder "!!!MISSING MSG!!!" and is named after its key in the
 * com.ralvelor.swtools.framework.messages bundle. Class initialization first calls
 * NLS.initializeMessages for that bundle. It then asks SWTFactoryProxy.INSTANCE to build an
 * instance for the default locale and stores it in SWT_SINGLETON. Callers get an instance through
 * get(), which returns that stored instance or, when it is null, asks the same proxy for localized
 * messages on every call. getEditPreferences builds on get() and picks one of two preference
 * labels, depending on whether the platform reports running inside the Eclipse IDE.
 */
package com.ralvelor.swtools.framework;

import com.ralvelor.swtools.common.ui.utils.swt.SWTFactoryProxy;
import com.ralvelor.swtools.common.utils.NonNullByDefault;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.provider.SWToolsPlatform;

import java.util.Locale;

import org.eclipse.osgi.util.NLS;

/**
 * Utility class for localizable strings
 */
@NonNullByDefault
public class Messages extends NLS {

    /**
     * Dotted base name of the properties bundle. The NLS initialization and both SWTFactoryProxy
     * calls share it, so all three read the same set of keys. The NON-NLS marker keeps the literal
     * out of string externalization checks.
     */
    private static final String BUNDLE_NAME = "com.ralvelor.swtools.framework.messages"; //$NON-NLS-1$

    /**
     * Every entry below is an instance field rather than a static one, so its text is read through
     * an instance from get(), e.g. get().DataManager_DialogTitle. The initializer "!!!MISSING
     * MSG!!!" stays visible wherever an instance never has the field assigned. The fields are
     * public and non-final, so an assignment made through the shared SWT_SINGLETON would change
     * the text for every later caller of get().
     */
    public String ApplicationWorkbenchAdvisor_ConfirmExit = "!!!MISSING MSG!!!"; //$NON-NLS-1$
    public String ApplicationWorkbenchAdvisor_ConfirmExitMessage = "!!!MISSING MSG!!!"; //$NON-NLS-1$	
    public String ApplicationWorkbenchWindowAdvisor_TitleNoCoreSelected = "!!!MISSING MSG!!!"; //$NON-NLS-1$
    public String ApplicationWorkbenchWindowAdvisor_TitleOfflineStatus = "!!!MISSING MSG!!!"; //$NON-NLS-1$
    public String ApplicationWorkbenchWindowAdvisor_WorkingOfflineLog = "!!!MISSING MSG!!!"; //$NON-NLS-1$
    public String ApplicationWorkbenchWindowAdvisor_false = "!!!MISSING MSG!!!"; //$NON-NLS-1$
    public String ApplicationWorkbenchWindowAdvisor_true = "!!!MISSING MSG!!!"; //$NON-NLS-1$
    public String ApplicationWorkbenchWindowAdvisor_AnalyticsInfoMessage = "!!!MISSING MSG!!!"; //$NON-NLS-1$
    public String ApplicationWorkbenchWindowAdvisor_AnalyticsInfoTitle = "!!!MISSING MSG!!!"; //$NON-NLS-1$
    public String ApplicationWorkbenchWindowAdvisor_AnalyticsInfoToggle = "!!!MISSING MSG!!!"; //$NON-NLS-1$
    public String CheckForUpdates_NewAppDialogTitle = "!!!MISSING MSG!!!"; //$NON-NLS-1$

    /**
     * Each key here with a Btn suffix has a matching BtnTooltip key, e.g. UpdateBtn and
     * UpdateBtnTooltip. Keeping such pairs next to each other makes a missing partner easy to spot
     * when one is added or renamed.
     */
    public String DataManager_CachedOnlyBtn = "!!!MISSING MSG!!!"; //$NON-NLS-1$
    public String DataManager_CachedOnlyBtnTooltip = "!!!MISSING MSG!!!"; //$NON-NLS-1$
    public String DataManager_CannotDownloadInOffline = "!!!MISSING MSG!!!"; //$NON-NLS-1$
    public String DataManager_CleanCachedDataBtn = "!!!MISSING MSG!!!"; //$NON-NLS-1$
    public String DataManager_CleanCachedDataBtnTooltip = "!!!MISSING MSG!!!"; //$NON-NLS-1$
    public String DataManager_CleanCachedDataQuestion = "!!!MISSING MSG!!!"; //$NON-NLS-1$
    public String DataManager_CleaningCachedData = "!!!MISSING MSG!!!"; //$NON-NLS-1$
    public String DataManager_InformationTitle = "!!!MISSING MSG!!!"; //$NON-NLS-1$
    public String DataManager_ColumnLocalversion = "!!!MISSING MSG!!!"; //$NON-NLS-1$
    public String DataManager_ColumnRemoteVersion = "!!!MISSING MSG!!!"; //$NON-NLS-1$
    public String DataManager_ColumnSdkVersion = "!!!MISSING MSG!!!"; //$NON-NLS-1$
    public String DataManager_DialogTitle = "!!!MISSING MSG!!!"; //$NON-NLS-1$
    public String DataManager_ExportBtn = "!!!MISSING MSG!!!"; //$NON-NLS-1$
    public String DataManager_ExportBtnTooltip = "!!!MISSING MSG!!!"; //$NON-NLS-1$
    public String DataManager_ImportBtn = "!!!MISSING MSG!!!"; //$NON-NLS-1$
    public String DataManager_ImportBtnTooltip = "!!!MISSING MSG!!!"; //$NON-NLS-1$
    public String DataManager_MissingProcessorsQuestion = "!!!MISSING MSG!!!"; //$NON-NLS-1$
    public String DataManager_NotAvailable = "!!!MISSING MSG!!!"; //$NON-NLS-1$
    public String DataManager_OutdatedBtn = "!!!MISSING MSG!!!"; //$NON-NLS-1$
    public String DataManager_OutdatedBtnTooltip = "!!!MISSING MSG!!!"; //$NON-NLS-1$
    public String DataManager_QuestionTitleForMissingProcessors = "!!!MISSING MSG!!!"; //$NON-NLS-1$
    public String DataManager_UnselectAllBtn = "!!!MISSING MSG!!!"; //$NON-NLS-1$
    public String DataManager_UnselectAllBtnTooltip = "!!!MISSING MSG!!!"; //$NON-NLS-1$
    public String DataManager_UpdateBtn = "!!!MISSING MSG!!!"; //$NON-NLS-1$
    public String DataManager_UpdateBtnTooltip = "!!!MISSING MSG!!!"; //$NON-NLS-1$

    /**
     * Keys with the Err infix form the error texts of this group, separate from the Lbl and Radio
     * labels. RadioOpenExistingMex also has a matching _ExtraText key.
     */
    public String DlgModeSelection_CheckAlwaysOpenLastConfiguration = "!!!MISSING MSG!!!"; //$NON-NLS-1$
    public String DlgModeSelection_ErrInvalidMexFileExtension = "!!!MISSING MSG!!!"; //$NON-NLS-1$
    public String DlgModeSelection_ErrMexFileNotSelected = "!!!MISSING MSG!!!"; //$NON-NLS-1$
    public String DlgModeSelection_ErrNoPathSelected = "!!!MISSING MSG!!!"; //$NON-NLS-1$
    public String DlgModeSelection_ErrNoToolchainPrjDetected = "!!!MISSING MSG!!!"; //$NON-NLS-1$
    public String DlgModeSelection_ErrPathDoesNotExist = "!!!MISSING MSG!!!"; //$NON-NLS-1$
    public String DlgModeSelection_ErrPathIsInavalid = "!!!MISSING MSG!!!"; //$NON-NLS-1$
    public String DlgModeSelection_ErrSelectedMexDoesNotExist = "!!!MISSING MSG!!!"; //$NON-NLS-1$
    public String DlgModeSelection_LblSelectExistingMEX = "!!!MISSING MSG!!!"; //$NON-NLS-1$
    public String DlgModeSelection_LblSelectToolchainProject = "!!!MISSING MSG!!!"; //$NON-NLS-1$
    public String DlgModeSelection_RadioCreateNewConfigurationInToolchainPrj = "!!!MISSING MSG!!!"; //$NON-NLS-1$
    public String DlgModeSelection_RadioImportToolchainPrj_ExtraText = "!!!MISSING MSG!!!"; //$NON-NLS-1$
    public String DlgModeSelection_RadioOpenExistingMex = "!!!MISSING MSG!!!"; //$NON-NLS-1$
    public String DlgModeSelection_RadioOpenExistingMex_ExtraText = "!!!MISSING MSG!!!"; //$NON-NLS-1$

    /**
     * getEditPreferences chooses between exactly these two keys, so renaming either one means
     * changing that method as well.
     */
    public String EditPreferencesStandalone = "!!!MISSING MSG!!!"; //$NON-NLS-1$
    public String EditPreferencesMcuIde = "!!!MISSING MSG!!!"; //$NON-NLS-1$

    /**
     * ExportProcessorDataPage_ keys come first. Further down, ExportProcessorDataWizard_ and
     * ImportProcessorDataWizard_ keys are interleaved, e.g. the two WindowTitle keys sit side by
     * side at the end of the block.
     */
    public String ExportProcessorDataPage_Browse = "!!!MISSING MSG!!!"; //$NON-NLS-1$
    public String ExportProcessorDataPage_ExportProcessorData = "!!!MISSING MSG!!!"; //$NON-NLS-1$
    public String ExportProcessorDataPage_SelectTargetArchive = "!!!MISSING MSG!!!"; //$NON-NLS-1$
    public String ExportProcessorDataPage_SelectWhatToExport = "!!!MISSING MSG!!!"; //$NON-NLS-1$
    public String ExportProcessorDataPage_ToArchive = "!!!MISSING MSG!!!"; //$NON-NLS-1$
    public String ExportProcessorDataPage_DirectoryNotExpected = "!!!MISSING MSG!!!"; //$NON-NLS-1$
    public String ExportProcessorDataPage_InvalidFileName = "!!!MISSING MSG!!!"; //$NON-NLS-1$
    public String ExportProcessorDataPage_NoDataSelected = "!!!MISSING MSG!!!"; //$NON-NLS-1$
    public String ExportProcessorDataPage_DeselectAll = "!!!MISSING MSG!!!"; //$NON-NLS-1$
    public String ExportProcessorDataPage_DownloadProcessorData = "!!!MISSING MSG!!!"; //$NON-NLS-1$
    public String ExportProcessorDataPage_DownloadToCustomLocation = "!!!MISSING MSG!!!"; //$NON-NLS-1$
    public String ExportProcessorDataPage_DownloadToDefaultLocation = "!!!MISSING MSG!!!"; //$NON-NLS-1$
    public String ExportProcessorDataPage_NoProcessorsAvailableNoNetwork = "!!!MISSING MSG!!!"; //$NON-NLS-1$
    public String ExportProcessorDataPage_NoProcessorsAvailableOffline = "!!!MISSING MSG!!!"; //$NON-NLS-1$
    public String ExportProcessorDataPage_NoProcessorsAvailableWarning = "!!!MISSING MSG!!!"; //$NON-NLS-1$
    public String ExportProcessorDataPage_SelectAll = "!!!MISSING MSG!!!"; //$NON-NLS-1$
    public String ExportProcessorDataPage_SelectDirectory = "!!!MISSING MSG!!!"; //$NON-NLS-1$
    public String ExportProcessorDataPage_SelectSeries = "!!!MISSING MSG!!!"; //$NON-NLS-1$
    public String ExportProcessorDataPage_ToDirectory = "!!!MISSING MSG!!!"; //$NON-NLS-1$
    public String ExportProcessorDataWizard_CannotExportProcessorData = "!!!MISSING MSG!!!"; //$NON-NLS-1$
    public String ExportProcessorDataWizard_DownloadingProcessors = "!!!MISSING MSG!!!"; //$NON-NLS-1$
    public String ExportProcessorDataWizard_DownloadingBoard = "!!!MISSING MSG!!!"; //$NON-NLS-1$
    public String ExportProcessorDataWizard_DownloadingBoards = "!!!MISSING MSG!!!"; //$NON-NLS-1$
    public String ExportProcessorDataWizard_DownloadingKit = "!!!MISSING MSG!!!"; //$NON-NLS-1$
    public String ExportProcessorDataWizard_DownloadingKits = "!!!MISSING MSG!!!"; //$NON-NLS-1$
    public String ExportProcessorDataWizard_DownloadingProcessor = "!!!MISSING MSG!!!"; //$NON-NLS-1$
    public String ExportProcessorDataWizard_ExportingDataTask = "!!!MISSING MSG!!!"; //$NON-NLS-1$
    public String ImportProcessorDataWizard_ImportingDataTask = "!!!MISSING MSG!!!"; //$NON-NLS-1$
    public String ImportProcessorDataWizard_RestartToolsDialogMessage = "!!!MISSING MSG!!!"; //$NON-NLS-1$
    public String ImportProcessorDataWizard_RestartToolsDialogTitle = "!!!MISSING MSG!!!"; //$NON-NLS-1$
    public String ExportProcessorDataWizard_WindowTitle = "!!!MISSING MSG!!!"; //$NON-NLS-1$ 
    public String ImportProcessorDataWizard_WindowTitle = "!!!MISSING MSG!!!"; //$NON-NLS-1$

    /**
     * ImportProcessorDataPage_ keys. The four ImportStatus keys (New, Newer, Older and Same) form
     * one set of sibling entries at the end of the block.
     */
    public String ImportProcessorDataPage_CannotExtractTotemp = "!!!MISSING MSG!!!"; //$NON-NLS-1$
    public String ImportProcessorDataPage_CleaningTemporaryFiles = "!!!MISSING MSG!!!"; //$NON-NLS-1$
    public String ImportProcessorDataPage_ExtractingArchive = "!!!MISSING MSG!!!"; //$NON-NLS-1$
    public String ImportProcessorDataPage_IncompatibleData = "!!!MISSING MSG!!!"; //$NON-NLS-1$
    public String ImportProcessorDataPage_OldVersionData = "!!!MISSING MSG!!!"; //$NON-NLS-1$
    public String ImportProcessorDataPage_ImportProcessorData = "!!!MISSING MSG!!!"; //$NON-NLS-1$
    public String ImportProcessorDataPage_NotDataArchive = "!!!MISSING MSG!!!"; //$NON-NLS-1$
    public String ImportProcessorDataPage_NotDataDirectory = "!!!MISSING MSG!!!"; //$NON-NLS-1$
    public String ImportProcessorDataPage_Source = "!!!MISSING MSG!!!"; //$NON-NLS-1$
    public String ImportProcessorDataPage_ImportFrom = "!!!MISSING MSG!!!"; //$NON-NLS-1$
    public String ImportProcessorDataPage_Archive = "!!!MISSING MSG!!!"; //$NON-NLS-1$
    public String ImportProcessorDataPage_Directory = "!!!MISSING MSG!!!"; //$NON-NLS-1$
    public String ImportProcessorDataPage_SelectSourceArchive = "!!!MISSING MSG!!!"; //$NON-NLS-1$
    public String ImportProcessorDataPage_SelectSourceDir = "!!!MISSING MSG!!!"; //$NON-NLS-1$
    public String ImportProcessorDataPage_SelectWhatToImport = "!!!MISSING MSG!!!"; //$NON-NLS-1$
    public String ImportProcessorDataPage_InvalidDirName = "!!!MISSING MSG!!!"; //$NON-NLS-1$
    public String ImportProcessorDataPage_ImportStatusNew = "!!!MISSING MSG!!!"; //$NON-NLS-1$
    public String ImportProcessorDataPage_ImportStatusNewer = "!!!MISSING MSG!!!"; //$NON-NLS-1$
    public String ImportProcessorDataPage_ImportStatusOlder = "!!!MISSING MSG!!!"; //$NON-NLS-1$
    public String ImportProcessorDataPage_ImportStatusSame = "!!!MISSING MSG!!!"; //$NON-NLS-1$

    public String FrameworkAboutDialog_Details = "!!!MISSING MSG!!!"; //$NON-NLS-1$

    public String FrameworkView_WelcomeText = "!!!MISSING MSG!!!"; //$NON-NLS-1$

    public String ImportToolchainProject_ErrImportFailed = "!!!MISSING MSG!!!"; //$NON-NLS-1$
    public String ImportToolchainProject_LogImportProject = "!!!MISSING MSG!!!"; //$NON-NLS-1$

    /**
     * NewConfigDialog_ keys. Title, PageTitle and Search each have variants with a ForSwitch
     * suffix, and Title and PageTitle also have ForStartup and ForZephyr variants respectively.
     */
    public String NewConfigDialog_CannotDownloadData = "!!!MISSING MSG!!!"; //$NON-NLS-1$
    public String NewConfigDialog_ConfigName = "!!!MISSING MSG!!!"; //$NON-NLS-1$
    public String NewConfigDialog_ErrorDialogTitle = "!!!MISSING MSG!!!"; //$NON-NLS-1$
    public String NewConfigDialog_OfflineMode = "!!!MISSING MSG!!!"; //$NON-NLS-1$
    public String NewConfigDialog_OfflineModeNoData = "!!!MISSING MSG!!!"; //$NON-NLS-1$
    public String NewConfigDialog_NoDataAvailable = "!!!MISSING MSG!!!"; //$NON-NLS-1$
    public String NewConfigDialog_PageTitle = "!!!MISSING MSG!!!"; //$NON-NLS-1$
    public String NewConfigDialog_PageTitleForSwitch = "!!!MISSING MSG!!!"; //$NON-NLS-1$
    public String NewConfigDialog_PageTitleForZephyr = "!!!MISSING MSG!!!"; //$NON-NLS-1$
    public String NewConfigDialog_Search = "!!!MISSING MSG!!!"; //$NON-NLS-1$
    public String NewConfigDialog_SearchForSwitch = "!!!MISSING MSG!!!"; //$NON-NLS-1$
    public String NewConfigDialog_SelectCore_Label = "!!!MISSING MSG!!!"; //$NON-NLS-1$
    public String NewConfigDialog_SelectVersionCombo = "!!!MISSING MSG!!!"; //$NON-NLS-1$
    public String NewConfigDialog_TipForImportMex = "!!!MISSING MSG!!!"; //$NON-NLS-1$
    public String NewConfigDialog_Title = "!!!MISSING MSG!!!"; //$NON-NLS-1$
    public String NewConfigDialog_TitleForStartup = "!!!MISSING MSG!!!"; //$NON-NLS-1$
    public String NewConfigDialog_TitleForSwitch = "!!!MISSING MSG!!!"; //$NON-NLS-1$

    public String NewConfigurationSdkSelectionPage_BrowseButton = "!!!MISSING MSG!!!"; //$NON-NLS-1$

    /**
     * Each Radio key in this group and the next has a matching _ExtraText key: RadioNewCfg,
     * RadioNewCfg_Zephyr and RadioCloneExample.
     */
    public String NewConfigurationModeSelectionPage_RadioNewCfg = "!!!MISSING MSG!!!"; //$NON-NLS-1$
    public String NewConfigurationModeSelectionPage_RadioNewCfg_ExtraText = "!!!MISSING MSG!!!"; //$NON-NLS-1$
    public String NewConfigurationModeSelectionPage_RadioNewCfg_Zephyr = "!!!MISSING MSG!!!"; //$NON-NLS-1$
    public String NewConfigurationModeSelectionPage_RadioNewCfg_Zephyr_ExtraText = "!!!MISSING MSG!!!"; //$NON-NLS-1$
    public String NewConfigurationModeSelectionPage_StartDevelopmentTitle = "!!!MISSING MSG!!!"; //$NON-NLS-1$
    public String NewConfigurationModeSelectionPage_CreateNewConfigTitle = "!!!MISSING MSG!!!"; //$NON-NLS-1$

    public String NewConfigurationModeSelectionPage_RadioCloneExample = "!!!MISSING MSG!!!"; //$NON-NLS-1$
    public String NewConfigurationModeSelectionPage_RadioCloneExample_ExtraText = "!!!MISSING MSG!!!"; //$NON-NLS-1$

    public String NewConfigWizard_LogReOpenPrevMex = "!!!MISSING MSG!!!"; //$NON-NLS-1$

    /**
     * P2UpdateSites_ keys. Confirmation, warning and error titles are separate keys, next to the
     * message texts for checking, proceeding with and finishing an update.
     */
    public String P2UpdateSites_AvailableUpdates = "!!!MISSING MSG!!!"; //$NON-NLS-1$
    public String P2UpdateSites_ConfirmationTitle = "!!!MISSING MSG!!!"; //$NON-NLS-1$
    public String P2UpdateSites_ConnectionError = "!!!MISSING MSG!!!"; //$NON-NLS-1$
    public String P2UpdateSites_JobTaskCheckUpdates = "!!!MISSING MSG!!!"; //$NON-NLS-1$
    public String P2UpdateSites_NoNetwork = "!!!MISSING MSG!!!"; //$NON-NLS-1$
    public String P2UpdateSites_NoUpdatesAvailable = "!!!MISSING MSG!!!"; //$NON-NLS-1$
    public String P2UpdateSites_ProceedWithUpdateQuestion = "!!!MISSING MSG!!!"; //$NON-NLS-1$
    public String P2UpdateSites_UpdateInstalledRestartQuestion = "!!!MISSING MSG!!!"; //$NON-NLS-1$
    public String P2UpdateSites_WarningTitle = "!!!MISSING MSG!!!"; //$NON-NLS-1$
    public String P2UpdateSites_ErrorTitle = "!!!MISSING MSG!!!"; //$NON-NLS-1$
    public String P2UpdateSites_FinishUpdate = "!!!MISSING MSG!!!"; //$NON-NLS-1$
    public String P2UpdateSites_UpdateQuestion = "!!!MISSING MSG!!!"; //$NON-NLS-1$

    /**
     * The three status values of the status column (Cached, Online and UpdateAvailable) each come
     * with a Tooltip key, and the Node keys hold the labels for the tree groupings.
     */
    public String ProcessorProvider_BoardsNode = "!!!MISSING MSG!!!"; //$NON-NLS-1$
    public String ProcessorProvider_ComponentsNode = "!!!MISSING MSG!!!"; //$NON-NLS-1$
    public String ProcessorProvider_ConfigsNode = "!!!MISSING MSG!!!"; //$NON-NLS-1$
    public String ProcessorProvider_KitsNode = "!!!MISSING MSG!!!"; //$NON-NLS-1$
    public String ProcessorProvider_TemplatesNode = "!!!MISSING MSG!!!"; //$NON-NLS-1$
    public String ProcessorProvider_ProcessorsNode = "!!!MISSING MSG!!!"; //$NON-NLS-1$
    public String ProcessorProvider_StatusColumn = "!!!MISSING MSG!!!"; //$NON-NLS-1$
    public String ProcessorProvider_StatusColumnCached = "!!!MISSING MSG!!!"; //$NON-NLS-1$
    public String ProcessorProvider_StatusColumnCachedTooltip = "!!!MISSING MSG!!!"; //$NON-NLS-1$
    public String ProcessorProvider_StatusColumnOnline = "!!!MISSING MSG!!!"; //$NON-NLS-1$
    public String ProcessorProvider_StatusColumnOnlineTooltip = "!!!MISSING MSG!!!"; //$NON-NLS-1$
    public String ProcessorProvider_StatusColumnUpdateAvailable = "!!!MISSING MSG!!!"; //$NON-NLS-1$
    public String ProcessorProvider_StatusColumnUpdateAvailableTooltip = "!!!MISSING MSG!!!"; //$NON-NLS-1$

    public String ProcessorSelectionContainer_NewConfigurationLabel = "!!!MISSING MSG!!!"; //$NON-NLS-1$
    public String ProcessorSelectionContainer_NewConfigurationLabelExtra = "!!!MISSING MSG!!!"; //$NON-NLS-1$
    public String ProcessorSelectionContainer_Deprecated = "!!!MISSING MSG!!!"; //$NON-NLS-1$
    public String ProcessorSelectionContainer_NDA = "!!!MISSING MSG!!!"; //$NON-NLS-1$
    public String ProcessorSelectionContainer_LimitedTesting = "!!!MISSING MSG!!!"; //$NON-NLS-1$

    /**
     * SelectCoreDlg_ keys. Title and Tooltip exist both plain and with a NoSelectedCore_ prefix.
     */
    public String SelectCoreDlg_Label = "!!!MISSING MSG!!!"; //$NON-NLS-1$
    public String SelectCoreDlg_NoSelectedCore_Title = "!!!MISSING MSG!!!"; //$NON-NLS-1$
    public String SelectCoreDlg_NoSelectedCore_Tooltip = "!!!MISSING MSG!!!"; //$NON-NLS-1$
    public String SelectCoreDlg_Title = "!!!MISSING MSG!!!"; //$NON-NLS-1$
    public String SelectCoreDlg_Tooltip = "!!!MISSING MSG!!!"; //$NON-NLS-1$

    public String ShowProblemsView_ToolContainsNumProblems = "!!!MISSING MSG!!!"; //$NON-NLS-1$
    public String ShowProblemsView_ToolsWithProblems = "!!!MISSING MSG!!!"; //$NON-NLS-1$
    public String ShowProblemsView_Tooltip = "!!!MISSING MSG!!!"; //$NON-NLS-1$

    public String UpdateProjectCode_Modified = "!!!MISSING MSG!!!"; //$NON-NLS-1$
    public String UpdateProjectCode_UpToDate = "!!!MISSING MSG!!!"; //$NON-NLS-1$

    public static @Nullable final Messages SWT_SINGLETON;
    static {
        // Statements in a static block run in order, so the NLS initialization for BUNDLE_NAME
        // completes before the proxy builds the instance.
        NLS.initializeMessages(BUNDLE_NAME, Messages.class);
        // The default locale is read only once, here. Because SWT_SINGLETON is final, a later
        // Locale.setDefault does not change the language of the stored instance.
        Locale locale = Locale.getDefault();
        // Checked only when the JVM runs with assertions enabled. Otherwise a null locale would be
        // passed on to the proxy unchanged.
        assert locale != null;
        SWT_SINGLETON = SWTFactoryProxy.INSTANCE.createMessagesForSWT(BUNDLE_NAME, locale, Messages.class);
    }

    /**
     * Returns SWT_SINGLETON when class initialization produced one. Otherwise it delegates to
     * getLocalizedMessages each time with the same bundle name and class, and nothing is cached in
     * this class, so repeated calls in that mode repeat the lookup.
     */
    public static Messages get() {
        Messages res = SWT_SINGLETON == null
                ? SWTFactoryProxy.INSTANCE.getLocalizedMessages(BUNDLE_NAME, Messages.class) : SWT_SINGLETON;
        // Like the locale check, this catches a null only when assertions are enabled.
        // @NonNullByDefault on the class declares the return value non-null to callers either way.
        assert res != null;
        return res;
    }

    /**
     * Picks the label at call time instead of caching it: get().EditPreferencesMcuIde when
     * isRunningInEclipseIde() is true, get().EditPreferencesStandalone otherwise. The chosen text
     * is then passed through UtilsText.safeString.
     */
    public static String getEditPreferences() {
        return UtilsText.safeString(
                SWToolsPlatform.isRunningInEclipseIde() ? get().EditPreferencesMcuIde : get().EditPreferencesStandalone);
    }
}
