/*
 * Reads pins-tool YAML from files or streams, turns it into a tree of YAML storable items and
 * imports that tree into a pins project tied to a shared configuration. Parsing always runs
 * through PinsYamlConverter, fed either from a path (through a toolchain file provider or the
 * local disk) or from a given stream. The import step reuses the selected project or creates a
 * temporary one when its configuration differs from the target, imports with flags derived from
 * the import type, and closes any project it created. Batch and stream import then apply cores to
 * the platform for each imported file.
 */
package com.ralvelor.swtools.mux.wizards.importWizard;

import com.ralvelor.swtools.common.ui.utils.services.Rap;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.files.UtilsFile;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.common.utils.yaml.IYamlStorable;
import com.ralvelor.swtools.common.utils.yaml.YamlStorableList;
import com.ralvelor.swtools.common.utils.yaml.YamlStorableValue;
import com.ralvelor.swtools.configuration.SwToolsProduct;
import com.ralvelor.swtools.configuration.SwToolsProductConfiguration;
import com.ralvelor.swtools.core.ProjectManager;
import com.ralvelor.swtools.core.ProjectPE;
import com.ralvelor.swtools.core.yaml.PinsProfileInfo;
import com.ralvelor.swtools.core.yaml.PinsYamlConverter;
import com.ralvelor.swtools.expert.processordb.ISupportedDerivativesForSwTools;
import com.ralvelor.swtools.expert.processordb.SupportedDerivativesForSwTools;
import com.ralvelor.swtools.mux.Messages;
import com.ralvelor.swtools.mux.view.FoldableMUXViewCreator;
import com.ralvelor.swtools.provider.SWToolsPlatform;
import com.ralvelor.swtools.provider.configuration.ICommonConfig;
import com.ralvelor.swtools.provider.configuration.ISharedConfiguration;
import com.ralvelor.swtools.provider.configuration.SharedConfigurationFactory;
import com.ralvelor.swtools.provider.importer.YamlNotFoundException;
import com.ralvelor.swtools.provider.toolchainproject.IToolchainProjectInfo;
import com.ralvelor.swtools.utils.ConfigurationUtils;
import com.ralvelor.swtools.utils.scripting.FileYamlContent;
import com.ralvelor.swtools.utils.wizards.importWizard.ASourcesImporter;
import com.ralvelor.swtools.utils.wizards.importWizard.ImportSourceWizard.ImportType;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.SubMonitor;

/**
 * Supplies the pins-specific parsing and import steps to ASourcesImporter, typed on
 * PinsProfileInfo and IYamlStorable.
 */
public class PinsSourcesImporter extends ASourcesImporter<PinsProfileInfo, IYamlStorable> {

	/**
	 * Parses the whole stream with a fresh converter on each call; the monitor is not consulted,
	 * and IOException and YamlNotFoundException pass to the caller.
	 */
	static @Nullable FileYamlContent<PinsProfileInfo, IYamlStorable> extractYamlFromInpStrm(final InputStream iStrm, final IProgressMonitor monitor) throws IOException, YamlNotFoundException {
	    final PinsYamlConverter yamlParser = new PinsYamlConverter();
	    return yamlParser.parse(iStrm);
	  }
	
	/**
	 * Opens the file through the provider when one is given, otherwise from disk by path, and
	 * try-with-resources closes the stream on every path. An unreadable file is logged as severe
	 * and yields null, while a file without YAML yields null silently, so callers cannot tell the
	 * two apart from the result.
	 */
	@SuppressWarnings("null")
	static @Nullable FileYamlContent<PinsProfileInfo, IYamlStorable> extractYamlInternal(final String filePath, @Nullable final IToolchainProjectInfo fileProvider, final IProgressMonitor monitor) {
		try (	final InputStream iStrm = (fileProvider != null) 
				? fileProvider.openSourceFile(Paths.get(filePath))
				: new FileInputStream(filePath) )
		{
			// A provider may hand back a null stream; that case skips parsing and returns null.
			return (iStrm != null) ? extractYamlFromInpStrm(iStrm, monitor) : null;
		} catch (final IOException ex) {
			LOGGER.log(Level.SEVERE, "Import pins settings from source file failed, file cannot be read: " + filePath, ex);
		} catch (final YamlNotFoundException ex) {
			// important information - does not have to be logged as severe
		}
		return null;
	}
	
