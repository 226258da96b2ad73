package com.ralvelor.swtools.utils;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.provider.configuration.SharedConfigurationFactory;
import com.ralvelor.swtools.provider.configuration.sources.ISourceFile;
import com.ralvelor.swtools.provider.configuration.sources.OverriddenDestinationPathProvider;
import com.ralvelor.swtools.provider.configuration.sources.SourceFileProviderFactory;
import com.ralvelor.swtools.utils.wizards.exportWizard.ExportUtils;

import java.io.File;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * class to generate additional sub directories.
 *
 * Example:
 *
 * <pre>
 * <code>
 * SubDirectoryGenerator subDirectoryGenerator;
 * subDirectoryGenerator = new SubDirectoryGenerator(tempDir, &quot;subdir&quot;);
 *
 * subDirectoryGenerator.append(&quot;1&quot;, listOfFiles);
 *
 * subDirectoryGenerator.generate();
 * </code>
 * </pre>
 *
 */
public class SubDirectoryGenerator {

	/** Logger */
	@NonNull
	static final Logger LOGGER = LogManager.getLogger(SubDirectoryGenerator.class);
	@NonNull
	private String namePrefix;
	@NonNull
	private String baseDir;
	@NonNull
	private Map<@NonNull String, @NonNull Collection<@NonNull ISourceFile>> filesToSave;

	/**
	 * Next numeric suffix for the append overloads that take no suffix. It starts at 0, so the
	 * first such directory is namePrefix + "0".
	 */
	private int counter = 0;

	/**
	 * baseDir and namePrefix will be concatenated.
	 *
	 * @param baseDir is string representing parent of the destinations.
	 * @param namePrefix of the sub-directory.
	 */
	public SubDirectoryGenerator(final @NonNull File baseDir, @NonNull final String namePrefix) {
		// The absolute path is used, so every destination key built from baseDir is absolute.
		this(UtilsText.safeString(baseDir.getAbsolutePath()), namePrefix);
	}


	/**
	 * baseDir and namePrefix will be concatenated.
	 *
	 * @param baseDir is string representing parent of the destinations.
	 * @param namePrefix of the sub-directory.
	 */
	public SubDirectoryGenerator(@NonNull final String baseDir, @NonNull final String namePrefix) {
		this.baseDir = baseDir;
		this.namePrefix = namePrefix;
		this.filesToSave = new HashMap<>();
	}

	/**
	 * Add files and config.mex to sub directory.
	 *
	 * @param files to be appended.
	 * @param addConfig add configuration file or not.
	 */
	public void append(@NonNull final Collection<@NonNull ISourceFile> files, boolean addConfig) {
		// The counter advances only here. Appends with an explicit suffix never consume a number.
		append(String.valueOf(counter), files, addConfig);
		++counter;
	}

	/** Add files and config.mex to sub directory.
	 * @param suffix of sub directory
	 * @param files to add
	 * @param addConfig if config.mex should be added. */
	public void append(@NonNull final String suffix, @NonNull final Collection<@NonNull ISourceFile> files,
			boolean addConfig) {
		append(suffix, files, addConfig ? "config.mex" : null);
	}
	/**
	 * Add files and the configuration file to sub directory. To add Shared
	 * Configuration use {@link SubDirectoryGenerator#appendSharedConfig(String, String)}.
	 *
	 * @param suffix of the directory.
	 * @param files to be appended.
	 * @param configFileName name of the configuration file or null if configuration should not be saved.
	 */
	public void append(@NonNull final String suffix, @NonNull final Collection<@NonNull ISourceFile> files, @Nullable String configFileName) {
		// The caller's collection is copied, so adding the configuration file below never alters
		// it. The key has no separator between prefix and suffix: "/tmp", "subdir" and "1" give
		// "/tmp/subdir1". A repeated key replaces the earlier entry.
		ArrayList<@NonNull ISourceFile> filesCopy = new ArrayList<>(files);
		filesToSave
				.put(baseDir + File.separator + namePrefix + suffix, filesCopy);

		// The map already holds this list object, so a configuration file added after the put
		// still gets exported. If creating the file fails, nothing is added.
		if (configFileName != null) {
			CollectionsUtils.addIfNonNull(getSharedConfigAsFile(configFileName), filesCopy);
		}
	}

	/**
	 * Create and add shared configuration as file.
	 *
	 * @param dirName is the name of the directory to attach configuration to.
	 * @param configFileName name of the configuration file.
	 */
	public void appendSharedConfig(@NonNull final String dirName, @NonNull String configFileName) {
		ISourceFile sharedConfigAsFile = getSharedConfigAsFile(configFileName);

		if (sharedConfigAsFile != null) {
			// Unlike append, namePrefix is not applied here. To reach a directory made by append,
			// pass namePrefix + suffix.
			String path = baseDir + File.separator + dirName;
			Collection<@NonNull ISourceFile> files = filesToSave.get(path);
			if (files != null) {
				files.add(sharedConfigAsFile);
			} else {
				filesToSave.put(path, new ArrayList<>(Arrays.asList(sharedConfigAsFile)));
			}
		}
	}

	/**
	 * Serializes the shared configuration singleton as it is at call time. Any failure is logged
	 * as a warning and gives null, so callers must handle a missing file.
	 */
	private static @Nullable ISourceFile getSharedConfigAsFile(@NonNull String configFileName) {
		try {
			final String configuration = SharedConfigurationFactory
					.saveSharedConfigurationToString(SharedConfigurationFactory.getSharedConfigurationSingleton());
			return SourceFileProviderFactory.createSourceFileFromString(configFileName, configuration,
					null);
		} catch (Exception e) {
			LOGGER.log(Level.WARNING, "Configuration was not saved properly. See exception:", e);
		}
		return null;
	}

	/**
	 * Add files and config.mex to sub directory.
	 *
	 * @param files to be appended.
	 */
	public void append(@NonNull final Collection<@NonNull ISourceFile> files) {
		append(files, true);
	}

	/**
	 * Add files and config.mex to sub directory.
	 *
	 * @param suffix of the directory.
	 * @param files to be appended.
	 */
	public void append(@NonNull final String suffix, @NonNull final Collection<@NonNull ISourceFile> files) {
		append(suffix, files, true);
	}

	/**
	 * Generate queued data. Appended destinations are removed after generation.
	 */
	public void generate() {
		// Each key is one destination directory. A failed mkdirs is only logged, and the export is
		// still attempted.
		filesToSave.forEach((pathName, sources) -> {
			File subDir = new File(pathName);
			if (!subDir.exists()) {
				if (!subDir.mkdirs()) {
					LOGGER.log(Level.WARNING, "Failed to create: " + pathName);
				}
			}
			final Path targetPath = Paths.get(pathName);
			assert targetPath != null;
			if (ExportUtils.exportToFolder(
					new OverriddenDestinationPathProvider(targetPath,
							SharedConfigurationFactory
									.getSharedConfigurationSingleton().getPreferences().getOutputPathOverrides()),
					sources, true)) {
				LOGGER.info("Test configuration generation was successfull");
			} else {
				LOGGER.info("Test configuration generation finished with error");
			}
		});
		// A new map replaces the queue even when exports failed, so a second generate() exports
		// nothing again.
		this.filesToSave = new HashMap<>();
	}

}
