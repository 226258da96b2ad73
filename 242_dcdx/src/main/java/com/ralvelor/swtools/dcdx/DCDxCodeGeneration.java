/*
 * Supplies DCDx's generated source files to the shared source-file provider mechanism, taking them
 * from the profile's last generation result. A failed generation or a missing file list becomes a
 * FATAL status. Otherwise the files are appended to the caller's collection and the status
 * reflects the problems in the config.
 */
package com.ralvelor.swtools.dcdx;

import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.dcdx.controller.Controller;
import com.ralvelor.swtools.dcdx.model.config.IConfig;
import com.ralvelor.swtools.dcdx.model.config.IProfile;
import com.ralvelor.swtools.dcdx.validation.DCDxProblem;
import com.ralvelor.swtools.provider.configuration.sources.ISourceFile;
import com.ralvelor.swtools.provider.configuration.sources.ISourceFileGenerationStatus;
import com.ralvelor.swtools.provider.configuration.sources.ISourceFileProvider;
import com.ralvelor.swtools.provider.configuration.sources.SourceFileProviderFactory;
import com.ralvelor.swtools.utils.wizards.exportWizard.AExportWizard;

import java.util.Collection;
import java.util.List;

/**
 * Code generation part of DCDx tool.
 */
public class DCDxCodeGeneration implements ISourceFileProvider {

    @Override
    public ISourceFileGenerationStatus getGeneratedFiles(String coreId, Collection<ISourceFile> generatedFiles) {
        IProfile profile = Controller.getInstance().getProfile();
        AExportWizard.GenerationResult result = profile.getGeneratedCode();
        // safeString guards the status message against a null failReason.
        if (!result.wasSuccessful) {
            return SourceFileProviderFactory.buildGenerationStatus(ISourceFileGenerationStatus.GenerationStatus.FATAL, UtilsText.safeString(result.failReason));
        }

        Collection<ISourceFile> genFiles = result.generatedSourceFiles;
        if (genFiles == null) {
            assert false;
            return SourceFileProviderFactory.buildGenerationStatus(ISourceFileGenerationStatus.GenerationStatus.FATAL, "There are no generated files");
        }
        // Files are added to the caller-owned collection rather than returned, and any entries
        // already in it are left in place.
        generatedFiles.addAll(genFiles);
        return getGenerationStatus(profile);
    }

    /**
     * Returns OK unless the config has at least one problem of level 1 or 2. In that case it
     * returns WARNING, even for errors, and never FATAL.
     */
    private static ISourceFileGenerationStatus getGenerationStatus(IProfile profile) {
        IConfig config = profile.getConfig();
        List<DCDxProblem> problems = config.getProblems();

        ISourceFileGenerationStatus status = SourceFileProviderFactory.buildGenerationOKStatus();
        // level 2 = error, level 1 = warning
        boolean problemFound = problems.stream().anyMatch(x -> x.getProblemLevel() == 2 || x.getProblemLevel() == 1);
        if (problemFound) {
            // The error message takes precedence over the warning message; a null result still
            // passes through safeString.
            String message = (config.getError() != null) ? config.getError() : config.getWarning();
            status = SourceFileProviderFactory.buildGenerationStatus(ISourceFileGenerationStatus.GenerationStatus.WARNING,
            UtilsText.safeString(message));
        }
        return status;
    }

}
