package com.ralvelor.swtools.sdkproject;

import com.ralvelor.swtools.common.ui.utils.dialogs.ShellProvider;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.NonNullByDefault;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.files.UtilsDecryption;
import com.ralvelor.swtools.common.utils.files.UtilsFile;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.configuration.logging.PerformanceLogger;
import com.ralvelor.swtools.configuration.logging.UserLogger;
import com.ralvelor.swtools.configuration.properties.SWToolsProperties;
import com.ralvelor.swtools.expert.processordb.IProcessorMasterToolInfo;
import com.ralvelor.swtools.expert.processordb.ISupportedDerivativesForSwTools;
import com.ralvelor.swtools.expert.processordb.SupportedDerivativesForSwTools;
import com.ralvelor.swtools.kex.selector.IMcuIdentification;
import com.ralvelor.swtools.kex.selector.McuSelectionFactory;
import com.ralvelor.swtools.provider.SWToolsPlatform;
import com.ralvelor.swtools.provider.configuration.ConfigChangeReason;
import com.ralvelor.swtools.provider.configuration.ISharedConfiguration;
import com.ralvelor.swtools.provider.configuration.SharedConfigurationFactory;
import com.ralvelor.swtools.provider.configuration.storage.ProcessorCore;
import com.ralvelor.swtools.provider.configuration.storage.StorageTool;
import com.ralvelor.swtools.provider.importer.IToolImporter;
import com.ralvelor.swtools.provider.processors.DownloadStatus;
import com.ralvelor.swtools.provider.processors.KExProcessorsProvider;
import com.ralvelor.swtools.provider.toolchainproject.IToolchainProjectWithSdk;
import com.ralvelor.swtools.provider.toolchainproject.files.IProjectFileAccess;
import com.ralvelor.swtools.provider.toolchainproject.files.ProjectFileAccessFactory;
import com.ralvelor.swtools.utils.ConfigurationUtils;
import com.ralvelor.swtools.utils.importer.PreparedImportStatus;
import com.ralvelor.swtools.utils.processors.ProcessorDataUpdateUI;
import com.ralvelor.swtools.utils.tools.ITool;
import com.ralvelor.swtools.utils.tools.Tools;
import com.ralvelor.swtools.utils.wizards.importWizard.ImportHelper;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collection;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.SubMonitor;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Shell;

import lombok.SneakyThrows;

/**
 * The main public entry point to import ToolchainProject (= IToolchainProject)
 * into the EclipseProject (= Eclipse project).
 */
@NonNullByDefault
public final class ImportToolchainProjectFactory {

    private static final Logger LOGGER = LogManager.getLogger(ImportToolchainProjectFactory.class);
    public static final Logger PERFORMANCE_LOGGER = PerformanceLogger.getSharedPerformanceLogger();

    private static final String README_FILE_NAME = "readme.txt";
    private static final String README_MD_FILE_NAME = "readme.md";
    private static final String NOT_IMPORT_REASON_PREFIX_IN_README = "This example cannot be imported into Config Tools because";

    private ImportToolchainProjectFactory() {
        // prevents creating instance of the facade class
    }

    static void logError4User(final @Nullable Shell shell, final String msg) {
        LOGGER.severe(msg);
        if (shell != null) {
            UserLogger.error(msg, "Toolchain/IDE project", shell.getDisplay());
        }
    }

    static void logWarning4User(final @Nullable Shell shell, final String msg) {
        LOGGER.warning(msg);
        if (shell != null) {
            UserLogger.warning(msg, "Toolchain/IDE project", shell.getDisplay());
        }
    }

    /**
     * @param warningMsgs   merged warning messages into one string - multiple messages are separated by "\r\n"
     * @return              true if user allows to import project otherwise false
     */
    private static boolean confirmWarnings(final String warningMsgs) {
        if (warningMsgs.isEmpty()) {
            return true;
        }
        
        if (SWToolsProperties.isHeadlessOn() || SWToolsProperties.isPropertyTrue("com.swtools.test.silentMode")) {
            // no user to ask - continue with the import
            return true;
        }

        final Shell shell = ShellProvider.getAnyShellParent();
        final AtomicBoolean answer = new AtomicBoolean(false);
        final String msg = warningMsgs + "\r\n" + Messages.get().ImportToolchainProject_ContinueAnyway;
        // The dialog has to open on the display thread, so it runs through syncExec. The
        // AtomicBoolean carries the answer out of the lambda and stays false unless the user
        // confirms.
        shell.getDisplay().syncExec(() -> answer.set(MessageDialog.openQuestion(shell, Messages.get().ImportToolchainProject_ContinueQuestion, msg)));
        return answer.get();
    }

