/*
 * Imports pin settings from a toolchain project's C sources in two steps. prepareImport finds
 * candidate files by name pattern and parses the YAML block of each through a PinsSourcesImporter.
 * It then checks and sets the MCU identification in the target configuration and returns either
 * the importable files or the reason none qualified. importProject expects a READY_FOR_IMPORT
 * status, passes the file list to PinsSourcesImporter.importSourceFiles and stamps the pins
 * storage with the current pins version.
 */
package com.ralvelor.swtools.mux;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.common.utils.stream.CollectorsUtils;
import com.ralvelor.swtools.common.utils.yaml.IYamlStorable;
import com.ralvelor.swtools.core.yaml.PinsProfileInfo;
import com.ralvelor.swtools.mux.view.FoldableMUXViewCreator;
import com.ralvelor.swtools.mux.wizards.importWizard.PinsSourcesImporter;
import com.ralvelor.swtools.provider.configuration.ISharedConfiguration;
import com.ralvelor.swtools.provider.configuration.storage.pins.StoragePinsTool;
import com.ralvelor.swtools.provider.toolchainproject.IImportToolchainProject;
import com.ralvelor.swtools.provider.toolchainproject.IToolchainProjectInfo;
import com.ralvelor.swtools.utils.scripting.FileYamlContent;
import com.ralvelor.swtools.utils.wizards.importWizard.ImportSourceWizard;

import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.logging.Logger;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.NullProgressMonitor;

public class PinsToolProjectImport implements IImportToolchainProject {
	@NonNull
	private static final Logger LOGGER = LogManager.getLogger(PinsToolProjectImport.class);

	/** {@inheritDoc} */
	@Override
	public @NonNull String getToolId() {
		return "Pins";
	}
	
	@Override
	public IImportToolchainProject.PreparedImportStatus prepareImport(
			@NonNull IToolchainProjectInfo prjSrcProvider,
			@NonNull ISharedConfiguration targetConfig) {
		// The patterns are tried in order, and each fallback runs only when the previous pattern
		// found nothing.
		Collection<@NonNull Path> files = prjSrcProvider.listProjectSources("pin_mux*.c"); //$NON-NLS-1$

		if(files.isEmpty()) {
			files = prjSrcProvider.listProjectSources("pin*.c"); //$NON-NLS-1$
			if(files.isEmpty()) {
				files = prjSrcProvider.listProjectSources("iomux*.c"); //$NON-NLS-1$
			}
		}
		
		if(files.isEmpty()) {
			LOGGER.warning(MessageFormat.format("No files for Pins tool have been found in ''{0}'' directory. Expected file names are ''pin*.c'' or ''iomux*.c''.", prjSrcProvider.getProjectName())); //$NON-NLS-1$
			// Add as path the main file of the importer
			return new PreparedImportStatus(PreparedImportStatus.ImportResult.NONE, Paths.get("pin_mux.c"), null); //$NON-NLS-1$
		}

		PinsSourcesImporter pinsImport = null;
		try {
			// If the importer can't be created, a FAILED status is returned with the exception
			// message.
			pinsImport = PinsSourcesImporter.class.newInstance();
		} catch (InstantiationException | IllegalAccessException e) {
			return new PreparedImportStatus(PreparedImportStatus.ImportResult.FAILED, Paths.get("pin_mux.c"), "Couldn't create PinsSourcesImporter " + e.getMessage()); //$NON-NLS-1$ //$NON-NLS-2$
		}

		boolean foundAnyFunction = false;
		List<@NonNull Path> importableFiles = new ArrayList<>();
		IImportToolchainProject.PreparedImportStatus failure = null;
		// Each file is parsed and checked on its own, and failing files are skipped, so any file
		// that passes is still imported.
		for (@NonNull Path filePath : files) {
			FileYamlContent<PinsProfileInfo, IYamlStorable> content = null;
			content = parseYamlGlobalInfo(prjSrcProvider, pinsImport, filePath);
			if (content == null) {
				// Only the first unparsable file sets a failure here, but an MCU mismatch always
				// overwrites it. For files A (no YAML) then B (wrong MCU) the result is FAILED for
				// B; for B then A it stays FAILED for B.
				if (failure == null) {					
					failure = new IImportToolchainProject.PreparedImportStatus(IImportToolchainProject.PreparedImportStatus.ImportResult.NO_YAML, filePath, Messages.get().PinsToolProjectImport_Error_InvalidYaml + " " + filePath.toString());
				}
				continue;
			}
			if (!pinsImport.checkAndSetMcuIdentificationFromYaml(targetConfig, content)) {
				failure = new IImportToolchainProject.PreparedImportStatus(IImportToolchainProject.PreparedImportStatus.ImportResult.FAILED, filePath, Messages.get().PinsToolProjectImport_Error_NoMcu + " " + filePath.toString());
				continue;
			}
			importableFiles.add(filePath);
			if (! content.getFunctions ().isEmpty ()) {
				foundAnyFunction = true;
			}
		}
		
		if (importableFiles.isEmpty ()) {
			// This holds because every file that isn't added hits a continue, and each of those
			// branches leaves failure non-null.
			assert failure != null;
			return failure;
		}
		// EMPTY_YAML is returned only when the target configuration is empty and no importable
		// file lists a function. A non-empty target is imported even from files without functions.
		if (targetConfig.isEmpty () && !foundAnyFunction) {
			return new IImportToolchainProject.PreparedImportStatus(IImportToolchainProject.PreparedImportStatus.ImportResult.EMPTY_YAML, importableFiles, null);
		}
		
		return new IImportToolchainProject.PreparedImportStatus(IImportToolchainProject.PreparedImportStatus.ImportResult.READY_FOR_IMPORT, importableFiles, null);
	}

