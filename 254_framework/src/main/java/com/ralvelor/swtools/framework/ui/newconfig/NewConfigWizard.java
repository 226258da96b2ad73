/*
 * Drives a wizard that builds the application's shared configuration in one of several ways: from
 * a new processor, board, kit or user template selection, by opening an existing configuration, by
 * importing a toolchain project, or by switching the processor of the current configuration. Pages
 * share one WizardData whose mode picks the path performFinish takes. performFinish runs on a
 * background thread inside the wizard container and splits its progress among the steps. Anything
 * that touches widgets or applies the configuration is sent back to the UI thread with syncExec,
 * while log lines are posted with asyncExec. Pages and pre-finish and finish hooks contributed
 * through an extension point are read in the constructor, turned into pages in addPages, and run
 * around the main finish step.
 */
package com.ralvelor.swtools.framework.ui.newconfig;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.files.UtilsDecryption;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.common.utils.runtime.ExecutableExtensionProvider;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.configuration.PEConfiguration;
import com.ralvelor.swtools.configuration.SwToolsProduct;
import com.ralvelor.swtools.configuration.logging.UserLogger;
import com.ralvelor.swtools.configuration.properties.SWToolsProperties;
import com.ralvelor.swtools.expert.processordb.IProcessorMasterToolInfo;
import com.ralvelor.swtools.expert.processordb.ISupportedDerivativesForSwTools;
import com.ralvelor.swtools.expert.processordb.ITemplateInfo;
import com.ralvelor.swtools.expert.processordb.SupportedDerivativesForSwTools;
import com.ralvelor.swtools.expert.processordb.SupportedToolsByProcessor;
import com.ralvelor.swtools.framework.Application;
import com.ralvelor.swtools.framework.Messages;
import com.ralvelor.swtools.framework.ui.newconfig.WizardData.Mode;
import com.ralvelor.swtools.framework.ui.newconfig.WizardData.WizardType;
import com.ralvelor.swtools.framework.ui.newconfig.containers.IProcessorSelectionContainer;
import com.ralvelor.swtools.kex.api.IProcessorInfo;
import com.ralvelor.swtools.kex.selector.IMcuSelection;
import com.ralvelor.swtools.kex.selector.IMcuSelectionWritable;
import com.ralvelor.swtools.provider.SWToolsPlatform;
import com.ralvelor.swtools.provider.configuration.ConfigChangeReason;
import com.ralvelor.swtools.provider.configuration.ICommonConfig;
import com.ralvelor.swtools.provider.configuration.IConfigChangeContext.ConfigChangeType;
import com.ralvelor.swtools.provider.configuration.ISharedConfiguration;
import com.ralvelor.swtools.provider.configuration.SharedConfigurationFactory;
import com.ralvelor.swtools.provider.configuration.change.DefaultConfigChangeContext;
import com.ralvelor.swtools.provider.configuration.change.DefaultConfigChangeContextHelper;
import com.ralvelor.swtools.provider.configuration.storage.ProcessorCore;
import com.ralvelor.swtools.provider.processors.DownloadStatus;
import com.ralvelor.swtools.provider.processors.ISWToolsKitInfo;
import com.ralvelor.swtools.provider.processors.KExProcessorsProvider;
import com.ralvelor.swtools.provider.toolchainproject.IToolchainProjectWithSdk;
import com.ralvelor.swtools.sdkproject.ImportProjectResultStatus;
import com.ralvelor.swtools.sdkproject.ImportProjectResultStatusWithDescription;
import com.ralvelor.swtools.sdkproject.ImportToolchainProjectFactory;
import com.ralvelor.swtools.sdkproject.ToolchainProjectFactory;
import com.ralvelor.swtools.sdkproject.ToolchainProjectOutputDestinationPathProvider;
import com.ralvelor.swtools.utils.ConfigurationUtils;
import com.ralvelor.swtools.utils.ConfigurationUtils.OpenAction;
import com.ralvelor.swtools.utils.preferences.KEPreferences;
import com.ralvelor.swtools.utils.processors.ProcessorDataUpdateUI;
import com.ralvelor.swtools.utils.processors.ProcessorDataUpdateUI.DisplayProvider;
import com.ralvelor.swtools.utils.tools.Tools;
import com.ralvelor.swtools.utils.undo.UndoRedoConfig;
import com.ralvelor.swtools.utils.wizards.KExWizard;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.nio.file.InvalidPathException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.MessageFormat;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.SubMonitor;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.INewWizard;
import org.eclipse.ui.IWorkbench;

/**
 * Wizard whose pages and contributed providers all read and write the same WizardData. When it
 * finishes, the result is written into the platform's shared configuration singleton.
 */
public class NewConfigWizard extends KExWizard implements INewWizard {

    protected static final Logger LOGGER = LogManager.getLogger(NewConfigWizard.class);

    /**
     * The processor selection page.
     */
    @Nullable protected NewConfigurationProcessorPage configurationProcessorPage;
    
    /**
     * Created in the constructor with the wizard type and a fresh shared configuration, then
     * handed to every page and provider. Its mode selects the finish path. Its newConfiguration is
     * the staging copy that template and processor creation fill before applying it to the target.
     */
    protected final WizardData wizardData;
    
    /** the wizard page providers **/
    protected Map<String,IWizardPageProvider> pageProviders = new HashMap<>();
    
    /** UI logger */
    @Nullable protected static final UserLogger userLogger = UserLogger.getInstance();
    
    /* Flag which controls if the dashboard should be shown
     * after the wizard has completed execution
     */
    private boolean showDashboard;
    
    /**
     * Constructor.
     */
    public NewConfigWizard(WizardType wizardType) {
        
        // wizardData must exist before initWizard, because the window title is derived from
        // wizardData.wizardType.
        this.wizardData = new WizardData(wizardType, SharedConfigurationFactory.createSharedConfiguration());
        
        initWizard();
        // Only collects providers here. Their pages are created later in addPages, after the mode
        // and processor pages.
        this.readPageProviders();
    }
    
    /**
     * Needing a progress monitor is what lets performFinish run its work through
     * getContainer().run with a visible progress bar.
     */
    private final void initWizard() {
        this.setWindowTitle(getWindowTitleForWizardType());
        this.setNeedsProgressMonitor(true);
    }
    
    /**
     * Left empty: every piece of setup happens in the constructor and in addPages.
     */
    @Override
    public void init(IWorkbench workbench, IStructuredSelection selection) {
    }
    
    /**
     * Log into UI logger (logged asynchronously in UI thread)
     * 
     * @param shell parent shell
     * @param level level
     * @param msg message
     */
    static void log2Ui(Shell shell, Level level, @Nullable String msg) {
        // A null message trips the assertion when assertions are enabled and is otherwise dropped
        // silently.
        if (msg == null) {
            assert false;
            return;
        }
        final UserLogger usrLogger = userLogger;
        if (usrLogger != null) {
            // asyncExec returns at once, so the background finish thread never waits for the UI.
            // The local copy of the static logger is what the lambda captures, and it runs later
            // on the UI thread.
            shell.getDisplay().asyncExec(() -> usrLogger.log(level, msg));
        }
        
    }
    