    /**
     * @param shell     optional - provides UserLogger in the case of provided Shell instance
     * @param srcProvider   sources provider to import
     * @param targetConfig  configuration for import - could be empty but initialized (mcu id set)
     * @param createEmptyIfNoYaml   if true then yaml can be accepted as optional for import process - no error is reported
     *                              when there is no common configuration to import
     * @param monitor   progress monitor
     * @param importingAllProjects  flag is true if multiple projects are being imported at once
     * @return  null if the import succeeded, otherwise error message
     */
    public static @Nullable String importSourcesFromProject(final @Nullable Shell shell,
        final IToolchainProjectWithSdk srcProvider,
        final ISharedConfiguration targetConfig,
        boolean createEmptyIfNoYaml,
        final IProgressMonitor monitor,
        final boolean importingAllProjects) {

        final StringBuilder result = new StringBuilder();
        // collection of warnings about missing yaml; the user is asked whether to ignore them and continue in import
        final StringBuilder warnMsgs = new StringBuilder();

        PERFORMANCE_LOGGER.entering(ImportToolchainProjectFactory.class.getName(), "importSourcesFromProject");

        try {
            Collection<@NonNull IToolImporter> instances = ImportHelper.getImporters();
            if (instances.isEmpty()) {
                assert false;
                final String msg = "Failure: No importer instance found to import project";
                logError4User(shell, msg);
                return msg;
            }

            // Every importer prepares its import first; errors are evaluated only after all of them
            // are prepared, so the common data can be compared between the tools.
            final Collection<@NonNull PreparedImportStatus> preparedImports = new ArrayList<@NonNull PreparedImportStatus>();

            // The budget is two units per importer plus one for the comparison step. For example,
            // 3 importers give 7 units.
            SubMonitor sub = SubMonitor.convert(monitor, instances.size() * 2 + 1);
            instances.forEach(importer -> {
                PERFORMANCE_LOGGER.entering(ImportToolchainProjectFactory.class.getName(), "Prepare import by " + importer.getToolId());
                IProgressMonitor importProgress = sub.newChild(1);
                assert importProgress != null;
                PreparedImportStatus importStatus = PreparedImportStatus.preparePrjImport(importer, srcProvider, null,
                    importProgress);

                // Only these three results are kept. An importer with any other result is left out
                // of the comparison, the error report and the import.
                switch (importStatus.getResult()) {
                    case FAILED:
                    case NO_YAML:
                    case READY_FOR_IMPORT:
                        preparedImports.add(importStatus);
                        break;
                    default:
                        break;
                }

                importProgress.done();

                PERFORMANCE_LOGGER.exiting(ImportToolchainProjectFactory.class.getName(), "Prepare import by " + importer.getToolId());
                sub.worked(1);
            });

            if (result.length() == 0) {
                ISharedConfiguration masterConfig = null;
                String masterConfigToolId = "";

                // The first tool with a non-empty configuration becomes the master. Every later
                // one is compared against it, and each mismatch is added as an error. Tools whose
                // configuration is empty are ignored.
                for (PreparedImportStatus preparedImport : preparedImports) {
                    ISharedConfiguration toolConfig = preparedImport.getImportedConfiguration();
                    if (toolConfig.isEmpty()) {
                        continue;
                    }
                    if (masterConfig == null) {
                        masterConfig = toolConfig;
                        masterConfigToolId = preparedImport.getToolId();
                        continue;
                    }

                    String diff = masterConfig.getCommonConfig().compareWith(toolConfig.getCommonConfig(),
                            true, masterConfigToolId, preparedImport.getToolId());
                    if (diff != null) {
                        final String msg = Messages.get().ImportToolchainProject_LogSharedCfgDoesNotMatch + diff;
                        logError4User(shell, msg);
                        result.append(msg);
                        result.append("\r\n");
                        continue;
                    }

                    // Prefer configuration with a board, when both have configurations with the same MCU
                    if (masterConfig.getCommonConfig().getBoard() == null && toolConfig.getCommonConfig().getBoard() != null) {
                        masterConfig = toolConfig;
                    }
                }

                // make sure the data for the master configuration's MCU are downloaded
                if (masterConfig != null) {
                    // This runs before the loop below, which asks each tool whether it supports
                    // the master's processor.
                    KExProcessorsProvider.checkOrDownloadCommonConfig(masterConfig.getCommonConfig().getMcuIdentification(), new NullProgressMonitor());
                }

                // Only imports that are not ready are reported here. Tools that cannot handle the
                // master's processor are skipped silently, NO_YAML results become warnings, and
                // any other result is an error.
                for (PreparedImportStatus preparedImport : preparedImports) {
                    if (preparedImport.isReadyForImport()) {
                        continue;
                    }
                    ITool tool = Tools.getTool(preparedImport.getToolId());
                    assert tool != null;
                    if (masterConfig != null && !tool.isProcessorSupported(masterConfig)) {
                        // The master configuration exists and tool does not support its processor - skip the tool.
                        continue;
                    }

                    final String msg = Messages.get().ImportToolchainProject_LogFailed + preparedImport.getErrorMessage();
                    logError4User(shell, msg);
                    // missing yaml is only a warning - the user decides later whether to continue; other failures terminate the import
                    if (PreparedImportStatus.ImportResult.NO_YAML.equals(preparedImport.getResult())) {
                        warnMsgs.append(msg);
                        warnMsgs.append("\r\n");
                    } else {
                        result.append(msg);
                        result.append("\r\n");
                    }
                }

                if (result.length() == 0) {
                    // A null master means no tool produced a non-empty configuration.
                    if (masterConfig == null) {
                        // no yaml found but it looks that there is no failure
                        if (createEmptyIfNoYaml) {
                            return null;
                        }

                        final String msg = Messages.get().ImportToolchainProject_LogNoSrcToImport;
                        if (shell == null) {
                            // only warning for library projects when importing all projects
                            if (importingAllProjects && UtilsFile.convertToWinPathFormat(srcProvider.getProjectReference()).contains("_lib\\")) {
                                LOGGER.warning(msg);
                            } else {
                                LOGGER.severe('[' + "SDK" + "] " + msg);
                            }
                        } else {
                            logError4User(shell, msg);
                        }
                        // A non-empty target is kept as it is and the import carries on without
                        // any yaml data.
                        if (targetConfig.isEmpty()) {
                            // import cancelled - no valid configuration was found
                            return msg;
                        }
                    } else {
                        // if there was at least one content to import, ask the user whether to continue
                        // in case some parts (typically yaml file) were missing
                        if (!createEmptyIfNoYaml && !confirmWarnings(UtilsText.safeToString(warnMsgs))) {
                            return Messages.get().ImportToolchainProject_ImportCanceledByUser;
                        }

                        if (targetConfig.isEmpty()) {
                            targetConfig.setMcuIdentification(masterConfig.getCommonConfig().getMcuIdentification());
                        } else {
                            // Search for differences between target config and master config
                            String diff = targetConfig.getCommonConfig().compareWith(masterConfig.getCommonConfig(),
                                    true,
                                    UtilsText.safeString(Messages.get().ToolchainProjectCfgOpen_currentConfig),
                                    masterConfigToolId);
                            if (diff != null) {
                                // error - cannot import the configurations - differences found
                                final String msg = Messages.get().ImportToolchainProject_LogFailureDueToDifferences + diff;
                                logError4User(shell, msg);
                                result.append(msg);
                            } else {
                                // The selected core is saved before setMcuIdentification, because
                                // the new common configuration may have no selected core.
                                ProcessorCore selCore = targetConfig.getCommonConfig().getSelectedCore();
                                // take the master common configuration if the target does not contain kit/board
                                // while the master does
                                if (
                                    (targetConfig.getCommonConfig().getBoard() == null && masterConfig.getCommonConfig().getBoard() != null) ||
                                    (targetConfig.getCommonConfig().getKit() == null && masterConfig.getCommonConfig().getKit() != null)
                                   ) {
                                    // make sure the data for the master MCU are downloaded
                                    KExProcessorsProvider.checkOrDownloadCommonConfig(masterConfig.getCommonConfig().getMcuIdentification(), new NullProgressMonitor());
                                    // take into common configuration from yaml - better than based on DB
                                    targetConfig.setMcuIdentification(masterConfig.getCommonConfig().getMcuIdentification());
                                    // keep the previously selected core if the new common configuration has none
                                    if (targetConfig.getCommonConfig().getSelectedCore() == null && selCore != null) {
                                        targetConfig.getCommonConfig().setSelectedCore(selCore);
                                    }
                                }
                            }
                        }
                    }

                    // An unnamed configuration takes the MCU name.
                    if (UtilsText.isEmpty(targetConfig.getCommonConfig().getName())) {
                        targetConfig.setConfigurationName(targetConfig.getCommonConfig().getMcu());
                    }
                }

                sub.worked(1);
            }

            // Tool data are written into the target only when every earlier check left no error.
            if (result.length() == 0) {
                // no error - import the prepared tool data into the target configuration

                boolean wasImported = false;
                for (PreparedImportStatus preparedImport : preparedImports) {
                    if (preparedImport.isReadyForImport()) {
                        PERFORMANCE_LOGGER.entering(ImportToolchainProjectFactory.class.getName(), "Import by " + preparedImport.getToolId());
                        SubMonitor subMonitor = sub.newChild(1, SubMonitor.SUPPRESS_BEGINTASK | SubMonitor.SUPPRESS_SETTASKNAME);
                        assert subMonitor != null;
                        StorageTool storageTool = preparedImport.getImportedStorageTool();
                        if (storageTool == null) {
                            result.append(String.format("Import in tool failed: %s. ", preparedImport.getToolId()));
                        } else {
                            // Each tool may be stored only once. A tool that is already present in
                            // the target would otherwise be replaced.
                            assert targetConfig.getTools().getTool(preparedImport.getToolId()) == null;
                            targetConfig.getTools().setTool(storageTool);
                            wasImported = true;
                        }
                        subMonitor.done();
                        PERFORMANCE_LOGGER.exiting(ImportToolchainProjectFactory.class.getName(), "Import by " + preparedImport.getToolId());
                    }
                }

                // The same configuration is passed as both source and target, so the RELOAD takes
                // effect on the data just set.
                if (wasImported) {
                    // reload the configuration so the imported tool data are applied
                    SharedConfigurationFactory.applyNewConfig(targetConfig, targetConfig, ConfigChangeReason.RELOAD);
                }
            }

            sub.done();

        } finally {
            PERFORMANCE_LOGGER.exiting(ImportToolchainProjectFactory.class.getName(), "importSourcesFromProject");
        }

        // The return is null on success. Otherwise it is all error messages concatenated, most of
        // them ending with "\r\n".
        return result.length() == 0 ? null : result.toString();
    }

