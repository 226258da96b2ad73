package com.ralvelor.swtools.eclipse.handlers;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.files.UtilsFile;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.configuration.PEConfiguration;
import com.ralvelor.swtools.eclipse.Messages;
import com.ralvelor.swtools.eclipse.OpenMexResource;
import com.ralvelor.swtools.kex.selector.IMcuIdentification;
import com.ralvelor.swtools.provider.configuration.ConfigChangeReason;
import com.ralvelor.swtools.provider.configuration.ISharedConfiguration;
import com.ralvelor.swtools.provider.configuration.SharedConfigurationFactory;
import com.ralvelor.swtools.provider.configuration.sources.ISourceFile;
import com.ralvelor.swtools.provider.configuration.sources.ISourceFileGenerationStatus;
import com.ralvelor.swtools.provider.configuration.sources.ISourceFileProviderWrapper;
import com.ralvelor.swtools.provider.configuration.storage.GeneratedProjectFile;
import com.ralvelor.swtools.provider.configuration.storage.ProcessorCore;
import com.ralvelor.swtools.provider.configuration.storage.StorageTool;
import com.ralvelor.swtools.provider.processors.CheckStatus;
import com.ralvelor.swtools.provider.processors.DownloadStatus;
import com.ralvelor.swtools.provider.processors.KExProcessorsProvider;
import com.ralvelor.swtools.provider.toolchainproject.IToolchainProjectWithSdk;
import com.ralvelor.swtools.sdkproject.ImportProjectResultStatus;
import com.ralvelor.swtools.sdkproject.ImportProjectResultStatusWithDescription;
import com.ralvelor.swtools.sdkproject.ImportToolchainProjectFactory;
import com.ralvelor.swtools.sdkproject.ToolSourceFileProvider;
import com.ralvelor.swtools.sdkproject.ToolchainProjectFactory;
import com.ralvelor.swtools.utils.ConfigurationUtils;
import com.ralvelor.swtools.utils.dialog.ToolsProgressMonitorDialog;
import com.ralvelor.swtools.utils.preferences.KEPreferences;
import com.ralvelor.swtools.utils.tools.Tools;

import java.lang.reflect.InvocationTargetException;
import java.nio.file.Path;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.SubMonitor;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.handlers.HandlerUtil;

/**
 * Eclipse handler which tries to detect the toolchain specific files for import and opens the matching
 * configuration file or creates a new one.
 */
public class OpenMexForProject extends AbstractHandler {

    /** Default Logger. */
    @NonNull
    private static final Logger LOGGER = LogManager.getLogger(OpenMexForProject.class);

    /**
     * Last result of the operation
     */
    protected @Nullable OpenMexResult openMexResult;

    /**
     * Names of projects whose part-number mismatch the user declined to resolve. They are not
     * asked again for as long as this static list lives. Projects are matched by name only, and
     * the list is shared by all handler instances.
     */
    private static Collection<String> partNumberCheckedProjects = new ArrayList<>();

    /**
     * Result of open MEX action on Eclipse project.
     */
    public enum OpenMexResult {
        /** Success; a new configuration file for the project has been created or loaded */
        SUCCESS,
        /**
         * User canceled the operation, e.g. didn't allow to override existing mex, didn't load file from disk, etc.
         */
        CANCELED,
        /** An error occurred during opening of mex */
        FAILED
    }

    /**
     * Used to generate failed result.
     * 
     * @return Failed result. Never returns null.
     */
    static @NonNull OpenMexResult createFailResult(final @NonNull String errorMessage, final @NonNull Shell shell) {
        // Logs the message and then shows it, so the message reaches the log even if the dialog
        // cannot be shown.
        LOGGER.severe(errorMessage);
        // syncExec lets this be called from a worker thread, such as the progress dialog's
        // runnable. The caller blocks until the user closes the error dialog.
        shell.getDisplay().syncExec(
            () -> MessageDialog.openError(shell, Messages.get().OpenMexForProject_Error, errorMessage));
        return OpenMexResult.FAILED;
    }

