package com.ralvelor.swtools.ddr.codegen;

import com.ralvelor.swtools.ddr.controller.DDRController;
import com.ralvelor.swtools.provider.configuration.sources.ISourceFile;
import com.ralvelor.swtools.provider.configuration.sources.ISourceFileGenerationStatus;
import com.ralvelor.swtools.provider.configuration.sources.ISourceFileProvider;
import com.ralvelor.swtools.provider.configuration.sources.SourceFileProviderFactory;
import com.ralvelor.swtools.utils.scripting.ScriptResult;

import java.util.Collection;

/**
 * Provider class for Source Code Generator tool.
 */
public class DDRSourceCodeGeneration implements ISourceFileProvider {

    /**
     * Adds files only when the device is on and a generation result exists; otherwise
     * generatedFiles is left unchanged. Always reports OK.
     */
    @Override
    public ISourceFileGenerationStatus getGeneratedFiles(String coreId, Collection<ISourceFile> generatedFiles) {
        ScriptResult scriptResult;
        
        if (DDRController.getInstance().isOn()) {
            scriptResult = CodeGenerationController.getInstance().getScriptResult();
            if (scriptResult != null) { // There can be no result yet if no code has been generated
                generatedFiles.addAll(SourceFileProviderFactory.buildSourceFileList(scriptResult.getOpenedFiles()));
            }
        }
        return SourceFileProviderFactory.buildGenerationOKStatus();
    }

}