    /**
     * Shorthand for log2Ui at INFO level. Used for progress messages seen by the user during
     * import and open.
     */
    static void logInfo2Ui(Shell shell, @Nullable String msg) {
        log2Ui(shell, Level.INFO, msg);
    }

    /**
     * Import from toolchain project in the path setup in wizard UI into the shared configuration.
     * This runs in non-UI thread.
     * 
     * @param shell holding shell
     * @param sharedConfig shared configuration
     * @param monitor monitor
     */
    @SuppressWarnings("boxing")
    private boolean importToolchainProject(Shell shell, ISharedConfiguration sharedConfig, final SubMonitor monitor) {
        // Takes the path the user entered on the wizard pages and hands it to the static overload.
        String stringPath = this.wizardData.getPath();
        return importToolchainProject(stringPath, shell, sharedConfig, monitor);
    }
    
    /**
     * Import from toolchain project selected using its path into the shared configuration.
     * This runs in non-UI thread.
     * 
     * @param toolchainPath path to the toolchain project
     * @param shell holding shell
     * @param sharedConfig shared configuration
     * @param monitor monitor
     */
    @SuppressWarnings({ "boxing", "restriction" })
    public static boolean importToolchainProject(final String toolchainPath, final Shell shell, 
            final ISharedConfiguration sharedConfig, final SubMonitor monitor) {
        // create path
        final Path path;
        // A path string the platform cannot parse shows an error and aborts before any progress is
        // reported.
        try {
            path = Paths.get(toolchainPath);
        } catch (InvalidPathException e) {
            ConfigurationUtils.logAndShowError(shell, Messages.get().DlgModeSelection_ErrPathIsInavalid, null);
            return false;
        }
        // Progress units taken from the caller's monitor along this path: 5 here, 20 for
        // detection, 10 for component download, and then 75 for opening an existing mex or the
        // units importFromSources takes.
        monitor.worked(5);
        
        // create project
        final SubMonitor subSdkPrjMonitor = monitor.newChild(20, SubMonitor.SUPPRESS_NONE);
        // Detection runs on the given path, which may be either a folder or a project file.
        final IToolchainProjectWithSdk prj = ToolchainProjectFactory.createToolchainProjectForImport(
                                                                path, subSdkPrjMonitor);
        // On failure, the message joins the detection problem with the list of supported
        // toolchains, separated by a blank line.
        if (!prj.wasProjectDetected()) {
            final String msg = Messages.get().DlgModeSelection_ErrNoToolchainPrjDetected + 
                " " + UtilsText.safeString(prj.getProjectDetectionProblem()) + "\n" + 
                "\n" +
                com.ralvelor.swtools.sdkproject.Messages.get().SdkProject_TextSupportedToolchainsAre;
            ConfigurationUtils.logAndShowError(shell, msg, null);
            return false;
        }
        subSdkPrjMonitor.done();
        
        // check for mex file
        String prjRoot = toolchainPath;
        File importFile = new File(prjRoot);
        if (importFile.isFile()) {
            final String parent = importFile.getParent();
            if (parent == null) {
                LOGGER.log(Level.SEVERE, "Importing toolchain project file wihtout folder: {0}", prjRoot);
                prjRoot = "./"; //$NON-NLS-1$
            } else {
                prjRoot = parent;
            }
        }
        // The mex file is looked for first in the project root. The result is null when no mex
        // file is there.
        String mexFilePath = ImportToolchainProjectFactory.getExistingMexPathForProject(prjRoot);
        // The output folder comes from the destination path provider resolving "."; it is where a
        // new mex would be written.
        final ToolchainProjectOutputDestinationPathProvider pathProvider = new ToolchainProjectOutputDestinationPathProvider(prj, "", null);
        final Path prjFolder = pathProvider.getDestinationPath("."); //$NON-NLS-1$
        // The output folder is searched as well only when nothing was found in the root and that
        // folder differs from the path the user gave. usedOutputFolder records this so the project
        // root can be linked at the end.
        final boolean usedOutputFolder =  (mexFilePath == null) && 
                (!toolchainPath.equals(prjFolder.toString()));// test if MEX file exists in output folder
        if (usedOutputFolder) {
            mexFilePath = ImportToolchainProjectFactory.getExistingMexPathForProject(prjFolder.toString());
        }
        
        // if the mex exists, it will be re-opened
        boolean openMex = false;
        // An existing mex is reopened instead of importing again. Otherwise a new mex path is
        // built in the output folder from the project name; for example, project "blinky" gives
        // "blinky.mex".
        if (mexFilePath != null) {
            openMex = true;
        } else {
            mexFilePath = pathProvider.getDestinationPath(prj.getProjectName() + ".mex").toString(); //$NON-NLS-1$
        }
        
        final String processor = prj.getProcessor();
        // Data components are downloaded or updated only when online updates are allowed and the
        // project reported a processor. It also requires local processor data that supports the
        // Peripherals tool. The frozen API version of that processor is preferred, and the
        // provider's REST API data version is used when there is none.
        if (isDownloadOrUpdatePossible() && processor != null) {
            
            final String sdkVersion = SWToolsPlatform.getSdkVersionForProcessor(processor);
            final ISupportedDerivativesForSwTools derivatives =
                    SupportedDerivativesForSwTools.getSupportedDerivativesForSwTools();
            final IProcessorMasterToolInfo procLocal = derivatives.getProcessorMasterToolInfo(processor, sdkVersion);
            if (procLocal != null) {
                // Check if processor can use new device configuration tool (Peripherals)
                if (SupportedToolsByProcessor.isToolSuported(procLocal, "Peripherals")) { //$NON-NLS-1$
                    String apiVersion = procLocal.getFrozenApiVersion();
                    if (apiVersion == null) {
                        apiVersion = KExProcessorsProvider.getRestApiDataVersion();
                    }
                    KExProcessorsProvider.downloadOrUpdateComponents(
                            sdkVersion,
                            derivatives.getSdkComponentsTable(procLocal),
                            apiVersion,
                            monitor.newChild(10, SubMonitor.SUPPRESS_NONE)
                        );
                }
            }
        }
        
        // if the mex exists, then open it, otherwise create a new config from sources
        if (openMex) {
            // The open runnable is run directly on this background thread with its own 75-unit
            // child, and it stores success in result itself.
            monitor.setTaskName(UtilsText.safeString(Messages.get().DlgModeSelection_RadioOpenExistingMex));
            final AtomicBoolean result = new AtomicBoolean(false);
            final SubMonitor subImport = monitor.newChild(75, SubMonitor.SUPPRESS_NONE);
            assert mexFilePath != null;
            final IRunnableWithProgress runnable = ConfigurationUtils.createRunnableToOpenConfiguration(
                    shell, mexFilePath, null, OpenAction.OPEN_INSTEAD_IMPORT,
                    result);
            try {
                runnable.run(subImport);
            } catch (InvocationTargetException | InterruptedException e) {
                result.set(false);
                LOGGER.log(Level.SEVERE, "Failed to open selected configuration", e); //$NON-NLS-1$
            }
            monitor.done();
            if (!result.get()) {
                SharedConfigurationFactory.clearSharedConfig(sharedConfig);
                return false;
            }
        } else {
            // Without an existing mex, the configuration is built from the project sources and
            // saved to mexFilePath.
            if (!importFromSources(shell, sharedConfig, prj, mexFilePath, monitor)) { return false; }
        }
        
        // When the output folder took part in the mex lookup, the project root is linked to the
        // application. This happens whether or not a mex was found there.
        if (usedOutputFolder)  {
            Application.setLinkProject(prjRoot, true);
        }
        
        return true;
    }
    
