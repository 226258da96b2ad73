/*
 * Supplies generated source files to the provider framework from the controller obtained through
 * IVTController.getInstance. getGeneratedFiles asks for a code regeneration, reads the script
 * result and converts it into an export generation result. On success, its files are appended to
 * the caller's collection; a failure becomes a FATAL status carrying the failure reason.
 */
package com.ralvelor.swtools.ivt.controller.generation;

import com.ralvelor.swtools.common.utils.NonNullByDefault;
import com.ralvelor.swtools.ivt.controller.IVTController;
import com.ralvelor.swtools.provider.configuration.sources.ISourceFile;
import com.ralvelor.swtools.provider.configuration.sources.ISourceFileGenerationStatus;
import com.ralvelor.swtools.provider.configuration.sources.ISourceFileProvider;
import com.ralvelor.swtools.provider.configuration.sources.SourceFileProviderFactory;
import com.ralvelor.swtools.utils.scripting.ScriptResult;
import com.ralvelor.swtools.utils.wizards.exportWizard.AExportWizard;

import java.util.Collection;

/**
 * Source code adapter
 *
 */
@NonNullByDefault
public class IVTSourceCodeGeneration implements ISourceFileProvider {

	/**
	 * Check if source code files can be generated and fetch them if possible
	 */
	@Override
	public ISourceFileGenerationStatus getGeneratedFiles(String coreId, Collection<ISourceFile> generatedFiles) {
		IVTController controller = IVTController.getInstance();
		
		// Regeneration is requested before the code is read, so the read follows the request.
		controller.requestRegenerateCode();
		
		ScriptResult scriptResult = controller.getGeneratedCode();
		
		AExportWizard.GenerationResult generationResult = AExportWizard.GenerationResult.fromScriptResult(scriptResult);
		
		// On failure the caller's collection is left unchanged.
		if (! generationResult.wasSuccessful) {
			return SourceFileProviderFactory.buildGenerationStatus(ISourceFileGenerationStatus.GenerationStatus.FATAL, 
								generationResult.failReason);
		}
		Collection<ISourceFile> sourceFiles = generationResult.getGeneratedSourceFiles();
		// A null file collection still yields an OK status with nothing added.
		if (sourceFiles != null) {
			generatedFiles.addAll(sourceFiles);
		}
		
		return SourceFileProviderFactory.buildGenerationOKStatus();
	}
	
}
