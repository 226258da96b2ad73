package com.ralvelor.swtools.utils.wizards.exportWizard;

import com.ralvelor.swtools.common.ui.utils.services.Rap;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.common.utils.stream.CollectorsUtils;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.provider.configuration.ISharedConfiguration;
import com.ralvelor.swtools.provider.configuration.SharedConfigurationFactory;
import com.ralvelor.swtools.provider.configuration.sources.ISourceFile;
import com.ralvelor.swtools.provider.configuration.sources.SourceFileProviderFactory;
import com.ralvelor.swtools.provider.configuration.storage.ProcessorCore;
import com.ralvelor.swtools.utils.Messages;
import com.ralvelor.swtools.utils.preferences.KEPreferences;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

/**
 * Base wizard that uses BrowseSourcesDestinationPage as document selection page.
 * 
 */
public abstract class AExportSourcesWizard extends AExportWizard {
    @NonNull
    static final Logger LOGGER = LogManager.getLogger(AExportSourcesWizard.class);

    /**
     * @param exportTitle the title that will show above browse page
     * @param defaultExportFileName the default name of the exported file
     * @param toolId tool id
     */
    public AExportSourcesWizard(@NonNull String exportTitle, @NonNull String defaultExportFileName, @NonNull String toolId) {
        // The base constructor builds a plain BrowseDestinationPage, and it is replaced below by
        // setMainPage.
        super(exportTitle, defaultExportFileName, toolId);

        // A LinkedHashMap keeps the cores in the order the configuration returns them, so the page
        // lists them in that order.
        @NonNull
        HashMap<@NonNull ProcessorCore, @NonNull Boolean> coresInfo = new LinkedHashMap<>();

        // false means there are no cores although the configuration is not empty
        if (!getCoresInfo(coresInfo)) {
            // Only a non-empty configuration without cores gets here. An empty configuration with
            // no cores is accepted and leaves the map empty.
            LOGGER.severe("At least one core is required and information about cores have to match");
            throw new IllegalStateException("At least one core is required and information about cores have to match");
        } else {
            String title = UtilsText.safeString(Messages.get().AExportSourcesWizard_Title);
            setMainPage(new BrowseSourcesDestinationPage(title, defaultExportFileName, getPageTitle(), coresInfo));
        }
    }

    /**
     * This function fills coresInfo with ProcessorCores and booleans indicating whether file generation for specific core ran successfully.
     * 
     * @param coresInfo Structure to be filled with proper data
     * @return True if function should continue running, false otherwise
     */
    private boolean getCoresInfo(@NonNull HashMap<@NonNull ProcessorCore, @NonNull Boolean> coresInfo) {
        // The map is cleared so that only the current configuration's cores end up in it.
        coresInfo.clear();
        ISharedConfiguration config = SharedConfigurationFactory.getSharedConfigurationSingleton();
        Collection<@NonNull ProcessorCore> procCores = config.getCommonConfig().getCores();

        // for every core, generate files
        for (ProcessorCore pCore : procCores) {
            // use empty destination to get names of all files to export only
            GenerationResult result = generateCoreFiles(pCore, "");
            // store information whether files which wizard will try to export were generated correctly or not
            boolean enabled = result.wasSuccessful;
            Collection<@NonNull ISourceFile> genFiles = result.generatedSourceFiles;
            // A core counts as disabled if generation failed, or if it succeeded but produced no
            // files or no file list.
            if ((genFiles == null) || genFiles.isEmpty()) {
                enabled = false;
            }
            coresInfo.put(pCore, enabled);
        }

        // a non-empty configuration must have at least one core
        if (coresInfo.size() <= 0 && !config.isEmpty()) {
            return false;
        }
        return true;
    }

    /**
     * This is called with an empty path to probe file names and with real destinations to export.
     * It runs once per core in the constructor and in every canFinish, and twice per selected core
     * in a standalone finish, so repeated calls with the same arguments must be tolerated.
     */
    protected abstract GenerationResult generateCoreFiles(@NonNull ProcessorCore core, @NonNull String outPath);