    /**
     * Import toolchain project into Shared configuration from sources.
     * 
     * @param shell shell to display dialogs
     * @param sharedConfig shared configuration
     * @param prj toolchain project
     * @param mexFilePath path to the mex file
     * @param monitor monitor
     */
    @SuppressWarnings({ "boxing" })
    private static boolean importFromSources(final Shell shell, final ISharedConfiguration sharedConfig, 
            final IToolchainProjectWithSdk prj, final String mexFilePath, final SubMonitor monitor) {
        
        // Building starts from an empty configuration, so a failed import leaves sharedConfig
        // untouched until the save step copies the imported result into it.
        logInfo2Ui(shell, Messages.get().ImportToolchainProject_LogImportProject + prj.getProjectRoot());
        
        // The before-created notification is sent before the import so listeners see the usual
        // create sequence.
        ConfigurationUtils.fireBeforeConfigurationCreated(shell, monitor.newChild(1, SubMonitor.SUPPRESS_NONE));
        final SubMonitor subImport = monitor.newChild(60, SubMonitor.SUPPRESS_NONE);
        final ISharedConfiguration importedSharedCfg = SharedConfigurationFactory.createSharedConfiguration();
        // The preference decides whether an empty configuration is created when the project has no
        // YAML. The returned status carries a description that is shown to the user on failure.
        final ImportProjectResultStatusWithDescription status = ImportToolchainProjectFactory.importToolchainProject(
                shell, importedSharedCfg, prj,
                KEPreferences.createEmptyCfgIfNoYaml(), subImport, false);
        // On failure, the message goes both to the UI log and to an error dialog, and the shared
        // configuration is cleared so no half-built state stays visible.
        if (!ImportProjectResultStatus.SUCCEED.equals(status.getStatus())) {
            log2Ui(shell, Level.SEVERE, Messages.get().ImportToolchainProject_ErrImportFailed);
            ConfigurationUtils.logAndShowError(shell, status.getDescription(), null);
            SharedConfigurationFactory.clearSharedConfig(sharedConfig);
            return false;
        } else {
            // Tools that the imported data did not configure are disabled before saving.
            Tools.disableUnconfiguredTools(importedSharedCfg);
        }
        subImport.done();
        monitor.worked(5);
        
        // check if opened for the first time before adding it to recent configurations list
        final boolean firstTimeOpened = !(KEPreferences.getAllRecentConfigFileNames().contains(mexFilePath));
        assert firstTimeOpened || (!firstTimeOpened);
        final StringBuilder logMsg = new StringBuilder();
        // Save messages are collected in logMsg and forwarded to the UI log only when there are
        // any. On a false result this method returns without clearing; performFinish clears the
        // shared configuration whenever the overall result is false.
        final boolean res = ImportToolchainProjectFactory.saveMexAfterProjectImport(
                importedSharedCfg, sharedConfig, mexFilePath, shell, logMsg);
        if (logMsg.length() > 0) {
            logInfo2Ui(shell, logMsg.toString());
        }
        if (!res) { return false; }
        
        // The first-time flag, computed before saving, is applied only after a successful save.
        sharedConfig.setFirstTimeOpen(firstTimeOpened);
        
        // Listeners are told the configuration exists only after it has been saved and flagged.
        ConfigurationUtils.fireAfterConfigurationCreated(shell, sharedConfig, monitor.newChild(1, SubMonitor.SUPPRESS_NONE));
        monitor.worked(10);
        
        return true;
    }
    
    @SuppressWarnings("boxing")
    @Override
    public boolean performFinish() {
        // Both requireNonNull calls depend on addPages having run, because the processor page is
        // created there.
        final Shell shell = Objects.requireNonNull(this.getShell());
        final NewConfigurationProcessorPage confPageLoc =
                Objects.requireNonNull(this.configurationProcessorPage);
        final AtomicBoolean result = new AtomicBoolean(false);

        try {
            final ISharedConfiguration sharedConfig = SWToolsPlatform.getSharedConfigurationSingleton();
            
            // create selection container for only selected processor
            final @Nullable IProcessorSelectionContainer immutableSelection =
                    this.wizardData.getMode().selectBoardProcessor()
                        ? confPageLoc.getSelectionContainer().getImmutableSelection()
                        : null;
            
            final String taskName = this.wizardData.getMode().getUiCaption();
            // fork=true runs the lambda on a worker thread. cancelable=false disables the cancel
            // button. The lambda's outcome is passed out through the AtomicBoolean.
            Objects.requireNonNull(this.getContainer()).run(true, false, monitor -> {
                // One hundred units shared by the contributors and the chosen mode's work.
                final SubMonitor sub = SubMonitor.convert(monitor, taskName, 100);
                
                // When a pre-finish contributor refuses, the switch is skipped, result stays
                // false, and the configuration is cleared below.
                final boolean preFinishResult = performPreFinishContributors(sub);
                
                if (preFinishResult) {
                    switch (this.wizardData.getMode()) {
                        case IMPORT_TOOLCHAIN_PROJECT:
                        // Importing a toolchain project and cloning an example both import from
                        // wizardData's path.
                        case CLONE_EXAMPLE: result.set(importToolchainProject(shell, sharedConfig, sub)); break;
                        case OPEN_EXISTING_CFG:
                            logInfo2Ui(shell, Messages.get().NewConfigWizard_LogReOpenPrevMex + this.wizardData.getPath());
                            final IRunnableWithProgress runnable = ConfigurationUtils.createRunnableToOpenConfiguration(
                                    shell, this.wizardData.getPath(), null, OpenAction.OPEN_CMD,
                                    result);
                            // In open mode the runnable writes result itself. The OPEN_CMD action
                            // is used rather than the import variant.
                            runnable.run(sub);
                            break;
                        case CREATE_NEW_CFG:
                        case CREATE_NEW_ZEPHYR:
                        // These three modes rely on the snapshot taken above. A null snapshot here
                        // throws from requireNonNull.
                        case SWITCH_PROCESSOR: result.set(switchProcessorOrNewConfig(
                                shell, taskName,
                                Objects.requireNonNull(immutableSelection), sub)); break;
                        default: assert false; result.set(false); break;
                    }
                }
                
                // post processing of the configuration
                if (result.get()) {
                    // Finish contributors run only after the main step succeeded, and any one of
                    // them can still turn the result into failure.
                    final boolean res = performFinishContributors(sub);
                    result.set(res);
                }
                
                sub.done();
                
                if (!result.get()) {
                    // Every failed finish clears the shared singleton, whatever the mode.
                    SharedConfigurationFactory.clearSharedConfig(sharedConfig);
                } else if (this.wizardData.getMode() == Mode.CREATE_NEW_CFG 
                        || this.wizardData.getMode() == Mode.IMPORT_TOOLCHAIN_PROJECT
                        || this.wizardData.getMode() == Mode.CLONE_EXAMPLE
                        || this.wizardData.getMode() == Mode.CREATE_NEW_ZEPHYR) {
                    
                    // The dashboard is requested only for creation or import modes, and only when
                    // more than one tool is available.
                    if (Tools.getTools().size() > 1) {
                        this.showDashboard = true;
                    }
                }
            });
        } catch (InvocationTargetException | InterruptedException e) {
            // The container rethrows failures from the worker as these checked exceptions. They
            // are logged and the wizard stays open.
            LOGGER.log(Level.SEVERE, e.getMessage(), e);
            return false;
        }

        return result.get();
    }
    
