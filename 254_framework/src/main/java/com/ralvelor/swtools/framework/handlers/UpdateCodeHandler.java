/*
 * Runs the update-project-code command. execute checks that the handler is enabled and regenerates
 * tool code if it is out of sync. It makes sure the configuration has a file on disk and may wait
 * for the generators and show a confirmation dialog. It then schedules a background job that calls
 * updateCode. updateCode chooses a file access, walks the tools and writes the generated files
 * whose project copy needs an update, deletes stale files and records each tool's project file
 * list. It then saves the configuration and the pack descriptions, flushes toolchain settings and
 * clears the generated-code status. updateElement refreshes the command icon and tooltip, then
 * asks the evaluation service to re-test the enablement property that UpdateCodePropertyTester
 * evaluates against the same shared configuration singleton.
 */
package com.ralvelor.swtools.framework.handlers;

import com.ralvelor.swtools.codemanager.GeneratedCodeStatus;
import com.ralvelor.swtools.common.ui.utils.dialogs.ShellProvider;
import com.ralvelor.swtools.common.ui.utils.perspectives.PerspectivesHelper;
import com.ralvelor.swtools.common.ui.utils.progress.UIJobHelper;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.NonNullByDefault;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.files.FileAccessFactory;
import com.ralvelor.swtools.common.utils.files.IAbstractFileAccess;
import com.ralvelor.swtools.common.utils.files.UtilsFile;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.common.utils.lang.HardReferenceNonNull;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.configuration.SwToolsProduct;
import com.ralvelor.swtools.configuration.logging.UserLogger;
import com.ralvelor.swtools.configuration.properties.SWToolsProperties;
import com.ralvelor.swtools.provider.SWToolsPlatform;
import com.ralvelor.swtools.provider.configuration.IConfigChangeContext;
import com.ralvelor.swtools.provider.configuration.ISharedConfiguration;
import com.ralvelor.swtools.provider.configuration.SharedConfigurationFactory;
import com.ralvelor.swtools.provider.configuration.change.DefaultConfigChangeContext;
import com.ralvelor.swtools.provider.configuration.sources.ISourceFile;
import com.ralvelor.swtools.provider.configuration.sources.ISourceFileGenerationStatus;
import com.ralvelor.swtools.provider.configuration.sources.ISourceFileProviderWrapper;
import com.ralvelor.swtools.provider.configuration.sources.SimpleDestinationPathProvider;
import com.ralvelor.swtools.provider.configuration.sources.SourceFileProviderFactory;
import com.ralvelor.swtools.provider.configuration.storage.GeneratedProjectFile;
import com.ralvelor.swtools.provider.configuration.storage.OutputPathOverrideRule;
import com.ralvelor.swtools.provider.configuration.storage.ProcessorCore;
import com.ralvelor.swtools.provider.configuration.storage.StorageTool;
import com.ralvelor.swtools.provider.toolchainproject.IGeneratedFilesStatusProvider;
import com.ralvelor.swtools.provider.toolchainproject.IToolchainProjectProvider;
import com.ralvelor.swtools.provider.toolchainproject.IToolchainProjectWithSdk;
import com.ralvelor.swtools.sdkproject.Messages;
import com.ralvelor.swtools.sdkproject.ToolSourceFileProvider;
import com.ralvelor.swtools.sdkproject.ToolchainProjectOutputDestinationPathProvider;
import com.ralvelor.swtools.sdkproject.opencmsis.cgen.OpenCMSISCgenFactory;
import com.ralvelor.swtools.sdkproject.opencmsis.gpdsc.GeneratorPackDescriptionFactory;
import com.ralvelor.swtools.sdkproject.updateprojectcode.UpdateCodeDialog;
import com.ralvelor.swtools.utils.ConfigurationUtils;
import com.ralvelor.swtools.utils.cdt.CDTProjectUtils;
import com.ralvelor.swtools.utils.command.handlers.UpdateCodeBlocker;
import com.ralvelor.swtools.utils.preferences.KEPreferences;
import com.ralvelor.swtools.utils.progress.ProgressUtils;
import com.ralvelor.swtools.utils.resources.ToolsImages;
import com.ralvelor.swtools.utils.tools.ITool;
import com.ralvelor.swtools.utils.tools.Tools;
import com.ralvelor.swtools.utils.wizards.exportWizard.ExportUtils;

