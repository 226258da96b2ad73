package com.ralvelor.swtools.eclipse;

import com.ralvelor.swtools.common.ui.utils.dialogs.ShellProvider;
import com.ralvelor.swtools.common.ui.utils.perspectives.PerspectivesHelper;
import com.ralvelor.swtools.common.ui.utils.progress.UIJobHelper;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.configuration.SwToolsProduct;
import com.ralvelor.swtools.configuration.SwToolsProductConfiguration;
import com.ralvelor.swtools.expert.processordb.IProcessorMasterToolInfo;
import com.ralvelor.swtools.expert.processordb.SupportedDerivativesForSwTools;
import com.ralvelor.swtools.expert.processordb.SupportedToolsByProcessor;
import com.ralvelor.swtools.framework.Application;
import com.ralvelor.swtools.kex.selector.IMcuIdentification;
import com.ralvelor.swtools.provider.SWToolsPlatform;
import com.ralvelor.swtools.provider.configuration.ISharedConfiguration;
import com.ralvelor.swtools.provider.configuration.SharedConfigurationFactory;
import com.ralvelor.swtools.provider.toolchainproject.IGeneratedFilesStatusProvider;
import com.ralvelor.swtools.provider.toolchainproject.IToolchainProjectProvider;
import com.ralvelor.swtools.utils.ConfigurationUtils;

import java.text.MessageFormat;
import java.util.Objects;
import java.util.Optional;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Stream;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IPath;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.BusyIndicator;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.WorkbenchException;
import org.eclipse.ui.handlers.IHandlerService;
import org.eclipse.ui.progress.UIJob;

/**
 * Static entry points that open or reopen a configuration (mex) file and show tool perspectives.
 * The methods read Display.getCurrent(), so they expect to be called on the UI thread.
 */
public class OpenMexResource {

    @NonNull
    private static final Logger LOGGER = LogManager.getLogger(OpenMexResource.class);

    private OpenMexResource() {
        // hide the constructor in the utility class
    }

    /**
     * Opens a Mex file
     *
     * @param file the mex file
     * @return true if the Mex can be opened
     */
    public static boolean openMex(@NonNull IPath file) {
        assert file != null;
        Display display = Display.getCurrent();
        assert display != null;
        final Shell shell = ShellProvider.getAnyShellParent(display);

        // The path is converted through java.io.File so its text has the same form as
        // getLocationOnDisk().
        String fileName = file.toFile().toString();
        assert fileName != null;
        ISharedConfiguration configuration = SWToolsPlatform.getSharedConfigurationSingleton();
        // The file's path text is compared with the loaded location. The same file spelled
        // differently still goes through the save prompt and a full open.
        if (Objects.equals(fileName, configuration.getLocationOnDisk())) {
            // it's the same configuration -> no need to load again
            return true;
        }

        /* Don't open the new mex file if the user cancels saving the unsaved changes of the current mex: */
        if (!askToSaveConfigurationIfDirty(shell, configuration)) {
            return false;
        }

        // Reached only when the configuration is clean or the user did not cancel the save prompt.
        return ConfigurationUtils.openConfiguration(shell, file, ConfigurationUtils.OpenAction.OPEN_CMD);
    }

    /**
     * Reopen the current loaded MEX
     *
     * @return true if the reopen is done, false otherwise
     */
    public static boolean reopenMex() {
        Display display = Display.getCurrent();
        assert display != null;
        final Shell shell = ShellProvider.getAnyShellParent(display);

        ISharedConfiguration configuration = SWToolsPlatform.getSharedConfigurationSingleton();
        String fileName = configuration.getLocationOnDisk();
        if (fileName == null) {
            // The configuration is not stored on disk -> nothing to reopen
            return false;
        }

        // Reopening reloads the file from disk, so the user is asked to discard rather than to
        // save. Unsaved edits are lost unless the user declines.
        if (!askToDiscardConfigurationIfDirty(shell, configuration)) {
            return false;
        }

        return ConfigurationUtils.openConfiguration(shell, fileName, ConfigurationUtils.OpenAction.OPEN_CMD);
    }

