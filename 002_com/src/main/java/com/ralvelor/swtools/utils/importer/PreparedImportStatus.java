package com.ralvelor.swtools.utils.importer;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.files.UtilsFile;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.configuration.properties.SWToolsProperties;
import com.ralvelor.swtools.kex.selector.McuIdentification;
import com.ralvelor.swtools.provider.Messages;
import com.ralvelor.swtools.provider.SWToolsPlatform;
import com.ralvelor.swtools.provider.configuration.ISharedConfiguration;
import com.ralvelor.swtools.provider.configuration.SharedConfigurationFactory;
import com.ralvelor.swtools.provider.configuration.storage.GeneratedProjectFile;
import com.ralvelor.swtools.provider.configuration.storage.StorageTool;
import com.ralvelor.swtools.provider.configuration.storage.StorageToolBaseConfiguration;
import com.ralvelor.swtools.provider.importer.IToolImporter;
import com.ralvelor.swtools.provider.importer.YamlNotFoundException;
import com.ralvelor.swtools.provider.processors.KExProcessorsProvider;
import com.ralvelor.swtools.provider.toolchainproject.IToolchainProjectWithSdk;
import com.ralvelor.swtools.utils.tools.ITool;
import com.ralvelor.swtools.utils.tools.Tools;

import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Pattern;

import org.eclipse.core.runtime.IProgressMonitor;

import lombok.SneakyThrows;

/**
 * Result of the preparation phase of the import process
 */
public class PreparedImportStatus {

	/**
	 * enumeration of the result of the preparation phase of the import process
	 */
	public enum ImportResult {

		/**
		 * something bad happened; explanation can be found in the error message; import MUST NOT be performed
		 */
		FAILED,

		/**
		 * nothing to import; import MUST NOT be performed
		 */
		NONE,

		/**
		 * toolsYaml does not exist; explanation can be found in the error message; import MUST NOT be performed
		 */
		NO_YAML,

		/**
		 * toolsYaml exists but is empty
		 */
		EMPTY_YAML,

		/**
		 * importable toolsYaml exists. Import MUST be performed
		 */
		READY_FOR_IMPORT
	}

	@NonNull
	final static Logger LOGGER = LogManager.getLogger(PreparedImportStatus.class);

	@NonNull
	private final ImportResult result;
	@Nullable
	private final String errMsg;
	@NonNull
	private final List<@NonNull Path> srcFiles;
	@NonNull
	private final String toolId;
	@NonNull
	private final ISharedConfiguration config;

	/**
	 * check if there exists any group of functions
	 *
	 * @param functionalGroups
	 *            list of functional groups
	 * @return true iff there is at least one function group
	 */
	private static boolean hasAnyFunction(@Nullable List<? extends @NonNull StorageToolBaseConfiguration> functionalGroups) {
		if (functionalGroups == null) {
			return false;
		}
		return !functionalGroups.isEmpty();
	}

