package com.ralvelor.swtools.utils.wizards.importWizard;

import com.ralvelor.swtools.common.ui.utils.services.Rap;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.common.utils.runtime.ExecutableExtensionProvider;
import com.ralvelor.swtools.expert.processordb.IProcessorMasterToolInfo;
import com.ralvelor.swtools.expert.processordb.ISupportedDerivativesForSwTools;
import com.ralvelor.swtools.expert.processordb.SupportedDerivativesForSwTools;
import com.ralvelor.swtools.kex.selector.McuIdentification;
import com.ralvelor.swtools.provider.SWToolsPlatform;
import com.ralvelor.swtools.provider.configuration.ConfigChangeReason;
import com.ralvelor.swtools.provider.configuration.ICommonConfig;
import com.ralvelor.swtools.provider.configuration.ISharedConfiguration;
import com.ralvelor.swtools.provider.configuration.SharedConfigurationFactory;
import com.ralvelor.swtools.provider.configuration.storage.StorageTool;
import com.ralvelor.swtools.provider.configuration.storage.StorageToolBaseConfiguration;
import com.ralvelor.swtools.provider.importer.IToolImporter;
import com.ralvelor.swtools.provider.importer.YamlNotFoundException;
import com.ralvelor.swtools.provider.processors.KExProcessorsProvider;
import com.ralvelor.swtools.utils.scripting.FileYamlContent;
import com.ralvelor.swtools.utils.scripting.ProfileInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collection;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Pattern;

/**
 * Helper class with useful methods when wizards are used to import data or register data
 */
public class ImportHelper {
	/** The logger */
	public static final Logger LOGGER = LogManager.getLogger(ImportHelper.class);

	/** Extension of ".c files" */
	public static final String EXT_C = ".c";

	/** This extension is used generally for MCUXpresso ".mex files" */
	public static final String EXT_MEX = ".mex";

	/** Extension of ".dtsi files" */
	public static final String EXT_DTSI = ".dtsi";

	/** Extension point providing the importers */
	private static final String EXTENSION_NAME = "com.ralvelor.swtools.sharedconfiguration.import"; //$NON-NLS-1$

	/**
	 * @param fileNamesToCheck list of files to be checked
	 * @param extension the allowed extension
	 * @return {@code true} when provided file names have provided extension
	 */
	public static boolean checkFiles(String[] fileNamesToCheck, String extension) {
		// Wraps the single extension so both overloads share one rule set.
		return checkFiles(fileNamesToCheck, new String[] { extension });
	}

	/**
	 * @param fileNamesToCheck list of files to be checked
	 * @param extension the allowed extension
	 * @return {@code true} when provided file names have provided extension
	 */
	public static boolean checkFiles(Collection<String> fileNamesToCheck, String extension) {
		// An empty collection becomes an empty array, so the result is false.
		return checkFiles(fileNamesToCheck.toArray(new String[fileNamesToCheck.size()]), extension);
	}

	/**
	 * @param fileNamesToCheck list of files to be checked
	 * @param extensions the allowed extension
	 * @return {@code true} when provided file names have provided extension
	 */
	public static boolean checkFiles(String[] fileNamesToCheck, String[] extensions) {
		// An empty list is rejected, so "all files match" never holds vacuously.
		if (fileNamesToCheck.length == 0) {
			return false;
		}

		boolean allowedFileExtFound;
		for (String fileName : fileNamesToCheck) {
			allowedFileExtFound = false;

			for (String ext : extensions) {
				// Only the file name is lowercased, so extensions must be given in lowercase:
				// "BOARD.MEX" matches ".mex", but nothing matches ".MEX".
				if (fileName.toLowerCase().endsWith(ext)) {
					allowedFileExtFound = true;
					break;
				}
			}

			if (!allowedFileExtFound) {
				return false;
			}
		}

		// When Rap is active, only the extensions are checked; existence on the local file system
		// is tested only otherwise.
		if (!Rap.isActive()) {
			for (String fileName : fileNamesToCheck) {
				File f = new File(fileName);
				if (!f.exists()) {
					return false;
				}
			}
		}
		return true;
	}

