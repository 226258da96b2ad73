package com.ralvelor.swtools.dcd.controller.generation;

import com.ralvelor.swtools.common.utils.NonNullByDefault;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.dcd.controller.DCDController;
import com.ralvelor.swtools.provider.configuration.sources.ISourceFile;
import com.ralvelor.swtools.provider.configuration.sources.ISourceFileProvider;
import com.ralvelor.swtools.provider.configuration.sources.SourceFileProviderFactory;
import com.ralvelor.swtools.utils.scripting.ScriptResult;
import com.ralvelor.swtools.utils.wizards.exportWizard.AExportWizard;

import java.util.Collection;

/**
 * This class acts as a bridge between the generation plugin and the DCD plugin in order to provide the DCD generated source files.
 * 
 */

@NonNullByDefault
public class DCDSourceCodeGeneration implements ISourceFileProvider
{

	public DCDSourceCodeGeneration()
	{
	}

	/**
	 * Returns null on success and the failure reason otherwise. Generated files are appended to
	 * the caller's collection, and nothing is added on failure.
	 */
	@Override
	public @Nullable String getGeneratedFiles(String coreId, Collection<ISourceFile> generatedFiles)
	{
		// Regenerate first so the generated code read below reflects the current DCD model rather
		// than the result of an earlier run.
		DCDController controller = DCDController.getInstance();
		controller.regenerateCode();
		ScriptResult scriptResult = controller.getGeneratedCode();
		
		AExportWizard.GenerationResult generationResult = AExportWizard.GenerationResult.fromScriptResult(scriptResult);

		// first, check if the generation was successful
		if (!generationResult.wasSuccessful)
			return generationResult.failReason;
		
		// second, transform the generated files
		if (generationResult.generatedFiles != null)
			for (ISourceFile file : SourceFileProviderFactory.buildSourceFileList(generationResult.generatedFiles))
				generatedFiles.add(file);

		// Null tells the caller that generation succeeded.
		return null;
	}

}
