package com.ralvelor.swtools.framework.handlers;

import com.ralvelor.swtools.common.ui.utils.dialogs.ShellProvider;
import com.ralvelor.swtools.common.ui.utils.perspectives.PerspectivesHelper;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.files.FileAccessFactory;
import com.ralvelor.swtools.common.utils.files.IAbstractFileAccess;
import com.ralvelor.swtools.common.utils.files.UtilsFile;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.configuration.logging.UserLogger;
import com.ralvelor.swtools.configuration.properties.SWToolsProperties;
import com.ralvelor.swtools.provider.SWToolsPlatform;
import com.ralvelor.swtools.provider.configuration.ISharedConfiguration;
import com.ralvelor.swtools.provider.configuration.SharedConfigurationFactory;
import com.ralvelor.swtools.provider.configuration.sources.IDestinationPathProvider;
import com.ralvelor.swtools.provider.configuration.sources.ISourceFile;
import com.ralvelor.swtools.provider.configuration.sources.ISourceFileProviderWrapper;
import com.ralvelor.swtools.provider.configuration.sources.SourceFileProviderFactory;
import com.ralvelor.swtools.provider.configuration.storage.ProcessorCore;
import com.ralvelor.swtools.provider.configuration.storage.StorageTool;
import com.ralvelor.swtools.provider.toolchainproject.IGeneratedFilesStatusProvider;
import com.ralvelor.swtools.provider.toolchainproject.IToolchainProjectProvider;
import com.ralvelor.swtools.provider.toolchainproject.IToolchainProjectWithSdk;
import com.ralvelor.swtools.sdkproject.Messages;
import com.ralvelor.swtools.sdkproject.ToolSourceFileProvider;
import com.ralvelor.swtools.sdkproject.ToolchainProjectDestinationPathProvider;
import com.ralvelor.swtools.sdkproject.updateprojectcode.UpdateProjectCodeDialog;
import com.ralvelor.swtools.utils.ConfigurationUtils;
import com.ralvelor.swtools.utils.command.handlers.UpdateProjectCodeBlocker;
import com.ralvelor.swtools.utils.controller.shared.SharedController;
import com.ralvelor.swtools.utils.events.ToolEvent;
import com.ralvelor.swtools.utils.preferences.KEPreferences;
import com.ralvelor.swtools.utils.resources.ToolsImages;
import com.ralvelor.swtools.utils.tools.ITool;
import com.ralvelor.swtools.utils.tools.Tools;
import com.ralvelor.swtools.utils.wizards.exportWizard.ExportUtils;

import java.util.Collection;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Stream;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.Command;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.resources.IProject;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.WorkbenchException;
import org.eclipse.ui.commands.IElementUpdater;
import org.eclipse.ui.menus.UIElement;
import org.eclipse.ui.services.IEvaluationService;

/**
 * Handler class for "Update project code" action
 *
 */
public class UpdateProjectCodeHandler extends AbstractHandler implements IElementUpdater {

    /**
     * ID of property that can be used to determine if "Update project code" action for use in property tester in extension point
     */
    public static final @NonNull String COMMAND_ENABLE_SERVICE_PROPERTY= "updateProjectCodeEnabled"; //$NON-NLS-1$
	/** ID of service used in evaluation for command enabling */
	private static final @NonNull String COMMAND_ENABLE_SERVICE= "com.ralvelor.swtools.framework." + COMMAND_ENABLE_SERVICE_PROPERTY; //$NON-NLS-1$

	/** Plugin specific logger instance */
    protected static final @NonNull Logger LOGGER = LogManager.getLogger(UpdateProjectCodeHandler.class);