import java.nio.file.Path;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Stream;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.Command;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.WorkbenchException;
import org.eclipse.ui.commands.IElementUpdater;
import org.eclipse.ui.menus.UIElement;
import org.eclipse.ui.services.IEvaluationService;

/**
* Handler for the Update code command.
 *  
 * Most of the handler's core is found in function {@link #updateCode(ISharedConfiguration, Shell)}.
 */
@NonNullByDefault
public class UpdateCodeHandler extends AbstractHandler implements IElementUpdater {
    /**
     * The name of the state to update project code.
     */
    public static final String COMMAND_ENABLE_SERVICE_PROPERTY = "updateProjectCodeEnabled"; //$NON-NLS-1$

    /**
     * Full name of the state to enable update project code.
     */
    private static final String COMMAND_ENABLE_SERVICE = "com.ralvelor.swtools.framework." + COMMAND_ENABLE_SERVICE_PROPERTY; //$NON-NLS-1$

    /**
     * LOGGER for this class.
     */
    protected static final Logger LOGGER = LogManager.getLogger(UpdateCodeHandler.class);

    /**
     * Parsed once, when the class is initialised, from the code generation timeout property; a
     * non-numeric value makes Integer.parseInt throw NumberFormatException and class
     * initialisation fail. It bounds only the wait before the confirmation dialog.
     */
    private static final int DIALOG_WAIT_TIMEOUT_MS = Integer.parseInt(SWToolsProperties.getCodeGenTimeout());

    @Override
    public @Nullable Object execute(ExecutionEvent event) throws ExecutionException {
        // When the handler is not enabled the command does nothing at all and returns null.
        if (isEnabled()) {
            // The dialog is shown when the preference asks for it or, below, when the command was
            // invoked through the dialog command id, whatever the preference says.
            boolean forceDialog = KEPreferences.showUpdateCodeDialog();
            {                
                final Command cmd = event.getCommand();
                assert cmd != null;
                // Both command ids reach this handler; forceDialog also gates the switch to the
                // Develop perspective at the end of execute.
                if (cmd.getId().equals("com.ralvelor.swtools.framework.openProjectUpdateDialogCmd")) {
                    forceDialog = true;
                }
            }
            final GeneratedCodeStatus instance = GeneratedCodeStatus.getInstance();
            // update code is supposed to be executed by user, therefore all code provider in case they are out of sync
            // must be forced to execute code generation
            if (instance.isOutOfSync()) {
                // Regeneration runs before the status is cleared, so the next run only regenerates
                // again if something marks the code out of sync in between.
                Tools.generateCodeForTools();
                instance.setCodeStatus(false);
            }

            // The code goes beside the configuration file: a configuration not saved yet is saved
            // first (cancelling the file dialog cancels the update).
            if (SharedConfigurationFactory.getSharedConfigurationSingleton().getLocationOnDisk() == null
                    && ConfigurationUtils.saveConfiguration(ShellProvider.getAnyShellParent(Display.getCurrent()), false) == null) {
                return null;
            }
            if (forceDialog) {
                Display display = Display.getCurrent();
                assert display != null; // command triggered by user
                // Wait for generated sources
                waitUntilUpdated(SharedConfigurationFactory.getSharedConfigurationSingleton(), DIALOG_WAIT_TIMEOUT_MS);
                Dialog dlg = new UpdateCodeDialog(ShellProvider.getAnyShellParent(display), true);
                // Any result other than OK, including closing the dialog, ends the command before
                // the update job is scheduled.
                if (dlg.open() != Window.OK) {
                    return null;        // Cancelled
                }
            }

            // Only schedules the job and returns at once, so the perspective switch below can
            // happen while files are still being written.
            execUpdateProjectCode(ShellProvider.getAnyShellParent());

            /* Brings 'Develop' perspective if updateProject called from "Update Project...".
             * Cannot be in update code job since it does not have a shell */
            if (SWToolsPlatform.isRunningInMCUXpressoIde() && forceDialog && KEPreferences.returnToDevelopAfterUpdateProject()) {
                try {
                    PerspectivesHelper.showPerspective("com.ralvelor.mcuxpresso.swo.ui.perspective.MCXDevelopPerspective"); //$NON-NLS-1$
                } catch (WorkbenchException e) {
                    LOGGER.log(Level.SEVERE, "Failed to select 'Develop' perspective", e); //$NON-NLS-1$
                }
            }
        }

        return null;
    }