    /**
     * Imports configuration from the toolchain project
     * 
     * @param sharedConfig configuration to clean up
     * @return True if successfully imported existing configuration, returns false otherwise
     */
    private static boolean importToolchainConfigurationForProject(final @NonNull ISharedConfiguration sharedConfig,
        final @NonNull ISharedConfiguration newConfig, final @NonNull Shell shell, final @NonNull IProject project,
        boolean ignoreImportErrors, @NonNull StringBuilder showError, boolean createEmptyIfNoYaml,
        @NonNull SubMonitor monitor) {
        // find toolchain project for selected eclipse project.
        IToolchainProjectWithSdk toolChainPrj = ToolchainProjectFactory.createToolchainProjectForImport(project);
        // Returns false without adding to showError. The caller then supplies the generic "unknown
        // reason" message, unless import errors are ignored.
        if (toolChainPrj == null) {
            return false;
        }
        // Every path after the toolchain project is created goes through the finally block, so the
        // project is always closed.
        try {
            if (!toolChainPrj.wasProjectDetected()) {
                String error = toolChainPrj.getProjectDetectionProblem();
                showError
                    .append(
                        UtilsText.isEmpty(error) ? Messages.get().OpenMexForProject_Error_FailedWithUnknownReason
                            : error);
                return false;
            }
            // cleanup current configuration
            SharedConfigurationFactory.clearSharedConfig(sharedConfig);
            // Takes all 100 units of the task the caller began, so the import drives the whole
            // progress bar.
            SubMonitor monitor1 = monitor.split(100);
            assert monitor1 != null; // silence compile warning
            ImportProjectResultStatusWithDescription status =
                ImportToolchainProjectFactory.importToolchainProject(shell, newConfig, toolChainPrj, createEmptyIfNoYaml, monitor1, false);

            if (ImportProjectResultStatus.SUCCEED.equals(status.getStatus())) {
                return true;
            }

            String failMsg = status.getDescription();
            // With ignoreImportErrors the failure is only logged and showError stays empty.
            // openConfigurationForProject then reports SUCCESS even though nothing was imported.
            if (ignoreImportErrors) {
                LOGGER.severe(failMsg);
            } else {
                showError.append(failMsg);
            }
        } finally {
            toolChainPrj.close();
        }
        return false;
    }