	/**
	 * Method to read importable files and identify the tool.
	 *
	 * @param importer
	 *            importer used to parse the source files
	 * @param toolchainPrj
	 *            toolchain project to read importable files from
	 * @param tgtConfig
	 *            target configuration whose generated project files are used when no importable source is found
	 * @param monitor
	 *            monitor
	 *
	 * @return preparation results
	 */
	@SneakyThrows
	public static @NonNull PreparedImportStatus preparePrjImport(@NonNull IToolImporter importer, @NonNull IToolchainProjectWithSdk toolchainPrj,
			@Nullable ISharedConfiguration tgtConfig, @NonNull IProgressMonitor monitor) {

		// Set to the first path found, even one that later fails to open; the NO_YAML message
		// names this file.
		String firstFile = null;
		ISharedConfiguration importedConfig = null;
		List<@NonNull Path> srcFiles = new ArrayList<>();
		String toolId = importer.getToolId();
		ITool tool = Tools.getTool(toolId);
		assert tool != null;
		for (Pattern pattern : importer.getImportibleFilesRegexes()) {
			Collection<@NonNull Path> importableSrcs = toolchainPrj.listProjectSourcesByRegEx(pattern);
			// Generated project files are a fallback only when the project has no source matching
			// this pattern.
			if (importableSrcs.isEmpty() && (tgtConfig != null)) {
				StorageTool strgTool = tgtConfig.getTools().getTool(toolId);
				// add optional generated files
				if (strgTool != null) {
					Collection<@NonNull GeneratedProjectFile> genPrjFiles = strgTool.getGeneratedProjectFiles();
					if (genPrjFiles != null) {
						genPrjFiles.forEach(gpf -> {
							// Only the file name with extension is matched against the pattern,
							// not the directory part of the path.
							if (pattern.matcher(UtilsFile.getFileNameWithExtension(gpf.getPath())).matches()) {
								importableSrcs.add(Paths.get(gpf.getPath()));
							}
						});
					}
				}
			}
			for (Path relPath : importableSrcs) {
				if (firstFile == null) {
					firstFile = relPath.toString();
				}
				try (InputStream iStrm = toolchainPrj.openSourceFile(relPath)) {
					if (iStrm == null) {
						LOGGER.severe("[SDK] File cannot be opened, probabaly do not exist:: " + relPath);
						continue;
					}
					// Added once the stream opens, before parsing, so files that fail to parse or
					// hold no YAML still count as sources.
					srcFiles.add(relPath);

					String tgtProcessor = toolchainPrj.getProcessor();
					String tgtPartNum = toolchainPrj.getPartNumber();
					McuIdentification mcuIdent;
					// An empty processor or a null part number means the parser gets no MCU
					// identification.
					if (UtilsText.isEmpty(tgtProcessor) || (tgtPartNum == null)) {
						mcuIdent = null;
					} else {
						assert tgtProcessor != null;
						mcuIdent = new McuIdentification(tgtProcessor, tgtPartNum, SWToolsPlatform.getSdkVersionForProcessor(tgtProcessor), null, null);
					}

					StringBuffer msg = new StringBuffer();
					ISharedConfiguration newImportedConfig = importer.parse(iStrm, msg, IToolImporter.ParseMode.IMPORT_PROJECT, mcuIdent,
							toolchainPrj.getCoreId());
					// An empty config that still has functional groups for this tool is treated as
					// a failed parse and skipped. Of the valid empty configs, only the first is
					// kept.
					if ((newImportedConfig != null) && newImportedConfig.isEmpty()) {
						StorageTool strgTool = newImportedConfig.getTools().getTool(tool.getToolId());
						if (strgTool != null && hasAnyFunction(strgTool.getFunctionalGroups())) {
							LOGGER.severe("Importer.parser failed; missing processor: " + relPath);
							continue;
						}
						if (importedConfig == null) {
							importedConfig = newImportedConfig;
						} else {
							LOGGER.severe("Several profiles imported by: " + toolId);
						}
					} else if ((newImportedConfig != null) && !newImportedConfig.isEmpty()) {
						// Skipped when development with no data update is on.
						if (!SWToolsProperties.isDevelopmentWithNoDataUpdateOn()) {
							KExProcessorsProvider.checkOrDownloadCommonConfig(newImportedConfig.getCommonConfig(), monitor);
						}
						if (tool.isProcessorSupported(newImportedConfig)) {
							// The storage tool gathered so far is merged into the new config,
							// which then replaces importedConfig. If either side lacks the tool,
							// the new config replaces it unmerged.
							if (importedConfig != null) {
								StorageTool importedStorageTool = importedConfig.getTools().getTool(tool.getToolId());
								StorageTool newImportedStorageTool = newImportedConfig.getTools().getTool(tool.getToolId());
								if (importedStorageTool != null && newImportedStorageTool != null) {
									newImportedConfig.getTools().setTool(importer.mergeStorageTools(importedStorageTool, newImportedStorageTool, true));
								}
							}
							importedConfig = newImportedConfig;
						} else {
							LOGGER.severe(relPath.toString() + " contains YAML but processor is not supported [SDK/DATA]");
							// firstFile is cleared only if it is this file, so the NO_YAML message
							// does not point at a file with an unsupported processor.
							if (firstFile.equals(relPath.toString())) {
								firstFile = null;
							}
						}
					} else { // technical mistake in importer
						LOGGER.severe("[SDK] Importer.parser failed: " + relPath);
					}
				} catch (IOException e) {
					LOGGER.log(Level.SEVERE, "[SDK] File cannot be read: " + relPath, e);
					if (!srcFiles.contains(relPath)) {
						srcFiles.add(relPath);
					}
					return new PreparedImportStatus(ImportResult.FAILED, toolId, SharedConfigurationFactory.createSharedConfiguration(), srcFiles,
							"Cannot read " + relPath + ": " + e.getMessage());
				} catch (YamlNotFoundException e) {
					LOGGER.log(Level.WARNING, "", e);
				}
			}
		}

		// No config at all: NO_YAML when a first file is still known and some file opened,
		// otherwise NONE, even if files were opened.
		if (importedConfig == null) {
			ISharedConfiguration emptyConfig = SharedConfigurationFactory.createSharedConfiguration();
			if ((firstFile != null) && !srcFiles.isEmpty()) {
				String msg = String.format(Messages.get().ImportToolchainProject_ErrNoYamlFound, firstFile);
				return new PreparedImportStatus(ImportResult.NO_YAML, toolId, emptyConfig, srcFiles, msg);
			} else { // no source file(s) to import is OK
				return new PreparedImportStatus(ImportResult.NONE, toolId, emptyConfig, srcFiles, null);
			}
		} else if (importedConfig.isEmpty()) {
			return new PreparedImportStatus(ImportResult.EMPTY_YAML, toolId, importedConfig, srcFiles, null);
		} else {
			return new PreparedImportStatus(ImportResult.READY_FOR_IMPORT, toolId, importedConfig, srcFiles, null);
		}
	}