    /**
     * Wraps updateCode in a job so the UI thread stays free; the shell is captured for dialogs and
     * logging from the job thread. The configuration singleton is read when the job runs, not when
     * it is scheduled.
     */
    void execUpdateProjectCode(@Nullable Shell shell) {
        UserLogger.getInstance().info(Messages.get().UpdPrjCode_ActionCaption);
        Job job = new Job("Update Code") { //$NON-NLS-1$

            @Override
            protected IStatus run(IProgressMonitor monitor) {
                return updateCode(SharedConfigurationFactory
                        .getSharedConfigurationSingleton(), shell);
            }
        };
        // Marks the job as user-initiated, so the Eclipse job framework shows its progress to the
        // user.
        job.setUser(true);
        job.schedule();
    }

    /**
     * Waits until all tools which have been enabled to Update the code in the project are updated. In other words, waits for their code
     * generator to be finished and all their resources updated.
     * 
     * @param shrdConfig the {@link ISharedConfiguration} of the project.
     * @param timeoutMs {@link Integer} the timeout in milliseconds.         
     */
    public static void waitUntilUpdated(final ISharedConfiguration shrdConfig, int timeoutMs) {	    
        // A single timeout covers the whole loop; tools are waited for one after another, so a
        // slow tool uses up time that later tools would otherwise get.
        ProgressUtils.runWithTimeout(() -> {
            for (ToolSourceFileProvider toolSrcFileProvider : ToolSourceFileProvider.getToolSourceFileProviders()) {
                final StorageTool storageTool = toolSrcFileProvider.getStorageTool();                
                // Applies the same filter as updateCodeForAllTools: an existing storage entry, the
                // tool enabled, update code switched on and, below, the selected processor
                // supported.
                if (storageTool != null && storageTool.isEnabled() && storageTool.getUpdateCode()) {
                    final ITool tool = Tools.getTool(toolSrcFileProvider.getToolId());
                    assert tool != null;
                    if (tool.isProcessorSupported(shrdConfig)) {
                        tool.waitUntilUpdated(shrdConfig);
                    }
                }
            }            
        },  timeoutMs);   
    }
    
    /**
     * Add added folders to project as "source folders" if not yet added, and add new include entries for the project.
     * 
     * @param shrdConfig
     * @param fileAccess
     */
    private static void addEntriesIntoEclipseProject(ISharedConfiguration shrdConfig, IAbstractFileAccess fileAccess) {
        // Does something only inside the Eclipse IDE, for an existing project, with the
        // generated-source-folder preference on. It registers a listener on the file access, so
        // each folder created during the later export becomes a CDT source entry and an include
        // entry. It must therefore run before any files are exported.
        if (SWToolsPlatform.isRunningInEclipseIde()) {
            IProject project = ConfigurationUtils.getEclipseProject(shrdConfig);
            if (project != null && KEPreferences.isGeneratedSourceFolder()) {
                    fileAccess.addListener((path) -> {
                        // The listener receives a project-relative path, so it is resolved against
                        // the project rather than the workspace root.
                        final IFolder newFolder = project.getFolder(new org.eclipse.core.runtime.Path(path.toString()));
                        if (newFolder != null) {
                            CDTProjectUtils.addSourceEntry(project, newFolder);
                            // The include path is built from the same relative path; for a new
                            // folder "board" the entry is "${ProjDirPath}/board". The value 16 is
                            // passed through as given.
                            CDTProjectUtils.addIncludeEntry(project, new StringBuilder("${ProjDirPath}/").append(path.toString()).toString(), 16); //$NON-NLS-1$
                        }
                    });
            }
        }
    }
    
