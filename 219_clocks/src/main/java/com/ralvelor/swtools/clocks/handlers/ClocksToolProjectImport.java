/*
 * Imports clock settings into a shared configuration by reading the YAML embedded in a project's
 * clock_config.c. prepareImport finds and parses that file, copies its MCU identification into the
 * target, and returns a status of NONE, NO_YAML, EMPTY_YAML or READY_FOR_IMPORT. importProject
 * expects a READY_FOR_IMPORT status with one source path. It parses the file again and installs
 * the parsed configurations as a new clock tool. Problems found while filling the target are
 * logged and do not fail the import.
 */
package com.ralvelor.swtools.clocks.handlers;

import com.ralvelor.swtools.clocks.main.Messages;
import com.ralvelor.swtools.clocks.script.ClocksProfileInfo;
import com.ralvelor.swtools.clocks.wizards.importWizard.ClocksSrcImporter;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.common.utils.stream.CollectorsUtils;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.kex.selector.IMcuIdentification;
import com.ralvelor.swtools.provider.configuration.ISharedConfiguration;
import com.ralvelor.swtools.provider.configuration.storage.StorageToolBaseConfiguration;
import com.ralvelor.swtools.provider.configuration.storage.clock.StorageClocksConfiguration;
import com.ralvelor.swtools.provider.configuration.storage.clock.StorageClocksTool;
import com.ralvelor.swtools.provider.toolchainproject.IImportToolchainProject;
import com.ralvelor.swtools.provider.toolchainproject.IToolchainProjectInfo;
import com.ralvelor.swtools.utils.FunctionalGroupUtils;
import com.ralvelor.swtools.utils.scripting.FileYamlContent;

import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.MessageFormat;
import java.util.Collections;
import java.util.List;
import java.util.logging.Logger;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.NullProgressMonitor;

/**
 * {@link ClocksToolProjectImport} provides YAML import from Clock
 *
 */
public class ClocksToolProjectImport implements IImportToolchainProject {
	@NonNull
	private final static Logger LOGGER = LogManager.getLogger(ClocksToolProjectImport.class);

	/**
	 * File name looked up among the project sources; it is also the path reported in the NONE
	 * status when the lookup fails.
	 */
	private final static @NonNull String CLOCK_CONFIG_C = "clock_config.c";

	@Override
	public @NonNull String getToolId() {
		return "Clocks"; //$NON-NLS-1$
	}

	@Override
	public PreparedImportStatus prepareImport(final @NonNull IToolchainProjectInfo prjSrcProvider,
			final @NonNull ISharedConfiguration targetConfig) {

		// Null when the project has no such file, which leaves the NONE status built below as the
		// result.
		Path clockConfigRelPath = prjSrcProvider.findSourceFileRelPath(Paths.get(CLOCK_CONFIG_C));

		PreparedImportStatus preparedImportStatus = new PreparedImportStatus(PreparedImportStatus.ImportResult.NONE,
				Paths.get(CLOCK_CONFIG_C), null);

		if (clockConfigRelPath != null) {
			// Null means that neither parse attempt in parseYamlContent produced content.
			final FileYamlContent<@NonNull ClocksProfileInfo, @NonNull StorageClocksConfiguration> content = parseYamlContent(
					prjSrcProvider, clockConfigRelPath);
			if (content != null) {
				// get profile info
				selectProcessorFromYaml(targetConfig, content);
				// The processor has already been written into targetConfig here, so emptiness is
				// judged after that change. EMPTY_YAML is chosen only when the target is still
				// empty and the YAML holds no configurations.
				if (targetConfig.isEmpty() && content.getFunctions().isEmpty()) {
					preparedImportStatus = new PreparedImportStatus(PreparedImportStatus.ImportResult.EMPTY_YAML,
							clockConfigRelPath, null);
				} else {
					preparedImportStatus = new PreparedImportStatus(PreparedImportStatus.ImportResult.READY_FOR_IMPORT,
							clockConfigRelPath, null);
				}

			} else {
				// The user-facing message includes the relative path of the file that could not be
				// parsed.
				preparedImportStatus = new PreparedImportStatus(PreparedImportStatus.ImportResult.NO_YAML,
						clockConfigRelPath, MessageFormat.format(
								Messages.get().ClocksToolProjectImport_CannotParse, clockConfigRelPath));
			}
		}

		return preparedImportStatus;
	}

