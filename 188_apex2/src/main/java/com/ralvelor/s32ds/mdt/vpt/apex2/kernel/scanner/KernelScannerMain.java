package com.ralvelor.s32ds.mdt.vpt.apex2.kernel.scanner;

import com.ralvelor.s32ds.ext.emf.ecore.EmfResources;
import com.ralvelor.s32ds.ext.rcp.runtime.util.FilePaths;
import com.ralvelor.s32ds.gte.apukernel.ApuKernelPackage;
import com.ralvelor.s32ds.gte.apukernel.ApuKernelSource;
import com.ralvelor.s32ds.mdt.vpt.apex2.internal.kernel.scanner.KernelScanner;

import java.io.BufferedWriter;
import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.FileVisitResult;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.SimpleFileVisitor;
import java.nio.file.attribute.BasicFileAttributes;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.apache.commons.cli.BasicParser;
import org.apache.commons.cli.CommandLine;
import org.apache.commons.cli.CommandLineParser;
import org.apache.commons.cli.HelpFormatter;
import org.apache.commons.cli.Option;
import org.apache.commons.cli.Options;
import org.apache.commons.cli.ParseException;
import org.apache.log4j.Logger;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.xmi.impl.XMIResourceFactoryImpl;

@SuppressWarnings("nls")
public class KernelScannerMain {

	private static Logger logger = Logger.getLogger(KernelScannerMain.class);

	private static String kernelsRootPath;
	private static String modelsPath;
	private static String reportFilePath;

	/*
	 * Initialize the EMF model
	 */
	static {
		ApuKernelPackage ePackage = ApuKernelPackage.eINSTANCE;

		// Register Kernel Source xmi factory. Note that some files might have
		// random extensions
		final Map<String, Object> m = Resource.Factory.Registry.INSTANCE.getExtensionToFactoryMap();
		// The wildcard maps every file extension, including .apukernel, to XMI, so save and load
		// work whatever the file is named.
		m.put("*", new XMIResourceFactoryImpl());

		final EPackage.Registry eRegistry = EPackage.Registry.INSTANCE;
		// Registering the package by its namespace URI lets saved models be resolved back to
		// ApuKernelPackage when they are loaded.
		eRegistry.put(ePackage.getNsURI(), ePackage);
	}

