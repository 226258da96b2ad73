/*
 * Base for export wizards that generate sources for each processor core and let the user choose a
 * destination per core. The constructor runs generation once per core, with an empty folder, to
 * decide which cores start enabled, then installs a per-core destination page built from that
 * result. canFinish regenerates for every core group, disabling groups that fail or produce
 * nothing, and lists the file names. performFinish regenerates the selected cores. Under RAP it
 * packs everything into one zip. Standalone, it first collects changed files, asks once about
 * overwriting, then writes each core's files into its own folder and stores recent paths.
 * Subclasses supply generation through generateCoreFiles.
 */
package com.ralvelor.swtools.utils.wizards.exportWizard;

import com.ralvelor.swtools.common.ui.utils.services.Rap;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.common.utils.stream.CollectorsUtils;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.provider.configuration.ISharedConfiguration;
import com.ralvelor.swtools.provider.configuration.SharedConfigurationFactory;
import com.ralvelor.swtools.provider.configuration.sources.IDestinationPathProvider;
import com.ralvelor.swtools.provider.configuration.sources.ISourceFile;
import com.ralvelor.swtools.provider.configuration.sources.SourceDestinationPathProvider;
import com.ralvelor.swtools.provider.configuration.sources.SourceFileProviderFactory;
import com.ralvelor.swtools.provider.configuration.storage.OutputPathOverrideRule;
import com.ralvelor.swtools.provider.configuration.storage.ProcessorCore;
import com.ralvelor.swtools.utils.Messages;
import com.ralvelor.swtools.utils.preferences.KEPreferences;
import com.ralvelor.swtools.utils.wizards.exportWizard.BrowseSourcesDestinationPage.CoreGroup;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

public abstract class AExportSourcesWizard extends AExportWizard {

	@NonNull
	static final Logger LOGGER = LogManager.getLogger(AExportSourcesWizard.class);


	public AExportSourcesWizard(@NonNull String exportTitle, @NonNull String defaultExportFileName, @NonNull String toolId) {
		super(exportTitle, defaultExportFileName, toolId);
		/* init custom destination page for browsing sources and with checkboxes */
		@NonNull
		final HashMap<ProcessorCore, Boolean> coresInfo = new LinkedHashMap<>();

		// Construction fails here, so no wizard is built, when the check below rejects the core
		// information.
		if (!getCoresInfo(coresInfo)) {
			LOGGER.severe("At least one core is required and information about cores have to match");
			throw new IllegalStateException("At least one core is required and information about cores have to match");
		}
		final String title = UtilsText.safeString(Messages.get().AExportSourcesWizard_Title);
		// This replaces the plain page created by the superclass constructor. Because it happens
		// before addPages runs, the per-core page is the one added to the wizard.
		setMainPage(new BrowseSourcesDestinationPage(title, defaultExportFileName, getPageTitle(), coresInfo));
	}

	/**
	 * Fill map with information about cores
	 *
	 * @param outCoresInfo
	 * @return <code>false</code> if some information does not match
	 *         <code>true</code> is all is ok
	 */
	private boolean getCoresInfo(@NonNull HashMap<ProcessorCore, Boolean> outCoresInfo) {
		// Clearing first ensures the map holds only the cores found in this call.
		outCoresInfo.clear();

		final ISharedConfiguration config = SharedConfigurationFactory.getSharedConfigurationSingleton();

		final Collection<@NonNull ProcessorCore> procCores = config.getCommonConfig().getCores();

		for (ProcessorCore pCore : procCores) {
			// The empty folder follows the abstract method's rule that no destination is known yet
			// at construction time.
			final GenerationResult result = generateCoreFiles(pCore, "");
			boolean enabled = result.wasSuccessful;

			final Collection<ISourceFile> genFiles = result.generatedSourceFiles;
			// A core starts enabled only when generation succeeded and produced at least one file.
			// A successful result with an empty list still gives false.
			if (genFiles == null || genFiles.isEmpty()) {
				enabled = false;
			}
			outCoresInfo.put(pCore, enabled);
		}

		// This rejects only the case where no cores were found while the configuration is not
		// empty. An empty configuration with no cores passes.
		if ((outCoresInfo.size() <= 0) && !config.isEmpty()) {
			return false;
		}
		return true;
	}