    /**
     * Open configuration for project.
     *
     * @param shell Valid shell object. Must not be disposed. Must not be null.
     * @param project Eclipse project. Must not be null.
     * @param openToolId Definition of tool which should be shown in the MEX as initial one.
     * @return Status of the opening mex. Returns {@link OpenMexResult#SUCCESS} if a configuration file was opened or created,
     *         {@link OpenMexResult#CANCELED} when a user aborted the operation and
     *         {@link OpenMexResult#FAILED} in case of an unexpected problems during the operation.
     */
    public static @NonNull OpenMexResult openConfigurationForProject(final @NonNull Shell shell,
        final @NonNull IProject project, final @Nullable String openToolId, final boolean ignoreImportErrors,
        final boolean createEmptyIfNoYaml) {
        // If an existing mex resource has no local location, neither branch returns. The code
        // falls through to the import, and in that case the user is not asked to save a dirty
        // configuration.
        IResource mex = ConfigurationUtils.findConfigurationInEclipseProject(project);
        StringBuilder showError = new StringBuilder();
        // if we found mex, try to open it
        if (mex != null) {
            IPath location = mex.getLocation();
            if (location != null) {
                if (OpenMexResource.openMex(location)) {
                    // open mex
                    // set as default configuration for the project
                    ConfigurationUtils.setDefaultMexForProject(project, mex.getName());
                    OpenMexResource.openToolOrDefault(openToolId);
                    return OpenMexResult.SUCCESS;
                } else {
                    return OpenMexResult.CANCELED;
                }
            }
            // we didn't find mex file, try to import, but first save current mex and see if it's correct
        } else {
            if (!OpenMexResource.askToSaveConfigurationIfDirty(shell,
                SharedConfigurationFactory.getSharedConfigurationSingleton())) {
                // user doesn't want to save his changes; cancel
                return OpenMexResult.CANCELED;
            }
        }
        // we need to import. Since this can take some time to complete, show busy dialog.
        ProgressMonitorDialog progressDlg = new ToolsProgressMonitorDialog(shell);
        try {
            ISharedConfiguration sharedConfig = SharedConfigurationFactory.getSharedConfigurationSingleton();
            // fork=true runs the runnable on a non-UI thread, and cancelable=false hides the
            // cancel button. Any UI work inside must go through the display, as the syncExec calls
            // do. run blocks until the runnable finishes, so showError is complete when it is read
            // afterwards.
            progressDlg.run(true, false, (IProgressMonitor pmdMonitor) -> {
                // create new empty configuration, this one will actually hold the imported configuration
                ISharedConfiguration newConfig = SharedConfigurationFactory.createSharedConfiguration();
                SubMonitor monitor =
                    SubMonitor.convert(pmdMonitor);
                monitor.beginTask(com.ralvelor.swtools.utils.Messages.get().ConfigurationUtils_Task_OpeningConfig, 100);
                // import project to current configuration
                if (importToolchainConfigurationForProject(sharedConfig, newConfig, shell, project, ignoreImportErrors,
                    showError, createEmptyIfNoYaml, monitor)) {
                    // The imported configuration is used only if its processor data is present or
                    // can be downloaded now. Otherwise the shared configuration is cleared and the
                    // reason goes into showError.
                    IMcuIdentification mcuIdent = newConfig.getCommonConfig().getMcuIdentification();
                    CheckStatus result = KExProcessorsProvider.checkOrDownloadProcessor(mcuIdent.getMcu(),
                        mcuIdent.getSdkVersion(), true);
                    if (!result.isProcessorPresent()) {
                        // failed to download processor
                        String message = null;
                        // Every status that is not listed, including a processor that is simply
                        // unsupported, falls to the default message built from the MCU and SDK
                        // version.
                        switch (result.getDownloadStatus()) {
                            case OFFLINE:
                                message = com.ralvelor.swtools.utils.Messages.get().ConfigurationUtils_DownloadOffline;
                                break;
                            case ERROR:
                                message = com.ralvelor.swtools.utils.Messages.get().ConfigurationUtils_DownloadError;
                                break;
                            case DISK_ERROR:
                                message =
                                    MessageFormat.format(com.ralvelor.swtools.utils.Messages.get().ConfigurationUtils_DiskOperationError,
                                        PEConfiguration.getDataDirectory());
                                break;
                            case CANCELLED:
                                message = com.ralvelor.swtools.utils.Messages.get().ConfigurationUtils_DownloadCancelled;
                                break;
                            default:
                                message =
                                    UtilsText
                                        .safeString(MessageFormat.format(com.ralvelor.swtools.utils.Messages.get().ConfigurationUtils_ProcessorNotSupported,
                                            mcuIdent.getMcu(), mcuIdent.getSdkVersion()));
                                break;
                        }
                        showError.append(message);
                        // clear configuration
                        SharedConfigurationFactory.clearSharedConfig(sharedConfig);
                        return;
                    } else {
                        if (KEPreferences.isEmptyConfigurationAllowed()) {
                            Tools.disableToolsWithUnsupportedProcessor(newConfig);
                        } else {
                            // we are ignoring SDK & processor support for imported configuration.
                            // If there are any tool with null maturity, we have to disable it
                            Tools.disableUnconfiguredTools(newConfig);
                        }
                        // The new configuration is saved as "<project name>.mex" in the project
                        // root. For example, project "blinky" gives "blinky.mex".
                        IFile mexFile = project.getFile(project.getName() + ".mex"); //$NON-NLS-1$
                        // The location is set before the new configuration is applied and saved,
                        // so the save below targets the project's mex file.
                        sharedConfig.setLocationPath(mexFile.getLocation());
                        SharedConfigurationFactory.applyNewConfig(newConfig, sharedConfig,
                            ConfigChangeReason.LOAD_CONFIG);
                        // and save
                        ConfigurationUtils.saveConfiguration(shell, false);
                        // open the tool; SWT requires execution on the display thread
                        if (!sharedConfig.isEmpty()) {
                            shell.getDisplay().syncExec(() -> {
                                OpenMexResource.openToolOrDefault(openToolId);

                            });
                        }

                        // Project file lists are refreshed only when a core is selected. Tools
                        // absent from the configuration are skipped, and a FATAL generation leaves
                        // that tool's previous list unchanged.
                        ProcessorCore procesorCore = sharedConfig.getCommonConfig().getSelectedCore();
                        if (procesorCore != null) {
                            String prjCoreId = procesorCore.getID();
                            // reset project files
                            ToolSourceFileProvider.getToolSourceFileProviders().forEach(x -> {
                                StorageTool currentTool = sharedConfig.getTools().getTool(x.getToolId());
                                if (currentTool != null) {
                                    List<GeneratedProjectFile> genPrjFiles = new ArrayList<>();
                                    ISourceFileProviderWrapper.ISourceGenerateResult genResult = x.getSourceFileProvider().generate(prjCoreId, true);
                                    if (genResult.getStatus() != ISourceFileGenerationStatus.GenerationStatus.FATAL) {
                                        Collection<ISourceFile> generatedFiles = genResult.getAllGeneratedFiles();
                                        generatedFiles.forEach(sourceFile -> {

                                            Path filePath = sourceFile.getRelFilePath();
                                            boolean isFileDerived =
                                                genResult.isDerivedSource(sourceFile.getRelFileName());
                                            String fileName = UtilsFile.getFileNameWithExtension(filePath);
                                            // The update flag is looked up by the bare file name.
                                            // For example, "src/board.c" and "board/board.c" both
                                            // use the flag stored for "board.c".
                                            boolean fileUpdateEnabled =
                                                currentTool.isProjectFileUpdateEnabled(fileName);
                                            genPrjFiles.add(
                                                new GeneratedProjectFile(
                                                    filePath.toString(),
                                                    fileUpdateEnabled,
                                                    isFileDerived));
                                        });
                                        currentTool
                                            .setGeneratedProjectFiles(genPrjFiles);
                                    }
                                }
                            });
                        }
                        monitor.worked(1);
                        return;
                    }
                }
                monitor.worked(1);
                // The generic message is added only when no specific reason was recorded. With
                // ignoreImportErrors set, a failed import leaves showError empty, so the caller
                // sees SUCCESS.
                if (!ignoreImportErrors) {
                    if (showError.length() == 0) {
                        showError.append(Messages.get().OpenMexForProject_Error_FailedWithUnknownReason);
                    }
                }
            });
        } catch (InvocationTargetException | InterruptedException e) {
            Throwable cause = e;
            if (e instanceof InvocationTargetException && ((InvocationTargetException) e).getTargetException() != null) {
                cause = ((InvocationTargetException) e).getTargetException();
            }
            LOGGER.log(Level.SEVERE, cause.getMessage(), cause);
            // Without a message the exception itself is described, so the result is still FAILED.
            showError.append(cause.getMessage() != null ? cause.getMessage() : cause.toString());
        }
        // The outcome depends only on whether any error text was collected. CANCELED is never
        // returned from the import path.
        if (showError.length() == 0) {
            return OpenMexResult.SUCCESS;
        } else {
            return createFailResult(showError.toString(), shell);
        }
    }


