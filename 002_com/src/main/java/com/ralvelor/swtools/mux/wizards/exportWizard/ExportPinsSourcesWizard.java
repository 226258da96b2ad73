/*
 * Exports pins code-generation output one processor core at a time. generateCoreFiles reads the
 * generated files from the code provider of the project selected in the pins view, and when
 * SwToolsProduct.isImxProduct() is true it adds every header from the processor's data include
 * folder. The plain generateFiles entry always fails, so output comes only through the per-core
 * hook. The hook and the header merge each look up the selected project on their own, so both read
 * whatever project is selected at the time of the call.
 */
package com.ralvelor.swtools.mux.wizards.exportWizard;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.files.UtilsFile;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.configuration.SwToolsProduct;
import com.ralvelor.swtools.core.CPU;
import com.ralvelor.swtools.core.PEinterface.IPinsCodeProvider;
import com.ralvelor.swtools.core.ProcessorForPinsTool;
import com.ralvelor.swtools.core.ProjectPE;
import com.ralvelor.swtools.expert.processordb.IProcessorMasterToolInfo;
import com.ralvelor.swtools.expert.processordb.ISupportedDerivativesForSwTools;
import com.ralvelor.swtools.expert.processordb.SupportedDerivativesForSwTools;
import com.ralvelor.swtools.mux.Messages;
import com.ralvelor.swtools.mux.view.FoldableMUXViewCreator;
import com.ralvelor.swtools.provider.configuration.storage.ProcessorCore;
import com.ralvelor.swtools.utils.wizards.exportWizard.AExportSourcesWizard;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.text.MessageFormat;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

/**
 * Wizard to export Pins Code Generation output files.
 */
public class ExportPinsSourcesWizard extends AExportSourcesWizard {


	/**
	 * File name used for exported Pins sources.
	 */
	static final @NonNull String PINS_SOURCES_EXPORT_FILE_NAME = "pins_sources"; //$NON-NLS-1$

	/**
	 * Constructor.
	 */
	public ExportPinsSourcesWizard() {
		super(Messages.get().ExportPinsSourcesWizard_ExportDialogTitle, PINS_SOURCES_EXPORT_FILE_NAME,  "Pins"); //$NON-NLS-1$
	}


	/**
	 * Returns a fixed failure, so a caller using this entry receives no files.
	 */
	@Override public GenerationResult generateFiles() {
		return GenerationResult.fail("This wizard should use another method."); //$NON-NLS-1$
	}


	@Override
	protected GenerationResult generateCoreFiles(@NonNull ProcessorCore coreInfo, @NonNull String destination) {
		// get the project for this wizard
		@NonNull ProjectPE pinsProject = FoldableMUXViewCreator.getInstance().getSelectedProject();
		IPinsCodeProvider codeProvider = pinsProject.getCodeProvider();
		// waitUntilUpdated runs first, so the success flag is read only after it returns; if
		// either check is false, the core's name is put into the error message.
		if (codeProvider.waitUntilUpdated() && codeProvider.wasGeneratedSuccessfuly()) {
			@NonNull Map<@NonNull String, @NonNull String> outGenSrcFiles = codeProvider.getGenCode(coreInfo.getID());

			// Only in this product case is the generated map widened with header files; otherwise
			// the provider's map is returned as it is.
			if(SwToolsProduct.isImxProduct())
				outGenSrcFiles = exportAllFiles(outGenSrcFiles);

			return GenerationResult.success(outGenSrcFiles);
		} else {
			return GenerationResult.fail(MessageFormat.format(Messages.get().ExportPinsSourcesWizard_Error_CantGenerate, coreInfo.getName()));
		}
	}


	/**
	 * Lists the files with extension "h" that getAllFilesInDir returns for the folder (with false
	 * passed as its flag), reads each as UTF-8 and maps the bare file name to its content. Two
	 * headers with the same bare name keep only the one put last.
	 */
	private static @NonNull Map<@NonNull String, @NonNull String> getAllHeadersFromFolder(@NonNull String folderPath) {

		@NonNull File folder = new File(folderPath);
		Collection<@NonNull File> headerFiles = UtilsFile.getAllFilesInDir(folder, false, "h"); //$NON-NLS-1$

		@NonNull Map<@NonNull String, @NonNull String> allHeaders = new HashMap<>();

		for (File f : headerFiles) {
			if (f!=null) {
				@NonNull String fileName = f.getName();
				String filePath = f.getAbsolutePath();
				assert ((fileName != null) && (filePath != null));
				String fileContent = UtilsFile.readFileToString(filePath, StandardCharsets.UTF_8);

				assert (fileContent != null);
				allHeaders.put(fileName, fileContent);
			}
		}

		return allHeaders;
	}


	/**
	 * Returns the input map unchanged when it has zero or one entries, when the active CPU is null
	 * or not a ProcessorForPinsTool, when either identifier is empty, or when no master-tool info
	 * is found. Only in the remaining case does it return a copy with the headers added.
	 */
	private static @NonNull Map<@NonNull String, @NonNull String> exportAllFiles(@NonNull Map<@NonNull String, @NonNull String> exportedFiles) {
		if(exportedFiles.isEmpty() || exportedFiles.size() == 1)
			return exportedFiles;

		@NonNull ProjectPE pinsProject = FoldableMUXViewCreator.getInstance().getSelectedProject();
		CPU cpu = pinsProject.getActiveCpu();

		if(cpu == null || !(cpu instanceof ProcessorForPinsTool))
			return exportedFiles;

		String masterToolId = ((ProcessorForPinsTool) cpu).getMasterToolsIdentification();
		String swToolsDataID = ((ProcessorForPinsTool) cpu).getSwToolsDataID();

		if(UtilsText.isEmpty(masterToolId) || UtilsText.isEmpty(swToolsDataID))
			return exportedFiles;

		ISupportedDerivativesForSwTools derivatives = SupportedDerivativesForSwTools.getSupportedDerivativesForSwTools();
		IProcessorMasterToolInfo procLocal = derivatives.getProcessorMasterToolInfo(masterToolId, swToolsDataID);

		if(procLocal != null) {
			// The copy leaves the provider's map untouched, and all headers are put into the copy.
			exportedFiles = new HashMap<>(exportedFiles); // to create a modifiable copy

			// Builds <data dir>/<processor sub dir>/include with the platform separator.
			String folderPath = derivatives.getDataDir() + File.separator + procLocal.getSubDir() + File.separator + "include"; //$NON-NLS-1$
			@NonNull Map<@NonNull String, @NonNull String> files = getAllHeadersFromFolder(folderPath);

			// put replaces existing keys, so a header from the data folder overrides a generated
			// file of the same name; for example, if both hold "a.h", the data-folder content is
			// exported.
			for (Map.Entry<@NonNull String, @NonNull String> fileElement : files.entrySet()) {
				exportedFiles.put(fileElement.getKey(), fileElement.getValue());
			}
		}

		return exportedFiles;
	}

}
