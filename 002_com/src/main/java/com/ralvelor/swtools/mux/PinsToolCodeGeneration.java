package com.ralvelor.swtools.mux;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.core.PEinterface.IPinsCodeProvider;
import com.ralvelor.swtools.core.ProjectPE;
import com.ralvelor.swtools.mux.view.FoldableMUXViewCreator;
import com.ralvelor.swtools.provider.configuration.SharedConfigurationFactory;
import com.ralvelor.swtools.provider.configuration.sources.ISourceFile;
import com.ralvelor.swtools.provider.configuration.sources.ISourceFileGenerationStatus;
import com.ralvelor.swtools.provider.configuration.sources.ISourceFileProvider;
import com.ralvelor.swtools.provider.configuration.sources.SourceFileProviderFactory;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public class PinsToolCodeGeneration implements ISourceFileProvider {
	
	@SuppressWarnings("null")
	private static @NonNull ISourceFileGenerationStatus retrieveGeneratedFiles(@NonNull Map<@NonNull String, @NonNull String> outGenSrcFiles, @NonNull String coreId){
			ProjectPE pinsConfig = FoldableMUXViewCreator.getInstance().getSelectedProject();
			IPinsCodeProvider codeProvider = pinsConfig.getCodeProvider();
			// If the wait returns false the map stays empty, yet the provider's last status is
			// still returned.
			if(codeProvider.waitUntilUpdated()){
				Map<@NonNull String, @NonNull String>  outGenSrcFilesMap = codeProvider.getGenCode(coreId);
				outGenSrcFiles.putAll(outGenSrcFilesMap);
			}
			return codeProvider.getLastStatus();
	}

	@SuppressWarnings("null")
	@Override
	public @NonNull ISourceFileGenerationStatus getGeneratedFiles(@NonNull String coreId, @NonNull Collection<@NonNull ISourceFile> generatedFiles) {
		// A fresh map on each call keeps results from earlier calls out.
		Map<@NonNull String, @NonNull String> map = new HashMap<>();
		ISourceFileGenerationStatus status = retrieveGeneratedFiles(map, coreId);
		if(status.getStatus() != ISourceFileGenerationStatus.GenerationStatus.FATAL){
			// Files are appended to the caller's collection, and its existing entries stay.
			generatedFiles.addAll(SourceFileProviderFactory.buildSourceFileList(map, SharedConfigurationFactory.getSharedConfigurationSingleton().getPreferences().getCustomCopyright()));
		}
		return status;
	}
}