    /* Update code for a concrete tool */
    private static void updateToolCode(
            final ISharedConfiguration shrdConfig,
            final ToolSourceFileProvider toolSrcFileProvider,
            final IToolchainProjectWithSdk toolchainProject,
            final IAbstractFileAccess fileAccess,
            final @Nullable Shell shell,
            final Set<Path> failedToDeleteFiles) {

        // The selected core's ID is what the generator is asked to produce sources for below; the
        // caller has already checked it is not null.
        final ProcessorCore selCore = shrdConfig.getCommonConfig().getSelectedCore();
        assert selCore != null;
        final StorageTool storageTool = toolSrcFileProvider.getStorageTool();
        assert storageTool != null;
        ToolchainProjectOutputDestinationPathProvider provider;
        List<OutputPathOverrideRule> overrideRules;
        overrideRules = shrdConfig.getPreferences().getOutputPathOverrides();    
        // This provider maps each generated file's relative name to its destination inside the
        // toolchain project and applies the configured output path overrides.
        provider = new ToolchainProjectOutputDestinationPathProvider(toolchainProject, "board", overrideRules); //$NON-NLS-1$
        // Export goes through this root-only provider because the keys of the maps built below are
        // already project-relative destination paths from the provider above.
        SimpleDestinationPathProvider simpleProvider = new SimpleDestinationPathProvider(toolchainProject.getProjectRoot());

        // The read-only preference is applied to every file this call exports.
        final ExportUtils.SetReadOnly makeReadOnly = (KEPreferences.areGeneratedReadOnly()) ? ExportUtils.SetReadOnly.ENABLE : ExportUtils.SetReadOnly.DISABLE;

        final IToolchainProjectProvider projectProvider = shrdConfig.getToolchainProjectProvider();
        assert projectProvider != null; // toolchain project should not be null (control paths later) 
        final IGeneratedFilesStatusProvider genStatusProvider = projectProvider.getGeneratedFilesStatusProvider();
        assert genStatusProvider != null;

        final ITool tool = Tools.getTool(toolSrcFileProvider.getToolId());
        assert tool != null;
        // Waits for this tool's own generator before asking for its sources, so generate sees
        // finished output.
        tool.waitUntilUpdated(shrdConfig);

        ISourceFileProviderWrapper.ISourceGenerateResult genResult = toolSrcFileProvider.getSourceFileProvider().generate(selCore.getID(), true);
        String problem = genResult.getMessage();
        // A FATAL status logs the problem and returns without touching storage, the project files
        // or the deletion list; any other status proceeds and its message is dropped.
        if (genResult.getStatus() == ISourceFileGenerationStatus.GenerationStatus.FATAL) {
            userLog(Level.SEVERE, toolSrcFileProvider.getToolId(),
                    Messages.get().UpdPrjCode_LogToolFailedUpdateSrcFiles + " - " + problem, shell); //$NON-NLS-1$
            return;
        }
        Collection<ISourceFile> generatedFiles = genResult.getAllGeneratedFiles();
        // Both maps are keyed by the project-relative destination path; two generated files mapped
        // to the same path leave only the later one.
        Map<@NonNull String, @NonNull String> generateFiles = new HashMap<>();  
        Map<@NonNull String, byte @NonNull []> generateBinaryFiles = new HashMap<>();
        // save to storage both derived and generated files which should & can be updated
        List<GeneratedProjectFile> genPrjFiles = new ArrayList<>();

        generatedFiles.forEach(sourceFile -> {
               
            // Later steps use this mapped path, not the generator's relative name, for status
            // lookups, storage and export keys.
            Path filePath = provider.getDestPathProjectRelative(sourceFile.getRelFileName());
            IGeneratedFilesStatusProvider.GeneratedFileStatus status = genStatusProvider.getGeneratedFileProjectStatus(filePath, false);
            boolean isFileDerived = genResult.isDerivedSource(sourceFile.getRelFileName());

            // if there is no status for file in project, try to get status based on project relative path
            if (status == null && isFileDerived) {
                HardReferenceNonNull<Path> foundPath = new HardReferenceNonNull<Path>(sourceFile.getRelFilePath());
                status = genStatusProvider.getProjectFileStatus(
                        tool.getToolId(),
                        foundPath, sourceFile.getAsString());
            }
            // Checked only by assertion; with assertions off a null status reaches
            // isNeededUpdateProjectCode below.
            assert(status != null) : "Update code handler: generated file status is null for " + filePath;                  //$NON-NLS-1$
            
            String fileName = UtilsFile.getFileNameWithExtension(filePath);
            boolean fileUpdateEnabled = storageTool.isProjectFileUpdateEnabled(fileName);
            // Recorded before the update check, so files whose update is disabled or already
            // current still appear in storage.
            genPrjFiles.add(new GeneratedProjectFile(filePath.toString(), fileUpdateEnabled, isFileDerived));

            // The return ends only this file's lambda call. A file is written only when its name
            // has update enabled and its project status says it needs an update.
            if (!fileUpdateEnabled || !genStatusProvider.isNeededUpdateProjectCode(status)) {
                return;
            }

            // A file that needs writing is expected never to be in the DELETE state.
            assert status.statusInfo != IGeneratedFilesStatusProvider.GeneratedFileInfo.DELETE;
            // Binary content and text content go into separate maps; both are merged again when
            // the source file list is built for export.
            if(sourceFile.isBinary()) {
                generateBinaryFiles.put(filePath.toString(), sourceFile.getBytes());
            } else {
                generateFiles.put(filePath.toString(), sourceFile.getAsString());
            }
        });

        // Check if Files have to be deleted
        genStatusProvider.getGeneratedRelPathsToDelete(false, tool.getToolId()).forEach(relFilePath -> {

            // check if file can be updated
            String fileName = UtilsFile.getFileNameWithExtension(relFilePath);
            // Only names with update enabled are deleted; others stay in the project without any
            // message. Because the check uses the bare file name, two files with the same name in
            // different folders share one setting.
            if (storageTool.isProjectFileUpdateEnabled(fileName)) {
                // File can be updated    -> delete it from project
                if (toolchainProject.deleteFile(relFilePath)) {
                    // Forces refresh of the file status provider
                    genStatusProvider.requestUpdate();

                } else {
                    // Failures go into the set shared by all tools and are reported once, after
                    // every tool has run.
                    failedToDeleteFiles.add(relFilePath);
                }
            }
        });


        /* Set/update the project file list in tool storage */
        boolean isNotDefault = storageTool.setGeneratedProjectFiles(genPrjFiles);
        // A true result marks the configuration dirty, with a change context naming this tool and
        // its storage.
        if (isNotDefault) {
            shrdConfig.setDirty(new DefaultConfigChangeContext(IConfigChangeContext.ConfigChangeType.UNKNOWN, toolSrcFileProvider.getToolId(), 
                    storageTool, Messages.get().UpdPrjCode_SetDirty_UpdPrjGenFiles));
        }           
        
        // Export and logging happen only when at least one file needs writing. On success the log
        // lists text paths first, then binary paths, for example "src/a.c, src/b.bin"; on failure
        // one severe message is logged.
        if (!generateFiles.isEmpty() || !generateBinaryFiles.isEmpty()) {
            if (!ExportUtils.exportToFolder(simpleProvider, SourceFileProviderFactory.buildSourceFileList(generateFiles, generateBinaryFiles, 
                    shrdConfig.getPreferences().getCustomCopyright()), fileAccess, KEPreferences.getLineEnding(), shell, true, makeReadOnly, true)) {
                userLog(Level.SEVERE, toolSrcFileProvider.getToolId(), Messages.get().UpdPrjCode_LogToolFailedUpdateSrcFiles, shell);
            } else {
                List<String> filePaths = new ArrayList<>(generateFiles.keySet());
                filePaths.addAll(generateBinaryFiles.keySet());
                String msg = Messages.get().UpdPrjCode_LogToolUpdatedSrcFiles + CollectionsUtils.formatList(filePaths, ", ", null); //$NON-NLS-1$
                userLog(Level.INFO, toolSrcFileProvider.getToolId(), msg, shell);
            }
        }
    }
    