    private boolean switchProcessorOrNewConfig(final Shell shell, final String taskName, 
            final IProcessorSelectionContainer immutableSelection, final SubMonitor sub) {
        
        boolean result = false;
        final ISharedConfiguration sharedConfig = SWToolsPlatform.getSharedConfigurationSingleton();
         
        // Only the switching-processor wizard records an undo point. It is opened before any
        // change, so the whole switch undoes as one step.
        final boolean createUndoPoint = this.wizardData.wizardType.equals(WizardType.SWITCHING_PROCESSOR);
        if (createUndoPoint) {
            UndoRedoConfig.startUndoPointForMultiOp(sharedConfig, taskName);
        }
        
        ConfigurationUtils.fireBeforeConfigurationCreated(shell, sub.newChild(1, SubMonitor.SUPPRESS_NONE));
        
        // Builds the configuration on this background thread. The UI block below runs whether or
        // not creation succeeded.
        result = createConfiguration(shell, immutableSelection, sharedConfig, sub);
        // Runs on the UI thread because it reads the processor page selection and marks the shared
        // configuration dirty. A new configuration also drops the undo history, so the user cannot
        // undo into the previous one.
        shell.getDisplay().syncExec(() -> {
            final NewConfigurationProcessorPage confPageLoc =
                    Objects.requireNonNull(this.configurationProcessorPage);
            final ProcessorCore selCore = confPageLoc.getSelectionContainer().getSelectedCore();
            if (selCore != null) {
                sharedConfig.getCommonConfig().setSelectedCore(selCore);
            }
            sharedConfig.setDirty(DefaultConfigChangeContextHelper.processorChanged(sharedConfig, taskName));
            if (!createUndoPoint) {
                UndoRedoConfig.clearUndoHistory(sharedConfig);
            }
        });
        
        // The undo point is closed whenever it was opened, even on failure, so start and finish
        // stay paired.
        if (createUndoPoint) {
            
            UndoRedoConfig.finishUndoPointForMultiOp(sharedConfig);
            
        } else if (result) {
            // Only a successfully created new configuration is flagged as first-time open and
            // announced to listeners. A switch is not.
            sharedConfig.setFirstTimeOpen(true);
            ConfigurationUtils.fireAfterConfigurationCreated(shell, sharedConfig, sub.newChild(1, SubMonitor.SUPPRESS_NONE));
        }
        
        return result;
    }
    
    /**
     * Titles depend only on the wizard type. An unknown type asserts and passes null through
     * UtilsText.safeString.
     */
    private String getWindowTitleForWizardType() {
        String title;
        
        switch (this.wizardData.wizardType) {
            case STARTUP:
                title = Messages.get().NewConfigDialog_TitleForStartup;
                break;
            case NEW_CONFIGURATION:
                title = Messages.get().NewConfigDialog_Title;
                break;
            case SWITCHING_PROCESSOR:
                title = Messages.get().NewConfigDialog_TitleForSwitch;
                break;
            default:
                assert false;
                title = null;
        }
        
        return UtilsText.safeString(title);
    }
    
    @Override
    public void addPages() {
        
        super.addPages();
        
        // The condition parses as (not in the IDE and not the UCT product) or test mode. The mode
        // page can appear only in that case.
        if ((!SWToolsPlatform.isRunningInEclipseIde()) && (!SwToolsProduct.isUctProduct()) 
                || SWToolsProperties.isTestOn()) {
            /* Option dialog page */
            NewConfigurationModePage modePageLoc = new NewConfigurationModePage(this.wizardData);
            if (!this.wizardData.wizardType.equals(WizardType.SWITCHING_PROCESSOR)) {
                this.addPage(modePageLoc); 
            } else {
                // A switching wizard gets no mode page, so its mode is set here instead. When the
                // outer condition is false, the mode set is not changed here.
                this.wizardData.setMode(Mode.SWITCH_PROCESSOR);
            }
        }
        
        final String title = getWindowTitleForWizardType();

        // DlgProjectType: all information is configured at this page
        final NewConfigurationProcessorPage processorPageLoc =
                this.configurationProcessorPage =
                new NewConfigurationProcessorPage(title, this.wizardData);
        // The selection container learns whether it serves a switch, which
        // createProcessorConfiguration later checks to decide whether to edit the live
        // configuration in place.
        processorPageLoc.selectionContainer.setSwitchingProcessor(
                this.wizardData.wizardType.equals(WizardType.SWITCHING_PROCESSOR));
        
        this.addPage(processorPageLoc);
        // Contributed pages always come after the processor page.
        createPagesFromProviders();
    }

