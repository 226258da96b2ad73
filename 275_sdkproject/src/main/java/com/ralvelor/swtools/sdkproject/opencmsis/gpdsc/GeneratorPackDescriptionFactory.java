/*
 * Writes an XML generator pack description listing the project's generated files, serialised with
 * the Simple XML framework. saveGpdscFile resolves the target through getGpdscPath, creates
 * missing folders and calls saveGpdscToXml. That call serialises a package built by createPackage,
 * holding one timestamped release and one generator. The generator's files come from
 * getProjectFiles, which sorts the generated files, resolves each destination, makes it relative
 * to the gpdsc folder and assigns a category from its extension. Every path provider is built from
 * the shared configuration singleton with an empty subfolder.
 */
package com.ralvelor.swtools.sdkproject.opencmsis.gpdsc;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.provider.configuration.ISharedConfiguration;
import com.ralvelor.swtools.provider.configuration.SharedConfigurationFactory;
import com.ralvelor.swtools.provider.toolchainproject.IGeneratedFilesStatusProvider;
import com.ralvelor.swtools.provider.toolchainproject.IToolchainProjectProvider;
import com.ralvelor.swtools.provider.toolchainproject.IToolchainProjectWithSdk;
import com.ralvelor.swtools.sdkproject.ToolchainProjectDestinationPathProvider;
import com.ralvelor.swtools.sdkproject.opencmsis.gpdsc.model.File;
import com.ralvelor.swtools.sdkproject.opencmsis.gpdsc.model.Generator;
import com.ralvelor.swtools.sdkproject.opencmsis.gpdsc.model.Release;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.convert.AnnotationStrategy;
import org.simpleframework.xml.core.Persister;
import org.simpleframework.xml.strategy.Strategy;
import org.simpleframework.xml.stream.Format;

public class GeneratorPackDescriptionFactory {

	public static final Logger LOGGER = LogManager.getLogger(GeneratorPackDescriptionFactory.class);

	/**
	 * Only static members exist, so instances are never created.
	 */
	private GeneratorPackDescriptionFactory() {
		super();
	}

	public static void saveGpdscToXml(OutputStream out) throws Exception {
		// The Format string becomes the XML prolog; AnnotationStrategy makes the serializer honour
		// converter annotations on the model classes.
		Format format = new Format("<?xml version=\"1.0\" encoding= \"UTF-8\" ?>");
		Strategy strategy = new AnnotationStrategy();

		Serializer serializer = new Persister(strategy, format);
		serializer.write(createPackage(), out);
	}

	/**
	 * Returns null when no gpdsc file is configured or when there is no toolchain project to
	 * resolve the configured path against.
	 */
	public static @Nullable Path getGpdscPath() {
		final ISharedConfiguration sharedConfig = SharedConfigurationFactory.getSharedConfigurationSingleton();

		String file = sharedConfig.getOpencmsisGeneratorGpdscFilePath();
		if (file != null) {
			ToolchainProjectDestinationPathProvider pathProvider = getProjectPathProvider("");

			if (pathProvider != null) {
				return pathProvider.getDestinationPath(file);
			}
		}

		return null;
	}

	/**
	 * Always holds exactly one release and one generator.
	 */
	private static com.ralvelor.swtools.sdkproject.opencmsis.gpdsc.model.Package createPackage() {
		List<Release> releases = new ArrayList<>(1);
		List<Generator> generators = new ArrayList<>(); // Only one generator

		releases.add(new Release(getReleaseTimeStamp()));
		generators.add(new Generator(getProjectFiles()));

		return new com.ralvelor.swtools.sdkproject.opencmsis.gpdsc.model.Package(releases, generators);
	}

	private static String getReleaseTimeStamp() {
		String timeStamp = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss").format(new Date());
		return new StringBuilder("Generated: ").append(timeStamp).toString();
	}

	/**
	 * Returns an immutable empty list when the provider or project is missing. It returns an empty
	 * mutable list when there is no status provider.
	 */
	private static List<File> getProjectFiles() {
		List<File> result = new ArrayList<>();

		ISharedConfiguration sharedConfiguration = SharedConfigurationFactory.getSharedConfigurationSingleton();
		final IToolchainProjectProvider toolchainProjectProvider = sharedConfiguration.getToolchainProjectProvider();
		ToolchainProjectDestinationPathProvider pathProvider = getProjectPathProvider("");

		if (toolchainProjectProvider != null && pathProvider != null) {
			final IGeneratedFilesStatusProvider generatedFilesStatusProvider = toolchainProjectProvider
					.getGeneratedFilesStatusProvider();
			if (generatedFilesStatusProvider != null) {
				Path gpdsFile = getGpdscPath();
				assert gpdsFile != null : "Not defined path to gpdsc file";
				Path gpdsFolder = gpdsFile.getParent();
				assert gpdsFolder != null : "Not defined path to gpdsc file folder";

				// Sorted for a stable file order. The relative string comes from Path.toString, so
				// it uses the platform separator, unlike the cgen file, which passes it through
				// UtilsFile.toEclipsePath.
				generatedFilesStatusProvider.getGeneratedFiles(true).stream().sorted().forEach(path -> {
					Path p = pathProvider.getDestinationPath(path);
					// The category is taken from the unresolved path string, not from the resolved
					// destination.
					result.add(new File(getCategory(path), gpdsFolder.relativize(p).toString()));
				});

			}

			return result;
		} else {
			return Collections.emptyList();
		}
	}

	private static @Nullable ToolchainProjectDestinationPathProvider getProjectPathProvider(String subFolder) {
		final ISharedConfiguration sharedConfig = SharedConfigurationFactory.getSharedConfigurationSingleton();
		IToolchainProjectWithSdk toolchainProject = sharedConfig.getToolchainProject();

		if (toolchainProject != null) {
			return new ToolchainProjectDestinationPathProvider(toolchainProject, subFolder,
					sharedConfig.getPreferences().getOutputPathOverrides());
		}

		return null;
	}

	/**
	 * The extension is everything from the last dot and is matched case-sensitively. "drv/uart.c"
	 * gives SOURCE, "board.H" gives OTHER, "Makefile" gives OTHER, and "a.b/file" yields
	 * ".b/file", which gives OTHER.
	 */
	private static File.CategoryType getCategory(String path) {
		int dotIndex = path.lastIndexOf(".");
		if (dotIndex < 0) {
			return File.CategoryType.OTHER;
		}
		String extension = path.substring(dotIndex);

		return switch (extension) {
		case ".c":
			yield File.CategoryType.SOURCE;
		case ".h":
			yield File.CategoryType.HEADER;
		default:
			yield File.CategoryType.OTHER;
		};
	}

	/**
	 * Mirrors the cgen save: a null path writes nothing, and every failure is logged, not thrown.
	 */
	public static void saveGpdscFile() {
		// save NEW content
		final Path filePath = getGpdscPath();

		if (filePath != null) {
			try {
				java.io.File gpdscFile = new java.io.File(filePath.toString());
				java.io.File folder = gpdscFile.getParentFile();
				if (folder != null && !folder.exists()) {
					if (!folder.mkdirs()) {
						LOGGER.log(Level.SEVERE, "Failed to create: " + folder);
					}
					
				}
				// The try-with-resources closes the stream once serialisation finishes or fails.
				try (FileOutputStream out = new FileOutputStream(gpdscFile)) {
					saveGpdscToXml(out);
				}

			} catch (Exception e) {
				LOGGER.log(Level.SEVERE, "Failed to create .gpdsc file", e);
			}
		}
	}

}