	/**
	 * Asserted rules: srcFiles may be empty only for NONE; FAILED and NO_YAML need a message;
	 * READY_FOR_IMPORT and EMPTY_YAML must have none.
	 */
	@SuppressWarnings("null")
	PreparedImportStatus(@NonNull ImportResult result, @NonNull String toolId, @NonNull ISharedConfiguration config, @NonNull List<@NonNull Path> srcFiles,
			@Nullable String errMsg) {
		this.result = result;
		this.toolId = toolId;
		this.config = config;
		this.srcFiles = srcFiles;
		this.errMsg = errMsg;
		assert !srcFiles.isEmpty() || result.equals(ImportResult.NONE) : "source files might be empty only if result is NONE";
		assert (result != ImportResult.FAILED) || !UtilsText.isEmpty(errMsg);
		assert (result != ImportResult.NO_YAML) || !UtilsText.isEmpty(errMsg);
		assert (result != ImportResult.READY_FOR_IMPORT) || (errMsg == null);
		assert (result != ImportResult.EMPTY_YAML) || (errMsg == null);
	}

	/**
	 * @return result of the preparation process
	 */
	public @NonNull ImportResult getResult() {
		return this.result;
	}

	/**
	 * convenience method
	 *
	 * @return true iff getResult() == ImportResult.READY_FOR_IMPORT
	 */
	public boolean isReadyForImport() {
		return ImportResult.READY_FOR_IMPORT.equals(getResult());
	}

	/**
	 * @return ID of the tool
	 */
	public @NonNull String getToolId() {
		return this.toolId;
	}

	/**
	 * @return the imported configuration
	 */
	public @NonNull ISharedConfiguration getImportedConfiguration() {
		return this.config;
	}

	/**
	 * convenience method
	 *
	 * @return imported configuration or null if not available
	 */
	public @Nullable StorageTool getImportedStorageTool() {
		// Null when the config holds no storage tool for this tool ID.
		return this.config.getTools().getTool(getToolId());
	}

	/**
	 * @return relative paths of the source files relative to the given {@link IToolchainProjectWithSdk} object
	 */
	public @NonNull Collection<@NonNull Path> getSrcFilePaths() {
		return this.srcFiles;
	}

	/**
	 * convenience method
	 *
	 * @return top-most source file relative path relative to the given {@link IToolchainProjectWithSdk} object
	 */
	public @NonNull Path getSrcFilePath() {
		// Throws IndexOutOfBoundsException when srcFiles is empty, which only a NONE result
		// allows.
		return srcFiles.get(0);
	}

	/**
	 * @return the error message if any provided
	 */
	public @Nullable String getErrorMessage() {
		return this.errMsg;
	}

	@Override
	public String toString() {
		return "PreparedImportStatus [result=" + this.result + ", errMsg=" + this.errMsg + ", toolId=" + this.toolId + "]";
	}

}