	/**
	 * Returns an empty string on success, otherwise an error text. With no configurations nothing
	 * is installed, and the text names the MCU from the profile info. With duplicate or invalid
	 * names the configurations are still installed as a new clock tool, and the text reports the
	 * names.
	 */
	@NonNull
	private static String fillTargetConfig(final ISharedConfiguration targetConfig,
			final FileYamlContent<@NonNull ClocksProfileInfo, @NonNull StorageClocksConfiguration> content) {
		String result = ""; //$NON-NLS-1$
		List<@NonNull StorageClocksConfiguration> configs = content.getFunctions();

		if (configs.isEmpty()) {
			result = UtilsText.safeString(Messages.get().ClocksToolProjectImport_CannotLoadProfileForProcessor) + //
					content.getProfileInfo().getMcuIdentification();
		} else {
			if (!validateNames(configs)) {
				result = UtilsText.safeString(Messages.get().ClocksToolProjectImport_NotValidNames);
			}
			StorageClocksTool newClocks = new StorageClocksTool();
			newClocks.setConfigurations(content.getFunctions());

			targetConfig.getTools().setClock(newClocks);
		}

		return result;
	}

	/**
	 * Overwrites any MCU identification already in targetConfig with the one from the YAML profile
	 * info.
	 */
	private static void selectProcessorFromYaml(final ISharedConfiguration targetConfig,
												final FileYamlContent<@NonNull ClocksProfileInfo, @NonNull StorageClocksConfiguration> content) {
		IMcuIdentification mcuIdentification = content.getProfileInfo().getMcuIdentification();
		targetConfig.setMcuIdentification(mcuIdentification);
	}

	/**
	 * Tries extractYaml with its last flag false, then with true if the first try gives null or
	 * throws IOException. The file is reopened for the second try because the first stream has
	 * been read and closed. Returns null when both tries fail or the provider returns no stream.
	 */
	@Nullable
	private static FileYamlContent<@NonNull ClocksProfileInfo, @NonNull StorageClocksConfiguration> parseYamlContent(
			final @NonNull IToolchainProjectInfo prjSrcProvider, final @NonNull Path clockConfigRelPath) {
		FileYamlContent<@NonNull ClocksProfileInfo, @NonNull StorageClocksConfiguration> content = null;
		try (InputStream clockConfigFileContentStream = prjSrcProvider.openSourceFile(clockConfigRelPath)) {
			if (clockConfigFileContentStream != null) {
				content = ClocksSrcImporter.extractYaml(clockConfigRelPath.toString(), clockConfigFileContentStream,
						new NullProgressMonitor(), false);
			}
		} catch (IOException ignore) {
		}
		if (content == null) {
			try (InputStream clockConfigFileContentStream = prjSrcProvider.openSourceFile(clockConfigRelPath)) {
				if (clockConfigFileContentStream != null) {
					content = ClocksSrcImporter.extractYaml(clockConfigRelPath.toString(), clockConfigFileContentStream,
							new NullProgressMonitor(), true);
				}
			} catch (IOException ignore) {
			}
		}
		return content;
	}

	@Override
	public boolean importProject(final @NonNull IToolchainProjectInfo prjSrcProvider,
			final @NonNull PreparedImportStatus preparedImport, final @NonNull ISharedConfiguration targetConfig,
			final @NonNull IProgressMonitor monitor) {

		// These checks run only when JVM assertions are enabled; otherwise a status with another
		// result goes ahead to parsing.
		assert (PreparedImportStatus.ImportResult.READY_FOR_IMPORT.equals(preparedImport.getResult()));
		assert (preparedImport.getSrcFilePaths().size() == 1);

		Path clockConfigRelPath = preparedImport.getSrcFilePath();
		monitor.beginTask("Import clocks from " + clockConfigRelPath, 1); //$NON-NLS-1$

		final FileYamlContent<@NonNull ClocksProfileInfo, @NonNull StorageClocksConfiguration> content = parseYamlContent(
				prjSrcProvider, clockConfigRelPath);

		if (content != null) {
			// A non-empty message is only logged, so the method still returns true for YAML with
			// no configurations or bad names.
			String resultMessage = fillTargetConfig(targetConfig, content);

			if (!resultMessage.isEmpty()) {
				LOGGER.severe(resultMessage);
			}
			monitor.worked(1);
			monitor.done();
			return true;

		} else {
			// On this path the monitor gets no worked or done call.
			LOGGER.severe("Cannot parse yaml from: " + clockConfigRelPath); //$NON-NLS-1$
			return false;
		}
	}

	/**
	 * True only when each name occurs once and passes isNameValid. For names [A, B, A], A has a
	 * frequency of 2, so the result is false. An empty list gives true. Counting frequency for
	 * each element makes the check quadratic in the list size.
	 */
	private static boolean validateNames(@NonNull final List<@NonNull StorageClocksConfiguration> configs) {
		List<@NonNull String> names = configs.stream().map(StorageToolBaseConfiguration::getName) //
				.collect(CollectorsUtils.toList());

		return names.stream().allMatch(x -> 1 == Collections.frequency(names, x) && FunctionalGroupUtils.isNameValid(x));
	}
}