	/**
	 * Converts internal YAML info structures to hierarchy of YamlStorable objects.
	 */
	private static final IYamlStorable toYamlStorable(@NonNull final FileYamlContent<PinsProfileInfo, IYamlStorable> fileYamlContent) {
		// Builds the profile entries in a fixed order: product ID with version (only when a "Pins"
		// product is registered), processor, package, mcu_data and processor_version, then
		// optional power_domains, board and kit, then pin_labels. Keys such as
		// "Product".toLowerCase() give "product".
		final List<IYamlStorable> yamlProfile = new ArrayList<>();
		{
			final SwToolsProduct product = SwToolsProductConfiguration.getRegisteredProduct("Pins");
			if (product != null) {
				yamlProfile.add(new YamlStorableValue(UtilsText.safeString("Product".toLowerCase()), product.getProductIDWithVersion()));
			}
			final PinsProfileInfo profileInfo = fileYamlContent.getProfileInfo();
			yamlProfile.add(new YamlStorableValue(UtilsText.safeString("Processor".toLowerCase()), profileInfo.getProcessor()));
			yamlProfile.add(new YamlStorableValue(UtilsText.safeString("Package".toLowerCase()), profileInfo.getPackage_id()));
			yamlProfile.add(new YamlStorableValue("mcu_data", profileInfo.getMcu_data()));
			yamlProfile.add(new YamlStorableValue("processor_version", profileInfo.getProcessor_version()));

			final Map<String, String> powerDomains = profileInfo.getPower_domains();
			if (powerDomains != null) {
				final List<IYamlStorable> powerDomainItems = new ArrayList<>();
				// Each map entry becomes a key/value pair with safeString applied to both sides,
				// in the map's own iteration order.
				powerDomains.forEach((x, y) -> powerDomainItems.add(new YamlStorableValue(UtilsText.safeString(x), UtilsText.safeString(y))));
				yamlProfile.add(new YamlStorableList("power_domains", powerDomainItems, Boolean.TRUE));
			}
			final String board = profileInfo.getBoard();
			if (board != null) {
				yamlProfile.add(new YamlStorableValue("board", board));
			}
			final String kit = profileInfo.getKit();
			if (kit != null) {
				yamlProfile.add(new YamlStorableValue("kit", kit));
			}
			final List<PinsProfileInfo.PinDetail> pinLabels = profileInfo.getPin_labels();
			if (pinLabels != null) {
				final List<IYamlStorable> pinLabelsList = new ArrayList<>();
				for (final PinsProfileInfo.PinDetail pinDetail : pinLabels) {
					// One row per pin detail, named "label": pin_num, pin_signal and label always,
					// identifier only when non-null, so a detail without identifier gives a
					// three-entry row.
					final List<IYamlStorable> la = new ArrayList<>();

					YamlStorableValue simpleVal = new YamlStorableValue("pin_num", pinDetail.getPin_num());
					la.add(simpleVal);
					simpleVal = new YamlStorableValue("pin_signal", pinDetail.getPin_signal());
					la.add(simpleVal);
					simpleVal = new YamlStorableValue("label", pinDetail.getLabel());
					la.add(simpleVal);

					final String pinIdentifier = pinDetail.getIdentifier();
					if (pinIdentifier != null) {
						simpleVal = new YamlStorableValue("identifier", pinIdentifier);
						la.add(simpleVal);
					}

					final YamlStorableList<IYamlStorable> labelRow = new YamlStorableList<IYamlStorable>("label", la, Boolean.TRUE);
					pinLabelsList.add(labelRow);
				}
				// A present but empty pin list adds nothing, so the output then has no pin_labels
				// key at all.
				if(pinLabelsList.size() > 0) {
					yamlProfile.add(new YamlStorableList("pin_labels", pinLabelsList, Boolean.FALSE, true));
				}
			}
		}
		// The result nests as PinsTool holding PinsProfile first, then every function item from
		// the file in its stored order.
		final YamlStorableList<IYamlStorable> profile = new YamlStorableList("PinsProfile", yamlProfile, Boolean.FALSE);
		final List<IYamlStorable> yamlItems = new ArrayList<>();
		yamlItems.add(profile);
		yamlItems.addAll(fileYamlContent.getFunctions());
		final YamlStorableList<IYamlStorable> res = new YamlStorableList("PinsTool", yamlItems, Boolean.TRUE);
		return res;
	}

	/**
	 * Maps the import type to the project import flags.
	 */
	private static int importType2projectFlag(final ImportType importType) {
		// 34 is the value kept for RENAME, since that case leaves it unchanged; the switch has no
		// default, so a constant not listed also gets 34.
		int res = 34;

		switch (importType) {
			case IMPORT_EXAMPLE:
				res = 20;
				break;
			case AS_NEW:
				res = 16;
				break;
			case REPLACE:
				res = 66;
				break;
			case RENAME:
				// nothing to do
				break;
		}
		return res;
	}