	/**
	 * This function imports files (given by paths) into the current shared configuration.
	 *
	 * @param files the paths of files to be imported
	 * @param toolId when not empty, will be used to identify the importer responsible for parsing the filePath
	 */
	public static void importCFiles(List<String> files, String toolId) {
		boolean isImportible;
		boolean wasImported;
		boolean wasEmpty;
		IToolImporter importer;
		IToolImporter.ParseMode mode;

		// iterate files and try to import each of them
		for (String filePathToImport : files) {
			isImportible = false;
			wasImported = false;
			wasEmpty = false;

			mode = IToolImporter.ParseMode.IMPORT_TO_CURRENT;

			// Every file is parsed in IMPORT_TO_CURRENT mode, merging into the loaded
			// configuration rather than replacing it.
			ISharedConfiguration parsedConfig = parse(filePathToImport, mode, toolId);
			if (parsedConfig != null) {
				isImportible = true;
				ISharedConfiguration sharedConfig = SharedConfigurationFactory.getSharedConfigurationSingleton();
				// An empty shared configuration has no MCU yet, so it takes the MCU identification
				// from the first importable file before any tool is stored.
				if (sharedConfig.isEmpty()) {
					wasEmpty = true;
					if (parsedConfig.isEmpty()) {
						LOGGER.severe("The file: \"" + filePathToImport + "\" does not contain valid info about processor"); //$NON-NLS-1$ //$NON-NLS-2$
						// Skips this file, so files later in the list are still processed.
						continue;
					}

					// shared configuration must not be empty in order to import
					ICommonConfig parsetCommonCfg = parsedConfig.getCommonConfig();
					// An empty package means the file held only the MCU name, so the part number
					// is filled with the processor's default.
					if (parsetCommonCfg.getPackage().isEmpty()) {
						// only imported mcu identification... need to set up default part number
						String sdkVersion = SWToolsPlatform.getSdkVersionForProcessor(parsetCommonCfg.getMcu());
						// download this if does not exist
						KExProcessorsProvider.checkOrDownloadProcessor(parsetCommonCfg.getMcu(), sdkVersion, true);
						// we set the default part number for each processor
						ISupportedDerivativesForSwTools derivatives = SupportedDerivativesForSwTools
								.getSupportedDerivativesForSwTools();
						IProcessorMasterToolInfo info = derivatives.getProcessorMasterToolInfo(parsetCommonCfg.getMcu(),
								sdkVersion);
						if (info == null) {
							LOGGER.severe("Failed to find default part-number for processor: \"" + parsetCommonCfg.getMcu() + '"'); //$NON-NLS-1$
							continue;
						}
						parsedConfig.setMcuIdentification(new McuIdentification(parsetCommonCfg.getMcu(), info.getDefaultPartNumber(),
								sdkVersion, parsetCommonCfg.getBoard(), parsetCommonCfg.getKit()));
					}
					// Uses the parsed common config, which now carries the default part number
					// when one was filled in above.
					sharedConfig.setMcuIdentification(parsedConfig.getCommonConfig());
				}
				for (StorageTool storageTool : parsedConfig.getTools().getTools()) {
					IToolImporter importerForSharedTooll = getImporter(storageTool.getName());
					StorageTool newTool = storageTool;

					// Tools are merged only when the shared configuration already had content; for
					// a fresh configuration they are stored as parsed.
					if (!wasEmpty) {
						// let's see if current has the same tool already
						StorageTool sharedTool = sharedConfig.getTools().getTool(storageTool.getName());
						importer = importerForSharedTooll;
						if ((importer != null) && (sharedTool != null)) {
							// we need to remove the shared functional groups that are replaced

							// we remove from shared all groups that have same name with the imported ones
							List<? extends @NonNull StorageToolBaseConfiguration> sharedGroups = sharedTool.getFunctionalGroups();
							List<? extends @NonNull StorageToolBaseConfiguration> parsedGroups = storageTool.getFunctionalGroups();
							if ((sharedGroups != null) && (parsedGroups != null)) {
								// Shared groups named like imported ones are dropped first, so the
								// imported version wins. Example: shared A, B and imported B, C
								// leave A, then the merge adds B and C.
								sharedGroups.removeIf(x -> parsedGroups.stream().anyMatch(fg -> x.getName().equals(fg.getName())));
							}
							// With no importer for the tool or no such tool in the shared
							// configuration, the parsed tool is stored unchanged.
							newTool = importer.mergeStorageTools(sharedTool, storageTool);
						}
					}

					sharedConfig.getTools().setTool(newTool);
					// The configuration is applied once per tool, not once per file.
					SharedConfigurationFactory.applyNewConfig(sharedConfig, sharedConfig, ConfigChangeReason.RELOAD);
					// if we are here, we have some info -> the file was imported successfully
					wasImported = true;
				}
			}

			// A file that parses but contains no tools counts as not imported.
			if (isImportible && !wasImported) {
				LOGGER.severe("The file: \"" + filePathToImport + "\" could not be imported"); //$NON-NLS-1$ //$NON-NLS-2$
			} else if (!isImportible) {
				// Tells a missing path apart from a file that no importer accepts.
				if (!new File(filePathToImport).isFile()) {
					LOGGER.severe("File not found: " + filePathToImport); //$NON-NLS-1$
				} else {
					LOGGER.severe("[SDK] No tool is able to import the " + filePathToImport); //$NON-NLS-1$
				}
			}
		}
	}