    /**
     * Compares the part number reported by the toolchain project with the package of the current
     * configuration, ignoring case. If both are non-empty and differ, the user is asked whether to
     * switch the configuration to the project's package. Declined projects are remembered and
     * skipped later. Confirmed ones are not remembered, but once switched they match on the next
     * check.
     */
    public static void checkForDifferentPackage(final @NonNull IProject project, final Shell shell) {

        if (partNumberCheckedProjects.contains(project.getName())) {
            return;
        }

        IToolchainProjectWithSdk toolChainPrj = ToolchainProjectFactory.createToolchainProjectForImport(project);
        if (toolChainPrj == null) {
            return;
        }

        String idePart = toolChainPrj.getPartNumber();
        ISharedConfiguration sharedConfiguration = SharedConfigurationFactory.getSharedConfigurationSingleton();

        String configPart = sharedConfiguration.getCommonConfig().getPackage();
        // No prompt is shown when either side is empty, so a configuration without a package is
        // never switched.
        if (idePart != null && UtilsText.nonEmpty(idePart) && UtilsText.nonEmpty(configPart) && !idePart.equalsIgnoreCase(configPart)) {
            // Read from the toolchain project now, because it is closed before the dialog runs.
            Object ideToolchain = toolChainPrj.getToolchain();
            String ideProcessor = toolChainPrj.getProcessor();

            // asyncExec returns at once, so this method finishes before the user answers. The
            // lambda works with the shared configuration as it is when the dialog closes.
            shell.getDisplay().asyncExec(() -> {
                boolean confirmation = MessageDialog.openQuestion(
                    shell,
                    MessageFormat.format(com.ralvelor.swtools.common.ui.utils.Messages.get().KExProgressMonitorDialog_DialogTitlePrefix,
                        Messages.get().OpenMexForProject_PartNumMischmatchTitle),
                    MessageFormat.format(Messages.get().OpenMexForProject_PartNumMischmatchDescription, idePart, configPart,
                        ideToolchain));
                if (confirmation) {
                    String ideMcu = ideProcessor;
                    // Falls back to the current MCU when the toolchain project reports no
                    // processor, so only the package changes.
                    if (UtilsText.isEmpty(ideMcu)) {
                        ideMcu = sharedConfiguration.getCommonConfig().getMcu();
                    }
                    // make switch to other package
                    sharedConfiguration.switchProcessorAndPackage(UtilsText.safeString(ideMcu), idePart,
                        sharedConfiguration.getCommonConfig().getSdkVersion()
                    );
                } else {
                    // Only a declined switch is recorded, which stops the question from
                    // reappearing for this project.
                    partNumberCheckedProjects.add(project.getName());
                }
            });
        }
        toolChainPrj.close();
    }