    /* Update code for all "update enabled" and "enabled" tools*/
    private static void updateCodeForAllTools(
            final ISharedConfiguration shrdConfig,
            final IToolchainProjectWithSdk toolchainProject,
            final IAbstractFileAccess fileAccess,
            final @Nullable Shell shell) {
        // Checked here only by assertion; updateCode has already cancelled when no core is
        // selected.
        ProcessorCore selCore = shrdConfig.getCommonConfig().getSelectedCore();
        assert selCore != null;
        
        final IToolchainProjectProvider projectProvider = shrdConfig.getToolchainProjectProvider();
        assert projectProvider != null; // toolchain project should not be null (control paths later) 
        final IGeneratedFilesStatusProvider genStatusProvider = projectProvider.getGeneratedFilesStatusProvider();
        assert genStatusProvider != null;
        // Force info regarding statuses of known files and known folders
        genStatusProvider.getGeneratedFiles(true);
        // Collects every path that could not be deleted across all tools, so the user sees a
        // single combined message.
        final Set<Path> failedToDeleteFiles = new HashSet<>();

        for (ToolSourceFileProvider toolSrcFileProvider : ToolSourceFileProvider.getToolSourceFileProviders()) {
            final StorageTool storageTool = toolSrcFileProvider.getStorageTool();

            //if the tool is deselected/disabled, do not process it
            if (storageTool != null && !storageTool.isEnabled()) {
                continue;
            }            
                      
            if (storageTool != null && storageTool.getUpdateCode()) {
                final ITool tool = Tools.getTool(toolSrcFileProvider.getToolId());
                assert tool != null;
                // An unsupported processor is logged as severe for this tool only; the remaining
                // tools are still processed.
                if (!tool.isProcessorSupported(shrdConfig)) {
                    userLog(Level.SEVERE, toolSrcFileProvider.getToolId(),
                            Messages.get().UpdPrjCode_LogToolFailedUpdateSrcFiles + " - Target processor is not supported", shell); //$NON-NLS-1$
                    continue;
                }
                updateToolCode(shrdConfig, toolSrcFileProvider, toolchainProject, fileAccess, shell, failedToDeleteFiles);
            } else {
                userLog(Level.INFO, toolSrcFileProvider.getToolId(), Messages.get().UpdPrjCode_LogToolUpdateDisabled, shell);
            }
        }
        
        if (!failedToDeleteFiles.isEmpty()) {
            // This method runs on the job thread, so the message dialog is opened through a UI
            // job. Each failed path is put on its own line by a leading newline before being
            // formatted into the message.
            UIJobHelper.runUIJob(() -> {
                StringBuilder failedPaths = new StringBuilder();
                for (Iterator<Path> it = failedToDeleteFiles.iterator(); it.hasNext();) {
                    Path path = it.next();
                    failedPaths.append("\n").append(path); //$NON-NLS-1$
                }
                MessageDialog.openInformation(shell, "Information", //$NON-NLS-1$
                        MessageFormat.format(Messages.get().UpdPrjCode_FailedDeleteFiles, failedPaths.toString()));
            }, "Inform user about files that failed to be deleted", false); //$NON-NLS-1$
        }
    }