    boolean createConfiguration(Shell shell,IProcessorSelectionContainer selectionContainer,
            ISharedConfiguration targetConfig,
            IProgressMonitor monitor) {

        // Three units: one for configuration file download, the rest for the chosen creation path.
        final SubMonitor subMonitor = SubMonitor.convert(monitor, 3);
        if (isDownloadOrUpdatePossible()) {
            IProgressMonitor subMonitorChild = subMonitor.newChild(1, SubMonitor.SUPPRESS_NONE);
            ProcessorDataUpdateUI.downloadOrUpdateConfigFiles(DisplayProvider.create(shell), subMonitorChild);
        }

        // The sources are tried in priority order: template, then kit, then board, then processor.
        // A selected template ends the search whatever the result.
        String templateValue = selectionContainer.getSelectedTemplate();
        if (!UtilsText.isEmpty(templateValue) && templateValue!=null)
            return createTemplateConfiguration(shell, selectionContainer, targetConfig, templateValue, subMonitor);

        String sdkVersion = UtilsText.safeString(selectionContainer.getSelectedSdk());
        assert !UtilsText.isEmpty(sdkVersion) : "sdk version must be defined for kit, board and processor (not for template)"; //$NON-NLS-1$

        ISupportedDerivativesForSwTools derivatives = SupportedDerivativesForSwTools.getSupportedDerivativesForSwTools();
        String mcuValue = selectionContainer.getSelectedMcu();

        String kitId = selectionContainer.getSelectedKit();
        if (!UtilsText.isEmpty(kitId) && kitId != null) {
            ITemplateInfo kitTempl = selectionContainer.getSelectedKitTemplateOnline();
            // CREATED and FAILED end the search at once. NOT_CREATED falls through to default and
            // continues toward the board and processor steps.
            NewConfigResult result = createKitConfiguration(shell,selectionContainer ,
                    targetConfig, kitId, kitTempl, subMonitor);
            switch (result) {
            case CREATED:
                return true;
            case FAILED:
                return false;
            case NOT_CREATED:

            default:
                // The online template may be absent, so the kit is looked up locally. Its master
                // tool name then replaces the MCU selected on the page.
                if (kitTempl == null) {
                    kitTempl = derivatives.getKitById(kitId, sdkVersion);
                }
                // continue
                if (kitTempl != null) {
                    mcuValue = kitTempl.getMasterToolName();
                }
            }
        }

        String boardId = selectionContainer.getSelectedBoard();;
        if (!UtilsText.isEmpty(boardId) && boardId != null) {
            ITemplateInfo boardTempl = selectionContainer.getSelectedBoardTemplateOnline();
            
            // Board handling follows the same rule as the kit. A board's master tool name
            // overrides an MCU taken from the kit.
            NewConfigResult result = createBoardConfiguration(shell,selectionContainer ,
                    targetConfig, boardId, boardTempl, subMonitor);
            switch (result) {
            case CREATED:
                return true;
            case FAILED:
                return false;
            case NOT_CREATED:

            default:
                if (boardTempl == null) {
                    boardTempl = derivatives.getBoardById(boardId, sdkVersion);
                }
                // continue
                if(boardTempl != null) {
                mcuValue = boardTempl.getMasterToolName();
                }
            }
        }
        // mcuValue only decides whether processor creation is attempted.
        // createProcessorConfiguration itself reads the MCU from the selection container.
        if (!UtilsText.isEmpty(mcuValue) && mcuValue != null) {
            return createProcessorConfiguration(shell, selectionContainer, targetConfig, subMonitor);
        }

        // Reached when nothing usable was selected, or when the kit or board gave no master tool
        // name.
        return false;
    }

    /**
     * Result of a kit or board attempt. FAILED means the id is unknown locally. NOT_CREATED means
     * a template exists but applying it failed, so the caller falls back to the processor path.
     */
    private enum NewConfigResult {
        CREATED, FAILED, NOT_CREATED
    }

    private boolean createTemplateConfiguration(Shell shell, IProcessorSelectionContainer selectionContainer,
            ISharedConfiguration targetConfig, String templateId,
            SubMonitor subMonitor) {

        ISupportedDerivativesForSwTools derivatives = SupportedDerivativesForSwTools.getSupportedDerivativesForSwTools();
        // Template ids come from the list shown to the user, so a missing id is treated as an
        // internal error.
        ITemplateInfo template = derivatives.getTemplateById(templateId);

        if (template == null) {
            // Should never occur
            LOGGER.log(Level.SEVERE, "Displayed template not found, internal error"); //$NON-NLS-1$
            assert false;
            return false;
        }
        Display display = Objects.requireNonNull(shell.getDisplay());

        // The template is loaded into the staging configuration, not the target, so the target
        // changes only in the UI-thread apply below.
        final ISharedConfiguration newConfig = !Objects.isNull(this.wizardData)
                ? this.wizardData.newConfiguration
                : SharedConfigurationFactory.createSharedConfiguration();


        // The template file is resolved under the user templates folder by its relative file name.
        File preSetMex = new File(SupportedDerivativesForSwTools.getUserTemplatesDir() + File.separator
                         + template.getRelFileName());

        if (preSetMex.exists()) {
            // After loading, the configuration is renamed to the name the user entered. Processor
            // data for its MCU and SDK is then updated or downloaded. Any failure is logged and
            // aborts without touching the target.
            try (InputStream is = new FileInputStream(preSetMex)) {
                SharedConfigurationFactory.loadSharedConfigurationFromXml(newConfig, is);
                
                final ICommonConfig mcuSelection = newConfig.getCommonConfig();
                mcuSelection.setName(selectionContainer.getConfigurationName());
                DisplayProvider displayProvider = DisplayProvider.create(shell);
                updateOrDownloadProcessor(displayProvider, mcuSelection, selectionContainer.getOnlineDataInfo().getOnlineProcessorsWeb(),
                		subMonitor.newChild(1));
            } catch (Exception e) {
                LOGGER.log(Level.SEVERE, e.getMessage(), e);
                return false;
            }

            // Tools that the template does not configure are disabled before applying.
            Tools.disableUnconfiguredTools(newConfig);
        } else {
            // A missing template file produces an error dialog on the UI thread and a false
            // result.
            display.syncExec(() -> {
                String msg = MessageFormat.format("Cannot open file {0}", preSetMex); //$NON-NLS-1$
                MessageDialog.openError(shell, Messages.get().NewConfigDialog_ErrorDialogTitle, msg);
            });
            return false;
        }

        // Clearing the location marks the result as not yet saved anywhere. The user-template flag
        // is set before the apply.
        targetConfig.setLocationPath(null);
        targetConfig.setCreatedFromUserTemplate(true);
        // The apply and the dirty notification run together on the UI thread, with a
        // new-configuration change context.
        display.syncExec(() -> {
            SharedConfigurationFactory.applyNewConfig(newConfig, targetConfig, ConfigChangeReason.NEW_CONFIG);
            targetConfig.setDirty(new DefaultConfigChangeContext(ConfigChangeType.CONFIGURATION_NEW,
                    "McuConfiguration", targetConfig, wizardData.getMode().getUiCaption())); //$NON-NLS-1$
        });

        // Recorded only after a successful apply, using the MCU and SDK version of the applied
        // configuration.
        SWToolsPlatform.getAnalytics().logUserAction(2, targetConfig.getUUID(),
                "project_new", UtilsText.safeString(targetConfig.getCommonConfig().getMcu()), //$NON-NLS-1$
                UtilsText.safeString(targetConfig.getCommonConfig().getSdkVersion()));

        return true;

    }