    /**
     * Handles both the plain update command and the open-dialog command. Nothing happens unless
     * the handler is enabled, and the result is always null.
     */
    @Override
    public Object execute(ExecutionEvent event) throws ExecutionException {
        // sanity check
        if (isEnabled()) {
            // notify listeners before the project code is updated
            SharedController.getInstance().fireListeners(new ToolEvent.Builder(33554432).build());

            ISharedConfiguration sharedConfiguration= SharedConfigurationFactory.getSharedConfigurationSingleton();
            IToolchainProjectProvider toolchainProjectProvider= sharedConfiguration.getToolchainProjectProvider();
            IGeneratedFilesStatusProvider generatedFilesStatusProvider=
                toolchainProjectProvider != null ? toolchainProjectProvider.getGeneratedFilesStatusProvider() : null;

            // request update of generated files status
            if (generatedFilesStatusProvider != null) {
                // The refresh is requested before any dialog or export. It is skipped when there
                // is no toolchain project provider or status provider.
                generatedFilesStatusProvider.requestUpdate();
            }

            // the preference decides whether the dialog for selecting tools is opened
            boolean openDialog= KEPreferences.showOpenProjectDialog();

            @Nullable Command cmd= event.getCommand();
            assert cmd != null;

            // open project dialog explicitly by page menu
            if (cmd.getId().equals("com.ralvelor.swtools.framework.openProjectUpdateDialogCmd")) { //$NON-NLS-1$
                // The open-dialog command always shows the dialog, whatever the preference says.
                openDialog= true;
            }

            if (openDialog) {
                Display display= Display.getCurrent();
                assert display != null;

                Dialog dlg= new UpdateProjectCodeDialog(ShellProvider.getAnyShellParent(display), true);
                // Cancelling or closing the dialog aborts the whole run: nothing is exported or
                // saved, and no perspective switch happens.
                if (dlg.open() != Dialog.OK) {
                    return null;
                }
            }

            execUpdateProjectCode();

            // in MCUXPRESSO IDE, return to develop perspective after updating project if dialog was open
            if (SWToolsPlatform.isRunningInMCUXpressoIde() && openDialog && KEPreferences.returnToDevelopAfterUpdateProject()) {
                // select develop perspective
            	try {
            		// Reached only after a dialog was confirmed, in the IDE reported by
            		// isRunningInMCUXpressoIde, with the return preference on. A failure is only
            		// logged, so the finished update stands.
            		PerspectivesHelper.showPerspective("com.crt.lite.perspective.CRTPerspective"); //$NON-NLS-1$
            	}
            	catch (WorkbenchException e1) {
            		LOGGER.log(Level.SEVERE, "Failed to select 'Develop' perspective", e1); //$NON-NLS-1$
            	}
            }
        }
        return null;
    }

    /** Actual update of project code */
    void execUpdateProjectCode() {

        // mention on progress view that new update run is starting
        UserLogger.getInstance().info(Messages.get().UpdPrjCode_ActionCaption);

        ISharedConfiguration sharedConfig= SharedConfigurationFactory.getSharedConfigurationSingleton();
        updateProjectCode(sharedConfig);
    }

