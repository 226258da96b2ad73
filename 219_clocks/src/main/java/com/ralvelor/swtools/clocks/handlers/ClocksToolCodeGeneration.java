/*
 * Supplies the generated clock configuration source files for one processor core to the source
 * file provider framework. Sources are generated for the core looked up from the given ID. The
 * result is FATAL when generation fails or yields no file list. Otherwise the files are appended
 * to the caller's collection. The status is WARNING when the profile's generated script result has
 * errors or warnings, and OK when it has neither.
 */
package com.ralvelor.swtools.clocks.handlers;

import com.ralvelor.swtools.clocks.main.Messages;
import com.ralvelor.swtools.clocks.ui.UiController;
import com.ralvelor.swtools.clocks.utils.ClocksSourcesHelper;
import com.ralvelor.swtools.common.utils.NonNullByDefault;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.provider.configuration.sources.ISourceFile;
import com.ralvelor.swtools.provider.configuration.sources.ISourceFileGenerationStatus;
import com.ralvelor.swtools.provider.configuration.sources.ISourceFileProvider;
import com.ralvelor.swtools.provider.configuration.sources.SourceFileProviderFactory;
import com.ralvelor.swtools.provider.configuration.storage.ProcessorCore;
import com.ralvelor.swtools.utils.scripting.ScriptResult;
import com.ralvelor.swtools.utils.wizards.exportWizard.AExportWizard;

import java.util.Collection;

/**
 * Generates code only if requested by interested parties.
 *
 */
@NonNullByDefault
public class ClocksToolCodeGeneration implements ISourceFileProvider
{

    /**
     * Generates clock configuration files.
     * 
     * @param coreId ID of core for which generation is requested.
     * @param generatedFiles A collection to which generated files should be added
     * @return A {@link ISourceFileGenerationStatus} object with appropriate information.
     */
    @Override
    public ISourceFileGenerationStatus getGeneratedFiles(String coreId, Collection<ISourceFile> generatedFiles)
    {
        // The script result is read from the profile before the sources are generated. Only its
        // error and warning lists are used, at the end, to choose between OK and WARNING.
        ScriptResult scriptResult = UiController.getInstance().getProfile().getGeneratedCode();
        ProcessorCore processorCore = ClocksSourcesHelper.getProcessorCore(coreId);

        AExportWizard.GenerationResult result = ClocksSourcesHelper.getGeneratedSources(processorCore);

        if (!result.wasSuccessful)
        {
            // On failure nothing is added to the caller's collection, and the fail reason is
            // passed through UtilsText.safeString into the status message.
            return SourceFileProviderFactory.buildGenerationStatus(ISourceFileGenerationStatus.GenerationStatus.FATAL, UtilsText.safeString(result.failReason));
        }

        @Nullable Collection<ISourceFile> genFiles = result.getGeneratedSourceFiles();

        if (genFiles == null)
        {
            // With assertions enabled this throws AssertionError. Otherwise the FATAL status below
            // is returned and the caller's collection stays untouched.
            assert false; // must be non-null if result.wasSuccessful is true
            return SourceFileProviderFactory.buildGenerationStatus(ISourceFileGenerationStatus.GenerationStatus.FATAL, "There are no generated files");
        }

        // The files are added before the script check, so a WARNING status still hands over every
        // generated file.
        generatedFiles.addAll(genFiles);

        // Both lists must be empty for OK. For example, one warning and zero errors gives WARNING
        // with the script-problem message.
        if (scriptResult.getErrors().isEmpty() && scriptResult.getWarnings().isEmpty())
        {
            return SourceFileProviderFactory.buildGenerationOKStatus();
        }

        return SourceFileProviderFactory.buildGenerationStatus(ISourceFileGenerationStatus.GenerationStatus.WARNING, Messages.get().CodeGeneration_ScriptProblem);
    }

}
