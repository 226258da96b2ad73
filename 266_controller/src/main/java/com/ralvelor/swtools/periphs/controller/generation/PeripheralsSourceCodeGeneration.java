/*
 * Reports the peripherals tool's generated source files and a generation status for one core,
 * reading both from the shared Controller singleton. The file list comes from the core's
 * export-wizard generation result, and the status comes from the script result. When the
 * controller marks the code dirty, the method waits for fresh code. Status precedence is failure
 * first, then errors, then warnings, and otherwise OK.
 */
package com.ralvelor.swtools.periphs.controller.generation;

import com.ralvelor.swtools.periphs.controller.Controller;
import com.ralvelor.swtools.provider.configuration.sources.ISourceFile;
import com.ralvelor.swtools.provider.configuration.sources.ISourceFileGenerationStatus;
import com.ralvelor.swtools.provider.configuration.sources.ISourceFileProvider;
import com.ralvelor.swtools.provider.configuration.sources.SourceFileProviderFactory;
import com.ralvelor.swtools.utils.scripting.ScriptResult;
import com.ralvelor.swtools.utils.wizards.exportWizard.AExportWizard;

import java.util.Collection;

public class PeripheralsSourceCodeGeneration implements ISourceFileProvider {

	@Override
	public ISourceFileGenerationStatus getGeneratedFiles(String coreId, Collection<ISourceFile> generatedFiles) {
		Controller controller = Controller.getInstance();
		AExportWizard.GenerationResult generationResult = controller.getGenerationResult(coreId);
		ScriptResult scriptGenerationResult;
		// A dirty flag means the stored script result may not match current settings, so the
		// waiting variant is used instead of the stored result.
		if (controller.isCodeDirty()) {
			scriptGenerationResult = controller.waitAndGetGeneratedCode();
		} else {
			scriptGenerationResult = controller.getGeneratedCode();
		}
		if (scriptGenerationResult != null) {
			if (scriptGenerationResult.isFailed()) {
				// On failure no files are added, and the message is the fail reason of the core's
				// generation result rather than text from the script result.
				return SourceFileProviderFactory.buildGenerationStatus(ISourceFileGenerationStatus.GenerationStatus.FATAL,
						generationResult.failReason);
			}
			// Files are added before the error and warning checks, so callers receive them even
			// when the returned status is ERRORS or WARNING.
			Collection<ISourceFile> sourceFiles = generationResult.getGeneratedSourceFiles();
			if (sourceFiles != null) {
				generatedFiles.addAll(sourceFiles);
			}
			String errors = scriptGenerationResult.getErrors();
			if (!errors.isEmpty()) {
				//Adding errors view messages
				return SourceFileProviderFactory.buildGenerationStatus(ISourceFileGenerationStatus.GenerationStatus.ERRORS, errors);
			}
			String warnings = scriptGenerationResult.getWarnings();
			if (!warnings.isEmpty()) {
				return SourceFileProviderFactory.buildGenerationStatus(ISourceFileGenerationStatus.GenerationStatus.WARNING, warnings);
			}
		}
		// Also reached when there is no script result at all, so a missing result counts as OK
		// with no files added.
		return SourceFileProviderFactory.buildGenerationOKStatus();
	}
}
