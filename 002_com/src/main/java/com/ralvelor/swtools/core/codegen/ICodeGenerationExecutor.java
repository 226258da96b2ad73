package com.ralvelor.swtools.core.codegen;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.core.PEinterface.IProjectProcessorComponent;
import com.ralvelor.swtools.provider.configuration.ISharedConfiguration;
import com.ralvelor.swtools.provider.configuration.sources.ISourceFileGenerationStatus;

import java.util.Map;

import org.eclipse.core.runtime.IProgressMonitor;

/**
 * Interface for providing code generation tools (the tools may differs for peripherals and for DAP).
 */
public interface ICodeGenerationExecutor {

    /**
     * Return list of processor cores to generate code for
     */
    IProjectProcessorComponent.ProcessorCoreDescr[] getCoresList();

    /**
     * Generate source files for given core.
     * @param coreId ID of core to generate for
     * @param monitor progress monitor
     * @param generatedSourceFiles map filled with the generated source files
     * @return status of the generation
     */
    public abstract @NonNull ISourceFileGenerationStatus generate(@Nullable String coreId, @Nullable IProgressMonitor monitor, @NonNull Map<@NonNull String, @NonNull String> generatedSourceFiles);

    /**
     * Getter for shared configuration used as generation executor base
     */
    public abstract @Nullable ISharedConfiguration getSharedConfiguration();
}