    public static ImportProjectResultStatusWithDescription importToolchainProject(final @Nullable Shell shell,
        ISharedConfiguration configuration,
        final IToolchainProjectWithSdk prj,
        boolean createEmptyIfNoYaml,
        final IProgressMonitor monitor, final boolean importingAllProjects) {
        // A readme that forbids import marks the project as ignored during a bulk import. A single
        // import reports it as failed.
        String reasonToNoImport = findReasonToNotImportProject(prj);
        if (reasonToNoImport != null) {
            return importingAllProjects ? ImportProjectResultStatusWithDescription.ignored(reasonToNoImport)
                : ImportProjectResultStatusWithDescription.failed(reasonToNoImport);
        }
        if (!prj.wasProjectDetected()) {
            return ImportProjectResultStatusWithDescription.failed("No toolchain project detected for import in " + prj.getProjectReference());
        }

        // Check if the processor of the toolchain project was detected
        String detectedProcessor = prj.getProcessor();
        if (detectedProcessor == null) {
            final String msg = String.format(Messages.get().ImportToolchainProject_ErrProcessorNotDetectedOrNotSupported, prj.getToolchain(), prj.getProjectReference());
            ToolchainProjectFactory.LOGGER.severe("[NETWORK]" + msg);// NON-NLS
            return ImportProjectResultStatusWithDescription.failed(msg);
        }
        String detectedPartNum = prj.getPartNumber();

        // The 100 units are split as 40 for processor data, 40 for components and 20 for the
        // import itself. In headless mode the first 80 are never used.
        SubMonitor subMon = SubMonitor.convert(monitor, 100);

        String unsupportedMcuMsg = "";
        // The project's own SDK version is preferred. Otherwise the version is derived from the
        // detected processor.
        final String sdkVersion = prj.getSdkVersion() != null ? prj.getSdkVersion() : SWToolsPlatform.getSdkVersionForProcessor(detectedProcessor);
        assert sdkVersion != null;
        // createEmptyIfNoYaml is cleared when there is no part number or the processor data are
        // not available. Without a part number the MCU identification further down could not be
        // built.
        if (createEmptyIfNoYaml) {
            if (detectedPartNum != null && !detectedPartNum.isEmpty()) {
                // check that processor is downloaded and if not then download it
                boolean processorAvailable;
                if (SWToolsProperties.isHeadlessOn()) {
                    processorAvailable = KExProcessorsProvider.checkOrDownloadProcessor(detectedProcessor, sdkVersion, true).isProcessorPresent();
                } else {
                    // check/download processor and its components with progress shown in UI
                    final ProcessorDataUpdateUI.DisplayProvider disp = ProcessorDataUpdateUI.DisplayProvider.create(shell);
                    final DownloadStatus processorDownloaded = ProcessorDataUpdateUI.updateAndGetProcessorStatus(disp, detectedProcessor, sdkVersion, subMon.newChild(40, SubMonitor.SUPPRESS_NONE));
                    processorAvailable = processorDownloaded.isCurrentOrUpdated();
                    ProcessorDataUpdateUI.downloadOrUpdateComponents(disp, detectedProcessor, sdkVersion, subMon.newChild(40, SubMonitor.SUPPRESS_NONE));
                }
                if (!processorAvailable) {
                    createEmptyIfNoYaml = false;
                    unsupportedMcuMsg = String.format(Messages.get().ImportToolchainProject_ErrProcessorNotSupportedOrNotDownloaded, detectedProcessor);
                    logError4User(shell, unsupportedMcuMsg);
                    final ISupportedDerivativesForSwTools suppDerivs = SupportedDerivativesForSwTools.getSupportedDerivativesForSwTools();
                    if (suppDerivs.getProcessorInfoForPartNumber(detectedPartNum) == null) {
                        createEmptyIfNoYaml = false;
                    }
                }
            } else {
                createEmptyIfNoYaml = false;
            }
        }

        // Import known data from toolchain project
        String importMsg = importSourcesFromProject(shell, prj, configuration, createEmptyIfNoYaml, subMon.newChild(20, SubMonitor.SUPPRESS_NONE), importingAllProjects);
        if (importMsg != null) {
            // The unsupported-MCU message, when present, replaces the import error because it
            // names the underlying cause.
            return ImportProjectResultStatusWithDescription.failed(unsupportedMcuMsg.isEmpty() ? importMsg : unsupportedMcuMsg);
        }
        // An empty configuration after a successful import is only possible while
        // createEmptyIfNoYaml stayed true. That requires a non-empty part number, which is what
        // the assert relies on.
        if (configuration.isEmpty()) {
            // no yaml in the toolchain project - create configuration with only basic MCU information without tools
            assert detectedPartNum != null;
            final IMcuIdentification mcuIdent = McuSelectionFactory.createMcuSelectionIdentification(detectedProcessor, detectedPartNum, sdkVersion, null, null, null);
            configuration.setMcuIdentification(mcuIdent);
        }

        if (!configuration.isEmpty()) {
            configuration.getCommonConfig().setDescription("Configuration imported from " + prj.getProjectReference());

            final String prjCoreId = prj.getCoreId();
            // A detected core is applied only when no core is selected yet, and only when its ID
            // matches one of the configuration's cores.
            if (configuration.getCommonConfig().getSelectedCore() == null && prjCoreId != null) {
                configuration.getCommonConfig().getCores().forEach(c -> {
                    if (c.getID().equals(prjCoreId)) {
                        // select the core detected in the project
                        configuration.getCommonConfig().setSelectedCore(c);
                    }
                });
            }
        }

        return ImportProjectResultStatusWithDescription.succeed();
    }

