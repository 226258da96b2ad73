/*
 * Source-file provider that makes the QuadSPI controller regenerate its code, then converts the
 * resulting script result into generated source files. On success those files are appended to the
 * caller's collection and an OK status is returned. On failure the caller gets a FATAL status
 * carrying the fail reason.
 */
package com.ralvelor.swtools.quadspi.controller.generation;

import com.ralvelor.swtools.provider.configuration.sources.ISourceFile;
import com.ralvelor.swtools.provider.configuration.sources.ISourceFileGenerationStatus;
import com.ralvelor.swtools.provider.configuration.sources.ISourceFileProvider;
import com.ralvelor.swtools.provider.configuration.sources.SourceFileProviderFactory;
import com.ralvelor.swtools.quadspi.controller.QuadSPIController;
import com.ralvelor.swtools.utils.scripting.ScriptResult;
import com.ralvelor.swtools.utils.wizards.exportWizard.AExportWizard;

import java.util.Collection;

public class QuadSPISourceCodeGeneration implements ISourceFileProvider {

	public QuadSPISourceCodeGeneration() {
	}

	@Override
	public ISourceFileGenerationStatus getGeneratedFiles(String coreId, Collection<ISourceFile> modifiedFiles) {
		QuadSPIController ctrl = QuadSPIController.getInstance();
		// The regeneration request comes before getGeneratedCode, so the result read next follows
		// it.
		ctrl.requestRegenerateCode();
		ScriptResult scriptResult = ctrl.getGeneratedCode();
		AExportWizard.GenerationResult generationResult = AExportWizard.GenerationResult.fromScriptResult(scriptResult);

		if (generationResult.wasSuccessful) {
			Collection<ISourceFile> sourceFiles = generationResult.getGeneratedSourceFiles();
			// A successful result with no file collection adds nothing but still reports OK.
			if (sourceFiles != null) {
				modifiedFiles.addAll(sourceFiles);
			}
		} else {
			// On failure the caller's collection is left untouched.
			return SourceFileProviderFactory.buildGenerationStatus(ISourceFileGenerationStatus.GenerationStatus.FATAL,
					generationResult.failReason);
		}

		return SourceFileProviderFactory.buildGenerationOKStatus();
	}

}
