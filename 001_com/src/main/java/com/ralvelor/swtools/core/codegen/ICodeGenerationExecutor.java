/*
 * A contract for a code generator that lists processor cores, generates the files for one core and
 * offers optional shared configuration. PinsCodeProvider drives it once per core.
 */
package com.ralvelor.swtools.core.codegen;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.core.PEinterface.IProjectProcessorComponent;
import com.ralvelor.swtools.provider.configuration.ISharedConfiguration;

import java.util.Map;

import org.eclipse.core.runtime.IProgressMonitor;

public interface ICodeGenerationExecutor {

    IProjectProcessorComponent.ProcessorCoreDescr[]    getCoresList();
	
	/**
	 * Generated files come back by filling the caller's retFiles map, and the boolean reports
	 * whether generation succeeded.
	 */
	boolean 				generate(@Nullable String coreId, @Nullable IProgressMonitor progressMonitor, @NonNull Map<@NonNull String, @NonNull String> retFiles);
	
	@Nullable
	ISharedConfiguration getSharedConfiguration();
}
