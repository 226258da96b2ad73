/*
 * Wizard that exports the generated clocks source files. The constructor checks the current
 * profile, and if it contains errors it builds a page explaining why export is impossible. In that
 * case addPages shows only that page; otherwise it adds the base wizard's pages. addPages expects
 * the profile's error state to match the one seen in the constructor, because the page is built
 * only there. Sources are generated per processor core through generateCoreFiles, and
 * generateSourcesToFolder is a static helper that writes them to a destination and returns their
 * relative names.
 */
package com.ralvelor.swtools.clocks.wizards.exportWizard;

import com.ralvelor.swtools.clocks.data.model.EmptyProfile;
import com.ralvelor.swtools.clocks.data.model.IClocksProfile;
import com.ralvelor.swtools.clocks.main.Messages;
import com.ralvelor.swtools.clocks.ui.UiController;
import com.ralvelor.swtools.clocks.utils.ClocksSourcesHelper;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.files.IAbstractFileAccess;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.provider.configuration.SharedConfigurationFactory;
import com.ralvelor.swtools.provider.configuration.sources.IDestinationPathProvider;
import com.ralvelor.swtools.provider.configuration.sources.ISourceFile;
import com.ralvelor.swtools.provider.configuration.sources.SourceFileProviderFactory;
import com.ralvelor.swtools.provider.configuration.storage.ProcessorCore;
import com.ralvelor.swtools.utils.preferences.KEPreferences;
import com.ralvelor.swtools.utils.tools.Tools;
import com.ralvelor.swtools.utils.wizards.CannotExportWizardPage;
import com.ralvelor.swtools.utils.wizards.exportWizard.AExportSourcesWizard;
import com.ralvelor.swtools.utils.wizards.exportWizard.ExportUtils;

import java.util.Collection;
import java.util.Objects;
import java.util.logging.Logger;
import java.util.stream.Collectors;

/**
 * Export source files wizard
 * 
 */
public class ExportClocksSourcesWizard extends AExportSourcesWizard {

	private static final @NonNull Logger LOGGER = LogManager.getLogger(ExportClocksSourcesWizard.class);

	/** Page shown when the profile cannot be exported */
	private @Nullable CannotExportWizardPage pageCannotExport;

	/**
	 * Creates the export sources wizard
	 */
	public ExportClocksSourcesWizard() {
		super(UtilsText.safeString(Messages.get().ExportClocksSources_ExportSourcesPageTitle),
				"clocks_sources", "Clocks");
		IClocksProfile currentProfile = UiController.getInstance().getProfile();
		// For a profile without errors, no page is built and pageCannotExport stays null.
		if (!currentProfile.containsErrors()) {
			return;
		}
		String title = UtilsText.safeString(Messages.get().ExportClocksSources_CannotExportTitle);
		// The reason text may be null, and it is shown as the page's error message only when
		// present.
		String message = Tools.whyToolNotRunning(SharedConfigurationFactory.getSharedConfigurationSingleton(),
				"Clocks");
		String pageContent;
		// An EmptyProfile gets the no-configuration text; any other erroneous profile gets the
		// generic cannot-export text.
		if (currentProfile instanceof EmptyProfile) {
			pageContent = UtilsText.safeString(Messages.get().ExportClocksSources_NoConfiguration);
		} else {
			pageContent = UtilsText.safeString(Messages.get().ExportClocksSources_CannotExportMessage);
		}
		pageCannotExport = new CannotExportWizardPage(title, pageContent);
		if (message != null) {
			pageCannotExport.setErrorMessage(message);
		}
	}

	@Override
	public void addPages() {
		IClocksProfile currentProfile = UiController.getInstance().getProfile();
		if (!currentProfile.containsErrors()) {
			super.addPages();
			return;
		}
		// This throws if the profile gained errors after construction, since no page was built
		// then.
		addPage(Objects.requireNonNull(pageCannotExport));
	}

	public static @Nullable Collection<@NonNull String> generateSourcesToFolder(@NonNull IDestinationPathProvider destination,
			@NonNull IAbstractFileAccess fileAccess, @Nullable ProcessorCore core, boolean template) {
		// A missing core is logged as severe and yields null.
		if (core == null) {
			LOGGER.severe("Cannot retrieve generated source files if no core is specified");
			return null;
		}
		GenerationResult result = ClocksSourcesHelper.getGeneratedSources(core);
		// A failed generation returns null without logging.
		if (result.wasSuccessful) {
			Collection<@NonNull ISourceFile> files = result.getGeneratedSourceFiles();
			assert files != null;
			// In template mode, package ids are stripped before files are filtered.
			if (template) {
				files = ExportUtils.removePackageIdFromGenCode(files);
			}
			// Only files enabled for the "Clocks" tool are kept and written.
			files = SourceFileProviderFactory.selectEnabledFiles(files, "Clocks");
			// A failed export returns null. On success, the relative names of the filtered files
			// are returned.
			if (ExportUtils.exportToFolder(destination, files, fileAccess, KEPreferences.getLineEnding(), null,
					true)) {
				return SourceFileProviderFactory.getGeneratedRelFileNames(files).collect(Collectors.toList());
			}
		}
		return null;
	}

	@Override
	public GenerationResult generateFiles() {
		// This always fails; this wizard generates through generateCoreFiles for each core.
		return GenerationResult.fail("This wizard should use another method.");
	}

	@Override
	protected GenerationResult generateCoreFiles(@NonNull ProcessorCore coreInfo, @NonNull String destination) {
		// The destination is ignored, and the sources depend only on the core.
		return ClocksSourcesHelper.getGeneratedSources(coreInfo);
	}

}
