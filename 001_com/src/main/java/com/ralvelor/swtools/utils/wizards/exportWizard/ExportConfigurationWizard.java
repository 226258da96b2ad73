/*
 * Exports the current configuration as one .mex file through a single-page wizard. canFinish
 * checks the name typed on the page and shows or clears the page's error message. performFinish
 * builds the file content, names it after that name plus ".mex", and writes it to the chosen
 * destination. It then refreshes the supported derivatives list.
 */
package com.ralvelor.swtools.utils.wizards.exportWizard;

import com.ralvelor.swtools.common.ui.utils.services.Rap;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.NonNullByDefault;
import com.ralvelor.swtools.common.utils.files.UtilsFile;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.expert.processordb.ISupportedDerivativesForSwTools;
import com.ralvelor.swtools.expert.processordb.SupportedDerivativesForSwTools;
import com.ralvelor.swtools.provider.SWToolsPlatform;
import com.ralvelor.swtools.provider.configuration.sources.ISourceFile;
import com.ralvelor.swtools.provider.configuration.sources.SourceFileProviderFactory;
import com.ralvelor.swtools.utils.Messages;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;

/**
 * Wizard that exports the current configuration to a .mex file
 *
 */
@NonNullByDefault
public class ExportConfigurationWizard extends AExportWizard {

	/**
	 * The one page shared by addPages, canFinish and performFinish, which read its name and
	 * destination.
	 */
	private ExportConfigurationPage page = new ExportConfigurationPage(UtilsText.safeString(
			Messages.get().ExportConfigurationWizard_ExportMexTitle));

	public ExportConfigurationWizard() {
		super(UtilsText.safeString(Messages.get().ExportConfigurationWizard_ExportMexTitle),
				SWToolsPlatform.getMcuSelection().getMcu(), null);

	}

	/**
	 * No files are generated here; returns an empty successful result
	 */
	@Override
	public GenerationResult generateFiles() {
		return GenerationResult.success(new HashMap<>());
	}

	@Override
	public boolean canFinish() {
		if (!super.canFinish()) {
			return false;
		}
		String fileName = this.page.getSelectedName();
		// The name is checked with ".mex" appended, so "cfg" is tested as "cfg.mex"; an empty name
		// fails before the file check.
		if (UtilsText.isEmpty(fileName)
				|| !UtilsFile.isFileNameValid(fileName + ".mex")) {
			this.page.setErrorMessage(Messages.get().ExportTemplateWizard_Error_InvalidName);
			return false;
		} else {
			// Clears any earlier error so it does not linger once the name becomes valid.
			this.page.setErrorMessage(null);
		}
		return true;
	}

	@Override
	public boolean performFinish() {

		String template = ExportUtils.createConfigFileContent();
		// Null content exports nothing and makes finish return false.
		if (template != null) {
			Collection<@NonNull ISourceFile> sources = new ArrayList<>();
			sources.add(SourceFileProviderFactory.createSourceFileFromString(
					this.page.getSelectedName() + ".mex", template));

			String selectedPath = page.getDestination();
			// An empty destination falls back to the inherited defaultFileName.
			selectedPath = UtilsText.isEmpty(selectedPath) ? this.defaultFileName : selectedPath;
			assert (selectedPath != null);

			// The export path is chosen by whether RAP is active.
			boolean result = Rap.isActive() ? exportRap(selectedPath, sources)
					: exportStandalone(selectedPath, sources);
			ISupportedDerivativesForSwTools derivatives = SupportedDerivativesForSwTools
					.getSupportedDerivativesForSwTools();
			// Runs whatever the export result was.
			derivatives.refreshSupportedDerivatives();

			return result;

		}
		return false;
	}

	@Override
	public void addPages() {
		addPage(this.page);
	}

}