    @Override
    public boolean performFinish() {

        BrowseSourcesDestinationPage page = (BrowseSourcesDestinationPage)getMainPage();
        // Only the selected cores are exported, although canFinish checks every core.
        List<BrowseSourcesDestinationPage.CoreGroup> selectedCores = page.getCoreGroups().stream().filter(BrowseSourcesDestinationPage.CoreGroup::isSelected).collect(CollectorsUtils.toList());
        if (Rap.isActive()) {
            Map<@NonNull String, @NonNull String> filesToZip = new HashMap<>();

            for (BrowseSourcesDestinationPage.CoreGroup group : selectedCores) {
                GenerationResult result = generateCoreFiles(group.getProcessorCore(), group.getDestination());
                // With a single core, files sit at the zip root. Otherwise each entry is prefixed
                // by its core's destination, so destination "cm4" and file "board/pin_mux.c" give
                // "cm4" + separator + "board/pin_mux.c".
                String destination = ((page.getCoreGroups().size() == 1) ? "" : group.getDestination() + File.separator);
                // One failing core aborts the whole export before anything is zipped.
                if (!result.wasSuccessful) {
                    return false;
                }
                Map<@NonNull String, @NonNull String> generatedFiles = result.generatedFiles;
                assert generatedFiles != null;
                if (generatedFiles.isEmpty()) {
                    /* don't bother user with showing him a warning message about this empty core selection */
                    LOGGER.warning(MessageFormat.format("Code generation was successful for {0}, but no files were produced", group.getProcessorCore().getName()));
                } else {
                    // Entries with the same key overwrite one another, so cores need distinct
                    // destinations to keep all their files.
                    generatedFiles.forEach((k, v) -> filesToZip.put(destination + k, v));
                }
            }
            String selectedPath = page.getDestination();
            // An empty chosen path falls back to the default file name.
            selectedPath = (UtilsText.isEmpty(selectedPath) ? this.defaultFileName : selectedPath);
            assert selectedPath != null;
            exportRap(selectedPath, SourceFileProviderFactory.buildSourceFileList(filesToZip));

        } else {
            // Two passes: the first only collects the changed files that already exist, so the
            // user confirms once for all cores before anything is written.
            ArrayList<@NonNull String> listFilesToOwerwrite = new ArrayList<>();

            // should we really try to create all files, or only if all of them are fine?
            // first pass: get list of all files to overwrite
            for (BrowseSourcesDestinationPage.CoreGroup group : selectedCores) {
                GenerationResult result = generateCoreFiles(group.getProcessorCore(), group.getDestination());
                // Failed cores are skipped here. The second pass returns false when it reaches
                // them, after the cores before them have already been written.
                if (result.wasSuccessful) {
                    Collection<@NonNull ISourceFile> generatedFiles = result.generatedSourceFiles;
                    assert generatedFiles != null;
                    /**
                     * first check if any existing file has different content that what we want to write, don't overwrite identical files
                     */
                    for (ISourceFile srcFile : generatedFiles) {
                        File file = new File(group.getDestination() + File.separator + srcFile.getRelFileName());
                        if (file.exists()) {
                            // Existing files with identical UTF-8 content are not listed, so they
                            // trigger no prompt.
                            if (!ExportUtils.isFileContentSame(file, srcFile, StandardCharsets.UTF_8)) {
                                /* this file content is not same as the new file we want to write */
                                listFilesToOwerwrite.add(group.getDestination() + File.separator + srcFile.getRelFileName());
                            }
                        }
                    }
                }
            }
            // now prompt user if it is ok to overwrite those
            if (!listFilesToOwerwrite.isEmpty()) {
                // If the user declines, nothing has been written yet.
                if (!ExportUtils.canOverwrite(listFilesToOwerwrite, getShell())) {
                    // user did not allow overwriting, abort
                    return false;
                }
            }

            // now we can overwrite the files without asking the user
            for (BrowseSourcesDestinationPage.CoreGroup group : selectedCores) {

                GenerationResult result = generateCoreFiles(group.getProcessorCore(), group.getDestination());
                if (!result.wasSuccessful) {
                    return false;
                }
                Collection<@NonNull ISourceFile> generatedFiles = result.generatedSourceFiles;
                assert generatedFiles != null;

                if (generatedFiles.isEmpty()) {
                    /* don't bother user with showing him a warning message about this empty core selection */
                    LOGGER.warning(MessageFormat.format("Code generation was successful for {0}, but no files were produced", group.getProcessorCore().getName()));
                } else {
                    // Overwriting was already confirmed above, so the export does not ask again
                    // and leaves the read-only state untouched.
                    exportStandaloneDontAskOverwrite(group.getDestination(), generatedFiles);
                }
            }

            // update recently used folders
            List<BrowseSourcesDestinationPage.CoreGroup> allCores = page.getCoreGroups().stream().collect(CollectorsUtils.toList());

            // Recent paths are stored for every core, selected or not, keyed by core ID.
            for (BrowseSourcesDestinationPage.CoreGroup group : allCores) {
                KEPreferences.setLastSaveFolderPaths(group.getRecentPaths(), group.getProcessorCore().getID());
            }
            KEPreferences.setLastSaveFolderPath(UtilsText.safeString(getMainPage().getDestination()));
        }

        return true;
    }

    @Override
    public boolean canFinish() {
        boolean res = super.canFinish();

        // The constructor always installs a BrowseSourcesDestinationPage, so this cast holds.
        BrowseSourcesDestinationPage page = (BrowseSourcesDestinationPage)getMainPage();
        List<BrowseSourcesDestinationPage.@NonNull CoreGroup> coreGroups = page.getCoreGroups();
        Collection<@NonNull String> allGeneratedFiles = new ArrayList<>();

        String errMsg = null;
        boolean anyCoreGenerates = false;

        for (BrowseSourcesDestinationPage.CoreGroup group : coreGroups) {
            // Every core is probed with its current destination, not only the selected ones.
            GenerationResult result = generateCoreFiles(group.getProcessorCore(), group.getDestination());
            if (result.wasSuccessful) {
                @Nullable
                Collection<String> coreGenFiles = result.getFileNames();
                // A null list neither enables nor disables the core, and its files are not listed.
                if (coreGenFiles != null) { // null means we dont know what files to be generated.
                    if (coreGenFiles.isEmpty()) { // empty means that core is not being selected for export
                        errMsg = UtilsText.safeString(Messages.get().AExportSourcesWizard_NothingToExportForCore);
                        group.disable(errMsg);
                    } else {
                        anyCoreGenerates = true;
                        // add generated files to a list of generated files
                        allGeneratedFiles.addAll(coreGenFiles);
                    }
                }
            } else { // generation was unsuccessful
                errMsg = result.failReason;
                group.disable(errMsg);
            }
            // all cores must be able to successfully generate files matching export category - otherwise we cannot enable Finish button
            res &= !group.hasError();
        }
        listGeneratedFiles(allGeneratedFiles);
        // can finish only if any core yielded some results
        if (!anyCoreGenerates && res) {
            res = false;
            assert !UtilsText.isEmpty(errMsg);
            page.setErrorMessage(errMsg);
        }
        return res;
    }

}