	@SuppressWarnings("null")
	static boolean importYamlInternal(final String fileName, @Nullable final IToolchainProjectInfo srcProvider, 
			final Object extractedYaml, final ISharedConfiguration targetConfig, final ImportType importType, final StringBuffer outMessage, final IProgressMonitor monitor) {
		// Converting the monitor keeps later progress calls valid even when a caller passes none.
		final SubMonitor subMonitor = SubMonitor.convert(monitor);
		subMonitor.setWorkRemaining(1);

		boolean newPrjCreated = false;
		// The selected project is reused only when it already works on targetConfig; otherwise a
		// fresh pins project is created for targetConfig and closed again at the end of this
		// method.
		ProjectPE projectPE = FoldableMUXViewCreator.getInstance().getSelectedProject();
		if ((!targetConfig.equals(projectPE.getSharedConfiguration()))) {
			projectPE = ProjectManager.getDefault().createPinsToolProject(targetConfig, false, new NullProgressMonitor());
			newPrjCreated = true;
		}
		if (projectPE == null) {
			return false;
		}

		// A newly created project gets bit 0x80 ORed into the type flags; for example REPLACE
		// gives 66, or 66 | 128 = 194 on a new project.
		final int prjFlags = newPrjCreated ?  importType2projectFlag(importType) | 0x80 : importType2projectFlag(importType);

		final boolean status;
		// Parsed file content goes through toYamlStorable and importFromYaml, which can append to
		// outMessage; any other object is taken as project text through its string form and
		// loadProject.
		if (extractedYaml instanceof FileYamlContent) {
			status = projectPE.importFromYaml(toYamlStorable((FileYamlContent<PinsProfileInfo, IYamlStorable>) extractedYaml), prjFlags, subMonitor.newChild(8), targetConfig, outMessage);
		} else {
			status = projectPE.loadProject(UtilsText.safeToString(extractedYaml), prjFlags, subMonitor.newChild(8));
		}

		if (status) {
			final ICommonConfig mcuSelection = targetConfig.getCommonConfig();
			// After a successful import, an unnamed configuration is named after its MCU.
			if (UtilsText.isEmpty(mcuSelection.getName())) {
				targetConfig.setConfigurationName(mcuSelection.getMcu());
			}
		} else if (!newPrjCreated) {
			LOGGER.severe(Messages.get().ImportPinsSourcesWizard_Error_ImportFile + fileName);
		}

		subMonitor.worked(1);
		subMonitor.done();
		// The temporary project is closed whether or not the import succeeded.
		if (newPrjCreated) ProjectManager.getDefault().closeProject(projectPE);

		return status;
	}

	@Override
	protected @Nullable FileYamlContent<PinsProfileInfo, IYamlStorable> extractYaml(final @NonNull String fileName, final @NonNull IProgressMonitor monitor) {
		// No provider is passed, so the name is read as a local file path.
		return extractYamlInternal(fileName, null, monitor);
	}

	/**
	 * Loads data of the file with given name in the current project.
	 *
	 * @param fileName file to load
	 * @return true if project was loaded; false otherwise
	 */
	public boolean loadFile(final String fileName) {
		// read procFile
		final FileYamlContent<PinsProfileInfo, IYamlStorable> content = this.extractYaml(fileName, new NullProgressMonitor());

		// Null here covers both an unreadable file and a file without pins YAML.
		if (content != null) {
			final ISharedConfiguration targetConfig = SharedConfigurationFactory.getSharedConfigurationSingleton();
			// set the configuration
			if (!this.checkAndSetMcuIdentificationFromYaml(targetConfig, content)) {
				// Stops before any MCU setup when the check on the file's MCU identification
				// fails.
				return false;
			}
			// Applies the MCU setup to the singleton before the import, so the import runs against
			// that MCU.
			ConfigurationUtils.setMcuConfiguration(targetConfig, new NullProgressMonitor());

			final StringBuffer msg = new StringBuffer();
			// The import goes into the shared configuration singleton, which received the MCU
			// identification and MCU setup from the file above.
			return importYamlInternal(fileName, null, content, targetConfig, ImportType.AS_NEW, msg, new NullProgressMonitor());
		}
		return false;
	}
	