	public static void main(String[] args) {

		// init CLI parameters
		final Options options = new Options();

		Option kernelsRootPathOption = new Option("k", "kernels", true, "Path to the root directory of VSDK kernels");
		kernelsRootPathOption.setRequired(true);
		options.addOption(kernelsRootPathOption);

		Option modelsPathOption = new Option("p", "path", true, "Path to the directory where kernel models will be generated");
		modelsPathOption.setRequired(true);
		options.addOption(modelsPathOption);

		Option reportFilePathOption = new Option("r", "report", true, "Full path to filled .report file for resolving of defines");
		options.addOption(reportFilePathOption);

		Option vsdkPropertiesFilePathOption = new Option("v", "vsdkProperties", true, "Path to VSDK vsdk.properties file");
		vsdkPropertiesFilePathOption.setRequired(true);
		options.addOption(vsdkPropertiesFilePathOption);

		// parse CLI properties
		CommandLineParser parser = new BasicParser();
		CommandLine cmd = null;
		try {
			cmd = parser.parse(options, args);
		} catch (ParseException e) {
			HelpFormatter formatter = new HelpFormatter();
			formatter.printHelp("KernelScanner", options);
			logger.error("Failed to parse command line properties");
			System.exit(1);
		}

		if (cmd == null) {
			logger.error("Failed to get command line");
			return;
		}

		// get path to kernels root
		kernelsRootPath = cmd.getOptionValue('k');
		boolean pathExists = Files.exists(Paths.get(kernelsRootPath));
		if (!pathExists) {
			logger.error("Path to kernels root directory (-k) is not valid");
			System.exit(1);
		}

		// get path where to output models
		modelsPath = cmd.getOptionValue('p');
		pathExists = Files.exists(Paths.get(modelsPath));
		if (!pathExists) {
			try {
				// This creates only the last directory. A missing parent makes it fail and the
				// tool exits.
				Files.createDirectory(Paths.get(modelsPath));
			} catch (IOException e) {
				logger.error("Path to models directory (-p) is not valid");
				System.exit(1);
			}
		}
		// get path to .report if present
		if (cmd.hasOption('r')) {
			reportFilePath = cmd.getOptionValue('r');
			pathExists = Files.exists(Paths.get(reportFilePath));
			if (!pathExists) {
				// The run continues, and processProperties later finds no file and logs an error,
				// so no defines are replaced.
				logger.error("Path to .report (-r) is not valid, defines won't be resolved");
			}
		}

		// get path to vsdk.properties file
		String vsdkPropertiesFilePath = cmd.getOptionValue('v');
		if (!Files.exists(Paths.get(vsdkPropertiesFilePath))) {
			logger.error("Path to vsdk properties file (-v) is not valid");
			System.exit(1);
		}
		// Scanning
		logger.info("Scanning...");
		KernelScanner scanner = new KernelScanner(kernelsRootPath, vsdkPropertiesFilePath);
		scanner.scanKernels();
		// Storing kernel models
		storeKernelInfos(modelsPath, scanner.getKernelSources());
		// Are there unresolved defines and expressions
		if (!scanner.getUnreadableValues().isEmpty()) {
			logger.info("Store unreadable defines and expressions to .report file...");
			storeUnreadable(modelsPath, scanner.getUnreadableValues());
		}
		// Resolve defines from the @code{.report} file
		if (reportFilePath != null) {
			logger.info("Resolve define values from .report file");
			// This runs after the models are stored and rewrites those saved files in place. It
			// also visits the unreadable.report written just before.
			processProperties(modelsPath, reportFilePath);
		}
		logger.info("OK");
	}

	/****
	 * Stores the {@link ApuKernelSource} object(s) into the given folder.
	 *
	 * @param pathToFolder
	 * @param mapKernelInfo
	 */
	public static void storeKernelInfos(String pathToFolder, Map<Path, ApuKernelSource> mapKernelInfo) {
		// Each model is saved as
		// <pathToFolder>/<name of the grandparent folder of the source>/<source name>.apukernel
		// with a "_acf." part of the source name reduced to ".".
		if (mapKernelInfo != null) {
			for (Map.Entry<Path, ApuKernelSource> entry : mapKernelInfo.entrySet()) {
				Path path = entry.getKey();
				String pathString = path.getFileName().toString();
				if (pathString.contains("_acf.")) {
					// replace changes every occurrence, not just the one before the extension.
					pathString = pathString.replace("_acf.", ".");
				}
				String modelName = FilePaths.replaceExtension(pathString, "apukernel");
				// The source path must lie at least two directories deep. For example,
				// kernels/add/src/add_acf.cpp is saved as <models>/add/add.apukernel.
				String parentFolderName = path.getParent().getParent().getFileName().toString();
				String modelPath = pathToFolder + File.separator + parentFolderName;
				String platformPath = modelPath + File.separator + modelName;

				URI uri = URI.createFileURI(platformPath);

				try {
					EmfResources.save(uri, (EObject) entry.getValue());
				} catch (Exception e) {
					// A failed save is only logged, and the remaining kernels are still saved.
					logger.warn(String.format("Cannot save kernel (uri: %s)", uri));
				}
			}
		}
	}

