/*
 * Supplies the TEE controller's exported source files to a caller asking a source-file provider,
 * and reports how their generation went. The status comes from the shared TeeController singleton.
 * Script errors in the generated sources are checked first, then the profile's error text, then
 * its warning text. If none of these is found, the status is OK.
 */
package com.ralvelor.swtools.tee.controller.sources;

import com.ralvelor.swtools.provider.configuration.sources.ISourceFile;
import com.ralvelor.swtools.provider.configuration.sources.ISourceFileGenerationStatus;
import com.ralvelor.swtools.provider.configuration.sources.ISourceFileGenerationStatus.GenerationStatus;
import com.ralvelor.swtools.provider.configuration.sources.ISourceFileProvider;
import com.ralvelor.swtools.provider.configuration.sources.SourceFileProviderFactory;
import com.ralvelor.swtools.tee.controller.TeeCmdApplication;
import com.ralvelor.swtools.tee.controller.TeeController;
import com.ralvelor.swtools.utils.scripting.ScriptResult;

import java.util.Collection;

public class TeeSourceCodeGeneration implements ISourceFileProvider {
	
	@Override
	public ISourceFileGenerationStatus getGeneratedFiles(String coreId, Collection<ISourceFile> generatedFiles) {
		// Appends to the caller's collection instead of replacing it, so any files already in it
		// are kept.
		generatedFiles.addAll(TeeCmdApplication.getFilesToExportWithoutCoreName());
		return getGenerationStatus();
	}
	
	public static ISourceFileGenerationStatus getGenerationStatus() {
		TeeController controller = TeeController.getInstance();
		ScriptResult generatedSources = controller.getGeneratedSources();
		// Checks run from most to least severe and return on the first hit. For example, a script
		// error hides any profile error or warning.
		if (generatedSources.containsAnyError()) {
			return SourceFileProviderFactory.buildGenerationStatus(GenerationStatus.FATAL, generatedSources.getErrors());
		}
		String error = controller.getProfile().getErrorStatus();
		if (error != null) {
			return SourceFileProviderFactory.buildGenerationStatus(GenerationStatus.ERRORS, error);
		}
		String warning = controller.getProfile().getWarningStatus();
		if (warning != null) {
			return SourceFileProviderFactory.buildGenerationStatus(GenerationStatus.WARNING, warning);
		}
		// no errors nor warnings:
		return SourceFileProviderFactory.buildGenerationOKStatus();
	}	

}