	@Override
	public @Nullable FileYamlContent<PinsProfileInfo, IYamlStorable> extractYamlGlobalInfo(final @NonNull String relFileName, final @NonNull InputStream iStrm, final @NonNull IProgressMonitor monitor) {
		try {
			// The caller owns this stream and it is not closed here; read errors are logged with
			// the file's relative name, and a stream without pins YAML gives null.
			return extractYamlFromInpStrm(iStrm, monitor);
		} catch (final IOException ex) {
			LOGGER.log(Level.SEVERE, Messages.get().ImportPinsSourcesWizard_Error_ImportFile + relFileName, ex);
		} catch (final YamlNotFoundException ex) {
			// important information - does not have to be logged as severe
		}
		return null;
	}


	@SuppressWarnings("null")
	public static void importSourceFiles(final Collection<@NonNull String> fileNames, @Nullable final IToolchainProjectInfo srcProvider, 
			final ISharedConfiguration targetConfig, ImportType importType, final IProgressMonitor monitor) {
		final SubMonitor subMonitor = SubMonitor.convert(monitor);
		// Total work is one unit per file name.
		subMonitor.beginTask(com.ralvelor.swtools.utils.Messages.get().AImportSourcesWizard_Task_ImportingSources, fileNames.size());

		for (final String fileName : fileNames) {
			SubMonitor subSubMonitor = subMonitor.newChild(1);
			assert (subSubMonitor != null);
			// Files that cannot be read or hold no pins YAML are skipped, with no import and no
			// core update for them.
			final Object yaml = extractYamlInternal(fileName, srcProvider, subSubMonitor);
			if (yaml != null) {
				subSubMonitor = subMonitor.newChild(1);
				assert (subSubMonitor != null);
				final StringBuffer msg = new StringBuffer();
				importYamlInternal(fileName, srcProvider, yaml, targetConfig, importType, msg, subSubMonitor);

				// Next file cannot be imported as new
				if (importType == ImportType.AS_NEW) {
					// Only the first imported file is added as new; later ones use the RENAME
					// flag, so three files starting with AS_NEW get 16, 34 and 34, each ORed with
					// 0x80 when a project is created.
					importType = ImportType.RENAME;
				}

				// Calculate derivatives associated with selected cores
				final ISupportedDerivativesForSwTools derivatives = SupportedDerivativesForSwTools.getSupportedDerivativesForSwTools();
				// update SWTools platform
				SWToolsPlatform.applyCores(targetConfig, derivatives);


			}
		}
		
		// remove tmp files and dirs
		if (Rap.isActive()) {
			// In a RAP session, the directory at each file's path is deleted after all imports,
			// including for files that were skipped.
			for (final String fileName : fileNames) {
				final String filePath = UtilsFile.getFilePath(fileName);
				final File dir = new File(filePath);
				UtilsFile.deleteDirectory(dir);
			}
		}
	}
	
	
	/**
	 * Import of YAML content to the pins editor.
	 */
	public static void importSourceFile(final InputStream iStrm, 
			final ISharedConfiguration targetConfig, final ImportType importType, final IProgressMonitor monitor) throws IOException, YamlNotFoundException {
		// Unlike importSourceFiles, read and parse errors propagate to the caller here instead of
		// being logged.
		final SubMonitor subMonitor = SubMonitor.convert(monitor);
		subMonitor.beginTask(com.ralvelor.swtools.utils.Messages.get().AImportSourcesWizard_Task_ImportingSources, 1);

		SubMonitor subSubMonitor = subMonitor.newChild(1);
		assert (subSubMonitor != null);
		final FileYamlContent<PinsProfileInfo, IYamlStorable> yaml = 
				extractYamlFromInpStrm(iStrm, subSubMonitor);
		
		if (yaml != null) {
			subSubMonitor = subMonitor.newChild(1);
			assert (subSubMonitor != null);
			final StringBuffer msg = new StringBuffer();
			// A stream has no file to check, so the MCU identification is copied from the parsed
			// profile into targetConfig before the import; the empty file name passed on appears
			// only in the failure log message.
			targetConfig.setMcuIdentification(yaml.getProfileInfo().getMcuIdentification());
			importYamlInternal("", null, yaml, targetConfig, importType, msg, subSubMonitor);
			// Calculate derivatives associated with selected cores
			final ISupportedDerivativesForSwTools derivatives = SupportedDerivativesForSwTools.getSupportedDerivativesForSwTools();
			// update SWTools platform
			SWToolsPlatform.applyCores(targetConfig, derivatives);
		}

	}
}