    @SneakyThrows
    private static @Nullable String findReasonToNotImportProject(final IToolchainProjectWithSdk prj) {
        // The list is copied because the doc folder readmes are added to it below.
        Collection<@NonNull Path> readMeFiles = new ArrayList<@NonNull Path>(prj.listProjectSources(README_FILE_NAME));
        // if there is no readme.txt in the "in-project" folder check "doc" folder if exists and contains the readme.txt file
        Path defaultReadMePath = Paths.get("doc", README_FILE_NAME);
        if (!readMeFiles.contains(defaultReadMePath)) {
            // A modification stamp greater than zero is taken to mean the file is present.
            if (prj.getSourceModificationStamp(defaultReadMePath) > 0) {
                readMeFiles.add(defaultReadMePath);
            }
        }
        // add "md" files also
        readMeFiles.addAll(prj.listProjectSources(README_MD_FILE_NAME));
        defaultReadMePath = Paths.get("doc", README_MD_FILE_NAME);
        if (!readMeFiles.contains(defaultReadMePath)) {
            if (prj.getSourceModificationStamp(defaultReadMePath) > 0) {
                readMeFiles.add(defaultReadMePath);
            }
        }

        for (Path readFile : readMeFiles) {
            try (InputStream is = prj.openSourceFile(readFile)) {
                // The lines are decoded as US-ASCII. The prefix is plain ASCII, so non-ASCII bytes
                // elsewhere in the file do not stop it from matching.
                BufferedReader reader = new BufferedReader(new InputStreamReader(is, StandardCharsets.US_ASCII));
                String reasonToNotImport = CollectionsUtils.findAny(reader.lines(), l -> {
                    return l.contains(NOT_IMPORT_REASON_PREFIX_IN_README);
                });
                if (reasonToNotImport != null) {
                    // return substring of readme line starting by NOT_IMPORT_REASON_PREFIX_IN_README
                    // !note: used indexOf and not lastIndexOf because maximally one such line should be in the readme.txt
                    return reasonToNotImport.substring(reasonToNotImport.indexOf(NOT_IMPORT_REASON_PREFIX_IN_README));
                }
            } catch (Exception e) {
                // A readme that cannot be read is logged, and the next file is still checked.
                LOGGER.log(Level.SEVERE, e.getMessage(), e);
            }
        }

        return null;
    }

