/*
 * Base export wizard: subclasses supply generateFiles, and the wizard writes the result either to
 * a folder or, when Rap is active, to a zip archive. canFinish first checks the optional tool,
 * then generates files only to list their names on the main page. performFinish generates again
 * and exports the result. GenerationResult carries the success flag, a failure reason and the
 * files, held either as a map keyed by file name or as ISourceFile objects; map input is converted
 * to source files when the result is built.
 */
package com.ralvelor.swtools.utils.wizards.exportWizard;

import com.ralvelor.swtools.common.ui.utils.services.Rap;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.files.FileAccessFactory;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.provider.configuration.SharedConfigurationFactory;
import com.ralvelor.swtools.provider.configuration.sources.ISourceFile;
import com.ralvelor.swtools.provider.configuration.sources.SimpleDestinationPathProvider;
import com.ralvelor.swtools.provider.configuration.sources.SourceFileProviderFactory;
import com.ralvelor.swtools.utils.Messages;
import com.ralvelor.swtools.utils.preferences.KEPreferences;
import com.ralvelor.swtools.utils.scripting.ScriptResult;
import com.ralvelor.swtools.utils.tools.Tools;
import com.ralvelor.swtools.utils.wizards.KExWizard;

import java.nio.file.Paths;
import java.util.Collection;
import java.util.Map;
import java.util.stream.Collectors;

import org.eclipse.jface.dialogs.IMessageProvider;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.IExportWizard;
import org.eclipse.ui.IWorkbench;

/**
 * Base wizard that uses BrowseDestinationPage as document selection page.
 * 
 */
public abstract class AExportWizard extends KExWizard implements IExportWizard {
    @NonNull
    String defaultFileName;
    @NonNull
    private BrowseDestinationPage mainPage;
    @NonNull
    private String pageTitle;

    /**
     * Immutable outcome. A failure leaves both file fields null. Success from a map fills both
     * fields, while success from source files fills only generatedSourceFiles.
     */
    public static class GenerationResult {
        public final boolean wasSuccessful;
        public final @NonNull String failReason;
        public final @Nullable Map<@NonNull String, @NonNull String> generatedFiles;
        public final @Nullable Collection<@NonNull ISourceFile> generatedSourceFiles;

        private GenerationResult(boolean result, @NonNull String failReason) {
            this.wasSuccessful = result;
            this.failReason = failReason;

            generatedFiles = null;
            generatedSourceFiles = null;
        }

        private GenerationResult(boolean result, @NonNull String failReason, @NonNull Map<@NonNull String, @NonNull String> generatedFiles) {
            this.wasSuccessful = result;
            this.failReason = failReason;
            // A failed result drops the map, so null here means there are no usable files.
            this.generatedFiles = wasSuccessful ? generatedFiles : null;
            this.generatedSourceFiles = this.generatedFiles != null ? SourceFileProviderFactory.buildSourceFileList(this.generatedFiles) : null;
        }

        private GenerationResult(boolean result, @NonNull String failReason, @NonNull Collection<@NonNull ISourceFile> generatedSourceFiles) {
            this.wasSuccessful = result;
            this.failReason = failReason;
            this.generatedFiles = null;
            this.generatedSourceFiles = wasSuccessful ? generatedSourceFiles : null;
        }

        /**
         * A null or empty reason is replaced with the localized unknown-reason message, so the
         * dialog does not show an empty reason.
         */
        public static @NonNull GenerationResult fail(@Nullable String reason) {
            String why = reason;
            if (UtilsText.isEmpty(why)) {
                why = Messages.get().GenerationResult_UnknownReason;
            }
            assert why != null;
            return new GenerationResult(false, why);
        }

        public static @NonNull GenerationResult success(@NonNull Map<@NonNull String, @NonNull String> files) {
            return new GenerationResult(true, "", files);
        }

        public static @NonNull GenerationResult success(@NonNull Collection<@NonNull ISourceFile> files) {
            return new GenerationResult(true, "", files);
        }

        /**
         * Errors take precedence: any script error yields a failure whose reason is the error
         * text; otherwise the files the script opened become the success payload.
         */
        public static @NonNull GenerationResult fromScriptResult(@NonNull ScriptResult scriptResult) {
            if (scriptResult.containsAnyError()) {
                return fail(scriptResult.getErrors());
            }

            return success(scriptResult.getOpenedFiles());
        }

        /**
         * Prefers the relative names of the source files, falls back to the map keys, and returns
         * null when the result carries no file list, as with failures.
         */
        public @Nullable Collection<@NonNull String> getFileNames() {
            if (generatedSourceFiles != null) {
                return generatedSourceFiles.stream().map(ISourceFile::getRelFileName).collect(Collectors.toList());
            } else if (generatedFiles != null) {
                return generatedFiles.keySet();
            }

            return null;
        }
    }

    @NonNull
    String wizardTitle = UtilsText.safeString(Messages.get().AExportSourcesWizard_Title);

    /**
     * A null toolId skips the check in canFinish for whether the tool is running.
     */
    final @Nullable String toolId;

    /**
     * @param exportTitle the title that will show above browse page
     * @param defaultExportName the default name of the exported file
     * @param toolId tool id
     */
    public AExportWizard(@NonNull String exportTitle, @NonNull String defaultExportName, @Nullable String toolId) {
        this.defaultFileName = defaultExportName;
        this.pageTitle = exportTitle;
        // The page is created here, and subclasses may swap it through setMainPage before addPages
        // adds it.
        mainPage = new BrowseDestinationPage(wizardTitle, defaultFileName, pageTitle);
        this.toolId = toolId;
    }