    /**
     * Utility function for updating project code for configuration
     *
     * @param shrdConfig
     *            configuration to update
     */
    public static void updateProjectCode(@NonNull ISharedConfiguration shrdConfig) {

        // Without a toolchain project there is no destination. Development builds fail on the
        // assert; otherwise the method returns without exporting or saving.
        IToolchainProjectWithSdk toolchainProject= shrdConfig.getToolchainProject();
        if (toolchainProject == null) {
            assert false;
            return;
        }

        ProcessorCore selCore= shrdConfig.getCommonConfig().getSelectedCore();
        IDestinationPathProvider provider= new ToolchainProjectDestinationPathProvider(toolchainProject);

        // get file access for saving generated files - use file system file access by default
        IAbstractFileAccess fileAccess= FileAccessFactory.getFileSystemAccess();
        // Files go through the project file access only when running in Eclipse and the
        // configuration maps to a project. Otherwise the file system access is used.
        if (SWToolsPlatform.isRunningInEclipseIde()) {
        	IProject project= ConfigurationUtils.getEclipseProject(shrdConfig);
        	if (project != null) {
        		// in Eclipse:
        		// export to open Eclipse project
        		fileAccess= FileAccessFactory.getEclipseProjectFileAccess(project);
        	}
        }

        ExportUtils.SetReadOnly makeReadOnly= KEPreferences.areGeneratedReadOnly() ? ExportUtils.SetReadOnly.ENABLE : ExportUtils.SetReadOnly.DISABLE;

        // The core is dereferenced for every tool in the loop via getID.
        assert selCore != null;

        // Each tool is handled on its own. A skip or failure is logged and the loop moves on, so
        // the remaining tools are still written.
        for (ToolSourceFileProvider toolSrcFileProvider : ToolSourceFileProvider.getToolSourceFileProviders()) {
            StorageTool storageTool= toolSrcFileProvider.getStorageTool();
            // A disabled tool is skipped with no log entry, unlike an enabled tool whose update is
            // switched off.
            if (storageTool != null && !storageTool.isEnabled()) {
                continue;
            }

            // A null storage tool also lands here and is reported as update disabled.
            if (storageTool == null || !storageTool.getUpdateProjectCode()) {
                // update project code not enabled for this tool
                userLog(Level.INFO, toolSrcFileProvider.getToolId(), Messages.get().UpdPrjCode_LogToolUpdateDisabled);
                continue;
            }

            // check if tool still supports target processor
            ITool tool= Tools.getTool(toolSrcFileProvider.getToolId());
            assert tool != null;
            if (!tool.isProcessorSupported(shrdConfig)) {
                userLog(Level.SEVERE, toolSrcFileProvider.getToolId(),
                    Messages.get().UpdPrjCode_LogToolFailedUpdateSrcFiles + " - Target processor is not supported"); //$NON-NLS-1$
                continue;
            }

            // get generated files
            // A FATAL status carries the problem text; then nothing is exported for this tool.
            ISourceFileProviderWrapper.ISourceGenerateResult genResult= toolSrcFileProvider.getSourceFileProvider().generate(selCore.getID(), true);
            if (genResult.hasBlockingIssue()) {
                userLog(Level.SEVERE, toolSrcFileProvider.getToolId(), Messages.get().UpdPrjCode_LogToolFailedUpdateSrcFiles + " - " + genResult.getMessage()); //$NON-NLS-1$
                continue;
            }
            Collection<ISourceFile> generatedFiles= genResult.getAllGeneratedFiles();

            // write generated files
            if (!ExportUtils.exportToFolder(provider, generatedFiles, fileAccess, KEPreferences.getLineEnding(), null, true, makeReadOnly, false)) {
                userLog(Level.SEVERE, toolSrcFileProvider.getToolId(), Messages.get().UpdPrjCode_LogToolFailedUpdateSrcFiles);
                continue;
            }

            // Lists the relative file names joined with ", ", so two files a.c and a.h give "a.c, a.h".
            String msg= Messages.get().UpdPrjCode_LogToolUpdatedSrcFiles + CollectionsUtils.formatList(SourceFileProviderFactory.getGeneratedRelFileNames(generatedFiles), ", ", null); //$NON-NLS-1$
            userLog(Level.INFO, toolSrcFileProvider.getToolId(), msg);
        }

        // The configuration is saved after the loop even when every tool was skipped or failed.
        // Headless mode saves without a parent shell and writes no progress message.
        if (SWToolsProperties.isHeadlessOn()) {
            ConfigurationUtils.saveConfiguration(null, false);
        }
        else {
            // we update the generated files - we should also save the updated configuration immediately
            Display display= Display.getCurrent();
            // Display.getCurrent returns null off the UI thread, so this branch must run on it.
            assert display != null;
            ConfigurationUtils.saveConfiguration(ShellProvider.getAnyShellParent(display), false);
            UserLogger.getInstance().info(Messages.get().UpdPrjCode_LogMexUpdated + shrdConfig.getLocationOnDisk());
        }
    }

    /**
     * A null message is replaced with a fixed text. In headless mode every level goes to LOGGER.
     * Interactively only SEVERE goes to LOGGER, while all levels go to the progress view.
     */
    private static void userLog(Level level, @NonNull String toolId, String msg) {
    	assert level != null;

        if (msg == null) // just to avoid npe
            msg= "Unknown error or message not localized"; //$NON-NLS-1$

        if (SWToolsProperties.isHeadlessOn() || (Level.SEVERE.equals(level)))
            LOGGER.log(level, toolId + ": " + msg); //$NON-NLS-1$

        if (!SWToolsProperties.isHeadlessOn()) {
            UserLogger.getInstance().log(level, msg, toolId);
        }
    }

