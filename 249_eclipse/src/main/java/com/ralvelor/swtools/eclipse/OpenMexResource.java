/*
 * Opens mex configuration files and switches to a tool perspective from outside the tools. openMex
 * returns early when the file is already loaded. Otherwise it asks through
 * askToSaveConfigurationIfDirty whether to save a dirty current configuration, and in MCUXpresso
 * IDE the prompt can carry a warning from warningIfCodeNotUpdated about stale generated code.
 * openToolOrDefault resolves a tool id: "Dashboard" goes through a workbench command, and a
 * missing id falls back to a processor-supported tool or "Pins". It then opens every tool
 * perspective if none is open and shows the chosen one.
 */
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

public class OpenMexResource {
    @NonNull
    private static final Logger LOGGER = LogManager.getLogger(OpenMexResource.class);

    private OpenMexResource() {
    }

    /**
     * Must run on the UI thread, because Display.getCurrent is asserted non-null. The file system
     * string of the path is compared with the loaded configuration's location on disk, so
     * reopening the same file returns true without any prompt. False means the user cancelled the
     * save prompt.
     */
    public static boolean openMex(@NonNull IPath file) {
        assert file != null;
        final Display display = Display.getCurrent();
        assert display != null;
        Shell shell = ShellProvider.getAnyShellParent(display);

        String fileName = file.toFile().toString();
        assert fileName != null;

        ISharedConfiguration configuration = SWToolsPlatform.getSharedConfigurationSingleton();
        if(Objects.equals(fileName, configuration.getLocationOnDisk())) {
            return true;
        }
        
        if(!askToSaveConfigurationIfDirty(shell, configuration)) {
            return false;
        }
        
        return ConfigurationUtils.openConfiguration(shell, file, ConfigurationUtils.OpenAction.OPEN_CMD);


    }

    /**
     * Returns an empty string outside MCUXpresso IDE, when there is no toolchain or
     * generated-files provider, or when no generated file needs its project code updated.
     * Otherwise it returns a blank-line separator followed by the warning, ready to append to the
     * save prompt. Files whose status resolves to null are skipped.
     */
    static @NonNull String warningIfCodeNotUpdated(@NonNull ISharedConfiguration configuration) {
        if (!SWToolsPlatform.isRunningInMCUXpressoIde()) {
            return "";
        }
        IToolchainProjectProvider toolchainProvider = configuration.getToolchainProjectProvider();
        if (toolchainProvider == null) {
            return "";
        }
        IGeneratedFilesStatusProvider genFilesProvider = toolchainProvider.getGeneratedFilesStatusProvider();
        if (genFilesProvider != null) {
            Stream<IGeneratedFilesStatusProvider.@NonNull GeneratedFileStatus> genFilesStrm = genFilesProvider.getGeneratedFiles(true).stream().map(f -> genFilesProvider.getGeneratedFileProjectStatus(f, false)).filter(Objects::nonNull);
            if (CollectionsUtils.findAny(genFilesStrm, s -> genFilesProvider.isNeededUpdateProjectCode(s)) != null) {
                return "\r\n\r\n" //
                    + Messages.get().OpenMexResource_WarningCodeNotUpdated;

            }
        }
        return "";
    }

    public static boolean askToSaveConfigurationIfDirty(@NonNull Shell shell, @NonNull ISharedConfiguration configuration) {
        IPath locationPath = configuration.getLocationPath();
        // A configuration without a location, or one that is clean, is never prompted for and
        // yields true.
        if (locationPath != null && configuration.isDirty()) {

            // In the Eclipse IDE the workspace path of the resource is shown, otherwise the file system path
            String fileToSave = locationPath.toString();
            if (SWToolsPlatform.isRunningInEclipseIde()) {
                // getFileForLocation gives null for paths outside the workspace; the file system
                // path is then shown instead.
                IFile rsrc = ResourcesPlugin.getWorkspace().getRoot().getFileForLocation(configuration.getLocationPath());
                if (rsrc != null) {
                    fileToSave = rsrc.getFullPath().toString();
                }
            }
            String message = MessageFormat.format(com.ralvelor.swtools.utils.Messages.get().ConfigurationUtils_DoYouWantToSaveConfigFileName, fileToSave);

            message += warningIfCodeNotUpdated(configuration);
            int result = ConfigurationUtils.saveDirtyConfiguration(shell, null, message, true);
            // Only SWT.CANCEL stops the caller; saving or discarding both let the open go ahead.
            if(result == SWT.CANCEL) {
                return false;
            }
        }
        return true;
    }
    
