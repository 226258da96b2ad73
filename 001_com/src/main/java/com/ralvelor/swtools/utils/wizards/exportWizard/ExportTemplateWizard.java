/*
 * Exports the current configuration as a "<name>.mex" user template through a single SetNamePage.
 * Unlike the configuration export, the user chooses only the name: the destination is always the
 * user templates directory. canFinish validates the name on top of the inherited check.
 * performFinish writes the file through the RAP or the standalone export and then refreshes the
 * supported derivatives whatever the outcome.
 */
package com.ralvelor.swtools.utils.wizards.exportWizard;

import com.ralvelor.swtools.common.ui.utils.services.Rap;
import com.ralvelor.swtools.common.utils.NonNull;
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
 * Wizard that exports the current configuration as a user template
 *
 */
public class ExportTemplateWizard extends AExportWizard {

	private SetNamePage setNamePage;

	public ExportTemplateWizard() {
		super(UtilsText.safeString(Messages.get().ExportTemplateWizard_ExportTemplateTitle),
				SWToolsPlatform.getMcuSelection().getMcu(), null);
		// The page shows the inherited defaultFileName as the initial name.
		this.setNamePage = new SetNamePage(getPageTitle(), Messages.get().ExportWizardPage_ExportFileName,
				this.defaultFileName);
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
		String setName = this.setNamePage.getSetName();
		// An empty name fails, as does any name that is invalid once ".mex" is appended; the
		// message is cleared from the page as soon as the name passes.
		if (UtilsText.isEmpty(setName) || !UtilsFile.isFileNameValid(setName + ".mex")) {
			this.setNamePage.setErrorMessage(Messages.get().ExportTemplateWizard_Error_InvalidName);
			return false;
		} else {
			this.setNamePage.setErrorMessage(null);
		}
		return true;
	}

	@Override
	public boolean performFinish() {

		// Null content skips the export and returns false, which keeps the wizard open.
		String template = ExportUtils.createConfigFileContent();
		if (template != null) {
			Collection<@NonNull ISourceFile> sources = new ArrayList<>();
			sources.add(SourceFileProviderFactory.createSourceFileFromString(
					this.setNamePage.getSetName() + ".mex", template));

			// This directory comes from SupportedDerivativesForSwTools, and the same class's
			// derivatives list is refreshed right after the write.
			String destination = SupportedDerivativesForSwTools.getUserTemplatesDir();

			boolean result = Rap.isActive() ? exportRap(destination, sources) : exportStandalone(destination, sources);

			ISupportedDerivativesForSwTools derivatives = SupportedDerivativesForSwTools
					.getSupportedDerivativesForSwTools();
			derivatives.refreshSupportedDerivatives();

			return result;
		}
		return false;
	}

	@Override
	public void addPages() {
		addPage(this.setNamePage);
	}

}