	/**
	 * Picks the tooltip and icon from the blocker, dirty state or file statuses. It then asks for
	 * re-evaluation, because the same blocker decides enablement.
	 */
	@Override
	public void updateElement(UIElement element, Map parameters) {
        ISharedConfiguration sharedConfig= SharedConfigurationFactory.getSharedConfigurationSingleton();

        UpdateProjectCodeBlocker problem= UpdateProjectCodeBlocker.getReasonBlockingUpdateProjectCode(sharedConfig);
        if (problem != null) {
            // problem blocks auto update project
            element.setTooltip(problem.description);

            // Configuration problems get the blocked icon and other blockers the disabled one.
            // Both the enabled and disabled icons are set, so the look does not depend on the
            // enable state.
            if (problem.isConfigurationProblem) {
                // problem user needs to fix
                element.setDisabledIcon(ToolsImages.getImageDescriptorWithUrl("icons/updateProjectCode_Blocked.png")); //$NON-NLS-1$
                element.setIcon(ToolsImages.getImageDescriptorWithUrl("icons/updateProjectCode_Blocked.png")); //$NON-NLS-1$
            }
            else {
                element.setDisabledIcon(ToolsImages.getImageDescriptorWithUrl("icons/updateProjectCode_Disabled.png")); //$NON-NLS-1$
                element.setIcon(ToolsImages.getImageDescriptorWithUrl("icons/updateProjectCode_Disabled.png")); //$NON-NLS-1$
            }
        }
        else {
            // we want to show icon and tool tip based on if we think some file needs to be generated or not

            // check if configuration is dirty OR any generated file would be updated
            boolean isGenCodeNeeded= false;

            // A dirty configuration counts as needing an update without querying any file status.
            if (sharedConfig.isDirty()) {
                isGenCodeNeeded= true;
                element.setTooltip(com.ralvelor.swtools.framework.Messages.get().UpdateProjectCode_Modified);
            }
            else {
                IToolchainProjectProvider prjProvider= sharedConfig.getToolchainProjectProvider();
                if (prjProvider != null) {
                    IGeneratedFilesStatusProvider genStatusProvider= prjProvider.getGeneratedFilesStatusProvider();
                    if (genStatusProvider != null) {
                    	// Files without a status are skipped in the predicate below. A file counts only
                    	// when it needs an update and its tool has update enabled for that file.
                    	Stream<@NonNull String> genFiles= genStatusProvider.getGeneratedFiles(false).stream();

                    	assert genFiles != null;

                        // check generated files
                        if (CollectionsUtils.findAny(genFiles, f -> {
                                IGeneratedFilesStatusProvider.GeneratedFileStatus s= genStatusProvider.getGeneratedFileProjectStatus(f, false);
                                return s != null && genStatusProvider.isNeededUpdateProjectCode(s) && s.isToolUpdateProjectCodeEnabled(UtilsFile.getFileNameWithExtension(f));
                            }) != null)
                            isGenCodeNeeded= true;
                    }
                }

                // With no project provider or status provider the flag stays false, so the
                // up-to-date tooltip is shown.
                if (isGenCodeNeeded) {
                    element.setTooltip(com.ralvelor.swtools.framework.Messages.get().UpdateProjectCode_Modified);
                }
                else {
                    element.setTooltip(com.ralvelor.swtools.framework.Messages.get().UpdateProjectCode_UpToDate);
                }
            }

            element.setIcon(ToolsImages.getImageDescriptorWithUrl(isGenCodeNeeded ? "icons/updateProjectCode_Dirty.png" //$NON-NLS-1$
                : "icons/updateProjectCode_Updated.png")); //$NON-NLS-1$
        }

        // update enable state in case enable condition changed
        updateEnableState();
	}

	/** Requests re-evaluation of the command enable state */
	private static void updateEnableState() {
		// With no active window the request is skipped, and the enable state stays as last
		// evaluated.
		IWorkbenchWindow window= PlatformUI.getWorkbench().getActiveWorkbenchWindow();
		if (window != null) {
			IEvaluationService evaluationService= window.getService(IEvaluationService.class);
			if (evaluationService != null) {
				evaluationService.requestEvaluation(COMMAND_ENABLE_SERVICE);
			}
		}
	}
}