    /**
     * Returns a warning if code is not updated, otherwise an empty string.
     *
     * @param configuration
     *            Configuration to check
     * @return warning if code is not updated, else empty string
     */
    static @NonNull String warningIfCodeNotUpdated(@NonNull ISharedConfiguration configuration) {
        // An empty string means "no warning", so callers can append the result unconditionally.
        if (!SWToolsPlatform.isRunningInMCUXpressoIde()) {
            // only show this warning inside MCUXpresso IDE
            return "";
        }

        IToolchainProjectProvider toolchainProvider = configuration.getToolchainProjectProvider();
        if (toolchainProvider == null) {
            // no MCUXpresso project found
            return "";
        }

        IGeneratedFilesStatusProvider genFilesProvider = toolchainProvider.getGeneratedFilesStatusProvider();
        if (genFilesProvider != null) {
            // Each generated file is mapped to its project status, and null statuses are dropped
            // before the update check.
            Stream<IGeneratedFilesStatusProvider.@NonNull GeneratedFileStatus> genFilesStrm = genFilesProvider.getGeneratedFiles(true)
                            .stream()
                            .map(f -> genFilesProvider.getGeneratedFileProjectStatus(f, false))
                            .filter(Objects::nonNull); // be defensive, should never be null
            // select first one that needs update:
            IGeneratedFilesStatusProvider.GeneratedFileStatus status = CollectionsUtils.findAny(
                            genFilesStrm,
                            s -> genFilesProvider.isNeededUpdateProjectCode(s));
            if (status != null) {
                // OK, at least one file requires an update -> show warning:
                return "\r\n\r\n" + Messages.get().OpenMexResource_WarningCodeNotUpdated;
            }
        }

        // all up to date -> no warning
        return "";
    }

    /**
     * If current mex file is dirty, asks the user if he wants to save the changes.
     *
     * @param shell
     *            The shell for message boxes
     * @param configuration
     *            Current configuration
     * @return true if current mex file is not dirty or user wants to save changes. false if the user wants to cancel.
     */
    public static boolean askToSaveConfigurationIfDirty(@NonNull Shell shell,
                    @NonNull ISharedConfiguration configuration) {
        IPath locationPath = configuration.getLocationPath();
        // A configuration with no location on disk is never prompted for, even if it is dirty.
        if (locationPath != null && configuration.isDirty()) {
            String fileToSave = locationPath.toString();
            // Inside the Eclipse IDE, a file located in the workspace is shown by its workspace
            // path. Otherwise the disk path stays.
            if (SWToolsPlatform.isRunningInEclipseIde()) {
                IFile rsrc = ResourcesPlugin.getWorkspace().getRoot().getFileForLocation(configuration.getLocationPath());
                if (rsrc != null) {
                    fileToSave = rsrc.getFullPath().toString();
                }
            }
            String message = MessageFormat.format(com.ralvelor.swtools.utils.Messages.get().ConfigurationUtils_DoYouWantToSaveConfigFileName,
                            fileToSave);
            message = message + warningIfCodeNotUpdated(configuration);
            int result = ConfigurationUtils.saveDirtyConfiguration(shell, null, message, true);
            // Only Cancel stops the caller. Any other result lets it continue with opening.
            if (result == SWT.CANCEL) {
                return false; // Config changes not saved -> don't open new configuration
            }
        }
        return true;
    }

    /**
     * If current mex file is dirty, asks the user before discarding it.
     *
     * @param shell
     *            The shell for message boxes
     * @param configuration
     *            Current configuration
     * @return true if current mex file is not dirty or user wants to discard changes. false if the user wants to
     *         cancel.
     */
    public static boolean askToDiscardConfigurationIfDirty(@NonNull Shell shell,
                    @NonNull ISharedConfiguration configuration) {
        IPath locationPath = configuration.getLocationPath();
        if (locationPath != null && configuration.isDirty()) {
            String mexFilePath = locationPath.toString();

            if (SWToolsPlatform.isRunningInEclipseIde()) {
                IFile rsrc = ResourcesPlugin.getWorkspace().getRoot().getFileForLocation(configuration.getLocationPath());
                if (rsrc != null) {
                    mexFilePath = rsrc.getFullPath().toString();
                }
            }
            String message = MessageFormat.format(com.ralvelor.swtools.utils.Messages.get().ConfigurationUtils_DoYouWantToDiscardChanges,
                            mexFilePath);
            int result = ConfigurationUtils.askDiscardDirtyConfiguration(shell, message);
            // Anything other than an explicit Yes keeps the changes and stops the reopen.
            if (result != SWT.YES) {
                // OK, user doesn't want to discard unsaved changes ...
                return false;
            }
        }
        return true;
    }

