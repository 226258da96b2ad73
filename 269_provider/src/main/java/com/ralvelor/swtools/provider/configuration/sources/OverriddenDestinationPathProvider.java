package com.ralvelor.swtools.provider.configuration.sources;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.files.UtilsFile;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.provider.configuration.storage.OutputPathOverrideRule;

import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Some files can be copied from SDKs or examples or from other components.
 *
 * This provider checks if some file path from SDK examples/SDK path match with
 * configuration files for shared configuration
 */

public class OverriddenDestinationPathProvider extends SimpleDestinationPathProvider {

	Logger LOGGER = LogManager.getLogger(OverriddenDestinationPathProvider.class);

	/**
	 * Gets one entry per call that a rule changed, so repeated lookups of the same file add
	 * duplicates. It is never cleared.
	 */
	private List<Path> overridenPath = new ArrayList<Path>();

	private @Nullable List<OutputPathOverrideRule> rules;

	public OverriddenDestinationPathProvider(Path targetPath, @Nullable List<OutputPathOverrideRule> overrideRules) {
		super(targetPath);
		this.rules = overrideRules;
	}

	protected Path getNotOverridenDestinationPath(String relFilePath) {
		return super.getDestinationPath(relFilePath);
	}

	@Override
	public Path getDestinationPath(String relFilePath) {

		Path path = getNotOverridenDestinationPath(relFilePath);

		@Nullable
		List<OutputPathOverrideRule> lRules = rules;

		// no rules means no overriding
		if (lRules != null) {

			// Eclipse compatible path
			String stringPath = UtilsFile.toEclipsePath(path.toString());

			// Rules run in list order, and each one works on the output of the previous one, so
			// rule order matters.
			for (OutputPathOverrideRule rule : lRules) {
				// ignore not enabled rules
				if (!rule.isEnabled()) {
					continue;
				}
				// create compatible regular expression pattern
				Pattern pat = Pattern.compile(rule.getRegex());
				// do matching with file name
				Matcher match = pat.matcher(stringPath);
				// if match, create replacement
				if (match.find()) {
					// replaceAll resets the matcher and replaces every match, not just the one
					// find() located. The replacement may use $n group references.
					stringPath = match.replaceAll(rule.getReplacement());
				}
			}

			// return overriden path only if all rules produces valid
			// path, otherwise return base path
			if (UtilsFile.isFilePathValid(stringPath)) {
				Path newPath = Paths.get(stringPath);
				// Only paths that really differ from the base path are recorded.
				if (!path.equals(newPath)) {
					path = newPath;
					overridenPath.add(newPath);
				}
			} else {
				LOGGER.log(Level.WARNING,
						MessageFormat.format("Overriden rules created invalid path {0}, the original {1} will be used", stringPath, UtilsFile.toEclipsePath(path.toString())));
				return path;
			}
		}
		return path;

	}

	public List<Path> getOverridenPath() {
		return overridenPath;
	}
}