	/**
	 * Writes the unreadable property list into the given folder with
	 * {@code .report} extension. This file shall be filled in by the user in
	 * order to resolve the properties not understood by the scanner.
	 *
	 * @param pathToFolder
	 * @param unreadableList
	 */
	public static void storeUnreadable(String pathToFolder, Set<String> unreadableList) {
		// The name is fixed, so each run overwrites the previous report in the models folder.
		Path unreadableValuesPathReport = Paths.get(pathToFolder).resolve("unreadable.report");
		Charset charset = StandardCharsets.UTF_8;

		try (BufferedWriter bufferedWriter = Files.newBufferedWriter(unreadableValuesPathReport, charset)) {
			for (String unreadableElement : unreadableList) {
				// The value is left empty for the user to fill in. This is the "name = value" form
				// that loadProperties reads back.
				bufferedWriter.write(unreadableElement.concat(" = \n"));
			}
		} catch (IOException e) {
			logger.warn(String.format("Error writing unreadable values file %s", unreadableValuesPathReport));
		}

		// This message is logged even when writing the file failed above.
		logger.error(String.format("There are unresolved defines or constants. File %s has been created. \n"//
				+ "Please, define these values manually in any file, then relaunch tool with path to the "//
				+ "file as 3rd parameter to resolve unresolved values", unreadableValuesPathReport));
	}

	/**
	 * Replaces the quoted property names loaded from the given properties file
	 * with their quoted values in every file below the given folder. If the
	 * properties file does not exist, this method has no effect.
	 *
	 * @param folderPath
	 *            the path of the kernels configurations previously generated
	 *            into a folder.
	 * @param pathProperties
	 *            the path of the filled {@code .report} file
	 */
	public static void processProperties(String folderPath, String pathProperties) {
		logger.debug("Loading properties...");
		Map<String, String> properties = loadProperties(pathProperties);
		if (properties == null) {
			return;
		}

		logger.debug("Processing files...");

		// go through all files and replace the defines with their values
		File kernelPath = new File(folderPath);
		// A missing folder leaves everything untouched.
		if (kernelPath.exists()) {
			SimpleFileVisitor<Path> visitor = new SimpleFileVisitor<Path>() {

				@Override
				public FileVisitResult visitFile(Path file, BasicFileAttributes attr) throws IOException {
					// Each property reads and rewrites the whole file once, so a file is rewritten
					// once per property. Files.write ends every line with the platform line
					// separator.
					properties.forEach((k, v) -> {
						try (Stream<String> lines = Files.lines(file)) {
							// The name is quoted so that it matches literally, and v is quoted so
							// that a "$" or backslash in a value is written literally.
							List<String> replaced = lines.map(line -> line.replaceAll(Pattern.quote(k), Matcher.quoteReplacement(v))).collect(Collectors.toList());
							Files.write(file, replaced);
						} catch (IOException e) {
							e.printStackTrace();
						}
					});
					return FileVisitResult.CONTINUE;
				}
			};
			try {
				Files.walkFileTree((kernelPath.toPath()), visitor);
				logger.debug("Processing OK");
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	public static boolean isMetaHeader(String filename) {
		return false;
	}

	/**
	 * Method does not check the validity of the properties. Simply loads all
	 * {@code name = value} lines into a {@code HashMap} instance, with both
	 * name and value wrapped in double quotes.
	 * 
	 * @return the map of properties or {@code null} if the file does not exist
	 */
	private static Map<String, String> loadProperties(String path) {
		Map<String, String> map = new HashMap<>();
		Path p = Paths.get(path);
		if (!Files.exists(p)) {
			logger.error(String.format("%s is not found. Please check the arguments.", path));
			return null;
		}

		// If reading fails part way, the properties collected so far are still returned.
		try (Stream<String> stream = Files.lines(p)) {
			stream.forEach(line -> {
				String[] strs = line.split("\\s*=\\s*");
				// Only lines holding exactly one "=" are kept. An unfilled report line such as
				// "FOO = " splits to just ["FOO"], because trailing empty strings are dropped, so
				// it is skipped and FOO stays unresolved.
				if (strs.length == 2) {
					// Both sides are wrapped in quotes so that only whole quoted values in the
					// saved models match. For example, "FOO" is replaced with "42", but FOO_MAX is
					// left alone.
					strs[0] = "\"".concat(strs[0]).concat("\"");
					strs[1] = "\"".concat(strs[1]).concat("\"");
					map.put(strs[0], strs[1]);
				}
			});

		} catch (IOException e) {
			e.printStackTrace();
		}
		return map;
	}

}
