package com.ralvelor.swtools.mux;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.core.PEinterface.IPinsCodeProvider;
import com.ralvelor.swtools.core.ProjectPE;
import com.ralvelor.swtools.mux.view.FoldableMUXViewCreator;
import com.ralvelor.swtools.provider.configuration.sources.ISourceFile;
import com.ralvelor.swtools.provider.configuration.sources.ISourceFileProvider;
import com.ralvelor.swtools.provider.configuration.sources.SourceFileProviderFactory;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

/**
 * {@link ISourceFileProvider} providing generated source files from MUX views for a particular core.
 */
public class PinsToolCodeGeneration implements ISourceFileProvider {

	/**
	 * Retrieves the generated source files for the given core.
	 * @param outGenSrcFiles map of paths and file contents of generated source files
	 * @param coreId core ID to retrieve the files for
	 * @return {@code true} in case generation was successful, otherwise {@code false}
	 */
	private static boolean retrieveGeneratedFiles(@NonNull Map<@NonNull String, @NonNull String> outGenSrcFiles, @NonNull String coreId) {
		ProjectPE pinsConfig = FoldableMUXViewCreator.getInstance().getSelectedProject();
		IPinsCodeProvider codeProvider = pinsConfig.getCodeProvider();
		
		// If the provider never reaches the updated state, nothing is copied and the call returns
		// false.
		if ( !codeProvider.waitUntilUpdated ()) {
			return false;
		}

		Map<@NonNull String, @NonNull String> outGenSrcFilesMap = codeProvider.getGenCode(coreId);
		// Files are copied even when generation reported failure, but the result is false then.
		boolean res = codeProvider.wasGeneratedSuccessfuly();
		outGenSrcFiles.putAll(outGenSrcFilesMap);
		return res;
	}

	@Override
	public String getGeneratedFiles(
			@NonNull String coreId,
			@NonNull Collection<@NonNull ISourceFile> generatedFiles) {
		// The map is local, so files retrieved on a failed run are discarded and never added to
		// generatedFiles.
		Map<@NonNull String, @NonNull String> map = new HashMap<>();
		if(retrieveGeneratedFiles(map, coreId)) {
			generatedFiles.addAll(SourceFileProviderFactory.buildSourceFileList(map));
			// A null result means success. A non-null result is the error message.
			return null;
		} else {
			return "Pins: Code generation failed";
		}
	}
}