    /**
     * Try to open the dashboard
     *
     * @return true if it is possible open the dashboard, otherwise false
     */
    private static boolean openDashboard() {
        // True means only that the UI job was created, not that the dialog opened. Command
        // failures inside the job are only logged.
        UIJob job = UIJobHelper.runUIJob(() -> {

            @Nullable
            IHandlerService handlerService = PlatformUI.getWorkbench().getService(IHandlerService.class);
            if (handlerService != null) {
                try {
                    handlerService.executeCommand("com.ralvelor.swtools.dashboard.openDashboardDialogMenuCommand", null);
                } catch (Exception ex) {
                    LOGGER.log(Level.SEVERE, "Failed to open dashboard dialog", ex);
                }
            }

        }, "Open Dashboard", false, null);
        return (job != null);
    }

    /**
     * Open a requested tool. If the tool is not selected then the best fit tool will be selected.
     *
     * @param toolId
     *            Name of the tool to open. If it is null and no tool perspective is active, then select the Pins tool,
     *            or, if it is disabled for the processor of the loaded configuration, the first tool that is not disabled.
     */
    public static void openToolOrDefault(@Nullable String toolId) {
        // If no job could be created, "Dashboard" falls through and is looked up below as an
        // ordinary registered product.
        if ("Dashboard".equals(toolId)) {
            if (openDashboard()) {
                return; // job opening the Dashboard has been triggered (yet can take a while to open)
            }
        }

        // Open requested tool id.

        String activePerspectiveId = UtilsText.safeString(PerspectivesHelper.getActivePerspectiveId());
        // A best fit is chosen only when no id is given and the active perspective belongs to no
        // registered product. With a null id while a tool perspective is active, nothing is
        // opened.
        if (toolId == null
                && SwToolsProductConfiguration.getRegisteredProducts().stream()
                        .noneMatch(tool -> Objects.equals(tool.getPerspectiveID(), activePerspectiveId))) {
            // The toolId is not set but we have an open config, then select a best fit:
            // Select the first product that is not disabled for the current SDK and MPN.
            
            ISharedConfiguration config = SharedConfigurationFactory.getSharedConfigurationSingleton();
            if (!config.isEmpty()) {
                IMcuIdentification ident = config.getCommonConfig().getMcuIdentification();
                IProcessorMasterToolInfo info = SupportedDerivativesForSwTools.getSupportedDerivativesForSwTools().getProcessorMasterToolInfo(ident.getMcu(), ident.getSdkVersion());
                // Pins tool is the default unless it is disabled for this processor
                if (info != null && SupportedToolsByProcessor.isToolDisabled(info, "Pins")) {
                    // The first product in sorted order that is not disabled for this processor
                    // replaces Pins.
                    Optional<SwToolsProduct> opt = SwToolsProductConfiguration.getRegisteredProductsSorted().stream()
                            .filter(tool -> !SupportedToolsByProcessor.isToolDisabled(info, tool.getProductId()))
                            .findFirst();
                    // If every product is disabled, toolId stays null and falls back to Pins
                    // below.
                    if (opt.isPresent()) {
                        toolId = opt.get().getProductId();
                    }
                }
            }
            
            // otherwise (if toolId is still null) open the Pins tool:
            if (toolId == null) {
                toolId = "Pins";
            }
        }

        if (toolId != null) {
            // Ids with no registered product are ignored without any message.
            SwToolsProduct tool = SwToolsProductConfiguration.getRegisteredProduct(toolId);
            if (tool != null) {
                try {
                    // All perspectives are opened once, under a busy cursor, before the first tool
                    // perspective is shown.
                    if (!Application.isAnyToolPerspectiveOpened()) {
                        // No tool perspective is opened yet -> make them visible.
                        BusyIndicator.showWhile(Display.getCurrent(), Application::openAllPerspectives);
                    }

                    // show the perspective of the tool
                    PerspectivesHelper.showPerspective(tool.getPerspectiveID());
                } catch (WorkbenchException e) {
                    LOGGER.log(Level.SEVERE, "start pins tool", e); //$NON-NLS-1$
                }
            }
        }
    }

}