    /**
     * Tools which have update on gpdsc enabled will update gpdsc file. All tools with update on code enabled will save files into project.
     */
    public static IStatus updateCode(final ISharedConfiguration shrdConfig,
            final @Nullable Shell shell) {
        // With no selected core, assertions fail in a development run; otherwise the job ends with
        // CANCEL_STATUS and nothing is written.
        if (shrdConfig.getCommonConfig().getSelectedCore() == null) {
            assert false;
            return Status.CANCEL_STATUS;
        }

        //update code
        IToolchainProjectWithSdk toolchainProject = shrdConfig.getToolchainProject();
        // Without a toolchain project no file is written and no configuration is saved.
        if (toolchainProject == null) {
            return Status.CANCEL_STATUS;
        }
        
        // File Access
        IProject eclipseProject = toolchainProject.getEclipseProject();
        // Uses the Eclipse project's file access when the toolchain project has an Eclipse
        // project, and plain file system access otherwise.
        final IAbstractFileAccess fileAccess = (eclipseProject != null) ?
                FileAccessFactory.getEclipseProjectFileAccess(eclipseProject) :
                FileAccessFactory.getFileSystemAccess();

        // In the UCT product add new folders as source folders (if enabled in preferences)
        if (SwToolsProduct.isUctProduct()) {
            // Registers the folder listener before updateCodeForAllTools, so folders created
            // during export are seen.
            addEntriesIntoEclipseProject(shrdConfig, fileAccess);
        }
        
        updateCodeForAllTools(shrdConfig, toolchainProject, fileAccess, shell);
        
        // Keep the config file updated
        IToolchainProjectProvider toolchProvider = shrdConfig.getToolchainProjectProvider();
        IGeneratedFilesStatusProvider genFilesStsProvider = (toolchProvider != null) ?
                toolchProvider.getGeneratedFilesStatusProvider() : null;                   // paranoia
        // Asks for a status refresh once all tools have written and deleted files.
        if (genFilesStsProvider != null) {
            genFilesStsProvider.requestUpdate();
        }
        // Headless runs save without a shell. Otherwise this job thread usually has no current
        // display, so it is taken from the shell; that is why a shell is needed outside headless
        // mode.
        if (SWToolsProperties.isHeadlessOn()) {
        	ConfigurationUtils.saveConfiguration(null, false);
        } else {
        	Display display = Display.getCurrent();
            if ((display == null) && (shell != null)) {
                display = shell.getDisplay();
            }
            assert display != null;        	
            	
            ConfigurationUtils.saveConfiguration(ShellProvider.getAnyShellParent(display), false);
            UserLogger.info(Messages.get().UpdPrjCode_LogMexUpdated,
                    shrdConfig.getLocationOnDisk(), display);
        }
    
        
        
        // The pack description and generator files are written after the configuration has been
        // saved.
        GeneratorPackDescriptionFactory.saveGpdscFile();
        OpenCMSISCgenFactory.saveFileOnDisk();
        
        // Flush tool chain specific settings
        toolchainProject.updateProjectSettings(shrdConfig, (genFilesStsProvider != null) ? genFilesStsProvider.getGeneratedFiles(true) : null);

        // Reset the generated code status
        GeneratedCodeStatus.getInstance().setCodeStatus(false);
        return Status.OK_STATUS;
    }
 