    private static NewConfigResult createKitConfiguration(Shell shell, IProcessorSelectionContainer selectionContainer, ISharedConfiguration targetConfig,
            String kitId, @Nullable ITemplateInfo kitOnline,
            SubMonitor subMonitor) {

        // The core and SDK version are read from the container once, before any download.
        final ProcessorCore selCore = selectionContainer.getSelectedCore();
        final String sdkVersion = UtilsText.safeString(selectionContainer.getSelectedSdk());

        Display display = Objects.requireNonNull(shell.getDisplay());
        DisplayProvider displayProvider = DisplayProvider.create(shell);;

        AtomicBoolean templateLoadResult = new AtomicBoolean();

        // Becomes true when processor data for the kit's master tool was updated here, so the
        // template callback does not download it again.
        AtomicBoolean alreadyDataUpdated = new AtomicBoolean();

        // When online, the kit is downloaded first. If the online kit carries kit info, its board
        // follows, then the processor data of its master tool. A download error is shown, but
        // creation continues with whatever data is local.
        if (isDownloadOrUpdatePossible()) {
        	IProgressMonitor subMonitorChild = subMonitor.newChild(1, SubMonitor.SUPPRESS_NONE);
        	ProcessorDataUpdateUI.downloadOrUpdateKit(displayProvider, kitId, sdkVersion, subMonitorChild, selectionContainer.getOnlineDataInfo().getOnlineKitsWeb());
        	if (kitOnline != null) {
        		// online kit
                if (kitOnline instanceof ISWToolsKitInfo) {
                    String boardName = ((ISWToolsKitInfo) kitOnline).getKitInfo().getBoardName();
                    ProcessorDataUpdateUI.downloadOrUpdateBoard(displayProvider, 
                    		boardName, sdkVersion, subMonitorChild, selectionContainer.getOnlineDataInfo().getOnlineBoardsWeb());
                }
                String masterToolName = kitOnline.getMasterToolName();

				DownloadStatus status1 = updateOrDownloadData(displayProvider, masterToolName, sdkVersion,
						selectionContainer.getOnlineDataInfo().getOnlineProcessorsWeb(), subMonitor.newChild(1, SubMonitor.SUPPRESS_NONE));
                if (status1.isCurrentOrUpdated()) {
                    alreadyDataUpdated.set(true);
                } else {

                    display.syncExec(() -> {
                        showDownloadError(shell, status1);
                    });
                } 
            }
        } else {
            // Offline, the two units the downloads would have used are consumed so progress stays
            // consistent.
            subMonitor.worked(2);
        }

        ISupportedDerivativesForSwTools derivatives = SupportedDerivativesForSwTools.getSupportedDerivativesForSwTools();
        // The kit is looked up locally after any download, so a freshly fetched kit is found.
        ITemplateInfo template = derivatives.getKitById(kitId, sdkVersion);

        if (template != null) {

            // Applying the template touches the configuration, so it runs on the UI thread. The
            // callback receives the template's MCU selection and fetches processor data only if
            // the earlier step did not, using a NullProgressMonitor because no progress is shown
            // there.
            display.syncExec(() -> {
                    templateLoadResult.set(ConfigurationUtils.applyMexTemplate(targetConfig, template, 
                    		selectionContainer.getSelectedMexVariant(), selectionContainer.getConfigurationName(), 
                    			selCore,
                    			(selection) -> {
                                boolean prcDataUpdated = alreadyDataUpdated.get();
                                if (!prcDataUpdated) {
                                	updateOrDownloadProcessor(displayProvider, selection, selectionContainer.getOnlineDataInfo().getOnlineProcessorsWeb(), new NullProgressMonitor());
                                }
                            }));
                });

            if (templateLoadResult.get()) {
                SWToolsPlatform.getAnalytics().logUserAction(2, targetConfig.getUUID(),
                        "project_new", UtilsText.safeString(targetConfig.getCommonConfig().getMcu()), //$NON-NLS-1$
                        UtilsText.safeString(targetConfig.getCommonConfig().getSdkVersion()));
                return NewConfigResult.CREATED;
            }
            // NOT_CREATED lets createConfiguration fall back to the kit's master tool as a plain
            // processor.
            return NewConfigResult.NOT_CREATED;
        }

        // FAILED is returned only when the kit id is not known locally, even after a download.
        return NewConfigResult.FAILED;
    }

    private static NewConfigResult createBoardConfiguration(Shell shell,IProcessorSelectionContainer selectionContainer,  ISharedConfiguration targetConfig,
            String boardId, @Nullable ITemplateInfo boardOnline, SubMonitor subMonitor) {
        
        Display display = Objects.requireNonNull(shell.getDisplay());

        DisplayProvider displayProvider = DisplayProvider.create(shell);;

        AtomicBoolean templateLoadResult = new AtomicBoolean();

        final AtomicBoolean alreadyDataUpdated = new AtomicBoolean();

        String sdkVersion = UtilsText.safeString(selectionContainer.getSelectedSdk());

        // Same download sequence as for kits, minus the kit step. Processor data is fetched ahead
        // of time only when an online board template is known.
        if (isDownloadOrUpdatePossible()) {
        	IProgressMonitor subMonitorChild = subMonitor.newChild(1, SubMonitor.SUPPRESS_NONE);
        	ProcessorDataUpdateUI.downloadOrUpdateBoard(displayProvider, boardId, sdkVersion, subMonitorChild, selectionContainer.getOnlineDataInfo().getOnlineBoardsWeb());
            ITemplateInfo board = boardOnline;
            if (board != null) {
                String masterToolName = board.getMasterToolName();
				DownloadStatus status1 = updateOrDownloadData(displayProvider, masterToolName, sdkVersion,
						selectionContainer.getOnlineDataInfo().getOnlineProcessorsWeb(), subMonitor.newChild(1, SubMonitor.SUPPRESS_NONE));
                if (status1.isCurrentOrUpdated()) {
                    alreadyDataUpdated.set(true);
                } else {

                    display.syncExec(() -> {
                        showDownloadError(shell, status1);
                    });
                }
            }
        } else {
            // Offline, the two download units are consumed directly.
            subMonitor.worked(2);
        }
        
        final ProcessorCore selCore = selectionContainer.getSelectedCore();
        
        ISupportedDerivativesForSwTools derivatives = SupportedDerivativesForSwTools.getSupportedDerivativesForSwTools();
        // Local lookup after the download, so a freshly fetched board is found.
        ITemplateInfo template = derivatives.getBoardById(boardId, sdkVersion);

        if (template != null) {

            // Same UI-thread apply and deferred processor download as for kits.
            display.syncExec(() -> {
                    templateLoadResult.set(ConfigurationUtils.applyMexTemplate(targetConfig, template,
                    		selectionContainer.getSelectedMexVariant(), selectionContainer.getConfigurationName(),
                    		selCore,
                            (selection) -> {
                                boolean prcDataUpdated = alreadyDataUpdated.get();
                                if (!prcDataUpdated) {
                                	updateOrDownloadProcessor(displayProvider, selection, selectionContainer.getOnlineDataInfo().getOnlineProcessorsWeb(), new NullProgressMonitor());
                                }
                            }));
                });

            if (templateLoadResult.get()) {
                SWToolsPlatform.getAnalytics().logUserAction(2, targetConfig.getUUID(),
                        "project_new", UtilsText.safeString(targetConfig.getCommonConfig().getMcu()), //$NON-NLS-1$
                        UtilsText.safeString(targetConfig.getCommonConfig().getSdkVersion()));
                return NewConfigResult.CREATED;
            }
            return NewConfigResult.NOT_CREATED;
        }

        // FAILED when the board id is unknown locally.
        return NewConfigResult.FAILED;
    }