    private static boolean openDashboard(){
       
        // True means the UI job was created, not that the command ran. A missing handler service
        // does nothing, and command failures are only logged.
        UIJob job = UIJobHelper.runUIJob(() -> {
            @Nullable
            IHandlerService handlerService = (IHandlerService) PlatformUI.getWorkbench().getService(IHandlerService.class);
            if (handlerService != null) {
                try {
                    handlerService.executeCommand("com.ralvelor.swtools.dashboard.openDashboardDialogMenuCommand", null);
                } catch (Exception ex) {
                    LOGGER.log(Level.SEVERE, "Failed to open dashboard dialog", ex);
                }
            }
        }, "Open Dashboard", false, null);
        
        if (job != null) {         
            return true;
        }
        return false;
    }

    public static void openToolOrDefault(@Nullable String toolId) {

        // If the dashboard job cannot be created, the code falls through and "Dashboard" is
        // handled as an ordinary tool id, which shows a perspective only if a product is
        // registered under that id.
        if ("Dashboard".equals(toolId)){
            
            if(openDashboard()){
                return;
            }

        }

        String activePerspectiveId = UtilsText.safeString(PerspectivesHelper.getActivePerspectiveId());

        // if an active perspective is NXP perspective we do not show anything,
        // otherwise if this is non-NXP perspective then we show default NXP perspective

        // 1. tool is NOT defined =>
        // 2. current active perspective is not NXP perspective
        if(toolId == null && SwToolsProductConfiguration.getRegisteredProducts().stream() //
            .noneMatch(tool -> Objects.equals(tool.getPerspectiveID(), activePerspectiveId))) {

            ISharedConfiguration config = SharedConfigurationFactory.getSharedConfigurationSingleton();
            if(!config.isEmpty()) {
                IMcuIdentification ident = config.getCommonConfig().getMcuIdentification();
                
                // An unknown processor, or an empty configuration, gives no info and falls back to
                // "Pins".
                IProcessorMasterToolInfo info = SupportedDerivativesForSwTools.getSupportedDerivativesForSwTools().getProcessorMasterToolInfo(ident.getMcu(), ident.getSdkVersion());
                if(info != null) {
                    // the processor is not supported by the Pins tool (used by default)
                    // try to find the first supported tool
                    if(SupportedToolsByProcessor.isToolDisabled(info, "Pins")) {
                        // search the tool which is supported
                        Optional<SwToolsProduct> opt = SwToolsProductConfiguration.getRegisteredProductsSorted().stream() //
                            .filter(tool -> !SupportedToolsByProcessor.isToolDisabled(info, tool.getProductId())) //
                            .findFirst();
                        if(opt.isPresent()) {
                            toolId = opt.get().getProductId();
                        }                        
                    } 
                }
            }

            if(toolId == null) {
                toolId = "Pins";
            }
        }

        if(toolId != null) {
            // An id with no registered product shows nothing. All perspectives are opened under a
            // busy cursor only while none is open yet. A WorkbenchException is logged, not
            // rethrown.
            SwToolsProduct tool = SwToolsProductConfiguration.getRegisteredProduct(toolId);
            if(tool != null) {
                try {
                    if(!Application.isAnyToolPerspectiveOpened()) {
                        BusyIndicator.showWhile(Display.getCurrent(), Application::openAllPerspectives);
                    }
                    PerspectivesHelper.showPerspective(tool.getPerspectiveID());
                } catch(WorkbenchException e) {
                    LOGGER.log(Level.SEVERE, "start pins tool", e);
                }
            }
        }
    }

}
