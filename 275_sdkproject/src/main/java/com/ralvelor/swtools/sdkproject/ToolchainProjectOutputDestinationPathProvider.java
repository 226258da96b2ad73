package com.ralvelor.swtools.sdkproject;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.provider.configuration.storage.OutputPathOverrideRule;
import com.ralvelor.swtools.provider.toolchainproject.IToolchainProjectWithSdk;

import java.nio.file.Path;
import java.util.List;

/**
 * Adds to the ToolchainProjectDestinationPathProvider the sensing of sdk output dir.
 */
public class ToolchainProjectOutputDestinationPathProvider extends ToolchainProjectDestinationPathProvider {

	public ToolchainProjectOutputDestinationPathProvider(@NonNull IToolchainProjectWithSdk sdkProject,
			@NonNull String subDir, @Nullable List<@NonNull OutputPathOverrideRule> overrideRules) {
		// The target is the output directory resolved with subDir.
		super(sdkProject, getOutputDir(sdkProject).resolve(subDir), overrideRules);
	}

	/**
	 * @return project output dir, or the project root if no output dir is defined
	 */
	static Path getOutputDir(@NonNull IToolchainProjectWithSdk sdkProject) {
		// With no output directory, this falls back to the project root, so the target becomes
		// root/subDir, the same as the parent's public constructor.
		Path outputDir = sdkProject.getProjectOutputDir();
		return outputDir != null ? outputDir : sdkProject.getProjectRoot();
		
	}

	
}