    /**
     * @param importPath    folder to search for the .mex file
     * @return  null if there is no .mex file in the import path or existing .mex file path in the location path format
     */
    public static @Nullable String getExistingMexPathForProject(final String importPath) {
        IProjectFileAccess prjFiles = ProjectFileAccessFactory.getProjectFileAccess(Paths.get(importPath));
        // Only the listing of the import folder root is searched.
        String mexFilePath = CollectionsUtils.findAny(prjFiles.listFiles(Paths.get("")), p -> p.endsWith(".mex"));
        // if found mex file path has no parent folder path then join import folder path to containing mex file name
        if (mexFilePath != null && UtilsFile.getFilePath(mexFilePath).isEmpty()) {
            mexFilePath = importPath + File.separator + mexFilePath;
        }
        return mexFilePath;
    }

    /**
     * Saves the imported configuration into the new mex file.
     */
    public static boolean saveMexAfterProjectImport(final ISharedConfiguration importedConfig,
        ISharedConfiguration tgtConfig,
        final String mexFilePath,
        final @Nullable Shell shell,
        final StringBuilder outLogMsg) {

        PERFORMANCE_LOGGER.entering(ImportToolchainProjectFactory.class.getName(), "saveMexAfterProjectImport");

        try {
            // Both configurations get the mex path before applyNewConfig, so the configuration
            // that is then saved has its location at mexFilePath.
            importedConfig.setLocationPath(org.eclipse.core.runtime.Path.fromOSString(mexFilePath));
            tgtConfig.setLocationPath(importedConfig.getLocationPath());
            SharedConfigurationFactory.applyNewConfig(importedConfig, tgtConfig, ConfigChangeReason.LOAD_CONFIG);
            ConfigurationUtils.saveConfiguration(shell, false);
            outLogMsg.append(Messages.get().ImportToolchainProject_LogMexFileSaved + mexFilePath);
        } finally {
            PERFORMANCE_LOGGER.exiting(ImportToolchainProjectFactory.class.getName(), "saveMexAfterProjectImport");
        }

        // This always returns true. Failures can only leave the method as exceptions.
        return true;
    }

