/*
 * Contract for cloning an example project into the IDE. The caller passes vendor, example, SDK,
 * board and toolchain ids, the shared configuration and a progress monitor. The implementation
 * writes messages into moduleOutput and returns the created project's id, or null.
 */
package com.ralvelor.swtools.provider.configuration.sources;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.kex.sdk.ISdkTag;
import com.ralvelor.swtools.provider.configuration.ISharedConfiguration;

import org.eclipse.core.runtime.IProgressMonitor;

public interface ICloneExampleProject {

	/**
	 *
	 * Method which clones example project in IDE
	 *
	 *
	 * @return id of created project
	 */
	public @Nullable String cloneProject(@Nullable String vendorId, String exampleId, String sdkId, String targetBoardId, ISharedConfiguration sb, String toolChainId,
			StringBuilder moduleOutput, @Nullable ISdkTag minimumVersion, IProgressMonitor monitor);

}