    @Override
    public void init(IWorkbench workbench, IStructuredSelection selection) {
        setWindowTitle(wizardTitle);
        setNeedsProgressMonitor(true);
    }

    @Override
    public void addPages() {
        super.addPages();
        // Adds whatever mainPage holds at this moment, so a later setMainPage call no longer
        // changes the registered page.
        addPage(mainPage);
    }

    protected void listGeneratedFiles(@NonNull Collection<@NonNull String> fileNames) {
        // Only sets the info message when no error is shown and there is something to list. For
        // example, names a.c and b.h produce the export message followed by "a.c, b.h".
        if (UtilsText.isEmpty(mainPage.getErrorMessage()) && !fileNames.isEmpty()) {
            StringBuilder infoText = new StringBuilder(Messages.get().AExportWizard_Message_Export);
            infoText.append(CollectionsUtils.formatList(fileNames, ", ", null));
            mainPage.setMessage(infoText.toString(), IMessageProvider.INFORMATION);
        }
    }

    @Override
    public boolean canFinish() {
        // Checked first: a stopped tool sets the page error and disables Finish without generating
        // anything.
        String curToolId = toolId;
        if (curToolId != null) {
            String toolStopped = Tools.whyToolNotRunning(SharedConfigurationFactory.getSharedConfigurationSingleton(), curToolId);
            if (toolStopped != null) {
                mainPage.setErrorMessage(toolStopped);
                return false;
            }
        }

        // Generation runs on every canFinish call, so its cost repeats each time the wizard
        // re-evaluates its buttons.
        GenerationResult result = generateFiles();
        if (result.wasSuccessful) {
            Collection<@NonNull String> fileNames = result.getFileNames();
            if (fileNames != null) {
                listGeneratedFiles(fileNames);
            } else {
                assert false : "list of generated files must be provided";
            }
        }
        // Finish needs both the main page to be complete and the base Wizard check, which requires
        // every added page to be complete.
        boolean res = mainPage.isPageComplete();

        if (res && super.canFinish()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean performFinish() {

        // Regenerates rather than reusing the result from canFinish, so the export writes what
        // generation yields at this moment.
        GenerationResult result = generateFiles();
        if (!result.wasSuccessful) {
            MessageDialog.openInformation(getShell(), pageTitle, result.failReason);
            return false;
        }

        Collection<@NonNull ISourceFile> generatedFiles = result.generatedSourceFiles;

        BrowseDestinationPage mainPageLoc = mainPage;
        assert mainPageLoc != null;
        String selectedPath = mainPageLoc.getDestination();
        assert generatedFiles != null;

        // An empty destination falls back to the default export file name.
        selectedPath = (UtilsText.isEmpty(selectedPath) ? defaultFileName : selectedPath);
        assert selectedPath != null;
        boolean exportResult = Rap.isActive() ? exportRap(selectedPath, generatedFiles) : exportStandalone(selectedPath, generatedFiles);
        // Only a standalone export that succeeded updates the remembered save folder.
        if (!Rap.isActive() && exportResult) {
            KEPreferences.setLastSaveFolderPath(UtilsText.safeString(selectedPath));
        }
        return exportResult;
    }

    /**
     * Generates the files to be exported
     */
    public abstract @NonNull GenerationResult generateFiles();

    protected boolean exportStandalone(@NonNull String destination, @NonNull Collection<@NonNull ISourceFile> sources) {
        return ExportUtils.exportToFolder(new SimpleDestinationPathProvider(Paths.get(destination)), sources, FileAccessFactory.getFileSystemAccess(),
                KEPreferences.getLineEnding(), getShell(), true);
    }

    /**
     * Like exportStandalone, but it passes SetReadOnly.DONT_TOUCH and an extra flag; it is called
     * after the caller has already asked the user about overwriting.
     */
    protected boolean exportStandaloneDontAskOverwrite(@NonNull String destination, @NonNull Collection<ISourceFile> sources) {
        return ExportUtils.exportToFolder(new SimpleDestinationPathProvider(Paths.get(destination)), sources, FileAccessFactory.getFileSystemAccess(),
                KEPreferences.getLineEnding(), getShell(), true, ExportUtils.SetReadOnly.DONT_TOUCH, true);
    }

    protected boolean exportRap(@NonNull String zipName, @NonNull Collection<@NonNull ISourceFile> sources) {
        // The zip also gets a generated configuration file. When no configuration content is
        // produced, nothing is exported and the method returns false.
        String mex = ExportUtils.createConfigFileContent();
        if (mex != null) {
            // Appends to the caller's collection, so sources must be modifiable and it grows by
            // one entry.
            sources.add(SourceFileProviderFactory.createSourceFileFromString(ExportUtils.generateConfigName(), mex));
            return ExportUtils.exportToZip(zipName, sources, KEPreferences.getLineEnding(), getShell());
        }
        return false;
    }

    protected @NonNull BrowseDestinationPage getMainPage() {
        return mainPage;
    }

    protected void setPageTitle(@NonNull String pageTitle) {
        this.pageTitle = pageTitle;
    }

    /**
     * Replaces the page field and what getMainPage returns; it must be called before addPages for
     * the new page to be shown.
     */
    protected void setMainPage(@NonNull BrowseDestinationPage mainPage) {
        this.mainPage = mainPage;
    }

    protected @NonNull String getPageTitle() {
        return pageTitle;
    }
}