    @SuppressWarnings("boxing")
    private boolean createProcessorConfiguration(Shell shell, IProcessorSelectionContainer selectionContainer ,
            ISharedConfiguration targetConfig, SubMonitor subMonitor) {

        ISupportedDerivativesForSwTools derivatives = SupportedDerivativesForSwTools.getSupportedDerivativesForSwTools();
        final ISharedConfiguration newConfig;
        // A new configuration is staged in wizardData.newConfiguration. A processor switch edits
        // the target directly, so its existing settings carry over.
        if(!selectionContainer.isSwitchingProcessor())
        {
            newConfig = !Objects.isNull(this.wizardData)
                    ? this.wizardData.newConfiguration
                    : SharedConfigurationFactory.createSharedConfiguration();
        }
        else
        {
            newConfig = targetConfig;
        }  
           
        // create a new common configuration

        final String mcu = Objects.requireNonNull(selectionContainer.getSelectedMcu());

        // When switching, the MCU selection edited is the shared singleton's. Otherwise it is the
        // staging configuration's.
        @NonNull IMcuSelectionWritable mcuSelection = (IMcuSelectionWritable)(!selectionContainer.isSwitchingProcessor() ? newConfig.getCommonConfig() : 
            SharedConfigurationFactory.getSharedConfigurationSingleton().getCommonConfig());
        // An empty board or kit is stored as null, not as an empty string.
        String boardValue = selectionContainer.getSelectedBoard();
                if (UtilsText.isEmpty(boardValue)) {
                    mcuSelection.setBoard(null);
                } else {
                    mcuSelection.setBoard(boardValue);
                }

                String kitValue = selectionContainer.getSelectedKit();
                if (UtilsText.isEmpty(kitValue)) {
                    mcuSelection.setKit(null);
                } else {
                    mcuSelection.setKit(kitValue);
                }

                // The package is reset until processor data is known. It is filled in below from
                // the selection or the processor default.
                mcuSelection.setMcu(mcu);
                mcuSelection.setPackage(null);
                String sdkVersion = UtilsText.safeString(selectionContainer.getSelectedSdk());
                mcuSelection.setSdkVersion(sdkVersion);


                // Any example reference is cleared.
                mcuSelection.setExample(null);

            // Starts as CURRENT, so when offline the missing-data check below shows its own dialog
            // instead of returning silently.
            DownloadStatus downloadStatus = DownloadStatus.CURRENT;
            Display display = Objects.requireNonNull(shell.getDisplay());
            if (isDownloadOrUpdatePossible()) {

            	// Downloads processor data and its components for the chosen MCU and SDK. A
            	// failure shows the download error but still lets a locally present processor be
            	// used.
            	DownloadStatus status = updateOrDownloadData(DisplayProvider.create(shell), mcu, sdkVersion,
	            		selectionContainer.getOnlineDataInfo().getOnlineProcessorsWeb(), subMonitor.newChild(2, SubMonitor.SUPPRESS_NONE));
                downloadStatus = status;
                if (!downloadStatus.isCurrentOrUpdated()) {
                    display.syncExec(() -> {
                        showDownloadError(shell, status);
                    });
                }
            } else {
                subMonitor.worked(2);
            }

            IProcessorMasterToolInfo procLocal = derivatives.getProcessorMasterToolInfo(mcu, sdkVersion);
            // When a download failure was already reported, this returns quietly. Otherwise,
            // missing processor data gets its own error dialog.
            if (procLocal == null) {
                if (!downloadStatus.isCurrentOrUpdated()) {
                    return false;
                }
                display.syncExec(() -> {
                    MessageDialog.openError(
                        shell,
                        Messages.get().NewConfigDialog_ErrorDialogTitle, Messages.get().NewConfigDialog_CannotDownloadData
                    );
                });
                return false;
            }

            final String selectedPackage = selectionContainer.getSelectedPackage();
            // A null or empty package selection falls back to the processor's default part number.
            mcuSelection.setPackage(
                    (selectedPackage != null && !(selectedPackage.isEmpty()))
                    ? selectedPackage : procLocal.getDefaultPartNumber()
            );
       
            if(!selectionContainer.isSwitchingProcessor()) 
            {
                // For a new configuration, a preset configuration for the selection is loaded when
                // it exists, replacing the staged content. mcuSelection is then re-pointed at the
                // loaded common config. A load error is only logged, and the manual selection
                // stays.
                final File presetMex = ConfigurationUtils.getPresetMex(mcuSelection);
                if ((presetMex != null) && (presetMex.exists())) {
                    try (InputStream is = UtilsDecryption.getFileInputStream(presetMex)) {
                        SharedConfigurationFactory.loadSharedConfigurationFromXml(newConfig, is);
                        mcuSelection = (IMcuSelectionWritable)newConfig.getCommonConfig();
                    } catch (Exception e) {
                        LOGGER.log(Level.SEVERE, e.getMessage(), e);
                    }
                }
            }
            // Setting the name after the preset load keeps the user's name over the preset's.
            mcuSelection.setName(selectionContainer.getConfigurationName());
            
            // Cores are applied to the configuration that is about to be applied, whether staged
            // or, when switching, the target.
            SWToolsPlatform.applyCores(newConfig, derivatives);
            
            
            if (!selectionContainer.isSwitchingProcessor()) {
                // Only a new configuration loses its saved location. A switched one keeps its
                // file.
                targetConfig.setLocationPath(null);
            }
            targetConfig.setCreatedFromUserTemplate(false);
           
            // Outside SWITCH_PROCESSOR mode, unsupported tools are disabled before the core is
            // set, as the block comment explains.
            if (!Mode.SWITCH_PROCESSOR.equals(this.wizardData.getMode())) {
                final ProcessorCore selCore = selectionContainer.getSelectedCore();
                /*
                 * Disable tools that doesn't support current processor.
                 * Then set processor (changes core if processor don't support selected core).
                 */
                Tools.disableToolsWithUnsupportedProcessor(newConfig);
                if (selCore != null) {
                    newConfig.getCommonConfig().setSelectedCore(selCore);
                }
            }
            
            // The reason and change type differ between a switch and a new configuration, so
            // listeners can tell them apart. Both are applied on the UI thread.
            display.syncExec(() -> {
                final ConfigChangeReason changeReason = selectionContainer.isSwitchingProcessor()
                        ? ConfigChangeReason.MCU_CHANGE : ConfigChangeReason.NEW_CONFIG;
                SharedConfigurationFactory.applyNewConfig(newConfig, targetConfig, changeReason);
                final ConfigChangeType  change = selectionContainer.isSwitchingProcessor()
                        ? ConfigChangeType.PROCESSOR_CHANGE
                        : ConfigChangeType.CONFIGURATION_NEW;
                targetConfig.setDirty(new DefaultConfigChangeContext(change, "McuConfiguration", //$NON-NLS-1$
                        targetConfig, this.wizardData.getMode().getUiCaption()));
            });

            // Analytics are recorded only after a successful apply.
            SWToolsPlatform.getAnalytics().logUserAction(2, targetConfig.getUUID(),
                    "project_new", UtilsText.safeString(targetConfig.getCommonConfig().getMcu()), //$NON-NLS-1$
                    UtilsText.safeString(targetConfig.getCommonConfig().getSdkVersion()));
            
            return true;
        } 