    /**
     * The outcome is stored in openMexResult rather than returned. execute always returns null, as
     * AbstractHandler allows.
     */
    @Override
    public Object execute(final ExecutionEvent event) throws ExecutionException {
        ISelection selection = HandlerUtil.getCurrentSelection(event);
        Shell shell = HandlerUtil.getActiveShellChecked(event);
        assert shell != null; // silence compile warning
        OpenMexResult result;
        // find selected project
        if (selection instanceof IStructuredSelection) {
            IStructuredSelection strucProjSelection = (IStructuredSelection) selection;
            IProject prj = ConfigurationUtils.getIProjectFromStructuredSelection(strucProjSelection);
            if (prj != null) {
                // The optional "tool" command parameter selects the tool shown first. If it is
                // absent, null is passed and the default tool is opened.
                String tool = event.getParameter("tool"); //$NON-NLS-1$
                result =
                    openConfigurationForProject(shell, prj, tool, ignoreImportErrors(),
                        KEPreferences.createEmptyCfgIfNoYaml());
            } else {
                result = createFailResult(Messages.get().OpenMexForProject_Error_EclipseProjectNotAvailable, shell);
            }
        } else {
            result = createFailResult(Messages.get().OpenMexForProject_Error_EclipseSelectionNotAvailable, shell);
        }
        openMexResult = result;
        return null;
    }

    /**
     * Allow ignore errors during the import to the project. It shows Warning message to the Error Log view.
     *
     * @return True if errors during import should be ignored.
     */
    protected boolean ignoreImportErrors() {
        // Subclasses override this to turn import failures into log entries instead of an error
        // dialog.
        return false; // by default don't ignore import errors
    }
}