    /**
     * @param monitor   progress monitor
     * @return  null - when import was successful, !null (string) as error message when import failed
     */
    @SneakyThrows
    public static @Nullable String createConfigurationForS32Project(final IToolchainProjectWithSdk project,
        String path,
        IProgressMonitor monitor) {
        if (!project.wasProjectDetected()) {
            return "No toolchain project detected in " + project.getProjectReference();
        }

        ISharedConfiguration importedSharedCfg = SharedConfigurationFactory.createSharedConfiguration();
        // The import runs without a shell and with createEmptyIfNoYaml set, so a project without
        // yaml still gets a configuration with basic MCU data.
        ImportProjectResultStatusWithDescription status = importToolchainProject(null, importedSharedCfg, project, true, monitor, false);
        if (!ImportProjectResultStatus.SUCCEED.equals(status.getStatus())) {
            return status.getDescription();
        }
        // controller name is used as shared configuration name
        importedSharedCfg.setConfigurationName(importedSharedCfg.getCommonConfig().getMcu());

        // load preset .mex for the part number if the processor data provide one
        final ISupportedDerivativesForSwTools derivatives = SupportedDerivativesForSwTools.getSupportedDerivativesForSwTools();
        final String sdkVersion = UtilsText.safeString(project.getSdkVersion());
        final String processor = UtilsText.safeString(project.getProcessor());
        final IProcessorMasterToolInfo procLocal = derivatives.getProcessorMasterToolInfo(processor, sdkVersion);
        if (procLocal != null) {
            // The preset is looked up as <dataDir>/<subDir>/<partNumber>.mex. It is loaded on top
            // of the imported configuration only if that file exists.
            File preSetMex = new File(derivatives.getDataDir() + File.separator + procLocal.getSubDir() + File.separator + project.getPartNumber() + ".mex");
            if (preSetMex.exists()) {
                try (InputStream is = UtilsDecryption.getFileInputStream(preSetMex)) {
                    SharedConfigurationFactory.loadSharedConfigurationFromXml(importedSharedCfg, is);
                } catch (Exception e) {
                    // A preset that fails to load ends the method, and its exception message is
                    // returned as the error.
                    return e.getMessage();
                }
            }
        }
        // The core is selected after the preset is loaded, so the project's core is the one left
        // selected.
        String selCore = project.getCoreId();
        if (selCore != null) {
            ProcessorCore core = importedSharedCfg.getCommonConfig().findCore(selCore);
            if (core != null) {
                importedSharedCfg.getCommonConfig().setSelectedCore(core);
            }
        }
        // enable/disable tools according to their support of the processor
        Tools.enableToolsWithSupportedProcessor(importedSharedCfg);
        Tools.disableToolsWithUnsupportedProcessor(importedSharedCfg);

        importedSharedCfg.setLocationPath(org.eclipse.core.runtime.Path.fromOSString(path));
        String file = ConfigurationUtils.saveConfiguration(null, importedSharedCfg, false);
        // A null file name is the only sign that saving failed.
        if (file == null) {
            // it means that it is not possible to save file in the provided path
            return "Could not save " + path + " in " + project.getProjectReference();
        }

        return null;
    }
}