    /**
     * Opens a dialog, so callers invoke it inside syncExec. A disk error names the data directory,
     * and every other status gets the generic cannot-download text.
     */
    private static void showDownloadError(Shell shell, DownloadStatus status) {
        String message;
        if (DownloadStatus.DISK_ERROR == status) {
            message = MessageFormat.format(com.ralvelor.swtools.utils.Messages.get().ConfigurationUtils_DiskOperationError, PEConfiguration.getDataDirectory());
        } else {
            message = Messages.get().NewConfigDialog_CannotDownloadData;
        }
        MessageDialog.openError(shell, Messages.get().NewConfigDialog_ErrorDialogTitle, message);
    }

    /**
	 * Returns true when running online and no development flag was used.
	 */
	public static boolean isDownloadOrUpdatePossible() {
		// Either the development no-update property or the provider's offline state disables all
		// downloads.
		if (SWToolsProperties.isDevelopmentWithNoDataUpdateOn() || KExProcessorsProvider.isOffline()) {
			return false;
		}
		return true;
	}

	/**
	 * Downloads or updates master tool data.
	 */
	public static DownloadStatus updateOrDownloadProcessor(
			ProcessorDataUpdateUI.DisplayProvider displayProvider, 
			IMcuSelection selection,
			Collection<IProcessorInfo> onlineProcessorsWeb,
			IProgressMonitor monitor
			) {
		
		// Unpacks the MCU and SDK version of a selection for updateOrDownloadData. Used as the
		// template callback, where only the selection is at hand.
		return updateOrDownloadData(
				displayProvider,
				selection.getMcu(),
				selection.getSdkVersion(),
				onlineProcessorsWeb,
				monitor
				);
	}
	
	public static DownloadStatus updateOrDownloadData(ProcessorDataUpdateUI.DisplayProvider displayProvider, 
			String masterToolName,
			String sdkVersion,
			Collection<IProcessorInfo> onlineProcessorsWeb,
			IProgressMonitor monitor) {
		// Two units: processor data first, then its components. An error or cancel on the
		// processor step returns that status and skips the components. Otherwise the component
		// status is returned.
		SubMonitor subMon = SubMonitor.convert(monitor, 2);
		if (isDownloadOrUpdatePossible()) {
			DownloadStatus status = ProcessorDataUpdateUI.downloadOrUpdateProcessor(
					displayProvider,
					masterToolName,
					sdkVersion,
					onlineProcessorsWeb,
					subMon.newChild(1, SubMonitor.SUPPRESS_NONE)
			);
			if (status.isErrorOrCancelled()) {
				return status;
			}
			return ProcessorDataUpdateUI.downloadOrUpdateComponents(
					displayProvider,
					masterToolName,
					sdkVersion,
					subMon.newChild(1, SubMonitor.SUPPRESS_NONE)
			);
		} else {
			// When downloads are not possible, the monitor is finished and OFFLINE is returned
			// without contacting anything.
			subMon.done();
			return DownloadStatus.OFFLINE;
		}
	}

	@Override
    public @Nullable IWizardPage getNextPage(final IWizardPage page) {
        // Walks forward from the default next page, skipping pages whose canBeShown is false.
        // Non-NewConfigWizardPage pages trip the assertion and are also skipped. The loop ends
        // with null when no page remains.
        IWizardPage newPage = super.getNextPage(page);
        while (newPage != null) {
            if (!(newPage instanceof NewConfigWizardPage)) {
                assert false : "All our pages must be extended from NewConfigWizardPage";
                // To avoid infinity loop take the next page
                newPage = super.getNextPage(newPage);
                continue;
            }
            NewConfigWizardPage ourWizardPage = (NewConfigWizardPage) newPage;
            if (ourWizardPage.canBeShown()) {
                break;
            }
            newPage = super.getNextPage(newPage);
        }
       
		// The SDK filter is reset each time the processor page comes next, so changing the mode on
		// an earlier page takes effect. CREATE_NEW_ZEPHYR filters on "Zephyr", and every other
		// mode uses an empty filter.
		if (newPage instanceof NewConfigurationProcessorPage) {
            NewConfigurationProcessorPage lPrcPage = (NewConfigurationProcessorPage)newPage;
            lPrcPage.selectionContainer.setSdkVersionFilter(
                    (this.wizardData.getMode().equals(Mode.CREATE_NEW_ZEPHYR))?"Zephyr":""); //$NON-NLS-1$
        }
        
        return newPage;
    }
    
    private void readPageProviders() {
        // Contributions come from the com.ralvelor.swtools.framework.newconfigwizard extension
        // point and are mapped by their id attribute.
        ExecutableExtensionProvider<IWizardPageProvider> provider = 
                new ExecutableExtensionProvider<>("com.ralvelor.swtools.framework.newconfigwizard", "page", "class", null, null, "priority"); //$NON-NLS-1$
        Map<String, IWizardPageProvider> pagesMap = provider.getExtensionsMap("id"); //$NON-NLS-1$
        for (Entry<String, IWizardPageProvider> val: pagesMap.entrySet()) {
            // Copied into the wizard's own map, which the page creation and both contributor
            // passes iterate.
            this.pageProviders.put(val.getKey(), val.getValue());
        }        
    }
    
    private void createPagesFromProviders() {
        for (Entry<String, IWizardPageProvider> val: this.pageProviders.entrySet()) {
            assert val != null;
            @Nullable IWizardPageProvider value = val.getValue();
            assert value != null;
            // A provider may return null to add no page in the current context, and that is
            // skipped.
            NewConfigWizardPage page = value.createPage(this.wizardData);
            if (page != null)
                this.addPage(page);
        }
    }

    private boolean performPreFinishContributors(SubMonitor monitor) {
        boolean result = true;
        // One progress unit per provider, taken as a single child of the caller's monitor. With no
        // providers the loop is skipped and the result is true.
        final SubMonitor providerMonitor = monitor.newChild(pageProviders.entrySet().size());
        
        for (Entry<String, IWizardPageProvider> val: this.pageProviders.entrySet()) {
            assert val != null;
            @Nullable IWizardPageProvider value = val.getValue();
            assert value != null;
            final SubMonitor monit = providerMonitor.newChild(1);
            assert monit != null;
            // Stops at the first provider that returns false. Later providers are not called, and
            // performFinish then skips the main step.
            result = value.performPreFinish(this.wizardData, monit);
            if (!result)
                break;
        }
        
        return result;
    }
    
    private boolean performFinishContributors(SubMonitor monitor) {
        boolean result = true;
        // Same per-provider unit split as the pre-finish pass.
        final SubMonitor providerMonitor = monitor.newChild(pageProviders.entrySet().size());
        
        for (Entry<String, IWizardPageProvider> val: this.pageProviders.entrySet()) {
            assert val != null;
            @Nullable IWizardPageProvider value = val.getValue();
            assert value != null;
            final SubMonitor monit = providerMonitor.newChild(1);
            assert monit != null;
            // The first false stops the loop and makes performFinish clear the shared
            // configuration.
            result = value.performFinish(this.wizardData, monit);
            if (!result)
                break;
        }
        
        return result;
    }

    /**
     * Meaningful only after performFinish has run. It is false by default.
     */
    public boolean showDashboard() {
        return showDashboard;
    }

    
}
