/*
 * Reports the outcome of the active code generator as a source-file generation status and appends
 * its generated files to the caller's collection. The generator is picked the same way as in the
 * export wizard. The memory-validation generation manager is used only when its config controller
 * is enabled and DDR results update is off; otherwise the DDR CodeGenerationController is used.
 */
package com.ralvelor.swtools.mem.validation.integration.ddr.codegen;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.ddr.codegen.CodeGenerationController;
import com.ralvelor.swtools.mem.validation.Activator;
import com.ralvelor.swtools.mem.validation.IConfigProvider;
import com.ralvelor.swtools.mem.validation.config.ValidationContext;
import com.ralvelor.swtools.mem.validation.integration.ddr.Messages;
import com.ralvelor.swtools.provider.configuration.SharedConfigurationFactory;
import com.ralvelor.swtools.provider.configuration.sources.ISourceFile;
import com.ralvelor.swtools.provider.configuration.sources.ISourceFileGenerationStatus;
import com.ralvelor.swtools.provider.configuration.sources.ISourceFileGenerationStatus.GenerationStatus;
import com.ralvelor.swtools.provider.configuration.sources.ISourceFileProvider;
import com.ralvelor.swtools.provider.configuration.sources.SourceFileProviderFactory;
import com.ralvelor.swtools.utils.scripting.ScriptResult;

import java.util.Collection;

/**
 * Source file provider for wrapping purpose.
 */
public class DDRSourceCodeGeneration implements ISourceFileProvider {

    public ISourceFileGenerationStatus getGeneratedFiles(final String coreId,
            final Collection<ISourceFile> generatedFiles) {
        final @Nullable ScriptResult scriptResult;
        
        final IConfigProvider configController = ValidationContext.getInstance().getConfigController();
        if ((configController != null && configController.isEnabled())
                && !CodeGenerationController.getInstance().isResultsUpdateEnabled()) {
            scriptResult = Activator.getDefault().getCgenManager().getScriptResult();
        } else {
            scriptResult = CodeGenerationController.getInstance().getScriptResult();
        }

        // A null result means nothing has been generated yet; no files are added and an OK status
        // is returned.
        if (scriptResult != null) {
            
            // The checks run in the order failed, errors, warnings. A failed or erroring result
            // returns before any files are added, while a result with only warnings still adds its
            // files before returning WARNING.
            if (scriptResult.isFailed()) {
                return SourceFileProviderFactory.buildGenerationStatus(GenerationStatus.FATAL,
                        Messages.CodeGenerationFailed);
            }

            final String errors = scriptResult.getErrors();
            if (!errors.isEmpty()) {
                return SourceFileProviderFactory.buildGenerationStatus(GenerationStatus.ERRORS, errors);
            }

            generatedFiles.addAll(SourceFileProviderFactory.buildSourceFileList(
                    scriptResult.getOpenedFiles(),
                    SharedConfigurationFactory.getSharedConfigurationSingleton().getPreferences().getCustomCopyright()));

            final String warnings = scriptResult.getWarnings();
            if (!warnings.isEmpty()) {
                return SourceFileProviderFactory.buildGenerationStatus(GenerationStatus.WARNING, warnings);
            }
        }
        return SourceFileProviderFactory.buildGenerationOKStatus();
    }

}
