package com.ralvelor.swtools.provider.configuration.sources;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.provider.configuration.storage.OutputPathOverrideRule;

import java.nio.file.Path;
import java.util.List;

/**
 * This class compute destination path from configuration and defaults.
 *
 * The result is always destination path of project, even if project is not
 * created.
 *
 * This class does not take decisions, it provides destination path to single
 * source file.
 */

public class SourceDestinationPathProvider extends OverriddenDestinationPathProvider {

	public SourceDestinationPathProvider(Path targetPath, @Nullable List<OutputPathOverrideRule> overrideRules) {
		// Every path is computed under a "board" subfolder. Because of this, a leading-'/' path
		// resolves against the given targetPath itself.
		super(targetPath.resolve("board"), overrideRules);
	}
}
