package com.ralvelor.swtools.dcd.controller.generation;

import com.ralvelor.swtools.common.utils.NonNullByDefault;
import com.ralvelor.swtools.dcd.Messages;
import com.ralvelor.swtools.dcd.controller.DCDController;
import com.ralvelor.swtools.dcd.dcf.common.DCDCommonController;
import com.ralvelor.swtools.dcd.mcu.DCDEmptyMcu;
import com.ralvelor.swtools.dcf.controller.DCFController;
import com.ralvelor.swtools.dcf.mcu.DCFEmptyMcu;
import com.ralvelor.swtools.provider.configuration.sources.ISourceFile;
import com.ralvelor.swtools.provider.configuration.sources.ISourceFileGenerationStatus;
import com.ralvelor.swtools.provider.configuration.sources.ISourceFileProvider;
import com.ralvelor.swtools.provider.configuration.sources.SourceFileProviderFactory;
import com.ralvelor.swtools.utils.scripting.ScriptResult;
import com.ralvelor.swtools.utils.wizards.exportWizard.AExportWizard;

import java.util.Collection;

/**
 * Supplies generated sources from the DCD controller or, failing that, the DCF controller. Returns
 * a warning when neither has a real MCU with its processor selected.
 */
@NonNullByDefault
public class DCDSourceCodeGeneration implements ISourceFileProvider {

	/**
	 * Generates the DCD source files
	 */
	public ISourceFileGenerationStatus getGeneratedFiles(final String coreId, final Collection<ISourceFile> generatedFiles) {
		// Try DCD controller first
		final DCDController dcdController = DCDController.getInstance();
		// DCD takes precedence. It is used only when its MCU is not the empty placeholder and its
		// processor is selected.
		if (dcdController.getDcdMcu() instanceof DCDEmptyMcu == false && dcdController.isDCDProcessorSelected())
			return generateSourceFiles(generatedFiles, dcdController);

		// ...continue with DCF controller
		final DCFController dcfController = DCFController.getInstance();
		// DCF is checked only when DCD did not qualify.
		if (dcfController.getDcdMcu() instanceof DCFEmptyMcu == false && dcfController.isDCFProcessorSelected())
			return generateSourceFiles(generatedFiles, dcfController);

		// If we got here no controller was selected.

		return SourceFileProviderFactory.buildGenerationStatus(ISourceFileGenerationStatus.GenerationStatus.WARNING, Messages.Controller_McuNotSelectedMessage);
	}
	
	/**
	 * Generate the source files using the given DCD common controller.
	 * 
	 * @param generatedFiles collection where to add the generated files if source generation was successful
	 * @param controller the DCD common controller to use for source generation
	 * @return the {@link ISourceFileGenerationStatus} depending on the result of the code generation process
	 */
	private static ISourceFileGenerationStatus generateSourceFiles(final Collection<ISourceFile> generatedFiles, final DCDCommonController controller) {
		// Regeneration is requested first so the result read next reflects the current
		// configuration.
		controller.requestRegenerateCode();
		final ScriptResult scriptResult = controller.getGeneratedCode();
		final AExportWizard.GenerationResult generationResult = AExportWizard.GenerationResult.fromScriptResult(scriptResult);

		// On failure nothing is added to generatedFiles, and the reason is returned as a FATAL
		// status.
		if (!generationResult.wasSuccessful)
			return SourceFileProviderFactory.buildGenerationStatus(ISourceFileGenerationStatus.GenerationStatus.FATAL, generationResult.failReason);

		final Collection<ISourceFile> sourceFiles = generationResult.getGeneratedSourceFiles();
		// A null file collection still counts as success, with nothing added.
		if (sourceFiles != null)
			generatedFiles.addAll(sourceFiles);

		return SourceFileProviderFactory.buildGenerationOKStatus();
	}
}