	/**
	 * Returns null when the source can't be opened, when an IOException occurs (its stack trace is
	 * printed) or when the importer extracts nothing. The try-with-resources block closes the
	 * stream.
	 */
	private static @Nullable FileYamlContent<PinsProfileInfo, IYamlStorable> parseYamlGlobalInfo(@NonNull IToolchainProjectInfo prjSrcProvider, @NonNull PinsSourcesImporter importPins,
			@NonNull Path path) {
		@Nullable FileYamlContent<PinsProfileInfo, IYamlStorable> content = null;
		try (InputStream inputStream = prjSrcProvider.openSourceFile(path);) {
			if(inputStream != null) {
				content = importPins.extractYamlGlobalInfo(path.toString(), inputStream, new NullProgressMonitor());
			}
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		return content;
	}
    
	/** {@inheritDoc} */
	@SuppressWarnings("null")
	@Override
	public boolean importProject(
			@NonNull IToolchainProjectInfo prjSrcProvider,
			IImportToolchainProject.@NonNull PreparedImportStatus preparedImport,
			@NonNull ISharedConfiguration targetConfig,
			@NonNull IProgressMonitor monitor) {
		assert(IImportToolchainProject.PreparedImportStatus.ImportResult.READY_FOR_IMPORT.equals( preparedImport.getResult() ));
		Collection<@NonNull Path> files = preparedImport.getSrcFilePaths();
		// prepareImport never returns READY_FOR_IMPORT with an empty list. With assertions off,
		// this branch logs a warning and loads the project from the target configuration instead.
		if(files.isEmpty()) {
			assert(false);
			LOGGER.warning(MessageFormat.format("No files for Pins tool have been found in ''{0}'' directory. Expected file names are ''pin*.c'' or ''iomux*.c''.", prjSrcProvider.getProjectName())); //$NON-NLS-1$
			FoldableMUXViewCreator.getInstance().loadProjectFromConfiguration(targetConfig, null, monitor);
		} else {
			PinsSourcesImporter.importSourceFiles(files.stream().map(p -> p.toString ()).collect (CollectorsUtils.toList ()), 
				 	prjSrcProvider, targetConfig, ImportSourceWizard.ImportType.IMPORT_EXAMPLE, monitor); 
		}
		// storage of updated pin table typ/version
		StoragePinsTool pinsStorage = targetConfig.getTools().getPins();
		// The version is stamped only if pins storage exists after the import.
		if (pinsStorage != null) {
			pinsStorage.setVersion(StoragePinsTool.PINS_VERSION);
		}
		monitor.worked(1);
		monitor.done();
		
		// Always returns true; the result of importSourceFiles is not checked here.
		return true;
	}
}