	/**
	 * Generate sources for specified core to be exported
	 *
	 * @param processorCore
	 *            core to generate sources for
	 * @param outFolder destination folder of the core, or an empty string
	 *            when no destination is known yet
	 * @return result of the generation
	 */
	protected abstract GenerationResult generateCoreFiles(@NonNull ProcessorCore processorCore, @NonNull String outFolder);

	/*
	 * (non-Javadoc)
	 *
	 * @see org.eclipse.jface.wizard.Wizard#performFinish()
	 */
	@Override
	public boolean performFinish() {
		// The cast relies on the constructor having installed a BrowseSourcesDestinationPage.
		// Setting a different page type through setMainPage would make this throw.
		final BrowseSourcesDestinationPage page = (BrowseSourcesDestinationPage) getMainPage();
		final List<CoreGroup> selectedCores = page.getCoreGroups().stream().filter(CoreGroup::isSelected).collect(CollectorsUtils.toList());

		if (Rap.isActive()) {
			/* collection to hold sources that will be exported to another workbench */
			final Map<String, String> filesToZip = new HashMap<>();

			for (CoreGroup group : selectedCores) {
				final GenerationResult result = generateCoreFiles(group.getProcessorCore(), group.getDestination());

				/* in case there is more than 1 core get file path relative to It's root */
				String pathPrefix = ((page.getCoreGroups().size() == 1) ? ("") : group.getDestination() + File.separator);

				// One failing core ends the finish before anything is exported.
				if (!result.wasSuccessful) {
					return false;
				}

				final Collection<ISourceFile> generatedFiles = result.getGeneratedSourceFiles();
				assert generatedFiles != null;
				if (generatedFiles.isEmpty()) {
					LOGGER.log(Level.WARNING, "Code generation was successful for {0}, but no files were produced", group.getProcessorCore().getName());
					continue;
				}
				generatedFiles.forEach(sourceFile -> {
					// The map key is the path inside the zip and the value is the file text. A
					// path that repeats replaces the earlier entry.
					filesToZip.put(pathPrefix + "board" + File.separator + sourceFile.getRelFileName(), sourceFile.getAsString());
				});
			}
			String selectedPath = page.getDestination();
			// An empty destination falls back to the default export file name.
			selectedPath = (UtilsText.isEmpty(selectedPath)) ? (defaultFileName) : selectedPath;
			assert selectedPath != null;
			exportRap(selectedPath, SourceFileProviderFactory.buildSourceFileList(filesToZip, null));
			return true;
		} else {
			final List<@NonNull OutputPathOverrideRule> overideRules = SharedConfigurationFactory.getSharedConfigurationSingleton().getPreferences()
					.getOutputPathOverrides();

			@NonNull
			final ArrayList<@NonNull String> listFilesToOwerwrite = new ArrayList<>();

			/*
			 * first, generate all sources to decide whether there are any files to
			 * overwrite
			 */
			for (CoreGroup group : selectedCores) {
				// This first pass generates only to detect overwrites. Failed cores are skipped
				// here, but the export loop below stops on them.
				final GenerationResult result = generateCoreFiles(group.getProcessorCore(), group.getDestination());
				if (result.wasSuccessful) {
					final Collection<@NonNull ISourceFile> generatedFiles = result.generatedSourceFiles;
					assert generatedFiles != null;
					for (ISourceFile srcFile : generatedFiles) {
						// The override rules are applied to each relative name, so the check uses
						// the same paths that the export loop writes to.
						final IDestinationPathProvider destinationProvider = new SourceDestinationPathProvider(Paths.get(group.getDestination()), overideRules);
						final String filePath = destinationProvider.getDestinationPath(srcFile.getRelFileName()).toString();

						File file = new File(filePath);
						// Only existing files whose content differs, compared as UTF-8, are
						// listed. Identical files are rewritten without asking.
						if (file.exists() && !ExportUtils.isFileContentSame(file, srcFile, StandardCharsets.UTF_8)) {
							listFilesToOwerwrite.add(filePath);
						}
					}
				}
			}

			// The user is asked once about the whole list. Declining cancels the finish before
			// anything is written.
			if (!listFilesToOwerwrite.isEmpty() && !ExportUtils.canOverwrite(listFilesToOwerwrite, getShell())) {
				return false;
			}

			/* export the files to disk */
			for (CoreGroup group : selectedCores) {
				// Generation runs again for writing. A failure here returns false after earlier
				// cores in the list have already been written.
				final GenerationResult result = generateCoreFiles(group.getProcessorCore(), group.getDestination());
				if (!result.wasSuccessful) {
					return false;
				}

				final Collection<@NonNull ISourceFile> generatedFiles = result.generatedSourceFiles;
				assert generatedFiles != null;

				if (generatedFiles.isEmpty()) {
					LOGGER.log(Level.WARNING, "Code generation was successful for {0}, but no files were produced", group.getProcessorCore().getName());
					continue;
				}

				// No further overwrite prompt is shown, because the question was settled above.
				exportStandaloneDontAskOverwrite(new SourceDestinationPathProvider(Paths.get(group.getDestination()), overideRules),
						generatedFiles);
			}

			/* Save last folders for cores for proper recent paths counter per core */
			final List<CoreGroup> allCores = page.getCoreGroups().stream().collect(CollectorsUtils.toList());

			for (CoreGroup group : allCores) {
				KEPreferences.setLastSaveFolderPaths(group.getRecentPaths(), group.getProcessorCore().getID());
			}

			KEPreferences.setLastSaveFolderPath(UtilsText.safeString(getMainPage().getDestination()));
			return true;
		}
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see com.ralvelor.swtools.utils.wizards.exportWizard.AExportWizard#canFinish()
	 */
	@Override
	public boolean canFinish() {
		// The superclass result already includes the tool-running check and page completeness. The
		// loop below can only lower it.
		boolean res = super.canFinish();
		final BrowseSourcesDestinationPage page = (BrowseSourcesDestinationPage) getMainPage();
		final List<@NonNull CoreGroup> coreGroups = page.getCoreGroups();
		final Collection<String> allGeneratedFiles = new ArrayList<>(); /* collect generated files for listing */
		String errMsg = null;
		boolean anyCoreGenerates = false;

		for (CoreGroup group : coreGroups) {
			// Generation runs for every group, selected or not, on every canFinish call.
			GenerationResult result = generateCoreFiles(group.getProcessorCore(), group.getDestination());
			if (result.wasSuccessful) {
				@Nullable
				final Collection<String> coreGenFiles = result.getFileNames();
				// A result without a source file collection leaves the group untouched and adds no
				// names.
				if (coreGenFiles != null) {
					if (coreGenFiles.isEmpty()) {
						errMsg = UtilsText.safeString(Messages.get().AExportSourcesWizard_NothingToExportForCore);
						// errMsg keeps the message of the last group disabled in this loop.
						group.disable(errMsg);
					} else {
						anyCoreGenerates = true;
						allGeneratedFiles.addAll(coreGenFiles);
					}
				}
			} else {
				errMsg = result.failReason;
				group.disable(errMsg);
			}
			// Any group reporting an error makes the overall result false.
			res &= !group.hasError();
		}

		// Names are shown only when the page has no error message and the list is not empty.
		listGeneratedFiles(allGeneratedFiles);
		// If every check passed but no group produced files, finish is still blocked and the last
		// collected message is shown as the page error.
		if (!anyCoreGenerates && res) {
			res = false;
			assert !UtilsText.isEmpty(errMsg);
			page.setErrorMessage(errMsg);
		}
		return res;
	}
}