	/**
	 * This method creates a InputStream and tries to parse the configuration using an importer
	 *
	 * @param filePath the path of the file which needs to be parsed
	 * @param mode what type of import shall be done: equivalent to a switch of the current loaded project vs a project that is being imported
	 * @param toolId when not empty, will be used to identify the importer responsible for parsing the filePath
	 * @return the {@link ISharedConfiguration} imported or null when no importer could parse the file
	 */
	public static @Nullable ISharedConfiguration parse(String filePath, IToolImporter.ParseMode mode, String toolId) {
		ISharedConfiguration parsedConfig = null;
		StringBuffer msg;

		for (IToolImporter importer : getImporters()) {
			// An empty toolId tries every importer; otherwise only the importer with that id is
			// used.
			if (!toolId.isEmpty() && !importer.getToolId().equals(toolId)) {
				continue;
			}

			// A fresh stream is opened for each importer because a failed parse may have consumed
			// the previous one.
			try (InputStream is = new FileInputStream(filePath);) {
				msg = new StringBuffer();
				parsedConfig = importer.parse(is, msg, mode, null, null);
				if (parsedConfig != null) {
					return parsedConfig;
				}
			} catch (IOException | YamlNotFoundException e) {
				// silent error; on parsing error will try next importer
			}
		}

		// Reached only when no importer returned a configuration, so this is null.
		return parsedConfig;
	}

	/**
	 * @param toolId the id of the tool under which the import will be done
	 * @return {@link IToolImporter} for provided tool name
	 */
	public static @Nullable IToolImporter getImporter(String toolId) {
		// The first importer with an exactly equal id wins.
		for (IToolImporter importer : getImporters()) {
			if (importer.getToolId().equals(toolId)) {
				return importer;
			}
		}
		return null;
	}

	/**
	 * @param fileName the name of the imported file
	 * @return {@link IToolImporter} which is responsible for parsing the file given in parameter
	 */
	public static @Nullable IToolImporter findImporterForFile(String fileName) {
		for (IToolImporter importer : getImporters()) {
			// matches() requires the regex to cover the whole file name; the first matching
			// importer in extension order is returned.
			for (Pattern p : importer.getImportibleFilesRegexes()) {
				if (p.matcher(fileName).matches()) {
					return importer;
				}
			}
		}
		return null;
	}

	/**
	 * Will return all importers present in the IDE
	 * @return all importers present in current IDE
	 */
	public static Collection<@NonNull IToolImporter> getImporters() {
		// A new provider is built on every call, so importers are looked up again each time.
		ExecutableExtensionProvider<@NonNull IToolImporter> extensionProvider = new ExecutableExtensionProvider<>(EXTENSION_NAME, "importer", "class"); //$NON-NLS-1$ //$NON-NLS-2$
		return extensionProvider.getExtensions();
	}

	/**
	 * Checks if processor file or board/kit file is present in the local storage.
	 * If any corresponding file is not present, it is downloaded.
	 *
	 * @param ymlContent the content of the YAML file describing the device
	 */
	public static <P extends ProfileInfo, F> void checkOrDownloadDevice(FileYamlContent<@NonNull P, @NonNull F> ymlContent) {
		String processor = ymlContent.getProfileInfo().getProcessor();
		// The SDK version comes from the profile's MCU data field.
		String sdkVersion = ymlContent.getProfileInfo().getMcu_data();
		String board = ymlContent.getProfileInfo().getBoard();
		String kit = ymlContent.getProfileInfo().getKit();

		// processor must always exist
		KExProcessorsProvider.checkOrDownloadProcessor(processor, sdkVersion, true);
		// A kit takes precedence; the board is checked only when no kit is given.
		if (kit != null) {
			KExProcessorsProvider.checkOrDownloadKit(kit, sdkVersion, Level.WARNING);
		} else if (board != null) {
			KExProcessorsProvider.checkOrDownloadBoard(board, sdkVersion, Level.WARNING);
		}
	}
}