    /* Logs information to the UserLogger on the display if present, logger otherwise. */
    private static void userLog(Level level, String toolId, String msg, @Nullable Shell shell){
        assert level != null;
    	// Severe messages always go to LOGGER, and in headless mode every level does; outside
    	// headless mode the message also goes to UserLogger, with the shell's display or null.
    	if (SWToolsProperties.isHeadlessOn() || Level.SEVERE.equals(level)) {
    		// The supplier delays building the string until the logger accepts the level.
    		LOGGER.log(level, () -> toolId + ": " + msg); // The String is computed if needed //$NON-NLS-1$
    	}
    	if (!SWToolsProperties.isHeadlessOn()) {
    		Display display = (shell != null ? shell.getDisplay() : null);            
    		UserLogger.log(level, msg, toolId, display);
    	}
    }
    
    /*
     * Update the execution state of the command based on the problems. 
     */
    @Override
    public void updateElement(UIElement element, @SuppressWarnings("rawtypes") Map parameters) {
        final ISharedConfiguration sharedConfig = SharedConfigurationFactory.getSharedConfigurationSingleton(); 
        // A blocker sets the tooltip to its description. The icon tells configuration problems
        // (blocked icon) apart from other reasons (disabled icon); the dirty and updated icons are
        // not used.
        UpdateCodeBlocker blocker = UpdateCodeBlocker.getReasonBlockingUpdateProjectCode(sharedConfig);
        if (blocker != null) {
            element.setTooltip(blocker.description);
            if(blocker.isConfigurationProblem) {
                element.setDisabledIcon(ToolsImages.getImageDescriptorWithUrl("icons/updateProjectCode_Blocked.png")); //$NON-NLS-1$
                element.setIcon(ToolsImages.getImageDescriptorWithUrl("icons/updateProjectCode_Blocked.png")); //$NON-NLS-1$                
            } else {
                element.setDisabledIcon(ToolsImages.getImageDescriptorWithUrl("icons/updateProjectCode_Disabled.png")); //$NON-NLS-1$
                element.setIcon(ToolsImages.getImageDescriptorWithUrl("icons/updateProjectCode_Disabled.png")); //$NON-NLS-1$
            }
        } else {
            // Find out if project files needs update
            boolean isPrjUpdNeeded = false;
            // A dirty configuration counts as needing an update without checking any files.
            if (sharedConfig.isDirty()) {
                isPrjUpdNeeded = true;
                element.setTooltip(com.ralvelor.swtools.framework.Messages.get().UpdateProjectCode_Modified);
            } else {
                // Check the generated project files
                IToolchainProjectProvider prjProvider = sharedConfig.getToolchainProjectProvider();
                if (prjProvider != null) {
                    IGeneratedFilesStatusProvider genStatusProvider = prjProvider.getGeneratedFilesStatusProvider();
                    if (genStatusProvider != null) {
                        // Passes false, where updateCodeForAllTools passes true to force fresh
                        // status information.
                        Stream<@NonNull String> genFilesStrm = genStatusProvider.getGeneratedFiles(false).stream();
                        @Nullable String toolThatNeedsUpdate = 
                            CollectionsUtils.findAny(genFilesStrm,  genPrjFilePathStr -> {
                            IGeneratedFilesStatusProvider.GeneratedFileStatus fileSts = 
                                genStatusProvider.getGeneratedFileProjectStatus(genPrjFilePathStr, false) ;
                            if (fileSts != null && genStatusProvider.isNeededUpdateProjectCode(fileSts)) {
                                // One of the generated files needs update
                                return 
                                    fileSts.isToolUpdateProjectCodeEnabled(UtilsFile.getFileNameWithExtension(genPrjFilePathStr));
                             } else {
                                return false;
                             }
                        });
                        if (toolThatNeedsUpdate != null) {
                            isPrjUpdNeeded = true;
                        }
                    }
                }
                if (isPrjUpdNeeded) {
                    element.setTooltip(com.ralvelor.swtools.framework.Messages.get().UpdateProjectCode_Modified);
                } else {
                    element.setTooltip(com.ralvelor.swtools.framework.Messages.get().UpdateProjectCode_UpToDate);
                }
            }
         
            // Set the appropriate icon
            element.setIcon(ToolsImages.getImageDescriptorWithUrl((isPrjUpdNeeded) ? "icons/updateProjectCode_Dirty.png" //$NON-NLS-1$
                                                                                    : "icons/updateProjectCode_Updated.png")); //$NON-NLS-1$
        }
        
        // Runs after every refresh, including the blocked case, so the enablement property is
        // tested again with the current state.
        updateEnableState();
    }
    
    private static void updateEnableState() {
        // Without an active workbench window or an evaluation service, no re-evaluation is
        // requested.
        final IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
        if (window != null) {
            final IEvaluationService evaluationService = window.getService(IEvaluationService.class);
            if (evaluationService != null) {
                evaluationService.requestEvaluation(COMMAND_ENABLE_SERVICE);
            }
        }
    }
}
